/*
 * Hosts the notification preferences in a fragment that fills the activity's content, with the
 * action bar's up arrow closing the screen.
 */
package com.selrorex.onemms.ui.appsettings;

import android.os.Bundle;
import android.view.MenuItem;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BasePreferenceFragment;
import com.selrorex.onemms.ui.BugleActionBarActivity;

/**
 * Settings screen for notifications: the sound of a new message (read by RingtoneUtil).
 */
public class NotificationSettingsActivity extends BugleActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        onApplyTheme();
        // replace rather than add, so the content holds only this fragment, and on recreation the
        // new fragment takes the place of the restored one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new NotificationSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean consumed = super.onOptionsItemSelected(menuItem);
        // Up is handled here only when the base class left it unconsumed.
        if (!consumed && menuItem.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        }
        return consumed;
    }

    public static class NotificationSettingsFragment extends BasePreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences live in the "bugle" shared-preferences file rather than the default
            // one, so code that reads them must open that file by name.
            getPreferenceManager().setSharedPreferencesName("bugle");
            addPreferencesFromResource(R.xml.preferences_notification);
        }
    }
}
