package com.selrorex.onemms.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers of the theme engine.
 */
public class ImageUtils {
    /**
     * A new, mutated instance of the drawable with the colour laid over its opaque pixels, so the
     * shared instance of the resource stays untinted. Null stays null.
     */
    public static Drawable getTintedDrawable(Context context, Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        // A drawable without a constant state can't be copied. It is then mutated in place, so the
        // tint also reaches the caller's instance.
        Drawable tinted = (state != null ? state.newDrawable(context.getResources()) : drawable).mutate();
        // SRC_ATOP keeps the drawable's alpha, so transparent pixels stay transparent.
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return tinted;
    }
}
