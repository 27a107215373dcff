/*
 * Supplies theme drawables and tint colors for a color-based theme, layered on AppTheme.
 * getDrawableImpl resolves a named element by testing rules in order: fixed color elements, then
 * tinted elements built through getTintedDrawable, then the default, internal or package theme.
 * Tinted drawables are composed by FallbackTheme from a shape, a background and the color from
 * getTintedElementColor. They are kept in two per-name caches, one for accent elements and one for
 * everything else. loadThemeImpl fills the color fields, and the custom-element hooks reload one
 * color and clear the cache whose drawables baked it in, so later lookups recompose with the new
 * color.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorTheme extends AppTheme {
    /**
     * Element names answered directly with the primary color drawable; getTintedElementColor also
     * treats them as primary-tinted keys.
     */
    private static final ArrayList<String> sPrimaryColorElement;

    static {
        sPrimaryColorElement = new ArrayList<String>();
        sPrimaryColorElement.add("onemmstheme_primary_color");
        sPrimaryColorElement.add("onemmstheme_status_bar_bk");
        sPrimaryColorElement.add("onemmstheme_action_bar_bk");
        sPrimaryColorElement.add("onemmstheme_action_mode_bk");
    }

    /**
     * Element names answered with the accent color drawable.
     */
    private static final ArrayList<String> sAccentColorElement;

    static {
        sAccentColorElement = new ArrayList<String>();
        sAccentColorElement.add("onemmstheme_accent_color");
    }

    private ColorDrawable mPrimaryColor = null;
    private ColorDrawable mAccentColor = null;
    private ColorDrawable mInputTextColor;
    private ColorDrawable mInputSubTextColor;
    /**
     * Set only by the color constructor; when true every tinted element takes the primary color
     * and custom bubble settings are ignored.
     */
    private boolean mAllTintedMode = false;

    /**
     * Loaded color ints where 0 means unset, which makes getTintedElementColor fall back to
     * FallbackTheme.
     */
    private int mErrorHintColor = 0;
    private int mInBubbleColor = 0;
    private int mOutBubbleColor = 0;
    private int mInputBubbleColor = 0;
    private int mInBubbleTextColor = 0;

    /**
     * Tinted drawables keyed by element name with their color already applied, so an entry stays
     * valid only until that color changes; accent-tinted elements go in the accent cache, all
     * other tinted elements in the primary one.
     */
    private HashMap<String, Drawable> mPrimaryTintedCache;
    private HashMap<String, Drawable> mAccentTintedCache;

    public ColorTheme(Context context, String pkgName) {
        super(context, pkgName);

        mPrimaryTintedCache = new HashMap<String, Drawable>();
        mAccentTintedCache = new HashMap<String, Drawable>();
    }

    /**
     * Builds a theme with no package whose primary color is the given ARGB value and whose tinted
     * elements all use it; mAccentColor stays null.
     */
    ColorTheme(Context context, int color) {
        this(context, null);
        mAllTintedMode = true;
        mPrimaryColor = new ColorDrawable(color);
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * A non-null customDrawable is returned unchanged; otherwise the first matching rule wins:
     * primary or accent color element, tinted element, input text colors, then the default
     * fallback theme, an internal theme, or the theme package. Any branch may yield null, for
     * example mAccentColor in the color constructor's mode.
     */
    @Override
    protected Drawable getDrawableImpl(String name, Drawable customDrawable) {
        if (customDrawable == null) {
            if (sPrimaryColorElement.contains(name)) {
                customDrawable = mPrimaryColor;
            } else if (sAccentColorElement.contains(name)) {
                customDrawable = mAccentColor;
            } else if (FallbackTheme.isPrimaryTintedElement(name)
                    || FallbackTheme.isAccentTintedElement(name)
                    || FallbackTheme.isOtherTintedElement(name)) {
                customDrawable = getTintedDrawable(name);
            } else if ("onemmstheme_conv_input_text_color".equals(name)) {
                customDrawable = mInputTextColor;
            } else if ("onemmstheme_conv_input_sub_text_color".equals(name)) {
                customDrawable = mInputSubTextColor;
            } else if (isDefaultTheme()) {
                customDrawable = FallbackTheme.get().getDrawable(name);
            } else if (!TextUtils.equals("black", mResPrefix)
                    && isInternalTheme()) {
                // Internal themes are looked up by resource prefix; the black prefix skips this
                // and goes to getThemeDrawable.
                customDrawable = InternalTheme.get().loadTheme(mResPrefix)
                        .getDrawable(name);
            } else {
                customDrawable = getThemeDrawable(name);
            }
        }
        return customDrawable;
    }

    /**
     * Returns an ARGB tint for key, or 0 when nothing matches. Example: with no custom bubble
     * elements and mErrorHintColor at 0, key onemmstheme_conv_list_ic_error finds 0 and so takes
     * FallbackTheme's color.
     */
    @Override
    protected int getTintedElementColor(String key) {
        int color = 0;
        if (mAllTintedMode) {
            color = ThemeUtils.getColorFromDrawable(mPrimaryColor);
        } else {
            // Once any bubble element is customized, only the in and out bubble keys get a color
            // here, read from the custom bubble colors; every other key returns 0 without reaching
            // the fallback below.
            if (mCustomTheme.hasElement("onemmstheme_conv_in_bubble")
                    || mCustomTheme.hasElement("onemmstheme_conv_in_bubble_no_arrow")
                    || mCustomTheme.hasElement("onemmstheme_conv_out_bubble")
                    || mCustomTheme.hasElement("onemmstheme_conv_out_bubble_no_arrow")) {
                if ("onemmstheme_conv_in_bubble".equals(key)
                        || "onemmstheme_conv_in_bubble_no_arrow"
                        .equals(key)) {
                    color = mCustomTheme.getColor("onemmstheme_conv_in_bubble_color");
                } else if ("onemmstheme_conv_out_bubble".equals(key)
                        || "onemmstheme_conv_out_bubble_no_arrow"
                        .equals(key)) {
                    color = mCustomTheme.getColor("onemmstheme_conv_out_bubble_color");
                }
            } else {
                // Primary and accent sets are tested before the specific keys, so a key that is in
                // one of those sets takes the primary or accent color.
                if (FallbackTheme.isPrimaryTintedElement(key)
                        || sPrimaryColorElement.contains(key)) {
                    color = ThemeUtils.getColorFromDrawable(mPrimaryColor);
                } else if (FallbackTheme.isAccentTintedElement(key)
                        || sAccentColorElement.contains(key)) {
                    color = ThemeUtils.getColorFromDrawable(mAccentColor);
                } else if ("onemmstheme_conv_list_ic_error".equals(key)) {
                    color = mErrorHintColor;
                } else if ("onemmstheme_conv_out_bubble".equals(key)
                        || "onemmstheme_conv_out_bubble_no_arrow".equals(key)) {
                    color = mOutBubbleColor;
                } else if ("onemmstheme_conv_ic_in_media_play".equals(key)
                        || "onemmstheme_conv_ic_in_media_pause".equals(key)) {
                    color = mInBubbleTextColor;
                } else if ("onemmstheme_conv_in_bubble".equals(key)
                        || "onemmstheme_conv_in_bubble_no_arrow".equals(key)) {
                    color = mInBubbleColor;
                } else if ("onemmstheme_conv_input_bubble".equals(key)) {
                    color = mInputBubbleColor;
                }

                if (0 == color) {
                    // pick color from fallback theme
                    color = FallbackTheme.get().getTintedElementColor(key);
                }
            }
        }

        return color;
    }

    /**
     * Reads all colors at once and always reports success; the tinted caches are not touched here.
     */
    @Override
    protected boolean loadThemeImpl() {
        mPrimaryColor = loadColor("onemmstheme_primary_color");
        mAccentColor = loadColor("onemmstheme_accent_color");

        mErrorHintColor = loadColorValue("onemmstheme_error_hint_color");
        mInBubbleColor = loadColorValue("onemmstheme_conv_in_bubble_color");
        mOutBubbleColor = loadColorValue("onemmstheme_conv_out_bubble_color");
        mInputBubbleColor = loadColorValue("onemmstheme_conv_out_bubble_color", true);
        mInBubbleTextColor = loadColorValue("onemmstheme_conv_in_text_color");

        mInputTextColor = loadColor("onemmstheme_conv_out_text_color", true);
        mInputSubTextColor = loadColor("onemmstheme_conv_out_sub_text_color", true);
        return true;
    }

    /**
     * Drops every composed drawable so each is rebuilt on next use.
     */
    @Override
    protected void releaseImpl() {
        mPrimaryTintedCache.clear();
        mAccentTintedCache.clear();
    }

    @Override
    protected void onApplyCustomElementImpl(String name, String value) {
        // Changing any of these colors invalidates drawables already tinted with the old color;
        // the bubble and media icon drawables are in the primary cache.
        if ("onemmstheme_primary_color".equals(name)) {
            mPrimaryColor = loadColor(name);
            mPrimaryTintedCache.clear();
        } else if ("onemmstheme_accent_color".equals(name)) {
            mAccentColor = loadColor(name);
            mAccentTintedCache.clear();
        } else if ("onemmstheme_conv_in_text_color".equals(name)) {
            mInBubbleTextColor = loadColorValue("onemmstheme_conv_in_text_color");
            mPrimaryTintedCache.clear();
        } else if ("onemmstheme_conv_in_bubble_color".equals(name)
                || "onemmstheme_conv_in_bubble_no_arrow".equals(name)) {
            mInBubbleColor = loadColorValue("onemmstheme_conv_in_bubble_color");
            mPrimaryTintedCache.clear();
        } else if ("onemmstheme_conv_out_bubble_color".equals(name)
                || "onemmstheme_conv_out_bubble_no_arrow".equals(name)) {
            mOutBubbleColor = loadColorValue("onemmstheme_conv_out_bubble_color");
            mPrimaryTintedCache.clear();
        }
    }

    /**
     * Mirrors onApplyCustomElementImpl: the affected color is re-read after the element is
     * cleaned, and the cache holding drawables tinted with it is emptied.
     */
    @Override
    protected void onCleanCustomElementImpl(String name) {
        if ("onemmstheme_primary_color".equals(name)) {
            mPrimaryColor = loadColor(name);
            mPrimaryTintedCache.clear();
        } else if ("onemmstheme_accent_color".equals(name)) {
            mAccentColor = loadColor(name);
            mAccentTintedCache.clear();
        } else if ("onemmstheme_conv_in_text_color".equals(name)) {
            mInBubbleTextColor = loadColorValue("onemmstheme_conv_in_text_color");
            mPrimaryTintedCache.clear();
        } else if ("onemmstheme_conv_in_bubble_color".equals(name)
                || "onemmstheme_conv_in_bubble_no_arrow".equals(name)) {
            mInBubbleColor = loadColorValue("onemmstheme_conv_in_bubble_color");
            mPrimaryTintedCache.clear();
        } else if ("onemmstheme_conv_out_bubble_color".equals(name)
                || "onemmstheme_conv_out_bubble_no_arrow".equals(name)) {
            mOutBubbleColor = loadColorValue("onemmstheme_conv_out_bubble_color");
            mPrimaryTintedCache.clear();
        }
    }

    /**
     * A full reset can change any color, so both caches are emptied.
     */
    @Override
    protected void onResetCustomElementImpl() {
        mPrimaryTintedCache.clear();
        mAccentTintedCache.clear();
    }

    /**
     * Returns the cached drawable for name, or composes it from FallbackTheme's shape and
     * background and this theme's tint color and caches it. A null result is not cached, so it is
     * recomputed on each call.
     */
    private Drawable getTintedDrawable(String name) {
        HashMap<String, Drawable> cache = mPrimaryTintedCache;
        if (FallbackTheme.isAccentTintedElement(name)) {
            cache = mAccentTintedCache;
        }

        Drawable drawable = cache.get(name);
        if (null == drawable) {
            drawable = FallbackTheme.get().composeTintedDrawable(
                    FallbackTheme.get().getTintedElementShape(name),
                    FallbackTheme.get().getTintedElementBk(name),
                    getTintedElementColor(name));
            if (null != drawable) {
                cache.put(name, drawable);
            }
        }
        return drawable;
    }

}
