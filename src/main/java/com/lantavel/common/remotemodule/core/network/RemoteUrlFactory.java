package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * URLs of the content server's lists. Its base URL is a setting: the default preference
 * "remote_base_url" when set, else the manifest meta-data of the same name.
 */
public class RemoteUrlFactory {
    public static final String KEY_BASE_URL = "remote_base_url";
    /**
     * Null until init, and then getBaseUrl returns "".
     */
    private static Context sContext;

    /** Called once the application exists; the base URL is read through its context. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getBaseUrl() {
        String base = null;
        if (sContext != null) {
            // A set preference wins over the manifest; an empty preference counts as unset.
            base = PreferenceManager.getDefaultSharedPreferences(sContext).getString(KEY_BASE_URL, null);
            if (TextUtils.isEmpty(base)) {
                try {
                    ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(
                            sContext.getPackageName(), PackageManager.GET_META_DATA);
                    base = info.metaData == null ? null : info.metaData.getString(KEY_BASE_URL);
                } catch (PackageManager.NameNotFoundException e) {
                    base = null;
                }
            }
        }
        // With no setting at all the base is "", so every URL built here is a bare path.
        base = base == null ? "" : base;
        // Only one trailing slash is removed, so "x/" becomes "x" and paths starting with "/" do
        // not double it.
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** Page {@code page} (from 1) of {@code count} entries of the list the app id names. */
    public static String assembleGetThemeListUrl(String appId, int page, int count) {
        // appId is put in as given, without encoding.
        return getBaseUrl() + "/theme/list?app=" + appId + "&page=" + page + "&count=" + count;
    }

    /** The whole offer list of the app id. */
    public static String assembleGetAdsListUrl(String appId) {
        return getBaseUrl() + "/ads/list?app=" + appId;
    }

    public static String assembleGetAdsListUrl(String appId, int page, int count) {
        return assembleGetAdsListUrl(appId) + "&page=" + page + "&count=" + count;
    }
}
