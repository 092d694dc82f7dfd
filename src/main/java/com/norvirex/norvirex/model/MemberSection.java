/*
 * Wraps either a header row with its title or a TeamPlayers member, so one list adapter can show
 * both kinds of row.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a team's member list: a section header or a member.
 */
public class MemberSection extends SectionEntity<TeamPlayers> {

    public MemberSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MemberSection(TeamPlayers member) {
        super(member);
    }
}
