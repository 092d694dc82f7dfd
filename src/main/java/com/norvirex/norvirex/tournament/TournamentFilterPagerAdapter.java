/*
 * Supplies a fixed number of TournamentFilterFragment pages to a ViewPager, each told its own
 * index through the "position" argument. Like the leaderboard pager, it keeps weak references to
 * fragments as they are instantiated and drops them when they are destroyed. getFragment therefore
 * returns the live page at a position, or null.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public class TournamentFilterPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    int count;
    Context context;
    // Weak references to the fragments currently attached, looked up by position
    private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public TournamentFilterPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm);
        this.count = count;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        TournamentFilterFragment tournamentFilterFragment = new TournamentFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        tournamentFilterFragment.setArguments(bundle);
        return tournamentFilterFragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Recording after super catches fragments the FragmentManager reattaches as well as new
        // ones from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the page is not instantiated or its fragment has been collected.
     */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> wr = fragments.get(position);
        if (wr != null)
            return wr.get();
        else return null;
    }
}
