/*
 * A grid cell that shows one GIF through Fresco, with a selection checkbox for multi-select mode
 * and a play checkbox that starts or stops the animation. onFinishInflate must run before any data
 * is bound, because it finds the child views and installs the drawee hierarchy and listeners;
 * setGifData then builds a controller for the item's Uri. Clicks and long clicks both look up the
 * item's encoded image in Fresco's main disk cache, record the result and the cached file Uri on
 * the GifItemData, update selection and report to the GifItemListener. Items that are not cached
 * only show a toast. The play state lives in GifItemData.mIsPlay and is read again when a load
 * finishes, so a cell that is still loading begins playing once the image arrives.
 */
package com.landeza.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.landeza.data.GifItemData;

import huiteng.gif.R;

import java.io.File;

/**
 * The view handles clicks and long clicks for both the cell and its selection checkbox, and each
 * handler checks the type of v to tell them apart.
 */
public class GifItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private SimpleDraweeView mDraweeView; // 网格中的gif图
    private CheckBox mCheckBox; // 选中状态
    private CheckBox mCheckBoxPlayer; // 播放状态
    private FrameLayout mCheckBoxPlayerContainer;
    private GifItemListener mGifItemListener; // gif图片的监听
    /**
     * Applied in onFinishInflate; setRatio changes it only after inflation, so an earlier call is
     * dropped.
     */
    private float mRatio = 1.33F; // gif 宽高比
    /**
     * Replaced in setGifData. Every handler and play method reads it without a null check, so data
     * must be bound before the cell is tapped or its play state is changed.
     */
    private GifItemData mGifItemData; // gif图的封装类

    /**
     * Runs when the final image is set. For an animated result anim is non-null, and it starts
     * only if the item is already marked as playing.
     */
    ControllerListener mControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if (anim != null && mGifItemData.mIsPlay) {
                // 处于播放状态时加载完成后开始动画
                anim.start();
            }
        }
    };

    public interface GifItemListener {
        // 单击或长按事件
        void onGifItemClick(View v, GifItemData data, boolean isLongClick);

        // 播放
        void onPlayClick(View v, GifItemData data);

        // 是否为多选模式
        boolean isMultiple();
    }

    public GifItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GifItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifItemView(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    public void setListener(GifItemListener listener) {
        mGifItemListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain these four ids, or the calls below fail on a null view.
        mDraweeView = (SimpleDraweeView) findViewById(R.id.git_item_drawee_view);
        mCheckBox = (CheckBox) findViewById(R.id.gif_item_checkbox);
        mCheckBoxPlayer = (CheckBox) findViewById(R.id.gif_item_checkbox_player);
        mCheckBoxPlayerContainer = (FrameLayout) findViewById(R.id.gif_item_checkbox_player_container);

        final Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_loading);

        // The failure image is built from a color resource, and the loading drawable is shown as
        // the progress bar while the GIF downloads.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext()
                .getResources()).setFailureImage(
                getContext().getResources().getDrawable(R.color.gif_fail_background))
                        .setProgressBarImage(drawable).build();
        mDraweeView.setHierarchy(hierarchy);
        mDraweeView.setAspectRatio(mRatio);
        // 给item view 设置监听
        this.setOnClickListener(this);
        // 给CheckBox 设置监听
        mCheckBox.setOnClickListener(this);

        // Long clicks go through the same cache lookup as clicks, but they report isLongClick as
        // true.
        this.setOnLongClickListener(this);
        mCheckBox.setOnLongClickListener(this);

        // Both the play checkbox and its container toggle playback; mPlayClick tells them apart by
        // the type of v.
        mCheckBoxPlayer.setOnClickListener(mPlayClick);
        mCheckBoxPlayerContainer.setOnClickListener(mPlayClick);
    }

    public void updateViewState() {
        // checkbox 状态更新
        if (mGifItemListener != null && mGifItemListener.isMultiple()) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setClickable(true);
            mCheckBox.setChecked(mGifItemData.mIsChecked);
        } else {
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setClickable(false);
        }
    }

    OnClickListener mPlayClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // An Animatable exists only after an animated image has loaded. Until then the toast
            // is shown and the play box is forced back to unchecked.
            if (mDraweeView.getController() != null
                    && mDraweeView.getController().getAnimatable() != null) {
                // A tap on the CheckBox has already toggled it, so only a tap on the container
                // toggles it here. mIsPlay then copies the box's state.
                if (!(v instanceof CheckBox)) {
                    mCheckBoxPlayer.setChecked(!mCheckBoxPlayer.isChecked());
                }
                mGifItemData.mIsPlay = mCheckBoxPlayer.isChecked();
                Animatable animatable = mDraweeView.getController().getAnimatable();

                if (mGifItemData.mIsPlay) {
                    animatable.start();
                } else {
                    animatable.stop();
                }
                if (mGifItemListener != null) {
                    mGifItemListener.onPlayClick(GifItemView.this, mGifItemData);
                }
            } else {
                Toast.makeText(getContext(), R.string.gif_checkbox_play_error, Toast.LENGTH_SHORT)
                        .show();
                // 播放状态改为false
                mCheckBoxPlayer.setChecked(false);
            }
        }
    };

    /**
     * 停止播放
     */
    public void stopPlayStatus() {
        // Same effect as updatePlayStatus(false).
        mGifItemData.mIsPlay = false;
        mCheckBoxPlayer.setChecked(mGifItemData.mIsPlay);
        Animatable animatable = mDraweeView.getController().getAnimatable();
        if (animatable != null) {
            if (mGifItemData.mIsPlay) {
                animatable.start();
            } else {
                animatable.stop();
            }
        }
    }

    /**
     * 更新播放状态
     * 
     * @param p 播放状态
     */
    public void updatePlayStatus(boolean p) {
        // The state is stored first, so if no Animatable exists yet, onFinalImageSet starts
        // playback once loading ends.
        mGifItemData.mIsPlay = p;
        mCheckBoxPlayer.setChecked(mGifItemData.mIsPlay);
        Animatable animatable = mDraweeView.getController().getAnimatable();
        if (animatable != null) {
            if (mGifItemData.mIsPlay) {
                animatable.start();
            } else {
                animatable.stop();
            }
        }
    }

    public GifItemData getData() {
        return mGifItemData;
    }

    // 长按事件监听
    @Override
    public boolean onLongClick(View v) {
        if (mGifItemListener != null) {
            Uri uri = mGifItemData.mUrl;
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
            // Builds the encoded-image cache key for a plain request on mUrl, so hasKey reports
            // whether the downloaded GIF bytes are on disk.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(imageRequest);

            mGifItemData.mHasCache = ImagePipelineFactory.getInstance().getMainDiskStorageCache()
                    .hasKey(cacheKey);
            // 长按
            mGifItemData.mIsLongClick = true;
            if (mGifItemData.mHasCache) {
                // 获取缓存文件
                BinaryResource resource =
                        ImagePipelineFactory.getInstance().getMainDiskStorageCache()
                                .getResource(cacheKey);
                // The disk resource is cast to FileBinaryResource to reach the real file. Its Uri
                // is passed to the listener through mUriFile.
                File file = ((FileBinaryResource) resource).getFile();
                mGifItemData.mUriFile = Uri.fromFile(file);

                // 点击的是item view
                if (v instanceof GifItemView) {
                    // On the cell, selection is toggled here. On the checkbox, the click has
                    // already toggled it, so its state is only copied.
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    mGifItemData.mIsChecked = mCheckBox.isChecked();
                    mGifItemListener.onGifItemClick(v, mGifItemData, true);
                } else if (v instanceof CheckBox) {
                    // 点击的是checkbox
                    mGifItemData.mIsChecked = mCheckBox.isChecked();
                    mGifItemListener.onGifItemClick(v, mGifItemData, true);
                }
            } else {
                String failure = getContext().getString(R.string.gif_null);
                Toast.makeText(getContext(), failure, Toast.LENGTH_SHORT).show();
                // Cleared so a path from an earlier lookup is not reused for an item that has no
                // cached file.
                mGifItemData.mUriFile = null;
            }
        }
        // Always consumes the long press, even with no listener or no cache, so no plain click
        // follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        // 判断cache中是否已经存在
        if (mGifItemListener != null) {
            // Same cache lookup and selection logic as onLongClick, but mIsLongClick is cleared
            // and the listener gets isLongClick as false.
            Uri uri = mGifItemData.mUrl;
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(imageRequest);

            mGifItemData.mHasCache = ImagePipelineFactory.getInstance().getMainDiskStorageCache()
                    .hasKey(cacheKey);
            // 点击了单个gif图
            mGifItemData.mIsLongClick = false;
            if (mGifItemData.mHasCache) {
                // 获取缓存文件
                BinaryResource resource =
                        ImagePipelineFactory.getInstance().getMainDiskStorageCache()
                                .getResource(cacheKey);
                File file = ((FileBinaryResource) resource).getFile();
                mGifItemData.mUriFile = Uri.fromFile(file);

                // 点击的是item view
                if (v instanceof GifItemView) {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    mGifItemData.mIsChecked = mCheckBox.isChecked();
                    mGifItemListener.onGifItemClick(v, mGifItemData, false);
                } else if (v instanceof CheckBox) {
                    // 点击的是checkbox
                    mGifItemData.mIsChecked = mCheckBox.isChecked();
                    mGifItemListener.onGifItemClick(v, mGifItemData, false);
                }
            } else {
                Toast.makeText(getContext(), R.string.gif_null, Toast.LENGTH_SHORT).show();
                // Cleared so a stale file Uri from an earlier lookup is not used.
                mGifItemData.mUriFile = null;
            }
        }
    }

    public void setGifData(GifItemData t) {
        String newUrl = t.mUrl.toString();
        // Rebinds only when the URL string differs. For example, binding an item with the same URL
        // as the current one keeps the old controller and animation and does not store the new
        // object. A null mUrl on t fails here.
        if (mGifItemData == null || !newUrl.equals(mGifItemData.mUrl.toString())) {
            mGifItemData = t;
            // 开始解析显示gif图
            if (mDraweeView != null && mGifItemData != null && mGifItemData.mUrl != null) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(mGifItemData.mUrl).build();

                // Passing the old controller lets Fresco reuse it for this view, and the attached
                // listener starts playback on load when mIsPlay is set.
                DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(mDraweeView.getController()))
                    .setControllerListener(mControllerListener)
                    .build();

                mDraweeView.setController(controller);
            }
        }
    }
    
    public void setRatio(float r){
        // Before inflation the ratio is neither stored nor applied.
        if(mDraweeView !=null){
            this.mRatio = r;
            this.mDraweeView.setAspectRatio(mRatio);
        }
    }
    
    public void setDraweeViewBackground(Drawable drawable){
        // Sets the image shown before the GIF arrives; this needs inflation first, because
        // mDraweeView is used without a check.
        mDraweeView.getHierarchy().setPlaceholderImage(drawable);
    }
}
