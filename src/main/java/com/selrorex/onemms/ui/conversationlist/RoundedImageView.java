package com.selrorex.onemms.ui.conversationlist;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Round avatars: a picture cut to a circle.
 */
public class RoundedImageView {

    /**
     * The bitmap scaled to cover a square of the given diameter and cut to a circle that fills
     * percent of it (100: the whole square).
     */
    public static Bitmap getCroppedBitmap(final Bitmap bitmap, final int diameter, final int percent) {
        final Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        // Scaling by the shorter side makes the picture cover the square. A 200×100 bitmap at
        // diameter 50 scales by 0.5 to 100×50.
        final float scale = (float) diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled picture. That 100×50 picture shifts by (50 − 100) / 2 = −25
        // horizontally and 0 vertically.
        matrix.postTranslate((diameter - bitmap.getWidth() * scale) / 2f,
                (diameter - bitmap.getHeight() * scale) / 2f);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        final float radius = diameter / 2f;
        // The radius is percent of half the diameter. A diameter of 50 at 80 percent gives a
        // radius of 20.
        new Canvas(output).drawCircle(radius, radius, radius * percent / 100f, paint);
        return output;
    }
}
