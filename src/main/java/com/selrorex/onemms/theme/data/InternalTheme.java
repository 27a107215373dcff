package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.selrorex.onemms.BugleApplication;

import java.util.HashMap;

/**
 * One mms inner theme concrete data access definition. Consisting of
 * several color elements
 */
public class InternalTheme {

    // Pink theme prefix
    public static final String PINK = "pink";
    // Purple theme prefix
    public static final String PURPLE = "purple";
    // Green theme prefix
    public static final String GREEN = "green";
    // Black theme prefix
    public static final String BLACK = "black";

    // Singleton mode
    private static InternalTheme sInstance;

    // Context 
    private Context mContext;

    // Resources
    private Resources mResources;

    // Inner theme prefix type
    private String mResPrefix;

    // Pink res collection
    private InternalResMap mPinkMap;

    // Purple res collection
    private InternalResMap mPurpleMap;

    // Green res collection
    private InternalResMap mGreenMap;

    // Three main color
    // You MUST care about the contrast of these three main colors
    private int mPrimaryColor;
    private int mAccentColor;
    private int mErrorHintColor;
    // Other color
    private int mOutBubbleColor;
    private int mInBubbleTextColor;

    // Tinted drawable cached
    private HashMap<String, Drawable> mTintedCache;

    /**
     * Convenience accessor that builds the singleton from the application context, so callers need
     * no Context of their own.
     */
    public static InternalTheme get() {
        return getInstance(BugleApplication.getAppContext());
    }

    public static InternalTheme getInstance(Context context) {
        if (sInstance == null) {
            // Locks on ThemeManager.class rather than this class, so creation is serialized with
            // any code that also locks on ThemeManager. sInstance is not volatile, so the outer
            // check alone does not guarantee a fully built object is seen.
            synchronized (ThemeManager.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used; later contexts passed to
                    // getInstance are ignored.
                    sInstance = new InternalTheme(context);
                }
            }
        }
        return sInstance;
    }

    public InternalTheme(Context context) {
        // Holds the application context so the long-lived singleton does not keep an Activity
        // alive.
        mContext = context.getApplicationContext();
        mResources = mContext.getResources();
        mTintedCache = new HashMap<String, Drawable>();
        setResMap();
    }

    /**
     * Load res prefix
     */
    public InternalTheme loadTheme(String resPrefix) {
        // Reloading the same prefix is a no-op, so the cached colors are computed only when the
        // theme actually changes. A null prefix equals a null mResPrefix, so the first call with
        // null loads nothing.
        if (!TextUtils.equals(mResPrefix, resPrefix)) {
            // The prefix must be set before the getColor calls, because getDrawable picks the res
            // map by mResPrefix.
            mResPrefix = resPrefix;
            // Cache three main color
            mPrimaryColor = getColor(ThemeElement.PRIMARY_COLOR);
            mAccentColor = getColor(ThemeElement.ACCENT_COLOR);
            mErrorHintColor = getColor(ThemeElement.ERROR_HINT_COLOR);
            // Cache other colors
            mOutBubbleColor = getColor(ThemeElement.CONV_OUT_BUBBLE_COLOR);
            mInBubbleTextColor = getColor(ThemeElement.CONV_IN_TEXT_COLOR);
            // Tinted drawables are keyed by element only, so drop those built with old colors
            mTintedCache.clear();
        }
        return this;
    }

    /**
     * Initialize all inner theme res map
     */
    private void setResMap() {
        mPinkMap = new InternalResMap(PINK);
        mPurpleMap = new InternalResMap(PURPLE);
        mGreenMap = new InternalResMap(GREEN);
    }

    /**
     * Get drawable
     */
    public Drawable getDrawable(String element) {
        Drawable drawable = null;

        // Whether compose drawable
        if (FallbackTheme.isPrimaryTintedElement(element)
                || FallbackTheme.isAccentTintedElement(element)
                || FallbackTheme.isOtherTintedElement(element)) {
            drawable = getTintedDrawable(element);
        }
        else {
            if (TextUtils.equals(PINK, mResPrefix)) {
                drawable = getInternalDrawable(mPinkMap, element);
            }
            else if (TextUtils.equals(PURPLE, mResPrefix)) {
                drawable = getInternalDrawable(mPurpleMap, element);
            }
            else if (TextUtils.equals(GREEN, mResPrefix)) {
                drawable = getInternalDrawable(mGreenMap, element);
            }
            else {
                // Use fallback ("normal") theme
                drawable = FallbackTheme.get().getDrawable(element);
            }
        }

        return drawable;
    }

    /**
     * Get drawable at preset internal res
     */
    private Drawable getInternalDrawable(InternalResMap map, String element) {
        Drawable drawable = null;

        // A missing map, an empty map or an unlisted element all fall back, so a partial internal
        // map still yields a drawable for every element.
        if (!isResMapEmpty(map) && map.containsKey(element)) {
            try {
                int resID = map.get(element).intValue();
                // A resource ID of zero or less marks an element with no internal resource and
                // falls back instead of calling getDrawable with it.
                if (resID > 0) {
                    drawable = mResources.getDrawable(resID);
                }
                else {
                    // Use fallback ("normal") theme
                    drawable = FallbackTheme.get().getDrawable(element);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Use fallback ("normal") theme
                drawable = FallbackTheme.get().getDrawable(element);
            }
        }
        else {
            // Use fallback ("normal") theme
            drawable = FallbackTheme.get().getDrawable(element);
        }

        return drawable;
    }

    private boolean isResMapEmpty(InternalResMap map) {
        return map == null || map.isEmpty();
    }

    /**
     * Get color by drawable
     */
    private int getColor(String element) {
        // Each main color is read from the element's drawable, so color elements must be
        // resolvable as drawables for the current prefix.
        return ThemeUtils.getColorFromDrawable(getDrawable(element));
    }

    /**
     * Get color element by tinted element
     */
    public int getTintedElementColor(String element) {
        // Zero is returned for elements outside the three tinted groups and for other-tinted
        // elements not listed below.
        int rtn = 0;

        // The order matters: an element in more than one group takes the primary color first, then
        // accent, then other.
        if (FallbackTheme.get().isPrimaryTintedElement(element)) {
            // Primary colored element
            rtn = mPrimaryColor;
        }
        else if (FallbackTheme.get().isAccentTintedElement(element)) {
            // Accent colored element
            rtn = mAccentColor;
        }
        else if (FallbackTheme.get().isOtherTintedElement(element)) {
            // Other color element
            if (ThemeElement.CONV_LIST_IC_ERROR.equals(element)) {
                // Error hint color
                rtn = mErrorHintColor;
            }
            else if (ThemeElement.CONV_OUT_BUBBLE.equals(element)
                    || ThemeElement.CONV_OUT_BUBBLE_NO_ARROW.equals(element)
                    || ThemeElement.CONV_INPUT_BUBBLE.equals(element)) {
                // Out bubble and input bubble color
                rtn = mOutBubbleColor;
            }
            else if (ThemeElement.CONV_IC_IN_MEDIA_PLAY.equals(element)
                    || ThemeElement.CONV_IC_IN_MEDIA_PAUSE.equals(element)) {
                // Text color
                rtn = mInBubbleTextColor;
            }
        }

        return rtn;
    }

    /**
     * The cache is keyed by element only, not by color, so it stays valid only while the colors
     * behind it are unchanged.
     */
    private Drawable getTintedDrawable(String element) {
        Drawable drawable = mTintedCache.get(element);

        if (drawable == null) {
            // =======================================
            // Composite file
            // (Affect performance)
            // =======================================
            Drawable shape = FallbackTheme.get().getTintedElementShape(element);
            Drawable bk = FallbackTheme.get().getTintedElementBk(element);
            int color = getTintedElementColor(element);
            drawable = FallbackTheme.get().composeTintedDrawable(shape, bk, color);
            // =======================================

            // Cached drawable
            if (drawable != null) {
                mTintedCache.put(element, drawable);
            }
        }

        return drawable;
    }

}
