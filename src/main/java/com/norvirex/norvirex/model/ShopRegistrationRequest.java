/*
 * Captures the six registration values once in the constructor and offers no accessors, so the
 * private fields can be read only by reflection; with no SerializedName annotations, a field-based
 * serializer uses these Java field names as keys.
 */
package com.norvirex.norvirex.model;

/**
 * Request body of the shop registration call (RegisterShopActivityKt).
 */
public class ShopRegistrationRequest {

    private String shopName;
    private String contactPersonName;
    private String contactNumber;
    private int cityId;
    private String address;
    private String description;

    public ShopRegistrationRequest(String shopName, String contactPersonName, String contactNumber, int cityId,
            String address, String description) {
        this.shopName = shopName;
        this.contactPersonName = contactPersonName;
        this.contactNumber = contactNumber;
        this.cityId = cityId;
        this.address = address;
        this.description = description;
    }
}
