/*
 * Shares text through ACTION_SEND. initShareAdapters records the packages whose activities accept
 * text/plain. share then sends straight to one of those packages or falls back to the system
 * chooser. The set changes only when initShareAdapters runs again, so an app installed afterwards
 * goes through the chooser until then.
 */
package com.drateno.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.drateno.android.sdk.kit.YLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Shares text with the installed apps that take it.
 */
public class Yodo1ShareAdapterFactory {
    private static final String TAG = "[Yodo1ShareAdapterFactory] ";

    private static Yodo1ShareAdapterFactory instance;

    private final Set<String> sharePackages = new HashSet<>();

    private Yodo1ShareAdapterFactory() {
    }

    public static synchronized Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    private static Intent textIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }

    public void initShareAdapters(Context context) {
        // Clearing the set first makes apps that were uninstalled since the last run drop out.
        sharePackages.clear();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(textIntent(), 0)) {
            sharePackages.add(info.activityInfo.packageName);
        }
        YLog.d(TAG, "share targets: " + sharePackages);
    }

    /**
     * Sends the text to the app whose package is platform when it is installed, else lets the
     * player choose.
     */
    public void share(Context context, String title, String content, String platform) {
        Intent intent = textIntent().putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content);
        // platform is matched as a package name. A null or unknown value falls through to the
        // chooser.
        if (sharePackages.contains(platform)) {
            intent.setPackage(platform);
        } else {
            intent = Intent.createChooser(intent, title);
        }
        // NEW_TASK lets a non-activity Context, such as the Application, start the activity. On
        // the chooser path the flag goes on the chooser intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
