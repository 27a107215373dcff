package com.selrorex.onemms.util;

import com.selrorex.onemms.Factory;

/**
 * Interface to retrieve bugle specific gservices.
 */
public abstract class BugleGservices {
    // The prefix that is used for all bugle gservices
    static final String BUGLE_GSERVICES_PREFIX = "bugle_";

    /**
     * The instance comes from the Factory, not from this class.
     */
    public static BugleGservices get() {
        return Factory.get().getBugleGservices();
    }

    public abstract void registerForChanges(Runnable listener);
    /**
     * Every getter takes the value to use when the key has no setting.
     */
    public abstract boolean getBoolean(final String key, boolean defValue);
    public abstract float getFloat(final String key, float defValue);
    public abstract int getInt(final String key, int defValue);
    public abstract long getLong(final String key, long defValue);

    public abstract String getString(final String key, String defValue);
}
