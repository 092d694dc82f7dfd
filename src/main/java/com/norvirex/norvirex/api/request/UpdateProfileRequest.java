/*
 * The two constructors fill different subsets of the fields. The rest stay null and Gson omits
 * them, so each request updates only what its constructor set, while user_id, as a primitive int,
 * is always sent.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body updating a user's profile; values left null are not sent.
 */
public class UpdateProfileRequest {

    private int userId;
    private String name;
    private String cityId;
    private String email;
    private String playingRoleId;
    private String battingHand;
    private String bowlingTypeId;
    private String dob;
    private String playerSkill;
    private String pin;
    private String promoCode;

    /**
     * Sets the profile details: email, playing role, batting hand, bowling type and date of birth.
     * Skill, PIN and promo code stay null and are not sent.
     */
    public UpdateProfileRequest(int userId, String name, String cityId, String email, String playingRoleId,
                                String battingHand, String bowlingTypeId, String dob) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.email = email;
        this.playingRoleId = playingRoleId;
        this.battingHand = battingHand;
        this.bowlingTypeId = bowlingTypeId;
        this.dob = dob;
    }

    /**
     * Sets the other subset, skill, PIN and promo code, alongside name and city. Email and the
     * playing details stay null and are not sent.
     */
    public UpdateProfileRequest(int userId, String name, String cityId, String playerSkill, String pin, String promoCode) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.playerSkill = playerSkill;
        this.pin = pin;
        this.promoCode = promoCode;
    }
}
