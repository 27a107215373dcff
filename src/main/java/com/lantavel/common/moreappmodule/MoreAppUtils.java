package com.lantavel.common.moreappmodule;

public class MoreAppUtils {
    /**
     * The module's debug output (list dump, error toasts) is off: no build sets it.
     */
    public static boolean isDebugBuild() {
        // This is a constant false, so every branch guarded by it is skipped.
        return false;
    }
}
