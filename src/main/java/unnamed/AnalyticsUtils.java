/*
 * Turns a string map of event properties into a Bundle and pushes it with the event name through
 * FirebaseEventUtils.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.selrorex.onemms.util.FirebaseEventUtils;

import java.util.HashMap;
import java.util.Map;

/** Logs an event with its properties through the app's analytics (FirebaseEventUtils). */
public class AnalyticsUtils {
    public static void logEvent(Context context, String event, HashMap<String, String> properties) {
        Bundle bundle = new Bundle();
        // An empty map sends an empty bundle; a null map throws here.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        FirebaseEventUtils.pushEvent(bundle, event);
    }
}
