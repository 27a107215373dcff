/*
 * Thin pass-through to android.util.Log, so callers log and check levels through one class. Each
 * method forwards its tag and message unchanged.
 */
package com.selrorex.onemms.util;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public final class LogUtil {
    public static final int VERBOSE = Log.VERBOSE;

    private LogUtil() {
    }

    public static boolean isLoggable(final String tag, final int level) {
        return Log.isLoggable(tag, level);
    }

    public static void v(final String tag, final String msg) {
        Log.v(tag, msg);
    }

    public static void i(final String tag, final String msg) {
        Log.i(tag, msg);
    }

    public static void e(final String tag, final String msg) {
        Log.e(tag, msg);
    }
}
