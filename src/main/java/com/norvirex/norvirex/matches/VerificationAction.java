/*
 * Three verification steps; toString returns the stored label, which matches each constant's name,
 * e.g. VERIFYOTP gives "VERIFYOTP".
 */
package com.norvirex.norvirex.matches;

enum VerificationAction {
    SENDVERIFICATIONCODE("SENDVERIFICATIONCODE"), VERIFYOTP("VERIFYOTP"), WHYVERIFY("WHYVERIFY");

    private final String label;

    VerificationAction(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
