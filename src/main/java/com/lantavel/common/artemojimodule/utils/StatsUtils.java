/*
 * Builds analytics event attributes for art-emoji taps and button taps and sends them through
 * MobclickAgent, and checks whether any network is connected. Both event methods add the same two
 * attributes, the user-day count and the country from AppUtils, next to their own keys.
 */
package com.lantavel.common.artemojimodule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lantavel.common.utilsmodule.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatsUtils {
    public static final String SOURCE_ID_ART_EMOJI = "art_emoji";
    public static final String LABEL_BTN_CLOSE = "btn_close";

    private static final String EVENT_ART_EMOJI_CLICK = "art_emoji_click";
    private static final String KEY_ART_EMOJI_PKG = "pkg";
    private static final String KEY_ART_EMOJI_DST_PKG = "dst_pkg";

    private static final String EVENT_ART_EMOJI_BTN_CLICK = "art_emoji_btn_click";
    private static final String KEY_LABEL = "label";

    /**
     * Sends event art_emoji_click with optional source and destination package attributes plus the
     * shared user-day and country attributes.
     */
    public static void postArtEmojiClickEvent(Context context, String pkg, String dstPkg) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Null or empty package names are left out of the map rather than sent as empty
        // attributes; TextUtils.isEmpty is true for both.
        if (pkg != null && !TextUtils.isEmpty(pkg)) {
            map.put(KEY_ART_EMOJI_PKG, pkg);
        }
        if (dstPkg != null && !TextUtils.isEmpty(dstPkg)) {
            map.put(KEY_ART_EMOJI_DST_PKG, dstPkg);
        }
        // The user-day number is turned into a string by concatenating it with an empty string,
        // because the map holds only strings.
        map.put("newusedays", "" + AppUtils.getUserDay(context, context.getPackageName()));
        map.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, EVENT_ART_EMOJI_CLICK, map);
    }

    public static void postArtEmojiBtnClickEvent(Context context, String label) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Unlike the package keys above, the label is put as given, so a null label goes into the
        // map as a null value.
        map.put(KEY_LABEL, label);
        map.put("newusedays", "" + AppUtils.getUserDay(context, context.getPackageName()));
        map.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, EVENT_ART_EMOJI_BTN_CLICK, map);

    }

    /**
     * Returns whether the network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED; a null context, a missing service
        // or a null or empty network array all give false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null && info.length > 0) {
                    for (int i = 0; i < info.length; i++) {
                        if (NetworkInfo.State.CONNECTED == info[i].getState()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
