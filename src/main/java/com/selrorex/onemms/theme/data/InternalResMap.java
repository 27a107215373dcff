/*
 * Builds a small map from element key to drawable resource for one named color variant. It uses
 * the same key strings as FallbackTheme's mResMap for the primary, accent and in-bubble colors,
 * and the constructor fills it at once from the theme name.
 */
package com.selrorex.onemms.theme.data;

import android.text.TextUtils;

import com.selrorex.onemms.code.R;

import java.util.HashMap;

public class InternalResMap extends HashMap<String, Integer> {

    private String mTheme_name;

    public InternalResMap(String theme_name) {
        mTheme_name = theme_name;
        setResMap();
    }

    private void setResMap() {
        // TextUtils.equals accepts null, so a null or unrecognized name leaves the map empty
        // rather than failing.
        if (TextUtils.equals(mTheme_name, "pink")) {
            setPinkResMap();
        } else if (TextUtils.equals(mTheme_name, "purple")) {
            setPurpleResMap();
        } else if (TextUtils.equals(mTheme_name, "green")) {
            setGreenResMap();
        }
    }

    private void setPinkResMap() {
        // Each variant sets the same three keys; any other key is absent from this map.
        put("onemmstheme_primary_color", R.drawable.pink_onemmstheme_primary_color);
        put("onemmstheme_accent_color", R.drawable.pink_onemmstheme_accent_color);
        put("onemmstheme_conv_in_bubble_color", R.drawable.pink_onemmstheme_conv_in_bubble_color);
    }

    private void setPurpleResMap() {
        put("onemmstheme_primary_color", R.drawable.purple_onemmstheme_primary_color);
        put("onemmstheme_accent_color", R.drawable.purple_onemmstheme_accent_color);
        put("onemmstheme_conv_in_bubble_color", R.drawable.purple_onemmstheme_conv_in_bubble_color);
    }

    private void setGreenResMap() {
        put("onemmstheme_primary_color", R.drawable.green_onemmstheme_primary_color);
        put("onemmstheme_accent_color", R.drawable.green_onemmstheme_accent_color);
        put("onemmstheme_conv_in_bubble_color", R.drawable.green_onemmstheme_conv_in_bubble_color);
    }
}
