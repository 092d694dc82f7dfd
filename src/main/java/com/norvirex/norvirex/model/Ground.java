/*
 * Moves a ground record between a JSON object and the local database. The JSON constructor reads
 * the same DbContract column names that getContentValue writes, so a server object keyed by the
 * table's columns becomes a row to insert or update.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

public class Ground {
    private int pkGroundId;
    private String groundName;
    private int fkCityId;
    private int isActive;

    public Ground() {
    }

    /**
     * optInt and optString do not throw. A missing key gives 0 or an empty string, so this
     * constructor never leaves groundName null.
     */
    public Ground(JSONObject json) {
        pkGroundId = json.optInt(DbContract.GroundTable.COLUMN_PK_GROUND_ID);
        groundName = json.optString(DbContract.GroundTable.COLUMN_GROUND_NAME);
        fkCityId = json.optInt(DbContract.GroundTable.COLUMN_FK_CITY_ID);
        isActive = json.optInt(DbContract.GroundTable.COLUMN_IS_ACTIVE);
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(DbContract.GroundTable.COLUMN_PK_GROUND_ID, pkGroundId);
        // A null name, possible after the no-argument constructor or setGroundName(null), is left
        // out of the values rather than written.
        if (groundName != null) {
            values.put(DbContract.GroundTable.COLUMN_GROUND_NAME, groundName);
        }
        values.put(DbContract.GroundTable.COLUMN_FK_CITY_ID, fkCityId);
        values.put(DbContract.GroundTable.COLUMN_IS_ACTIVE, isActive);
        return values;
    }

    public int getPkGroundId() {
        return pkGroundId;
    }

    public String getGroundName() {
        return groundName;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
