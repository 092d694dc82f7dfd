/*
 * Supplies the fragments for a pager, and a tournament id decides which pages exist. A positive id
 * adds a tournament team page in front of the my-teams and add-or-search pages; otherwise only
 * those two appear. All fragments are created once in the constructor, and the same instances are
 * returned on every request.
 */
package com.norvirex.norvirex.matches;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvirex.norvirex.tournament.TournamentTeamFragment;

public class MatchPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    TournamentTeamFragment tournamentFragment;
    MyTeamsFragment myTeamsFragment;
    AddOrSearchMatchFragment addOrSearchMatchFragment;
    int tournamentId;
    int count;

    public MatchPagerAdapter(FragmentManager fm, int count, int tournamentId) {
        super(fm);
        this.tournamentId = tournamentId;
        // Only a positive id builds the tournament page; zero or a negative id leaves it null and
        // moves the other pages down one position.
        if (tournamentId > 0) {
            tournamentFragment = new TournamentTeamFragment();

        }
        myTeamsFragment = new MyTeamsFragment();
        addOrSearchMatchFragment = new AddOrSearchMatchFragment();
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        if (tournamentId > 0) {
            switch (position) {
                case 0:
                    return tournamentFragment;
                case 1:
                    return myTeamsFragment;
                case 2:
                    return addOrSearchMatchFragment;
            }
        } else {
            switch (position) {
                case 0:
                    return myTeamsFragment;
                case 1:
                    return addOrSearchMatchFragment;
            }
        }
        // Reached for any position past the last page, such as 3 with a tournament or 2 without
        // one.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
}
