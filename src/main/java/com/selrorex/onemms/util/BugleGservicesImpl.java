/*
 * Reads typed tunable values from one private SharedPreferences file, giving the caller's default
 * when a key has no entry, and tells callers of changes. registerForChanges wraps each Runnable in
 * a preference listener and keeps that listener in a list for the object's lifetime, so it goes on
 * firing.
 */
package com.selrorex.onemms.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Tunable values kept in the "bugle_gservices" preferences file; a key with no entry gives the
 * caller's default.
 */
public class BugleGservicesImpl extends BugleGservices {
    private final SharedPreferences mPrefs;
    // Held here because SharedPreferences keeps its listeners only weakly.
    private final ArrayList<SharedPreferences.OnSharedPreferenceChangeListener> mListeners =
            new ArrayList<SharedPreferences.OnSharedPreferenceChangeListener>();

    public BugleGservicesImpl(final Context context) {
        mPrefs = context.getSharedPreferences("bugle_gservices", Context.MODE_PRIVATE);
    }

    @Override
    public void registerForChanges(final Runnable listener) {
        // Any change to any key in the file runs the Runnable. The changed key is not passed on.
        final SharedPreferences.OnSharedPreferenceChangeListener l =
                new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                        listener.run();
                    }
                };
        // Adding to mListeners before registering keeps a strong reference; without it the weakly
        // held listener could be collected and stop firing unnoticed. Registering the same
        // Runnable twice makes two listeners, so it runs twice per change.
        mListeners.add(l);
        mPrefs.registerOnSharedPreferenceChangeListener(l);
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        // As with every SharedPreferences getter, a value stored under this key with another type
        // throws ClassCastException instead of returning the default.
        return mPrefs.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(final String key, final float defValue) {
        return mPrefs.getFloat(key, defValue);
    }

    @Override
    public int getInt(final String key, final int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    @Override
    public long getLong(final String key, final long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    @Override
    public String getString(final String key, final String defValue) {
        return mPrefs.getString(key, defValue);
    }
}
