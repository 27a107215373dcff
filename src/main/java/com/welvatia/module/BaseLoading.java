package com.welvatia.module;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.fbnative.module.FbNativeAds;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Loading screen that waits for the registered ad loaders: it shows the first ad that loads, and
 * is dismissed when every loader failed or {@link #LOADADS_TIME} seconds passed without an ad.
 * Dismissal tells the {@link AfterLoadingListener} and finishes the screen.
 */
public abstract class BaseLoading extends Activity implements FbNativeAds.FbNativeAdsListener {

    public interface AfterLoadingListener {
        void afterDismissedAds();
    }

    /** Seconds to wait for an ad. */
    public static int LOADADS_TIME = 5;

    /**
     * Static and shared by every loading screen. Loaders stay registered until removeAllListener.
     */
    private static final ArrayList<FbNativeAds> sAdsListeners = new ArrayList<FbNativeAds>();
    private static AfterLoadingListener sAfterLoadingListener;

    protected Timer mTimer;

    private final Handler mHandler = new Handler();
    private boolean mLoadingStarted = false;
    private boolean mDismissed = false;
    /**
     * Counts loaders that have not failed. The screen is dismissed when the count reaches zero.
     */
    private int mPendingAds;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            adsClose();
        }
    };

    public static void removeAllListener() {
        sAdsListeners.clear();
        sAfterLoadingListener = null;
    }

    public static void setAfterLoadingListener(AfterLoadingListener listener) {
        sAfterLoadingListener = listener;
    }

    public static void addListener(FbNativeAds ads) {
        sAdsListeners.add(ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after each pause, so the flag makes loading start once per screen.
        if (mLoadingStarted || isFinishing()) {
            return;
        }
        mLoadingStarted = true;
        // With no registered loaders no error ever arrives, so only the timeout ends the screen.
        mPendingAds = sAdsListeners.size();
        // Iterates a copy, so a loader that registers another during loadAds does not break the
        // loop.
        for (FbNativeAds ads : new ArrayList<FbNativeAds>(sAdsListeners)) {
            ads.loadAds(this);
        }
        // With the default of 5, the timeout fires after 5000 ms unless an ad loads first.
        mHandler.postDelayed(mTimeout, LOADADS_TIME * 1000L);
    }

    @Override
    public void onAdsLoaded(ViewGroup adView) {
        if (!mDismissed) {
            adsLoad(adView);
        }
    }

    @Override
    public void onAdsError() {
        // Only errors count down. With two loaders, the second error dismisses the screen.
        if (!mDismissed && --mPendingAds <= 0) {
            adsError();
        }
    }

    /** Shows a loaded ad; the screen then stays until it is closed. */
    public void adsLoad(ViewGroup viewGroup) {
        // Cancelling the timeout keeps the ad on screen until it is closed.
        mHandler.removeCallbacks(mTimeout);
    }

    public void adsError() {
        dismiss();
        finish();
    }

    public void adsClose() {
        dismiss();
        finish();
    }

    private void dismiss() {
        // Acts once: later calls, and calls before loading began, do nothing, so the listener
        // hears of at most one dismissal.
        if (mDismissed || !mLoadingStarted) {
            return;
        }
        mDismissed = true;
        mHandler.removeCallbacks(mTimeout);
        if (sAfterLoadingListener != null) {
            sAfterLoadingListener.afterDismissedAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen destroyed without any ad closing still tells the listener.
        dismiss();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
