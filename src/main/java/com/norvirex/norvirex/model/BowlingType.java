/*
 * Maps one bowling type from a JSON object, keyed by the DbContract bowling type columns, into an
 * id and a name. Setters allow building one in code.
 */
package com.norvirex.norvirex.model;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

public class BowlingType {
    private int pkBowlingTypeId;
    private String type;

    public BowlingType() {
    }

    /**
     * Missing keys give id 0 and an empty type instead of an exception.
     */
    public BowlingType(JSONObject json) {
        pkBowlingTypeId = json.optInt(DbContract.BowlingTypeTable.COLUMN_PK_BOWLING_TYPE_ID);
        type = json.optString(DbContract.BowlingTypeTable.COLUMN_TYPE);
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
