/*
 * Lets the user pick the font used for chat bubbles through a FontPickerFragment found in the
 * layout. onCreate marks the font path stored under "bubble_font" as the current choice. A picked
 * path is saved under that key and shown as current; cached typefaces are then reset and all
 * activities restarted so the new font appears. The color emoji font file is kept out of the list
 * through isIgnoreFont, and closing the screen plays the exit animation.
 */
package com.selrorex.onemms.theme.ui;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.sms.common.fontpickermodule.FontPickerFragment;

public class FontSettingActivity extends BugleActionBarActivity implements FontPickerFragment.FontPickerListener {

    //color emoji font, not displayed in the fonts list
    private static final String FILTER_FONT_NAME = "ColorEmojiFont.ttf";

    @Override
    protected String getTag() {
        return FontSettingActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(final Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.font_setting_activity);
        setTranslucent(this);

        final FragmentManager fm = getFragmentManager();
        mFontPickerFragment = (FontPickerFragment) fm.findFragmentById(R.id.font_picker_content);
        mFontPickerFragment.setFontPickerListener(this);

        mFontPickerFragment.setCurrentFont(FontSet.get().getFontPath("bubble_font"));

        onApplyTheme();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (!super.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == android.R.id.home) {
                this.finish();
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
        overridePendingTransition(R.anim.color_activity_anim_tow1,R.anim.color_activity_anim_tow2);
    }

    @Override
    public void fontItemClick(String path) {
        // A null path is ignored; otherwise the font is saved before typefaces are reset and
        // activities restarted.
        if (path != null) {
            FontSet.get().applyFont("bubble_font", path);
            mFontPickerFragment.setCurrentFont(path);

            //the bubble font has changed, so reset typefaces
            BugleApplication.getAppContext().resetFontTypeface();
            BugleApplication.getAppContext().reStartAllActivity();

            onApplyTheme();
        }
    }

    @Override
    public boolean isIgnoreFont(String pkg, String fontName) {
        // Only the file name is compared, exactly and case-sensitively; the package argument is
        // not used, so "ColorEmojiFont.ttf" from any package is hidden.
        return TextUtils.equals(FILTER_FONT_NAME, fontName);
    }

    @Override
    public void onApplyTheme() {
        super.onApplyTheme();
    }

    /**
     * Assigned in onCreate from the layout and used for every later selection update.
     */
    private FontPickerFragment mFontPickerFragment;
}
