package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the remove-ads purchase (in-app billing through the app store): there is no store
 * here, so the ads are not removed and a purchase never goes through; it says so in a toast.
 * Only a test's own call (setAdsRemovedForTest) changes what isAdsRemoved answers.
 */
public class RemoveAdsHelper {
    private static final String TAG = "RemoveAdsHelper";
    private static boolean sAdsRemoved;

    public static boolean isAdsRemoved(Context context) {
        return sAdsRemoved;
    }

    /** Asks the store for the purchase; true once bought, which is never here. */
    public static boolean buyRemoveAds(Context context) {
        Log.i(TAG, "buyRemoveAds: no store");
        Toast.makeText(context, "The store is not available", Toast.LENGTH_SHORT).show();
        return false;
    }

    /** For tests only. */
    public static void setAdsRemovedForTest(boolean removed) {
        sAdsRemoved = removed;
    }
}
