/*
 * Stand-in for the vivo ads SDK, an ad service that is not rebuilt here. It lets the project's
 * code run: only the types and members the project uses; loads answer ready and shows answer
 * shown and closed, through the listeners, on the main thread.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onClick(NativeResponse nativeResponse);

    void onNoAD(AdError adError);

    void onAdShow(NativeResponse nativeResponse);
}
