/*
 * Each constructor passes straight to SectionEntity: the first makes a header row from its flag
 * and title text, the second a content row holding the given Player.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a team's player list: a section header or a player.
 */
public class PlayerSection extends SectionEntity<Player> {

    public PlayerSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PlayerSection(Player player) {
        super(player);
    }
}
