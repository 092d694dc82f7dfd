/*
 * Holds a playing role's id and name; the JSON keys it reads are the playing role table's column
 * names from DbContract, so server data and the table share one set of names.
 */
package com.norvirex.norvirex.model;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

public class PlayingRole {
    private int pkPlayingRoleId;
    private String role;

    public PlayingRole() {
    }

    /**
     * A missing key leaves 0 or an empty string instead of throwing.
     */
    public PlayingRole(JSONObject json) {
        pkPlayingRoleId = json.optInt(DbContract.PlayingRoleTable.COLUMN_PK_PLAYING_ROLE_ID);
        role = json.optString(DbContract.PlayingRoleTable.COLUMN_ROLE);
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
