/*
 * Static wrappers over android.util.Log at the info, debug, warn and error levels, all under one
 * tag.
 */
package com.tappx.ads;

import android.util.Log;

/**
 * Log output of the SDK, under one tag.
 */
public final class Logger {
    private static final String TAG = "Tappx";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String format, Object... args) {
        String message;
        try {
            // A bad format, such as %d given a string, throws; the raw format is then logged, so
            // the warning still appears.
            message = String.format(format, args);
        } catch (RuntimeException e) {
            message = format;
        }
        Log.w(TAG, message);
    }

    public static void logError(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
