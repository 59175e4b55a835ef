/*
 * Stand-in for the vivo ads SDK, an ad service that is not rebuilt here. It lets the project's
 * code run: only the types and members the project uses; loads answer ready and shows answer
 * shown and closed, through the listeners, on the main thread.
 */
package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One native ad: 1 a website ad, 2 an app ad; app status 0 not installed, 1 installed. The ad
 * has no images to fetch.
 */
public class NativeResponse {
    private final int adType;
    private final int appStatus;
    private final NativeAdListener listener;

    public NativeResponse(int adType, int appStatus, NativeAdListener listener) {
        this.adType = adType;
        this.appStatus = appStatus;
        this.listener = listener;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getTitle() {
        return adType == 1 ? "Visit the site" : "Get the app";
    }

    public String getDesc() {
        return "A native ad of type " + adType;
    }

    public String getAdMarkUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImgUrl() {
        return null;
    }

    public void bindLogoView(FrameLayout.LayoutParams layoutParams) {
    }

    /**
     * The ad is on screen once registered.
     */
    public void registerView(VivoNativeAdContainer container, View clickView) {
        listener.onAdShow(this);
    }
}
