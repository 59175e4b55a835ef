/*
 * Writes SDK messages to logcat under one fixed tag, with the caller's tag placed in front of the
 * message. Two static switches gate all output, and either one on lets messages through; every
 * public d, i and e method hands its level, tag, message and throwable to print.
 */
package com.drateno.android.sdk.kit;

import android.util.Log;

/**
 * SDK log. Nothing is written until debug mode or logging is switched on.
 */
public class YLog {
    private static final String TAG = "[drateno-games-sdk]";

    /**
     * Process-wide flags; a setter takes effect on the next print call.
     */
    private static boolean debugMode = false;
    private static boolean onLog = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setOnLog(boolean log) {
        onLog = log;
    }

    public static boolean isOnDebug() {
        return debugMode;
    }

    public static boolean isOnLog() {
        return onLog;
    }

    public static void d(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, Throwable tr) {
        print(Log.DEBUG, tag, null, tr);
    }

    public static void i(String msg) {
        print(Log.INFO, null, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, Throwable tr) {
        print(Log.INFO, tag, null, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void e(String msg) {
        print(Log.ERROR, null, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        print(Log.ERROR, tag, null, tr);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // Checked once here, so while both flags are off no message text is built.
        if (!debugMode && !onLog) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Example: tag "[YAppUtils] " and msg "x" give "[YAppUtils]  x"; a null tag or message is
        // left out.
        if (tag != null) {
            text.append(tag).append(' ');
        }
        if (msg != null) {
            text.append(msg);
        }
        if (tr != null) {
            // The stack trace goes on its own line after the message.
            text.append('\n').append(Log.getStackTraceString(tr));
        }
        // println takes the priority as given, so one path serves DEBUG, INFO and ERROR.
        Log.println(priority, TAG, text.toString());
    }
}
