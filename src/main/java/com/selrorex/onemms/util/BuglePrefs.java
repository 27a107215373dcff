package com.selrorex.onemms.util;

import com.selrorex.onemms.Factory;

/**
 * Settings of the app, read by key or by the resource id of the key.
 */
public abstract class BuglePrefs {

    /** The app-wide settings (file "bugle"). */
    public static BuglePrefs getApplicationPrefs() {
        return Factory.get().getApplicationPrefs();
    }

    /**
     * This is the name of the SharedPreferences file. BuglePrefsImpl reads and writes every key in
     * it.
     */
    public abstract String getSharedPreferencesName();

    public abstract void onUpgrade(int oldVersion, int newVersion);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract long getLong(String key, long defaultValue);

    public abstract String getString(String key, String defaultValue);

    /**
     * putBoolean is the only writer declared here. The other types can only be read through this
     * class.
     */
    public abstract void putBoolean(String key, boolean value);

    /** The key string of a key resource id. */
    public abstract String getPrefKey(int keyResId);

    /** The default registered for a key resource id, or null. */
    public abstract Object getDefaultValue(int keyResId);

    public abstract boolean getBoolean(int keyResId);

    public abstract int getInt(int keyResId);

    public abstract long getLong(int keyResId);

    public abstract String getString(int keyResId);
}
