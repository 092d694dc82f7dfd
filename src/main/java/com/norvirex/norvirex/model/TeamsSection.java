/*
 * Wraps a Team or a group title as one row of a sectioned list: the first constructor takes a
 * header flag and title, and the second makes a team row.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a tournament's team list: a group header or a team.
 */
public class TeamsSection extends SectionEntity<Team> {

    public TeamsSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TeamsSection(Team team) {
        super(team);
    }
}
