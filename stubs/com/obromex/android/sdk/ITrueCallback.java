/*
 * Stand-in written for this project from its implementor (ProfileActivity): the result callback of the phone
 * sign-in SDK of com.obromex.android.sdk. That sign-in service is not rebuilt.
 */
package com.obromex.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onOtpRequired();
}
