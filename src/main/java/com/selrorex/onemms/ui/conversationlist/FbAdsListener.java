/*
 * Reports ad load errors, successful loads and clicks from the Facebook ads SDK as Umeng analytics
 * events, tagged with the ad type and common stats info. Each instance also tracks whether its
 * last load succeeded. The static helpers build the event maps and can be called without an
 * instance.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.selrorex.onemms.util.StatsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FbAdsListener implements AdListener {
    /**
     * True only after the latest callback was onAdLoaded; onError resets it, and a click leaves it
     * unchanged.
     */
    protected boolean mStatus = false;
    private Context mContext = null;
    private String mType = null;
    /**
     * Stays empty until setRefreshInterval is called, so load events leave out the refreshinterval
     * key.
     */
    private String mRefreshInterval = "";
    public FbAdsListener(Context context, String type) {
        mStatus = false;
        mContext = context;
        mType = type;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The numeric error code becomes a string because the event map holds only strings.
        onEventError(mContext, mType, "" + error.getErrorCode());
        mStatus = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        mStatus = true;

        onEventLoaded(mContext, mType, mRefreshInterval);
    }

    @Override
    public void onAdClicked(Ad ad) {
        onEventClicked(mContext, mType);
    }

    public boolean getStatus() {
        return mStatus;
    }

    public void setRefreshInterval(int secord) {
        // Stored as text, for example 30 becomes "30", so it goes straight into the event map.
        mRefreshInterval = "" + secord;
    }


    public static void onEventError(Context context, String type, String error) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("error", error);
        // A null or empty type is left out of the map rather than sent as a blank value.
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        StatsUtils.addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, "fb_ads_load_error", map);
    }

    public static void onEventLoaded(Context context, String type, String refreshInterval) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(refreshInterval)) {
            map.put("refreshinterval", refreshInterval);
        }
        StatsUtils.addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, "fb_ads_load_ok", map);
    }

    public static void onEventClicked(Context context, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(type)) {
           map.put("type", type);
        }
        StatsUtils.addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, "fb_ads_load_click", map);
    }
}
