package com.drateno.sdk.adapter.callback;

public interface ChannelSDKLoginCallback {
    void onLogin(String token, String openid, String extra);

    /**
     * code 1 is a cancel, 0 a failure.
     */
    void onFailed(int code, String msg);
}
