/*
 * Hosts the theme picker fragment declared in the inflated layout and reacts to its item clicks.
 * Once inflation finishes, it finds the fragment through the activity's FragmentManager and gives
 * it a list of built-in themes converted from ThemeManager. It then sets the tab colors from the
 * current theme and marks the active theme. A click either sends the user to install a theme
 * package or applies the theme, resetting the wallpaper preferences shared with WallView, and logs
 * the choice. clearData removes the fragment and drops the built-in list.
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
import com.selrorex.onemms.theme.data.AppTheme;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.sms.common.thememodule.data.SmsThemeInfo;
import com.sms.common.thememodule.view.SmsThemePickerFragment;

import java.util.ArrayList;
import java.util.Random;

public class ThemeView extends LinearLayout implements
	SmsThemePickerFragment.SmsThemePickerListener{
	
	/**
	 * Passed as the source id both when configuring the fragment's theme list and when sending the
	 * user to install a theme.
	 */
	private static final String SOURCE_ID_THEME_LIST = "onesmstheme";
	
	private FragmentManager mFr = null;
	
	private int mTabSelectTextColor = 0;
	private int mTabUnselectTextColor = 0;
	private String mPkgName = null;
	private ArrayList<SmsThemeInfo> mInternalPkgList = null;

	private SmsThemePickerFragment mSmsThemePickerFragment = null;
	/**
	 * Same preferences WallView writes to; applying a theme blanks its wallpaper entries here.
	 */
	private SharedPreferences mWallPre = BugleApplication.getAppContext().getmWallPre();
	
	public ThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initFragmentData();
	}
	
	private void initFragmentData(){
		// AppCompatActivity is itself an Activity, so both branches fetch the platform
		// FragmentManager; any other context leaves mFr null and skips all setup.
		if(getContext() instanceof AppCompatActivity){
			this.mFr = ((AppCompatActivity)getContext()).getFragmentManager();	
		}else if(getContext() instanceof Activity){
			this.mFr = ((Activity)getContext()).getFragmentManager();	
		}
		if(mFr != null){
			// The fragment is looked up by its layout id, and every later call here assumes the
			// lookup found it.
			mSmsThemePickerFragment = (SmsThemePickerFragment)mFr.findFragmentById(R.id.sms_theme_picker_content) ;
			mSmsThemePickerFragment.setSmsThemePickerListener(this);
			// Built before setLocalBuildInThemeList so the fragment receives the filled list;
			// isInternalTheme later reads the same list.
			assembleInternalTheme();
			mPkgName = BugleApplication.getAppContext().getPackageName();
			mSmsThemePickerFragment.setThemeAppId(BugleApplication.getAppContext().getThemeAppId(), SOURCE_ID_THEME_LIST);
			mSmsThemePickerFragment.setLocalBuildInThemeList(this.mInternalPkgList);
			mSmsThemePickerFragment.setResData("onemmstheme_name", "com.selrorex.onemms.theme", "onemmstheme_preview");
			mSmsThemePickerFragment.needLocalContainer(true);
			mSmsThemePickerFragment.startLoadingThemeData();
			
			// Tab colors and the current-theme mark are set after loading starts; onApplyTheme
			// needs the fragment assigned above.
			onApplyTheme();
			String currentThemePkg = ThemeManager.get().getCurrentThemePkg();
			mSmsThemePickerFragment.setCurrentTheme(currentThemePkg);
		}
	}
	
	/**
	 * Uses the current theme's primary color for the selected tab and a shadow blend of it for
	 * unselected tabs, then passes both to the fragment, which must already be set.
	 */
	public void onApplyTheme() {
		this.mTabSelectTextColor = ThemeManager.get().getColor("onemmstheme_primary_color");
		this.mTabUnselectTextColor = ThemeUtils.blendColorByShadow(mTabSelectTextColor, 230, 120);
		mSmsThemePickerFragment.setTabTextColor(mTabSelectTextColor, mTabUnselectTextColor);
	}
	
	/**
	 * Skips null themes and themes with no formatted package name, and stores that formatted name
	 * as each entry's package so clicks can be matched against it.
	 */
	private void assembleInternalTheme(){
		Random generator = new Random( System.currentTimeMillis() );
		mInternalPkgList = new ArrayList<SmsThemeInfo>();
		ArrayList<AppTheme> internalThemeList = ThemeManager.get().getInternalThemeList();
		for(AppTheme theme : internalThemeList){
			SmsThemeInfo themeInfo = null;
			if(theme == null || theme.getFormatPkgName() == null){
				continue;
			}else{
				// nextInt(10000) yields 0 to 9999, so the download count shown falls between 10001
				// and 20000, seeded by the current time.
				int downloadTimes = 10001 + generator.nextInt( 10000 );
				String previewUri =LocalResUtils.assembleInstalledResUrl(getContext(), theme.getPreviewRes(),
						"drawable", theme.getPkgName());
				themeInfo = new SmsThemeInfo(theme.getThemeName(),previewUri, 
						theme.getFormatPkgName(),Integer.toString(downloadTimes), "5");
				mInternalPkgList.add(themeInfo);
			}
		}
		// Empties the list returned by ThemeManager after conversion; only mInternalPkgList keeps
		// the entries.
		internalThemeList.clear();
	}

	/**
	 * After this, isInternalTheme returns false. commitAllowingStateLoss lets the removal run even
	 * after the activity saved its state; with no FragmentManager the fragment reference is kept.
	 */
	public void clearData(){
		if(mInternalPkgList != null){
			mInternalPkgList.clear();
		}
		mInternalPkgList = null;
		if(mSmsThemePickerFragment != null){
			if(mFr == null){
				return;
			}
			mFr.beginTransaction().remove(mSmsThemePickerFragment).commitAllowingStateLoss();
		}
		mSmsThemePickerFragment = null;
	}

	/**
	 * Exactly one of clickUrlPkg and launchPkg ends up holding the resolved package, so the
	 * analytics events tell whether the click led to an install prompt or to applying the theme.
	 */
	@Override
	public void clickItem(SmsThemeInfo clickData) {
		String pkgName = clickData.mPkg;
		String dstPkg = SuggestInfoUtils.getPkgNameFromInstallSource(pkgName);
		String clickUrlPkg = null;
		String launchPkg = null;
		// A theme is applied when its package is installed or it matches a built-in entry;
		// otherwise the user is sent to install it.
		if(!SuggestInfoUtils.isApkInstalled(getContext(), dstPkg) && !isInternalTheme(pkgName)){
			SuggestInfoUtils.goToInstallApk(getContext(), pkgName, mPkgName, SOURCE_ID_THEME_LIST);
			clickUrlPkg = dstPkg;
		}else{
			// Applying a theme resets the wallpaper choice: package and smallview are blanked and
			// save_wall_color is turned off.
			mWallPre.edit().putString("package", "").commit();
			mWallPre.edit().putString("smallview", "").commit();
			mWallPre.edit().putBoolean("save_wall_color", false).commit();
			ThemeManager.get().applyTheme(pkgName);
			// Re-reads the active package from ThemeManager, so the highlight follows what was
			// actually applied.
			mSmsThemePickerFragment.setCurrentTheme(ThemeManager.get().getCurrentThemePkg());
			launchPkg = dstPkg;
		}
		FirebaseEventUtils.postThemeListClickEvent(dstPkg, clickUrlPkg, launchPkg);
		StatsUtils.postThemeListClickEvent(dstPkg, clickUrlPkg, launchPkg);
	}
	
	private boolean isInternalTheme(String pkgName){
		if(mInternalPkgList == null){
			return false;
		}
		if(TextUtils.isEmpty(pkgName)){
			return false;
		}
		for(int i = 0; i < mInternalPkgList.size(); i++){
			if(pkgName.equals(mInternalPkgList.get(i).mPkg)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Delegates to the fragment, so it needs initFragmentData to have found it and clearData not
	 * to have run.
	 */
	public ArrayList<SmsThemePickerFragment.ContentData> getmContentList() {
		return mSmsThemePickerFragment.getmContentList();
	}

}
