/*
 * Resolves colors and drawables for UI elements. It picks wallpaper theme colors or the regular
 * ThemeManager theme depending on whether the application reports a wallpaper theme as active. A
 * shared instance caches the wallpaper colors in a map keyed by WallpaperThemeInfo keys. The map
 * is filled from the application's WallpaperThemeInfo at construction and refilled on the next
 * getColor call after setmReInitMap(true). Most lookups fall back to ThemeManager when the
 * wallpaper path throws. applyWallpaper sets a view's background from the stored wallpaper
 * picture, which loads asynchronously.
 */
package com.selrorex.onemms.wallpaper.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.theme.data.FallbackTheme;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;

import java.util.HashMap;

public class WallpaperTheme {

    /**
     * Values are color strings such as "#ff0000" under WallpaperThemeInfo keys; the map is empty
     * when the application has no theme info.
     */
    private HashMap<String, String> mWallpaperThemeMap;
    /**
     * When true, the next getColor(String) call rebuilds the map before reading it, then clears
     * the flag.
     */
    private boolean mReInitMap = false;
    private Context mContext;

    private static WallpaperTheme sInstance = null;

    /**
     * Each instance fills its map from BugleApplication's context, not from the context passed
     * here.
     */
    public WallpaperTheme(Context mContext) {
        this.mContext = mContext;
        setWallpaperThemeMapValue();
    }

    public void setmReInitMap(boolean mReInitMap) {
        this.mReInitMap = mReInitMap;
    }

    public static WallpaperTheme get() {
        return getInstance(BugleApplication.getAppContext());
    }

    /**
     * Creates the instance lazily with double-checked locking. The context matters only on the
     * first call; later calls return the existing instance whatever context they pass.
     */
    public static WallpaperTheme getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WallpaperTheme.class) {
                if (sInstance == null) {
                    sInstance = new WallpaperTheme(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears the existing map before filling it, so if the application no longer has theme info
     * the map ends up empty rather than holding old colors.
     */
    private void setWallpaperThemeMapValue() {
        WallpaperThemeInfo info =
                BugleApplication.getAppContext().getWallpaperThemeInfo();
        if (mWallpaperThemeMap == null) {
            mWallpaperThemeMap = new HashMap<String, String>();
        } else {
            mWallpaperThemeMap.clear();
        }
        if (info != null) {
            mWallpaperThemeMap.put(WallpaperThemeInfo.ACTIONBARICONCOLOR, info.getmActionBarIconColor());
            mWallpaperThemeMap.put(WallpaperThemeInfo.ACTIONBARTEXTCOLOR, info.getmActionBarTextColor());
            mWallpaperThemeMap.put(WallpaperThemeInfo.LISTDRVIDER, info.getmListDrvider());
            mWallpaperThemeMap.put(WallpaperThemeInfo.PRESSEDBK, info.getmPressedBk());
            mWallpaperThemeMap.put(WallpaperThemeInfo.SUBTEXTCOLOR, info.getmSubTextColor());
            mWallpaperThemeMap.put(WallpaperThemeInfo.TEXTCOLOR, info.getmTextColor());
            mWallpaperThemeMap.put(WallpaperThemeInfo.TITLETEXTCOLOR, info.getmTitleTextColor());
            mWallpaperThemeMap.put(WallpaperThemeInfo.TYPE, info.getmType());
        }

    }

    /**
     * In wallpaper mode, takes the fallback theme's drawable for theEle and tints it with the
     * wallpaper color for wallEle. Otherwise, or if any of that throws, returns ThemeManager's
     * drawable for theEle.
     */
    public Drawable getDrawable(String wallEle, String theEle) {
        Drawable drawable = null;
        try {
            if (BugleApplication.getAppContext().isWallpaperTheme()) {
                drawable = FallbackTheme.get().getDrawable(theEle);
                drawable = ThemeUtils.composeTintedDrawable(drawable, getColor(wallEle), true);
            } else {
                drawable = ThemeManager.get().getDrawable(theEle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawable = ThemeManager.get().getDrawable(theEle);
        }

        return drawable;
    }

    /**
     * In wallpaper mode returns a plain fill of the wallpaper color, with the same ThemeManager
     * fallback as getDrawable.
     */
    public Drawable getColorDrawable(String wallEle, String theEle) {
        Drawable drawable = null;
        try {
            if (BugleApplication.getAppContext().isWallpaperTheme()) {
                drawable = new ColorDrawable(getColor(wallEle));
            } else {
                drawable = ThemeManager.get().getDrawable(theEle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawable = ThemeManager.get().getDrawable(theEle);
        }

        return drawable;
    }

    /**
     * Uses the fallback theme only when a wallpaper theme is active and isWallpaperSmallViewEmpty
     * reports false; otherwise, or on an exception, it uses ThemeManager.
     */
    public Drawable getFallbacktDrawable(String theEle) {
        Drawable drawable = null;
        try {
            if (BugleApplication.getAppContext().isWallpaperTheme() && !BugleApplication.getAppContext().isWallpaperSmallViewEmpty())
                drawable = FallbackTheme.get().getDrawable(theEle);
            else
                drawable = ThemeManager.get().getDrawable(theEle);
        } catch (Exception e) {
            e.printStackTrace();
            drawable = ThemeManager.get().getDrawable(theEle);
        }
        return drawable;
    }

    public int getFallbacktColor(String theEle) {
        int color;
        try {
            if (BugleApplication.getAppContext().isWallpaperTheme() && !BugleApplication.getAppContext().isWallpaperSmallViewEmpty()) {
                color = FallbackTheme.get().getColor(theEle);
            } else {
                color = ThemeManager.get().getColor(theEle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = ThemeManager.get().getColor(theEle);
        }
        return color;
    }

    /**
     * May throw, because Color.parseColor rejects values it cannot parse, such as an empty type
     * string or a key absent from the map. The two-argument overload catches this and falls back
     * to the regular theme.
     */
    public int getColor(String wallEle) {
        // The rebuild runs here, at first use after the flag was set, so the map reflects the
        // theme info available at that moment.
        if (mReInitMap) {
            setWallpaperThemeMapValue();
            mReInitMap = false;
        }
        return Color.parseColor(mWallpaperThemeMap.get(wallEle));
    }

    public int getColor(String wallEle, String theEle) {

        int color;
        try {
            if (BugleApplication.getAppContext().isWallpaperTheme()) {
                color = getColor(wallEle);
            } else {
                color = ThemeManager.get().getColor(theEle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = ThemeManager.get().getColor(theEle);
        }
        return color;
    }

    /**
     * Returns white when the application has no theme info or the color fails to parse. It does
     * not check whether wallpaper mode is on.
     */
    public int getDefaultWhiteColor(String wallEle) {

        int color = Color.WHITE;
        try {
            if (null != BugleApplication.getAppContext().getWallpaperThemeInfo())
                color = getColor(wallEle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Shows the chosen wallpaper picture ("smallview": a URL, a resource URI or a file path) as the
     * view's background, or the theme's element when no picture is chosen.
     */
    public void applyWallpaper(final View view, String themeElement) {
        // An unset preference reads as empty and takes the theme-element branch.
        String picture = BugleApplication.getAppContext().getmWallPre().getString("smallview", "");
        if (TextUtils.isEmpty(picture)) {
            view.setBackgroundDrawable(ThemeManager.get().getDrawable(themeElement));
            return;
        }
        ImageLoaderWrapper.init(view.getContext());
        ImageLoader.getInstance().loadImage(picture.startsWith("/") ? "file://" + picture : picture,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View unused, Bitmap bitmap) {
                        // The bitmap is wrapped with the view's resources, so it takes the display
                        // density into account.
                        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                    }
                });
    }

}
