/*
 * Supplies a fixed number of leaderboard list pages to a view pager and tracks which page
 * fragments are currently attached. getItem builds a TeamLeaderBoardListFragment for positions 0
 * to 2, and the pages differ only in the "batsman" and "fielder" flags in their arguments.
 * instantiateItem, destroyItem and getCachedFragment keep a weak per-position record, so callers
 * can reach a live page without keeping it in memory.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class TeamLeaderBoardPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page count reported to the pager; getItem returns null for any position above 2.
     */
    int pageCount;
    /**
     * Kept in step by instantiateItem and destroyItem; weak references let a page be collected
     * even while it is listed here.
     */
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public TeamLeaderBoardPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    /**
     * Case 0 sets only batsman, case 2 sets only fielder, and case 1 sets both flags false.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle;
        switch (position) {
            case 0:
                bundle = new Bundle();
                bundle.putBoolean("batsman", true);
                bundle.putBoolean("fielder", false);
                fragment = new TeamLeaderBoardListFragment();
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                bundle = new Bundle();
                bundle.putBoolean("batsman", false);
                bundle.putBoolean("fielder", false);
                fragment = new TeamLeaderBoardListFragment();
                fragment.setArguments(bundle);
                return fragment;
            case 2:
                bundle = new Bundle();
                bundle.putBoolean("fielder", true);
                bundle.putBoolean("batsman", false);
                fragment = new TeamLeaderBoardListFragment();
                fragment.setArguments(bundle);
                return fragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may reuse an existing fragment instead of calling getItem, so every
        // attached page is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null when the position was never instantiated, was destroyed, or its fragment was collected.
     */
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> wrf = fragmentRefs.get(position);
        if (wrf != null) {
            return wrf.get();
        } else {
            return null;
        }
    }
}
