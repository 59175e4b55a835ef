package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

/**
 * A channel's own screens. By default there is no community, and exit needs no confirmation.
 */
public abstract class UIAdapterBase {

    public void openCommunity(Activity activity, ChannelSDKCallback callback) {
        if (callback != null) {
            callback.onResult(0, 0, "");
        }
    }

    public boolean hasCommunity() {
        return false;
    }

    public void openBBS(Activity activity) {
    }

    public void exit(Activity activity, ChannelSDKCallback callback) {
        if (callback != null) {
            callback.onResult(1, 0, "");
        }
    }
}
