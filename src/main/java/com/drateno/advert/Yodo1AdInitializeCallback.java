/*
 * Outcome of initialising an ad network, with error details on failure.
 */
package com.drateno.advert;

public interface Yodo1AdInitializeCallback {
    void onInitializeSuccess(String advertCode);

    void onInitializeFailed(int errorType, int errorCode, String errorMessage, String advertCode);
}
