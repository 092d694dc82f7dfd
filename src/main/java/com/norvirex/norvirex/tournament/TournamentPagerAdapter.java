/*
 * Feeds a ViewPager with TournamentFragment pages and records which ones are live.
 * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
 * position yet. instantiateItem then returns either that new fragment or a restored one. The
 * override records whichever comes back, so getFragment also finds pages rebuilt after a
 * configuration change. destroyItem drops the entry, so the map only covers attached pages.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

/**
 * The tournament tabs of TournamentActivity: one TournamentFragment per tab, told its tab by the "position"
 * argument (0 my, 1 all, 2 upcoming, 3 favourites). Keeps weak handles to the attached pages so the activity can
 * reach a tab's fragment when its filters change.
 */
public class TournamentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count reported to the pager; positions passed to getItem and instantiateItem run from 0
     * to count - 1.
     */
    int count;
    /**
     * Keyed by position and weak, so this map never keeps alive a page the FragmentManager has let
     * go.
     */
    private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public TournamentPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        TournamentFragment tournamentFragment = new TournamentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        tournamentFragment.setArguments(bundle);
        return tournamentFragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page attached at this position, or null when it is not (or no longer) there. */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> wr = fragments.get(position);
        return wr != null ? wr.get() : null;
    }
}
