/*
 * Turns a "pkg:path" string into a Typeface loaded from another installed package's assets, and
 * caches the results in a static map. getFont returns Typeface.DEFAULT for empty input, for fewer
 * than two parts or for a "default" path. Otherwise it checks the cache before calling
 * createTypeface. assembleFontPath builds the key that getFont expects.
 */
package com.sms.common.fontpickermodule;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class FontUtils {
	private static final String TAG = FontUtils.class.getSimpleName();

	public static final String DEFAULT_FONT = "default";
	private static final String FONT_PATH_SPLIT = ":";
	
	public static final int INDEX_PKG = 0;
	public static final int INDEX_PATH = 1;

	/**
	 * The map is keyed by the full formatPath and stores only typefaces that loaded, so a failed
	 * load is retried on every call.
	 */
	private static HashMap<String, Typeface> sFontCache = new HashMap<String, Typeface>();
	
	public static Typeface getFont(Context context, String formatPath) {
		Typeface font;
		if (TextUtils.isEmpty(formatPath)) {
			font = Typeface.DEFAULT;
		} else {
			String[] fontPkgAndPath = getFontPkgAndPath(formatPath);
			if (fontPkgAndPath == null || fontPkgAndPath.length < 2) {
				font = Typeface.DEFAULT;
			} else {
				if (fontPkgAndPath[INDEX_PATH].equalsIgnoreCase(DEFAULT_FONT)) {
					// 系统默认字体
					font = Typeface.DEFAULT;
				} else {
					font = sFontCache.get(formatPath);
					if (font == null) {
						font = createTypeface(context, fontPkgAndPath[INDEX_PKG], fontPkgAndPath[INDEX_PATH]);
						if (font != null) {
							sFontCache.put(formatPath, font);
						} else {
							font = Typeface.DEFAULT;
						}
					}
				}
			}
		}
		return font;
	}
	
	public static void cleanFontCache(){
		sFontCache.clear();
	}
	
	public static String assembleFontPath(String pkgName, String fontPath) {
		return pkgName + FONT_PATH_SPLIT + fontPath;
	}
	
	public static String[] getFontPkgAndPath(String formatPath) {
		String[] arrays = null;
		try {
			// Because split drops trailing empty strings, "pkg:" yields one part and falls back to
			// the default font; extra ":" parts are ignored.
			arrays = formatPath.split(FONT_PATH_SPLIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrays;
	}
	
	private static Typeface createTypeface(Context context, String pkg, String path) {
		Typeface font = null;
		PackageManager pm = context.getPackageManager();
		try {
			// The other package's Resources supply its asset manager; a missing package or asset
			// is logged and returns null.
			Resources res = pm.getResourcesForApplication(pkg);
			font = Typeface.createFromAsset(res.getAssets(), path);
		} catch (Exception e) {
			Log.d(TAG, "typeface font: " + pkg + ":" + path + " create failed");
		}
		return font;
	}
}
