/*
 * Hosts a preference screen for the app's look: primary and accent colors, font, bubble style,
 * wallpaper and a color emoji switch. The nested ColorThemeSettingsFragment builds the screen from
 * the "bugle" preference file and handles clicks; the two color items start ColorChoiceActivity
 * through the activity with request codes 10000 and 10001. The activity's onActivityResult turns
 * the returned color into a string, copies it into every theme element tied to that request code,
 * clears ThemeManager's caches and applies the new elements. The other items just open their own
 * screens, while changes to the emoji switch or font size preference are acted on at once through
 * a preference change listener.
 */
package com.selrorex.onemms.theme.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.BasePreferenceFragment;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.appsettings.ColorPreference;
import com.selrorex.onemms.util.BuglePrefs;
import com.selrorex.onemms.util.ColorEmojiHelper;

/**
 * 自定义色彩风格页面
 */
public class CustomizeLookActivity extends BugleActionBarActivity {

    /**
     * Theme element names that take the chosen primary color; both get the same value, so one pick
     * recolors the primary color and the incoming bubble together.
     */
    private static final String[] CUSTOM_PRIMARY_ELEMENTS = new String[]{
            "onemmstheme_primary_color",
            "onemmstheme_conv_in_bubble_color"
    };
    /**
     * Theme element name that takes the chosen accent color.
     */
    private static final String[] CUSTOM_ACCENT_ELEMENTS = new String[]{
            "onemmstheme_accent_color"
    };

    /**
     * Intent extra key used both to pass the current color to ColorChoiceActivity and to read the
     * picked color back.
     */
    public static final String COLOR_KEY = "color";
    public static final String RESULT_CODE_KEY = "result_code";

    private static final int RESULT_CODE = 9999;
    /**
     * Request codes for the two color pickers; the accent one is 10001, one above the primary
     * code.
     */
    public static final int RESULT_CODE_PRIMARY_COLOR = 10000;
    public static final int RESULT_CODE_ACCENT_COLOR = RESULT_CODE_PRIMARY_COLOR + 1;

    @Override
    protected String getTag() {
        return CustomizeLookActivity.class.getSimpleName();
    }

    private ColorThemeSettingsFragment mColorThemeSettingsFragment;

    /**
     * Value arrays parallel to the element name arrays above, with index i holding the value for
     * element i.
     */
    private String[] mPrimaryValues;
    private String[] mAccentValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The value arrays are sized from the element arrays so applyCustomElements always gets
        // names and values of equal length.
        mPrimaryValues = new String[CUSTOM_PRIMARY_ELEMENTS.length];
        mAccentValues = new String[CUSTOM_ACCENT_ELEMENTS.length];

        final FragmentManager fm = this.getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        mColorThemeSettingsFragment = new ColorThemeSettingsFragment();
        // The fragment replaces the window content, so no layout is inflated for this activity.
        ft.replace(android.R.id.content, mColorThemeSettingsFragment);

        ft.commit();

        // The commit is asynchronous, so the fragment's onCreate has not run yet here; its
        // onApplyTheme null-checks its preferences and does nothing on this first call.
        onApplyTheme();
    }

    @Override
    public void onApplyTheme() {
        super.onApplyTheme();

        mColorThemeSettingsFragment.onApplyTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data and the request code decide; resultCode is not consulted, and
        // a missing color extra reads as 0.
        if (data != null) {
            if (requestCode == RESULT_CODE_PRIMARY_COLOR) {
                final int primary = data.getIntExtra(COLOR_KEY, 0);
                String colorStr = ThemeUtils.colorIntToStr(primary);
                // For the primary code, a single picked color fills both entries of mPrimaryValues
                // before caches are cleared, the custom element is reset and both elements are
                // applied.
                fillCustomValues(mPrimaryValues, colorStr);
                ThemeManager.get().clearDrawableAndColorCache();
                ThemeManager.get().resetCustomElement();
                ThemeManager.get().applyCustomElements(CUSTOM_PRIMARY_ELEMENTS, mPrimaryValues);
            } else if (requestCode == RESULT_CODE_ACCENT_COLOR) {
                final int accent = data.getIntExtra(COLOR_KEY, 0);
                String colorStr = ThemeUtils.colorIntToStr(accent);
                fillCustomValues(mAccentValues, colorStr);
                ThemeManager.get().clearDrawableAndColorCache();
                ThemeManager.get().resetCustomElement();
                ThemeManager.get().applyCustomElements(CUSTOM_ACCENT_ELEMENTS, mAccentValues);
            } else {
                // Request codes other than the two color pickers, and results without data, are
                // passed on to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Writes the same color string into every slot of the array, in place.
     */
    private void fillCustomValues(String[] strs, String color) {
        for (int i=0;i<strs.length;i++) {
            strs[i] = color;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the fragment reference when the activity is destroyed.
        mColorThemeSettingsFragment = null;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        // The base class gets the item first; only home is handled here and any other unhandled
        // item returns false.
        if (!super.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == android.R.id.home) {
                this.finish();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Preference screen for the look settings; it both reacts to clicks on its items and listens
     * for changes in the preference file behind them.
     */
    public static class ColorThemeSettingsFragment extends BasePreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener {
        private SharedPreferences mAppPref;

        private String mPrimaryColorTitle;
        private ColorPreference mPrimaryColorPref;
        private String mAccentColorTitle;
        private ColorPreference mAccentColorPref;

        private Preference mFontSettingPref;
        private Preference mBubbleSettingPref;
        private Preference mWallpaperSettingPref;
        private String mColorEmojiSwitchKey;
        private Preference mColorEmojiSwitchPref;

        private String mFontSizeKey;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The preference file name must be set before the XML is added so the items read and
            // write the "bugle" file rather than the default one.
            getPreferenceManager().setSharedPreferencesName("bugle");
            addPreferencesFromResource(R.xml.preferences_customize_look);

            mAppPref = getPreferenceManager().getSharedPreferences();

            mPrimaryColorTitle = getString(R.string.item_primary_color);
            mAccentColorTitle = getString(R.string.item_accent_color);
            mColorEmojiSwitchKey = getString(R.string.color_emoji_switch_key);
            mFontSizeKey = getString(R.string.font_size_pref_key);

            mPrimaryColorPref = (ColorPreference) findPreference(
                    getString(R.string.color_theme_primary_key));
            mAccentColorPref = (ColorPreference) findPreference(
                    getString(R.string.color_theme_accent_key));
            mFontSettingPref = findPreference(getString(R.string.font_setting_key));
            mBubbleSettingPref = findPreference(getString(R.string.bubble_setting_key));
            mWallpaperSettingPref = findPreference(getString(R.string.wallpaper_setting_key));
            mColorEmojiSwitchPref = findPreference(mColorEmojiSwitchKey);

            mPrimaryColorPref.setOnPreferenceClickListener(this);
            mAccentColorPref.setOnPreferenceClickListener(this);
            mFontSettingPref.setOnPreferenceClickListener(this);
            mBubbleSettingPref.setOnPreferenceClickListener(this);
            mWallpaperSettingPref.setOnPreferenceClickListener(this);

            // When the color emoji font is unsupported, the switch is forced off, disabled and
            // given a hint; this write runs before the change listener is registered, so it does
            // not trigger reloadColorEmoji.
            if (!ColorEmojiHelper.get().isSupportColorEmojiFont()) {
                mAppPref.edit().putBoolean(mColorEmojiSwitchKey, false).commit();
                mColorEmojiSwitchPref.setEnabled(false);
                mColorEmojiSwitchPref.setSummary(R.string.item_color_emoji_switch_disable_hint);
                //load a system emoji font
                ColorEmojiHelper.get().cleanColorEmoji();
            }

            //need hide in release version
            if (!BugleApplication.isDebugBuild()) {
                // In non-debug builds, theme type 1 loses the primary and accent items from the
                // color category, while type 0 keeps them.
                PreferenceCategory colorPrefCategory = (PreferenceCategory) findPreference(getString(R.string.customize_color_category_pref_key));
                if (0 == ThemeManager.get().getCurrentThemeType()) {

                } else {
                    if (1 == ThemeManager.get().getCurrentThemeType()) {
                        colorPrefCategory.removePreference(mPrimaryColorPref);
                        colorPrefCategory.removePreference(mAccentColorPref);
                    }
                }
            }

            // Registered here and unregistered in onDestroy, so the listener lives as long as the
            // fragment.
            mAppPref.registerOnSharedPreferenceChangeListener(this);

            onApplyTheme();
        }

        public void onApplyTheme() {
            // Paints each color item with the theme's current color; the null checks cover calls
            // made before onCreate has looked the items up.
            if (mPrimaryColorPref != null) {
                mPrimaryColorPref.setBackgroundColor(ThemeManager.get().getColor("onemmstheme_primary_color"));
            }

            if (mAccentColorPref != null) {
                mAccentColorPref.setBackgroundColor(ThemeManager.get().getColor("onemmstheme_accent_color"));
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            mAppPref.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            boolean handled = true;
            final Activity context = this.getActivity();
            // The color items start ColorChoiceActivity on the host activity, so the result comes
            // back to the activity's onActivityResult and not to this fragment.
            if (preference.equals(mPrimaryColorPref)) {
                Intent intent = new Intent(context, ColorChoiceActivity.class);
                // The current theme color, the screen title and the request code go along as
                // extras so the chooser can open on the existing color.
                intent.putExtra(COLOR_KEY, ThemeManager.get().getColor("onemmstheme_primary_color"));
                intent.putExtra("title", mPrimaryColorTitle);
                intent.putExtra(RESULT_CODE_KEY, RESULT_CODE_PRIMARY_COLOR);
                context.startActivityForResult(intent, RESULT_CODE_PRIMARY_COLOR);
                context.overridePendingTransition(R.anim.color_activity_anim_one1, R.anim.color_activity_anim_one2);
            } else if (preference.equals(mAccentColorPref)) {
                Intent intent = new Intent(context, ColorChoiceActivity.class);
                intent.putExtra(COLOR_KEY, ThemeManager.get().getColor("onemmstheme_accent_color"));
                intent.putExtra("title", mAccentColorTitle);
                intent.putExtra(RESULT_CODE_KEY, RESULT_CODE_ACCENT_COLOR);
                context.startActivityForResult(intent, RESULT_CODE_ACCENT_COLOR);
                context.overridePendingTransition(R.anim.color_activity_anim_one1, R.anim.color_activity_anim_one2);
            } else if (preference.equals(mFontSettingPref)) {
                // The font, bubble and wallpaper items open their screens as plain activities with
                // the same enter animation; unmatched preferences return false.
                Intent intent = new Intent(context, FontSettingActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.color_activity_anim_one1, R.anim.color_activity_anim_one2);
            } else if (preference.equals(mBubbleSettingPref)) {
                Intent intent = new Intent(context, CustomBubbleSettingActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.color_activity_anim_one1, R.anim.color_activity_anim_one2);
            } else if (preference.equals(mWallpaperSettingPref)) {
                Intent intent = new Intent(context, CustomWallpaperSettingActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.color_activity_anim_one1, R.anim.color_activity_anim_one2);
            } else {
                handled = false;
            }

            return handled;
        }

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                              final String key) {
            // TextUtils.equals also accepts a null key without throwing.
            if (TextUtils.equals(key, mColorEmojiSwitchKey)) {
                ColorEmojiHelper.get().reloadColorEmoji();
            } else if (TextUtils.equals(key, mFontSizeKey)) {
                applyFontSize();
            }
        }

        private void applyFontSize() {
            // The stored size is parsed as a float scale, so a non-numeric value throws
            // NumberFormatException; for example "1.15" on a display of density 2.0 gives
            // fontScale 1.15 and scaledDensity 2.3.
            float fontSize = Float.parseFloat(BuglePrefs.getApplicationPrefs().getString(R.string.font_size_pref_key));
            Resources res = getActivity().getBaseContext().getResources();
            Configuration config = res.getConfiguration();
            config.fontScale = fontSize;
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = config.fontScale * metrics.density;
            // The updated configuration is pushed into the base context's resources, and every
            // activity is restarted afterward so the new scale shows everywhere.
            res.updateConfiguration(config, metrics);

            BugleApplication bugleApplication = (BugleApplication)this.getActivity().getApplication();
            bugleApplication.reStartAllActivity();
        }

    }
}
