/*
 * Stand-in written for this project from its caller (ProfileActivity): the failure that the phone sign-in SDK of
 * com.obromex.android.sdk reports to ITrueCallback.onFailureProfileShared. That sign-in service is not rebuilt.
 */
package com.obromex.android.sdk;

public class TrueError {
    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
