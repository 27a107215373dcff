package com.selrorex.onemms;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Robolectric uses this class (by its name) instead of the manifest's BugleApplication: the JVM
 * host has no native memory for Fresco's encoded images, so they stay on the heap.
 */
public class TestBugleApplication extends BugleApplication {
    @Override
    protected ImagePipelineConfig getFrescoConfig() {
        return ImagePipelineConfig.newBuilder(this).setPoolFactory(new HeapByteBuffers()).build();
    }
}
