/*
 * Grid cell container that remembers the StickerCategoryData bound to it, so a click handler given
 * only the view can tell which category was tapped.
 */
package com.landeza.stickercategory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.landeza.data.StickerCategoryData;

public class StickerCategoryItemView extends FrameLayout {
    private StickerCategoryData mStickerCategoryData;
    
    public StickerCategoryItemView(Context context) {
        super(context);
    }

    public StickerCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerCategoryItemView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setStickerItemData(StickerCategoryData stickerCategoryData) {
        mStickerCategoryData = stickerCategoryData;
    }

    /**
     * Returns null until setStickerItemData has been called.
     */
    public StickerCategoryData getStickerItemData() {
        return mStickerCategoryData;
    }

}
