package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;

/**
 * A channel's sign-in. By default the channel has none.
 */
public abstract class AccountAdapterBase {

    public boolean hasSupport() {
        return false;
    }

    /**
     * Returns whether the login was started; the result comes through the callback.
     */
    public boolean login(Activity activity, boolean isChangle, String params, ChannelSDKLoginCallback callback) {
        return false;
    }

    public void submitUser(Activity activity, User user) {
    }

    public boolean indentifyUser(Activity activity, String params, ChannelSDKIndentifyUserCallback callback) {
        return false;
    }
}
