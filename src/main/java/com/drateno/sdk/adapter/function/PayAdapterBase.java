package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import org.w3c.dom.Element;

import java.util.List;

/**
 * A channel's billing. The defaults describe a channel that cannot pay and declines every query,
 * so that the payment helper falls back to its own behaviour.
 */
public abstract class PayAdapterBase {

    public void pay(Activity activity, ChannelPayInfo payInfo, Element response, String payChannel, User user, ChannelSDKCallback callback) {
        callback.onResult(0, 0, "");
    }

    /**
     * Extra parameters of the backend's create-order request.
     */
    public String createOrderExtra(ChannelPayInfo payInfo, User user) {
        return "";
    }

    public String getChannelVersion(Activity activity) {
        return "";
    }

    public String getSdkMode(Activity activity) {
        return YSdkUtils.getSdkMode();
    }

    public String[] getPayPermissions() {
        return new String[0];
    }

    /**
     * true: the backend is polled for the order's status after the channel answers.
     */
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    /**
     * true: the channel's answer alone confirms the order.
     */
    public boolean needVerifyOrder(Activity activity) {
        return false;
    }

    /**
     * true: the adapter takes over after a failed create-order.
     */
    public boolean createOrderByOpsCallback(int code, String msg, Activity activity, ChannelPayInfo payInfo, Element response, String payChannel, User user) {
        return false;
    }

    /**
     * true: the adapter takes over after the backend's answer on the order.
     */
    public boolean queryOrderByOpsCallback(int code, String msg, Activity activity, ChannelPayInfo payInfo, Element response, String payChannel, User user) {
        return false;
    }

    public boolean requestProductInfo(Activity activity, List<Element> productElements, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean restorePurchases(Activity activity, List<Element> productElements, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean querySubscriptions(Activity activity, List<Element> productElements, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean inAppPurchasesVerify(Activity activity, List<Element> productElements, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    /**
     * Returns whether the channel answers through the callback.
     */
    public boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback callback) {
        return false;
    }
}
