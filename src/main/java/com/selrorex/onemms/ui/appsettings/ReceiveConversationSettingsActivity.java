/*
 * Hosts the settings screen for received messages: onCreate places a ReceiveSettingsFragment as
 * the whole content, and the Up button closes the activity. The fragment loads its preference
 * screen from XML into the "bugle" preference file, then keeps the LED color and LED frequency
 * lists enabled only while the LED switch is on. It sets that state once in onCreate and
 * afterwards through onSharedPreferenceChanged, which is registered in onStart and removed in
 * onStop, so changes only arrive while the fragment is started.
 */
package com.selrorex.onemms.ui.appsettings;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.MenuItem;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BasePreferenceFragment;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.util.BuglePrefs;

public class ReceiveConversationSettingsActivity extends
        BugleActionBarActivity {

    // Android callback when the activity is first created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shows the Up arrow; pressing it arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		super.onApplyTheme();

		// Display the fragment as the main content.
		final FragmentManager fragmentManager = getFragmentManager();
		final FragmentTransaction transaction = fragmentManager
			.beginTransaction();
		// replace puts the fragment into the window's root content view, so this activity sets no
		// layout of its own.
		transaction.replace(android.R.id.content, new ReceiveSettingsFragment());
		transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The parent gets the first chance; only an Up press it leaves unhandled finishes the
        // activity and is reported as consumed.
        boolean consumed = super.onOptionsItemSelected(menuItem);
        if (!consumed) {
            if (menuItem.getItemId() == android.R.id.home) {
                finish();
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Fragment that shows the settings for received messages.
     */
    public static class ReceiveSettingsFragment
        extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        private ListPreference mLedColorPref;
        private ListPreference mLedFrequencyPref;
        private BuglePrefs mPrefs;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before addPreferencesFromResource so the loaded preferences read and write
            // the "bugle" file rather than the default one.
            getPreferenceManager().setSharedPreferencesName("bugle");
            addPreferencesFromResource(R.xml.preferences_conversation_receive);

            mPrefs = BuglePrefs.getApplicationPrefs();
            // findPreference returns null when the key is absent from the XML, hence the null
            // checks before each use.
            mLedColorPref = (ListPreference) findPreference(mPrefs.getPrefKey(R.string.receive_led_color_pref_key));
            mLedFrequencyPref = (ListPreference) findPreference(mPrefs.getPrefKey(R.string.receive_led_frequency_pref_key));

            // Initial enabled state; later toggles of the switch are handled by
            // onSharedPreferenceChanged.
            boolean isLedSwitchOn = mPrefs.getBoolean(R.string.receive_led_switch_pref_key);
            if (mLedColorPref != null) {
                mLedColorPref.setEnabled(isLedSwitchOn);
            }
            if (mLedFrequencyPref != null) {
                mLedFrequencyPref.setEnabled(isLedSwitchOn);
            }

            Preference receivePopupDialogPref = findPreference(mPrefs.getPrefKey(R.string.receive_popup_dialog_pref_key));

            try {
            	// Any exception thrown here is caught and ignored, so onCreate still completes.
            	receivePopupDialogPref.setDefaultValue(mPrefs.getDefaultValue(R.string.receive_popup_dialog_pref_key));
            } catch (Exception e) {
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Reacts only to the LED switch key, and reads the new value back through mPrefs
            // rather than from the passed-in preferences.
            if (TextUtils.equals(mPrefs.getPrefKey(R.string.receive_led_switch_pref_key), key)) {
                boolean isLedSwitchOn = mPrefs.getBoolean(R.string.receive_led_switch_pref_key);
                if (mLedColorPref != null) {
                    mLedColorPref.setEnabled(isLedSwitchOn);
                }
                if (mLedFrequencyPref != null) {
                    mLedFrequencyPref.setEnabled(isLedSwitchOn);
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            // Paired with the removal in onStop, so the listener is only attached while the
            // fragment is started.
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);

        }

        @Override
        public void onStop() {
            super.onStop();

            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }
}
