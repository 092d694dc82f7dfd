/*
 * Stand-in written for this project from its callers (ProfileActivity, NorviRex, NorviRexClient.signinTruecaller):
 * the profile that the phone sign-in SDK of com.obromex.android.sdk shares. That sign-in service is not rebuilt; no
 * such account is on the device, so no profile is ever shared and sign-in goes by phone and PIN.
 */
package com.obromex.android.sdk;

/** A shared profile; kept as JSON by NorviRex and posted as it is to the sign-in endpoint. */
public class TrueProfile {
    public String firstName;
    public String lastName;
    public String email;
    public String phoneNumber;
    public String companyName;
    public String city;
    public String signature;
    public String payload;
    public String countryCode;
    public String avatarUrl;
    public String url;
}
