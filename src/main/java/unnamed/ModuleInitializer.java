package unnamed;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Start-up of the bubble/ringtone module's screen: fetches the analytics' online settings, as the
 * app's loading screen does.
 */
public class ModuleInitializer {

    public static void init(Activity activity) {
        // Uses the application context, which outlives the activity.
        MobclickAgent.updateOnlineConfig(activity.getApplicationContext());
    }
}
