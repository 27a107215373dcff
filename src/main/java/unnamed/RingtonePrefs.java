package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

/**
 * The message ringtone chosen in CustomSettingsActivity: its name and URI, kept in private
 * preferences and handed back to the screen's caller.
 */
public class RingtonePrefs {
    /**
     * The file and key names are stored data; renaming them loses saved choices.
     */
    private static final String PREFS_NAME = "message_ringtone";
    private static final String KEY_NAME = "ringtone_name";
    private static final String KEY_URI = "ringtone_uri_str";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String name, String uriStr) {
        // apply() writes to disk in the background, but reads in this process see the new values
        // at once.
        prefs(context).edit().putString(KEY_NAME, name).putString(KEY_URI, uriStr).apply();
    }

    /** Stores the system's default notification sound when nothing is chosen yet. */
    public static void initDefault(Context context) {
        // Keyed on the URI, so an existing choice is never overwritten.
        if (!prefs(context).contains(KEY_URI)) {
            save(context, context.getString(R.string.ringtone_default),
                    Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        }
    }

    public static Uri getRingtoneUri(Context context) {
        return Uri.parse(prefs(context).getString(KEY_URI, ""));
    }

    public static String getRingtoneName(Context context) {
        return prefs(context).getString(KEY_NAME, "");
    }
}
