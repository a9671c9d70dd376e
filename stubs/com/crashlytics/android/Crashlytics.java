/*
 * Stand-in for Crashlytics crash reporting, which is not served by any registry here. It sends
 * what the app reports to the Android log under the tag "Crashlytics" instead of a server.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Reported: " + throwable.getMessage(), throwable);
    }
}
