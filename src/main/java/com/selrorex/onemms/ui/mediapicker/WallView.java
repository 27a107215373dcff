/*
 * Hosts the wallpaper picker fragment from the inflated layout and handles its item clicks. After
 * inflation it finds the fragment through the activity's FragmentManager, sets its wallpaper id
 * and page size, registers itself as listener and starts loading. A click logs the package and
 * records in the shared wallpaper preferences whether wallpaper colors apply. When the item has a
 * description, it also stores decoded theme data, and in every case it then refreshes the theme
 * host.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.util.AppJsonFileUtil;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.selrorex.onemms.wallpaper.data.WallDataDecoder;
import com.selrorex.onemms.wallpaper.data.WallpaperInfo;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.selrorex.onemms.wallpaper.view.WallpaperFragment;

public class WallView extends LinearLayout implements
	WallpaperFragment.WallpaperPickerListener {
		
	private FragmentManager mFr;
	private WallpaperFragment mWallpaperFragment;
	/**
	 * Same preferences ThemeView uses; the save_wall_color flag set here is turned off there when
	 * a theme is applied.
	 */
	private SharedPreferences mPre = BugleApplication.getAppContext().getmWallPre();
	
	public WallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(getContext() instanceof AppCompatActivity){
			this.mFr = ((AppCompatActivity)getContext()).getFragmentManager();	
		}else if(getContext() instanceof Activity){
			this.mFr = ((Activity)getContext()).getFragmentManager();	
		}
		if(mFr != null){
			mWallpaperFragment = (WallpaperFragment)mFr.findFragmentById(R.id.wallpaper_content);
			mWallpaperFragment.setWallId(BugleApplication.getAppContext().getsWallpaperAppId());
			// The page item count comes from an integer resource, so it can differ by device
			// configuration.
			mWallpaperFragment.setPageItemNum(this.getResources().getInteger(R.integer.wallpaper_gridview_default_item_num));
			mWallpaperFragment.setmListener(this);
			mWallpaperFragment.startLoadData();
		}
	}
	
	@Override
	public void clickItem(WallpaperInfo clickData) {
		FirebaseEventUtils.postWallpaperListClickEvent(clickData.getmPackage());
		StatsUtils.postWallpaperListClickEvent(clickData.getmPackage());
		// Items whose package name contains "default", or that have no description, turn wallpaper
		// colors off.
		if(clickData.getmPackage().contains("default") 
				|| TextUtils.isEmpty(clickData.getmDesc())){
			mPre.edit().putBoolean("save_wall_color", false).commit();
		}else{
			// The description drives three steps: it is decoded into the app's wallpaper theme
			// info, the WallpaperTheme map is flagged for rebuilding, and the raw text is written
			// to wallpaper_theme_list.json.
			mPre.edit().putBoolean("save_wall_color", true).commit();
			//update wallpaper theme data
			BugleApplication.getAppContext()
				.setmWallpaperThemeInfo(WallDataDecoder.getWallpaperThemeInfo(clickData.getmDesc()));
			WallpaperTheme.get().setmReInitMap(true);
			AppJsonFileUtil.writeJson(getContext(), 
					"wallpaper_theme_list.json", 
					clickData.getmDesc());
		}
		System.gc();
		// Runs on both branches so the theme host picks up the new wallpaper state.
		ThemeManager.get().updateThemeHost();
	}
	
	/**
	 * Removes the fragment with commitAllowingStateLoss so it works after state save; with no
	 * FragmentManager the reference is left in place.
	 */
	public void clearData(){
		if(mWallpaperFragment != null){
			if(mFr == null){
				return;
			}
			mFr.beginTransaction().remove(mWallpaperFragment).commitAllowingStateLoss();
		}
		mWallpaperFragment = null;
	}

}
