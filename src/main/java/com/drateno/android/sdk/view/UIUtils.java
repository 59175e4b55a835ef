/*
 * Shows a non-cancelable spinner dialog for an activity and hides it again, with one tracked
 * dialog per activity in a static map.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One loading dialog per activity, shown while a payment runs.
 */
public class UIUtils {
    private static final Map<Activity, Dialog> loadingDialogs = new WeakHashMap<>();

    public static void showLoadingDialog(Activity activity) {
        // A finishing activity gets no dialog, and a second show while one is tracked does
        // nothing, so a single hide matches any number of shows.
        if (activity.isFinishing() || loadingDialogs.containsKey(activity)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
        loadingDialogs.put(activity, dialog);
    }

    public static void hideLoadingDialog(Activity activity) {
        // Removing first means a second hide, or a hide with no show, finds null and does nothing.
        Dialog dialog = loadingDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
