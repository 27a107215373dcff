/*
 * Wraps the wallpaper grid in a swipe-to-refresh layout. A pull is forwarded to the
 * onDataRefreshListener, and switchThemeUI sets the refresh indicator for a given load state. Both
 * child views are found in onFinishInflate, and switchThemeUI does nothing until then.
 */
package com.selrorex.onemms.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selrorex.onemms.code.R;
import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;

public class WallpaperView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * 普通状态，能显示
     */
    private static final int UI_NORMAL = 0;

    /**
     * 加载状态
     */
    private static final int UI_LOADING = 1;

    /**
     * 无数据状态
     */
    private static final int UI_NO_DATA = 2;
    private SwipeRefreshLayout mRefreshLayout = null;
    private WallGridView mWallGridView = null;
    /**
     * Set by the fragment and cleared to null when the fragment is destroyed.
     */
    private onDataRefreshListener mRefreshListener;
    public WallpaperView(Context context) {
        super(context);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmRefreshListener(onDataRefreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children come from the inflated layout, so they exist only after inflation has finished.
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorScheme(
                R.color.wallpaper_activity_refresh_color1,R.color.wallpaper_activity_refresh_color2,
                R.color.wallpaper_activity_refresh_color3,R.color.wallpaper_activity_refresh_color4);
        mRefreshLayout.setRefreshMode(1);
        mRefreshLayout.setOnRefreshListener(this);
        mWallGridView = (WallGridView) findViewById(R.id.wall_gridview);
    }

    public void switchThemeUI(int state, boolean mode){
        if(mWallGridView != null && mRefreshLayout != null){
            // An empty grid gives the no-data state, whatever state was asked for.
            if(mWallGridView.getItemCount() <= 0){
                state = UI_NO_DATA;
            }
            mRefreshLayout.setVisibility(View.VISIBLE);
            if(state == UI_NORMAL){
                mRefreshLayout.setRefreshing(false);
            }else if(UI_LOADING == state){
                // With mode true and a refresh already showing, the indicator is turned off and
                // then on again.
                if(mode && mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                mRefreshLayout.setRefreshing(true);
            }else{
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh(int direction) {
        if(mRefreshListener != null){
            mRefreshListener.dataRefresh();
        }
    }
    /**
     * Detaches the refresh callback so the layout no longer calls this view.
     */
    public void destory(){
        if(mRefreshLayout != null){
            mRefreshLayout.setOnRefreshListener(null);
        }
    }

    public interface onDataRefreshListener{
        void dataRefresh();
    }

}
