package com.selrorex.onemms.ui.appsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.util.BuglePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screens, opened the way the settings root opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BuglePrefs prefs = BuglePrefs.getApplicationPrefs();

    private Activity open(Class<? extends Activity> cls) {
        Activity a = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Preference find(Activity a, int keyRes) {
        PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
        return f.findPreference(a.getString(keyRes));
    }

    /** Taps a preference's row in the screen's list. */
    private static void click(Activity a, int keyRes) {
        ListView list = (ListView) a.findViewById(android.R.id.list);
        Preference pref = find(a, keyRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == pref) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("not listed");
    }

    @Test
    public void theSignatureSwitchStoresItsValueAndEnablesTheText() {
        Activity a = open(SendConversationSettingsActivity.class);
        assertFalse(find(a, R.string.send_signature_pref_key).isEnabled());
        click(a, R.string.send_signature_switch_pref_key);
        assertTrue(prefs.getBoolean(R.string.send_signature_switch_pref_key));
        assertTrue(find(a, R.string.send_signature_pref_key).isEnabled());
        click(a, R.string.send_signature_switch_pref_key);
        assertFalse(prefs.getBoolean(R.string.send_signature_switch_pref_key));
        assertFalse(find(a, R.string.send_signature_pref_key).isEnabled());
    }

    @Test
    public void theLedColourAndRateAreEnabledOnlyWithTheLedSwitch() {
        Activity a = open(ReceiveConversationSettingsActivity.class);
        assertTrue(find(a, R.string.receive_led_color_pref_key).isEnabled());
        click(a, R.string.receive_led_switch_pref_key);
        assertFalse(prefs.getBoolean(R.string.receive_led_switch_pref_key));
        assertFalse(find(a, R.string.receive_led_color_pref_key).isEnabled());
        assertFalse(find(a, R.string.receive_led_frequency_pref_key).isEnabled());
        click(a, R.string.receive_led_switch_pref_key);
        assertTrue(find(a, R.string.receive_led_color_pref_key).isEnabled());
        assertTrue(find(a, R.string.receive_led_frequency_pref_key).isEnabled());
    }

    @Test
    public void theScreensShowTheAppsDefaults() {
        Activity send = open(SendConversationSettingsActivity.class);
        assertFalse(((android.preference.CheckBoxPreference) find(send, R.string.send_signature_switch_pref_key)).isChecked());
        assertEquals("Off", find(send, R.string.delayed_send_pref_key).getSummary().toString());
        assertEquals("None", find(send, R.string.send_signature_pref_key).getSummary().toString());
        assertFalse(SendConversationSettingsActivity.isDelayed());

        Activity receive = open(ReceiveConversationSettingsActivity.class);
        assertTrue(((android.preference.CheckBoxPreference) find(receive, R.string.receive_popup_dialog_pref_key)).isChecked());
        assertTrue(((android.preference.CheckBoxPreference) find(receive, R.string.receive_led_switch_pref_key)).isChecked());
        assertFalse(((android.preference.CheckBoxPreference) find(receive, R.string.receive_privacy_switch_pref_key)).isChecked());
        assertEquals("Red", find(receive, R.string.receive_led_color_pref_key).getSummary().toString());
        assertEquals("Normal", find(receive, R.string.receive_led_frequency_pref_key).getSummary().toString());
        // what the screens show is what the app reads
        assertEquals(prefs.getDefaultValue(R.string.receive_led_color_pref_key), prefs.getString(R.string.receive_led_color_pref_key));
        assertEquals(prefs.getDefaultValue(R.string.receive_led_frequency_pref_key), prefs.getString(R.string.receive_led_frequency_pref_key));
    }
}
