/*
 * Builds analytics events and sends them through the Umeng MobclickAgent SDK. Each post method
 * fills a fresh HashMap of string parameters and calls addCommonStatsInfo to append the user-day
 * count and country. It then hands the map and an event id to MobclickAgent.onEvent. Some methods
 * take the caller's Context, while others fetch the application context from BugleApplication. The
 * three zero-ads events build their id by appending a conversation label to a prefix, and the
 * fetch event buckets its duration with convertFetchStatsTime.
 */
package com.selrorex.onemms.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrorex.onemms.BugleApplication;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.utilsmodule.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatsUtils {

    /**
     * When passed as the conv argument of a zero-ads method it completes the id, giving for
     * example zero_ads_show_convlist.
     */
    public static final String EVENT_ZERO_CONV_LIST = "convlist";
    /**
     * Parameter keys for the event maps. addCommonStatsInfo writes KEY_USER_DAY and KEY_COUNTRY
     * into every non-null map it receives, so no post method sets those two itself.
     */
    private static final String KEY_PKG = "pkg";
    private static final String KEY_DST_PKG = "dst_pkg";
    private static final String KEY_LAUNCH_PKG = "launch_pkg";
    private static final String KEY_RET = "ret";
    private static final String KEY_FETCH_TIME = "fetch_time";
    private static final String KEY_USER_DAY = "newusedays";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LABEL = "label";
    private static final String KEY_INSTALL_PKG = "install_pkg";
    private static final String KEY_COLOR = "color";
    private static final String KEY_NAME = "item_name";

    /**
     * Incomplete ids: the zero-ads methods append their conv argument, so each conversation label
     * gets its own event id.
     */
    private static final String EVENT_ZERO_ADS_SHOW_PREFIX = "zero_ads_show_";
    private static final String EVENT_ZERO_ADS_CLICK_PREFIX = "zero_ads_click_";
    private static final String EVENT_ZERO_FETCH_ADS_PREFIX = "zero_fetch_ads_";
    /**
     * Complete event ids, passed to MobclickAgent.onEvent unchanged.
     */
    private static final String EVENT_WALLPAPER_CLICK = "wallpaper_list_click";
    private static final String EVENT_THEME_CLICK = "theme_list_click";
    private static final String EVENT_OPEN_ACTIVITY = "open_activity";
    private static final String EVENT_CUSTOM_BUBBLE_COLOR_CLICK = "custom_bubble_color_click";
    private static final String EVENT_EMOJI_PLUGIN_CLICK = "emoji_plugin_click";
    private static final String EVENT_INSTALL_REFERRER = "install_referer";
    private static final String EVENT_CONV_ID_NULL = "conv_id_null_v2";
    private static final String EVENT_POPUP_EMPTY_CONVERSATION = "popup_empty_conversation";
    private static final String EVENT_CONV_BINDING_NULL = "conv_binding_null";
    private static final String EVENT_URI = "avatar_uri";
    private static final String EVENT_DRAWER_MENU_ITME_CLICK = "drawer_menu_item_click";

    private static final String EVENT_MEDIA_PICKER_CHOOSER_CLICK = "media_picker_chooser_click";

    private static final String EVENT_CLICK_SELF_SIM_ICON = "click_self_sim_icon";

    private static final String EVENT_UNEQUAL_CURSOR_MESSAGE = "unequal_cursor_message";

    private static final String EVENT_ADAPTER_CURSOR_CLOSE_MESSAGE = "adapter_cursor_close_message";

    private static final String EVENT_DELIVER_RESULT_CURSOR_CLOSE_MESSAGE =
            "deliver_result_cursor_close_message";

    private static final String EVENT_ONLOADER_RESET_CURSOR_CLOSE =
            "onloader_reset_cursor_close";

    private static final String EVENT_REVERSED_CURSOR_CLOSE =
            "reversed_cursor_close";

    private static final String EVENT_ACTIONBAR_MENU_ITEMN_CLICK =
            "actionbar_menu_item_click";


    /**
     * Reports the tapped wallpaper package under KEY_PKG. A null package is still put, since
     * HashMap accepts null values.
     */
    public static void postWallpaperListClickEvent(String wallPackage) {
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_PKG, wallPackage);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_WALLPAPER_CLICK, map);
    }

    /**
     * Always reports the clicked package. The destination and launch packages are added only when
     * non-empty, so absent ones are left out of the map rather than sent as empty strings.
     */
    public static void postThemeListClickEvent(String wallPackage, String defaultTheme, String originTheme) {
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_PKG, wallPackage);
        if (defaultTheme != null && !TextUtils.isEmpty(defaultTheme)) {
            map.put(KEY_DST_PKG, defaultTheme);
        }

        if (originTheme != null && !TextUtils.isEmpty(originTheme)) {
            map.put(KEY_LAUNCH_PKG, originTheme);
        }
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_THEME_CLICK, map);
    }

    /**
     * Same parameter layout as postThemeListClickEvent, recorded under the emoji-plugin event id.
     */
    public static void postEmojiPluginClickEvent(String wallPackage, String defaultTheme, String originTheme) {
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_PKG, wallPackage);
        if (defaultTheme != null && !TextUtils.isEmpty(defaultTheme)) {
            map.put(KEY_DST_PKG, defaultTheme);
        }

        if (originTheme != null && !TextUtils.isEmpty(originTheme)) {
            map.put(KEY_LAUNCH_PKG, originTheme);
        }
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_EMOJI_PLUGIN_CLICK, map);
    }

    public static void postInstallReferer(String referer) {
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_INSTALL_PKG, referer);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_INSTALL_REFERRER, map);
    }

    /**
     * Reports one ad fetch for a conversation label, with the elapsed time bucketed by
     * convertFetchStatsTime. When info is present, mNeedShow goes under KEY_RET as "true" or
     * "false", and a non-empty mAdsPkg goes under KEY_PKG. With a null info only the time and
     * common fields are sent; for example, time 2500 gives fetch_time "2".
     */
    public static void postZeroFetchAdsEvent(Context context, String conv, ZeroAdsInfo info, long time) {
        String timeStr = convertFetchStatsTime(time);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_FETCH_TIME, timeStr);
        if (info != null) {
            map.put(KEY_RET, Boolean.toString(info.mNeedShow));
            if (!TextUtils.isEmpty(info.mAdsPkg))
                map.put(KEY_PKG, info.mAdsPkg);
        }
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_ZERO_FETCH_ADS_PREFIX + conv, map);
    }

    /**
     * The package is included only when both info and its mAdsPkg are present; otherwise the event
     * carries just the common fields.
     */
    public static void postZeroAdsDlgShowEvent(Context context, String conv, ZeroAdsInfo info) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (info != null && !TextUtils.isEmpty(info.mAdsPkg))
            map.put(KEY_PKG, info.mAdsPkg);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_ZERO_ADS_SHOW_PREFIX + conv, map);
    }

    /**
     * Like the show event, plus the caller's label, which is put even when null.
     */
    public static void postZeroAdsDlgClickEvent(Context context, String conv, ZeroAdsInfo info, String label) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (info != null && !TextUtils.isEmpty(info.mAdsPkg))
            map.put(KEY_PKG, info.mAdsPkg);
        map.put(KEY_LABEL, label);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_ZERO_ADS_CLICK_PREFIX + conv, map);
    }

    public static void postOpenActivityEvent(Context context, String label) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_LABEL, label);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_OPEN_ACTIVITY, map);
    }

    /**
     * Sends diagnostics for a missing conversation id. An empty or null intent id is sent as the
     * text "null", and the destroy flag as "true" or "false". Index and size go as decimal text,
     * so dataIndex 3 and dataSize 0 become "3" and "0".
     */
    public static void postConvIdNullEvent(Context context, String intentConverId, boolean needDestory, int dataIndex, int dataSize) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(intentConverId)) {
            map.put("intentid", "null");
        }else {
            map.put("intentid", intentConverId);
        }
        if (needDestory) {
            map.put("destroy", "true");
        }else {
            map.put("destroy", "false");
        }
        map.put("dataindex", "" + dataIndex);
        map.put("datasize", "" + dataSize);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_CONV_ID_NULL, map);
    }

    /**
     * Sends only whether the conversation id and phone number are present, not their values, each
     * tagged with type. For type "sms" and an empty number, phonenumber becomes "sms:null".
     */
    public static void postPopupEmptyConversationEvent(Context context, String type, String converId, String phoneNumber) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("empty_id_type", type);
        if (TextUtils.isEmpty(converId)) {
            map.put("converationid", type + ":null");
        } else {
            map.put("converationid", type + ":not_null");
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            map.put("phonenumber", type + ":null");
        } else {
            map.put("phonenumber", type + ":not_null");
        }
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_POPUP_EMPTY_CONVERSATION, map);
    }

    /**
     * Both flags are constant "true"; the event id alone marks the case, and no caller data is
     * added beyond the common fields.
     */
    public static void postConvBindingNullEvent(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("binding_unbind", "true");
        map.put("binding_null", "true");
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_CONV_BINDING_NULL, map);
    }

    /**
     * Puts the user-day count for this app's package and the country, both taken from AppUtils,
     * into the map, overwriting any earlier values under those keys. A null map is ignored. Every
     * post method calls it just before onEvent, so these two fields accompany each event.
     */
    public static void addCommonStatsInfo(HashMap<String, String> map) {
        if (map != null) {
            Context context = BugleApplication.getAppContext();
            // Prefixing with the empty string turns the returned value into its text form.
            String userDayStr = "" + AppUtils.getUserDay(context, BugleApplication.getAppContext().getPackageName());
            map.put(KEY_USER_DAY, userDayStr);
            map.put(KEY_COUNTRY, AppUtils.getCountry(context));
        }
    }


    /**
     * Buckets a duration in milliseconds into whole seconds capped at 10. Negatives give "-1", 0
     * to 9999 give "0" to "9" by truncation, and 10000 or more give "10". For example, 4700 gives
     * "4" and 60000 gives "10".
     */
    public static String convertFetchStatsTime(long milis) {
        String timeStr;
        if (milis < 0) {
            timeStr = "-1";
        } else {
            // Integer division truncates, so 9999 ms counts as 9 seconds, not 10.
            int dur = (int) (milis / 1000);
            if (dur >= 10) {
                timeStr = "" + 10;
            } else {
                timeStr = "" + dur;
            }
        }
        return timeStr;
    }


    /**
     * Reports an avatar path in full, or the text "null" when the path is null or empty.
     */
    public static void postAvatorUri(String path) {
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(path)) {
            map.put("uri", "null");
        } else {
            map.put("uri", path);
        }
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_URI, map);
    }

    //抽屉菜单item点击事件
    public static void postDrawerMenuItemClickEvent(String item_name) {
        // Reports a drawer menu tap by item name under KEY_NAME, read from the application
        // context.
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_NAME, item_name);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_DRAWER_MENU_ITME_CLICK, map);
    }


    /**
     * Uses the same item-name key as the drawer event, so both can be compared by name.
     */
    public static void postMediaPickerChooserClickEvent(String item_name) {
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_NAME, item_name);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_MEDIA_PICKER_CHOOSER_CLICK, map);
    }

    //点击双卡自己头像图标
    public static void postClickSelfSimIconEvent(Context context, boolean isDualSimCrad) {
        // String.valueOf sends the flag as "true" or "false".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("has_dual_sim_card", String.valueOf(isDualSimCrad));
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_CLICK_SELF_SIM_ICON, map);
    }

    /**
     * @param cancelCursorStr 取消加载时老cursor中message集合 * @param adapterCursorStr 当前mAdapter的cursor中message集合
     */
    public static void postUnequalCursorMessageEvent(Context context, String cancelCursorStr, String adapterCursorStr) {
        // Both cursor descriptions go unchanged as separate parameters; a null one is stored as
        // null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cancel_cursor_message", cancelCursorStr);
        map.put("adapter_cursor_message", adapterCursorStr);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_UNEQUAL_CURSOR_MESSAGE, map);
    }

    /**
     * @param adapterCursorCloseStr mAdapter对象的cursor是否已经被关闭
     */
    public static void postAdapterCursorCloseMessageEvent(Context context,
                                                          String adapterCursorCloseStr) {
        // Forwards the caller's close-state text unchanged, with only the common fields added.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adapter_cursor_close_message", adapterCursorCloseStr);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_ADAPTER_CURSOR_CLOSE_MESSAGE, map);
    }

    /**
     * @param deliverResultCursorCloseStr 之前加载得到的cursor是否关闭
     */
    public static void postDeliverResultCursorCloseMessageEvent(Context context,
                                                                String deliverResultCursorCloseStr) {
        // Same shape as the adapter close event, under its own key and event id.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deliver_result_cursor_close_message", deliverResultCursorCloseStr);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_DELIVER_RESULT_CURSOR_CLOSE_MESSAGE, map);
    }

    /**
     * Like the reversed-cursor event below, this sends a constant "true" flag, so only the event
     * id distinguishes the case.
     */
    public static void postonLoaderResetCursorCloseEvent(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("onloader_reset_cursor_close", "true");
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_ONLOADER_RESET_CURSOR_CLOSE, map);
    }

    public static void postReversedCursorCloseEvent(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("reversed_cursor_close", "true");
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_REVERSED_CURSOR_CLOSE, map);
    }

    /**
     * @param item_name ActionBarMenu点击事件
     */
    public static void postActionBarMenuItemClickEvent(String item_name) {
        // The literal "item_name" equals KEY_NAME, so this parameter lines up with the drawer and
        // media picker events.
        Context context = BugleApplication.getAppContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("item_name", item_name);
        addCommonStatsInfo(map);
        MobclickAgent.onEvent(context, EVENT_ACTIONBAR_MENU_ITEMN_CLICK, map);
    }

}
