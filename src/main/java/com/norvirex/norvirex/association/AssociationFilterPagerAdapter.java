/*
 * FragmentPagerAdapter that gives each page a new AssociationFilterFragment, with the zero-based
 * page index as its "position" argument. instantiateItem records whichever fragment the
 * FragmentManager hands back, whether new or restored, as a weak reference keyed by position.
 * destroyItem drops that entry. A host can then reach a live page through getFragmentAt without
 * holding it in memory.
 */
package com.norvirex.norvirex.association;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class AssociationFilterPagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    Context context;
    private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public AssociationFilterPagerAdapter(Context context, FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Only called when the FragmentManager has no fragment for this position yet, so the
        // argument is set once per fragment.
        AssociationFilterFragment associationFilterFragment = new AssociationFilterFragment();
        Bundle argument = new Bundle();
        argument.putInt("position", position);
        associationFilterFragment.setArguments(argument);
        return associationFilterFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Stores the fragment the superclass returns rather than one from getItem, because it may
        // be a restored instance.
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the page was never instantiated, has been destroyed, or has been garbage
     * collected, so callers must check the result.
     */
    public Fragment getFragmentAt(int position) {
        final WeakReference<Fragment> fragmentWeakReference = fragments.get(position);
        return fragmentWeakReference != null
                ? fragmentWeakReference.get()
                : null;
    }
}
