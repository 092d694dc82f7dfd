/*
 * FragmentPagerAdapter that makes an AssociationFragment for each tab with a one-based "position"
 * argument. Tab 0 therefore asks for position 1, the only page that loads as soon as it is
 * created. Fragments the FragmentManager returns are kept as weak references by tab index, so
 * getFragmentAt can reach live pages without keeping them alive.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class AssociationPagerAdapter extends FragmentPagerAdapter {

    int pageCount;
    private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public AssociationPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        AssociationFragment associationFragment = new AssociationFragment();
        Bundle argument = new Bundle();
        // The +1 shifts the zero-based tab index into the position the fragment sends to the API
        // and uses as zoneType.
        argument.putInt("position", position+1);
        associationFragment.setArguments(argument);
        return associationFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records the fragment the superclass returns, which may be a restored instance rather
        // than one from getItem.
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a page that is not instantiated, has been destroyed, or has been collected.
     */
    public Fragment getFragmentAt(int position) {
        final WeakReference<Fragment> fragmentWeakReference = fragments.get(position);
        return fragmentWeakReference != null
                ? fragmentWeakReference.get()
                : null;
    }
}
