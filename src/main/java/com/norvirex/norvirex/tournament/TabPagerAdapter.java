/*
 * A FragmentPagerAdapter backed by two lists filled through addFragment; the page count comes from
 * those lists, not from tabCount, so pages must be added before the pager reads the adapter or
 * before notifyDataSetChanged. instantiateItem and destroyItem keep a position-keyed map of the
 * fragment instances actually attached, which after a restore may be the manager's own instances
 * rather than those in fragmentList; getFragment reads that map.
 */
package com.norvirex.norvirex.tournament;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A pager of the fragments its host adds, each with its tab title. The tab count given at construction may be 0
 * (the tabs come from the pager itself): the pages are the fragments added. Keeps weak handles to the attached
 * pages for getFragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    int tabCount;
    private final ArrayList<Fragment> fragmentList = new ArrayList<>();
    private final ArrayList<String> titleList = new ArrayList<>();
    private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    public void addFragment(Fragment fragment, String title) {
        // Fragment and title are appended together, so index i of both lists describes the same
        // page.
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the manager already holds under this position's tag, or calls
        // getItem when it has none; the instance returned is the one recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super detaches the page, so getFragment returns null for a page that is
        // no longer attached.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page attached at this position, or null when it is not (or no longer) there. */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> wr = fragments.get(position);
        // The weak reference may already be cleared, which also gives null.
        return wr != null ? wr.get() : null;
    }
}
