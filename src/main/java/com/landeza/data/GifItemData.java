/*
 * One GIF entry: its URL plus checked, cached, long-pressed and playing flags. The constructor
 * leaves mUriFile null for callers to fill.
 */
package com.landeza.data;

import android.net.Uri;

public class GifItemData {
    public Uri mUrl;
    public boolean mIsChecked;
    public boolean mHasCache;
    public boolean mIsLongClick;
    public Uri mUriFile;

    public boolean mIsPlay;

    public GifItemData(Uri url, boolean ischecked, boolean hasCache,boolean isLongClick,boolean isPlay) {
        mUrl = url;
        mIsChecked = ischecked;
        mHasCache = hasCache;
        mIsLongClick = isLongClick;
        mUriFile = null;

        mIsPlay = isPlay;
    }
}
