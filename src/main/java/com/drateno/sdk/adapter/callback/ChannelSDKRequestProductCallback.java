/*
 * Carries a status and the orders or products that a pay adapter's query returns.
 */
package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

public interface ChannelSDKRequestProductCallback {
    void onResult(int status, List<ChannelPayInfo> channelPayInfoList);
}
