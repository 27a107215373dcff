package com.adsbase.module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Spaces ad loads apart: the time of the last load is kept per key suffix in preferences, and a
 * new load is due once the interval has passed since it.
 */
public class AdLoadPolicy {
    private static final String PREFS_NAME = "ad_load_policy";
    private static final String KEY_LAST_LOAD = "last_load_time";

    private final SharedPreferences mPrefs;
    private final String mKey;
    private long mLoadInterval;

    public AdLoadPolicy(Context context, String suffix, int intervalMs) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mKey = KEY_LAST_LOAD + suffix;
        mLoadInterval = intervalMs;
    }

    public void setLoadInterval(int intervalMs) {
        mLoadInterval = intervalMs;
    }

    public boolean isNeedLoadAds() {
        // A key never written reads as 0, so the first check is due at once.
        long last = mPrefs.getLong(mKey, 0);
        long now = System.currentTimeMillis();
        // With a 60000 ms interval and the last load at 1000000, a load is due from 1060000 on. If
        // the clock is set back below the stored time, nothing is due until it passes that time
        // plus the interval.
        return now - last >= mLoadInterval;
    }

    public void setNewLoadTime() {
        // apply writes to disk in the background, but isNeedLoadAds sees the new time at once.
        mPrefs.edit().putLong(mKey, System.currentTimeMillis()).apply();
    }
}
