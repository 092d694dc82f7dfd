/*
 * Holds one country row read from JSON keyed by the local country table's columns, including the
 * shortest and longest mobile number length for that country. It has no ContentValues conversion,
 * and only the code can be changed after parsing.
 */
package com.norvirex.norvirex.model;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

public class Country {
    private int pk_CountryId;
    private String countryName;
    private String countryCode;
    private int mobileMinLength;
    private int mobileMaxLength;

    public Country() {
    }

    /**
     * Missing keys leave the id and both lengths at 0 and the name and code empty, so an
     * incomplete entry reports a 0 to 0 length range.
     */
    public Country(JSONObject json) {
        pk_CountryId = json.optInt(DbContract.CountryTable.COLUMN_PK_COUNTRY_ID);
        countryName = json.optString(DbContract.CountryTable.COLUMN_COUNTRY_NAME);
        countryCode = json.optString(DbContract.CountryTable.COLUMN_COUNTRY_CODE);
        mobileMinLength = json.optInt(DbContract.CountryTable.COLUMN_MOBILE_MIN_LENGTH);
        mobileMaxLength = json.optInt(DbContract.CountryTable.COLUMN_MOBILE_MAX_LENGTH);
    }

    public int getPk_CountryId() {
        return pk_CountryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getMobileMinLength() {
        return mobileMinLength;
    }

    public int getMobileMaxLength() {
        return mobileMaxLength;
    }
}
