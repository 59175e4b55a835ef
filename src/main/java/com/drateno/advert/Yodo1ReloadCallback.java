/*
 * Outcome of reloading an ad, with error type, code and message.
 */
package com.drateno.advert;

public interface Yodo1ReloadCallback {
    void onReloadSuccess(String advertCode);

    void onReloadFailed(int errorType, int errorCode, String errorMessage, String advertCode);
}
