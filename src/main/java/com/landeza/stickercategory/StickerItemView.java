/*
 * Shows one sticker as a Fresco image with a selection checkbox and a play checkbox, and reports
 * taps to a GifItemListener. setGifData binds a StickerItemData and starts loading its mDataUri.
 * When the final image arrives, mControllerListener starts the animation if mIsPlay is set. Each
 * click or long click derives the image's encoded cache key and records whether the main disk
 * cache holds it, plus the cached file's Uri when it does. It then updates mIsChecked and hands
 * the shared data object to the listener. onFinishInflate must run before the other methods, and
 * setGifData before any tap or status update, since they dereference the child views and
 * mGifItemData.
 */
package com.landeza.stickercategory;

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
import com.landeza.data.StickerItemData;

import huiteng.gif.R;

import java.io.File;

/**
 * 贴纸单项视图
 */
public class StickerItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    public StickerItemView(Context context) {
        super(context);
        init();
    }

    public StickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerItemView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Does nothing; all setup happens in onFinishInflate, once the child views exist.
     */
    private void init() {

    }

    /**
     * Callbacks for the owner. onGifItemClick receives the data after its cache and selection
     * fields are updated, with isLongClick telling which gesture it was; isMultiple is read by
     * updateViewState to decide whether the checkbox shows.
     */
    public interface GifItemListener {
        void onGifItemClick(View view, StickerItemData downloadStatusInfo, boolean isLongClick);

        void onPlayClick(View view, StickerItemData downloadStatusInfo);

        boolean isMultiple();
    }

    private GifItemListener mGifItemListener;
    /**
     * Width-to-height ratio for the drawee: at 1.33, a cell 133 px wide is drawn 100 px tall.
     */
    private float mRatio = 1.33f;
    private SimpleDraweeView mDraweeView;
    private StickerItemData mGifItemData;
    private CheckBox mCheckBox;
    private CheckBox mCheckBoxPlayer;
    private FrameLayout mCheckBoxPlayerContainer;

    public void setListener(GifItemListener listener) {
        mGifItemListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDraweeView = (SimpleDraweeView) findViewById(R.id.git_item_drawee_view);
        mCheckBox = (CheckBox) findViewById(R.id.gif_item_checkbox);
        mCheckBoxPlayer = (CheckBox) findViewById(R.id.gif_item_checkbox_player);
        mCheckBoxPlayerContainer = (FrameLayout) findViewById(R.id.gif_item_checkbox_player_container);
        Drawable defaultLoading = getContext().getResources().getDrawable(
                R.drawable.ic_loading);
        final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                getContext().getResources())
                .setFailureImage(
                        getContext().getResources().getDrawable(
                                R.color.gif_fail_background))
                .setProgressBarImage(defaultLoading)
                .build();
        mDraweeView.setHierarchy(hierarchy);
        mDraweeView.setAspectRatio(mRatio);
        // The cell and the checkbox share one handler for click and long click, while the play
        // checkbox and its larger container both route to mPlayClick.
        setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        setOnLongClickListener(this);
        mCheckBox.setOnLongClickListener(this);
        mCheckBoxPlayer.setOnClickListener(mPlayClick);
        mCheckBoxPlayerContainer.setOnClickListener(mPlayClick);
    }

    /**
     * In multiple mode the checkbox is shown, made clickable and synced from mIsChecked; otherwise
     * it is hidden and made unclickable. Needs mGifItemData bound when multiple mode is on.
     */
    public void updateViewState() {
        if (mGifItemListener != null && mGifItemListener.isMultiple()) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setClickable(true);
            mCheckBox.setChecked(mGifItemData.mIsChecked);
        } else {
            mCheckBox.setVisibility(View.GONE);
            mCheckBox.setClickable(false);
        }
    }

    /**
     * Clears mIsPlay, unchecks the play box and stops the animation if the image has one; the
     * drawee must already have a controller, since getController() is dereferenced.
     */
    public void stopPlayStatus() {
        mGifItemData.mIsPlay = false;
        mCheckBoxPlayer.setChecked(mGifItemData.mIsPlay);
        Animatable anim = mDraweeView.getController().getAnimatable();
        if (anim != null) {
            if (mGifItemData.mIsPlay) {
                anim.start();
            } else {
                anim.stop();
            }
        }
    }

    /**
     * Sets the given play state: true starts the animation of an already loaded animated image,
     * and false stops it. While the Animatable is still null, only the flag and checkbox change,
     * and mControllerListener starts playback once the image arrives if mIsPlay is still true.
     */
    public void updatePlayStatus(boolean isPlay) {
        mGifItemData.mIsPlay = isPlay;
        mCheckBoxPlayer.setChecked(mGifItemData.mIsPlay);
        Animatable anim = mDraweeView.getController().getAnimatable();
        if (anim != null) {
            if (mGifItemData.mIsPlay) {
                anim.start();
            } else {
                anim.stop();
            }
        }
    }

    public StickerItemData getData() {
        return mGifItemData;
    }

    /**
     * 对于网络GIF图片的加载回调函数
     */
    ControllerListener mControllerListener = new BaseControllerListener<ImageInfo>() {
        // Runs when the final image is set and plays at once only if the data asks for it, so a
        // newly bound sticker stays still by default.
        @Override
        public void onFinalImageSet(
                String id,
                ImageInfo imageInfo,
                Animatable anim) {

            if (anim != null && mGifItemData.mIsPlay) {
                anim.start();
            }
        }
    };

    /**
     * Acts only when a listener is set. Unlike onClick, the selection toggles only when the image
     * is already in the disk cache, but the listener is called either way. Returning true consumes
     * the gesture, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mGifItemListener != null) {  // 要以获得data内的Uri
            Uri uri = mGifItemData.mDataUri;
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .build();
            // The key comes from a request built on the same Uri, so it matches the key under
            // which the pipeline stored the downloaded bytes.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(imageRequest);
            //检测本地磁盘缓存，看这个cacheKey是否已缓存
            mGifItemData.mHasCache = ImagePipelineFactory
                    .getInstance()
                    .getMainDiskStorageCache()
                    .hasKey(cacheKey);
            //标记为长按
            mGifItemData.mIsLongClick = true;
            //获得图片uri，并操作mGifItemData的mUriFile
            if (mGifItemData.mHasCache) {
                BinaryResource resource = ImagePipelineFactory
                        .getInstance()
                        .getMainDiskStorageCache()
                        .getResource(cacheKey);
                //由缓存文件构建Uri
                File localFile = ((FileBinaryResource) resource).getFile();
                mGifItemData.mUriFile = Uri.fromFile(localFile);
                // A long click on the cell flips the checkbox; a long click on the checkbox only
                // copies its state.
                if (v instanceof StickerItemView) {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    mGifItemData.mIsChecked = mCheckBox.isChecked();
                } else if (v instanceof CheckBox) {
                    mGifItemData.mIsChecked = mCheckBox.isChecked();
                }
            }
            mGifItemListener.onGifItemClick(v, mGifItemData, true);
        }
        return true;
    }

    /**
     * Repeats the cache lookup of onLongClick with mIsLongClick false; mUriFile keeps its previous
     * value when the image is not cached.
     */
    @Override
    public void onClick(View v) {
        if (mGifItemListener != null) {
            Uri uri = mGifItemData.mDataUri;
            ImageRequest iR1 = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .build();
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(iR1);
            mGifItemData.mHasCache = ImagePipelineFactory
                    .getInstance()
                    .getMainDiskStorageCache()
                    .hasKey(cacheKey);
            mGifItemData.mIsLongClick = false;
            if (mGifItemData.mHasCache) {
                BinaryResource resource = ImagePipelineFactory.getInstance()
                        .getMainDiskStorageCache()
                        .getResource(cacheKey);
                File f1 = ((FileBinaryResource) resource).getFile();
                mGifItemData.mUriFile = Uri.fromFile(f1);
            }
            // A tap on the cell flips the checkbox by hand, while a tap on the checkbox has
            // already toggled it, so only its state is copied. The toggle happens even while the
            // checkbox is hidden.
            if (v.equals(this)) {
                mCheckBox.setChecked(!mCheckBox.isChecked());
                mGifItemData.mIsChecked = mCheckBox.isChecked();
            } else if (v.equals(mCheckBox)) {
                mGifItemData.mIsChecked = mCheckBox.isChecked();
            }
            mGifItemListener.onGifItemClick(v, mGifItemData, false);
        }
    }

    /**
     * Rebinding the same Uri string returns early and keeps the earlier data object, so the new
     * object's flags are not adopted. Otherwise the new object becomes the shared state and a
     * controller is built that reuses the old one and reports through mControllerListener. Before
     * inflation the data is stored but no load starts.
     */
    public void setGifData(StickerItemData itemData) {
        if (itemData.mDataUri.toString() != null) {
            String uriString = itemData.mDataUri.toString();
            if (mGifItemData != null && uriString.equals(mGifItemData.mDataUri.toString())) {
                return;
            }
            mGifItemData = itemData;

            if (mDraweeView != null && mGifItemData != null
                    && mGifItemData.mDataUri != null) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(mGifItemData.mDataUri).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(mDraweeView.getController())
                        .setControllerListener(mControllerListener)
                        .build();
                mDraweeView.setController(controller);
            }
        }
    }

    /**
     * Only an image already loaded as an animation can be played; otherwise a toast is shown and
     * the play box is unchecked.
     */
    View.OnClickListener mPlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDraweeView.getController() != null
                    && mDraweeView.getController().getAnimatable() != null) {
                // A click on the CheckBox has already toggled it, so only a container click
                // toggles it here.
                if (!(v instanceof CheckBox)) {
                    mCheckBoxPlayer.setChecked(!mCheckBoxPlayer.isChecked());
                }
                mGifItemData.mIsPlay = mCheckBoxPlayer.isChecked();
                Animatable anim = mDraweeView.getController().getAnimatable();
                if (mGifItemData.mIsPlay) {   //mIsPlay为true时播放，否则停止
                    anim.start();
                } else {
                    anim.stop();
                }
                if (mGifItemListener != null) {
                    // Passes this cell rather than the tapped child.
                    mGifItemListener.onPlayClick(StickerItemView.this, mGifItemData);
                }
            } else {
                Toast.makeText(getContext(), R.string.sticker_checkbox_play_error, Toast.LENGTH_SHORT)
                        .show();
                mCheckBoxPlayer.setChecked(false);
            }
        }
    };

    /**
     * The ratio is stored only after inflation; an earlier call is dropped and the cell keeps
     * 1.33.
     */
    public void setRatio(float ratio) {
        if (mDraweeView != null) {
            mRatio = ratio;
            mDraweeView.setAspectRatio(mRatio);
        }
    }

    /**
     * Replaces the placeholder shown before the image loads; needs the view inflated.
     */
    public void setDraweeViewBackground(Drawable drawable) {
        mDraweeView.getHierarchy().setPlaceholderImage(drawable);
    }
}
