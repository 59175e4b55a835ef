/*
 * Sends JSON POSTs to the backend whose base URL comes from the basic config, and fetches images
 * by URL. Work runs on a shared cached thread pool, and every answer is posted back to the main
 * looper. post turns each outcome into one listener call: error_code 0 goes to onSuccess, any
 * other code or a failure to onFailure. initHttp must run after the basic config is loaded, or
 * paths are appended to "".
 */
package com.drateno.android.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YNetWorkUtils;
import com.drateno.android.sdk.kit.YPropertiesUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests to the ops backend at the basic config's server_url. Each request is a POST of a JSON
 * object; the reply is {"error_code":0,"error":"","data":{...}}. Requests run off the main
 * thread, and the listeners are called on the main looper.
 */
public class Yodo1HttpManage {
    private static final String TAG = "[Yodo1HttpManage] ";
    /**
     * Code for outcomes with no usable reply: no network, an exception, or a reply without
     * error_code.
     */
    public static final int NET_ERROR = -1;
    /**
     * 15 seconds, used for both connecting and reading.
     */
    private static final int TIMEOUT_MS = 15000;

    private static Yodo1HttpManage instance;

    /**
     * A cached pool makes threads as needed and reuses idle ones, so requests do not queue behind
     * one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Source of the what numbers: the first image request gets 1, the next 2, and so on.
     */
    private final AtomicInteger bitmapRequests = new AtomicInteger();
    private String serverUrl = "";

    private Yodo1HttpManage() {
    }

    public static synchronized Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    public void initHttp(Context context) {
        // Read once; a later change to the basic config is seen only if this runs again.
        serverUrl = YPropertiesUtils.getInstance().getBasicConfigValue("server_url");
    }

    public void post(final String path, final JSONObject body, final HttpYodo1Listener listener) {
        // Checked on the calling thread; without a network nothing is sent, and the listener still
        // gets onFailure on the main looper.
        if (!YNetWorkUtils.isNetworkAvailable()) {
            deliver(listener, NET_ERROR, "network unavailable", null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is appended as is; the paths used start with "/", so a base URL
                    // ending in "/" yields a double slash.
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        // The JSON text is sent as UTF-8 bytes, matching the charset in
                        // Content-Type.
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // getInputStream throws on an HTTP error status, so such replies end in the
                    // catch as NET_ERROR; text that is not a JSON object throws here too.
                    JSONObject reply = new JSONObject(read(connection.getInputStream()));
                    connection.disconnect();
                    JSONObject data = reply.optJSONObject("data");
                    // A reply without error_code counts as NET_ERROR; a missing data object
                    // becomes an empty one, so onSuccess never gets null data.
                    deliver(listener, reply.optInt("error_code", NET_ERROR), reply.optString("error"),
                            data == null ? new JSONObject() : data);
                } catch (Exception e) {
                    YLog.d(TAG + path, e);
                    // valueOf turns a null exception message into the text "null".
                    deliver(listener, NET_ERROR, String.valueOf(e.getMessage()), null);
                }
            }
        });
    }

    /**
     * Fetches and decodes an image.
     */
    public void getBitmap(final String url, final HttpBitmapListener listener) {
        // Taken on the calling thread before the work is queued, so numbers follow the order of
        // calls, not of completion.
        final int what = bitmapRequests.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream gives null for bytes that are not an image, which becomes
                        // the "not an image" error below.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    error = bitmap == null ? "not an image: " + url : null;
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                // Copied to finals so the main-thread runnable can read them.
                final Bitmap result = bitmap;
                final String failure = error;
                // Exactly one of onSuccess or onFailure runs, on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(what, result);
                        } else {
                            listener.onFailure(what, failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the stream to its end and decodes the bytes as UTF-8; try-with-resources closes it on
     * success and on error.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read gives -1 at the end; only the first count bytes of each read are kept.
            while ((count = input.read(buffer)) != -1) {
                text.write(buffer, 0, count);
            }
            return text.toString("UTF-8");
        }
    }

    private static void deliver(final HttpYodo1Listener listener, final int code, final String msg, final JSONObject data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only code 0 is success, so the status that onSuccess receives is always 0.
                if (code == 0) {
                    listener.onSuccess(code, msg, data);
                } else {
                    listener.onFailure(code, msg);
                }
            }
        });
    }
}
