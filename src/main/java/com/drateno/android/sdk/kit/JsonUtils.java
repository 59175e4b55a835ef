/*
 * Tells whether a string holds the text of a JSON object or array, by letting JSONTokener read its
 * first value and checking that value's type.
 */
package com.drateno.android.sdk.kit;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    /**
     * true for the text of a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // nextValue reads only the first value, so text after a complete object is not
            // checked; a bare string or number parses but fails the type check below.
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }
}
