/*
 * A media picker tab that shows a theme view and decides when the picker may be swiped down. It
 * inflates the theme layout, reapplies the theme when the action bar updates, and clears the
 * view's data before teardown. On each swipe query it looks up the pager and both grids again and
 * checks the visible grid's scroll position.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;

public class ThemeChooser extends MediaChooser {

	ThemeChooser(MediaPicker mediaPicker) {
		super(mediaPicker);
	}

	@Override
	public int getSupportedMediaTypes() {
		return 1;
	}

	@Override
	Drawable getIcon() {
		return ThemeManager.get().getDrawable("onemmstheme_conv_ic_attach_theme");
	}

	@Override
	int getIconDescriptionResource() {
		return R.string.mediapicker_theme_description;
	}

	@Override
	int getActionBarTitleResId() {
		return R.string.mediapicker_theme_title;
	}

	@Override
	protected View createView(final ViewGroup container) {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		// updateActionBar, destroyView and canSwipeDown all dereference this field, so they depend
		// on createView having run first.
		mView = (ThemeView) inflater.inflate(R.layout.theme_chooser, container, false);
		return mView;
	}

	@Override
	void updateActionBar(final ActionBar actionBar) {
		super.updateActionBar(actionBar);
		mView.onApplyTheme();
	}

	@Override
	public View destroyView() {
		mView.clearData();
		return super.destroyView();
	}

	private ThemeView mView;
	private ViewPager mContentPager;
	private GridView mOnlineGridView;
	private GridView mLocalGridView;

	// Swiping down is allowed only when the visible grid is scrolled away from its top.
	@Override
	public boolean canSwipeDown() {

		try {
			// Views are looked up on every call, so these fields only hold the latest lookup;
			// content list entry 0 is read as the online page and entry 1 as the local page.
			mContentPager = (ViewPager) mView.findViewById(R.id.sms_theme_view_pager);
			mOnlineGridView = (GridView) mView.getmContentList().get(0).getmContainer().findViewById(R.id.sms_online_theme_gridview);
			mLocalGridView = (GridView) mView.getmContentList().get(1).getmContainer().findViewById(R.id.sms_local_theme_gridview);
			ImageLoaderWrapper.resumeImageLoader();
			// Pager page 0 checks the online grid, and any other page index checks the local grid.
			if (mContentPager.getCurrentItem() == 0) {
				if (mOnlineGridView.getAdapter() == null || mOnlineGridView.getAdapter().getCount() == 0) {
					return false;
				}
				if (mOnlineGridView.getChildCount() == 0) {
					return false;
				}
				int i = mOnlineGridView.getFirstVisiblePosition();
				View first = mOnlineGridView.getChildAt(0);
				// For example, first visible position 0 with a child top of 0 returns false, while
				// position 3, or a top of -12 px, falls through to true.
				if (i == 0 && first.getTop() >= 0) {
					return false;
				}
			} else {
				if (mLocalGridView.getAdapter() == null || mLocalGridView.getAdapter().getCount() == 0) {
					return false;
				}
				if (mLocalGridView.getChildCount() == 0) {
					return false;
				}
				int i = mLocalGridView.getFirstVisiblePosition();
				View first = mLocalGridView.getChildAt(0);
				if (i == 0 && first.getTop() >= 0) {
					return false;
				}
			}
		} catch (Exception e) {
			// Any failure during the lookups, such as a missing view or list entry, falls back to
			// allowing the swipe.
			e.printStackTrace();
			return true;
		}
		return true;
	}

}
