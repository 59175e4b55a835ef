/*
 * Base for an analytics service adapter. A subclass must give its code and versions, and overrides
 * only the hooks it needs, because every hook here does nothing by default. The factory keys
 * adapters by getAnalyzeCode. The helpers then send events to all loaded adapters: login after a
 * backend sign-in, and onEventAppsflyer for custom events.
 */
package com.drateno.android.dmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;

/**
 * An analytics service: its codes, and the hooks the SDK tells it of, empty by default.
 */
public abstract class AdapterAnalyzeBase {

    /**
     * Used as the factory's map key. If two adapters return the same code, the later one replaces
     * the earlier in the map.
     */
    public abstract String getAnalyzeCode();

    public abstract String getAdapterVersion();

    public abstract String getSdkVersion();

    public void onApplicationCreate(Application application) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSplashOnCreate(Activity activity) {
    }

    public void onSplashRestart(Activity activity) {
    }

    public void onSplashNewIntent(Activity activity, Intent intent) {
    }

    public void onChargeSuccess(ChannelPayInfo channelPayInfo) {
    }

    public void onChargeFail(ChannelPayInfo channelPayInfo) {
    }

    public void onValidateInAppPurchase(Context context, String productId, String productType, String receiptData,
                                        String currencyCode, String price, HashMap<String, String> validateInfo) {
    }

    public void onEvent(Context context, String eventId) {
    }

    /**
     * The onEvent overloads differ only by a String or int event id and an optional parameter map.
     */
    public void onEvent(Context context, String eventId, HashMap<String, Object> param) {
    }

    public void onEvent(Context context, int eventId, HashMap<String, Object> param) {
    }

    /**
     * Reached from Yodo1Analytics with a fresh map per adapter, so changing param here stays
     * local.
     */
    public void onEventAppsflyer(Context context, String eventId, HashMap<String, Object> param) {
    }

    public void onPurchase(String item, int number, double priceInVirtualCurrency) {
    }

    /**
     * Receives the shared User after the account helper has set opsUid, playerId and the login
     * flag.
     */
    public void login(User user) {
    }

    public void logout() {
    }
}
