package com.selrorex.onemms;

import android.os.Environment;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric uses this class (by its name) instead of the manifest's BugleApplication, to give
 * the app what a device has: mounted external storage, and memory for Fresco's encoded images
 * (the JVM host has no native memory for them, so they stay on the heap).
 */
public class TestBugleApplication extends BugleApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate(), so everything the app does at start-up already sees storage
        // as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }

    @Override
    protected ImagePipelineConfig getFrescoConfig() {
        // Only the pool factory differs from the builder's defaults.
        return ImagePipelineConfig.newBuilder(this).setPoolFactory(new HeapByteBuffers()).build();
    }
}
