package com.common.transparent.module;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

/**
 * Orientation and preview size for the back camera (the one Camera.open() opens) on this screen.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    /** Degrees to turn the preview by so that it stands upright on the screen. */
    public static int getDisplayOrientation(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first back camera. With no back camera, info holds the last
        // camera's data. With no camera at all, the orientation stays 0.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Rotation constants 0 to 3 become 0, 90, 180 or 270 degrees.
        int degrees = wm.getDefaultDisplay().getRotation() * 90;
        // For example, a sensor at 90 on a screen turned 90 gives (90 - 90 + 360) % 360 = 0.
        // Adding 360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /** The largest supported preview size whose shape is closest to the screen's. */
    public static Camera.Size getPreviewSize(Context context, Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Long side over short side, so the ratio is the same in either orientation. For example,
        // 1920x1080 gives 1.78.
        float screenRatio = (float) Math.max(dm.widthPixels, dm.heightPixels)
                / Math.min(dm.widthPixels, dm.heightPixels);
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        // The list needs at least one size. The first size always replaces this start because
        // bestDiff begins at MAX_VALUE.
        Camera.Size best = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) Math.max(size.width, size.height)
                    / Math.min(size.width, size.height) - screenRatio);
            // Shapes within 0.01 of each other count as a tie, and then the larger area wins. On a
            // 1.78 screen, 1920x1080 beats 1280x720.
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f
                    && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
