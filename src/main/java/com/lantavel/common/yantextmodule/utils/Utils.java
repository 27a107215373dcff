/*
 * Holds a process-wide debug flag that callers set once and later read back.
 */
package com.lantavel.common.yantextmodule.utils;

public class Utils {
    private static boolean sDebug = false;

    public static void setBuildType(boolean isDebug) {
        sDebug = isDebug;
    }

    public static boolean isDebugBuild() {
        return sDebug;
    }

}
