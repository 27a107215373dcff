/*
 * Displays the poster image for a poster page. Given page data, it starts an asynchronous load of
 * the page's poster URI through the app's image loader wrapper and registers itself for the
 * loading callbacks. While loading it shows a centred loading icon. On success it replaces the
 * icon with the poster, cropped to fill the view.
 */
package com.landeza.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import huiteng.gif.R;

class StickerPosterView extends ImageView implements ImageLoadingListener {

    private StickerPagerData mPagerData;

    public StickerPosterView(Context context) {
        super(context);
        init();
    }

    public StickerPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setEmojiPagerData(StickerPagerData data) {
        // A null page is ignored, and any poster already shown stays.
        if (data != null) {
            mPagerData = data;
            ImageLoaderWrapper.postDisplayTask(mPagerData.mPosterDrawableUri, this, this, null);
        }
    }

    private void init() {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // The loading icon is scaled down to fit inside the view without cropping.
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_loading));
        }
    }

    /**
     * On failure the loading icon stays in place.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // A null bitmap leaves the loading icon; a real one is cropped to fill the view, and
            // any background is removed.
            if (loadedImage != null) {
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setBackgroundDrawable(null);
                imageView.setImageBitmap(loadedImage);
            }
        }
    }

    /**
     * On cancellation whatever is already shown stays.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }
}
