/*
 * A sticker view entry extended with a data URI and checked, cached, long-pressed and playing
 * flags. The three constructors differ only in how the StickerViewData base gets its package name,
 * image name and type: all null, passed directly, or taken from another view data. Each
 * constructor leaves mUriFile null.
 */
package com.landeza.data;

import android.net.Uri;

import com.landeza.sticker.StickerViewData;

public class StickerItemData extends StickerViewData {
    public Uri mDataUri;
    public boolean mIsChecked;
    public boolean mHasCache;
    public boolean mIsLongClick;
    public Uri mUriFile;

    public boolean mIsPlay;

    public StickerItemData(Uri dataUri, boolean ischecked, boolean hasCache, boolean isLongClick,boolean isPlay) {
        super(null, null,null);
        mDataUri = dataUri;
        mIsChecked = ischecked;
        mHasCache = hasCache;
        mIsLongClick = isLongClick;
        mUriFile = null;
        mIsPlay = isPlay;
    }

    public StickerItemData(String pkgName, String imgName, String imgType, Uri dataUri, boolean ischecked, boolean hasCache, boolean isLongClick,boolean isPlay) {
        super(pkgName, imgName,imgType);
        mDataUri = dataUri;
        mIsChecked = ischecked;
        mHasCache = hasCache;
        mIsLongClick = isLongClick;
        mUriFile = null;
        mIsPlay = isPlay;
    }

    /**
     * stickerViewData must be non-null; only its package name, image name and image type are
     * taken.
     */
    public StickerItemData(StickerViewData stickerViewData, Uri dataUri, boolean ischecked,
                           boolean hasCache, boolean isLongClick,boolean isPlay) {
        super(stickerViewData.mPkgName, stickerViewData.mImgName,stickerViewData.mImageType);
        mDataUri = dataUri;
        mIsChecked = ischecked;
        mHasCache = hasCache;
        mIsLongClick = isLongClick;
        mUriFile = null;
        mIsPlay = isPlay;
    }
}
