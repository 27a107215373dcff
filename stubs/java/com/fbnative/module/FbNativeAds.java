package com.fbnative.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the Facebook native fullscreen ad loader. No ad network is reached: every load
 * ends, on the main thread, in "no fill" (an error), so the loading screens go on without an ad.
 */
public class FbNativeAds {

    public interface FbNativeAdsListener {
        void onAdsLoaded(ViewGroup adView);

        void onAdsError();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoaded = false;
    private Runnable mPending;

    public FbNativeAds(Context context, String placementId) {
    }

    public void loadAds(final FbNativeAdsListener listener) {
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                listener.onAdsError();
            }
        };
        mHandler.post(mPending);
    }

    /** True once an ad has loaded; never, here. */
    public boolean getStatus() {
        return mLoaded;
    }

    public void adsStop() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }
}
