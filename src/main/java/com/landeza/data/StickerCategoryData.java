/*
 * A sticker page that carries a list of StickerItemData on top of the StickerPagerData fields. The
 * constructor keeps types 1 to 6 and sets trending mode as the inverse of multiple mode. Items
 * come in either as a ready list through setStickerData or as URL strings through setGIfDataList.
 * codeStickerPagerData returns a copy that has its own list.
 */
package com.landeza.data;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.landeza.sticker.StickerPagerData;
import com.landeza.sticker.StickerViewData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class StickerCategoryData extends StickerPagerData {

    public boolean mMultipleMode;
    public boolean mTrendingMode;
    public String mRemoteGifUri;

    public ArrayList<StickerItemData> mGifDataList;

    public static final int DATA_TYPE_REMOTE_GIF = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CategoryType {}

    public StickerCategoryData(@CategoryType int type, String pkgName, boolean multipleMode) {
        super();
        // Values 1 to 6 are kept as given; any other value, such as 0 or 9, becomes
        // DATA_TYPE_REMOTE_GIF.
        switch (type) {
            case 1:
                mType = 1;
                break;
            case 2:
                mType = 2;
                break;
            case 3:
                mType = 3;
                break;
            case 4:
                mType = 4;
                break;
            case 5:
                mType = 5;
                break;
            case DATA_TYPE_REMOTE_GIF:
                mType = DATA_TYPE_REMOTE_GIF;
                break;
            default:
                mType = DATA_TYPE_REMOTE_GIF;
                break;
        }
        mPkgName = pkgName;
        mGifDataList = new ArrayList<>();
        mMultipleMode = multipleMode;
        mTrendingMode = !mMultipleMode;
    }

    /**
     * Keeps only the title and icons; the item list is set through setStickerData instead.
     */
    @Override
    public void setStickerPagerData(ArrayList<StickerViewData> list, String title, Drawable[] icon) {
        mTitle = title;
        mIcon = icon;
    }

    public void setStickerData(ArrayList<StickerItemData> list, String title, Drawable[] icon) {
        // Stores the caller's list itself, so later changes to it show up here; a package without
        // sticker data (null) gives an empty list.
        mGifDataList = list != null ? list : new ArrayList<StickerItemData>();
        mTitle = title;
        mIcon = icon;
    }

    /**
     * Appends rather than replaces; each string becomes an item with all flags false.
     */
    public void setGIfDataList(ArrayList<String> gifDataList) {
        for (int i = 0; i < gifDataList.size(); i++) {
            Uri uri = Uri.parse(gifDataList.get(i));
            StickerItemData gifItemData = new StickerItemData(uri, false, false, false, false);
            mGifDataList.add(gifItemData);
        }
    }

    /**
     * The copy gets a new list holding the same item objects. Adding or removing items is
     * therefore independent, but a flag changed on an item shows in both. Title and icons are
     * shared, and mRemoteGifUri is not copied.
     */
    public StickerCategoryData codeStickerPagerData() {
        StickerCategoryData gifCategoryData = new StickerCategoryData(mType, mPkgName, mMultipleMode);
        ArrayList<StickerItemData> datas = new ArrayList<>();
        datas.addAll(mGifDataList);
        gifCategoryData.setStickerData(datas, mTitle, mIcon);
        return gifCategoryData;
    }
}
