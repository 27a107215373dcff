/*
 * An ImageView that shows one sticker's image, loaded by URL through ImageLoaderHelper, with the
 * view passed in as both the display target and the load listener. setPosterPagerData stores the
 * sticker and starts the load. The start callback shows a centered loading drawable. On completion
 * the bitmap is scaled to 90% of the screen width, given rounded corners and set as the image.
 * Failure and cancellation callbacks do nothing.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.ImageLoadListener;
import unnamed.ImageLoaderHelper;
import unnamed.LoadFailReason;
import unnamed.R;
import unnamed.StickerData;

public class StickerPosterItemView extends ImageView implements ImageLoadListener {
    private StickerData posterData;

    public StickerPosterItemView(Context paramContext) {
        super(paramContext);
        init();
    }

    public StickerPosterItemView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    public StickerPosterItemView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init();
    }

    /**
     * Null is ignored, so the view keeps its previous sticker and image; because this view is also
     * the listener, the callbacks below receive it as their view argument.
     */
    public void setPosterPagerData(StickerData postdata) {
        if (postdata != null) {
            this.posterData = postdata;
            ImageLoaderHelper.displayImage(posterData.getImageUrl(), this, this, null);
        }
    }

    /**
     * Returns the last non-null sticker set, or null before any; the list's click handler reads it
     * to report which sticker was tapped.
     */
    public StickerData getPosterViewData() {
        return this.posterData;
    }


    private void init() {

    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        if ((view instanceof ImageView)) {
            ImageView imageView = (ImageView) view;
            // CENTER_INSIDE keeps the loading icon at its own size instead of stretching it, until
            // onLoadingComplete switches to CENTER_CROP.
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
            // A null bitmap leaves whatever the start callback showed.
            if (bitmap != null) {
                localImageView.setScaleType(ScaleType.CENTER_CROP);
                localImageView.setBackgroundDrawable(null);
                // Scaling happens before rounding so the 15-pixel corner radius is drawn at the
                // final size; rounding first would scale the radius with the image.
                bitmap = scaleToWidth(bitmap);
                bitmap = roundCorners(bitmap);
                localImageView.setImageBitmap(bitmap);
            }
        }
    }

    // Scales the bitmap so its width is 90% of the screen width.
    private Bitmap scaleToWidth(Bitmap originalBitmap){
        int width = getResources().getDisplayMetrics().widthPixels;
        width = width * 9/10;
        Matrix matrix = new Matrix();
        // The same factor is used for height so the aspect ratio holds: on a 1080-pixel-wide
        // screen width becomes 972, and a 486×300 bitmap gets factor 2.0 and becomes 972×600.
        float scaleWidth = (float) width / originalBitmap.getWidth();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0,0,originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        return scaledBitmap;
    }

    private Bitmap roundCorners(Bitmap originalBitmap){
        // The new ARGB_8888 bitmap starts fully transparent, so the area outside the rounded
        // rectangle stays transparent after the draw.
        Bitmap output = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final BitmapShader shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Canvas tmpCanvas = new Canvas(output);
        Rect rect = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        RectF rectF = new RectF(rect);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With a shader set, the fill colors come from the source bitmap; the opaque color only
        // supplies full alpha.
        paint.setColor(0xFFFFFFFF);
        paint.setShader(shader);
        // Both radii are 15 pixels; the rectangle matches the bitmap bounds exactly, so the CLAMP
        // tiling never has to extend the image.
        tmpCanvas.drawRoundRect(rectF, 15, 15, paint);
        return output;
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }
}
