package com.drateno.android.sdk.net;

import org.json.JSONObject;

/**
 * Answer of the ops backend, on the main thread.
 */
public interface HttpYodo1Listener {

    /**
     * error_code 0: status is that code, desc the reply's error text, data its data object.
     */
    void onSuccess(int status, String desc, JSONObject data);

    /**
     * code is the reply's error_code, or Yodo1HttpManage.NET_ERROR when no reply came.
     */
    void onFailure(int code, String msg);
}
