/*
 * Hosts the settings screen for sending messages and offers static helpers that read the
 * delayed-send setting. onCreate shows a SendConversationSettingsFragment as the whole content,
 * and the Up button closes the activity. The fragment loads its XML screen into the "bugle"
 * preference file, shows the label of the chosen delay as its summary, and enables the signature
 * entry only while the signature switch is on. Both are set once in onCreate and refreshed in
 * onSharedPreferenceChanged, which is registered only between onStart and onStop.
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

public class SendConversationSettingsActivity extends
        BugleActionBarActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Display the fragment as the main content.
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.replace(android.R.id.content, new SendConversationSettingsFragment());
        transaction.commit();
        
        onApplyTheme();
    }
    
    public static boolean isDelayed() {
    	// The delay is stored as a string; delayed sending counts as on only when it exists and
    	// parses to a non-zero integer, so "0" gives false and "5" gives true.
    	return BuglePrefs.getApplicationPrefs().getString(R.string.delayed_send_pref_key) != null
        		&& Integer.parseInt(BuglePrefs.getApplicationPrefs().getString(R.string.delayed_send_pref_key)) != 0;
    }
    
    public static int getsDelayedTime() {
    	// Integer.parseInt throws NumberFormatException on a null or non-numeric value, so check
    	// isDelayed before calling this.
    	return Integer.parseInt(BuglePrefs.getApplicationPrefs().getString(R.string.delayed_send_pref_key));
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The parent handles the item first; an unhandled Up press finishes the activity.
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
     * Fragment that shows the settings for sending messages.
     */
    public static class SendConversationSettingsFragment
        extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    	private Preference mSendSignaturePref;
        private ListPreference mDelayedPref;
        private BuglePrefs mPrefs;
        
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // Set before addPreferencesFromResource so the screen binds to the "bugle" file.
            getPreferenceManager().setSharedPreferencesName("bugle");
            addPreferencesFromResource(R.xml.preferences_conversation_send);
            
            mPrefs = BuglePrefs.getApplicationPrefs();
            mSendSignaturePref = findPreference(mPrefs.getPrefKey(R.string.send_signature_pref_key));
            // Cast and then used without a null check, so the delayed-send key must exist in the
            // XML.
            mDelayedPref = (ListPreference) findPreference(mPrefs.getPrefKey(R.string.delayed_send_pref_key));

            // getEntry gives the label matching the stored value; concatenating with "" turns that
            // CharSequence into a String.
            mDelayedPref.setSummary(mDelayedPref.getEntry() + "");
            if (mSendSignaturePref != null) {
            	// The signature entry follows a separate switch key, which
            	// onSharedPreferenceChanged watches to keep this state current.
            	mSendSignaturePref.setEnabled(mPrefs.getBoolean(R.string.send_signature_switch_pref_key));
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        	// Two independent checks: one key refreshes the delay summary, the other enables or
        	// disables the signature entry.
        	if (TextUtils.equals(mPrefs.getPrefKey(R.string.delayed_send_pref_key), key)) {
            	mDelayedPref.setSummary(mDelayedPref.getEntry() + "");
            }
        	if (TextUtils.equals(mPrefs.getPrefKey(R.string.send_signature_switch_pref_key), key)) {
	        	if (mSendSignaturePref != null) {
	            	mSendSignaturePref.setEnabled(mPrefs.getBoolean(R.string.send_signature_switch_pref_key));
	            }
        	}
        }

        @Override
        public void onStart() {
            super.onStart();

            // Registered here and removed in onStop, so summaries and enabled state only update
            // while the fragment is started; onCreate sets them on each new creation.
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
