/*
 * Holds the typeface used for message bubbles and remembers the chosen font file path in the
 * private font_config preferences. It falls back to normal-weight sans-serif when no typeface is
 * held for an element. One shared instance, created on the first use of get, loads the bubble font
 * at construction and reloads it whenever applyFont stores a new path.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.selrorex.onemms.BugleApplication;
import com.sms.common.fontpickermodule.FontUtils;

public class FontSet {
    public static final String BUBBLE_FONT = "bubble_font";

    private Context mContext;
    private static final String FONT_CONFIG = "font_config";

    private SharedPreferences mPref;
    private Typeface mDefaultFont;
    private Typeface mBubbleFont;

    private static FontSet sInstance;

    public static FontSet get() {
        if (sInstance == null) {
            synchronized (FontSet.class) {
                if (sInstance == null) {
                    sInstance = new FontSet(BugleApplication.getAppContext());
                }
            }
        }
        return sInstance;
    }

    private FontSet(Context context) {
        mContext = context.getApplicationContext();
        mPref = mContext.getSharedPreferences(FONT_CONFIG, Context.MODE_PRIVATE);
        loadFontSet();
    }

    private void loadFontSet() {
        mDefaultFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        mBubbleFont = FontUtils.getFont(mContext, getFontPath(BUBBLE_FONT));
    }

    public void applyFont(String element, String path) {
        saveFontPath(element, path);
        // The reload reads the path back from preferences, so it must follow the save above.
        if (BUBBLE_FONT.equals(element)) {
            mBubbleFont = FontUtils.getFont(mContext, getFontPath(BUBBLE_FONT));
        }
    }

    public Typeface getFont(String element) {
        Typeface typeface = getFontInternal(element);
        // Any element other than BUBBLE_FONT, and a bubble font that is still null, both get the
        // sans-serif default.
        if (typeface == null) {
            typeface = mDefaultFont;
        }
        return typeface;
    }

    public String getFontPath(String element) {
        // Null when no path has been saved under the key.
        return mPref.getString(element, null);
    }

    private Typeface getFontInternal(String element) {
        Typeface typeface = null;
        if (BUBBLE_FONT.equals(element)) {
            typeface = mBubbleFont;
        }
        return typeface;
    }

    private void saveFontPath(String element, String filePath) {
        // Stores the path under the BUBBLE_FONT key; commit blocks until the write has finished.
        mPref.edit().putString(BUBBLE_FONT, filePath).commit();
    }
}
