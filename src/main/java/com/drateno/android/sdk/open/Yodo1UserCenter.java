/*
 * Gives static access to the current user held by Yodo1OpsUser and an instance method that logs
 * the user out. The public no-argument constructor lets logout be called on a new instance.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.sdk.adapter.entity.User;

/**
 * The signed-in player. The channel adapters reach logout by reflection.
 */
public class Yodo1UserCenter {

    public Yodo1UserCenter() {
    }

    public static boolean isLogin() {
        return getUser().isLogin();
    }

    public static User getUser() {
        return Yodo1OpsUser.getInstance().getUser();
    }

    public void logout(Activity activity) {
        // The stored user is cleared first, then every analytics adapter the factory holds is told
        // of the logout in turn.
        Yodo1OpsUser.getInstance().clear();
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters().values()) {
            adapter.logout();
        }
    }
}
