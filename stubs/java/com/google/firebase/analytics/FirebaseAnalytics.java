package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (served only by Google's own repository): events go to the log
 * while collection is enabled.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;
    private boolean mEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * This only writes to the log, while Firebase uploads events.
     */
    public void logEvent(String name, Bundle params) {
        if (mEnabled) {
            Log.i(TAG, "event " + name + " " + params);
        }
    }
}
