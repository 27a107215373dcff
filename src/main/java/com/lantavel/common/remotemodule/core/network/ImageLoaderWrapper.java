package com.lantavel.common.remotemodule.core.network;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image display through Universal Image Loader, which also reads the "android.resource" URIs of
 * LocalResUtils (resources of this app or of an installed package).
 */
public class ImageLoaderWrapper {

    /** Sets the loader up once; later calls do nothing. */
    public static synchronized void init(Context context) {
        // The method is static synchronized, so threads calling it together configure the loader
        // only once.
        if (!ImageLoader.getInstance().isInited()) {
            // The application context keeps the loader from holding an activity.
            Context app = context.getApplicationContext();
            // Every display that passes null options gets memory and disk caching.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                    .defaultDisplayImageOptions(options)
                    .imageDownloader(new ResourceDownloader(app)).build());
        }
    }

    /** Shows the image of the URI in the view; null options take the default ones. */
    public static void postDisplayTask(String uri, ImageView imageView, ImageLoadingListener listener,
                                       DisplayImageOptions options) {
        // Displaying works without an earlier init call, using the view's context.
        init(imageView.getContext());
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    public static void cancelLoadTask(ImageView imageView) {
        // Before the first init there is no task to cancel, so the call is skipped.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
    }

    public static MemoryCache getMemoryCache() {
        // This returns null before init, and callers must handle that.
        return ImageLoader.getInstance().isInited() ? ImageLoader.getInstance().getMemoryCache() : null;
    }

    /** Pause and resume may come before the first display (a list's onResume): nothing to do then. */
    public static void pauseImageLoader() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().pause();
        }
    }

    public static void resumeImageLoader() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().resume();
        }
    }

    private static class ResourceDownloader extends BaseImageDownloader {
        ResourceDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            // Only android.resource URIs are opened here, through the content resolver, whether
            // they point to this app's resources or another package's. Every other scheme is left
            // to the base class.
            if (imageUri.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")) {
                // context is the base class's field, the application context given in init.
                return context.getContentResolver().openInputStream(Uri.parse(imageUri));
            }
            return super.getStreamFromOtherSource(imageUri, extra);
        }
    }
}
