/*
 * Stand-in for the vivo ads SDK, an ad service that is not rebuilt here. It lets the project's
 * code run: only the types and members the project uses; loads answer ready and shows answer
 * shown and closed, through the listeners, on the main thread.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
