/*
 * Maps one association object of a JSON reply onto fields that are read back through getters.
 * zone, coverPic and isUnderBCCI have no setters, so only the JSON constructor sets them.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A cricket association; zone type 4 lists its cities instead of its zone.
 */
public class AssociationModel {
    private int associationId;
    private String name;
    private String zone;
    private String cities;
    private String coverPic;
    private int isUnderBCCI;

    public AssociationModel() {
    }

    /**
     * Missing keys do not throw: optInt gives 0 and optString gives an empty string, so an object
     * without association_id yields id 0.
     */
    public AssociationModel(JSONObject json) {
        associationId = json.optInt("association_id");
        name = json.optString("name");
        zone = json.optString("zone");
        cities = json.optString("cities");
        coverPic = json.optString("cover_pic");
        // Kept as the raw int of is_under_bcci rather than a boolean, so each caller compares the
        // value itself.
        isUnderBCCI = json.optInt("is_under_bcci");
    }

    public int getAssociationId() {
        return associationId;
    }

    public void setAssociationId(int associationId) {
        this.associationId = associationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZone() {
        return zone;
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getIsUnderBCCI() {
        return isUnderBCCI;
    }
}
