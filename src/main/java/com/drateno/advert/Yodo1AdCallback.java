package com.drateno.advert;

/**
 * Events of a shown ad. Events: 0 closed, 2 clicked, 3 ready, 4 shown, 5 rewarded or time over.
 */
public interface Yodo1AdCallback {
    void onEvent(int event, String advertCode);

    void onAdError(int errorType, String errorMessage, String advertCode);
}
