/*
 * Builds Firebase Analytics events for theme, wallpaper and emoji-plugin clicks, the install
 * referrer, zero-ads fetch/show/click, activity opens and null conversation id diagnostics. Each
 * post method fills a fresh Bundle with its own string parameters. It then calls
 * addCommonStatsInfo to append the user-day count and country, and finally pushEvent to log the
 * bundle under the event name. Zero-ads event names are built at call time from a fixed prefix
 * plus the caller's position string. Every member is static and no mutable state is shared between
 * calls.
 */
package com.selrorex.onemms.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrorex.onemms.BugleApplication;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.utilsmodule.AppUtils;

public class FirebaseEventUtils {
    private static final String EVENT_THEME_CLICK = "theme_list_click";
    private static final String EVENT_WALLPAPER_CLICK = "wallpaper_list_click";
    private static final String EVENT_CUSTOM_BUBBLE_COLOR_CLICK = "custom_bubble_color_click";
    private static final String EVENT_EMOJI_PLUGIN_CLICK = "emoji_plugin_click";
    private static final String EVENT_INSTALL_REFERRER = "install_referer";

    /**
     * Each prefix is joined with the position argument, so "zero_ads_show_" plus "convlist" logs
     * the event "zero_ads_show_convlist".
     */
    private static final String EVENT_ZERO_FETCH_ADS_PREFIX = "zero_fetch_ads_";
    private static final String EVENT_ZERO_ADS_SHOW_PREFIX = "zero_ads_show_";
    private static final String EVENT_ZERO_ADS_CLICK_PREFIX = "zero_ads_click_";

    private static final String EVENT_OPEN_ACTIVITY = "open_activity";
    private static final String EVENT_CONV_ID_NULL = "conv_id_null";

    private static final String KEY_PKG = "pkg";
    private static final String KEY_DST_PKG = "dst_pkg";
    private static final String KEY_LAUNCH_PKG = "launch_pkg";
    private static final String KEY_INSTALL_PKG = "install_pkg";
    private static final String KEY_COLOR = "color";
    private static final String KEY_USER_DAY = "newusedays";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_FETCH_TIME = "fetch_time";
    private static final String KEY_LABEL = "label";

    private static final String KEY_RET = "ret";

    //onemms zero
    public static final String EVENT_ZERO_CONV_LIST = "convlist";

    public static void postWallpaperListClickEvent(final String pkg) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PKG, pkg);
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_WALLPAPER_CLICK);
    }

    public static void postThemeListClickEvent(final String pkg, final String dstPkg,
            final String launchPkg) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PKG, pkg);
        // Destination and launch packages are left out when null or empty, so the event may carry
        // only pkg plus the common info.
        if (dstPkg != null && !TextUtils.isEmpty(dstPkg)) {
            bundle.putString(KEY_DST_PKG, dstPkg);
        }
        if (launchPkg != null && !TextUtils.isEmpty(launchPkg)) {
            bundle.putString(KEY_LAUNCH_PKG, launchPkg);
        }
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_THEME_CLICK);
    }

    public static void postEmojiPluginClickEvent(final String pkg, final String dstPkg,
            final String launchPkg) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PKG, pkg);
        if (dstPkg != null && !TextUtils.isEmpty(dstPkg)) {
            bundle.putString(KEY_DST_PKG, dstPkg);
        }
        if (launchPkg != null && !TextUtils.isEmpty(launchPkg)) {
            bundle.putString(KEY_LAUNCH_PKG, launchPkg);
        }
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_EMOJI_PLUGIN_CLICK);
    }

    public static void postInstallReferer(final String referer) {
        Context context = BugleApplication.getAppContext();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_INSTALL_PKG, referer);
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_INSTALL_REFERRER);

    }

    public static void postZeroFetchAdsEvent(final Context context, final String position,
            final ZeroAdsInfo zeroAdsInfo, final long fetchTime) {
        // The raw duration is bucketed into whole seconds capped at 10, which keeps the fetch_time
        // values to a small fixed set.
        String convertFetchStatsTime = convertFetchStatsTime(fetchTime);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FETCH_TIME, convertFetchStatsTime);
        // A null ZeroAdsInfo leaves only fetch_time and the common info. Otherwise ret holds
        // mNeedShow as "true" or "false", and pkg is added only when the ads package is non-empty.
        if (zeroAdsInfo != null) {
            bundle.putString(KEY_RET, Boolean.toString(zeroAdsInfo.mNeedShow));
            if (!TextUtils.isEmpty(zeroAdsInfo.mAdsPkg)) {
                bundle.putString(KEY_PKG, zeroAdsInfo.mAdsPkg);
            }
        }
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_ZERO_FETCH_ADS_PREFIX + position);
    }

    public static void postZeroAdsDlgShowEvent(final Context context, final String position,
            final ZeroAdsInfo zeroAdsInfo) {
        Bundle bundle = new Bundle();
        // With a null ZeroAdsInfo or an empty package, the show event carries only the common
        // info.
        if (zeroAdsInfo != null) {
            if (!TextUtils.isEmpty(zeroAdsInfo.mAdsPkg)) {
                bundle.putString(KEY_PKG, zeroAdsInfo.mAdsPkg);
            }
        }
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_ZERO_ADS_SHOW_PREFIX + position);
    }

    public static void postZeroAdsDlgClickEvent(final Context context, final String position,
            final ZeroAdsInfo zeroAdsInfo, final String adsLabel) {
        Bundle bundle = new Bundle();
        if (zeroAdsInfo != null) {
            if (!TextUtils.isEmpty(zeroAdsInfo.mAdsPkg)) {
                bundle.putString(KEY_PKG, zeroAdsInfo.mAdsPkg);
            }
        }
        // The label is stored as given, even when it is null.
        bundle.putString(KEY_LABEL, adsLabel);
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_ZERO_ADS_CLICK_PREFIX + position);
    }


    public static void postOpenActivityEvent(final Context context, final String label) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LABEL, label);
        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_OPEN_ACTIVITY);
    }

    public static void postConvIdNullEvent(final Context context, final String launchIntentId,
            final boolean isDestory, final int cursorPosition, final int cursorSize) {
        Bundle bundle = new Bundle();

        // A null or empty intent id is stored as the literal string "null", so the intentid
        // parameter is always present.
        if (TextUtils.isEmpty(launchIntentId)) {
            bundle.putString("intentid", "null");
        } else {
            bundle.putString("intentid", launchIntentId);
        }

        if (isDestory) {
            bundle.putString("destroy", "true");
        } else {
            bundle.putString("destroy", "false");
        }

        // Cursor position and size are sent as decimal strings, matching the string-typed
        // parameters used everywhere else.
        bundle.putString("dataindex", "" + cursorPosition);
        bundle.putString("datasize", "" + cursorSize);

        addCommonStatsInfo(bundle);
        pushEvent(bundle, EVENT_CONV_ID_NULL);
    }

    /**
     * Appends newusedays, as a decimal string, and country from AppUtils to the bundle. A null
     * bundle is ignored, so callers need not check for it.
     */
    public static void addCommonStatsInfo(Bundle bundle) {
        if (bundle != null) {
            Context context = BugleApplication.getAppContext();
            int userDay = AppUtils
                    .getUserDay(context, BugleApplication.getAppContext().getPackageName());
            bundle.putString(KEY_USER_DAY, "" + userDay);
            String country = AppUtils.getCountry(context);
            bundle.putString(KEY_COUNTRY, country);
        }
    }

    /**
     * Negative input returns "-1". Otherwise integer division by 1000 truncates to seconds, and
     * anything at or above 10 returns "10". For example, 999 gives "0", 2500 gives "2" and 15000
     * gives "10".
     */
    public static String convertFetchStatsTime(final long millSeconds) {
        String convertTime;
        if (millSeconds < 0) {
            convertTime = "-1";
        } else {
            int seconds = (int) (millSeconds / 1000);
            if (seconds >= 10) {
                seconds = 10;
            }
            convertTime = "" + seconds;
        }
        return convertTime;
    }

    /**
     * Gets the Analytics instance from the application context and turns collection on before each
     * log, so events are recorded even if collection was switched off earlier.
     */
    public static void pushEvent(Bundle bundle, String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics
                .getInstance(BugleApplication.getAppContext());
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }
}
