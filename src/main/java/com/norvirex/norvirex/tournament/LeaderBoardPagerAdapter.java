/*
 * Supplies leaderboard list pages to a ViewPager, each position from 0 to 3 getting a new
 * LeaderBoardListFragment whose arguments set the batsman, fielder and mvp flags. The page count
 * comes from the constructor, and getItem returns null past position 3, so the count must not
 * exceed 4. instantiateItem records each fragment the base class hands back and destroyItem drops
 * it, so getFragment can reach the live page at a position.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public class LeaderBoardPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    int count;
    // Weak references to the fragments currently attached, looked up by position
    private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    public LeaderBoardPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh Bundle, and every case writes all three flags explicitly.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putBoolean("batsman", true);
                bundle.putBoolean("mvp", false);
                bundle.putBoolean("fielder",false);
                LeaderBoardListFragment batsmanFragment = new LeaderBoardListFragment();
                batsmanFragment.setArguments(bundle);
                return batsmanFragment;
            case 1:
                // Position 1 is the page whose three flags are all false.
                bundle.putBoolean("batsman", false);
                bundle.putBoolean("fielder",false);
                bundle.putBoolean("mvp", false);
                LeaderBoardListFragment bowlerFragment = new LeaderBoardListFragment();
                bowlerFragment.setArguments(bundle);
                return bowlerFragment;
            case 2:
                bundle.putBoolean("fielder",true);
                bundle.putBoolean("batsman", false);
                bundle.putBoolean("mvp", false);
                LeaderBoardListFragment fielderFragment = new LeaderBoardListFragment();
                fielderFragment.setArguments(bundle);
                return fielderFragment;
            case 3:
                bundle.putBoolean("fielder",false);
                bundle.putBoolean("batsman", false);
                bundle.putBoolean("mvp", true);
                LeaderBoardListFragment mvpFragment = new LeaderBoardListFragment();
                mvpFragment.setArguments(bundle);
                return mvpFragment;
            default:
                break;
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds instead of
        // calling getItem. Recording here therefore also catches fragments restored after a
        // configuration change.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Weak references keep this map from holding fragments alive after the framework releases
        // them.
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * was garbage collected.
     */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> wr = fragments.get(position);
        if (wr != null)
            return wr.get();
        else return null;
    }
}
