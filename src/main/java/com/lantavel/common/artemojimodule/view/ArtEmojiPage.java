/*
 * A FrameLayout page that shows one ArtEmojiItem either as a staggered grid of text emojis or as a
 * single remote poster image. updatePage picks the mode: emoji data fills the ArtEmojiPageAdapter
 * and hides the poster, while remote data hides the grid and loads the poster through
 * ImageLoaderWrapper, with this page as the ImageLoadingListener. Grid taps come back through
 * onArtEmojiClick and go to the ArtEmojiPageListener. Poster taps post an analytics event, start
 * an install of the remote package and notify the same listener.
 */
package com.lantavel.common.artemojimodule.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lantavel.common.artemojimodule.R;
import com.lantavel.common.artemojimodule.data.ArtEmojiItem;
import com.lantavel.common.artemojimodule.utils.StatsUtils;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ArtEmojiPage extends FrameLayout implements ImageLoadingListener, View.OnClickListener, ArtEmojiPageAdapter.ArtEmojiListener {

    /**
     * Host callback: onArtEmojiPageClick receives the tapped emoji text, and onRemotePkgClick
     * receives the poster's package info after the install has been started.
     */
    public interface ArtEmojiPageListener {
        public void onArtEmojiPageClick(String artEmoji);

        public void onRemotePkgClick(RemotePkgInfo pkgInfo);
    }

    private static final String INSTALL_SOURCE_ID = "artemojipanel";

    /**
     * Poster placeholder drawables set by setLoadingRes; while mLoadingIcon or mLoadErrorIcon is
     * null, the matching image callback leaves the poster unchanged.
     */
    private Drawable mLoadingBk = null;
    private Drawable mLoadingIcon = null;
    private Drawable mLoadErrorIcon = null;

    private RecyclerView mArtEmojiListView = null;
    private ArtEmojiPageAdapter mAdapter = null;

    private StaggeredGridLayoutManager mLayoutManager = null;
    private ViewGroup mPosterContainer = null;
    private ImageView mPosterView = null;
    private View mPosterClickCover = null;

    private int mColumnNum = 0;
    /**
     * Poster width over height, read in init; a value of zero or less turns off the poster sizing
     * in onMeasure.
     */
    private float mPosterRatio = 0;
    private int mPagePadding = 0;
    private String mPkgName = null;

    private ArtEmojiItem mData = null;
    private ArtEmojiPageListener mListener = null;

    /**
     * Only the attribute-taking constructors exist, so the page comes from a layout, and that
     * layout inflation is what calls onFinishInflate.
     */
    public ArtEmojiPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ArtEmojiPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the layout manager and adapter before inflation finishes, so that onFinishInflate
     * can attach them to the RecyclerView; the page registers itself as the adapter's emoji
     * listener.
     */
    private void init(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        mColumnNum = res.getInteger(R.integer.art_emoji_page_column_num);
        mPagePadding = res.getDimensionPixelSize(R.dimen.art_emoji_page_padding);
        TypedValue outValue = new TypedValue();
        res.getValue(R.dimen.art_emoji_poster_ratio, outValue, true);
        // The ratio resource is read as a plain float through TypedValue.getFloat, not converted
        // to pixels like the padding.
        mPosterRatio = outValue.getFloat();

        mLayoutManager = new StaggeredGridLayoutManager(mColumnNum, StaggeredGridLayoutManager.VERTICAL);
        mAdapter = new ArtEmojiPageAdapter(context);
        mAdapter.setArtEmojiListener(this);
        mData = null;

        // The host package name, passed as the from-package when an install source is assembled in
        // goToInstallApk.
        mPkgName = context.getPackageName();
    }

    @Override
    protected void onFinishInflate() {
        // All four ids must exist in the inflated layout; the click cover is dereferenced right
        // away, so a layout without it throws here.
        mArtEmojiListView = (RecyclerView) findViewById(R.id.art_emoji_page_list);
        mPosterContainer = (ViewGroup) findViewById(R.id.art_emoji_page_poster_container);
        mPosterView = (ImageView) findViewById(R.id.art_emoji_page_poster);

        mPosterClickCover = findViewById(R.id.art_emoji_page_poster_cover);
        mPosterClickCover.setOnClickListener(this);

        mArtEmojiListView.setLayoutManager(mLayoutManager);
        mArtEmojiListView.setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, then measures the poster and its click cover again with exact
        // sizes taken from the page height. Example: height 1000 px, padding 20 and ratio 0.75
        // give posterH 960 and posterW 720.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mPosterRatio > 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // UNSPECIFIED carries no usable height, so poster sizing runs only under EXACTLY or
            // AT_MOST with a positive size.
            if (heightMode != MeasureSpec.UNSPECIFIED && heightSize > 0) {
                int posterH = heightSize - (2 * mPagePadding);
                int posterW = (int) (posterH * mPosterRatio);
                if (mPosterView != null) {
                    mPosterView.measure(MeasureSpec.makeMeasureSpec(posterW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(posterH, MeasureSpec.EXACTLY));
                }
                if (mPosterClickCover != null) {
                    mPosterClickCover.measure(MeasureSpec.makeMeasureSpec(posterW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(posterH, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only when the current item has remote data. The remote mData string is used both as
        // the pkg and dst_pkg attributes of the event and as the package to install.
        if (mData != null && mData.mRemoteData != null) {
            StatsUtils.postArtEmojiClickEvent(getContext(), mData.mRemoteData.mData, mData.mRemoteData.mData);
            goToInstallApk(getContext(), mData.mRemoteData.mData, mPkgName, StatsUtils.SOURCE_ID_ART_EMOJI);
            if (mListener != null) {
                mListener.onRemotePkgClick(mData.mRemoteData);
            }
        }
    }

    @Override
    public void onArtEmojiClick(String artEmoji) {
        mListener.onArtEmojiPageClick(artEmoji);
    }

    public void setData(ArtEmojiItem data) {
        mData = data;
        updatePage(mData);
    }

    public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon) {
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrorIcon;
    }

    public void setListener(ArtEmojiPageListener listener) {
        mListener = listener;
    }

    /**
     * Clears the poster, the grid data and the listener but keeps the views, adapter and layout
     * manager, so the page can be filled again with setData and setListener.
     */
    public void clean() {
        if (mPosterView != null) {
            ImageLoaderWrapper.cancelLoadTask(mPosterView);
            mPosterView.setImageDrawable(null);
        }
        mData = null;
        if (mAdapter != null) {
            mAdapter.setListData(null, null);
        }
        mListener = null;
    }

    /**
     * Goes further than clean: it also drops the list view reference, the layout manager and the
     * placeholder drawables.
     */
    public void release() {
        if (mPosterView != null) {
            ImageLoaderWrapper.cancelLoadTask(mPosterView);
            mPosterView.setImageDrawable(null);
        }
        if (mArtEmojiListView != null) {
            mArtEmojiListView = null;
        }
        if (mAdapter != null) {
            mAdapter.setListData(null, null);
        }
        if (mLayoutManager != null) {
            // Detaches the layout manager's child views before the reference is dropped.
            mLayoutManager.removeAllViews();
            mLayoutManager = null;
        }
        mData = null;

        mLoadingBk = null;
        mLoadingIcon = null;
        mLoadErrorIcon = null;
        mListener = null;
    }

    /**
     * Emoji data takes precedence: when both mArtEmojiData and mRemoteData are set, only the grid
     * is shown. A null item only empties the grid and leaves the visibilities as they were. An
     * item with neither part changes nothing beyond mData.
     */
    public void updatePage(ArtEmojiItem artEmojiItem) {
        mData = artEmojiItem;
        if (mData == null) {
            if (mAdapter != null) {
                mAdapter.setListData(null, null);
            }
        } else if (mData.mArtEmojiData != null) {
            if (mAdapter != null) {
                mAdapter.setListData(mData.mArtEmojiData.mArtEmojiList, mData.mArtEmojiData.mPkgName);
            }
            if (mPosterContainer != null) {
                mPosterContainer.setVisibility(View.GONE);
            }
            if (mArtEmojiListView != null) {
                mArtEmojiListView.setVisibility(View.VISIBLE);
            }
        } else if (mData.mRemoteData != null) {
            if (mArtEmojiListView != null) {
                mArtEmojiListView.setVisibility(View.GONE);
            }
            if (mPosterContainer != null) {
                mPosterContainer.setVisibility(View.VISIBLE);
            }
            if (mPosterView != null) {
                // The image arrives later through the ImageLoadingListener callbacks below, which
                // switch the poster between placeholder, error and loaded states.
                ImageLoaderWrapper.postDisplayTask(mData.mRemoteData.mImgUrl, mPosterView, this, null);
            }
        }
    }

    /**
     * The adapter applies style only when it creates a ViewHolder, so this and setItemTextColor
     * affect only item views created afterwards.
     */
    public void setItemBackgroundDrawable(Drawable backgroundDrawable) {
        mAdapter.setItemBackgroundDrawable(backgroundDrawable);
    }

    public void setItemTextColor(int textColor) {
        mAdapter.setItemTextColor(textColor);
    }


    /* ImageLoadingListener */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Shows the loading icon centered over mLoadingBk only when a loading icon was supplied;
        // otherwise the previous image stays visible.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (mLoadingIcon != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundDrawable(mLoadingBk);
                imageView.setImageDrawable(mLoadingIcon);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (mLoadErrorIcon != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The failure state reuses the loading background and changes only the icon.
                imageView.setBackgroundDrawable(mLoadingBk);
                imageView.setImageDrawable(mLoadErrorIcon);
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (loadedImage != null) {
                // CENTER_CROP fills the poster bounds, and the placeholder background is removed
                // so it does not show around the bitmap.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundDrawable(null);
                imageView.setImageBitmap(loadedImage);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    private void goToInstallApk(Context context, String installPkg, String fromPkg, String id) {
        // A null package does nothing. If getPkgNameFromInstallSource returns installPkg
        // unchanged, the value is a bare package name and is wrapped into an install source with
        // fromPkg and id. Any other value is passed to installApk as it is.
        if (installPkg != null) {
            String installSource = installPkg;
            String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(installPkg);
            if (installPkg.equals(pkgName)) {
                installSource = SuggestInfoUtils.assembleInstallSource(pkgName, fromPkg, id);
            }
            Log.i(getClass().getSimpleName(), "assembleInstallSource: " + installSource);
            SuggestInfoUtils.installApk(context, installSource);
        }
    }
}
