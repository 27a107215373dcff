/*
 * Shows a picker of downloadable wallpapers and turns a picked wallpaper into the app's chat
 * background and color theme. onCreate finds the picker fragment in the layout, gives it the app's
 * wallpaper id and a page size, starts its loading and registers this activity as its listener.
 * When an item is picked, clickItem records the click, stores whether the wallpaper's colors
 * should be kept, and for a wallpaper with a description decodes that description into theme data.
 * The restore-default menu item instead clears the stored wallpaper choice, and both paths end by
 * asking ThemeManager to refresh the theme host.
 */
package com.selrorex.onemms.theme.ui;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.util.AppJsonFileUtil;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.selrorex.onemms.wallpaper.data.WallDataDecoder;
import com.selrorex.onemms.wallpaper.data.WallpaperInfo;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.selrorex.onemms.wallpaper.view.WallpaperColorMatchActivity;
import com.selrorex.onemms.wallpaper.view.WallpaperFragment;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;

/**
 * 定制壁纸设置activity
 */
public class CustomWallpaperSettingActivity extends BugleActionBarActivity implements
        WallpaperFragment.WallpaperPickerListener {

    /**
     * Looked up in the inflated layout in onCreate and kept so the menu handler and onDestroy can
     * reach it.
     */
    private WallpaperFragment mWallpaperFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_wallpaper);
        BugleApplication.getAppContext().initImageLoader();
        setTranslucent(this);
        FragmentManager fm = getFragmentManager();
        mWallpaperFragment = (WallpaperFragment) fm.findFragmentById(R.id.wallpaper_content);
        // The app-level wallpaper id and the default grid item count are set before startLoadData
        // is called, and the listener is attached right after it.
        mWallpaperFragment.setWallId(
                BugleApplication.getAppContext().getsWallpaperAppId());
        mWallpaperFragment.setPageItemNum(getResources()
                .getInteger(R.integer.wallpaper_gridview_default_item_num));
        mWallpaperFragment.startLoadData();
        mWallpaperFragment.setmListener(this);
        onApplyTheme();
    }

    @Override
    public void onApplyTheme() {
        super.onApplyTheme();
        // Invalidating makes the options menu get built again through onCreateOptionsMenu after a
        // theme change.
        supportInvalidateOptionsMenu();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.wallpaper_setting_menu, menu);
        super.onCreateOptionsMenu(menu);
        // Always returns true, so the restore-default and color-matching items are shown.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        // The base class gets the first chance at the item; only items it leaves unhandled reach
        // the branches below, and any unmatched id returns false.
        if (!super.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == android.R.id.home) {
                this.finish();
            } else if (menuItem.getItemId() == R.id.restore_default) {
                supportInvalidateOptionsMenu();
                // mWallPre is inherited from the base activity; restoring overwrites the package
                // and smallview entries with empty strings and turns save_wall_color off, each in
                // its own commit, before the fragment selection is reset and the theme host
                // refreshed.
                mWallPre.edit().putString("package", "").commit();
                mWallPre.edit().putString("smallview", "").commit();
                mWallPre.edit().putBoolean("save_wall_color", false).commit();
                mWallpaperFragment.setDefaultSetting();
                ThemeManager.get().updateThemeHost();
            } else if (menuItem.getItemId() == R.id.custom_color_matching) {
                Intent intent = new Intent(this, WallpaperColorMatchActivity.class);
                startActivity(intent);
            } else {
                handled = false;
            }
        }

        return handled;
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the exit animation right after finish makes every close path, the home button
        // included, use it.
        overridePendingTransition(R.anim.color_activity_anim_tow1, R.anim.color_activity_anim_tow2);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void clickItem(WallpaperInfo wallInfo) {
        Log.e("CustomWallpaperSettingActivity", "clickItem");
        // post wallpaper list click event
        FirebaseEventUtils.postWallpaperListClickEvent(wallInfo.getmPackage());
        StatsUtils.postWallpaperListClickEvent(wallInfo.getmPackage());
        // A package name containing "default", or an empty description, counts as a plain
        // wallpaper: for a package such as "x.default" save_wall_color becomes false and no theme
        // data is decoded or written.
        if (wallInfo.getmPackage().contains("default") || TextUtils.isEmpty(wallInfo.getmDesc())) {
            mWallPre.edit().putBoolean("save_wall_color", false).commit();
        } else {
            mWallPre.edit().putBoolean("save_wall_color", true).commit();
            // The description is decoded into theme data held on the application object, and the
            // wallpaper theme is flagged to rebuild its map.
            BugleApplication.getAppContext().setmWallpaperThemeInfo(WallDataDecoder.
                    getWallpaperThemeInfo(wallInfo.getmDesc()));

            WallpaperTheme.get().setmReInitMap(true);
            // The raw description is also written to wallpaper_theme_list.json, alongside the
            // decoded copy kept on the application object.
            AppJsonFileUtil.writeJson(this, "wallpaper_theme_list.json", wallInfo.getmDesc());
        }
        System.gc();
        // Runs in both branches, so default and custom picks alike refresh the theme host.
        ThemeManager.get().updateThemeHost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWallpaperFragment != null) {
            // Detaching the listener keeps the fragment from calling back into this destroyed
            // activity.
            mWallpaperFragment.setmListener(null);
        }
        RemoteInteractor.getInstance(this).release();
    }

}
