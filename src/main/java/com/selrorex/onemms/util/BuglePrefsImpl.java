/*
 * Base for a settings store. Each typed get or put first passes the key through validateKey, then
 * goes to the SharedPreferences file named by the subclass. The file is looked up on every call
 * rather than cached, so if getSharedPreferencesName gave a different name later, later calls
 * would use a different file.
 */
package com.selrorex.onemms.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the SharedPreferences file named by getSharedPreferencesName.
 */
public abstract class BuglePrefsImpl extends BuglePrefs {
    protected final Context mContext;

    public BuglePrefsImpl(final Context context) {
        mContext = context;
    }

    /** Every key read or written passes here; subclasses check that it belongs to their file. */
    protected void validateKey(final String key) {
        // A null key fails here with IllegalStateException before any preference access.
        Assert.notNull(key);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(getSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        validateKey(key);
        return prefs().getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        validateKey(key);
        return prefs().getInt(key, defaultValue);
    }

    @Override
    public long getLong(final String key, final long defaultValue) {
        validateKey(key);
        return prefs().getLong(key, defaultValue);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        validateKey(key);
        return prefs().getString(key, defaultValue);
    }

    @Override
    public void putBoolean(final String key, final boolean value) {
        validateKey(key);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value even while the file write is still pending.
        prefs().edit().putBoolean(key, value).apply();
    }
}
