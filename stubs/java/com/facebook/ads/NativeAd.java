package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad. No ad network is reached: every
 * load ends, on the main thread, in onError with "no fill", so no ad content ever exists.
 */
public class NativeAd implements Ad {

    /** The ad's icon; the stand-in never has one. */
    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd() {
        // Unlike the SDK, this never reaches the network: every load fails with no fill.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onError(NativeAd.this,
                            new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void destroy() {
        mAdListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public Image getAdIcon() {
        return null;
    }
}
