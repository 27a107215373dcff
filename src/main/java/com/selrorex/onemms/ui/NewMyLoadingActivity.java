/*
 * Loading screen that always tries the ad and reports the outcome to a static
 * ConversationListActivity.LoadingListener instead of opening the list itself. onCreate reads ad
 * IDs from manifest meta-data, sets the after-dismiss callback and registers a native ad with the
 * ImageLoading base. When the base calls adsLoad with a view, a skip countdown starts and the
 * close buttons are wired; adsLoad, adsError and afterDismissedAds report true or false through
 * adsLoaded. The listener must be set through setLoadingAdsListener before results arrive, and
 * onDestroy clears it.
 */
package com.selrorex.onemms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fbnative.module.FbNativeAds;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.conversationlist.ConversationListActivity;
import com.lantavel.common.utilsmodule.AppUtils;
import com.welvatia.module.BaseLoading;
import com.welvatia.module.ImageLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NewMyLoadingActivity extends ImageLoading{

    /**
     * Countdown seconds used when "fb_fullscreen_theme_skipcount" has no value.
     */
    private final static int TIME_AD_SHOW_DEFAULT = 4;
    /**
     * Static receiver of the ad outcome; onDestroy nulls it, so it must be set again before each
     * launch.
     */
    private static ConversationListActivity.LoadingListener sLoadingAds = null;

    protected String mFbNativeAdsId = null;
    protected String mFbFullscreenAdsId ;
    protected String mAdmobFullscreenAdsId;

    // counting down timer and display time
    private int mTimeAdShow = 0;

    protected String mLoadAdsMode = null;

    private static String androidId = null;
    /**
     * Once non-empty, these are reused for the life of the process, so later SIM or locale changes
     * are not seen; empty values are looked up again.
     */
    private static String mIso = null;
    private static String mLanguage = null;

    private FbNativeAds mFbNativeAds = null;

    public static void setLoadingAdsListener(ConversationListActivity.LoadingListener listener) {
        sLoadingAds = listener;
    }

    /**
     * A non-numeric skip count therefore becomes a 1440-tick countdown in startCountDown.
     */
    public static int getIntId(String id){
        int ret = 1440;
        try{
            ret = Integer.parseInt(id);
        }catch (Exception e){

        }
        return ret;
    }

    public static String getAndroidIdString(Context context){
        if(androidId==null){
            try{
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            }catch (Exception e){}
        }
        return androidId;
    }
    /**
     * Same decision as MyLoadingActivity.checkShow, read through the static caches; an exception
     * keeps the value reached so far.
     */
    public static boolean checkShow(Context context){
        boolean ret = true;
        try{
            TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            //只要非中国，始终显示
            if (TextUtils.isEmpty(mIso)) {
                mIso = tel.getSimCountryIso();
            }
            if(!TextUtils.isEmpty(mIso) && mIso.equals("cn")){
                ret = false;
            }

            if (TextUtils.isEmpty(mLanguage)) {
                mLanguage = Locale.getDefault().getLanguage();
            }
            if(!TextUtils.isEmpty(mLanguage) && mLanguage.equals("zh")){
                ret = false;
            }
            // this device always shows ads
            if(NewMyLoadingActivity.getAndroidIdString(context).equalsIgnoreCase("399aeca1a3e91deb")){
                ret = true;
            }
        }catch (Exception e){

        }
        return ret;
    }
    @Override
    protected void onCreate(Bundle bundle) {
        // Unlike MyLoadingActivity there is no eligibility or throttle check: every launch takes
        // the ad path.
        LOADADS_TIME = 6;
        Intent intent = getIntent();
        if(intent == null){
            intent = new Intent();
        }
        // Only NameNotFoundException is caught; a missing key leaves its field null.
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
        // On dismissal the listener gets true if the native ad loaded, false otherwise; nothing
        // happens when no listener is set.
        ImageLoading.setAfterLoadingListener(new BaseLoading.AfterLoadingListener() {
            @Override
            public void afterDismissedAds() {
                if (mFbNativeAds != null && mFbNativeAds.getStatus()) {
                    if (sLoadingAds != null) {
                        sLoadingAds.adsLoaded(true);
                    }
                } else {
                    if (sLoadingAds != null) {
                        sLoadingAds.adsLoaded(false);
                    }
                }
            }
        });
        String pkgStr = AppUtils.getLastPkgName(getPackageName());
        String fullscreenStr = MobclickAgent.getConfigParams(this, "fullscreen_ads_type_" + pkgStr);
        String adstype = "";
        String mAdsid = mFbFullscreenAdsId;
        try {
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
                // No mode loads the native ad, the two native modes load it too,
                // "only_interstitial_ad" goes to the empty onFillFbFullscreen, and other values
                // load nothing.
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
        }
        catch (Exception e) {}

        // Set before super.onCreate so the extras exist when the base class starts.
        setIntent(intent);
        super.onCreate(bundle);
        postActivityEvent(this,NewMyLoadingActivity.class.getName(),"onCreate:load");
    }

    protected void onFillFbFullscreen(String mAdsid) {
    }

    /**
     * Uses the inherited addListener; onDestroy stops the object.
     */
    protected void onFillFbNative(String mAdsid) {
        mFbNativeAds = new FbNativeAds(getApplicationContext(),mAdsid);
        addListener(mFbNativeAds);
    }

    protected void onFillDefault() {
        onFillFbNative(mFbNativeAdsId);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postExistAdsEvent(this, "onBackPressed");
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        postActivityEvent(this, NewMyLoadingActivity.class.getName(), "onResume");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        postActivityEvent(this, NewMyLoadingActivity.class.getName(), "onPause");
    }

    private static void postExistAdsEvent(Context context, String info) {
        HashMap<String, String> taMap = new HashMap<String, String>();
        taMap.put("position", info);
        taMap.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, "event_exitads_position", taMap);
    }

    public static void postActivityEvent(Context context, String activity, String action) {
        HashMap<String, String> taMap = new HashMap<String, String>();
        taMap.put("activity", activity);
        taMap.put("action", action);
        taMap.put("country", AppUtils.getCountry(context));
        taMap.put("userday", "" + AppUtils.getUserDay(context, context.getPackageName()));
        MobclickAgent.onEvent(context, "event_activity", taMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static listener so it is not held past this screen.
        sLoadingAds = null;
        if(mFbNativeAds!=null){
            mFbNativeAds.adsStop();
            mFbNativeAds = null;
        }
    }

    @Override
    public void adsLoad(ViewGroup viewGroup) {
        super.adsLoad(viewGroup);
        if (viewGroup != null) {
            startCountDown(this, viewGroup);
            initCloseAdBtn(viewGroup);
            if (mFbNativeAds != null && mFbNativeAds.getStatus()) {
                if (sLoadingAds != null) {
                    sLoadingAds.adsLoaded(true);
                }
            }
        }
    }

    @Override
    public void adsError() {
        // Failure reaches the listener as false after base handling.
        super.adsError();
        if (sLoadingAds != null) {
            sLoadingAds.adsLoaded(false);
        }
    }

    @Override
    public void adsClose() {
        super.adsClose();
    }

    /**
     * Both controls finish the screen; the layout needs adcancle_btn and countdown_skip, or
     * setOnClickListener throws on null.
     */
    private void initCloseAdBtn(View rootView) {
        View adCancelBtn = rootView.findViewById(R.id.adcancle_btn);
        adCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView countdownSkip = (TextView)rootView.findViewById(R.id.countdown_skip);
        countdownSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void startCountDown(final Context context, final ViewGroup viewGroup) {
        // Default 4; "0" or a negative count skips the timer and leaves skip_ads untouched.
        String time = MobclickAgent.getConfigParams(context.getApplicationContext(), "fb_fullscreen_theme_skipcount");
        mTimeAdShow = TIME_AD_SHOW_DEFAULT;
        if(!TextUtils.isEmpty(time)){
            mTimeAdShow = getIntId(time);
        }
        if(mTimeAdShow > 0){
            mTimer = new Timer();
            viewGroup.findViewById(R.id.skip_ads).setVisibility(View.VISIBLE);
            final TextView countdownText = (TextView)viewGroup.findViewById(R.id.countdown_text);
            // Posting to the UI thread needs an Activity; for other contexts the timer exists but
            // nothing is scheduled.
            if(context instanceof Activity) {
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ticks run on the timer thread, hence runOnUiThread; with 4 the
                                // text shows 4, 3, 2, 1, 0 a second apart and finishes at 0, about
                                // four seconds in.
                                countdownText.setText("" + mTimeAdShow);
                                if (mTimeAdShow == 0) {
                                    // Resolves to the enclosing TimerTask, stopping further ticks;
                                    // mTimer itself is not cancelled here.
                                    cancel();
                                    finish();
                                }
                                // Decremented after display, so the count ends at -1.
                                mTimeAdShow--;
                            }
                        });
                    }
                };
                mTimer.schedule(timerTask, 0, 1000);
            }
        }
    }
}
