/*
 * Holds a font's package name and asset path, builds the combined "pkg:path" key through
 * FontUtils, and derives a display name from the path.
 */
package com.sms.common.fontpickermodule;

import android.graphics.Typeface;
import android.text.TextUtils;

public class FontInfo {
	
	String mPkgName;
	String mPath;
	Typeface mTypeface;

	public FontInfo(String pkgName, String path) {
		mPkgName = pkgName;
		mPath = path;
	}
	
	public String getPkgName() {
		return mPkgName;
	}

	public String getPath() {
		return mPath;
	}
	
	public String getFormatPath() {
		return FontUtils.assembleFontPath(mPkgName, mPath);
	}
	
	public boolean isDefaultFont() {
		return TextUtils.equals("default", mPath);
	}
	
	public String getFontName() {
		String fontName = mPath;
		if (mPath != null) {
			int start = mPath.lastIndexOf("/");
			int end = mPath.lastIndexOf(".");
			// For example, "fonts/Roboto.ttf" gives start 6 and end 12, so the name is "Roboto"; a
			// path with no slash past index 0 is returned whole.
			if (start > 0) {
				start ++;
			}
			if (start > 0 && end < mPath.length() && start < end) {
				fontName = mPath.substring(start, end);
			}
		}
		return fontName;
	}
	
	public Typeface getTypeface() {
		return mTypeface;
	}
	
}
