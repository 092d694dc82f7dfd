/*
 * Supplies a two-tab fragment pager whose tabs are both BadgesListFragment instances, differing
 * only in the boolean "batsman" argument (true on tab 0, false on tab 1). The tab count comes from
 * the caller. Each fragment the pager attaches is recorded weakly under its position, so
 * getCachedFragment can return the live page until destroyItem drops it.
 */
package com.norvirex.norvirex.badges;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class BadgesPagerAdapter extends FragmentPagerAdapter {
    // Count number of tabs
    int tabCount;
    /**
     * Position to fragment, held weakly so this map never keeps a page alive by itself.
     */
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public BadgesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putBoolean("batsman", true);
                BadgesListFragment tab1 = new BadgesListFragment();
                tab1.setArguments(bundle);
                return tab1;
            case 1:
                bundle.putBoolean("batsman", false);
                BadgesListFragment tab2 = new BadgesListFragment();
                tab2.setArguments(bundle);
                return tab2;
        }
        // Only positions 0 and 1 get a fragment, so a tabCount above 2 leaves the later tabs with
        // none.
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may reuse a fragment the FragmentManager already holds instead of calling
        // getItem, so the cache records whichever fragment is actually attached.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }
}
