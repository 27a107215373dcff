/*
 * A native ad view that loads an ad for a placement, fills its text views from it and inserts
 * itself into a container held through a weak reference. setup() stores the container and
 * placement and starts a load only when the shared PopupController is ready. The load callback
 * fills the views, calls the ad's a() with them, then showInContainer(). All instances share one
 * static controller and one RefreshHandler. The handler's loop, started by the first instance,
 * every 30,000 ms reloads the most recently constructed view when the controller is due. No-fill
 * is passed to the NofillListener, and touches remove the view from its container.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.c;
import com.facebook.ads.p;
import com.facebook.ads.q;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdsUtils;
import unnamed.FbAdListenerAdapter;
import unnamed.PopupController;
import unnamed.ResourceIds;

public class FbNormalAdsView extends LinearLayout {
    private TextView titleView = null;
    private TextView summaryView = null;
    private TextView actionView = null;
    private LinearLayout flagIconLayout = null;
    private AdIconView avatarView = null;
    private com.facebook.ads.b nativeAdView;
    private q nativeAd;
    /**
     * Static, so every instance shares it. It is built with the application context.
     */
    private static PopupController sharedPopupController = null;
    WeakReference<ViewGroup> containerRef = null;
    private static RefreshHandler sharedHandler = null;
    private String placementId = "";
    private String placementSuffix = "";

    public FbNormalAdsView(Context context, AttributeSet attrs) {
        super(context,attrs);

        // Each construction resets the shared controller's tag to 'popup'.
        if ( sharedPopupController == null ){
            sharedPopupController = new PopupController(this.getContext().getApplicationContext());
        }
        sharedPopupController.setTag("popup");

        // Only the first instance starts the refresh loop. Every later construction retargets the
        // handler, so only the newest view is refreshed.
        if ( sharedHandler == null ){
            sharedHandler = new RefreshHandler();
            sharedHandler.scheduleRefresh();
        }
        sharedHandler.setView(this);
    }

    private NofillListener nofillListener = null;
    public void setNofillListener(NofillListener listener){
        nofillListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        titleView   = (TextView) findViewById(ResourceIds.Id.native_ads_title);
        summaryView = (TextView) findViewById(ResourceIds.Id.native_ads_summary);
        actionView  = (TextView) findViewById(ResourceIds.Id.native_ads_action);
        flagIconLayout = (LinearLayout) findViewById(ResourceIds.Id.native_ads_flag_icon);
        avatarView  = (AdIconView) findViewById(ResourceIds.Id.avatar);
    }

    private void notifyNofill(){
        if ( containerRef != null && containerRef.get() != null ){
        }
        if ( nofillListener != null ){
            nofillListener.onNofill(this);
        }
    }

    private void loadNativeAd(){
        if (nativeAd != null ){
            nativeAd.v();
            nativeAd.a((p) null);
        }
        nativeAd = new q(getContext().getApplicationContext(),placementId);
        // The listener tag becomes 'native_' plus the suffix, for example 'native_popupnative'.
        nativeAd.a(new FbAdListenerAdapter(this.getContext().getApplicationContext(),"native_"+placementSuffix) {
            @Override
            public void a(com.facebook.ads.a ad, c error) {
                Log.e("LOADADS","error:"+error);
                // Only error 1001 is forwarded, and only while the controller allows it. The base
                // adapter runs in every case.
                if ( error.a() == 1001 ){
                    // no fill
                    if ( sharedPopupController.isAllowed() ){
                        notifyNofill();
                    }
                }
                super.a(ad, error);
            }

            @Override
            public void a(com.facebook.ads.a ad) {
                // The callback is ignored when it comes from an ad that a later loadNativeAd call
                // has replaced. The base adapter is skipped then too.
                if ( ad == nativeAd ){
                    super.a(ad);

                    if (titleView != null) {
                        titleView.setText(nativeAd.n());
                    }

                    if (summaryView != null) {
                        summaryView.setText(nativeAd.o());
                    }

                    if (actionView != null) {
                        actionView.setText(nativeAd.p());
                    }

                    Log.e("TITLE",""+nativeAd.n());
                    Log.e("BODY",""+nativeAd.o());
                    Log.e("SocialContent",""+nativeAd.q());

                    if ( flagIconLayout != null ) {
                        // A new b view is built on each load. The layout is cleared first, so only
                        // one is ever shown.
                        nativeAdView = new com.facebook.ads.b(FbNormalAdsView.this.getContext().getApplicationContext(), nativeAd, true);
                        flagIconLayout.removeAllViews();
                        flagIconLayout.addView(nativeAdView, 0);
                    }

                    FbNormalAdsView.this.setVisibility(VISIBLE);

                    // The list holds the icon and the three text views in that order. It is
                    // passed, with this view and the icon, to the ad's a().
                    List<View> views = new ArrayList<View>();
                    views.add(avatarView);
                    views.add(titleView);
                    views.add(summaryView);
                    views.add(actionView);

                    nativeAd.a(FbNormalAdsView.this,avatarView,views);

                    showInContainer();
                    Log.e("LOADADS","ok:");
                }
            }

            @Override
            public void b(com.facebook.ads.a ad) {
                super.b(ad);
                Log.e("LOADADS","click:");
                // The view is hidden before the impression is recorded, so the container is
                // emptied even when the controller is null.
                hideAd();
                if ( sharedPopupController != null ){
                    sharedPopupController.recordImpression();
                }
            }
        });
        nativeAd.i();
        AdsUtils.logEvent(getContext(),"nativeads",placementId,"fb_native"+placementSuffix);
    }

    /**
     * Nothing happens when the container is unset or collected, or when this view already has a
     * parent. A reload of an ad already on screen keeps it in place without replaying the slide.
     */
    private void showInContainer(){
        ViewGroup container = null;
        if ( containerRef != null ){
            container = containerRef.get();
        }
        if ( container == null || getParent() != null ){
            return;
        }

        // Any previous children of the container are removed, so this view becomes its only child.
        // It then slides in over 600 ms.
        container.removeAllViews();
        container.addView(FbNormalAdsView.this);
        container.setVisibility(VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),android.R.anim.slide_in_left);
        animation.setDuration(600);
        startAnimation(animation);
    }

    private void hideAd(){
        // The view acts only while attached to a live container. Emptying the container detaches
        // this view, so a later showInContainer finds no parent and adds it again.
        if ( containerRef == null || containerRef.get() == null || getParent() == null ){
            return;
        }
        containerRef.get().removeAllViews();
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event reaching this view hides it before normal handling.
        hideAd();
        return super.onTouchEvent(event);
    }

    /**
     * setup() must run before a loaded ad can be shown, because it sets the container that
     * showInContainer uses. The override key appends the suffix, for example
     * 'fb_convlist_adsidpopupnative'. If the controller is not ready, no load starts, and the
     * refresh handler reloads only views that already have an ad.
     */
    public void setup(ViewGroup container,String adsId,String placementSuffix){
        containerRef = new WeakReference<ViewGroup>(container);
        placementId = adsId;
        this.placementSuffix = placementSuffix;
        final String customAdsId = AdsUtils.getConfig(getContext(), "fb_convlist_adsid"+this.placementSuffix);
        if ( !TextUtils.isEmpty(customAdsId) && customAdsId.length() > 0 ){
            placementId = customAdsId;
        }

        if ( sharedPopupController.isReady()  ){
            loadNativeAd();
        }
    }

    public void release(){
        // Clearing the container first makes later showInContainer and hideAd calls return early.
        containerRef = null;
        if ( nativeAd != null ){
            nativeAd.v();
            nativeAd.a((p) null);
            nativeAd.j();
        }
        removeAllViews();
    }

    /**
     * Created with no Looper argument, it runs on the thread that constructed the first view. It
     * holds its target only weakly.
     */
    private static class RefreshHandler extends Handler {
        WeakReference<FbNormalAdsView> viewRef = null;
        @Override
        public void handleMessage(Message msg) {
            switch ( msg.what ){
                case 100:
                    if ( viewRef != null ){
                        FbNormalAdsView view = viewRef.get();
                        if ( view != null && view.nativeAd != null && sharedPopupController != null && sharedPopupController.isDue() ){
                            view.loadNativeAd();
                        }
                    }
                    // It reschedules whether or not a reload happened, so the 30,000 ms loop keeps
                    // running. Nothing in this class stops it.
                    scheduleRefresh();
                    break;
                // It hides the current view and reports no fill when the controller allows it.
                // Unlike case 100, it does not reschedule.
                case 101:
                    if ( viewRef != null ){
                        FbNormalAdsView view = viewRef.get();
                        if ( view != null &&  sharedPopupController.isAllowed() ){
                            view.hideAd();
                            view.notifyNofill();
                        }
                    }
                    break;
            }
        }

        public void scheduleRefresh(){
            sendMessageDelayed(obtainMessage(100),30000);
        }

        public void setView(FbNormalAdsView view){
            viewRef = new WeakReference<FbNormalAdsView>(view);
        }
    }

    /**
     * It receives the FbNormalAdsView that got no fill.
     */
    public interface NofillListener{
        void onNofill(View nativeView);
    }
}
