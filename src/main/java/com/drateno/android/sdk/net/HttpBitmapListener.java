package com.drateno.android.sdk.net;

import android.graphics.Bitmap;

/**
 * Answer of an image request, on the main thread; what is the request's number.
 */
public interface HttpBitmapListener {
    void onSuccess(int what, Bitmap response);

    void onFailure(int what, String error);
}
