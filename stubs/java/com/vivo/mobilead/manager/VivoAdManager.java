/*
 * Stand-in for the vivo ads SDK, an ad service that is not rebuilt here. It lets the project's
 * code run: only the types and members the project uses; loads answer ready and shows answer
 * shown and closed, through the listeners, on the main thread.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    private String mediaId;

    /** Not null: init fails with this error (no network, say); a test may set it. */
    public static VivoAdError initError;

    public static VivoAdManager getInstance() {
        return instance;
    }

    /**
     * Succeeds for a config with a media id.
     */
    public void init(Application application, VAdConfig config, VInitCallback callback) {
        if (initError != null) {
            callback.failed(initError);
            return;
        }
        if (config.getMediaId() == null || config.getMediaId().isEmpty()) {
            callback.failed(new VivoAdError(402, "media id is empty"));
            return;
        }
        mediaId = config.getMediaId();
        callback.suceess();
    }

    /** The media id the SDK was started with, for tests. */
    public String getMediaId() {
        return mediaId;
    }
}
