/*
 * Stand-in for the vivo ads SDK, an ad service that is not rebuilt here. It lets the project's
 * code run: only the types and members the project uses; loads answer ready and shows answer
 * shown and closed, through the listeners, on the main thread.
 */
package com.vivo.ad.model;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMsg + "}";
    }
}
