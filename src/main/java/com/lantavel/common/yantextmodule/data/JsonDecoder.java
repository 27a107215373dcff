/*
 * Stores a list of strings in a JSON file shaped as {"list":[{"data":"..."},...]}.
 * getRecentFileData reads the file's text, first writing an empty list if the file is absent.
 * getItemDataArray parses such text back into strings, and saveRecentJsonFile overwrites the file
 * from a list. Errors are swallowed throughout: reads fall back to an empty string or an empty
 * list, and a failed write gives no signal to the caller.
 */
package com.lantavel.common.yantextmodule.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonDecoder {
    public static final String KEY_LIST = "list";
    public static final String KEY_DATA = "data";

    /**
     * Turns the file text into its "data" strings in array order. If the text doesn't parse or has
     * no "list" key, the JSONException is caught and the empty array created first stays in place,
     * so an empty string yields an empty list.
     */
    public static ArrayList<String> getItemDataArray(String strjson)    {        //负责校验json文件格式。
        JSONArray dataJSONArray = new JSONArray();
        ArrayList<String> jsonItemDataArray = new ArrayList<String>();
        try {
            JSONTokener jsonParser = new JSONTokener(strjson.toString());
            JSONObject obj = (JSONObject) jsonParser.nextValue();
            dataJSONArray = (JSONArray) obj.get(KEY_LIST);
        } catch (JSONException e) {
        }

        for (int i = 0; i < dataJSONArray.length(); i++) {
            // Entries whose "data" lookup yields null are left out, so the result can be shorter
            // than the stored array.
            if (getJsonItemData(i, dataJSONArray) != null) {
                jsonItemDataArray.add(getJsonItemData(i, dataJSONArray));        //将json文件的数据部分转成string放入list
            }
        }
        return jsonItemDataArray;
    }

    public static String getRecentFileData(String filePath) {
        File jsonFile = new File(filePath);
        String s = "";
        try {
            // A missing file is first written as {"list":[]} so that the read below and later
            // parsing see valid, empty content.
            if (!jsonFile.exists()) {
                jsonFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(jsonFile);
                JSONObject obj = new JSONObject();
                JSONArray list = new JSONArray();

                obj.put("list", list);
                fos.write(obj.toString().getBytes());
                fos.close();
            }

            FileInputStream fis = new FileInputStream(jsonFile);
            int hasRead = 0;
            byte[] buff = new byte[1024];
            ByteArrayOutputStream sd = new ByteArrayOutputStream();
            while ((hasRead = fis.read(buff)) > 0) {
                // Bytes are collected whole and decoded once with the default charset, so a
                // multibyte character is never split across chunks.
                sd.write(buff, 0, hasRead);
            }
            fis.close();
            return sd.toString();
        } catch (Exception e) {
            // Any I/O or JSON failure returns the empty string, which getItemDataArray turns into
            // an empty list.
            return s;
        }
    }

    /**
     * Replaces the whole file, and each string becomes one {"data":...} object in the list's
     * order.
     */
    public static void saveRecentJsonFile(String jsonFilePath, ArrayList<String> recentList) {
        JSONObject obj = new JSONObject();
        JSONArray list = new JSONArray();
        File jsonFile = new File(jsonFilePath);
        try {
            for (int i = 0; i < recentList.size(); i++) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("data", recentList.get(i));
                list.put(itemObj);
            }
            obj.put("list", list);
            FileOutputStream fos = new FileOutputStream(jsonFile);
            fos.write(obj.toString().getBytes());
            fos.close();

            FileInputStream fis = new FileInputStream(jsonFile);
            int hasRead = 0;
            byte[] buff = new byte[1024];
            StringBuilder sd = new StringBuilder("");
            while ((hasRead = fis.read(buff)) > 0) {
                sd.append(new String(buff, 0, hasRead));
            }
            fis.close();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when reading the item's "data" value throws JSONException.
     */
    private static String getJsonItemData(int DataJSONArrayIndex, JSONArray dataJSONArray) {
        String s = null;
        try {
            s = getJsonItem(DataJSONArrayIndex, dataJSONArray).getString("data");
        } catch (JSONException e) {
        }
        return s;
    }


    /**
     * Returns null when the index lookup throws JSONException.
     */
    private static JSONObject getJsonItem(int DataJSONArrayIndex, JSONArray dataJSONArray) {
        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject) dataJSONArray.get(DataJSONArrayIndex);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
