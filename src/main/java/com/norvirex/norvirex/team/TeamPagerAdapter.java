/*
 * Supplies the team screen's pages to a ViewPager and keeps weak references to the fragments it
 * has in place. Positions 0 to 5 each map to one fragment type, and getCount returns whatever
 * count the constructor received. instantiateItem records each page's fragment and destroyItem
 * drops the record, so getFragmentAt reports only pages currently in place.
 */
package com.norvirex.norvirex.team;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvirex.norvirex.login.TeamStatsFragment;
import com.norvirex.norvirex.scorecard.MediaFragment;

import java.lang.ref.WeakReference;

public class TeamPagerAdapter extends FragmentPagerAdapter {

    int tabCount;
    // Weak references to the fragments currently instantiated, keyed by position
    private final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public TeamPagerAdapter(FragmentManager fm, int tCount)
    {
        super(fm);
        tabCount=tCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0 through 5 build a fragment. Any other position returns null.
        switch (position) {

            case 0:
                return  new MeamberFragment();

            case 1:
                return new TeamStatsFragment();

            case 2:
                return new MatchesFragment();


            case 3:
                return  new TeamLeaderBoardFragment() ;

            case 4:
                return new MediaFragment();

            case 5:
                return new PlayerInfoFragment() ;
            default:
                return  null;
        }

    }

    @Override
    public int getCount() {
        return tabCount;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns a fragment the FragmentManager already holds before asking getItem for a
        // new one. Recording the result here therefore also covers fragments restored after the
        // host is recreated.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super detaches the page, so getFragmentAt returns null for any page no
        // longer in place.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null if the page was never instantiated, was destroyed, or its fragment has been
     * garbage collected.
     */
    public Fragment getFragmentAt(int position) {
        WeakReference<Fragment> weakRef = fragmentRefs.get(position);
        if (weakRef != null) {
            return weakRef.get();
        } else {
            return null;
        }
    }

}
