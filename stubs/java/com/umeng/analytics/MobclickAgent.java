package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Umeng analytics SDK (its old online-config API, not served by any registry).
 * Events go to the log; no online config is fetched, so every parameter is unset (null) and the
 * callers' defaults apply.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static String getConfigParams(Context context, String key) {
        return null;
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * This is empty, while Umeng counts sessions from these calls.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
