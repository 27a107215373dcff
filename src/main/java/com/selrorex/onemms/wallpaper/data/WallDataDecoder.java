/*
 * Converts between JSON and the wallpaper data objects. It reads wallpaper entries from the "data"
 * array of a JSON object, parses a theme-color JSON string into a WallpaperThemeInfo, and writes a
 * WallpaperThemeInfo back to a JSON string. Parsing makes sure each color starts with '#'.
 * Failures are printed and then reported as a false result, a null info or an empty string, never
 * thrown. The writer adds the type key, which the parser does not read back.
 */
package com.selrorex.onemms.wallpaper.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallDataDecoder {

    private final static String KEY_SMS_THEME_LIST = "data";

    /**
     * Fills output with one WallpaperInfo for each object in the "data" array. Returns true only
     * if the array and every entry were read, and returns false without touching output when
     * either argument is null.
     */
    public static boolean decodeSmsThemeRaw(ArrayList<WallpaperInfo> output, JSONObject raw) {
        boolean ret = true;
        if (output == null || raw == null) {
            return false;
        }
        JSONArray list = null;
        try {
            list = raw.getJSONArray(KEY_SMS_THEME_LIST);
        } catch (Exception e) {
            // The theme list could not be read at all.
            e.printStackTrace();
            ret = false;
        }

        if (list != null) {
            // The list is cleared only after the array has been found, so a missing "data" key
            // keeps the earlier contents of output.
            output.clear();
            final int size = list.length();
            // A failing entry is skipped and the rest are still read; for example, with three
            // entries where the second lacks "rank", output holds two items and the method returns
            // false.
            for (int i = 0; i < size; i++) {
                try {
                    JSONObject eleRaw = list.getJSONObject(i);
                    if (eleRaw != null) {
                        WallpaperInfo ele = new WallpaperInfo();
                        ele.setmTitle(eleRaw.getString(WallpaperInfo.TITLE));
                        ele.setmPackage(eleRaw.getString(WallpaperInfo.PACKAGE));
                        ele.setmDesc(eleRaw.getString(WallpaperInfo.DESC));
                        ele.setmRank(eleRaw.getString(WallpaperInfo.RANK));
                        ele.setmSmallpreview(eleRaw.getString(WallpaperInfo.SMALLPREVIEW));

                        // The entry is added only after all five keys were read, so a partly
                        // filled WallpaperInfo never reaches output.
                        output.add(ele);
                    }
                } catch (Exception e) {
                    // This entry could not be read
                    ret = false;
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Returns null for null or empty input, for malformed JSON, or when any of the seven color
     * keys is missing. Otherwise every color has a '#' and the type keeps its empty default.
     */
    public static WallpaperThemeInfo getWallpaperThemeInfo(String jsonStr) {
        JSONObject jsonString = null;
        WallpaperThemeInfo wtInfo = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonString = new JSONObject(jsonStr);
                wtInfo = new WallpaperThemeInfo();
                // A value such as "ff0000" becomes "#ff0000", while a value that already contains
                // '#' anywhere is kept unchanged.
                wtInfo.setmActionBarIconColor(jsonString.getString(WallpaperThemeInfo.ACTIONBARICONCOLOR).contains("#") ? jsonString.getString(WallpaperThemeInfo.ACTIONBARICONCOLOR) : "#" + jsonString.getString(WallpaperThemeInfo.ACTIONBARICONCOLOR));
                wtInfo.setmActionBarTextColor(jsonString.getString(WallpaperThemeInfo.ACTIONBARTEXTCOLOR).contains("#") ? jsonString.getString(WallpaperThemeInfo.ACTIONBARTEXTCOLOR) : "#" + jsonString.getString(WallpaperThemeInfo.ACTIONBARTEXTCOLOR));
                wtInfo.setmListDrvider(jsonString.getString(WallpaperThemeInfo.LISTDRVIDER).contains("#") ? jsonString.getString(WallpaperThemeInfo.LISTDRVIDER) : "#" + jsonString.getString(WallpaperThemeInfo.LISTDRVIDER));
                wtInfo.setmPressedBk(jsonString.getString(WallpaperThemeInfo.PRESSEDBK).contains("#") ? jsonString.getString(WallpaperThemeInfo.PRESSEDBK) : "#" + jsonString.getString(WallpaperThemeInfo.PRESSEDBK));
                wtInfo.setmSubTextColor(jsonString.getString(WallpaperThemeInfo.SUBTEXTCOLOR).contains("#") ? jsonString.getString(WallpaperThemeInfo.SUBTEXTCOLOR) : "#" + jsonString.getString(WallpaperThemeInfo.SUBTEXTCOLOR));
                wtInfo.setmTextColor(jsonString.getString(WallpaperThemeInfo.TEXTCOLOR).contains("#") ? jsonString.getString(WallpaperThemeInfo.TEXTCOLOR) : "#" + jsonString.getString(WallpaperThemeInfo.TEXTCOLOR));
                wtInfo.setmTitleTextColor(jsonString.getString(WallpaperThemeInfo.TITLETEXTCOLOR).contains("#") ? jsonString.getString(WallpaperThemeInfo.TITLETEXTCOLOR) : "#" + jsonString.getString(WallpaperThemeInfo.TITLETEXTCOLOR));
            } catch (JSONException e) {
                e.printStackTrace();
                wtInfo = null;
            }
        }
        return wtInfo;
    }


    /**
     * Writes the seven colors plus the type under the same keys that getWallpaperThemeInfo reads.
     * A null wtInfo throws inside the try and yields an empty string.
     */
    public static String dataToJsonStr(WallpaperThemeInfo wtInfo) {
        JSONObject jsonString = new JSONObject();
        try {
            jsonString.put(WallpaperThemeInfo.ACTIONBARICONCOLOR, wtInfo.getmActionBarIconColor());
            jsonString.put(WallpaperThemeInfo.ACTIONBARTEXTCOLOR, wtInfo.getmActionBarTextColor());
            jsonString.put(WallpaperThemeInfo.LISTDRVIDER, wtInfo.getmListDrvider());
            jsonString.put(WallpaperThemeInfo.PRESSEDBK, wtInfo.getmPressedBk());
            jsonString.put(WallpaperThemeInfo.SUBTEXTCOLOR, wtInfo.getmSubTextColor());
            jsonString.put(WallpaperThemeInfo.TEXTCOLOR, wtInfo.getmTextColor());
            jsonString.put(WallpaperThemeInfo.TITLETEXTCOLOR, wtInfo.getmTitleTextColor());
            jsonString.put(WallpaperThemeInfo.TYPE, wtInfo.getmType());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonString.toString();
    }

}
