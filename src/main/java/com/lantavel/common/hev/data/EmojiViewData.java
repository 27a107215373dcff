/*
 * Describes one emoji cell: its image name, code string and optional skin variants. The status
 * starts as UNINITIALIZED, becomes SKIN once setSkin gets a non-null array, and becomes NONESKIN
 * only through setSkinStatus. getCurrentEmojiSkin returns the chosen variant or the entry itself.
 */
package com.lantavel.common.hev.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 存储Emoji的所需参数信息
 */
public class EmojiViewData {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkinStatus {
    }

    public static final int UNINITIALIZED = 0;
    public static final int SKIN = 1;
    public static final int NONESKIN = 2;

    @SkinStatus
    private int mSkinStatus;

    private EmojiViewData[] mSkinArray;
    public String mImgUri;
    public String mCoding;
    public int mCurrentEmojiSkin = -1;

    public EmojiViewData() {
        setSkinStatus(UNINITIALIZED);
    }

    public EmojiViewData(String imgUri, String coding) {
        mImgUri = imgUri;
        mCoding = coding;
        setSkinStatus(UNINITIALIZED);
    }

    public void setSkinStatus(@SkinStatus int status) {
        mSkinStatus = status;
    }

    @SkinStatus
    public int getSkinStatus() {
        return mSkinStatus;
    }

    public void setSkin(EmojiViewData[] emojiSkinList) {
        if (emojiSkinList != null) {
            setSkinStatus(SKIN);
            mSkinArray = emojiSkinList;
        }
    }

    public EmojiViewData[] getSkinArray() {
        return mSkinArray;
    }

    public EmojiViewData getCurrentEmojiSkin() {
        // Example: with five variants, index 2 returns the third. The default of -1, an index of
        // 5, or any status other than SKIN returns this entry.
        if (mSkinStatus == SKIN && mCurrentEmojiSkin >= 0 && mSkinArray != null && mSkinArray.length > mCurrentEmojiSkin) {
            return mSkinArray[mCurrentEmojiSkin];
        }

        return this;
    }
}
