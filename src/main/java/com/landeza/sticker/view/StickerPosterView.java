/*
 * An ImageView that shows a sticker pager's poster, loaded from its posterUrl through
 * ImageLoaderHelper, with the view passed in as both display target and listener. While loading it
 * shows a centered loading drawable. On completion it shows the bitmap center-cropped, with no
 * scaling or rounding of its own. Failure and cancellation callbacks do nothing.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.EmojiPagerData;
import unnamed.ImageLoadListener;
import unnamed.ImageLoaderHelper;
import unnamed.LoadFailReason;
import unnamed.R;

public class StickerPosterView extends ImageView implements ImageLoadListener {
    private EmojiPagerData pagerData;

    public StickerPosterView(Context paramContext) {
        super(paramContext);
        init();
    }

    public StickerPosterView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    public StickerPosterView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init();
    }

    /**
     * Null is ignored, leaving the previous poster; passing this view as listener routes the
     * callbacks below back to it.
     */
    public void setEmojiPagerData(EmojiPagerData paramPagerData) {
        if (paramPagerData != null) {
            this.pagerData = paramPagerData;
            ImageLoaderHelper.displayImage(this.pagerData.posterUrl, this, this, null);
        }
    }


    private void init() {

    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        if ((view instanceof ImageView)) {
            ImageView imageView = (ImageView) view;
            // CENTER_INSIDE keeps the loading icon at its own size, while the finished poster
            // switches to CENTER_CROP so it fills the view.
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_loading));
        }
    }

    @Override
    public void onLoadingFailed(String uri, View view, LoadFailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        if ((view instanceof ImageView)) {
            ImageView localImageView = (ImageView) view;
            // A null bitmap leaves the loading drawable showing.
            if (bitmap != null) {
                localImageView.setScaleType(ScaleType.CENTER_CROP);
                localImageView.setBackgroundDrawable(null);
                localImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }
}
