/*
 * Represents one app theme, either built in or from an installed package: it resolves a package
 * string to Resources, reads the theme's name and layout flags from them, and serves drawables and
 * colors by element name. createTheme picks a ColorTheme or RichTheme from a type resource, and
 * falls back to the default ColorTheme when the theme is not installed. getDrawable tries user
 * customizations from Custom first, then the subclass's getDrawableImpl, then FallbackTheme, and
 * caches the result per element; getColor derives colors from those drawables and caches them
 * separately. Saved customizations are only read in loadTheme, so the avatar-alignment flag
 * reflects them only after that call.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selrorex.onemms.BugleApplication;

import java.util.HashMap;

public abstract class AppTheme {

    /**
     * Values of the onemmstheme_type resource; createTheme treats any value other than COLOR_THEME
     * as a RichTheme.
     */
    public final static int COLOR_THEME = 0;
    public final static int RICH_THEME = 1;
    /**
     * Used as mThemeName when no Resources could be obtained for the theme.
     */
    public final static String UNINSTALL = "uninstall";
    /**
     * Built lazily by getDefaultThemePkg and shared by all instances.
     */
    private static String sDefaultPkg = null;
    protected final Context mContext;
    protected final String mFormatPkgName;
    protected final String mPkgName;
    /**
     * Empty for external package themes; isInternalTheme depends on that.
     */
    protected final String mResPrefix;
    protected final String mThemeName;
    protected final String mPreviewRes;
    protected final Resources mResources;
    /**
     * True exactly when mResources was non-null at construction.
     */
    protected final boolean mIsInstalled;
    private boolean mIsIosStyle;
    /**
     * The only flag that customizations change at runtime, through onApplyCustomElement,
     * onCleanCustomElement and loadTheme.
     */
    private boolean mIsConvAvatarAlignBottom;
    private boolean mIsPopupHideAvatar;
    protected Custom mCustomTheme;
    /**
     * getDrawable checks containsKey rather than the value, so an entry is reused even if the
     * stored drawable is null.
     */
    private HashMap<String, Drawable> mDrawableCache;
    private HashMap<String, Integer> mColorCache;

    /**
     * Combines the "default" prefix with the app's own package name once, then returns the same
     * string on every call.
     */
    public static String getDefaultThemePkg() {
        if (sDefaultPkg == null) {
            sDefaultPkg = ThemeUtils.assembleInternalThemePkg("default",
                    BugleApplication.getAppContext().getPackageName());
        }
        return sDefaultPkg;
    }

    public static AppTheme createTheme(Context context, String pkg) {
        AppTheme theme;

        // The default theme skips the type lookup and the install check.
        if (getDefaultThemePkg().equals(pkg)) {
            theme = new ColorTheme(context, getDefaultThemePkg());
        } else {
            // COLOR_THEME is passed as the fallback, so a package without a readable type gets a
            // ColorTheme.
            int type = getThemeTypeFromPkg(context, pkg, COLOR_THEME);
            if (type == COLOR_THEME) {
                theme = new ColorTheme(context, pkg);
            } else {
                theme = new RichTheme(context, pkg);
            }

            // The rejected instance is released before the default theme replaces it.
            if (!theme.isInstalled()) {
                theme.release();
                theme = new ColorTheme(context, getDefaultThemePkg());
            }
        }

        return theme;
    }

    /**
     * Reads onemmstheme_type, prefixed for internal themes, from the package's Resources with
     * defVal as its fallback; if pkg yields no package name, defVal is returned untouched.
     */
    private static int getThemeTypeFromPkg(Context context, String pkg, int defVal) {
        String pkgName = ThemeUtils.getThemePkg(pkg);
        if (!TextUtils.isEmpty(pkgName)) {
            String resPrefix = ThemeUtils.getInternalThemePrefix(pkg);
            Resources res = ThemeUtils.getPkgResources(context, pkgName);
            defVal = ThemeUtils.getIntFromRes(res,
                    ThemeUtils.assembleInternalThemeRes("onemmstheme_type", resPrefix), pkgName, defVal);
        }
        return defVal;
    }

    public AppTheme(Context context, String pkg) {

        // A null or empty pkg is treated as the default theme.
        if (TextUtils.isEmpty(pkg)) {
            pkg = getDefaultThemePkg();
        }

        mContext = context;
        mFormatPkgName = pkg;
        mPkgName = ThemeUtils.getThemePkg(pkg);
        mResPrefix = ThemeUtils.getInternalThemePrefix(pkg);
        // The default theme uses the app's own Resources; any other theme goes through
        // getThemeResources, and a null result marks it as not installed below.
        if (isDefaultTheme()) {
            mResources = mContext.getResources();
        } else {
            mResources = getThemeResources();
        }

        mPreviewRes = getElementWithPrefix("onemmstheme_preview");

        if (mResources != null) {
            mIsInstalled = true;
            mThemeName = ThemeUtils.getStringFromRes(mResources,
                    getElementWithPrefix("onemmstheme_name"), mPkgName, null);
            // Each flag is on only when its resource holds exactly 1; a missing resource falls
            // back to 0 and gives false.
            int value = ThemeUtils.getIntFromRes(mResources,
                    getElementWithPrefix("onemmstheme_ios_style"), mPkgName, 0);
            mIsIosStyle = 1 == value;
            value = ThemeUtils.getIntFromRes(mResources,
                    getElementWithPrefix("onemmstheme_conv_avatar_align_bottom"), mPkgName, 0);
            mIsConvAvatarAlignBottom = 1 == value;
            value = ThemeUtils.getIntFromRes(mResources,
                    getElementWithPrefix("onemmstheme_popup_hide_avatar"), mPkgName, 0);
            mIsPopupHideAvatar = 1 == value;
        } else {
            mIsInstalled = false;
            mThemeName = UNINSTALL;
            mIsIosStyle = false;
            mIsConvAvatarAlignBottom = false;
            mIsPopupHideAvatar = false;
        }

        // Customizations are only created here; loadTheme is what reads the saved ones.
        mCustomTheme = new Custom(context);
        mDrawableCache = new HashMap<String, Drawable>();
        mColorCache = new HashMap<String, Integer>();
    }

    public final boolean isIosStyle() {
        return mIsIosStyle;
    }

    public final boolean isConvAvatarAlignBottom() {
        return mIsConvAvatarAlignBottom;
    }

    public final boolean isPopupHideAvatar() {
        return mIsPopupHideAvatar;
    }

    public final int getColor(String element) {
        int color;

        // Computed once per element from getDrawable; later calls read the cached Integer.
        if (!mColorCache.containsKey(element) || mColorCache.get(element) == null) {
            Drawable drawable = getDrawable(element);
            color = ThemeUtils.getColorFromDrawable(drawable);
            Integer value = new Integer(color);
            mColorCache.put(element, value);
        } else {
            color = mColorCache.get(element);
        }

        return color;
    }

    /**
     * Uninstalled themes return null without caching. Otherwise the custom drawable, which may be
     * null, is passed to getDrawableImpl, which decides whether to keep it. If that returns null,
     * FallbackTheme is used, and whichever result wins is cached, so later calls skip every
     * lookup.
     */
    public final Drawable getDrawable(String element) {
        if (!isInstalled()) {
            return null;
        }

        if (mDrawableCache.containsKey(element)) {
            return mDrawableCache.get(element);
        }

        Drawable drawable = mCustomTheme.getDrawable(element);
        drawable = getDrawableImpl(element, drawable);
        if (drawable != null) {
            mDrawableCache.put(element, drawable);
        } else {
            drawable = FallbackTheme.get().getDrawable(element);
            mDrawableCache.put(element, drawable);
        }

        return drawable;
    }

    /**
     * The color filter is applied to the result of cloneDrawableWithState, not to the cached
     * drawable. A tint of 0 means no filter. SRC_ATOP paints the tint color only where the
     * drawable is opaque.
     */
    public final Drawable getDrawableWithState(String element) {
        int tint;
        Drawable ret = null;
        Drawable drawable = getDrawable(element);

        if (drawable != null) {
            ret = ThemeUtils.cloneDrawableWithState(mContext, drawable);
            tint = getTintedElementColor(element);
            if (tint != 0) {
                ret.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
        }

        return ret;
    }

    public String getCustomDrawableName(String element) {
        return mCustomTheme.getDrawableName(element);
    }

    /**
     * elements and values are parallel arrays, and values must be at least as long as elements.
     * They are saved before the loop so onApplyCustomElement can read the new values back from
     * mCustomTheme.
     */
    public final void applyCustomElement(String[] elements, String[] values) {
        mCustomTheme.saveElement(elements, values);
        for (int i = 0; i < elements.length; i++) {
            onApplyCustomElement(elements[i], values[i]);
        }
    }

    /**
     * Removes the saved values first, so each hook sees the state without them.
     */
    public final void cleanCustomElement(String[] cleanElement) {
        mCustomTheme.cleanElement(cleanElement);

        for (int i = 0; i < cleanElement.length; i++) {
            onCleanCustomElement(cleanElement[i]);
        }
    }

    public final void resetCustomElement() {
        // Clears every saved customization.
        mCustomTheme.resetElement();

        // since the value of element ONEMMSTHEME_CONV_AVATAR_ALIGN_BOTTOM will be stored in memory
        // if user changes the value, we have to reset it here
        onCleanCustomElement("onemmstheme_conv_avatar_align_bottom");
        // The subclass hook runs after the base state has been restored.
        onResetCustomElementImpl();
    }

    private void onApplyCustomElement(String element, String value) {
        // Reads the saved value back, using the current flag as the default; the flag is on only
        // if the value reads as 1.
        if ("onemmstheme_conv_avatar_align_bottom".equals(element)) {
            int defVal = (mIsConvAvatarAlignBottom ? 1 : 0);
            int intVal = mCustomTheme.getInt("onemmstheme_conv_avatar_align_bottom", defVal);
            mIsConvAvatarAlignBottom = (1 == intVal);
        }
        onApplyCustomElementImpl(element, value);
    }

    private void onCleanCustomElement(String element) {
        // Restores the flag from the theme's own resource, default 0, dropping any custom
        // override.
        if ("onemmstheme_conv_avatar_align_bottom".equals(element)) {
            int value = ThemeUtils.getIntFromRes(mResources,
                    getElementWithPrefix("onemmstheme_conv_avatar_align_bottom"), mPkgName, 0);
            mIsConvAvatarAlignBottom = (1 == value);
        }
        onCleanCustomElementImpl(element);
    }

    /**
     * onApplyCustomElementImpl
     * Sub classes can overide this method for specific logic when custom a element
     */
    protected void onApplyCustomElementImpl(String element, String value) {

    }

    /**
     * onCleanCustomElementImpl
     * Sub classes can overide this method for specific logic when clean a sub-element
     */
    protected void onCleanCustomElementImpl(String element) {

    }

    /**
     * onResetCustomElementImpl
     * Sub classes can overide this method for specific logic when reset a element
     */
    protected void onResetCustomElementImpl() {

    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getFormatPkgName() {
        return mFormatPkgName;
    }

    public String getResPrefix() {
        return mResPrefix;
    }

    public String getThemeName() {
        return mThemeName;
    }

    public String getPreviewRes() {
        return mPreviewRes;
    }

    public boolean isInstalled() {
        return mIsInstalled;
    }

    public final boolean isInternalTheme() {
        return !TextUtils.isEmpty(mResPrefix);
    }

    /**
     * loadTheme
     * subclass can override loadThemeImpl to define how to load
     * @return false if the theme isn't installed or loadThemeImpl returns false
     */
    final boolean loadTheme() {
        // Does nothing and returns false for an uninstalled theme. Otherwise it loads saved
        // customizations, lets a saved avatar-alignment value override the resource value, and
        // then returns whatever loadThemeImpl returns.
        boolean go = false;
        if (isInstalled()) {
            mCustomTheme.loadElement();
            int defVal = (mIsConvAvatarAlignBottom ? 1 : 0);
            int value = mCustomTheme.getInt("onemmstheme_conv_avatar_align_bottom", defVal);
            mIsConvAvatarAlignBottom = (1 == value);
            go = loadThemeImpl();
        }
        return go;
    }

    /**
     * Releases customizations, then empties both caches, then runs the subclass cleanup.
     */
    final void release() {
        mCustomTheme.release();
        clearDrawableAndColorCache();
        releaseImpl();
    }

    /**
     * After this call, getDrawable and getColor rebuild their entries on the next request.
     */
    public void clearDrawableAndColorCache() {
        mDrawableCache.clear();
        mColorCache.clear();
    }

    public abstract int getType();

    protected abstract boolean loadThemeImpl();

    protected abstract void releaseImpl();

    protected abstract int getTintedElementColor(String element);

    /**
     * getDrawableImpl
     * Sub classes can override this method for specific logic when get a drawable
     * which can't be replaced by custom theme
     */
    protected abstract Drawable getDrawableImpl(String element, Drawable drawable);

    protected boolean isDefaultTheme() {
        return getDefaultThemePkg().equals(mFormatPkgName);
    }

    /**
     * Internal themes live in the app's own Resources and are told apart by their prefix; external
     * themes load their package's Resources.
     */
    protected Resources getThemeResources() {
        return isInternalTheme() ? mContext.getResources() : ThemeUtils.getPkgResources(mContext,
                mPkgName);
    }

    protected Drawable getThemeDrawable(String element) {
        if (!isInstalled()) {
            return null;
        }

        // Looks the element up under its prefixed name in this theme's Resources.
        return ThemeUtils.getDrawableFromRes(mResources, getElementWithPrefix(element), mPkgName);
    }

    /**
     * Any exception from the lookup is swallowed and gives null.
     */
    protected Drawable getThemeDrawable(int resId) {
        Drawable drawable = null;
        if (!isInstalled()) {
            return drawable;
        }

        try {
            drawable = mResources.getDrawable(resId);
        } catch (Exception e) {
        }

        return drawable;
    }

    /**
     * External themes use the bare element name; internal themes combine it with mResPrefix.
     */
    protected String getElementWithPrefix(String element) {
        return isInternalTheme() ? ThemeUtils.assembleInternalThemeRes(element, mResPrefix) : element;
    }

    protected Drawable loadDrawable(String element) {
        return loadDrawable(element, false);
    }

    /**
     * Tries the custom drawable unless ignoreCustom is true. Next, the default theme reads from
     * FallbackTheme. iOS-style themes, the "black" prefix and external themes read their own
     * resources. Any other internal theme is loaded from InternalTheme by its prefix.
     */
    protected Drawable loadDrawable(String element, boolean ignoreCustom) {
        Drawable drawable = ignoreCustom ? null : mCustomTheme.getDrawable(element);

        if (drawable != null) {
            return drawable;
        }

        if (drawable == null) {
            if (isDefaultTheme()) {
                // directly load from fallback theme
                drawable = FallbackTheme.get().getDrawable(element);
            } else if (isIosStyle() || TextUtils.equals("black", mResPrefix)
                    || !isInternalTheme()) {
                drawable = getThemeDrawable(element);
            } else {
                drawable = InternalTheme.get().loadTheme(mResPrefix).getDrawable(element);
            }
        }

        return drawable;
    }

    protected ColorDrawable loadColor(String element) {
        return loadColor(element, false);
    }

    /**
     * A result that is not a ColorDrawable makes the cast throw; the exception is logged and null
     * is returned.
     */
    protected ColorDrawable loadColor(String element, boolean ignoreCustom) {
        ColorDrawable color = null;

        try {
            color = (ColorDrawable) loadDrawable(element, ignoreCustom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    protected int loadColorValue(String element) {
        return loadColorValue(element, false);
    }

    /**
     * Returns 0 when no ColorDrawable is found. 0 is also the value of fully transparent black, so
     * callers cannot tell the two apart.
     */
    protected int loadColorValue(String element, boolean ignoreCustom) {
        int color = 0;
        ColorDrawable colorDrawable = loadColor(element, ignoreCustom);

        if (colorDrawable != null) {
            color = colorDrawable.getColor();
        }

        return color;
    }

    @Override
    public String toString() {
        // Format: package string, comma, theme name; for example "pkg, uninstall" when the theme's
        // resources were not found.
        return mFormatPkgName + ", " + mThemeName;
    }
}
