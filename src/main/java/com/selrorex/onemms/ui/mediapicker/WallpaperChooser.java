/*
 * Media picker tab that shows wallpapers through WallView. The constructor starts the app's image
 * loader before any view exists. createView inflates the WallView layout and keeps its grid, which
 * canSwipeDown inspects. destroyView has WallView remove its fragment before the base class tears
 * the view down.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.wallpaper.view.WallGridView;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;

public class WallpaperChooser extends MediaChooser {
	
	private WallGridView mGridView = null;
	private WallView mView;

	WallpaperChooser(final MediaPicker mediaPicker) {
		super(mediaPicker);
		BugleApplication.getAppContext().initImageLoader();
	}

	@Override
	public int getSupportedMediaTypes() {
		return 1;
	}

	@Override
	Drawable getIcon() {
		return ThemeManager.get().getDrawable("onemmstheme_conv_ic_attach_wallpaper");
	}

	@Override
	int getIconDescriptionResource() {
		return R.string.mediapicker_wall_description;
	}

	@Override
	int getActionBarTitleResId() {
		return R.string.mediapicker_wall_title;
	}

	@Override
	protected View createView(final ViewGroup container) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mView = (WallView)inflater.inflate(R.layout.wallpaper_chooser, container, false);
		mGridView = (WallGridView)mView.findViewById(R.id.wall_gridview);
		return mView;
	}
	
	@Override
	void updateActionBar(final ActionBar actionBar) {
		super.updateActionBar(actionBar);
	}
	
	/**
	 * True only when the grid has items and is scrolled away from its top: the first visible
	 * position is above 0, or the first child's top is above the grid edge. For example, position
	 * 0 with top -12 gives true. The image loader is resumed on every call.
	 */
	@Override
	public boolean canSwipeDown() {
		boolean canSwipeDown = false;
		ImageLoaderWrapper.resumeImageLoader();
		if(mGridView!= null&& mGridView.getAdapter() != null
				&&mGridView.getAdapter().getCount()!=0&&mGridView.getChildCount()!=0){
			int pos = mGridView.getFirstVisiblePosition();
			if (pos != 0 || mGridView.getChildAt(0).getTop() < 0) {
		        canSwipeDown = true;
		    }
		}
		return canSwipeDown;
	}
	
	/**
	 * Relies on createView having set mView, and clears the wallpaper fragment first.
	 */
	@Override
	public View destroyView() {
		mView.clearData();
		return super.destroyView();
	}

}
