/*
 * Holds one city row, read from a JSON object whose keys are the local city table's column names,
 * and turns it back into ContentValues under the same columns for writing to that table.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

public class City {
    private int pkCityId;
    private String cityName;
    private int fkCountryId;

    public City() {
    }

    /**
     * Missing keys never throw: both ids fall to 0 and the name to an empty string.
     */
    public City(JSONObject json) {
        pkCityId = json.optInt(DbContract.CityTable.COLUMN_PK_CITY_ID);
        cityName = json.optString(DbContract.CityTable.COLUMN_CITY_NAME);
        fkCountryId = json.optInt(DbContract.CityTable.COLUMN_FK_COUNTRY_ID);
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(DbContract.CityTable.COLUMN_PK_CITY_ID, pkCityId);
        // The name is null only after the no-arg constructor or setCityName(null). Leaving it out
        // keeps the column default on insert and the stored value on update.
        if (cityName != null) {
            values.put(DbContract.CityTable.COLUMN_CITY_NAME, cityName);
        }
        values.put(DbContract.CityTable.COLUMN_FK_COUNTRY_ID, fkCountryId);
        return values;
    }

    public int getPkCityId() {
        return pkCityId;
    }

    public void setPkCityId(int pkCityId) {
        this.pkCityId = pkCityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
