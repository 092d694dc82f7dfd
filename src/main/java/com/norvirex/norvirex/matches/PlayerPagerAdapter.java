/*
 * Supplies the tabs of a player pager. Both fragments are built once in the constructor and the
 * same instance is returned on every call: add-or-search at position 0 and my players at position
 * 1.
 */
package com.norvirex.norvirex.matches;

import androidx.fragment.app.Fragment;

public class PlayerPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    int tabCount;
    MyPlayerFragment myPlayersFragment;
    AddOrSearchPlayerFragment addOrSearchFragment;

    public PlayerPagerAdapter(androidx.fragment.app.FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
        myPlayersFragment = new MyPlayerFragment();
        addOrSearchFragment = new AddOrSearchPlayerFragment();
    }


    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return addOrSearchFragment;

            case 1:
                return myPlayersFragment;

            default:
                // Any other position returns null, so the tabCount passed in should be at most 2.
                return null;
        }

    }

}
