package com.selrorex.onemms.util;

import com.selrorex.onemms.BugleApplication;

public final class DebugUtils {
    private DebugUtils() {
    }

    /** Debug menu items show only in a debuggable build. */
    public static boolean isDebugEnabled() {
        // This uses the same check as PrintlnLogUtil, BugleApplication.isDebugBuild().
        return BugleApplication.isDebugBuild();
    }
}
