/*
 * Lets the user pick custom colors for seven parts of the wallpaper theme and save them. The
 * activity hosts a preference fragment. Clicking one of its color preferences records which part
 * was chosen and opens a color picker. The picker's callback reads the picked color string from
 * the default preferences, stores it in a working WallpaperThemeInfo and repaints that
 * preference's swatch. Nothing is persisted until the save menu item hands the working info to the
 * application, writes it as JSON and refreshes the theme, while onApplyTheme on both classes
 * repaints the swatches from the current wallpaper theme.
 */
package com.selrorex.onemms.wallpaper.view;

import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.common.keyboard.colorpicker.ColorPickerDialog;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.BasePreferenceFragment;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.appsettings.ColorPreference;
import com.selrorex.onemms.util.AppJsonFileUtil;
import com.selrorex.onemms.wallpaper.data.WallDataDecoder;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.selrorex.onemms.wallpaper.data.WallpaperThemeInfo;

public class WallpaperColorMatchActivity extends BugleActionBarActivity  {
	/**
	 * Kept so the theme and save handlers can reach the fragment and its working theme info;
	 * cleared in onDestroy.
	 */
	private WallColorSettingsFragment mWallColorSettingsFragment;
	
	@Override
	protected String getTag() {
		return WallpaperColorMatchActivity.class.getSimpleName();
	}

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment replaces the whole content view. commit() is asynchronous, so when
        // onApplyTheme runs just below, the fragment's onCreate may not have run yet; the
        // fragment's null checks cover that, and it repaints itself at the end of its own
        // onCreate.
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        mWallColorSettingsFragment = new WallColorSettingsFragment();
        ft.replace(android.R.id.content, mWallColorSettingsFragment);
        ft.commit();
        onApplyTheme();
    }
	
    @Override
    public void onApplyTheme() {
        super.onApplyTheme();
        // Invalidating makes onCreateOptionsMenu run again after a theme change.
        supportInvalidateOptionsMenu();
        mWallColorSettingsFragment.onApplyTheme();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped so this activity no longer holds the fragment after destruction.
        mWallColorSettingsFragment = null;
    }

    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.wallpaper_color_match_menu, menu);      
        // Returning true makes the inflated menu, including the save item, show.
        return true;
    }
	   
	  @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean handled = true;
        // The base class gets the first chance at every item; only when it declines are home and
        // save handled here, and any other item is reported unhandled.
        if (!super.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == android.R.id.home) {
                finish();
            } else if(menuItem.getItemId() == R.id.save_color_bt){
            	// Save sequence: flag that a wall color was saved, publish the working info as the
            	// application's current theme info, make WallpaperTheme rebuild its map, and
            	// persist the same info as JSON to wallpaper_theme_list.json. The reinit flag is
            	// set before the theme host is updated.
            	mWallPre.edit().putBoolean("save_wall_color", true).commit();
            	BugleApplication.getAppContext().setmWallpaperThemeInfo(mWallColorSettingsFragment.mWallpaperThemeInfo);
            	WallpaperTheme.get().setmReInitMap(true);
            	AppJsonFileUtil.writeJson(this, "wallpaper_theme_list.json", WallDataDecoder.dataToJsonStr(mWallColorSettingsFragment.mWallpaperThemeInfo));
            	
            	// Only a request to the VM; Java does not guarantee a collection runs.
            	System.gc();
            	ThemeManager.get().updateThemeHost();

            	Toast.makeText(this, R.string.save_setting, Toast.LENGTH_SHORT).show();
           }else{

                handled = false;
            }
        }
        return handled;
    }
		  
	
	
	
	/**
	 * Preference screen with one ColorPreference per themeable part. Because all parts share one
	 * picker dialog, mSelectPosition carries the clicked part from onPreferenceClick to the later
	 * colorChanged callback.
	 */
	public static class WallColorSettingsFragment extends BasePreferenceFragment
    implements SharedPreferences.OnSharedPreferenceChangeListener, 
    				Preference.OnPreferenceClickListener, ColorPickerDialog.OnColorChangedListener{

		private SharedPreferences mAppPref;
		private SharedPreferences mDefaultPref;
		/**
		 * Key given to the picker dialog and under which colorChanged reads the picked color from
		 * mDefaultPref.
		 */
		private final String WALL_COLOR = "wallpaper_color";
		
		private ColorPreference mTitleBarIconPref;
		private ColorPreference mTitleBarTextPref;
		private ColorPreference mMessageContactsColorPref;
		private ColorPreference mMessageDetailsColorPref;
		private ColorPreference mMessagetimeColorPref;
		private ColorPreference mMessagePressedColorPref;
		private ColorPreference mMessageDrviderColorPref;
	
		 private ColorPickerDialog mColorDialog;
		 private WallpaperThemeInfo mWallpaperThemeInfo;//本地模式下保存颜色时所使用的 临时ThemeInfo
		 /**
		  * Part being edited: 1 to 7 in the order of the preference fields above, 0 until the
		  * first click.
		  */
		 private int mSelectPosition = 0;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Must precede addPreferencesFromResource so the inflated preferences use the "bugle"
	        // file, which getSharedPreferences then returns.
	        getPreferenceManager().setSharedPreferencesName("bugle");
	        addPreferencesFromResource(R.xml.preferences_custom_wall_color);
	        	mAppPref = getPreferenceManager().getSharedPreferences();
	        	mDefaultPref = BugleApplication.getAppContext().getmDefaultPref(); 
	        	mColorDialog = new ColorPickerDialog(getActivity(), WALL_COLOR);
	        	mColorDialog.setmListener(this);
	        	mWallpaperThemeInfo = BugleApplication.getAppContext().getWallpaperThemeInfo();
	        	// With no theme info held by the application, edits start from a fresh instance.
	        	if(mWallpaperThemeInfo == null){
	        		mWallpaperThemeInfo = new WallpaperThemeInfo();
	        	}
	        	
	        	// Each key must name a ColorPreference in preferences_custom_wall_color: a missing
	        	// key yields null and the listener setup below fails, and another preference type
	        	// fails the cast.
	        	mTitleBarIconPref = (ColorPreference)findPreference(getString(R.string.title_bar_icon_key));
	        	mTitleBarTextPref = (ColorPreference)findPreference(getString(R.string.title_bar_text_color_key));
	        	mMessageContactsColorPref = (ColorPreference)findPreference(getString(R.string.message_contacts_color_key));
	        	mMessageDetailsColorPref = (ColorPreference)findPreference(getString(R.string.message_details_color_key));
	        	mMessagetimeColorPref = (ColorPreference)findPreference(getString(R.string.message_time_color_key));
	        	mMessagePressedColorPref = (ColorPreference)findPreference(getString(R.string.message_pressed_bk_key));
	        	mMessageDrviderColorPref = (ColorPreference)findPreference(getString(R.string.message_list_drvider_key));
	        	
	        	mTitleBarIconPref.setOnPreferenceClickListener(this);
	        	mTitleBarTextPref.setOnPreferenceClickListener(this);
	        	mMessageContactsColorPref.setOnPreferenceClickListener(this);
	        	mMessageDetailsColorPref.setOnPreferenceClickListener(this);
	        	mMessagetimeColorPref.setOnPreferenceClickListener(this);
	        	mMessagePressedColorPref.setOnPreferenceClickListener(this);
	        	mMessageDrviderColorPref.setOnPreferenceClickListener(this);
	        	mAppPref.registerOnSharedPreferenceChangeListener(this);
	        	// Repaints now that the preferences exist, covering the activity's earlier call
	        	// that may have found them null.
	        	onApplyTheme();
	    }
		@Override
		public void onResume(){
			super.onResume();
		}
		
		public void onApplyTheme(){
			// Each check skips a preference not yet looked up, as when the activity calls this
			// before the fragment's onCreate.
			if(mTitleBarIconPref != null){
				mTitleBarIconPref.setBackgroundColor(WallpaperTheme.get().getDefaultWhiteColor("action_bar_icon_color"));
			}
			if(mTitleBarTextPref != null){
				mTitleBarTextPref.setBackgroundColor(WallpaperTheme.get().getDefaultWhiteColor("action_bar_text_color"));
			}
			if(mMessageContactsColorPref != null){
				mMessageContactsColorPref.setBackgroundColor(WallpaperTheme.get().getDefaultWhiteColor("title_text_color"));
			}
			if(mMessageDetailsColorPref != null){
				mMessageDetailsColorPref.setBackgroundColor(WallpaperTheme.get().getDefaultWhiteColor("text_color"));
			}
			if(mMessagetimeColorPref != null){
				mMessagetimeColorPref.setBackgroundColor(WallpaperTheme.get().getDefaultWhiteColor("sub_text_color"));
			}
			if(mMessagePressedColorPref != null){
				mMessagePressedColorPref.setBackgroundColor(WallpaperTheme.get().getDefaultWhiteColor("pressed_bk"));
			}
			if(mMessageDrviderColorPref != null){
				mMessageDrviderColorPref.setBackgroundColor(WallpaperTheme.get().getDefaultWhiteColor("list_drvider"));
			}
		}
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Balances the registration made in onCreate.
	        mAppPref.unregisterOnSharedPreferenceChangeListener(this);
	    }

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		}
		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Compared with equals. A preference matching none of the branches leaves
			// mSelectPosition at its previous value, so the dialog then edits the last chosen
			// part.
			if(preference.equals(mTitleBarIconPref)){
				mSelectPosition = 1;
			}else if(preference.equals(mTitleBarTextPref)){
				mSelectPosition = 2;
			}else if(preference.equals(mMessageContactsColorPref)){
				mSelectPosition = 3;
			}else if(preference.equals(mMessageDetailsColorPref)){
				mSelectPosition = 4;
			}else if(preference.equals(mMessagetimeColorPref)){
				mSelectPosition = 5;
			}else if(preference.equals(mMessagePressedColorPref)){
				mSelectPosition = 6;
			}else if(preference.equals(mMessageDrviderColorPref)){
				mSelectPosition = 7;
			}
			// The isShow guard keeps a second click from showing the dialog again while it is
			// open.
			if(!mColorDialog.isShow()){
				mColorDialog.show();
			}
			// true marks the click as consumed.
			return true;
		}
		@Override
		public void colorChanged() {
				// Each case stores the picked string in the working info and paints the swatch
				// from the stored value. For example, after a click on the title bar text row,
				// mSelectPosition is 2, and a stored "#FF0000" becomes the action bar text color
				// with swatch 0xFFFF0000. The value must be a form Color.parseColor accepts,
				// otherwise it throws IllegalArgumentException.
				switch(mSelectPosition){
				case 1 :
					mWallpaperThemeInfo.setmActionBarIconColor(mDefaultPref.getString(
							WALL_COLOR, ""));
					mTitleBarIconPref.setBackgroundColor(
							Color.parseColor(mWallpaperThemeInfo.getmActionBarIconColor()));
					break;
				case 2 :
					mWallpaperThemeInfo.setmActionBarTextColor(mDefaultPref.getString(
							WALL_COLOR, ""));
 					mTitleBarTextPref.setBackgroundColor(
 							Color.parseColor(mWallpaperThemeInfo.getmActionBarTextColor()));
					break;
				case 3 :
					mWallpaperThemeInfo.setmTitleTextColor(mDefaultPref.getString(
							WALL_COLOR, ""));
 					mMessageContactsColorPref.setBackgroundColor(
 							Color.parseColor(mWallpaperThemeInfo.getmTitleTextColor()));
					break;
				case 4 :
					mWallpaperThemeInfo.setmTextColor(mDefaultPref.getString(
							WALL_COLOR, ""));
 					mMessageDetailsColorPref.setBackgroundColor(
 							Color.parseColor(mWallpaperThemeInfo.getmTextColor()));
					break;
				case 5 :
					mWallpaperThemeInfo.setmSubTextColor(mDefaultPref.getString(
							WALL_COLOR, ""));
 					mMessagetimeColorPref.setBackgroundColor(
 							Color.parseColor(mWallpaperThemeInfo.getmSubTextColor()));
					break;
				case 6 :
					mWallpaperThemeInfo.setmPressedBk(mDefaultPref.getString(
							WALL_COLOR, ""));
 					mMessagePressedColorPref.setBackgroundColor(
 							Color.parseColor(mWallpaperThemeInfo.getmPressedBk()));
					break;
				case 7 :
					mWallpaperThemeInfo.setmListDrvider(mDefaultPref.getString(
							WALL_COLOR, ""));
 					mMessageDrviderColorPref.setBackgroundColor(
 							Color.parseColor(mWallpaperThemeInfo.getmListDrvider()));
					break;
				
				}
				
				// Runs after every callback, including position 0 where no case matched. It marks
				// the info as locally edited before save publishes it.
				mWallpaperThemeInfo.setmType("local");
				
			} 
		}	
	
}
