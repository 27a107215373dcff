/*
 * A list-row view that, once inflated, caches its text, flag layout, AdIconView and divider
 * children. It stores an ads id, a theme model and a row listener for callers. While the hide flag
 * is on, touches are passed to the row listener. Unlike FbNativeAdsView, it sets no default icon.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;

import unnamed.AdsCallback;
import unnamed.AdsConfig;
import unnamed.ResourceIds;
import unnamed.RowThemeModel;

public class FbNativeBannerAdsView extends RelativeLayout {
    private TextView titleView = null;
    private TextView summaryView = null;
    private TextView actionView = null;
    private LinearLayout flagIconLayout = null;
    private AdIconView iconView = null;
    private View divider;

    private String adsId = null;
    private RowThemeModel themeModel;
    private AdsCallback rowAdsListener;
    private boolean hideAds = false;
    public FbNativeBannerAdsView(Context context) {
        super(context);
    }

    public FbNativeBannerAdsView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setConverListRowAdsListener( AdsCallback listener ){
        rowAdsListener = listener;
    }

    /**
     * A non-empty fb_convlist_adsid from AdsConfig overrides the id given here. Otherwise the
     * passed id stands.
     */
    public void setAdsId(String id){
        adsId = id;
        final String customAdsId = AdsConfig.get(getContext(),"fb_convlist_adsid");
        if ( !TextUtils.isEmpty(customAdsId) && customAdsId.length() > 0 ){
            adsId = customAdsId;
        }
    }

    public void setHideAdsStatus( boolean hide ){
        hideAds = hide;
    }

    @Override
    protected void onFinishInflate() {
        titleView   = (TextView) findViewById(ResourceIds.Id.native_ads_title);
        summaryView = (TextView) findViewById(ResourceIds.Id.native_ads_summary);
        actionView  = (TextView) findViewById(ResourceIds.Id.native_ads_action);
        flagIconLayout = (LinearLayout) findViewById(ResourceIds.Id.native_ads_flag_icon);
        iconView  = (AdIconView) findViewById(ResourceIds.Id.avatar);
        divider = findViewById(ResourceIds.Id.divider);
    }

    public void setCurrentRowNativeAdsThemeModel(RowThemeModel model){
        themeModel = model;
    }

    /**
     * With hideAds on, each touch event delivered here calls onRowClick before the superclass
     * handles it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ( hideAds ){
            notifyRowClick();
        }
        return super.onTouchEvent(event);
    }

    private void notifyRowClick(){
        if ( rowAdsListener != null ){
            rowAdsListener.onRowClick();
        }
    }
}
