/*
 * Resolves theme drawables for a rich theme package. When the package supplies no drawable for an
 * element, primary and accent colors fall back to cached ColorDrawables, and elements in the
 * other-color list get a composite of a FallbackTheme shape, background and tint. Everything else
 * goes to getThemeDrawable. The two colors start from FallbackTheme values and are reloaded
 * through loadColor in loadThemeImpl, and again whenever a custom primary or accent value is
 * applied or cleared. Composites are cached per element; the cache is emptied on release, reset
 * and any primary or accent change, so an old tint is not reused.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public class RichTheme extends AppTheme {

    // Primary colored element
    private static final ArrayList<String> sPrimaryColorElement = new ArrayList<String>();
    static {
        // Membership is tested with ArrayList.contains, a linear scan; the lists are filled only
        // in static blocks and are only read afterwards.
        sPrimaryColorElement.add(ThemeElement.PRIMARY_COLOR);
    }

    // Accent colored element
    private static final ArrayList<String> sAccentColorElement = new ArrayList<String>();
    static {
        sAccentColorElement.add(ThemeElement.ACCENT_COLOR);
    }

    // Other type
    private static final ArrayList<String> sOtherColorElement = new ArrayList<String>();

    // Three main color
    private ColorDrawable mPrimaryColor = (ColorDrawable)
            FallbackTheme.get().getDrawable(ThemeElement.PRIMARY_COLOR);
    /**
     * Both color fields start as the fallback theme's colors, cast to ColorDrawable, and keep them
     * until loadThemeImpl replaces them.
     */
    private ColorDrawable mAccentColor = (ColorDrawable)
            FallbackTheme.get().getDrawable(ThemeElement.ACCENT_COLOR);

    // Tinted drawable cached
    private HashMap<String, Drawable> mTintedCache;

    public RichTheme(Context context, String pkgName) {
        super(context, pkgName);
        mTintedCache = new HashMap<String, Drawable>();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    protected Drawable getDrawableImpl(String element, Drawable resDrawable) {
        // A drawable found in the theme package always wins; the fallbacks below run only when
        // resDrawable is null.
        Drawable rtn = resDrawable;
        // Can't obtain drawable from theme package,
        // compose a drawable
        if (rtn == null) {
            if (sPrimaryColorElement.contains(element)) {
                rtn = mPrimaryColor;
            }
            else if (sAccentColorElement.contains(element)) {
                rtn = mAccentColor;
            }
            else if (sOtherColorElement.contains(element)) {
                rtn = getTintedDrawable(element);
            }
            else {
                // Incomplete theme package will use default theme
                rtn = getThemeDrawable(element);
            }
        }

        return rtn;
    }

    @Override
    protected int getTintedElementColor(String element) {
        // Incoming bubbles, with or without arrow, take the custom theme's CONV_IN_BUBBLE_COLOR,
        // and outgoing ones its CONV_OUT_BUBBLE_COLOR; any other element gets 0 as its tint.
        if (ThemeElement.CONV_IN_BUBBLE.equals(element) ||
                ThemeElement.CONV_IN_BUBBLE_NO_ARROW.equals(element)) {
            return mCustomTheme.getColor(ThemeElement.CONV_IN_BUBBLE_COLOR);
        }
        else if (ThemeElement.CONV_OUT_BUBBLE.equals(element) ||
                ThemeElement.CONV_OUT_BUBBLE_NO_ARROW.equals(element)) {
            return mCustomTheme.getColor(ThemeElement.CONV_OUT_BUBBLE_COLOR);
        }
        return 0;
    }

    @Override
    protected boolean loadThemeImpl() {
        // Returns true unconditionally after reloading both colors, so this step never reports a
        // failed load.
        mPrimaryColor = loadColor(ThemeElement.PRIMARY_COLOR);
        mAccentColor = loadColor(ThemeElement.ACCENT_COLOR);
        return true;
    }

    @Override
    protected void releaseImpl() {
        mTintedCache.clear();
    }

    @Override
    protected void onApplyCustomElementImpl(String key, String value) {
        if (ThemeElement.PRIMARY_COLOR.equals(key)) {
            // The new color is read back through loadColor(key) rather than parsed from value, and
            // the cache is emptied because its composites were built with the old color.
            mPrimaryColor = loadColor(key);
            mTintedCache.clear();
        }
        else if (ThemeElement.ACCENT_COLOR.equals(key)) {
            mAccentColor = loadColor(key);
            mTintedCache.clear();
        }
    }

    @Override
    protected void onCleanCustomElementImpl(String element) {
        if (ThemeElement.PRIMARY_COLOR.equals(element)) {
            mPrimaryColor = loadColor(element);
            mTintedCache.clear();
        }
        else if (ThemeElement.ACCENT_COLOR.equals(element)) {
            mAccentColor = loadColor(element);
            mTintedCache.clear();
        }
    }

    @Override
    protected void onResetCustomElementImpl() {
        // A reset drops every cached composite but leaves both color fields as they are.
        mTintedCache.clear();
    }

    private Drawable getTintedDrawable(String element) {
        // A miss builds the composite from the fallback shape and background plus
        // getTintedElementColor; only non-null results are cached, so a failed composition is
        // tried again on the next call.
        Drawable drawable = mTintedCache.get(element);

        if (drawable == null) {
            // ==========================================
            // Composite file
            // (Affect performance)
            // ==========================================
            Drawable shape = FallbackTheme.get().getTintedElementShape(element);
            Drawable bk = FallbackTheme.get().getTintedElementBk(element);
            int color = getTintedElementColor(element);
            drawable = FallbackTheme.get().composeTintedDrawable(shape, bk, color);
            // ==========================================

            // Cached drawable
            if (drawable != null) {
                mTintedCache.put(element, drawable);
            }
        }

        return drawable;
    }

}
