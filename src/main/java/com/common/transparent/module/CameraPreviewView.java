/*
 * Shows the device camera preview on a SurfaceView and sizes itself to the preview's aspect ratio.
 * startCamera opens and configures the camera and records the rotation-adjusted preview size.
 * resumePreview then marks the preview as wanted and starts it at once if the surface exists;
 * otherwise surfaceChanged starts it when the surface arrives. stopCamera, also run when the
 * surface is destroyed, stops and releases the camera, so startCamera must be called again before
 * the next resumePreview.
 */
package com.common.transparent.module;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    // The camera preview also work as the capture view.
    private Camera camera;

    // Surface holder is used to surface lifecycle management.
    private SurfaceHolder surfaceHolder;

    // Preview width and height are acquired at the initial time from cmaera.
    private int previewWidth = -1;
    private int previewHeight = -1;
    /**
     * Degrees from CameraUtils; they are applied to the camera and used to orient the stored
     * preview size.
     */
    private int displayRotation;
    /**
     * surfaceReady tracks the surface lifecycle and previewRequested records a resumePreview call;
     * the preview starts only once both hold.
     */
    private boolean surfaceReady;
    private boolean previewRequested;

    public CameraPreviewView(final Context context) {
        super(context);
        initHolder();
    }

    public CameraPreviewView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 0 is a fully transparent colour.
        final int i = 0;
        setBackgroundColor(i);
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers are what camera preview needs on older platform versions; newer ones set
        // the type on their own.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int oriLeft = MeasureSpec.getSize(widthMeasureSpec);
        int oriRight = MeasureSpec.getSize(heightMeasureSpec);
        // Compares the preview, scaled to fill the width, against the available height. Example:
        // 1080 by 1920 available with previewWidth 1080 and previewHeight 1920 gives
        // scaledChildHeight 607, below 1920, and scaledChildWidth 3413, at least 1080, so the
        // second branch is taken.
        int scaledChildHeight = previewWidth * oriLeft / previewHeight; // height scaled to the available width
        int scaledChildWidth = previewHeight * oriRight / previewWidth; // width scaled to the available height

        if ((scaledChildHeight - oriRight) >= 0) {
            // 宽度为主
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(oriLeft, MeasureSpec.EXACTLY);
            // Adjust height according to new bounds.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(scaledChildHeight, MeasureSpec.EXACTLY);
            setMeasuredDimension(heightMeasureSpec, widthMeasureSpec);
        } else if ((scaledChildWidth - oriLeft) >= 0) {
            // 高度为主
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledChildWidth, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(oriRight, MeasureSpec.EXACTLY);
            setMeasuredDimension(heightMeasureSpec, widthMeasureSpec);
        } else {
            // Reached when neither scaled size reaches the available size.
            setMeasuredDimension(resolveWidth(widthMeasureSpec, heightMeasureSpec),
                    resolveHeight(widthMeasureSpec, heightMeasureSpec));
        }
    }

    private int resolveWidth(int widthMeasureSpec, int heightMeasureSpec) {
        // Before setPreviewSize runs, previewWidth is -1 and the incoming specs are returned
        // unchanged.
        if (previewWidth < 0)
            return widthMeasureSpec;
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
    }

    private int resolveHeight(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewWidth < 0)
            return heightMeasureSpec;
        // Get the height according to the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the preview ratio for the given width, e.g. width 1080 with previewWidth 1080 and
        // previewHeight 1920 gives 1920.
        int height = (width * previewWidth) / previewHeight;
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    public void setPreviewSize(Camera.Size size, int rotation) {
        // For 0 and 180 degrees the shorter side goes to previewWidth, otherwise the longer one;
        // e.g. a 1920x1080 size gives previewWidth 1920 and previewHeight 1080 at 90, and 1080 and
        // 1920 at 0.
        switch (rotation) {
            case 0:
            case 180:
                previewHeight = Math.max(size.width, size.height);
                previewWidth = Math.min(size.width, size.height);
                break;
            default:
                previewWidth = Math.max(size.width, size.height);
                previewHeight = Math.min(size.width, size.height);
        }
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Covers a resumePreview call made before the surface existed.
        if (previewRequested) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Because the camera is released here, a surface created again later needs startCamera
        // again.
        stopCamera();
    }

    @SuppressWarnings("deprecation")
    private void openCamera() {
        if (null == camera) {
            // Opens the default camera only once; an already open camera is reconfigured.
            camera = Camera.open();
        }
        
        // The camera should be stopped at this moment.
        camera.stopPreview();
        displayRotation = CameraUtils.getDisplayOrientation(getContext());

        camera.setDisplayOrientation(displayRotation);
        Camera.Size PreviewSize = CameraUtils.getPreviewSize(getContext(), camera);
        // The size picked by CameraUtils goes both into the camera parameters and into this view's
        // fields, so the layout keeps the same ratio as the frames.
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(PreviewSize.width, PreviewSize.height);
        setPreviewSize(PreviewSize, displayRotation);

        String FOCUS_MODE_CONTINUOUS_PICTURE = "continuous-picture";
        // Continuous picture focus is set only when listed as supported, since setParameters
        // rejects unsupported values.
        if (params.getSupportedFocusModes() != null
                && params.getSupportedFocusModes().contains(FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        camera.setParameters(params);
    }

    private void startPreview() {
        try {
            // A failed attach is only printed and startPreview is still called; the camera must
            // already be open through startCamera.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    public void startCamera() {
        openCamera();
    }
    
    public void resumePreview() {
        previewRequested = true;
        if (surfaceReady) {
            startPreview();
            // Re-runs onMeasure now that the preview size is known.
            requestLayout();
        }
    }
    
    public void stopCamera() {
        if (null != camera) {
            // Clearing the flag keeps a later surfaceChanged from restarting a released camera;
            // with no open camera the method does nothing.
            previewRequested = false;
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

}
