package com.selrorex.onemms;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.Ios9EmojiArrayData;

/**
 * The application: the process-wide context and the app's start-up.
 */
public class BugleApplication extends Application {
    private static BugleApplication sAppContext;
    private static boolean sDebugBuild;

    /** Directory of the app's own files (avatar, wallpapers). */
    public static String DATA_CACHE_PATH;

    public static BugleApplication getAppContext() {
        return sAppContext;
    }

    public static boolean isDebugBuild() {
        return sDebugBuild;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        sDebugBuild = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DATA_CACHE_PATH = getFilesDir().getAbsolutePath();
        // prefs and the message store (Factory, DataModel)
        Factory.init(this);
        // The emoji module's table: the built-in arrays, ahead of the host's asset.
        EmojiThemeManager.setEmojiArrayData(new Ios9EmojiArrayData());
    }
}
