/*
 * Combines a category grid, a GIF grid wrapped in a pull-to-refresh layout, and a back/title
 * TextView, all inflated from one layout, and shows either the category grid or the GIF grid at a
 * time. Category taps and search calls load data into the GIF grid and switch to it; the back view
 * returns to the categories, or asks the host to exit when the categories are already showing.
 * Pull-to-refresh asks the GIF grid for more items, and the grid's load-finished callback stops
 * the spinner. Item clicks, category clicks and exit requests reach the host only through the
 * single GifContainerListener.
 */
package com.landeza.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landeza.data.GifCategoryData;
import com.landeza.data.GifItemData;
import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;

import huiteng.gif.R;

/**
 * 主要由一个GifCategoriesGridView和GifGridView实现。其中还有一个TextView实现切换逻辑，
 * Description:主要功能
 * 1、GifGridView和GifCategoriesGridView组合的实现，另外包含一个返回TextView，切换两个View
 * 2、对外接口主要由监听器完成
 */
public class GifContainer extends FrameLayout implements GifGridView.GifViewListener,
        SwipeRefreshLayout.OnRefreshListener, GifCategoriesGridView.GifCategoriesListener, View.OnClickListener {

    /**
     * Title shown in the back view while the category grid is showing; backCategories puts it back
     * after a category name has replaced it.
     */
    private static final String CATEGORY_TITLE_ALL = " All";
    private GifGridView mGifGridView;
    private GifCategoriesGridView mGifCategoriesGridView;
    private TextView mBackView;
    private FrameLayout mGifContainer;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Fallbacks from dimension resources, used only when the XML attributes omit padding or
     * spacing.
     */
    private float mDefaultPadding;

    private float mDefaultSpacing;

    /**
     * Applied to all four sides of the inner gif_container frame; stays 0 when the view is built
     * from code, because init reads attributes only when attrs is non-null.
     */
    private int mGifContainerPadding;

    /**
     * Shared by both grids, so the category and GIF layouts always use the same gaps.
     */
    private int mGifHorizontalSpacing;

    private int mGifVerticalSpacing;

    /**
     * Outward events; all three are dropped silently while no listener is set.
     */
    public interface GifContainerListener {

        public void onExit();

        public void onGifItemClick(View view, GifItemData updateGifData, boolean isMultiPleMode);

        public void onGifCategoryClick(GifCategoryData gifCategoryData);
    }

    /**
     * 一旦有条目被选中或者点击，或者请求退出，则通过该接口对外发送事件
     */
    private GifContainerListener mListener;

    public GifContainer(Context context) {
        super(context);
        // With null attrs, padding and both spacings stay at 0 rather than the resource defaults.
        init(null);
    }

    public GifContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GifContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Resources and attributes are read first, then the layout is inflated, then listeners are
     * wired and sizes pushed to the children; the sizes can only be applied after findViewById has
     * found the inflated views.
     */
    private void init(AttributeSet attrs) {
        Resources resources = getContext().getResources();
        mDefaultPadding = resources.getDimension(R.dimen.gif_default_padding);
        mDefaultSpacing = resources.getDimension(R.dimen.gif_grid_spacing);
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.GifContainer);
            mGifContainerPadding = (int) arr.getDimension(R.styleable.GifContainer_gif_container_padding, mDefaultPadding);
            mGifHorizontalSpacing = (int) arr.getDimension(R.styleable.GifContainer_gif_horizontalSpacing, mDefaultSpacing);
            mGifVerticalSpacing = (int) arr.getDimension(R.styleable.GifContainer_gif_verticalSpacing, mDefaultSpacing);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated children to this frame, which is why findViewById on this view
        // finds them.
        inflater.inflate(R.layout.gif_container, this);
        mGifContainer = (FrameLayout) findViewById(R.id.gif_container);
        mGifCategoriesGridView = (GifCategoriesGridView) findViewById(R.id.gif_categories_grid_view);
        mGifGridView = (GifGridView) findViewById(R.id.gif_grid_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gif_swipe_refresh_widget);
        mBackView = (TextView) findViewById(R.id.gif_category_flag);
        mBackView.setText(CATEGORY_TITLE_ALL);
        // 添加刷新事件
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light, android.R.color.holo_orange_light);
        // onRefresh below only acts while the GIF grid is visible.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshMode(1);

        mGifGridView.setGifViewListener(this);
        mGifCategoriesGridView.setGifCategoriesListener(this);
        // mBackView设置监听器
        mBackView.setOnClickListener(this);
        mGifContainer.setPadding(mGifContainerPadding, mGifContainerPadding, mGifContainerPadding, mGifContainerPadding);
        mGifGridView.setHorizontalSpacing(mGifHorizontalSpacing);
        mGifGridView.setVerticalSpacing(mGifVerticalSpacing);
        mGifCategoriesGridView.setHorizontalSpacing(mGifHorizontalSpacing);
        mGifCategoriesGridView.setVerticalSpacing(mGifVerticalSpacing);
    }

    public void release() {
        mGifGridView.release();
        mGifCategoriesGridView.release();
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this click listener.
        if (view == mBackView) {
             // Two-level back: from the GIF grid go back to the categories; from the categories
             // ask the host to exit.
             if (!isCategoriesVisibility()) {
                 // 返回到category目录
                 backCategories();
             } else {
                 // 已在category目录，可以选择退出
                 if (mListener != null) {
                     mListener.onExit();
                 }
             }
        }
    }

    /***
     * GifCategoriesListener inner method
     * @param gifCategoryData
     */
    @Override
    public void onGifCategoryClick(GifCategoryData gifCategoryData) {
        // The host is told before the grid changes, including when gifCategoryData is null.
        if (mListener != null) {
            mListener.onGifCategoryClick(gifCategoryData);
        }
        if (gifCategoryData != null) {
            // A category with a preset URL list is shown without a search request; otherwise its
            // trend name is used as a search term. With neither, the view still switches to the
            // GIF grid with whatever data it held.
            if (gifCategoryData.mGifUrlList != null) {
                mGifGridView.setGifData(gifCategoryData.mGifUrlList, gifCategoryData.mTrendName);
            } else if (gifCategoryData.mTrendName != null) {
                mGifGridView.searchGif(gifCategoryData.mTrendName);
            }
            changeCategoriesVisibility(false);
            if (gifCategoryData.mTrendName != null) {
                // Without a trend name, the title keeps its previous text.
                mBackView.setText(gifCategoryData.mTrendName);
            }
        }
    }

    @Override
    public void onGifClick(View view, GifItemData gifItemData, boolean mutilPleSelect) {
        if (mListener != null) {
            mListener.onGifItemClick(view, gifItemData, mutilPleSelect);
        }
    }

    @Override
    public void onFinishLoadJsonData() {
        // Called after both success and error, so the spinner stops either way.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(int direction) {
        // Pulls on the category grid are ignored, since the GIF grid is GONE then.
        if (mGifGridView.getVisibility() == View.VISIBLE) {
            mGifGridView.reFreshMore();
        }
    }

    /**
     * Searches switch to the GIF grid but leave the back view's title unchanged.
     */
    public void searchGif(String search, int limit) {
        mGifGridView.searchGif(search, limit);
        changeCategoriesVisibility(false);
    }

    public void searchGif(String text) {
        mGifGridView.searchGif(text);
        changeCategoriesVisibility(false);
    }

    /**
     * The GIF list is emptied before switching, so the next category opens with no leftover items.
     */
    public void backCategories() {
        mGifGridView.clearData();
        changeCategoriesVisibility(true);
        mBackView.setText(CATEGORY_TITLE_ALL);
    }

    public void setGifContainerListener(GifContainerListener listener) {
        mListener = listener;
    }

    public void setEnableMultiple(boolean enableMultiple) {
        mGifGridView.setEnableMultiple(enableMultiple);
    }

    public void refreshCategoryData() {
        mGifCategoriesGridView.refreshCategoryData();
    }

    /**
     * Stored as well as applied, keeping the field in step with what both grids display.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        mGifHorizontalSpacing = horizontalSpacing;
        mGifGridView.setHorizontalSpacing(mGifHorizontalSpacing);
        mGifCategoriesGridView.setHorizontalSpacing(mGifHorizontalSpacing);
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mGifVerticalSpacing = verticalSpacing;
        mGifGridView.setVerticalSpacing(mGifVerticalSpacing);
        mGifCategoriesGridView.setVerticalSpacing(mGifVerticalSpacing);
    }

    public void  setmGifContainerPadding(int gifContainerPadding) {
        mGifContainerPadding = gifContainerPadding;
        mGifContainer.setPadding(mGifContainerPadding, mGifContainerPadding, mGifContainerPadding,
                mGifContainerPadding);
    }

    public void setSelector(Drawable selector) {
        mGifGridView.setSelector(selector);
        mGifCategoriesGridView.setSelector(selector);
    }

    /**
     * The GIF grid and its refresh layout always share one visibility and the category grid takes
     * the opposite, so exactly one of the two groups is visible.
     */
    private void changeCategoriesVisibility(boolean show) {
        mGifGridView.setVisibility(show ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mGifCategoriesGridView.setVisibility(!show ? View.GONE : View.VISIBLE);
    }

    /**
     * onClick uses this to choose between going back and exiting.
     */
    private boolean isCategoriesVisibility() {
        return mGifCategoriesGridView.getVisibility() == View.VISIBLE;
    }
}
