/*
 * Holds the fields of one academy registration or update as values fixed at construction. With no
 * getters or setters, only a reflection-based serializer can read them.
 */
package com.norvirex.norvirex.model;

/**
 * Request body of the academy registration and update calls (RegisterAcademyActivityKt); centerId is
 * sent only when an existing academy is updated.
 */
public class AcademyRegistrationRequest {

    /**
     * Boxed, so a caller can pass null here and for isActive; cityId is a plain int and always
     * carries a value.
     */
    private Integer centerId;
    private String centerName;
    private String contactPersonName;
    private String contactNumber;
    private int cityId;
    private String address;
    private String description;
    private Integer isActive;

    public AcademyRegistrationRequest(Integer centerId, String centerName, String contactPersonName, String contactNumber,
            int cityId, String address, String description, Integer isActive) {
        this.centerId = centerId;
        this.centerName = centerName;
        this.contactPersonName = contactPersonName;
        this.contactNumber = contactNumber;
        this.cityId = cityId;
        this.address = address;
        this.description = description;
        this.isActive = isActive;
    }
}
