/*
 * Sends the generic UI adapter's community, forum and exit requests to the vivo union SDK.
 * Outcomes go back through ChannelSDKCallback.onResult, where 1 marks success or confirmation and
 * 2 marks a cancelled exit.
 */
package com.drateno.sdk.ui;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;

public class UIAdapterVivo extends UIAdapterBase {

    @Override
    public void openCommunity(Activity activity, final ChannelSDKCallback callback) {
        YLog.d("ChannelAdaptervivo", "openCommunity");
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
        if(null != callback) {
            // Reports 1 right after asking for the forum jump, without waiting for any result from
            // the vivo SDK.
            callback.onResult(1, 0, "");
        }
    }

    @Override
    public boolean hasCommunity() {
        // Always true, so callers may offer the community entry that openCommunity serves.
        return true;
    }

    @Override
    public void openBBS(Activity activity) {
        YLog.d("ChannelAdaptervivo", "openBBS");
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
    }


    @Override
    public void exit(Activity activity, final ChannelSDKCallback callback) {
        // The result arrives later through this listener, not when exit returns.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {

            @Override
            public void onExitConfirm() {
                YLog.d("ChannelAdaptervivo", " exit,onExitConfirm.");
                if(null != callback) {
                    callback.onResult(1, 0,"");
                }
            }
            @Override
            public void onExitCancel() {
                YLog.d("ChannelAdaptervivo", " exit,onExitCancel");
                if(null != callback) {
                    // A null callback skips reporting in every branch here.
                    callback.onResult(2, 0,"");
                }
            }

        });
    }
}
