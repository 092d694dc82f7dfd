/*
 * Wraps a Standing or a group title as one row of a sectioned list: the first constructor takes a
 * header flag and title, and the second makes a team row.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a tournament's points table: a group header or a team's standing.
 */
public class StandingSection extends SectionEntity<Standing> {

    public StandingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StandingSection(Standing standing) {
        super(standing);
    }
}
