/*
 * Shows an AdMob native express ad of a caller-chosen dp size inside a LinearLayout whose height
 * is forced to a fixed display height. Callers set the unit id, both sizes and the callback, then
 * call loadAd. loadAd does nothing until width and height are non-zero; otherwise it replaces any
 * earlier NativeExpressAdView and reuses one listener across loads. On load, the ad becomes the
 * first child at the requested size in pixels. Opening or closing it calls release, while resume
 * and pause pass the host lifecycle through to the current ad.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import unnamed.ResourceIds;
import unnamed.AdViewListener;
import unnamed.AdsCallback;

/**
 * 列表原生广告
 */
public class AbNativeExpressAdsView extends LinearLayout {

    private String adUnitId = "";
    private AdsCallback adsListener;
    private AdViewListener adListener = null;
    private int adSizeWidth = 0;
    private int adSizeHeight = 0;
    private int childGravity = -1;//默认为居右显示
    /**
     * 0 means unset; getRealDisplayHight then reads the ab_native_express_real_height dimension in
     * pixels and caches it.
     */
    private int realDisplayHeight = 0;
    private NativeExpressAdView expressAdView;

    public AbNativeExpressAdsView(Context context) {
        super(context);
    }

    public AbNativeExpressAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConverListRowAdsListener(AdsCallback converListRowAdsListener) {
        this.adsListener = converListRowAdsListener;
    }

    public void setAdUnitId(String convertListRowAdsId) {
        this.adUnitId = convertListRowAdsId;
    }

    public void setAdSizeWidth(int sizeWidth) {
        this.adSizeWidth = sizeWidth;
    }

    public void setAdSizeHeight(int sizeHeight) {
        this.adSizeHeight = sizeHeight;
    }

    public void setChildGravity(int childGravity) {
        this.childGravity = childGravity;
    }

    /**
     * Writes the height straight into the existing layout params, so params must already be
     * assigned; passing 0 makes the getter fall back to the dimension resource.
     */
    public void setRealDisplayHight(int realDisplayHight) {
        this.realDisplayHeight = realDisplayHight;
        ViewGroup.LayoutParams lpContainer = this.getLayoutParams();
        lpContainer.height = getRealDisplayHight();
    }

    public int getChildGravity() {
        if (-1 == childGravity) {
            this.childGravity = Gravity.RIGHT;
        }
        return this.childGravity;
    }

    public int getAdSizeWidth() {
        if (this.adSizeWidth == 0) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            this.adSizeWidth = pxToDp(displayMetrics.widthPixels);
        }
        return this.adSizeWidth;
    }

    public int getRealDisplayHight() {
        if (this.realDisplayHeight == 0) {
            this.realDisplayHeight = (int) getContext().getResources().getDimension(ResourceIds.Dimen.ab_native_express_real_height);
        }
        return this.realDisplayHeight;
    }

    public int getAdSizeHeight() {
        if (this.adSizeHeight == 0) {
            this.adSizeHeight = 80;
        }
        return this.adSizeHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Forces the container height to the real display height as soon as inflation finishes,
        // whatever the XML declared, when layout params have already been assigned.
        ViewGroup.LayoutParams lpContainer = this.getLayoutParams();
        if (lpContainer != null) lpContainer.height = getRealDisplayHight();


    }

    /**
     * 加载广告
     */
    public void loadAd(final Context context) {
        // Checks the raw fields, not the getters, so the getters' defaults do not count here: both
        // setters must supply non-zero values.
        if (this.adSizeWidth == 0 || this.adSizeHeight == 0) {
            Log.d(AbNativeExpressAdsView.class.getSimpleName(), "loadAds fail, because adSize width and height not is 0");
            return;
        }

        if (expressAdView != null) {
            expressAdView.setAdListener(null);
            expressAdView.destroy();
            expressAdView = null;
            removeAllViews();
        }

        expressAdView = new NativeExpressAdView(context);
        expressAdView.setAdSize(getAdSize());
        expressAdView.setAdUnitId(adUnitId);

        // Built once and reused. The callbacks use the expressAdView field, so they act on the
        // newest view, and setAdInfo updates the unit id for each load.
        if (adListener == null) {
            adListener = new AdViewListener(expressAdView, "conver_list_ab_item") {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adsListener != null) adsListener.onAdClosed();

                    release();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    removeAllViews();
                    // The child is sized to the requested dp converted to pixels: 320 x 80 dp at
                    // density 2.0 gives 640 x 160 px.
                    LayoutParams params = new LayoutParams(dpToPx(adSizeWidth), dpToPx(adSizeHeight));
                    params.gravity = getChildGravity();
                    addView(expressAdView, 0, params);
                    if (adsListener != null) adsListener.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (adsListener != null) adsListener.onAdClicked();

                    // Clicking ends the ad: the callback is cleared and the view destroyed, so
                    // showing another needs a new callback and another loadAd.
                    release();
                }
            };


        }
        adListener.setAdInfo("conver_list_ab_item", adUnitId);

        expressAdView.setAdListener(adListener);
        expressAdView.loadAd(new AdRequest.Builder().build());

        Log.d(getClass().getSimpleName(), "loadAd");
    }

    private AdSize getAdSize() {
        return new AdSize(getAdSizeWidth(), getAdSizeHeight());
    }

    /**
     * Rounds to nearest by adding 0.5 before truncation, as dpToPx does in the other direction.
     */
    public int pxToDp(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void resume() {
        if (expressAdView != null) expressAdView.resume();
    }

    public void pause() {
        if (expressAdView != null) expressAdView.pause();
    }

    /**
     * The listener object is kept, so the next loadAd reuses it with the new view.
     */
    public void release() {
        adsListener = null;
        if (expressAdView != null) {
            expressAdView.setAdListener(null);
            expressAdView.destroy();
            expressAdView = null;
        }
        removeAllViews();
    }
}
