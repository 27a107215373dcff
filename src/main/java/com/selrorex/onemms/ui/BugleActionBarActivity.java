package com.selrorex.onemms.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;

/**
 * Base of the app's screens with an action bar: it is a theme host, so the action bar and the
 * status bar take the current theme's colours whenever a theme is applied. Subclasses call
 * onApplyTheme themselves once their views exist.
 */
public class BugleActionBarActivity extends AppCompatActivity implements ThemeManager.ThemeHost {
    /** Wallpaper choice (package, smallview, save_wall_color). */
    protected SharedPreferences mWallPre;
    /** Default preferences (hide_ads, colour picks). */
    protected SharedPreferences mDefaultPref;
    /**
     * The activity whose status bar setTranslucent coloured; onApplyTheme colours it again on each
     * later theme. It stays null until setTranslucent is called.
     */
    private Activity mTranslucentActivity;

    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preferences are set before the host is attached, so they are already there for the
        // first theme callback.
        mWallPre = BugleApplication.getAppContext().getmWallPre();
        mDefaultPref = BugleApplication.getAppContext().getmDefaultPref();
        // This is paired with detachHost in onDestroy, so the manager holds this activity only
        // while it lives.
        ThemeManager.get().attachHost(this);
    }

    @Override
    protected void onDestroy() {
        ThemeManager.get().detachHost(this);
        super.onDestroy();
    }

    /** Colours the status bar of the activity with the theme and keeps it so on later themes. */
    public void setTranslucent(Activity activity) {
        mTranslucentActivity = activity;
        // The status bar colour can only be set from Lollipop on. Below that, the activity is only
        // remembered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeManager.get().getColor("onemmstheme_status_bar_bk"));
        }
    }

    @Override
    public void onApplyTheme() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, only the bar's colours are skipped; the status bar below is still
        // coloured.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(ThemeManager.get().getDrawableWithState("onemmstheme_action_bar_bk"));
            updateActionBar(actionBar);
        }
        if (mTranslucentActivity != null) {
            setTranslucent(mTranslucentActivity);
        }
    }

    /** Back arrow and title in a wallpaper's saved action bar colours, else in the theme's. */
    protected void updateActionBar(ActionBar actionBar) {
        actionBar.setHomeAsUpIndicator(
                WallpaperTheme.get().getDrawable("action_bar_icon_color", "onemmstheme_ic_action_bar_back"));
        CharSequence title = actionBar.getTitle();
        if (title != null) {
            // The title is rebuilt from plain text with one span over its whole length, so each
            // call replaces the earlier colour instead of stacking spans.
            SpannableString coloured = new SpannableString(title.toString());
            coloured.setSpan(new ForegroundColorSpan(
                    WallpaperTheme.get().getColor("action_bar_text_color", "onemmstheme_action_bar_text_color")),
                    0, coloured.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(coloured);
        }
    }
}
