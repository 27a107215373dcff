/*
 * Sends analytics events through MobclickAgent and reports whether any network is connected. Each
 * posting method builds a string map, adds the user's day count and country from AppUtils, and
 * sends it under an event id made by appending a fixed suffix to the caller's prefix, such as
 * PREFIX_YAN_TEXT. isNetworkAvailable stands apart from the events and only reads
 * ConnectivityManager.
 */
package com.lantavel.common.yantextmodule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lantavel.common.utilsmodule.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatsUtils {
    public static final String PREFIX_YAN_TEXT = "yan_text";
    public static final String PREFIX_FUNNY_MAGIC = "funny_magic";
    /**
     * Suffix added to the caller's event id, so PREFIX_YAN_TEXT gives "yan_text_click" and
     * PREFIX_FUNNY_MAGIC gives "funny_magic_click".
     */
    private static final String EVENT_YAN_TEXT_CLICK = "_click";
    private static final String EVENT_YAN_TEXT_BTN_CLICK = "_btn_click";
    private static final String KEY_PKG = "pkg";
    private static final String KEY_DST_PKG = "dst_pkg";
    private static final String KEY_LABEL = "label";

    public static final String LABEL_BTN_CLOSE = "btn_close";

    public static void postYanTextClickEvent(Context context, String eventId, String pkgName, String dstPkgName) {
        HashMap<String, String> eventData = new HashMap<>();
        // A null or empty package name is left out of the map instead of being sent as an empty
        // value, and the same holds for the destination below.
        if (null != pkgName && !TextUtils.isEmpty(pkgName)) {
            eventData.put(KEY_PKG, pkgName);
        }

        if (null != dstPkgName && !TextUtils.isEmpty(dstPkgName)) {
            eventData.put(KEY_DST_PKG, dstPkgName);
        }
        // The day count is turned into a string by concatenation, since the event map holds only
        // strings.
        eventData.put("newusedays", AppUtils.getUserDay(context, context.getPackageName()) + "");
        eventData.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, eventId + EVENT_YAN_TEXT_CLICK, eventData);
    }

    public static void postYanTextBtnClickEvent(Context context, String eventId, String btnLabel) {
        HashMap<String, String> eventData = new HashMap<>();
        // Unlike the package fields above, the label is put even when it is null or empty.
        eventData.put(KEY_LABEL, btnLabel);
        eventData.put("newusedays", AppUtils.getUserDay(context, context.getPackageName()) + "");
        eventData.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, eventId + EVENT_YAN_TEXT_BTN_CLICK, eventData);
    }

    /**
     * Returns true at the first network whose state is CONNECTED. A null context, a missing
     * service or an empty network list all give false.
     */
    public static boolean isNetworkAvailable(Context cx) {
        boolean status = false;
        if (null != cx) {
            ConnectivityManager manager = (ConnectivityManager) cx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager) {
                NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
                if (null != networkInfo && networkInfo.length > 0) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (NetworkInfo.State.CONNECTED == networkInfo[i].getState()) {
                            status = true;
                            break;
                        }
                    }
                }
            }
        }
        return status;
    }

}
