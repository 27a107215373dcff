/*
 * Hosts three alternative sticker views from its layout and shows one of them by the type of the
 * EmojiPagerData it is given. They are a local grid, an online grid inside a pull-to-refresh
 * layout, and a poster list. It is the listener of all three and forwards URI-cache lookups and
 * item taps to one StickerPagerListener, so both grids share that listener's cache keyed by
 * packageName + "_" + name. Loading callbacks from the online grid drive the refresh spinner and
 * an error image, and a refresh request from the layout asks the online grid for its next page.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;

import unnamed.EmojiPagerData;
import unnamed.ImageLoader;
import unnamed.R;
import unnamed.StickerData;

public class StickerPagerView extends FrameLayout implements StickerOnlineGridView.StickerOnlineGridListener, View.OnClickListener, StickerGridView.StickerGridListener, StickerPosterListView.ItemClickListener, SwipeRefreshLayout.a {
    private StickerGridView gridView;
    private StickerOnlineGridView onlineGridView;
    private StickerPosterListView posterListView;
    private EmojiPagerData pagerData;
    private StickerPagerListener listener;
    private SwipeRefreshLayout refreshLayout;
    private ImageView errorView;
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

    /**
     * The children do not exist yet at construction; they are bound in onFinishInflate.
     */
    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        // The layout must contain all five ids. Every method that touches these fields assumes
        // inflation has finished.
        gridView = (StickerGridView) this.findViewById(R.id.sticker_pager_grid);
        onlineGridView = (StickerOnlineGridView) this.findViewById(R.id.sticker_pager_online_grid);
        posterListView = (StickerPosterListView) this.findViewById(R.id.sticker_poster_list);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.sticker_emoji_swipe_refresh);
        errorView = (ImageView) findViewById(R.id.img_load_error);
        onlineGridView.setListener(this);
        posterListView.setListener(this);
        gridView.setListener(this);
    }

    public void clearCaches() {
        // Empties all three children and the image pipeline's memory caches. The online grid also
        // cancels its request and stops receiving load callbacks.
        gridView.clear();
        onlineGridView.clear();
        posterListView.clearData();
        ImageLoader.getImagePipeline().clearMemoryCaches();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEmojiPagerData(EmojiPagerData pages) {
        this.pagerData = pages;
        // The error image is hidden first, so it never outlives a page switch. A null argument
        // stores null and leaves the current child visible.
        hideError();
        if (pagerData != null) {
            // type 3: poster list, type 6: online grid, otherwise the local grid
            if (pagerData.type == 3) {
                posterListView.setPosterPagerData(pagerData);
                hideGrid();
                hideOnlineGrid();
                hideRefresh();
                showPosterList();
            } else if (pagerData.type == 6) {
                // The refresh callback and colours are set again on every switch to online data.
                configureRefresh();
                onlineGridView.setEmojiPagerData(pagerData);
                hidePosterList();
                hideGrid();
                showRefresh();
                showOnlineGrid();
            } else {
                gridView.setEmojiPagerData(pagerData);
                hidePosterList();
                hideOnlineGrid();
                hideRefresh();
                showGrid();
            }
        }
    }

    private void configureRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_orange_light);
        refreshLayout.setRefreshMode(1);
    }

    @Override
    public void a(int currentPage) {
        if (onlineGridView != null && onlineGridView.getVisibility() == View.VISIBLE) {
            onlineGridView.getMoreData();
        }
    }

    @Override
    public void onLoaded() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onEmpty() {
        showError();
    }

    @Override
    public void onLoading() {
        hideError();
    }

    private void hidePosterList() {
        if (posterListView.getVisibility() != GONE) {
            posterListView.setVisibility(GONE);
        }
    }

    private void showPosterList() {
        if (posterListView.getVisibility() != VISIBLE) {
            posterListView.setVisibility(VISIBLE);
        }
    }

    private void hideGrid() {
        if (gridView.getVisibility() != GONE) {
            gridView.setVisibility(GONE);
        }
    }

    private void showGrid() {
        if (gridView.getVisibility() != VISIBLE) {
            gridView.setVisibility(VISIBLE);
        }
    }

    private void hideOnlineGrid() {
        if (onlineGridView.getVisibility() != GONE) {
            onlineGridView.setVisibility(GONE);
        }
    }

    private void showOnlineGrid() {
        if (onlineGridView.getVisibility() != VISIBLE) {
            onlineGridView.setVisibility(VISIBLE);
        }
    }

    private void hideRefresh() {
        if (refreshLayout.getVisibility() != GONE) {
            refreshLayout.setVisibility(GONE);
        }
    }

    private void showRefresh() {
        // The refresh layout and the error image are made visible only for type 6 data. Both read
        // pagerData, so it must be set.
        if (pagerData.type == 6 && refreshLayout.getVisibility() != VISIBLE) {
            refreshLayout.setVisibility(VISIBLE);
        }
    }

    private void hideError() {
        if (errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
        }
    }

    private void showError() {
        if (pagerData.type == 6 && errorView.getVisibility() != VISIBLE) {
            errorView.setVisibility(VISIBLE);
        }
    }

    public EmojiPagerData getPagerData() {
        return pagerData;
    }

    public interface StickerPagerListener {
        public void onItemClick(View view, StickerData stickerViewData);
        public Uri fetchUri(String key);
        public void cacheUri(String key, Uri uri);
        public void onItemLongClick(View view, StickerData stickerData);
    }

    public void setStickerPagerListener(StickerPagerListener listener) {
        this.listener = listener;
    }

    /**
     * This setter and the next two apply to both grids only, never to the poster list.
     */
    public void setGridItemBackground(Drawable background) {
        gridView.setEmojiItemBackground(background);
        onlineGridView.setEmojiItemBackground(background);
    }

    public void setItemSpanSpace(float spanSpace) {
        gridView.setItemSpanSpace(spanSpace);
        onlineGridView.setItemSpanSpace(spanSpace);
    }

    public void setGridNumColumns(int num) {
        gridView.setNumColumns(num);
        onlineGridView.setNumColumns(num);
    }

    @Override
    public Uri fetchUri2(String key) {
        if (listener != null) {
            return listener.fetchUri(key);
        }
        return null;
    }

    @Override
    public void cacheUri2(String key, Uri uri) {
        if (listener != null) {
            listener.cacheUri(key, uri);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick2(View view, StickerData stickerViewData) {
        if (listener != null) {
            listener.onItemLongClick(view, stickerViewData);
        }
    }

    @Override
    public Uri fetchUri(String key) {
        if (listener != null) {
            return listener.fetchUri(key);
        }
        return null;
    }

    @Override
    public void cacheUri(String key, Uri uri) {
        if (listener != null) {
            listener.cacheUri(key, uri);
        }
    }

    @Override
    public void onItemClicked(View view, StickerData item) {
        if (listener != null) {
            listener.onItemClick(view, item);
        }
    }

    @Override
    public void onItemClick(View view, StickerData stickerViewData) {
        listener.onItemLongClick(view, stickerViewData);
    }
}
