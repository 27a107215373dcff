/*
 * Shows a page as either a sticker grid or a single poster image, chosen by the kind of the
 * StickerPagerData it is given. Both child views are found once inflation finishes, so the page
 * must be built from a layout that holds them before any setter runs. Grid clicks and the grid's
 * URI cache requests pass through this view to a single StickerPagerListener. Poster clicks reach
 * the same listener together with the current page data.
 */
package com.landeza.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import huiteng.gif.R;

public class StickerPagerView extends FrameLayout implements StickerGridView.SitckerGridListener, View.OnClickListener {

    private StickerGridView mStickerGridView;
    private StickerPosterView mStickerPosterView;
    private StickerPagerData mPagerData;

    private StickerPagerListener mListener;

    /**
     * Receives item and poster clicks and backs the URI cache used by the grid.
     */
    public interface StickerPagerListener {
        void onGridItemClick(View imageView, StickerViewData gifViewData);
        void onPosterClick(View imageView, StickerPagerData stickerPagerData);
        Uri loadUriCache(String uri);
        void saveUriCache(String uri, Uri imgUri);
    }

    public StickerPagerView(Context context) {
        super(context);
        init();
    }

    public StickerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    @Override
    protected void onFinishInflate() {
        // Both children are looked up by id here; the setters below use them without null checks.
        mStickerPosterView = (StickerPosterView) findViewById(R.id.sticker_pager_poster);
        mStickerGridView = (StickerGridView) findViewById(R.id.sticker_pager_grid);

        mStickerPosterView.setOnClickListener(this);
        mStickerGridView.setListener(this);
    }

    /**
     * 释放
     */
    public void release() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null page leaves both children and their visibility as they were, though mPagerData is
     * still cleared.
     */
    public void setEmojiPagerData(StickerPagerData data) {
        mPagerData = data;
        if (mPagerData != null) {
            // Every kind other than poster is shown as a grid. The unused child is set to GONE so
            // it takes no space, and visibility is changed only when it differs.
            if (mPagerData.mType != StickerPagerData.DATA_TYPE_POSTER) {
                mStickerGridView.setEmojiPagerData(mPagerData);
                if (mStickerGridView.getVisibility() != View.VISIBLE) {
                    mStickerGridView.setVisibility(View.VISIBLE);
                }
                if (mStickerPosterView.getVisibility() != View.GONE) {
                    mStickerPosterView.setVisibility(View.GONE);
                }
            } else {
                mStickerPosterView.setEmojiPagerData(mPagerData);
                if (mStickerGridView.getVisibility() != View.GONE) {
                    mStickerGridView.setVisibility(View.GONE);
                }
                if (mStickerPosterView.getVisibility() != View.VISIBLE) {
                    mStickerPosterView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public StickerPagerData getPagerData() {
        return mPagerData;
    }

    public void setStickerPagerListener(StickerPagerListener listener) {
        mListener = listener;
    }

    public void setGridItemBackground(Drawable drawable) {
        mStickerGridView.setEmojiItemBackground(drawable);
    }

    public void setItemSpanSpace(float itemSpanSpace) {
        mStickerGridView.setItemSpanSpace(itemSpanSpace);
    }

    public void setGridNumColumns(int numColumns){
        mStickerGridView.setNumColumns(numColumns);
    }

    @Override
    public void onGridItemClick(View imageView, StickerViewData gifViewData) {
        if (mListener != null) {
            mListener.onGridItemClick(imageView, gifViewData);
        }
    }

    @Override
    public Uri loadUriCache(String uri) {
        // Without a listener every lookup misses, so the grid resolves the sticker URI on each
        // bind.
        return mListener != null ? mListener.loadUriCache(uri) : null;
    }

    @Override
    public void saveUriCache(String uri, Uri imgUri) {
        if (mListener != null) {
            mListener.saveUriCache(uri, imgUri);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the poster is registered with this click listener; the listener gets whatever page
        // data was set last.
        if (v.equals(mStickerPosterView) && mListener != null) {
            mListener.onPosterClick(v, mPagerData);
        }
    }

}
