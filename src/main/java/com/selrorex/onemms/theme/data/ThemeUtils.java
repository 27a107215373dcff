/*
 * Static helpers for theme plumbing. They resolve another package's Resources and look up
 * drawables, strings and integers by name, falling back to null or a default on any failure. They
 * also build and split internal theme identifiers of the form prefix + "_" + name, assemble
 * state-list drawables and color lists, and do color arithmetic and tinting. Both tint composers
 * bind one shared static Canvas to a new bitmap and unbind it within the same call, so those calls
 * must not overlap across threads.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.util.ImageUtils;
import com.selrorex.onemms.util.OsUtil;
import com.lantavel.common.utilsmodule.BitmapUtils;
import com.lantavel.common.utilsmodule.ReflectUtils;

public class ThemeUtils {
    private static final int[] sStateSetChecked = { android.R.attr.state_checked };
    private static final int[] sStateSetPressed = { android.R.attr.state_pressed };
    private static final int[] sStateSetEnabled = { android.R.attr.state_enabled };

    public static final int DEFAULT_SHADOW_ALPHA = 200;
    public static final int DEFAULT_BLEND_ALPHA = 120;
    public static final int DEFAULT_PRESSED_ALPHA = 255;
    public static final int DEFAULT_PRESSED_SHADOW_ALPHA = 240;
    public static final int DEFAULT_HINT_ALPHA = 230;

    static final String INTERNAL_THEME_PREFIX_FLAG = "_";

    private static Canvas sCanvas = new Canvas();

    /**
     * Any failure, including a package that is not installed, yields null instead of an exception.
     */
    public static Resources getPkgResources(Context context, String pkgName) {
        Resources resources = null;
        try {
            PackageManager pm = context.getPackageManager();
            resources = pm.getResourcesForApplication(pkgName);
        } catch (Exception e) {

        }
        return resources;
    }

    public static Drawable getDrawableFromRes(Resources res, String name, String defPkg) {
        Drawable drawable = null;
        try {
            // getIdentifier returns 0 when no such resource exists, hence the > 0 check.
            // Exceptions are swallowed and null is returned.
            int resId = res.getIdentifier(name, "drawable", defPkg);
            if (resId > 0) {
                drawable = res.getDrawable(resId);
            }
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * The default comes back unchanged when the name is missing or lookup throws; the int variant
     * below follows the same pattern.
     */
    public static String getStringFromRes(Resources res, String name, String defPkg, String defVal) {
        try {
            int resId = res.getIdentifier(name, "string", defPkg);
            if (resId > 0) {
                defVal = res.getString(resId);
            }
        } catch (Exception e) {
        }
        return defVal;
    }

    public static int getIntFromRes(Resources res, String name, String defPkg, int defVaul) {
        try {
            int resId = res.getIdentifier(name, "integer", defPkg);
            if (resId > 0) {
                defVaul = res.getInteger(resId);
            }
        } catch (Exception e) {
        }
        return defVaul;
    }

    /**
     * Only a ColorDrawable yields a color. Null or any other drawable gives 0, which cannot be
     * told apart from transparent black.
     */
    public static int getColorFromDrawable(Drawable drawable) {
        return (drawable != null && drawable instanceof ColorDrawable) ? ((ColorDrawable) drawable)
                .getColor() : 0;
    }

    /**
     * Prefix "dark" with "com.x" gives "dark_com.x"; a null or empty prefix returns the package
     * unchanged. assembleInternalThemeRes joins element names the same way.
     */
    public static String assembleInternalThemePkg(String prefix, String pkgName) {
        return !TextUtils.isEmpty(prefix) ? prefix + INTERNAL_THEME_PREFIX_FLAG + pkgName : pkgName;
    }

    public static String assembleInternalThemeRes(String element, String prefix) {
        return !TextUtils.isEmpty(prefix) ? prefix + INTERNAL_THEME_PREFIX_FLAG + element : element;
    }

    public static String getThemePkg(String pkgName) {
        String modifyPkg = null;
        if (pkgName == null) {
            modifyPkg = pkgName;
        } else {
            // Splits at the first "_": "dark_com.x" gives "com.x". An unprefixed name containing
            // "_" is also cut, so "com.a_b" gives "b". A trailing "_" or no "_" leaves the string
            // whole.
            int index = pkgName.indexOf(INTERNAL_THEME_PREFIX_FLAG);
            if (index >= 0 && index < pkgName.length() - 1) {
                modifyPkg = pkgName.substring(index + 1, pkgName.length());
            } else {
                modifyPkg = pkgName;
            }
        }
        return modifyPkg;
    }

    public static String getInternalThemePrefix(String pkgName) {
        String prefix = null;
        if (pkgName != null) {
            // Takes the text before the first "_": "dark_com.x" gives "dark" and "_com.x" gives
            // "". Null input or a name with no "_" gives null.
            int index = pkgName.indexOf(INTERNAL_THEME_PREFIX_FLAG);
            if (index >= 0 && index < pkgName.length()) {
                prefix = pkgName.substring(0, index);
            }
        }
        return prefix;
    }

    public static Drawable assemblePressedStateDrawable(Drawable pressedDr, Drawable normalDr) {
        StateListDrawable stateDr = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the pressed state must come before
        // the wildcard or it would never be chosen.
        stateDr.addState(sStateSetPressed, pressedDr);
        stateDr.addState(StateSet.WILD_CARD, normalDr);
        return stateDr;
    }

    public static Drawable assembleDefaultPressedDrawable(Context context){
        Drawable pressDr = ThemeManager.get().getDrawable("onemmstheme_pressed_bk");
        // The normal state is null, so the result shows the theme's pressed background only while
        // pressed.
        return assemblePressedStateDrawable(cloneDrawableWithState(context, pressDr), null);
    }

    public static ColorStateList assembleItemTextColor(int disableColor, int pressedColor,
                                                       int normalColor) {
        int[] colors = new int[] {pressedColor, normalColor, disableColor};
        // ColorStateList also matches in order: pressed, then enabled, and the empty set matches
        // any remaining state, which here means disabled.
        int[][] states = new int[][] {sStateSetPressed, sStateSetEnabled, new int[0]};
        return new ColorStateList(states, colors);
    }

    public static Drawable cloneDrawableWithState(Context context, Drawable origin) {
        Drawable.ConstantState constantStateDrawable = origin.getConstantState();
        // newDrawable plus mutate gives an instance whose state can change without affecting
        // others that share the constant state. Without a constant state, the original object is
        // returned as is.
        return constantStateDrawable != null ? constantStateDrawable.newDrawable(
                context.getResources()).mutate() : origin;
    }

    public static int blendColorByShadow(int color) {
        return blendColorByShadow(color, DEFAULT_SHADOW_ALPHA, DEFAULT_BLEND_ALPHA);
    }

    public static int blendColorByShadow(int color, int shadowAlpha, int alpha) {
        // The RGB channels are scaled by the source alpha and then by shadowAlpha/255, and the
        // result gets the given alpha. With defaults, 0xFF8040C0 becomes red 128*200/255 = 100,
        // green 50, blue 150, giving argb(120, 100, 50, 150).
        int blendAlpha = shadowAlpha & 255;
        int srcA = Color.alpha(color);
        float streghtA = srcA / 255f;
        int srcR = (int) (Color.red(color) * streghtA);
        int srcG = (int) (Color.green(color) * streghtA);
        int srcB = (int) (Color.blue(color) * streghtA);

        float blendAF = blendAlpha / 255f;
        int r = (int) (srcR * blendAF);
        int g = (int) (srcG * blendAF);
        int b = (int) (srcB * blendAF);
        return Color.argb(alpha, r, g, b);
    }

    public static int applyColorAlpha(int color, int alpha) {
        // Only the low 8 bits are kept, so 256 becomes 0. The input color's own alpha is
        // discarded.
        alpha = alpha & 255;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    public static Drawable composePartTintedDrawable(Drawable shape, Drawable bk, int color) {
        BitmapDrawable drawable = null;
        // Returns null if either drawable is missing, the color is 0, or the bitmap cannot be
        // created. The output is the shape's intrinsic size, and the background is stretched to
        // fit it.
        if (shape != null && bk != null && color != 0) {
            int w = shape.getIntrinsicWidth();
            int h = shape.getIntrinsicHeight();
            Bitmap composeBmp = BitmapUtils.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (composeBmp != null) {
                composeBmp.eraseColor(Color.TRANSPARENT);
                sCanvas.setBitmap(composeBmp);
                bk.setBounds(0, 0, w, h);
                bk.draw(sCanvas);
                // SRC_ATOP tints only the pixels the shape itself covers, leaving the background
                // visible around it. The filter is cleared afterwards so the caller's shape is not
                // left tinted, though its bounds stay changed.
                shape.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
                shape.setBounds(0, 0, w, h);
                shape.draw(sCanvas);
                shape.setColorFilter(null);
                sCanvas.setBitmap(null);
                Resources res = BugleApplication.getAppContext().getResources();
                drawable = new BitmapDrawable(res, composeBmp);
            }
        }
        return drawable;
    }

    public static Drawable composeTintedDrawable(Drawable shape, int color) {
        return composeTintedDrawable(shape, color, false);
    }

    public static Drawable composeTintedDrawable(Drawable drawable, int color,
                                                 boolean byCreateNew) {
        if (drawable != null && color != 0) {
            Context context = BugleApplication.getAppContext();
            // On Lollipop and later, unless byCreateNew is set, tinting is handed to ImageUtils.
            // Otherwise the drawable is rasterized at its intrinsic size into a new bitmap. A null
            // drawable, color 0 or failed bitmap returns the input unchanged.
            if (OsUtil.isAtLeastL() && !byCreateNew) {
                drawable = ImageUtils.getTintedDrawable(context, drawable, color);
            } else {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                Bitmap composeBmp = BitmapUtils.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                if (composeBmp != null) {
                    composeBmp.eraseColor(Color.TRANSPARENT);
                    sCanvas.setBitmap(composeBmp);
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(sCanvas);
                    drawable.setColorFilter(null);
                    sCanvas.setBitmap(null);
                    Resources res = context.getResources();
                    drawable = new BitmapDrawable(res, composeBmp);
                }
            }
        }
        return drawable;
    }

    public static String colorIntToStr(int color) {
        // Leading zeros are dropped: 0x0000FF00 gives "ff00", while 0xFF112233 gives "ff112233".
        return Integer.toHexString(color);
    }

    public static void resetEditCursorColor(View view) {
        if (view != null && view instanceof TextView) {
            // Writes 0 to TextView's mCursorDrawableRes field through ReflectUtils. Null views and
            // views that are not TextViews are left alone.
            ReflectUtils.setFieldObject(TextView.class, view, "mCursorDrawableRes", 0);
        }
    }

    public static int rgbToArgb(int color) {
        // OR-ing sets the alpha byte to 0xFF whatever it held, so 0x336699 becomes 0xFF336699.
        return 0xFF000000 | color;
    }
}
