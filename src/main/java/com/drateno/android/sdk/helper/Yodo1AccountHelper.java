/*
 * Signs the player in, in two steps. First the channel's account adapter logs in and hands back a
 * token, openid and extra. Then loginOps posts these, with channel code, app key and device id, to
 * /account/login. On backend success, the shared Yodo1OpsUser receives yid, uid, player id and the
 * login flag, and every analytics adapter's login is called before the optional callback gets
 * Success. The public loginOps has no callback, so its result shows only in that shared state.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.account.AccountPluginFactory;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the player in: first at the channel, then at the ops backend with the channel's token;
 * the analytics adapters are told of the signed-in user.
 */
public class Yodo1AccountHelper {
    private static final String TAG = "[Yodo1AccountHelper] ";
    public static final String PATH_LOGIN = "/account/login";

    /**
     * The class has no instance fields, so any instance, including those made by the public
     * constructor, behaves the same as this one.
     */
    private static Yodo1AccountHelper instance;

    /**
     * Public: the channel adapters create one by reflection.
     */
    public Yodo1AccountHelper() {
    }

    public static synchronized Yodo1AccountHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AccountHelper();
        }
        return instance;
    }

    public Yodo1OpsUser getUser() {
        return Yodo1OpsUser.getInstance();
    }

    /**
     * Success once the backend has signed the player in; Cancel when the channel login was
     * cancelled; Failed otherwise.
     */
    public void loginBeforePay(final Activity activity, String params, final Yodo1ResultCallback callback) {
        AccountAdapterBase accountAdapter = AccountPluginFactory.getInstance().getAccountAdapter();
        // The && means login is never called when no adapter is registered. started is false
        // either when there is no adapter or when login returns false.
        boolean started = accountAdapter != null && accountAdapter.login(activity, false, params, new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String token, String openid, String extra) {
                loginOps(activity, false, token, openid, extra, callback);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Channel failure code 1 maps to Cancel and every other code to Failed. For
                // example, code 1 gives Cancel and code 2 gives Failed.
                callback.onResult(code == 1 ? Yodo1ResultCallback.ResultCode.Cancel : Yodo1ResultCallback.ResultCode.Failed, msg);
            }
        });
        // This covers the case where the channel login never started, so the caller still receives
        // one answer.
        if (!started) {
            callback.onResult(Yodo1ResultCallback.ResultCode.Failed, "the channel has no login");
        }
    }

    /**
     * Signs in at the backend with the channel's token and openid. isChange: the channel signed
     * in on its own, with no login asked for.
     */
    public void loginOps(Activity activity, boolean isChange, String token, String openid, String extra) {
        // Passes a null callback, so the result shows only in Yodo1OpsUser and the analytics
        // adapters.
        loginOps(activity, isChange, token, openid, extra, null);
    }

    private void loginOps(Activity activity, boolean isChange, String token, final String openid, String extra, final Yodo1ResultCallback callback) {
        YLog.d(TAG, "loginOps isChange:" + isChange + " openid:" + openid);
        JSONObject body = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null extra or openid
            // leaves that key out of the body. A JSONException stops the chain, and the body is
            // sent with the fields set so far.
            body.put("channelCode", Yodo1Builder.getInstance().getChannelCode())
                    .put("appKey", Yodo1Builder.getInstance().getGameAppkey())
                    .put("token", token).put("openid", openid).put("extra", extra)
                    .put("deviceId", Yodo1GameUtils.getDeviceId(activity));
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        Yodo1HttpManage.getInstance().post(PATH_LOGIN, body, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
                Yodo1OpsUser opsUser = Yodo1OpsUser.getInstance();
                // optString gives "" when the backend omits a key, so yid and uid become empty
                // rather than null.
                opsUser.setYid(data.optString("yid"));
                User user = opsUser.getUser();
                user.setOpsUid(data.optString("uid"));
                // The player id is the channel's openid, not a value from the backend.
                user.setPlayerId(openid);
                user.setIsLogin(true);
                // The adapters are told only after the user is fully filled in, so each one sees
                // the final uid, player id and login flag.
                for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters().values()) {
                    adapter.login(user);
                }
                // The caller is answered last, after the shared state and analytics are updated.
                if (callback != null) {
                    callback.onResult(Yodo1ResultCallback.ResultCode.Success, "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure, the shared user is left unchanged, so an earlier sign-in stays as it
                // was.
                YLog.d(TAG, "loginOps failed: " + code + " " + msg);
                if (callback != null) {
                    callback.onResult(Yodo1ResultCallback.ResultCode.Failed, msg);
                }
            }
        });
    }
}
