/*
 * A frame that fills a popup ad slot from one of three sources: an inflated FbNormalAdsView for
 * the native id, a g instance built from fbAdsId, or a Google AdView built from adsId or a remote
 * override. Each reload() goes through loadAds(). When the native branch is allowed, it sets up
 * both the native view and the g instance. Otherwise, and whenever the native view reports no
 * fill, loadFallbackAds() runs, and it does nothing until the PopupController reports ready. Views
 * and listeners are cached in fields and reused by later reloads until destroyAds() drops the
 * views.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.c;
import com.facebook.ads.d;
import com.facebook.ads.f;
import com.facebook.ads.g;

import unnamed.AdViewListener;
import unnamed.AdsUtils;
import unnamed.FbAdListenerAdapter;
import unnamed.PopupController;
import unnamed.ResourceIds;

public class AdsBannerView extends FrameLayout {
    private String adsId = "";
    private String fbAdsId = "";
    private String fbNativeAdsId = "";
    private PopupController popupController = null;
    private AdViewListener admobAdListener = null;
    private FbNormalAdsView fbNativeView = null;
    private com.google.android.gms.ads.AdView admobAdView = null;
    private g fbAdView = null;
    private d fbAdListener = null;
    /**
     * Starts as BANNER and becomes LARGE_BANNER once setAdsId runs. It is applied only when
     * loadAdMob first builds the AdView, so a size change after that has no effect on the cached
     * view.
     */
    private com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.BANNER;

    public AdsBannerView(Context context) {
        super(context);
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * The id, like the size, reaches AdMob only when the AdView is first created. A cached view
     * keeps its original unit id until destroyAds() clears it.
     */
    public void setAdsId(String id){
        adsId = id;
        adSize = com.google.android.gms.ads.AdSize.LARGE_BANNER;
    }

    public void setFbAdsId(String id){
        fbAdsId = id;
    }

    public void setFbNativeAdsId(String id){
        fbNativeAdsId = id;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void reload(){
        loadAds();
    }

    private void loadAds(){
        if ( popupController == null ){
            popupController = new PopupController(getContext().getApplicationContext());
        }
        // The tag and both delays (60,000 ms and 300,000 ms) are reapplied on every reload, even
        // when the controller already exists.
        popupController.setTag("popup_v2");
        popupController.setLoadDelay(60 * 1000);
        popupController.setRefreshDelay(5 * 60 * 1000);

        // All three must hold for the native branch: the flag is enabled, the country code is not
        // cn (compared ignoring case), and the native id is non-empty.
        if ( AdsUtils.isEnabled(getContext().getApplicationContext(),"fb_popup_nativeads_enable") && !AdsUtils.getCountryCode(getContext()).equalsIgnoreCase("cn") && !TextUtils.isEmpty(fbNativeAdsId) ){
            loadFbNativeAds();

            // This runs right after the native view is set up and fills the frame with the g
            // instance. The native view replaces it only when its own ad loads and it adds itself
            // to this frame.
            loadFbAds(getContext());
        }else {
            loadFallbackAds();
        }
    }

    private void loadFbNativeAds(){
        // The view is not attached here. setup() passes this frame as its container, and the view
        // inserts itself later through showInContainer().
        fbNativeView = (FbNormalAdsView) LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.fb_normal_native_ads,this,false);
        fbNativeView.setup(this,fbNativeAdsId, "popupnative");

        // The listener is created once and reused across reloads. It routes a native no-fill to
        // the same fallback as the non-native branch.
        if ( nofillListener == null ){
            nofillListener = new FbNormalAdsView.NofillListener(){
                @Override
                public void onNofill(View view) {
                    loadFallbackAds();
                }
            };
        }
        fbNativeView.setNofillListener(nofillListener);
    }

    private void loadFallbackAds(){
        // When the controller is missing or not ready, nothing is loaded. Otherwise the flag picks
        // the g instance over AdMob.
        if ( popupController != null && popupController.isReady() ){
            if ( AdsUtils.isEnabled(getContext().getApplicationContext(),"fb_ads_popup_enable") ) {
                loadFbAds(getContext());
            } else {
                loadAdMob(getContext(),"admob");
            }
        }
    }

    /**
     * If remote config says 'false', the frame is hidden and nothing loads. A cached AdView is
     * re-added with a fresh request and logged with ':sec'. Otherwise a new one is built and
     * logged with ':first'. Any exception ends the method with no further steps.
     */
    private void loadAdMob(Context context, String platform ){
        try {
            if ( AdsUtils.getConfig(context,"publish-allow-popup").equalsIgnoreCase("false") ){
                setVisibility(GONE);
                return;
            } else if ( admobAdView != null ){
                // The cached view may still sit in this frame or in another parent. Its parent's
                // children are all removed before it is added again.
                if (admobAdView.getParent() != null){
                    ((ViewGroup)admobAdView.getParent()).removeAllViews();
                }
                removeAllViews();
                addView(admobAdView);
                admobAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                AdsUtils.logEvent(context, "popup", adsId, platform+":sec");
                return;
            }
            admobAdView = new com.google.android.gms.ads.AdView(context);
            String customAdsId = AdsUtils.getConfig(context,"publish-adsid-popup");
            // A non-empty remote override always wins over adsId.
            if ( !TextUtils.isEmpty(customAdsId) && customAdsId.length() > 0 ){
                admobAdView.setAdUnitId(customAdsId);
            }else{
                admobAdView.setAdUnitId(adsId);
            }
            admobAdView.setAdSize(adSize);
            if ( admobAdListener == null ){
                // The listener is created once, so its setup() records the adsId current at that
                // moment. Opening the ad records an impression, then empties and hides the frame.
                admobAdListener = new AdViewListener(this,"popup") {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if ( popupController != null ){
                            popupController.recordImpression();
                        }
                        removeAllViews();
                        setVisibility(GONE);
                    }
                };
                admobAdListener.setup("popup",adsId);
            }
            admobAdView.setAdListener(admobAdListener);
            removeAllViews();
            addView(admobAdView);
            admobAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            AdsUtils.logEvent(context, "popup", adsId, platform+":first");
        }catch (Exception e){}
    }

    private void loadFbAds(final Context context){
        // Clearing first leaves the g instance as the frame's only child. The instance is created,
        // and a() called, only once. Later calls reuse it and detach it from any current parent.
        removeAllViews();
        if ( fbAdView == null ){
            fbAdView = new g(context, fbAdsId, f.a);
            fbAdView.a();
            AdsUtils.logEvent(context, "popup", fbAdsId,"fb_popup");
        } else if (fbAdView.getParent() != null){
            ((ViewGroup)fbAdView.getParent()).removeAllViews();
        }
        addView(fbAdView);
        // The listener is created once. The two-argument a() falls back to AdMob with
        // 'admob_reload' only when the error's a() equals c.b.a(). The one-argument a() shows the
        // frame. b() records an impression and hides the frame.
        if ( fbAdListener == null ){
            fbAdListener = new FbAdListenerAdapter(context, "popupads"){
                @Override
                public void a(com.facebook.ads.a ad, c error) {
                    super.a(ad, error);
                    if ( c.b.a() == error.a() ){
                        loadAdMob(context,"admob_reload");
                    }
                }

                @Override
                public void a(com.facebook.ads.a ad) {
                    super.a(ad);
                    setVisibility(VISIBLE);
                }

                @Override
                public void b(com.facebook.ads.a ad) {
                    super.b(ad);
                    if ( popupController != null ){
                        popupController.recordImpression();
                    }
                    removeAllViews();
                    setVisibility(GONE);
                }
            };
        }
        fbAdView.setAdListener(fbAdListener);
    }

    private FbNormalAdsView.NofillListener nofillListener;

    /**
     * All three views are released and nulled, so the next reload builds fresh ones. The AdMob
     * listener, the no-fill listener and the PopupController are kept and reattached.
     */
    public void destroyAds(){
        if ( fbNativeView != null ){
            fbNativeView.release();
            fbNativeView = null;
        }
        if ( admobAdView != null ){
            admobAdView.destroy();
            admobAdView.setAdListener(null);
            admobAdView = null;
        }
        if ( fbAdView != null ){
            fbAdView.b();
            fbAdView.setAdListener(null);
            fbAdView = null;
            fbAdListener = null;
        }
    }
}
