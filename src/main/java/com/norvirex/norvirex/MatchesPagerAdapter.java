/*
 * Supplies the match tabs to a ViewPager. It creates each tab's fragment by position and keeps
 * weak references to the live ones so callers can get the fragment at a given position.
 */
package com.norvirex.norvirex;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class MatchesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final SparseArray<WeakReference<Fragment>> registeredFragments = new SparseArray<WeakReference<Fragment>>();
    int fragmentCount;

    public MatchesPagerAdapter(androidx.fragment.app.FragmentManager fm, int fragmentCount) {
        super(fm);

        this.fragmentCount = fragmentCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to MatchesMyMatchesFragment, MatchesLiveFragment,
        // MatchesUpcomingFragment and MatchesPastFragment in that order. Any other position gets
        // null.
        switch (position) {
            case 0:
                return new MatchesMyMatchesFragment();
            case 1:
                return new MatchesLiveFragment();
            case 2:
                return new MatchesUpcomingFragment();
            case 3:
                return new MatchesPastFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragmentCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }   //Keeps a weak reference to each created fragment so that it can be looked up later by its position.

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches the fragment, so getExistingFragment stops
        // returning it for this position.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null if nothing is registered at the position or the fragment has been collected.
     */
    public Fragment getExistingFragment(int position) {

        WeakReference<Fragment> weakReference = registeredFragments.get(position);
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;

    }

}
