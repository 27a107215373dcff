/*
 * Wraps a swipe-to-refresh layout around a WallGridView, both found by id once inflation ends.
 * Pull-to-refresh gestures are forwarded to a RefreshListener, and callers drive the refresh
 * animation through setRefreshState.
 */
package com.common.wallpaper.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;

import unnamed.WallpaperR;

/**
 * Note WallpaperView 主要描述壁纸页的视图信息
 * 用于设置 swiperefresh
 */
public class WallpaperView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout = null;
    private WallGridView gridView = null;
    private RefreshListener refreshListener;


    public void setmRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        public void onRefreshTriggered();
    }


    public WallpaperView(Context context) {
        super(context);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Both children are looked up only after inflation completes, so the layout must contain
     * refresh_layout and wall_gridview; until then setRefreshState returns without acting.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRefreshLayout();
        initGridView();
    }


    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(WallpaperR.id.refresh_layout);
        refreshLayout.setColorScheme(WallpaperR.color.wallpaper_activity_refresh_color1, WallpaperR.color.wallpaper_activity_refresh_color2, WallpaperR.color.wallpaper_activity_refresh_color3, WallpaperR.color.wallpaper_activity_refresh_color4);
        refreshLayout.setRefreshMode(1);
        refreshLayout.setOnRefreshListener(this);
    }


    private void initGridView() {
        gridView = (WallGridView) findViewById(WallpaperR.id.wall_gridview);
    }

    /**
     * State 1 starts the animation, while 0 and any other value stop it. An empty grid forces
     * state 2, so a grid with zero items never shows the spinner.
     */
    public void setRefreshState(int state, boolean hasInternet) {
        if (gridView == null || refreshLayout == null) {
            return;
        }
        if (gridView.getItemCount() <= 0) {
            state = 2;
        }

        refreshLayout.setVisibility(View.VISIBLE);
        if (state == 0) {
            refreshLayout.setRefreshing(false);
        } else if (1 == state) {
            // 重新开始刷新动画
            if (hasInternet && refreshLayout.isRefreshing()) {
                // With a connection, an animation that is already running is turned off first, so
                // that setRefreshing(true) starts it again.
                refreshLayout.setRefreshing(false);
            }
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }




    /**
     * The mode argument is ignored; every pull calls onRefreshTriggered when a listener is set.
     */
    @Override
    public void onRefresh(int mode) {
        if (refreshListener != null) {
            refreshListener.onRefreshTriggered();
        }

    }

    /**
     * Detaches this view from the refresh layout, so later pulls no longer reach the
     * RefreshListener.
     */
    public void clearRefreshListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);

        }
    }


}
