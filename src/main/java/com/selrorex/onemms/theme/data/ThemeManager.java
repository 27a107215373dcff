/*
 * Keeps one app-wide current AppTheme in a lazily created singleton tied to the application
 * context, and passes lookups for drawables, colors, resources and style flags to it. While no
 * theme is loaded, each getter returns null, 0, false, an empty prefix or the app's own package
 * name. The chosen theme package is kept in a private SharedPreferences file. loadCurrentTheme
 * rebuilds the theme from that stored value; applyTheme builds a theme from a given package and
 * stores it only when the built theme reports that same package. Registered ThemeHost objects get
 * onApplyTheme through updateThemeHost after applyTheme, applyCustomElements or
 * updateUIWithCurrentTheme.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.selrorex.onemms.BugleApplication;

import java.util.ArrayList;

public class ThemeManager {
    private static final String THEME_CONFIG = "theme_config";
    private static final String KEY_CURRENT_THEME = "current_theme";
    private static ThemeManager sInstance = null;
    private Context mContext;
    private AppTheme mCurrentTheme;
    private ArrayList<ThemeHost> mActiveHosts;
    private SharedPreferences mPref;

    private static final String TAG = ThemeManager.class.getSimpleName();

    public static ThemeManager get() {
        return getInstance(BugleApplication.getAppContext());
    }

    /**
     * Double-checked locking: the context only matters on the first call that creates the
     * instance, and later calls ignore it.
     */
    public static ThemeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                if (sInstance == null) {
                    sInstance = new ThemeManager(context);
                }
            }
        }
        return sInstance;
    }

    private ThemeManager(Context context) {
        // The application context is held rather than the caller's, so the long-lived singleton
        // does not keep an Activity reachable.
        mContext = context.getApplicationContext();
        mPref = mContext.getSharedPreferences(THEME_CONFIG, Context.MODE_PRIVATE);
        mCurrentTheme = null;
        mActiveHosts = new ArrayList<ThemeHost>();
    }

    /**
     * The old theme's custom elements and resources are released before the replacement is built.
     * The stored package defaults to AppTheme.getDefaultThemePkg(). No host is notified here, so
     * callers needing a UI refresh follow with updateUIWithCurrentTheme.
     */
    public void loadCurrentTheme() {
        if (mCurrentTheme != null) {
            mCurrentTheme.resetCustomElement();
            mCurrentTheme.release();
        }
        String currentThemePkg = mPref.getString(KEY_CURRENT_THEME, AppTheme.getDefaultThemePkg());
        mCurrentTheme = AppTheme.createTheme(mContext, currentThemePkg);
        mCurrentTheme.loadTheme();

    }

    public boolean hasSetTheme() {
        boolean hasTheme = false;
        // "-1" marks a value that was never stored. A stored value such as "dark_com.x" is cut to
        // "com.x" by getThemePkg, and the result is true only if that package's Resources can be
        // obtained.
        String storedPkg = mPref.getString(KEY_CURRENT_THEME, "-1");
        if (!storedPkg.equals("-1")) {
            String pkgName = ThemeUtils.getThemePkg(storedPkg);
            if (ThemeUtils.getPkgResources(mContext, pkgName) != null) {
                hasTheme = true;
            }
        }
        return hasTheme;
    }

    public boolean applyTheme(String pkgName) {
        if (mCurrentTheme != null) {
            mCurrentTheme.resetCustomElement();
            mCurrentTheme.release();
        }
        // The new theme becomes current and hosts are notified even when the check below fails. In
        // that case nothing is persisted and false is returned, so the next loadCurrentTheme
        // restores the previously stored package.
        mCurrentTheme = AppTheme.createTheme(mContext, pkgName);
        mCurrentTheme.loadTheme();
        System.gc();
        updateThemeHost();
        boolean applied = false;
        if (mCurrentTheme.getFormatPkgName().equals(pkgName)) {
            mPref.edit().putString(KEY_CURRENT_THEME, pkgName).commit();
            applied = true;
        }
        return applied;
    }

    public void clearDrawableAndColorCache() {
        if (mCurrentTheme != null) {
            mCurrentTheme.clearDrawableAndColorCache();
        }
    }

    public void updateUIWithCurrentTheme() {
        updateThemeHost();
    }

    public String getCustomDrawableName(String element) {
        return mCurrentTheme == null ? null : mCurrentTheme.getCustomDrawableName(element);
    }

    public void applyCustomElements(String[] elements, String[] values) {
        if (mCurrentTheme != null) {
            mCurrentTheme.applyCustomElement(elements, values);
            updateThemeHost();
        }
    }

    /**
     * Null elements are ignored, and unlike applyCustomElements no host is notified afterwards.
     */
    public void cleanCustomElements(String[] elements) {
        if (mCurrentTheme != null && elements != null) {
            mCurrentTheme.cleanCustomElement(elements);
        }
    }

    public void resetCustomElement() {
        if (mCurrentTheme != null) {
            mCurrentTheme.resetCustomElement();
        }
    }

    public String assemableCustomDrawable(String pkgName, String drawableName) {
        return Custom.assembleCustomDrawable(pkgName, drawableName);
    }

    public Drawable getDrawable(String element) {
        return mCurrentTheme == null ? null : mCurrentTheme.getDrawable(element);
    }

    public Drawable getDrawableWithState(String element) {
        return mCurrentTheme == null ? null : mCurrentTheme.getDrawableWithState(element);
    }

    public int getColor(String element) {
        return mCurrentTheme == null ? 0 : mCurrentTheme.getColor(element);
    }

    public String getCurrentThemePkg() {
        return mCurrentTheme == null ? mContext.getPackageName() : mCurrentTheme.getFormatPkgName();
    }

    public String getResPrefix() {
        return mCurrentTheme == null ? "" : mCurrentTheme.getResPrefix();
    }

    public int getCurrentThemeType() {
        return mCurrentTheme == null ? 0 : mCurrentTheme.getType();
    }

    public boolean isCurrentIosStyle() {
        return mCurrentTheme == null ? false : mCurrentTheme.isIosStyle();
    }

    public boolean isCurrentConvAvatarAlignBottom() {
        return mCurrentTheme == null ? false : mCurrentTheme.isConvAvatarAlignBottom();
    }

    public boolean isCurrentPopupHideAvatar() {
        return mCurrentTheme == null ? false : mCurrentTheme.isPopupHideAvatar();
    }

    /**
     * Removing first keeps each host in the list once and moves a re-attached host to the end of
     * the notification order.
     */
    public void attachHost(ThemeHost host) {
        mActiveHosts.remove(host);
        mActiveHosts.add(host);
    }

    public void detachHost(ThemeHost host) {
        mActiveHosts.remove(host);
    }

    /**
     * Reads the "internal_theme_list" string array from the app's own package and creates a theme
     * for each entry without loading it. An entry whose creation throws is logged and skipped, so
     * the remaining entries are still returned.
     */
    public ArrayList<AppTheme> getInternalThemeList() {
        ArrayList<AppTheme> internalThemeList = new ArrayList<AppTheme>();
        String pkgName = mContext.getPackageName();
        Resources res = mContext.getResources();
        int internalId = mContext.getResources().getIdentifier("internal_theme_list", "array",
                pkgName);
        TypedArray array = res.obtainTypedArray(internalId);
        int len = array.length();
        for (int i = 0; i < len; ++i) {
            try {
                String themePkg = array.getString(i);
                AppTheme themeInfo = AppTheme.createTheme(mContext, themePkg);
                Log.i(TAG, "found a internal theme: " + themeInfo.toString());
                internalThemeList.add(themeInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        array.recycle();
        return internalThemeList;
    }

    /**
     * The host list is iterated directly, so a host must not attach or detach from inside
     * onApplyTheme.
     */
    public void updateThemeHost() {
        for (ThemeHost host : mActiveHosts) {
            if (host != null) {
                host.onApplyTheme();
            }
        }
    }

    public Resources getRes(){
        return mCurrentTheme == null ? null : mCurrentTheme.getThemeResources();
    }


    public interface ThemeHost {
        void onApplyTheme();
    }
}
