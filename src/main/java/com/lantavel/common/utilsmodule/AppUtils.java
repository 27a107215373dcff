/*
 * Static helpers over the Android Context that read package and device facts and start activities.
 * Lookup failures become a default value, and failed starts become a log entry or a false return,
 * instead of an exception.
 */
package com.lantavel.common.utilsmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class AppUtils {
    private static final String TAG = "AppUtils";
    private static final long DAY_MS = 24L * 3600 * 1000;

    /** Whole days since the package was first installed; 0 on the install day or when unknown. */
    public static int getUserDay(Context context, String pkg) {
        try {
            long installed = context.getPackageManager().getPackageInfo(pkg, 0).firstInstallTime;
            // Integer division floors the result: 47 hours after install gives 1.
            return (int) ((System.currentTimeMillis() - installed) / DAY_MS);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The SIM's country, else the locale's. */
    public static String getCountry(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null telephony service and an empty SIM country both fall back to the default locale's
        // country.
        String country = tel != null ? tel.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Lower-cased with the fixed US locale, so the result does not depend on the device
        // language; for example "US" gives "us".
        return country.toLowerCase(Locale.US);
    }

    /** "com.example.app" gives "app". */
    public static String getLastPkgName(String pkg) {
        // With no dot, lastIndexOf gives -1, so the whole string comes back.
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public static String getValueFromMetaData(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A value of any type is turned into a string, so integer meta-data 5 returns "5". A
            // missing key or missing meta-data gives def.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        return def;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            // Catches every exception, for example an ActivityNotFoundException when nothing
            // handles the intent, and only logs it.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "cannot start " + intent, e);
        }
    }

    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            // True only when startActivityForResult returned without throwing.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "cannot start " + intent, e);
            return false;
        }
    }
}
