/*
 * A list-row view that, once inflated, caches its title, summary, action, flag layout, avatar and
 * divider views and shows a default avatar. It holds an ads id, a theme model and a row listener
 * set by callers. While the hide flag is on, touches are reported to the row listener.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdsCallback;
import unnamed.AdsConfig;
import unnamed.ResourceIds;
import unnamed.RowThemeModel;

public class FbNativeAdsView extends RelativeLayout{
    private TextView titleView = null;
    private TextView summaryView = null;
    private TextView actionView = null;
    private LinearLayout flagIconLayout = null;
    private ImageView avatarView = null;
    private String adsId = null;
    private boolean hideAds = false;

    private View divider;
    private Drawable defaultAvatar;

    private RowThemeModel themeModel;
    private AdsCallback rowAdsListener;

    public FbNativeAdsView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setConverListRowAdsListener( AdsCallback listener ){
        rowAdsListener = listener;
    }

    public void setHideAdsStatus( boolean hide ){
        hideAds = hide;
    }

    /**
     * The remote fb_convlist_adsid value, when non-empty, replaces the passed id. An empty or
     * missing override keeps the id given here.
     */
    public void setAdsId(String id){
        adsId = id;
        final String customAdsId = AdsConfig.get(getContext(),"fb_convlist_adsid");
        if ( !TextUtils.isEmpty(customAdsId) && customAdsId.length() > 0 ){
            adsId = customAdsId;
        }
    }

    @Override
    protected void onFinishInflate() {
        titleView   = (TextView) findViewById(ResourceIds.Id.native_ads_title);
        summaryView = (TextView) findViewById(ResourceIds.Id.native_ads_summary);
        actionView  = (TextView) findViewById(ResourceIds.Id.native_ads_action);
        flagIconLayout = (LinearLayout) findViewById(ResourceIds.Id.native_ads_flag_icon);
        avatarView  = (ImageView) findViewById(ResourceIds.Id.avatar);

        divider = findViewById(ResourceIds.Id.divider);
        // The drawable is loaded from resources on each inflate. It is applied only when the
        // layout has an avatar view.
        defaultAvatar = getResources().getDrawable(ResourceIds.Drawable.ic_ads_avatar);
        if ( avatarView != null ){
            avatarView.setImageDrawable(defaultAvatar);
        }
    }

    public void setCurrentRowNativeAdsThemeModel(RowThemeModel model){
        themeModel = model;
    }

    private void notifyRowClick(){
        if ( rowAdsListener != null ){
            rowAdsListener.onRowClick();
        }
    }

    /**
     * While hideAds is set, every touch event this view receives notifies the listener before
     * normal handling, not only a completed tap. The return value is still the superclass's.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ( hideAds ){
            notifyRowClick();
        }
        return super.onTouchEvent(event);
    }
}
