/*
 * An ImageView that only stores the data of the emoji for its tone; all drawing is left to
 * ImageView.
 */
package com.lantavel.common.hev.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantavel.common.hev.data.EmojiViewData;

/**
 * One tone of the skin-tone popup: an ImageView that keeps the emoji it shows.
 */
public class SkinImageView extends ImageView {
    private EmojiViewData mEmojiViewData;

    public SkinImageView(Context context) {
        super(context);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmojiViewData(EmojiViewData emojiViewData) {
        // Holds the reference set last; null clears it.
        mEmojiViewData = emojiViewData;
    }
}
