/*
 * Wraps a single AdMob banner in a LinearLayout row. Callers set the ad unit id and an
 * AdsCallback, then call loadAd, which replaces any earlier AdView, attaches a shared listener and
 * requests an ad. The listener adds the banner as the first child only after it has loaded. It
 * forwards load, failure, open and close events to the callback and logs them through
 * AdsEventLogger. Opening or closing the ad calls release, which clears the callback and destroys
 * the banner, so showing another ad needs a new callback and another loadAd.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import unnamed.AdsCallback;
import unnamed.AdViewListener;
import unnamed.AdsEventLogger;

/**
 * 列表 banner 广告
 */
public class AbBannerAdsView extends LinearLayout {

    private String adUnitId = "";
    private AdsCallback adsListener;
    private AdViewListener adListener = null;
    private int adSizeWidth = 0;
    private int adSizeHeight = 0;
    /**
     * -1 means unset, and getChildGravity turns it into Gravity.RIGHT on first read; any other
     * value given to setChildGravity is used as is.
     */
    private int childGravity = -1;//默认为居右显示
    private AdView adView;

    public AbBannerAdsView(Context context) {
        super(context);
    }

    public AbBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConverListRowAdsListener(AdsCallback converListRowAdsListener) {
        this.adsListener = converListRowAdsListener;
    }

    public void setAdUnitId(String convertListRowAdsId) {
        this.adUnitId = convertListRowAdsId;
    }

    public void setChildGravity(int childGravity) {
        this.childGravity = childGravity;
    }

    public int getChildGravity() {
        if (-1 == childGravity) {
            this.childGravity = Gravity.RIGHT;
        }
        return this.childGravity;
    }


    public void setAdSizeWidth(int sizeWidth) {
        this.adSizeWidth = sizeWidth;
    }

    /**
     * Returns the explicit width, or, when it is 0, the screen width converted to dp and cached;
     * e.g. 1080 px at density 3.0 gives 360.
     */
    public int getAdSizeWidth() {
        if (this.adSizeWidth == 0) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            this.adSizeWidth = pxToDp(displayMetrics.widthPixels);
        }
        return this.adSizeWidth;
    }

    public void setAdSizeHeight(int sizeHeight) {
        this.adSizeHeight = sizeHeight;
    }

    public int getAdSizeHeight() {
        // 0 means unset, so the height falls back to 80 and is cached; a caller cannot keep 0.
        if (this.adSizeHeight == 0) {
            this.adSizeHeight = 80;
        }
        return this.adSizeHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 加载广告
     */
    public void loadAd(final Context context) {
        // Tears down the previous banner before creating a new one, detaching its listener first
        // so the old view cannot call back into this row.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
            removeAllViews();
        }

        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);

        // The listener is built once and reused by later loads. Its callbacks read the adView
        // field, so they act on whichever AdView was created last, and setAdInfo below refreshes
        // the unit id for each load.
        if (adListener == null) {
            adListener = new AdViewListener(adView, "conver_list_ab_item") {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adsListener != null) adsListener.onAdClosed();

                    release();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Only error code 3 reaches the callback, and it is reported as 0; every code
                    // is logged.
                    if (i == 3) {
                        if (adsListener != null) adsListener.onAdLoadFailed(0);
                    }

                    //自定义统计事件，失败
                    AdsEventLogger.logEvent(getContext(), "am_ads_load_error", "", "" + i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Clears the row before adding, so a reload never shows two banners; the child
                    // is sized to the fixed BANNER size in pixels.
                    removeAllViews();
                    LayoutParams params = new LayoutParams(AdSize.BANNER.getWidthInPixels(getContext()),
                            AdSize.BANNER.getHeightInPixels(getContext()));
                    params.gravity = getChildGravity();
                    addView(adView, 0, params);
                    if (adsListener != null) adsListener.onAdLoaded();

                    //自定义统计事件，成功
                    AdsEventLogger.reportEvent(getContext(), "am_ads_load_ok", "", "");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (adsListener != null) adsListener.onAdClicked();

                    //自定义统计事件，点击
                    AdsEventLogger.logSimpleEvent(getContext(), "am_ads_load_click", "");

                    // Clicking ends this row's ad: release clears the callback and destroys the
                    // banner.
                    release();
                }
            };
        }
        adListener.setAdInfo("conver_list_ab_item", adUnitId);

        adView.setAdListener(adListener);
        adView.loadAd(new AdRequest.Builder().build());

        Log.d(getClass().getSimpleName(), "loadAd");

    }

    private int pxToDp(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 1000 px at density 2.75 is 363.6,
        // giving 364.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Each step is guarded, so a second call only clears an already empty row; the reusable
     * adListener is kept for the next loadAd.
     */
    public void release() {
        adsListener = null;
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        removeAllViews();
    }
}
