/*
 * Chooses at startup between showing an ad and going straight to the conversation list. onCreate
 * builds the decision from checkShow (SIM country, language and device ID), isEnableFullscreen and
 * two AdLoadPolicy throttles, one for success and one for errors. On the ad path it reads ad IDs
 * from manifest meta-data, registers a native ad with the ImageLoading base and lets the base run
 * the loading screen. The after-dismiss callback then stamps one throttle and opens the list.
 * Otherwise the list opens at once and this screen finishes. The static post*Event helpers send
 * MobclickAgent events that carry the country.
 */
package com.selrorex.onemms.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.adsbase.module.AdLoadPolicy;
import com.fbnative.module.FbNativeAds;
import com.selrorex.onemms.ui.conversationlist.ConversationListActivity;
import com.lantavel.common.utilsmodule.AppUtils;
import com.welvatia.module.BaseLoading;
import com.welvatia.module.ImageLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

/**
 * adsbase ads content
 */
public class MyLoadingActivity extends ImageLoading{

    protected String mFbNativeAdsId = null;
    protected String mFbFullscreenAdsId ;
    protected String mAdmobFullscreenAdsId;

    protected String mLoadAdsMode = null;

    /**
     * Process-wide cache filled by getAndroidIdString; a null lookup leaves it null, so the next
     * call tries again.
     */
    private static String androidId = null;

    private long mStartLoading = 0;
    /**
     * Success throttle, created in onCreate with 86400*1000 = 86,400,000 ms (one day); remote
     * config may replace that interval.
     */
    private AdLoadPolicy mAdLoadPolicy = null;
    /**
     * Error throttle with 2*3600*1000 = 7,200,000 ms (two hours); both throttles must allow
     * loading for the ad path to run.
     */
    private AdLoadPolicy mAdLoadErrorPolicy = null;

    /**
     * Created only by onFillFbNative; its getStatus result picks which throttle is stamped after
     * dismissal, and onDestroy stops it.
     */
    private FbNativeAds mFbNativeAds = null;

    /**
     * Falls back to 1440 on any parse failure, null included: "30" gives 30, "abc" gives 1440, and
     * 1440 minutes is one day.
     */
    public static int getIntId(String id){
        int ret = 1440;
        try{
            ret = Integer.parseInt(id);
        }catch (Exception e){

        }
        return ret;
    }

    /**
     * && binds tighter than ||, so this is true when config is exactly "true" or the user day is
     * below 3: config null with day 1 gives true, with day 5 false.
     */
    private boolean isEnableFullscreen(){
        String EnableFullscreen = MobclickAgent.getConfigParams(this,"fullscreen_themeads_enable");
        int day = AppUtils.getUserDay(getApplicationContext(), getPackageName());

        /**
         * 设置成true，表示3天之后需要启用全屏
         */
        return !TextUtils.isEmpty(EnableFullscreen) && EnableFullscreen.equals("true") || day<3;
    }

    public static String getAndroidIdString(Context context){
        if(androidId==null){
            try{
                androidId = Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID);
            }catch (Exception e){}
        }
        return androidId;
    }
    /**
     * Starts true, is cleared by a "cn" SIM or a "zh" language, and the device-ID match sets it
     * back; an exception keeps the value reached so far, e.g. a "cn" SIM then a null device ID
     * returns false.
     */
    public static boolean checkShow(Context context){
        boolean ret = true;
        try{
            TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            //只要非中国，始终显示
            String iso = tel.getSimCountryIso();
            if(!TextUtils.isEmpty(iso) && iso.equals("cn")){
                ret = false;
            }
            String lan = Locale.getDefault().getLanguage();
            if(!TextUtils.isEmpty(lan) && lan.equals("zh")){
                ret = false;
            }
            // this device always shows ads
            if(MyLoadingActivity.getAndroidIdString(context).equalsIgnoreCase("399aeca1a3e91deb")){
                ret = true;
            }
        }catch (Exception e){

        }
        return ret;
    }
    @Override
    protected void onCreate(Bundle bundle) {
        boolean show = checkShow(getApplicationContext());
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        if(mAdLoadPolicy == null){
            mAdLoadPolicy = new AdLoadPolicy(getApplicationContext(),"_theme",86400*1000);
        }
        if(mAdLoadErrorPolicy == null){
            mAdLoadErrorPolicy = new AdLoadPolicy(getApplicationContext(),"_error_start",2*3600*1000);
        }
        // Remote override in minutes: "60" becomes 60*1000*60 = 3,600,000 ms; the product is int
        // arithmetic, so values above 35791 wrap before reaching setLoadInterval.
        String load_min = MobclickAgent.getConfigParams(this,"fb_fullscreen_theme_interval");
        if(!TextUtils.isEmpty(load_min)){
            final int time = getIntId(load_min);
            mAdLoadPolicy.setLoadInterval(60*1000*time);
        }
        LOADADS_TIME = 6;
        // If any of the four checks fails, the else branch opens the list immediately and
        // finishes.
        if(show && isEnableFullscreen() && mAdLoadPolicy.isNeedLoadAds() && mAdLoadErrorPolicy.isNeedLoadAds()){
            // A missing launch intent is replaced so the extras below still have a home.
            Intent intent = getIntent();
            if(intent == null){
                intent = new Intent();
            }
            // A missing meta-data key leaves its field null; only NameNotFoundException is caught
            // here.
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                mFbFullscreenAdsId = info.metaData.getString("INTERSTITIAL_ADS_ID");
                mAdmobFullscreenAdsId = info.metaData.getString("INTERSTITIAL_ADMOB_ADS_ID");
                mFbNativeAdsId = info.metaData.getString("NATIVE_ADS_ID");
                mLoadAdsMode = info.metaData.getString("LOAD_ADS_MODE");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //去掉所有的监听器,重新加载
            ImageLoading.removeAllListener();
            // Listeners are reached through static ImageLoading calls, so entries from an earlier
            // launch are cleared before this callback is set.
            ImageLoading.setAfterLoadingListener(new BaseLoading.AfterLoadingListener() {
                @Override
                public void afterDismissedAds() {
                    // A native ad that reports success stamps the one-day throttle; no ad or a
                    // failed one stamps the two-hour error throttle.
                    if(mFbNativeAds!=null && mFbNativeAds.getStatus()){
                        mAdLoadPolicy.setNewLoadTime();
                    }else{
                        mAdLoadErrorPolicy.setNewLoadTime();
                    }
                    startMainActivity();
                }
            });
            String pkgStr = AppUtils.getLastPkgName(getPackageName());
            String fullscreenStr = MobclickAgent.getConfigParams(this, "fullscreen_ads_type_" + pkgStr);
            String adstype = "";
            String mAdsid = mFbFullscreenAdsId;
            try {
                // Extras for the base screen: the app label and the drawable ID of s_app_icon,
                // which getIdentifier gives as 0 when absent.
                intent.putExtra("appName", getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_ACTIVITIES)));
                intent.putExtra("iconId", getResources().getIdentifier("s_app_icon", "drawable", getPackageName()));

                if(adstype.equals("fullscreen")){
                    onFillFbFullscreen(mFbFullscreenAdsId);
                }
                else if(adstype.equals("fullscreen_native")){
                    onFillFbNative(mFbNativeAdsId);
                }
                else if(adstype.equals("fullscreen_ogury")){
                    // nothing is loaded for this type
                }
                else if(adstype.equals("fullscreen_ogury_fbnative")){
                    onFillFbNative(mFbNativeAdsId);
                }
                else{
                    // No LOAD_ADS_MODE loads the native ad; "only_native_ad" and
                    // "oguryad_or_nativead" do too, "only_interstitial_ad" goes to
                    // onFillFbFullscreen, and any other value loads nothing.
                    if(TextUtils.isEmpty(mLoadAdsMode)){
                        onFillDefault();
                    }
                    else{
                        //判断广告加载的模式
                        if(mLoadAdsMode.equals("only_native_ad")){
                            onFillFbNative(mFbNativeAdsId);
                        }else if(mLoadAdsMode.equals("oguryad_or_nativead")){
                            onFillFbNative(mFbNativeAdsId);
                        }else if(mLoadAdsMode.equals("only_interstitial_ad")){
                            onFillFbFullscreen(mFbFullscreenAdsId);
                        }
                    }
                }
                mStartLoading = System.currentTimeMillis();
            }
            catch (Exception e) {}

            // Set before super.onCreate so the extras are present when the base class's onCreate
            // runs.
            setIntent(intent);
            super.onCreate(bundle);
            postActivityEvent(this,MyLoadingActivity.class.getName(),"onCreate:load");
        }else{
            super.onCreate(bundle);
            postActivityEvent(this,MyLoadingActivity.class.getName(),"onCreate:noload");
            // No ad is shown here, so listeners are cleared before the list opens and this screen
            // finishes.
            ImageLoading.removeAllListener();
            this.startMainActivity();
            finish();
        }
    }

    /**
     * Does not finish this screen; the ad path reaches it through afterDismissedAds.
     */
    private void startMainActivity(){
        Intent i = new Intent(getApplicationContext(), ConversationListActivity.class);
        startActivity(i);
    }
    protected void onFillFbFullscreen(String mAdsid) {
    }

    protected void onFillAdmobFullscreen(String mAdsid) {
        //do nothing
    }

    /**
     * Replaces any earlier native ad and registers it as a loading listener.
     */
    protected void onFillFbNative(String mAdsid) {
        mFbNativeAds = new FbNativeAds(getApplicationContext(),mAdsid);
        ImageLoading.addListener(mFbNativeAds);
    }

    protected void onFillDefault() {
        onFillFbNative(mFbNativeAdsId);
    }

    /**
     * A back press is logged as an exit-ad event before default key handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postExistAdsEvent(this,"onBackPressed");
        }
        return super.onKeyDown(keyCode, event);
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        postActivityEvent(this,MyLoadingActivity.class.getName(),"onResume");
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        postActivityEvent(this,MyLoadingActivity.class.getName(),"onPause");
    }
    private static void postExistAdsEvent(Context context,String info){
        HashMap<String,String> taMap = new HashMap<String,String>();
        taMap.put("position",info);
        taMap.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, "event_exitads_position", taMap);
    }
    /**
     * Sends "event_activity" with activity, action, country and user day, e.g. action
     * "onCreate:noload" when the ad path was skipped.
     */
    public static void postActivityEvent(Context context,String activity,String action){
        HashMap<String,String> taMap = new HashMap<String,String>();
        taMap.put("activity",activity);
        taMap.put("action",action);
        taMap.put("country", AppUtils.getCountry(context));
        taMap.put("userday", "" + AppUtils.getUserDay(context, context.getPackageName()));
        MobclickAgent.onEvent(context, "event_activity", taMap);
    }

    /**
     * Empty or null info is left out of the map rather than sent blank.
     */
    public static void postAdsClickEvent(Context context, String info){
        HashMap<String,String> taMap = new HashMap<String,String>();
        taMap.put("country", AppUtils.getCountry(context));
        if(!TextUtils.isEmpty(info)){
            taMap.put("info",info);
        }
        MobclickAgent.onEvent(context, "event_clickads", taMap);
    }
    public static void postAdsLoadedEvent(Context context, String time, String info){
        HashMap<String,String> taMap = new HashMap<String,String>();
        taMap.put("country", AppUtils.getCountry(context));
        if(!TextUtils.isEmpty(info)){
            taMap.put("info",info);
        }
        if(!TextUtils.isEmpty(time) ){
            taMap.put("time",time);
        }
        MobclickAgent.onEvent(context, "event_loadedads", taMap);
    }
    public static void postAdsStartLoadEvent(Context context, String info){
        HashMap<String,String> taMap = new HashMap<String,String>();
        taMap.put("country", AppUtils.getCountry(context));
        if(!TextUtils.isEmpty(info)){
            taMap.put("info",info);
        }
        MobclickAgent.onEvent(context, "event_loadads", taMap);
    }
    /**
     * error is always put, even when null; info only when non-empty.
     */
    public static void postAdsErrorEvent(Context context, String error ,String info){
        HashMap<String,String> taMap = new HashMap<String,String>();
        taMap.put("country", AppUtils.getCountry(context));
        taMap.put("error",error);
        if(!TextUtils.isEmpty(info)){
            taMap.put("info",info);
        }
        MobclickAgent.onEvent(context, "event_adserror", taMap);
    }
    @Override
    protected void onDestroy() {
        // The error throttle is kept; only the success throttle and native ad are released.
        super.onDestroy();
        if(mAdLoadPolicy!=null){
            mAdLoadPolicy = null;
        }
        if(mFbNativeAds!=null){
            mFbNativeAds.adsStop();
            mFbNativeAds = null;
        }
    }
}
