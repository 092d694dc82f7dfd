/*
 * Supplies a pager with commentary detail fragments. Each fragment gets the match id, team id,
 * current inning and its page position as arguments. The page count is fixed by the constructor.
 * instantiateItem records each live fragment by position through a weak reference and destroyItem
 * forgets it, so getRegisteredFragment sees only pages that currently exist.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public class CommentaryPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    String matchId;
    String teamId;
    String currentInning;

    private final SparseArray<WeakReference<Fragment>> registeredFragments = new SparseArray<WeakReference<Fragment>>();
    int count;


    public CommentaryPagerAdapter(FragmentManager fm, int count, String matchId, String teamId, String currentInning) {
        super(fm);
        this.count = count;
        this.matchId = matchId;
        this.teamId = teamId;
        this.currentInning = currentInning;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragmentCommentaryDetail = new CommentaryDetailFragment();
        Bundle b = new Bundle();
        b.putString("match_id", matchId);
        b.putString("teamId", teamId);
        b.putString("current_inning", currentInning);
        // Positions 0 to 2 store their own number under "position". Any other position returns the
        // fragment without that key, carrying only the three shared strings.
        switch (position) {
            case 0:
                b.putInt("position", 0);
                fragmentCommentaryDetail.setArguments(b);
                return fragmentCommentaryDetail;
            case 1:
                b.putInt("position", 1);
                fragmentCommentaryDetail.setArguments(b);
                return fragmentCommentaryDetail;

            case 2:
                b.putInt("position", 2);
                fragmentCommentaryDetail.setArguments(b);
                return fragmentCommentaryDetail;
        }

        return fragmentCommentaryDetail;
    }


    @Override
    public int getCount() {
        return count;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A weak reference is used, so this map does not keep a fragment alive after the fragment
        // manager lets it go.
        registeredFragments.put(position, new WeakReference<Fragment>(fragment));
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Null comes back either when no page is registered at that position or when the
        // referenced fragment has already been garbage collected.
        WeakReference<Fragment> wr = registeredFragments.get(position);
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }
}
