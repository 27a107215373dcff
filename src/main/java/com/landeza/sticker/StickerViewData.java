/*
 * Holds one sticker's package name, image name and type; package and image name together identify
 * it in the recent list.
 */
package com.landeza.sticker;

public class StickerViewData {

    public String mPkgName;

    public String mImgName;

    public String mImageType;

    public StickerViewData(String pkgName, String imgName, String imageType) {
        mPkgName = pkgName;
        mImgName = imgName;
        mImageType = imageType;
    }
}
