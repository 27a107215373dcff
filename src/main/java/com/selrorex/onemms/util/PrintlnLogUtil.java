package com.selrorex.onemms.util;

import com.selrorex.onemms.BugleApplication;

/**
 * Trace lines of the start-up and list timing; written only in a debug build.
 */
public final class PrintlnLogUtil {
    private PrintlnLogUtil() {
    }

    public static void i(final String tag, final String msg) {
        // In a release build the line is dropped whatever the tag's log level.
        if (BugleApplication.isDebugBuild()) {
            LogUtil.i(tag, msg);
        }
    }
}
