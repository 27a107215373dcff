/*
 * Shows the app's settings screen by putting an ApplicationSettingsFragment into the window's
 * content area. The fragment loads its preference tree from XML into the "bugle" preferences file.
 * It gives each sub-entry an intent that opens its own settings activity, and the theme entry
 * opens ThemeActivity through a click listener. The advanced screen stays only when the activity
 * was started with the "top_level_settings" extra set to true. The password entry's intent is
 * built in onCreate and rebuilt in onResume, adding an "isExitPass" flag when a saved password
 * exists in a separate private preferences file.
 */
package com.selrorex.onemms.ui.appsettings;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.ui.CustomizeLookActivity;
import com.selrorex.onemms.theme.ui.PasswordSettingAcivity;
import com.selrorex.onemms.theme.ui.ThemeActivity;
import com.selrorex.onemms.ui.BasePreferenceFragment;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.UIIntents;

/**
 * An activity for managing settings.
 */
public class ApplicationSettingsActivity extends BugleActionBarActivity {

	/**
	 * Preference fragment behind the settings screen; it registers itself as a change listener
	 * from onStart until onStop.
	 */
	static public class ApplicationSettingsFragment extends
			BasePreferenceFragment implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * Name of a separate private preferences file holding the saved password, apart from the
		 * "bugle" file the preference tree uses.
		 */
		private final String PASSWORD_FILE = "private_box_password_file";
		private final String SAVE_PASSWORD = "save_password";
		private SharedPreferences mPrefs;
		private Preference mPasswordSetting;
		private Preference mReceiveSetting;

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Must come before addPreferencesFromResource so the inflated preferences read and
			// write the "bugle" file instead of the default one.
			getPreferenceManager().setSharedPreferencesName("bugle");
			addPreferencesFromResource(R.xml.preferences_application);
			// Must be set before the password intent below reads SAVE_PASSWORD from it.
			mPrefs = getActivity().getSharedPreferences(PASSWORD_FILE,
					Context.MODE_PRIVATE);

			// Customize ApplicationSettingsActivity sub items
			Preference sendSetting = findPreference(getString(R.string.send_conversation_key));
			Preference notificationSetting = findPreference(getString(R.string.notification_key));
			mReceiveSetting = findPreference(getString(R.string.receive_conversation_key));
			Preference customizeSetting = findPreference(getString(R.string.customize_look_pref_key));
			mPasswordSetting = findPreference(getString(R.string.set_password_pref_key));

			Intent custiomizeIntent = new Intent();
			custiomizeIntent.setClass(getActivity(),
					CustomizeLookActivity.class);
			customizeSetting.setIntent(custiomizeIntent);

			Intent sendIntent = new Intent();
			sendIntent.setClass(getActivity(),
					SendConversationSettingsActivity.class);
			sendSetting.setIntent(sendIntent);

			Intent notificationIntent = new Intent();
			notificationIntent.setClass(getActivity(),
					NotificationSettingsActivity.class);
			notificationSetting.setIntent(notificationIntent);

			Intent receiveIntent = new Intent();
			receiveIntent.setClass(getActivity(),
					ReceiveConversationSettingsActivity.class);
			mReceiveSetting.setIntent(receiveIntent);
			
			Intent passwordIntent = new Intent();
			passwordIntent.setClass(getActivity(),
					PasswordSettingAcivity.class);
			// "mIsSetPass" is always true here; "isExitPass" is added only when the saved password
			// is non-empty, so a missing key or "" leaves it out.
			passwordIntent.putExtra("mIsSetPass", true);
			if (!TextUtils.isEmpty(mPrefs.getString(SAVE_PASSWORD, ""))) {
				passwordIntent.putExtra("isExitPass",
						true);
			}
			mPasswordSetting.setIntent(passwordIntent);

			// Customize advanced settings preference screen.
			final PreferenceScreen advancedScreen = (PreferenceScreen) findPreference(getString(R.string.advanced_pref_key));
			// The extra defaults to false, so without it the advanced screen is removed from the
			// tree rather than given an intent.
			if (getActivity().getIntent().getBooleanExtra(
					"top_level_settings", false)) {
				advancedScreen.setIntent(UIIntents.get()
						.getAdvancedSettingsIntent(
								getPreferenceScreen().getContext()));
			} else {
				getPreferenceScreen().removePreference(advancedScreen);
			}

			final PreferenceScreen themeScreen = (PreferenceScreen) findPreference(getString(R.string.theme_pref_key));
			// Returning true from the listener marks the click as handled after ThemeActivity is
			// started.
			themeScreen
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							Intent intent = new Intent();
							intent.setClass(getPreferenceScreen()
									.getContext(), ThemeActivity.class);
							startActivity(intent);
							return true;
						}
					});

		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
				Preference preference) {

			return super
					.onPreferenceTreeClick(preferenceScreen, preference);
		}

		private void updateSoundSummary(final SharedPreferences sharedPreferences) {
		}

		private void updateSmsEnabledPreferences() {
		}

		private void updateNotificationsPreferences() {
		}

		@Override
		public void onStart() {
			super.onStart();
			// Paired with the unregister in onStop, so the listener is registered only between
			// onStart and onStop.
			getPreferenceScreen().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onResume() {
			super.onResume();
			updateSmsEnabledPreferences();
			updateNotificationsPreferences();

			// Rebuilt on each resume so "isExitPass" matches what the private file holds now, for
			// example after coming back from the password screen.
			Intent passwordIntent = new Intent();
			passwordIntent.setClass(getActivity(),
					PasswordSettingAcivity.class);
			passwordIntent.putExtra("mIsSetPass", true);
			if (!TextUtils.isEmpty(mPrefs.getString(SAVE_PASSWORD, ""))) {
				passwordIntent.putExtra("isExitPass",
						true);
			}
			mPasswordSetting.setIntent(passwordIntent);
			
		}

		@Override
		public void onSharedPreferenceChanged(
				final SharedPreferences sharedPreferences, final String key) {

		}

		@Override
		public void onStop() {
			super.onStop();
			getPreferenceScreen().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Same extra the fragment checks; here it only decides whether the settings title is
		// shown.
		final boolean isTopLevel = getIntent().getBooleanExtra(
				"top_level_settings", false);
		// Show a title when editing top-level settings.
		if (isTopLevel) {
			getSupportActionBar().setTitle(
					getString(R.string.settings_activity_title));
		}

		onApplyTheme();

		final FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// Replacing the content view places the fragment in the whole content area of the window.
		fragmentTransaction.replace(android.R.id.content, new ApplicationSettingsFragment());
		fragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// settings_menu is inflated only when the superclass adds nothing (returns false); either
		// way true is returned so the menu is shown.
		if (!super.onCreateOptionsMenu(menu)) {
			getMenuInflater().inflate(R.menu.settings_menu, menu);
			return true;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// The up arrow goes to the parent activity through NavUtils; any other item is passed to
		// the superclass, and its result is returned.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}
