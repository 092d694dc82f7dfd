/*
 * Supplies a fixed number of search pages to a ViewPager, each a new GlobalSearchFragment whatever
 * its position. It tracks the live fragment at each position through weak references.
 */
package com.norvirex.norvirex;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class GlobalSearchPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Filled in instantiateItem and cleared in destroyItem. The weak references let a fragment be
     * collected even while it is still listed here.
     */
    private final SparseArray<WeakReference<Fragment>> registeredFragments = new SparseArray<WeakReference<Fragment>>();
    int fragmentCount;

    public GlobalSearchPagerAdapter(androidx.fragment.app.FragmentManager fm, int fragmentCount) {
        super(fm);
        this.fragmentCount = fragmentCount;
    }

    @Override
    public Fragment getItem(int position) {

        return new GlobalSearchFragment();
    }

    @Override
    public int getCount() {
        return fragmentCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment already held by the manager without calling
        // getItem, so recording here also captures restored fragments.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, new WeakReference<>(fragment));
        return fragment;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);

    }

    /**
     * Null if the position was never instantiated, was destroyed, or its fragment was collected.
     */
    public Fragment getExistingFragment(int position) {
        WeakReference<Fragment> weakReference = registeredFragments.get(position);
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }
}
