/*
 * Supplies a two-page pager of award lists. Both pages are AwardListFragment instances, told by
 * the matchAward argument whether to show match awards (page 0) or the other list (page 1). Pages
 * are held weakly as they attach and forgotten when destroyed, so getCachedFragment can reach a
 * live page without keeping it in memory.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class AwardPagerAdapter extends FragmentPagerAdapter {
    int tabCount;
    private final SparseArray<WeakReference<Fragment>> fragmentCache = new SparseArray<>();

    public AwardPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle;
        AwardListFragment teamList;
        // getCount reports tabCount, but only positions 0 and 1 build a page here; any other
        // position gets null.
        switch (position) {
            case 0:
                bundle = new Bundle();
                bundle.putBoolean("matchAward", true);
                teamList = new AwardListFragment();
                teamList.setArguments(bundle);
                return teamList;
            case 1:
                bundle = new Bundle();
                bundle.putBoolean("matchAward", false);
                teamList = new AwardListFragment();
                teamList.setArguments(bundle);
                return teamList;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    // Keeps a weak reference to each instantiated page so it can be looked up later
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry before the base class detaches the fragment stops the cache from
        // handing out a page the pager no longer shows.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> weakReference = fragmentCache.get(position);
        // Null when the page was never attached, has been destroyed or has already been garbage
        // collected.
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

}
