package com.selrorex.onemms;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dravitor.CustomLeakCanary;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.Ios9EmojiArrayData;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.utilsmodule.AppUtils;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.conversationlist.AdsRefreshControl;
import com.selrorex.onemms.util.AppJsonFileUtil;
import com.selrorex.onemms.wallpaper.data.WallDataDecoder;
import com.selrorex.onemms.wallpaper.data.WallpaperThemeInfo;
import com.sms.common.fontpickermodule.FontUtils;

import java.util.ArrayList;

/**
 * The application: the process-wide context and the app's start-up.
 */
public class BugleApplication extends Application {
    /**
     * Null until onCreate runs; getAppContext returns whatever is stored here.
     */
    private static BugleApplication sAppContext;
    private static boolean sDebugBuild;

    /** Directory of the app's own files (avatar, wallpapers). */
    public static String DATA_CACHE_PATH;
    /** Whether the conversation list shows its header ad. */
    public static final boolean SETTING_CONV_LIST_ADS_DEFAULT = true;

    private WallpaperThemeInfo mWallpaperThemeInfo;
    // the conversation list: its header ad and where it was scrolled to
    private AdsRefreshControl mAdLoadControl;
    private int mConverListRVLastPosition;
    private int mConverListRVLastOffset;
    private boolean mFrescoInited;
    // the running activities, so that a new font or font size can restart them all
    private final ArrayList<Activity> mActivities = new ArrayList<Activity>();

    public static BugleApplication getAppContext() {
        return sAppContext;
    }

    public static boolean isDebugBuild() {
        return sDebugBuild;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other start-up step, so getAppContext returns this instance from here
        // on.
        sAppContext = this;
        CustomLeakCanary.init(this);
        // FLAG_DEBUGGABLE comes from the installed package, so a debuggable build reports true
        // with no code change.
        sDebugBuild = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The app's private files directory, set on every start; it stays null until onCreate has
        // run.
        DATA_CACHE_PATH = getFilesDir().getAbsolutePath();
        // prefs and the message store (Factory, DataModel)
        Factory.init(this);
        // The emoji module's table: the built-in arrays, ahead of the host's asset.
        EmojiThemeManager.setEmojiArrayData(new Ios9EmojiArrayData());
        // themes and remote content
        RemoteUrlFactory.init(this);
        ThemeManager.get().loadCurrentTheme();
        // Registered within onCreate, which runs before any activity is created, so no activity's
        // creation is missed.
        registerActivityLifecycleCallbacks(mActivityTracker);
    }

    /** The default preferences (hide_ads, colour picks). */
    public SharedPreferences getmDefaultPref() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** The chosen wallpaper: package, smallview, save_wall_color. */
    public SharedPreferences getmWallPre() {
        return getSharedPreferences(getPackageName() + ".wallpaper", MODE_PRIVATE);
    }

    /** Whether a wallpaper's colours make the theme ("save_wall_color"). */
    public boolean isWallpaperTheme() {
        return getmWallPre().getBoolean("save_wall_color", false);
    }

    /** Whether no wallpaper picture is chosen ("smallview"). */
    public boolean isWallpaperSmallViewEmpty() {
        return TextUtils.isEmpty(getmWallPre().getString("smallview", ""));
    }

    /** App id of the content server's theme list. */
    public String getThemeAppId() {
        return AppUtils.getValueFromMetaData(this, "THEME_APPID", "default");
    }

    /** App id of the content server's emoji plugin list. */
    public String getEmojiPluginAppId() {
        return AppUtils.getValueFromMetaData(this, "EMOJI_PLUGIN_APPID", "default");
    }

    /** App id of the content server's wallpaper list. */
    public String getsWallpaperAppId() {
        return AppUtils.getValueFromMetaData(this, "WALLPAPER_APPID", "default");
    }

    /** The wallpaper's seven colours, as last saved to wallpaper_theme_list.json; null if none. */
    public WallpaperThemeInfo getWallpaperThemeInfo() {
        // The cache is filled only by a non-null result, so while none is saved the file is read
        // again on each call.
        if (mWallpaperThemeInfo == null) {
            mWallpaperThemeInfo = WallDataDecoder.getWallpaperThemeInfo(
                    AppJsonFileUtil.readJson(this, "wallpaper_theme_list.json"));
        }
        return mWallpaperThemeInfo;
    }

    /**
     * Replaces only the cached value; wallpaper_theme_list.json is not written here.
     */
    public void setmWallpaperThemeInfo(WallpaperThemeInfo info) {
        mWallpaperThemeInfo = info;
    }

    public void initImageLoader() {
        ImageLoaderWrapper.init(this);
    }

    /** Sets Fresco up once; callers do so before they show drawee views (stickers, GIFs). */
    public void initFrseco() {
        // Fresco.initialize runs only on the first call; later calls do nothing.
        if (!mFrescoInited) {
            mFrescoInited = true;
            Fresco.initialize(this, getFrescoConfig());
        }
    }

    /** Fresco's image pipeline: its default set-up. */
    protected ImagePipelineConfig getFrescoConfig() {
        return ImagePipelineConfig.newBuilder(this).build();
    }

    /**
     * Synchronized so that callers racing on the first call all get the same control.
     */
    public synchronized AdsRefreshControl getmAdLoadControl() {
        if (mAdLoadControl == null) {
            mAdLoadControl = new AdsRefreshControl(this);
        }
        return mAdLoadControl;
    }

    /** Ad unit of the list's header ad; the online value "fb_convlist_adsid" replaces it. */
    public String getsPbAdsId() {
        // An empty string when the manifest has no NATIVE_ADS_ID meta-data.
        return AppUtils.getValueFromMetaData(this, "NATIVE_ADS_ID", "");
    }

    /**
     * The list's scroll state is kept here so it outlives the list's activity, but not the
     * process.
     */
    public int getConverListRVLastPosition() {
        return mConverListRVLastPosition;
    }

    public void setConverListRVLastPosition(int position) {
        mConverListRVLastPosition = position;
    }

    public int getConverListRVLastOffset() {
        return mConverListRVLastOffset;
    }

    public void setConverListRVLastOffset(int offset) {
        mConverListRVLastOffset = offset;
    }

    // The running activities' tracker, so that a new font or font size can restart them all.
    private final ActivityLifecycleCallbacks mActivityTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added at creation and removed at destruction, so the list holds exactly the
            // activities between onCreate and onDestroy.
            mActivities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /** Recreates every running activity, so their views take a new font or font size. */
    public void reStartAllActivity() {
        // Iterates over a copy, because recreating an activity fires these callbacks, which change
        // mActivities while the loop runs.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            // Finishing activities are skipped, since they are already going away.
            if (!activity.isFinishing()) {
                activity.recreate();
            }
        }
    }

    /** Drops the typefaces loaded for earlier font choices (FontSet keeps the current one). */
    public void resetFontTypeface() {
        FontUtils.cleanFontCache();
    }
}
