/*
 * Decides when the conversation list should load or refresh two kinds of ads, tagged "fb" and
 * "admob", by comparing time elapsed since a stored load time against millisecond intervals. init
 * reads remote config values given in minutes, then reads saved load and click times from default
 * SharedPreferences under keys carrying a caller-given suffix. A recorded click lengthens the show
 * interval until it is older than the after-click interval, at which point init clears it. The
 * check methods compare elapsed time, and two of them stamp and save a new load time when they
 * return true.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrorex.onemms.util.StatsUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdsRefreshControl {
    private static final String KEY_ADS_LOADTIME = "pref_key_ads_loadtime";
    private static final String KEY_ADS_CLICKTIME = "pref_key_ads_clicktime";
    private static final String KEY_ADMOB_ADS_LOADTIME = "pref_key_admob_ads_loadtime";
    private static final String KEY_ADMOB_ADS_CLICKTIME = "pref_key_admob_ads_clicktime";
    private static final int SEC = 1000;
    private static final int MIN = 60 * SEC;
    private static final int HOUR = 60 * MIN;
    private static final int DAY = 24 * HOUR;
    /**
     * Defaults in milliseconds; getOnlineFbConfig replaces any of them with a remote value in
     * minutes.
     */
    private int mRefreshAdsInterval = 2 * MIN;
    private int mShowAdsInterval = HOUR;
    private int mAfterClickAdsInterval = 8 * HOUR;
    private int mAdmobShowAdsInterval = MIN;
    private int mAdmobAfterClickAdsInterval = 24 * HOUR;
    private long mStartLoad = 0;
    private long mAdmobStartLoad = 0;
    private WeakReference<Context> mContext = null;
    /**
     * Multiplies every threshold in the check methods; nothing here changes it from 1.
     */
    private int mGodNum = 1;
    /**
     * Empty until init runs, so keys such as "pref_key_ads_loadtime_" are used before it; distinct
     * suffixes keep separate stored times.
     */
    private String mKeySuffix = "";

    public AdsRefreshControl(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    private String getKey(String key) {
        return key + "_" + mKeySuffix;
    }

    /**
     * Must run before the checks, since the suffix it sets is part of every stored key; the remote
     * config is read first so the after-click interval compared below is already the remote one.
     */
    public void init(String suffix) {
        mKeySuffix = suffix;
        getOnlineFbConfig();
        if (mContext != null && mContext.get() != null) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(mContext.get());
            mStartLoad = sp.getLong(getKey(KEY_ADS_LOADTIME), mStartLoad);
            long click = sp.getLong(getKey(KEY_ADS_CLICKTIME), 0);
            // Staleness is measured from the saved load time, not from now. Example: with 8 hours
            // after-click, a click 10 hours before the last load is cleared to 0 and the show
            // interval becomes the remote value or 12 hours; a click 3 hours before keeps 8 hours.
            if (click > 0
                    && Math.abs(mStartLoad - click) > mAfterClickAdsInterval) {
                saveAdsClickTime(0, getKey(KEY_ADS_CLICKTIME));
                String v = getOnlineKeyValue(mContext.get(),
                        "fb_convlist_showads_interval");
                if (!TextUtils.isEmpty(v) && v.length() > 0) {
                    // A non-numeric value parses to 0, giving a zero interval that any elapsed
                    // time passes.
                    mShowAdsInterval = getIntId(v) * MIN;
                } else {
                    mShowAdsInterval = 12 * HOUR;
                }
                onEventFetchAds(mContext.get(), "fb", "open");
            } else if (click > 0) {
                mShowAdsInterval = mAfterClickAdsInterval;
                onEventFetchAds(mContext.get(), "fb", "close");
            } else {
                onEventFetchAds(mContext.get(), "fb", "close");
            }
            mAdmobStartLoad = sp.getLong(getKey(KEY_ADMOB_ADS_LOADTIME),
                    mAdmobStartLoad);
            long admobclick = sp.getLong(getKey(KEY_ADMOB_ADS_CLICKTIME), 0);
            // Same staleness rule as above, but a stale admob click resets to a fixed one minute
            // instead of a remote value.
            if (admobclick > 0
                    && Math.abs(mAdmobStartLoad - admobclick) > mAdmobAfterClickAdsInterval) {
                saveAdsClickTime(0, getKey(KEY_ADMOB_ADS_CLICKTIME));
                mAdmobShowAdsInterval = MIN;
                onEventFetchAds(mContext.get(), "admob", "open");
            } else if (admobclick > 0) {
                mAdmobShowAdsInterval = mAdmobAfterClickAdsInterval;
                onEventFetchAds(mContext.get(), "admob", "close");
            } else {
                onEventFetchAds(mContext.get(), "admob", "close");
            }
        }
    }

    /**
     * When true, now becomes the admob load time and is saved, so a repeat call within the
     * interval returns false.
     */
    public boolean isNeedLoadAdmobAds() {
        boolean isNeed = false;
        if (Math.abs(System.currentTimeMillis() - mAdmobStartLoad) > mAdmobShowAdsInterval
                * mGodNum) {
            isNeed = true;
            mAdmobStartLoad = System.currentTimeMillis();
            saveAdsLoadTime(mAdmobStartLoad, getKey(KEY_ADMOB_ADS_LOADTIME));
        }
        return isNeed;
    }

    /**
     * Does not update anything; the fb load time advances only through isNeedRefresh or
     * setLoadTime.
     */
    public boolean isNeedLoadAds() {
        return Math.abs(System.currentTimeMillis() - mStartLoad) > mShowAdsInterval
                * mGodNum;
    }

    /**
     * Shares mStartLoad with isNeedLoadAds, so a true result here also restarts the window that
     * isNeedLoadAds measures.
     */
    public boolean isNeedRefresh() {
        boolean isNeed = false;
        if (Math.abs(System.currentTimeMillis() - mStartLoad) > mRefreshAdsInterval
                * mGodNum) {
            isNeed = true;
            mStartLoad = System.currentTimeMillis();
            saveAdsLoadTime(mStartLoad, getKey(KEY_ADS_LOADTIME));
        }
        return isNeed;
    }

    private void saveAdsLoadTime(long t, String key) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext.get());
        // commit writes to storage synchronously before returning.
        sp.edit().putLong(key, t).commit();
    }

    private void saveAdsClickTime(long t, String key) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext.get());
        sp.edit().putLong(key, t).commit();
    }

    /**
     * A missing or empty remote value leaves the current interval unchanged.
     */
    public void getOnlineFbConfig() {
        if (mContext != null && mContext.get() != null) {
            Context c = mContext.get();
            String v = getOnlineKeyValue(c, "fb_convlist_clickads_interval");
            if (!TextUtils.isEmpty(v) && v.length() > 0) {
                mAfterClickAdsInterval = getIntId(v) * MIN;
            }
            v = getOnlineKeyValue(c, "fb_convlist_clickads_admob_interval");
            if (!TextUtils.isEmpty(v) && v.length() > 0) {
                mAdmobAfterClickAdsInterval = getIntId(v) * MIN;
            }
            v = getOnlineKeyValue(c, "fb_convlist_refresh_interval");
            if (!TextUtils.isEmpty(v) && v.length() > 0) {
                mRefreshAdsInterval = getIntId(v) * MIN;
            }
            v = getOnlineKeyValue(c, "fb_convlist_showads_interval");
            if (!TextUtils.isEmpty(v) && v.length() > 0) {
                mShowAdsInterval = getIntId(v) * MIN;
            }
            v = getOnlineKeyValue(c, "fb_convlist_showads_admob_interval");
            if (!TextUtils.isEmpty(v) && v.length() > 0) {
                mAdmobShowAdsInterval = getIntId(v) * MIN;
            }
        }
    }

    /**
     * Any parse failure, such as surrounding spaces or a decimal, yields 0.
     */
    private int getIntId(String v) {
        int id = 0;
        try {
            id = Integer.parseInt(v);
        } catch (Exception e) {
        }
        return id;
    }

    public void setLoadTime() {
        mStartLoad = System.currentTimeMillis();
        saveAdsLoadTime(mStartLoad, getKey(KEY_ADS_LOADTIME));
    }

    /**
     * Lengthens the show interval for the running instance and saves the click time that a later
     * init checks for staleness.
     */
    public void setNewLoadtime() {
        mShowAdsInterval = mAfterClickAdsInterval;
        saveAdsClickTime(System.currentTimeMillis(), getKey(KEY_ADS_CLICKTIME));
    }

    /**
     * Admob counterpart of setNewLoadtime, using the admob after-click interval and click key.
     */
    public void setAdmobNewLoadtime() {
        mAdmobShowAdsInterval = mAdmobAfterClickAdsInterval;
        saveAdsClickTime(System.currentTimeMillis(),
                getKey(KEY_ADMOB_ADS_CLICKTIME));
    }

    /**
     * 统计 关闭、打开广告
     */
    public static void onEventFetchAds(Context c, String type, String status) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Empty or null type or status is left out of the event map.
        if (!TextUtils.isEmpty(status)) {
            map.put("status", "" + status);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", "" + type);
        }
        StatsUtils.addCommonStatsInfo(map);
        // Both ad types report under one event id; the "type" entry tells them apart.
        MobclickAgent.onEvent(c, "fb_ads_fetchads_info", map);
    }

    private static String getOnlineKeyValue(Context context, String key) {
        // Reads a Umeng online config parameter; callers treat an empty result as absent.
        String v = MobclickAgent.getConfigParams(context, key);
        return v;
    }
}
