/*
 * Robolectric tests that open the app's settings the way the side menu does, then the screens
 * their entries lead to, and check titles, target intents, enabled states, stored values and
 * defaults. openSettings launches through UIIntents and builds the activity from the intent the
 * application recorded. open taps an entry on that root and builds whichever activity the tap's
 * intent names. find looks a preference up by its key resource in the fragment hosted in
 * android.R.id.content, and click taps that preference's row in the list. After each launch or tap
 * the main looper is idled, so that work posted by the screens has finished before anything is
 * asserted.
 */
package com.selrorex.onemms.ui.appsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.ui.PasswordSettingAcivity;
import com.selrorex.onemms.theme.ui.ThemeActivity;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.BuglePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings, opened as the side menu opens them, and the screens their entries open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The test application, whose shadow records the activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read directly to check what a tap stored, independently of what the screen displays.
     */
    private final BuglePrefs prefs = BuglePrefs.getApplicationPrefs();

    /** The settings root, as the side menu opens it. */
    private Activity openSettings() {
        // Launching through UIIntents gives the activity the same intent the side menu uses; built
        // without that intent, the screen behaves as a sub-screen, as the first test shows.
        UIIntents.get().launchSettingsActivity(app);
        Activity a = Robolectric.buildActivity(ApplicationSettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets work posted during setup run before the caller looks for preferences.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** A screen that the settings root opens from its entry. */
    @SuppressWarnings("unchecked")
    private Activity open(int entryKeyRes) {
        Activity settings = openSettings();
        click(settings, entryKeyRes);
        // The tap does not start anything under Robolectric; it only records the intent, which is
        // then turned into a real activity below.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(
                (Class<? extends Activity>) classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // An intent without a component, such as an action-only intent, would fail here with a
            // NullPointerException; a class that can't be loaded fails the test as an
            // AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSettingsOpenAtTheirTopLevelAndLeadToTheirScreens() {
        Activity a = openSettings();
        assertEquals("Settings", ((AppCompatActivity) a).getSupportActionBar().getTitle().toString());
        // The advanced entry is not tapped; its declared intent, an application-details system
        // settings action, is inspected instead.
        Intent advanced = find(a, R.string.advanced_pref_key).getIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, advanced.getAction());
        assertEquals(ReceiveConversationSettingsActivity.class.getName(),
                find(a, R.string.receive_conversation_key).getIntent().getComponent().getClassName());
        // Theme and PIN are checked through the intent their tap actually starts, not through a
        // declared intent.
        click(a, R.string.theme_pref_key);
        assertEquals(ThemeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.string.set_password_pref_key);
        Intent pin = shadowOf(a).getNextStartedActivity();
        assertEquals(PasswordSettingAcivity.class.getName(), pin.getComponent().getClassName());
        assertFalse(pin.hasExtra("isExitPass"));   // no PIN stored yet

        // opened as a sub-screen, it has no advanced entry
        Activity sub = Robolectric.buildActivity(ApplicationSettingsActivity.class).setup().get();
        // find returns null for a key that isn't on the screen, which is what this asserts.
        assertNull(find(sub, R.string.advanced_pref_key));
    }

    private static Preference find(Activity a, int keyRes) {
        // The cast assumes the screen's PreferenceFragment sits in android.R.id.content; another
        // host would break every lookup.
        PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
        return f.findPreference(a.getString(keyRes));
    }

    /** Taps a preference's row in the screen's list. */
    private static void click(Activity a, int keyRes) {
        ListView list = (ListView) a.findViewById(android.R.id.list);
        Preference pref = find(a, keyRes);
        // Rows are matched by identity against the exact Preference that find returned, so the
        // tapped row is that preference's own row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == pref) {
                // The row's view isn't needed, so null is passed; the looper is then idled so that
                // click handlers and stored values settle before the caller asserts.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A preference that isn't among the list's rows fails the test instead of silently
        // clicking nothing.
        throw new AssertionError("not listed");
    }

    @Test
    public void theSignatureSwitchStoresItsValueAndEnablesTheText() {
        Activity a = open(R.string.send_conversation_key);
        // The text starts disabled; two taps check both the stored flag and the dependency in each
        // direction.
        assertFalse(find(a, R.string.send_signature_pref_key).isEnabled());
        click(a, R.string.send_signature_switch_pref_key);
        assertTrue(prefs.getBoolean(R.string.send_signature_switch_pref_key));
        assertTrue(find(a, R.string.send_signature_pref_key).isEnabled());
        click(a, R.string.send_signature_switch_pref_key);
        assertFalse(prefs.getBoolean(R.string.send_signature_switch_pref_key));
        assertFalse(find(a, R.string.send_signature_pref_key).isEnabled());
    }

    @Test
    public void theSignatureTextIsStoredUnlessItsChangeListenerRefusesIt() {
        Activity a = open(R.string.send_conversation_key);
        click(a, R.string.send_signature_switch_pref_key);
        ShowEditTextPreference signature = (ShowEditTextPreference) find(a, R.string.send_signature_pref_key);
        confirm(a, signature, "Sent from my phone");
        assertEquals("Sent from my phone", prefs.getString(R.string.send_signature_pref_key));
        assertEquals("Sent from my phone", signature.getSummary().toString());

        // A listener that returns false makes the preference reject the change, so the first
        // signature must remain stored.
        signature.setOnPreferenceChangeListener((preference, value) -> false);
        confirm(a, signature, "Refused");
        assertEquals("Sent from my phone", prefs.getString(R.string.send_signature_pref_key));
    }

    /** Opens the text's dialog, types the text and presses OK. */
    private static void confirm(Activity a, ShowEditTextPreference pref, String text) {
        click(a, R.string.send_signature_pref_key);
        // Sets the text on the dialog's own EditText, which the preference reads when the dialog
        // closes with OK.
        pref.getEditText().setText(text);
        ((android.app.AlertDialog) pref.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLedColourAndRateAreEnabledOnlyWithTheLedSwitch() {
        Activity a = open(R.string.receive_conversation_key);
        // The LED switch is on by default, as the defaults test confirms, so the first tap turns
        // it off.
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
        Activity send = open(R.string.send_conversation_key);
        assertFalse(((android.preference.CheckBoxPreference) find(send, R.string.send_signature_switch_pref_key)).isChecked());
        assertEquals("Off", find(send, R.string.delayed_send_pref_key).getSummary().toString());
        assertEquals("None", find(send, R.string.send_signature_pref_key).getSummary().toString());
        assertFalse(SendConversationSettingsActivity.isDelayed());

        Activity receive = open(R.string.receive_conversation_key);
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
