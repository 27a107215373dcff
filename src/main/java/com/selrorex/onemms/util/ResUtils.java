package com.selrorex.onemms.util;

import android.content.Context;

/**
 * Helpers for looking up other installed packages through their package context.
 */
public class ResUtils {

    public static boolean isPkgInstalled(Context ctx, String pkgName) {
        return getPkgContext(ctx, pkgName) != null;
    }

    /**
     * Any exception from createPackageContext, such as a missing package, yields null, and
     * isPkgInstalled reports false on that null.
     */
    public static Context getPkgContext(Context ctx, String pkgName) {
        Context pkgContext = null;
        try {
            pkgContext = ctx.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
        }
        return pkgContext;
    }
}
