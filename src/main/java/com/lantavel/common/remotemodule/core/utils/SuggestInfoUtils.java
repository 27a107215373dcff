package com.lantavel.common.remotemodule.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Install sources and the store. An install source is a store link
 * "market://details?id=PKG[&referrer=...]"; a bare package name also serves as one.
 */
public class SuggestInfoUtils {
    private static final String TAG = "SuggestInfoUtils";
    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String KEY_ID = "id=";

    /** The package an install source names; anything that is no store link comes back unchanged. */
    public static String getPkgNameFromInstallSource(String installSource) {
        if (installSource == null) {
            return null;
        }
        int start = installSource.indexOf(KEY_ID);
        // Both a '?' and "id=" are needed for the text to count as a store link.
        if (installSource.indexOf('?') < 0 || start < 0) {
            return installSource;
        }
        start += KEY_ID.length();
        int end = installSource.indexOf('&', start);
        return end < 0 ? installSource.substring(start) : installSource.substring(start, end);
    }

    /** Store link of the package, with the app and the place it was offered from as referrer. */
    public static String assembleInstallSource(String pkgName, String fromPkg, String eventId) {
        // The referrer is one encoded parameter, so its own '&' does not split the store link.
        String source = MARKET_DETAILS + pkgName;
        if (!TextUtils.isEmpty(fromPkg) || !TextUtils.isEmpty(eventId)) {
            source += "&referrer=" + Uri.encode("utm_source=" + fromPkg + "&utm_campaign=" + eventId);
        }
        return source;
    }

    /**
     * An empty name is reported as not installed without asking the package manager.
     */
    public static boolean isApkInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the store page of a package or install source. */
    public static void goToInstallApk(Context context, String pkgOrSource, String fromPkg, String sourceId) {
        if (TextUtils.isEmpty(pkgOrSource)) {
            return;
        }
        String pkg = getPkgNameFromInstallSource(pkgOrSource);
        // Only a bare package name gets a referrer built; a full store link is opened as given.
        installApk(context, pkg.equals(pkgOrSource) ? assembleInstallSource(pkg, fromPkg, sourceId) : pkgOrSource);
    }

    public static void installApk(Context context, String installSource) {
        openStore(context, installSource);
    }

    public static void goToRateApk(Context context, String installSource) {
        openStore(context, installSource);
    }

    private static void openStore(Context context, String installSource) {
        if (TextUtils.isEmpty(installSource)) {
            return;
        }
        // A bare package name is turned into a store link first.
        String link = installSource.equals(getPkgNameFromInstallSource(installSource))
                ? MARKET_DETAILS + installSource : installSource;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "no store for " + link, e);
        }
    }
}
