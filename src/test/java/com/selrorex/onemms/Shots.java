/*
 * Draws an activity's whole window into an ARGB_8888 bitmap of the decor view's laid-out size and
 * writes it as a PNG, returning the written file.
 */
package com.selrorex.onemms;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves an activity's window (decor view) as a PNG; needs @GraphicsMode(NATIVE). */
public final class Shots {
    private Shots() {
    }

    public static File save(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // A decor view that has not been laid out yet has zero size, and createBitmap throws on
        // that.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File(path);
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
