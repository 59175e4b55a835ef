package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel call: status 1 success, 2 cancel or unknown, 0 failure; code is the
 * channel's own result code.
 */
public interface ChannelSDKCallback {
    void onResult(int status, int code, String msg);
}
