/*
 * Draws an ImageView with its four corners cut to quarter-circle curves. Each frame renders the
 * normal view into an offscreen ARGB bitmap, erases the area outside each corner arc with a
 * DST_OUT paint, then copies the bitmap onto the real canvas. The corner radius comes from a
 * dimension resource that is read once, when the paints are created.
 */
package com.sms.common.thememodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ThemeModuleResources;

public class CustomRoundImageView extends ImageView {

    /**
     * 圆弧的半径
     */
    private int cornerRadius;
    private Paint roundPaint;
    private Paint bitmapPaint;

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImageView(Context context) {
        this(context, null, 0);
    }

    private void initPaints() {
        // Read once, in pixels. getDimensionPixelOffset truncates, so 7.5px becomes 7.
        cornerRadius = getContext().getResources().getDimensionPixelOffset(ThemeModuleResources.dimen.image_view_round_length);

        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where this paint is transparent, so the opaque fill
        // erases those pixels to full transparency and the white color itself never shows.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // A null xfermode gives ordinary source-over drawing when the finished bitmap is copied.
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been measured
        // draws normally, without rounding.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // Drawing into a separate bitmap means the erasing touches only this view's pixels and not
        // what the window already holds beneath it. A new bitmap is created on every draw and
        // recycled after the copy.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);

        canvas.drawBitmap(bitmap, 0.0f, 0.0f, bitmapPaint);
        bitmap.recycle();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0,cornerRadius);
        path.lineTo(0,0);
        path.lineTo(cornerRadius,0);
        // With cornerRadius 8 the path runs (0,8) to (0,0) to (8,0). The arc of the oval
        // (0,0,16,16) then sweeps counterclockwise from its top point (8,0) to its left point
        // (0,8), enclosing the sliver outside the curve.
        path.arcTo(new RectF(0,0,cornerRadius*2,cornerRadius*2),-90,-90);
        path.close();
        canvas.drawPath(path,roundPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0,getHeight()-cornerRadius);
        path.lineTo(0,getHeight());
        path.lineTo(cornerRadius,getHeight());

        // The arc starts at the oval's bottom point (cornerRadius, height), where the line ended,
        // and sweeps clockwise to its left point (0, height - cornerRadius).
        path.arcTo(new RectF(0, getHeight()-cornerRadius*2, cornerRadius*2, getHeight()),90,90);
        path.close();
        canvas.drawPath(path,roundPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth()-cornerRadius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight()-cornerRadius);
        // Sweeps from the oval's right point (width, height - cornerRadius) down to its bottom
        // point (width - cornerRadius, height).
        path.arcTo(new RectF(getWidth()-cornerRadius*2,getHeight()-cornerRadius*2,getWidth(),getHeight()),
                0,90);
        path.close();
        canvas.drawPath(path,roundPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth()-cornerRadius, 0);
        // Sweeps from the oval's top point (width - cornerRadius, 0) to its right point (width,
        // cornerRadius).
        path.arcTo(new RectF(getWidth()-cornerRadius*2,0,getWidth(),0+cornerRadius*2),
                -90,90);
        path.close();
        canvas.drawPath(path,roundPaint);
    }
}
