package com.selrorex.onemms.util;

import android.os.Build;

/**
 * Android version checks.
 */
public class OsUtil {
    public static boolean isAtLeastJB() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isAtLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
