/*
 * Gson writes the fields as type, contact_number, city_id and description.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body listing the signed-in player as an umpire (type "1"), scorer ("2") or commentator
 * ("3") in "Book a service" (AddUmpireActivityKt, AddScorerActivityKt, AddCommentatorActivityKt).
 */
public class AddUmpireRequest {

    /**
     * The type is kept as a String, so the role code is sent quoted ("1", "2", "3") rather than as
     * a number.
     */
    private String type;
    private String contactNumber;
    private int cityId;
    private String description;

    public AddUmpireRequest(String type, String contactNumber, int cityId, String description) {
        this.type = type;
        this.contactNumber = contactNumber;
        this.cityId = cityId;
        this.description = description;
    }
}
