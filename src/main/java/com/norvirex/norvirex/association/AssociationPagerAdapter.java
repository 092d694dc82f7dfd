package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.k;

import java.lang.ref.WeakReference;

/**
 * Builds one AssociationFragment per page. Pages are tracked weakly so callers can reach the live
 * fragment without keeping it alive.
 */
public class AssociationPagerAdapter extends k {

    int pageCount;
    private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public AssociationPagerAdapter(h fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment a(int position) {
        AssociationFragment associationFragment = new AssociationFragment();
        Bundle argument = new Bundle();
        // The stored position is one-based, so page 0 becomes 1. AssociationFragment loads on
        // creation only for position 1, that is, the first page.
        argument.putInt("position", position+1);
        associationFragment.g(argument);
        return associationFragment;
    }

    @Override
    public int b() {
        return pageCount;
    }


    @Override
    public Object a(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.a(container, position);
        // The entry is recorded whenever a page is instantiated, including when the manager reuses
        // an existing fragment.
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The entry is removed before the page is destroyed, so getFragmentAt returns null for
        // pages that are gone.
        fragments.remove(position);
        super.a(container, position, object);
    }

    /**
     * Returns null when the page has not been created, has been destroyed, or has been garbage
     * collected. Callers must check for null.
     */
    public Fragment getFragmentAt(int position) {
        final WeakReference<Fragment> fragmentWeakReference = fragments.get(position);
        return fragmentWeakReference != null
                ? fragmentWeakReference.get()
                : null;
    }
}
