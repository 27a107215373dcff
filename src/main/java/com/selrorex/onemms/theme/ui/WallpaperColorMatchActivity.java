/*
 * Hosts a wallpaper color fragment that edits the theme list held by the wallpaper theme manager,
 * and saves the edited list from the options menu. onCreate reuses the fragment found under a
 * fixed tag or creates a new one, gives it the manager's current list and places it in the content
 * area. Saving stores a preference flag, hands the list back to the manager, writes it as JSON to
 * a file and tells the skin resources to refresh.
 */
package com.selrorex.onemms.theme.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.common.wallpaper.module.view.WallpaperColorFragment;
import com.selrorex.onemms.ui.BaseActivity;

import unnamed.SupportFragment;
import unnamed.SupportFragmentTransaction;
import unnamed.WallpaperThemeManager;
import unnamed.R;
import unnamed.SkinResources;
import unnamed.DrawableTint;
import unnamed.ThemeColors;
import unnamed.FileUtils;
import unnamed.JsonUtils;

public class WallpaperColorMatchActivity extends BaseActivity {
	private WallpaperColorFragment colorFragment;

	@Override
	protected String getPageName() {
		return WallpaperColorMatchActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreColorFragment();
		SupportFragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		colorFragment = findColorFragment();
		if (colorFragment == null) {
			colorFragment = new WallpaperColorFragment();
		}
		// The list is set on both a reused and a new fragment, so after recreation the fragment
		// shows the manager's current list.
		colorFragment.setThemeList(WallpaperThemeManager.getInstance().getThemeList());
		// The tag must match the one findColorFragment looks up.
		fragmentTransaction.replace(android.R.id.content, colorFragment, "WallColorSettingsFragment");
		fragmentTransaction.commit();
	}

	private WallpaperColorFragment findColorFragment() {
		WallpaperColorFragment fragment = null;
		SupportFragment f = getSupportFragmentManager().findFragmentByTag("WallColorSettingsFragment");
		if (f != null) {
			fragment = (WallpaperColorFragment) f;
		}
		return fragment;
	}

	@Override
	public void restoreColorFragment() {
		super.restoreColorFragment();
		// Refreshes only when the tagged fragment exists and already has a view; during the first
		// onCreate nothing has been added under the tag yet.
		if (findColorFragment() != null) {
			if (findColorFragment().getView() != null) {
				refreshActionBar();
				colorFragment.refreshColors();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		colorFragment = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.wallpaper_color_match_menu, menu);
		MenuItem item = menu.findItem(R.id.save_color_bt);
		// The save icon is tinted with the theme's action bar icon color when a wallpaper theme is
		// applied, otherwise with opaque white.
		if (WallpaperThemeManager.getInstance().isThemeApplied()) {
			Drawable img = getResources().getDrawable(R.drawable.ic_checkbox_outline_light);
			item.setIcon(DrawableTint.tint(img, ThemeColors
					.getInstance().getColor("action_bar_icon_color"), true));
		} else {
			Drawable img = getResources().getDrawable(R.drawable.ic_checkbox_outline_light);
			item.setIcon(DrawableTint.tint(img, 0xFFFFFFFF, true));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class gets the item first, and a true result from it ends handling here.
		boolean resExt = super.onOptionsItemSelected(item);
		if (resExt)
			return resExt;
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == R.id.save_color_bt) {
			// notifyChanged runs only after the list has been stored in the manager, marked
			// changed and written to the file.
			preferences.edit().putBoolean("save_wall_color", true).commit();
			WallpaperThemeManager.getInstance().setThemeList(colorFragment.getThemeList());
			ThemeColors.getInstance().setChanged(true);

			FileUtils.writeFile(this, "wallpaper_theme_list.json", JsonUtils.toJson(colorFragment.getThemeList()));
			System.gc();
			SkinResources.getInstance().notifyChanged();
			Toast.makeText(
					WallpaperColorMatchActivity.this,
					WallpaperColorMatchActivity.this
							.getString(R.string.save_setting), Toast.LENGTH_SHORT)
					.show();
			return true;
		}

		return false;
	}
}
