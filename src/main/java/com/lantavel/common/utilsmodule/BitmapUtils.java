package com.lantavel.common.utilsmodule;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /** Null when the size is not positive or memory runs out. */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            Log.e(TAG, "cannot create a " + width + "x" + height + " bitmap", e);
            return null;
        }
    }

    /** Writes the bitmap to the path, making its folder first; false on any failure. */
    public static boolean saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // An existing folder is used as is. Only a folder that is missing and cannot be made stops
        // the write.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100, which PNG ignores. try-with-resources closes the stream even when
            // compress throws.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            Log.e(TAG, "cannot write " + path, e);
            return false;
        }
    }
}
