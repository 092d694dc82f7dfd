/*
 * Creates the pages of the player profile filter and keeps weak handles to the live ones, so the
 * activity can reach a page by its filter position. getItem builds a page with its arguments.
 * instantiateItem and destroyItem keep fragmentCache in step with the pager, keyed by filter
 * position rather than page index.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * The pages of FilterPlayerProfileActivity: count FilterPlayerProfileFragments, each told its filter
 * through "position" (0 match innings, 1 ball type, 2 overs, 3 tournament, 4 teams) and the player
 * through "playerId". Without a player (playerId 0) the one page is the tournament filter.
 */
public class PlayerProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private static final int TOURNAMENT = 3;
    int count;
    int playerId;
    Context context;
    // weak references to the fragments currently instantiated, keyed by position
    private final SparseArray<WeakReference<Fragment>> fragmentCache = new SparseArray<>();

    public PlayerProfilePagerAdapter(Context context, FragmentManager fragmentManager, int count, int playerId) {
        super(fragmentManager);
        this.context = context;
        this.count = count;
        this.playerId = playerId;
    }

    @Override
    public Fragment getItem(int i) {
        FilterPlayerProfileFragment fragment = new FilterPlayerProfileFragment();
        Bundle bundle = new Bundle();
        // filterPosition maps the page to its filter: with playerId 0, page 0 becomes 3; otherwise
        // the page index is kept.
        bundle.putInt("position", filterPosition(i));
        bundle.putInt("playerId", playerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cache is filled here rather than in getItem because the FragmentManager may return
        // an existing page without calling getItem, for example after the activity is recreated.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(filterPosition(position), new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(filterPosition(position));
        super.destroyItem(container, position, object);
    }

    private int filterPosition(int page) {
        return playerId == 0 ? TOURNAMENT : page;
    }

    /** The live page of the filter at the position, or null when it is not (or no longer) there. */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> ref = fragmentCache.get(position);
        // ref.get() is null once the fragment has been collected, even if destroyItem has not run.
        return ref == null ? null : ref.get();
    }
}
