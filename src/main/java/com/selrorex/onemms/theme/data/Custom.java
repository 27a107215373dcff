/*
 * Stores per-element theme overrides as strings in a private SharedPreferences file, with an
 * in-memory map in front of it. A value is either a hex ARGB color or a reference of the form
 * package+drawableName. getDrawable, getColor and getInt turn the stored string into a drawable,
 * color or int on each read. saveElement, cleanElement and resetElement write through to both the
 * map and the preferences.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.HashMap;

class Custom {
    /**
     * Separates the package part from the drawable name in a reference value, as in pkg+ic_send.
     */
    private static final String REFERENCE_FORMAT = "+";

    private static final String CUSTOM_THEME_CONFIG = "custom_theme_config";

    private Context mContext;

    private SharedPreferences mPref;

    /**
     * Maps an element name to its stored string; a name whose preference is absent is cached as
     * null.
     */
    private HashMap<String, String> mResCache;

    /**
     * Resources of the last referenced package, reused while references keep naming the same
     * package.
     */
    private Resources mLastRes;
    private String mLastPkgName;

    public Custom(Context context) {
        mContext = context.getApplicationContext();
        mPref = mContext.getSharedPreferences(CUSTOM_THEME_CONFIG, Context.MODE_PRIVATE);
        mResCache = new HashMap<String, String>();
        mLastPkgName = null;
        mLastRes = null;
    }

    public Drawable getDrawable(String name) {
        String value = getCacheValue(name);
        Drawable drawable = null;
        if (value != null) {
            drawable = resolveDrawable(value);
        }

        return drawable;
    }

    /**
     * A value that is neither a color nor a resolvable reference gives a null drawable, which is
     * passed on to ThemeUtils as is.
     */
    public int getColor(String name) {
        return ThemeUtils.getColorFromDrawable(getDrawable(name));
    }

    public int getInt(String name, int defVal) {
        String value = getCacheValue(name);
        int resultVal = defVal;
        if (value != null) {
            resultVal = resolveInt(value, defVal);
        }

        return resultVal;
    }

    /**
     * A cached null reads the same as a miss, so absent names go back to the preferences on every
     * call.
     */
    private String getCacheValue(String name) {
        String value = mResCache.get(name);
        if (value == null) {
            value = mPref.getString(name, null);
            mResCache.put(name, value);
        }

        return value;
    }

    /**
     * keys and values are parallel arrays, so values must be at least as long as keys; each pair
     * is committed on its own.
     */
    public void saveElement(String[] keys, String[] values) {
        for (int i = 0; i < keys.length; ++i) {
            mResCache.put(keys[i], values[i]);
            mPref.edit().putString(keys[i], values[i]).commit();
        }
    }

    public void resetElement() {
        mResCache.clear();
        // Removes every stored element, not only theme colors.
        mPref.edit().clear().commit();
    }

    public void cleanElement(String[] cleanElement) {
        if (cleanElement != null) {
            for (int i = 0; i < cleanElement.length; i++) {
                if (mResCache.containsKey(cleanElement[i])) {
                    mResCache.remove(cleanElement[i]);
                }
                mPref.edit().remove(cleanElement[i]).commit();
            }
        }
    }

    /**
     * Preloads only the primary and accent colors into the map, and only if they are stored.
     */
    public void loadElement() {
        String value;
        value = mPref.getString("onemmstheme_primary_color", null);
        if (value != null) {
            mResCache.put("onemmstheme_primary_color", value);
        }
        value = mPref.getString("onemmstheme_accent_color", null);
        if (value != null) {
            mResCache.put("onemmstheme_accent_color", value);
        }
    }

    /**
     * Checks the preferences directly, whether or not the name is in the map.
     */
    public boolean hasElement(String name) {
        return mPref.contains(name);
    }

    private Drawable resolveDrawable(String value) {
        Drawable drawable = null;
        if (value != null) {
            // The hex color form is tried first: ff2196f3 parses as a long and the int cast keeps
            // its 32 bits as ARGB. Any parse failure falls through to reference handling.
            try {
                drawable = new ColorDrawable((int) Long.parseLong(value, 16));
            } catch (Exception e) {
                int index = value.indexOf(REFERENCE_FORMAT);
                if (index > -1 && index < value.length()) {
                    String formatPkg = value.substring(0, index);
                    final String pkg = ThemeUtils.getThemePkg(formatPkg);
                    final String prefix = ThemeUtils
                            .getInternalThemePrefix(formatPkg);
                    String drawableName = value.substring(index + 1, value.length());
                    if (prefix != null) {
                        drawableName = ThemeUtils.assembleInternalThemeRes(
                                drawableName, prefix);
                    }

                    // Resources are fetched only when the package changes; if they cannot be
                    // loaded mLastRes is left null, so the next call fetches again.
                    if (mLastRes == null || !pkg.equals(mLastPkgName)) {
                        mLastRes = ThemeUtils.getPkgResources(mContext, pkg);
                        if (mLastRes == null)
                            return drawable;
                        mLastPkgName = pkg;
                    }
                    // getIdentifier yields 0 for unknown names, which leaves the drawable null.
                    int resId = mLastRes.getIdentifier(drawableName, "drawable",
                            pkg);
                    try {
                        if (resId > 0) {
                            drawable = mLastRes.getDrawable(resId);
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        return drawable;
    }

    private int resolveInt(String value, int defVal) {
        int resultVal = defVal;
        if (value != null) {
            try {
                resultVal = Integer.parseInt(value);
            } catch (Exception ignore) {
            }
        }

        return resultVal;
    }

    /**
     * Builds the reference form pkgName+drawableName that resolveDrawable and getDrawableName
     * parse.
     */
    public static String assembleCustomDrawable(String pkgName,
                                                String drawableName) {
        return pkgName + REFERENCE_FORMAT + drawableName;
    }

    /**
     * Returns only the part after the first +, or null for an empty value or one without a +, such
     * as a hex color.
     */
    public String getDrawableName(String key) {
        String value = getCacheValue(key);

        if (value == null) {
            value = mPref.getString(key, null);
        }

        String name = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                int index = value.indexOf(REFERENCE_FORMAT);
                if (index > -1 && index < value.length()) {
                    name = value.substring(index + 1, value.length());
                }
            } catch (Exception ignore) {
            }
        }
        return name;
    }

    /**
     * Sets the map to null, so no method that reads or writes it may be called afterwards.
     */
    public void release() {
        mResCache.clear();
        mResCache = null;
        mLastRes = null;
    }
}
