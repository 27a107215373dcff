/*
 * Resolves the notification sound to a Uri, reading the saved preference only when the caller
 * passes no string.
 */
package com.selrorex.onemms.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.selrorex.onemms.Factory;
import com.selrorex.onemms.code.R;

public class RingtoneUtil {

    public static Uri getNotificationRingtoneUri(String uriString) {
        if (uriString == null) {
            BuglePrefs applicationPrefs = BuglePrefs.getApplicationPrefs();
            Context context = Factory.get().getApplicationContext();
            String notificationSoundPrefKey = context.getString(R.string.notification_sound_pref_key);
            uriString = applicationPrefs.getString(notificationSoundPrefKey, null);
        }
        Uri rlt = null;
        // A non-empty string is parsed, and an empty one gives null. When the preference is also
        // missing, the system default notification sound is used.
        if (!TextUtils.isEmpty(uriString)) {
            rlt = Uri.parse(uriString);
        } else if (uriString == null) {
            rlt = Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        return rlt;
    }
}
