/*
 * Holds one process-wide debug flag that setBuildType writes and isDebugBuild reads.
 */
package com.lantavel.common.artemojimodule.utils;

public class Utils {
    private static boolean sDebug = false;

    public static void setBuildType(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebugBuild() {
        return sDebug;
    }
}
