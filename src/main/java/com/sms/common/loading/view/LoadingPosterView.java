/*
 * Shows a splash-screen poster ad inside an ImageView. Callers set the ad type, cache use and a
 * LoadingListener, then call loadAd. loadAd resolves ad info from the stored config and hands the
 * image URL to ImageDisplayHelper, with this view as both the target and the callback. Image
 * callbacks report success or failure to the listener, and a successful load is what makes the
 * poster clickable. stopLoad and destroy end the load.
 */
package com.sms.common.loading.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.AdClickHandler;
import unnamed.AdConfigStore;
import unnamed.AdInfo;
import unnamed.AdInfoResolver;
import unnamed.ImageDisplayHelper;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoadEngine;
import unnamed.ImageLoadFailure;
import unnamed.LinkOpener;
import unnamed.OnlineStickerManager;
import unnamed.StickerLoadError;

/**
 * 开屏海报自定义view，结合广告类型和配置进行广告加载
 */
public class LoadingPosterView extends ImageView implements View.OnClickListener,
        OnlineStickerManager.StickerLoadListener, ImageLoadCallback {

    /**
     * Set by loadAd. onClick reads its clickMode and clickUrl, and the click listener is attached
     * only after loadAd has assigned this and the image has loaded.
     */
    private AdInfo adInfo;
    /**
     * Ad type passed both to the resolver when loading and to AdClickHandler when the poster is
     * clicked.
     */
    private String adsType;
    private boolean useCache;
    private LoadingListener loadingListener;

    public LoadingPosterView(Context context) {
        super(context);
    }

    public LoadingPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置开屏海报的监听器
     * @param listener 外层传入，用于获取加载开屏海报的结果
     */
    public void setLoadingPosterViewListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * 设置广告类型。注意：非必须，若没设置，默认为loading_poster。
     * @param type 广告类型，为空则默认为loading_poster
     */
    public void setAdsType(String type) {
        // Null and empty both fall back to the same value: setAdsType("") and setAdsType(null)
        // each store loading_poster.
        if (!TextUtils.isEmpty(type)) {
            adsType = type;
        } else {
            adsType = "loading_poster";
        }
    }

    /**
     * 设置是否使用缓存数据。
     * @param cache 是否使用缓存数据
     */
    public void setUseCache(Boolean cache) {
        useCache = cache;
    }


    /**
     * 外层调用这个方法后，才开始真正加载广告。
     * 必须保证前面传入的参数都设置完毕。
     */
    public void loadAd() {
        // Each loadAd registers this view with the sticker manager, and stopLoad is where it is
        // unregistered, so a loadAd call should be paired with stopLoad or destroy.
        OnlineStickerManager.getInstance(getContext()).registerListener(this);
        // The config is looked up by this app's package name. The fixed "loading_poster_default"
        // and 1 are passed to the resolver as they are.
        adInfo = AdInfoResolver.resolve(AdConfigStore.getConfig(getContext(), getContext().getPackageName()),
                adsType, useCache, "loading_poster_default", 1);
        // With no ad, or an empty image URL, nothing is displayed and neither listener method is
        // called, so the caller gets no result.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.imageUrl)) {
            ImageDisplayHelper.displayImage(adInfo.imageUrl, this, this, null);
        }
    }

    /**
     * 停止单次加载。
     */
    public void stopLoad() {
        // getLoadEngine can return null, which is checked before stop is called.
        ImageLoadEngine engine = ImageDisplayHelper.getLoadEngine();
        if (engine != null) {
            engine.stop();
        }
        OnlineStickerManager.getInstance(getContext()).unregisterListener(this);
    }

    /**
     * 销毁其内部持有的变量引用。
     */
    public void destroy() {
        // Stops the load and unregisters first, then drops the listener so any later image
        // callback finds it null and reports nothing.
        stopLoad();
        loadingListener = null;
    }

    @Override
    public void onImageLoadStarted(String imageUri, View view) {

    }

    @Override
    public void onImageLoadFailed(String imageUri, View view, ImageLoadFailure failReason) {
        // The failure reason is not forwarded; the listener only learns that the load failed.
        if (loadingListener != null) {
            loadingListener.onLoadFailed();
        }
    }

    @Override
    public void onImageLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap or view counts as neither success nor failure, so no listener method is
        // called.
        if (loadedImage != null && view != null) {
            // Clicks are enabled only once an image has loaded, which means adInfo is already set
            // whenever onClick runs.
            view.setOnClickListener(this);
            if (loadingListener != null) {
                loadingListener.onLoadComplete();
            }
        }
    }

    @Override
    public void onImageLoadCancelled(String imageUri, View view) {

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // A non-empty clickMode opens clickUrl directly as a link. Otherwise the URL goes to
            // AdClickHandler together with the package name and the ad type.
            if (!TextUtils.isEmpty(adInfo.clickMode)) {
                LinkOpener.openLink(getContext(), adInfo.clickUrl);
            } else {
                AdClickHandler.handleClick(getContext(), adInfo.clickUrl,
                        getContext().getPackageName(), adsType);
            }
        }
    }

    @Override
    public void onStickerLoaded(String receiverKey, Object stickerName) {

    }

    @Override
    public void onStickerUpdated(String receiverKey, Object stickerName) {

    }

    @Override
    public void onStickerLoadFailed(String receiverKey, StickerLoadError error) {

    }

    /**
     * 开屏海报是否加载完的监听器。
     */
    public interface LoadingListener {
        /**
         * Called after the click listener is attached, so the poster is already clickable when the
         * caller hears of success.
         */
        void onLoadComplete();
        void onLoadFailed();
    }
}
