// Stand-in for Crashlytics' crash reporting, which no registry serves: a logged exception is
// written to the log instead of being sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
