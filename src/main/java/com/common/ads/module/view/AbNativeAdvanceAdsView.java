/*
 * Loads one AdMob native ad of either the app-install or the content format into this
 * RelativeLayout and styles it as a list row. loadAppInstallAd and loadContentAd each build a
 * fresh AdLoader. When the ad arrives, the format's callback inflates a layout, binds the
 * headline, body, call-to-action and image assets, records the view in currentAdView, applies
 * rowThemeModel and replaces any existing child with it. A shared listener from createAdListener
 * reports load, open and close to the AdsCallback. Opening or closing the ad triggers release,
 * which drops the loader, the callback and both ad views. Margins and the theme must be set before
 * a load to appear on the new row.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import unnamed.AdsDebugLog;
import unnamed.ResourceIds;
import unnamed.NativeAdViewListener;
import unnamed.AdsCallback;
import unnamed.RowThemeModel;

/**
 * admob 原生广告
 */

public class AbNativeAdvanceAdsView extends RelativeLayout {

    private String adUnitId = "";
    /**
     * -1 leaves the left margin of the ads_ll container untouched; any other value is applied in
     * pixels by applyRowTheme.
     */
    private int itemLeftMargin = -1;
    /**
     * Same -1 rule, applied to the bottom divider's left margin.
     */
    private int dividerLeftMargin = -1;

    private AdsCallback adsListener;

    private RowThemeModel rowThemeModel;


    /**
     * Builder and loader of the latest request; each load call replaces both, and release drops
     * them.
     */
    private AdLoader.Builder adLoaderBuilder;
    private AdLoader adLoader;

    private NativeAppInstallAdView appInstallAdView;
    private NativeContentAdView contentAdView;

    /**
     * Points to whichever ad view was inflated last, so applyRowTheme styles the ad currently
     * shown.
     */
    private NativeAdView currentAdView;

    public AbNativeAdvanceAdsView(Context context) {
        super(context);
    }

    public AbNativeAdvanceAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemLeftMargin(int itemLeftMargin){
        this.itemLeftMargin = itemLeftMargin;
    }

    public void setDividerLeftMargin(int dividerLeftMargin){
        this.dividerLeftMargin = dividerLeftMargin;
    }

    public void setConverListRowAdsListener(AdsCallback converListRowAdsListener) {
        this.adsListener = converListRowAdsListener;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRowNativeAdsThemeModel(RowThemeModel rowThemeModelParam) {
        this.rowThemeModel = rowThemeModelParam;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 加载原生广告，应用安装类
     */
    public void loadAppInstallAd() {
        // Detaches the previous builder's install callback and listener before a new builder
        // replaces it.
        if(adLoaderBuilder != null) {
            adLoaderBuilder.forAppInstallAd(null);
            adLoaderBuilder.withAdListener(null);
            adLoaderBuilder = null;
        }
        if(adLoader != null) {
            adLoader = null;
        }
        adLoaderBuilder = new AdLoader.Builder(getContext(), getAdUnitId());
        adLoader = adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // Destroys the view of an earlier install ad before inflating a new one; a content
                // ad view from a previous loadContentAd stays alive until release or its own
                // replacement.
                if (appInstallAdView != null) {
                    appInstallAdView.destroy();
                    appInstallAdView = null;
                }
                appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.ab_advanced_appinstall, null);

                currentAdView = appInstallAdView;

                bindAppInstallAd(nativeAppInstallAd, appInstallAdView);

                //设置主题
                applyRowTheme(rowThemeModel);

                // Theme and margins are applied before addView, so the first layout pass already
                // uses the changed layout params; removeAllViews drops the previous ad of either
                // format.
                removeAllViews();
                addView(appInstallAdView);
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())

                .withAdListener(createAdListener("advance_appinstall"))
                .build();

        // Sent with a plain AdRequest; the result arrives later through the callback above or the
        // listener's failure method.
        adLoader.loadAd(new AdRequest.Builder().build());

        AdsDebugLog.log("LOADADS","AbNativeAdvanceAdsView:loadAppInstallAd");

    }

    /**
     * 加载原生广告，内容广告
     */
    public void loadContentAd() {
        if(adLoaderBuilder != null) {
            adLoaderBuilder.forContentAd(null);
            adLoaderBuilder.withAdListener(null);
            adLoaderBuilder = null;
        }
        if(adLoader != null) {
            adLoader = null;
        }
        adLoaderBuilder = new AdLoader.Builder(getContext(), getAdUnitId());
        // Mirrors loadAppInstallAd for the content format, but asks for multiple images, of which
        // bindContentAd uses only the first, and only as a fallback logo.
        adLoader = adLoaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                if (contentAdView != null) {
                    contentAdView.destroy();
                    contentAdView = null;
                }
                contentAdView = (NativeContentAdView) LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.ab_advanced_content, null);

                currentAdView = contentAdView;

                bindContentAd(nativeContentAd, contentAdView);

                //设置主题
                applyRowTheme(rowThemeModel);

                removeAllViews();

                addView(contentAdView);
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder().setRequestMultipleImages(true).build())

                .withAdListener(createAdListener("advance_content"))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        AdsDebugLog.log("LOADADS","AbNativeAdvanceAdsView:loadContentAd");
    }

    /**
     * adType is a tag handed to NativeAdViewListener. The view itself is inserted by the format
     * callbacks, so onAdLoaded here only notifies the AdsCallback.
     */
    private NativeAdViewListener createAdListener(String adType) {
        return new NativeAdViewListener(adType) {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AdsDebugLog.log("LOADADS", "am native Failed to load ad: " + i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (adsListener != null) adsListener.onAdClicked();

                // Opening the ad ends this row: release clears the callback and destroys both ad
                // views.
                release();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdsDebugLog.log("LOADADS", "am native onAdLoaded");

                if (adsListener != null) adsListener.onAdLoaded();

                AdsDebugLog.log("LOADADS", "am_custom:onAdLoaded");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adsListener != null) adsListener.onAdClosed();

                release();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        };
    }

    /**
     * 设置行主题
     */
    public void applyRowTheme(RowThemeModel rowThemeModel) {
        // Does nothing until both a theme and a shown ad exist, which is why each load callback
        // calls it only after setting currentAdView.
        if (rowThemeModel == null || currentAdView == null) {
            return;
        }
        // Every lookup and cast sits inside one try. If the layout lacks one of these ids or holds
        // another view type, theming stops at that step and only the stack trace is printed;
        // changes made before it stay.
        try {
            TextView nativeTitle = (TextView) currentAdView.findViewById(ResourceIds.Id.ab_native_advanced_ads_title);
            TextView nativeSummary = (TextView) currentAdView.findViewById(ResourceIds.Id.ab_native_advanced_ads_summary);
            TextView nativeAction = (TextView) currentAdView.findViewById(ResourceIds.Id.ab_native_advanced_ads_flag);
            View divideBottom = currentAdView.findViewById(ResourceIds.Id.ads_divider_bottom);
            ImageView nativeAvatar = (ImageView) currentAdView.findViewById(ResourceIds.Id.ab_native_advanced_ads_avatar);
            View naiveContent = currentAdView.findViewById(ResourceIds.Id.ab_naive_content);

            nativeTitle.setTextColor(rowThemeModel.getTitleColor());
            // The call-to-action flag uses the title colour, not the summary colour.
            nativeAction.setTextColor(rowThemeModel.getTitleColor());
            nativeSummary.setTextColor(rowThemeModel.getSummaryColor());
            divideBottom.setBackgroundDrawable(rowThemeModel.getDividerDrawable());
            naiveContent.setBackgroundColor(rowThemeModel.getBackgroundColor());

            // Visibility is written on every call, so re-applying a theme can hide or restore the
            // avatar.
            if (rowThemeModel.isAvatarHidden()) {
                nativeAvatar.setVisibility(GONE);
            } else {
                nativeAvatar.setVisibility(VISIBLE);
            }

            if(-1 != itemLeftMargin){
                LinearLayout itemLl = (LinearLayout)currentAdView.findViewById(ResourceIds.Id.ads_ll);
                // LayoutParams here resolves to RelativeLayout.LayoutParams, so ads_ll must sit in
                // a RelativeLayout, or the cast throws and the catch ends theming. setMargins also
                // resets the top, right and bottom margins to 0.
                LayoutParams lp = (LayoutParams) itemLl.getLayoutParams();
                lp.setMargins(itemLeftMargin, 0, 0, 0);
            }

            if (-1 != dividerLeftMargin) {
                // Same cast rule for the divider; the margin is changed in place on its existing
                // params.
                LayoutParams divideLp = (LayoutParams) divideBottom.getLayoutParams();
                divideLp.setMargins(dividerLeftMargin, 0, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定应用安装广告
     */
    private void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Any failure while binding, such as a missing id, is caught and printed, and the caller
        // still adds the possibly unbound view.
        try {
            // Each asset view is registered on the ad view and filled before setNativeAd runs at
            // the end, so the ad is attached only once all assets are set.
            adView.setHeadlineView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_title));
            adView.setIconView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_avatar));
            adView.setBodyView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_summary));
            adView.setCallToActionView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_action));

            ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            // A missing icon hides the icon view, so no empty image slot is shown.
            if (nativeAppInstallAd.getIcon() != null) {
                ((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                        .getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }

            adView.setNativeAd(nativeAppInstallAd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定内容卡片广告数据到view
     */
    private void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        try {
            adView.setHeadlineView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_title));
            // For content ads, the avatar slot serves as the logo view.
            adView.setLogoView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_avatar));
            adView.setBodyView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_summary));
            adView.setCallToActionView(adView.findViewById(ResourceIds.Id.ab_native_advanced_ads_action));

            ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

            NativeAd.Image logo = nativeContentAd.getLogo();
            // The logo comes from the ad when present; otherwise the first image is used if the
            // list is non-empty and its first entry is non-null, and otherwise the slot is hidden.
            // E.g. no logo and two images shows images.get(0).
            if (logo == null) {
                List<NativeAd.Image> images = nativeContentAd.getImages();
                if (images != null && images.size() > 0 && images.get(0) != null) {
                    adView.getLogoView().setVisibility(View.VISIBLE);
                    ((ImageView)adView.getLogoView()).setImageDrawable(images.get(0)
                            .getDrawable());
                } else {
                    adView.getLogoView().setVisibility(View.GONE);
                }


            } else {
                adView.getLogoView().setVisibility(View.VISIBLE);
                ((ImageView)adView.getLogoView()).setImageDrawable(logo.getDrawable());
            }
            adView.setNativeAd(nativeContentAd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放方法
     */
    public void release() {
        // Clears both format callbacks and the listener on the builder, so it keeps no callbacks
        // that point back into this view.
        if (adLoaderBuilder != null) {
            adLoaderBuilder.forAppInstallAd(null);
            adLoaderBuilder.forContentAd(null);
            adLoaderBuilder.withAdListener(null);
            adLoaderBuilder = null;
        }
        if(adLoader != null) {
            adLoader = null;
        }
        adsListener = null;
        // Both format views are destroyed, since loads of the two formats can each leave one
        // alive.
        if(appInstallAdView != null) {
            appInstallAdView.destroy();
            appInstallAdView = null;
        }
        if(contentAdView != null) {
            contentAdView.destroy();
            contentAdView = null;
        }
        currentAdView = null;

        removeAllViews();
    }

}
