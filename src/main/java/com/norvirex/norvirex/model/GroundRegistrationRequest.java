/*
 * Gathers a new ground's six values, which are fixed at construction. The class has no accessors,
 * so only code that reaches the fields directly, such as a reflection-based serializer, can read
 * them.
 */
package com.norvirex.norvirex.model;

/**
 * Request body of the ground registration call (RegisterGroundActivityKt).
 */
public class GroundRegistrationRequest {

    private String groundName;
    private String contactPersonName;
    private String contactNumber;
    private int cityId;
    private String address;
    private String description;

    public GroundRegistrationRequest(String groundName, String contactPersonName, String contactNumber, int cityId,
            String address, String description) {
        this.groundName = groundName;
        this.contactPersonName = contactPersonName;
        this.contactNumber = contactNumber;
        this.cityId = cityId;
        this.address = address;
        this.description = description;
    }
}
