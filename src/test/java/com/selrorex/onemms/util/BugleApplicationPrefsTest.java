package com.selrorex.onemms.util;

import static org.junit.Assert.assertEquals;

import com.selrorex.onemms.code.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BugleApplicationPrefsTest {

    @Test
    public void delayedSendHasANumericDefaultUntilSet() {
        final BuglePrefs prefs = BuglePrefs.getApplicationPrefs();
        // SendConversationSettingsActivity parses this value as a number of seconds
        assertEquals(0, Integer.parseInt(prefs.getString(R.string.delayed_send_pref_key)));
        RuntimeEnvironment.getApplication().getSharedPreferences("bugle", 0).edit()
                .putString(prefs.getPrefKey(R.string.delayed_send_pref_key), "5").commit();
        assertEquals("5", prefs.getString(R.string.delayed_send_pref_key));
    }
}
