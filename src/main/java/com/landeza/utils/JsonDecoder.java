/*
 * Pulls values out of JSON shaped like a Giphy search response, where each entry of "data" has
 * images.<type>.url, and out of a category list, where each entry of "data" has a "title". Parse
 * errors are swallowed: the URL methods return whatever they collected before the failure, and the
 * category method returns null.
 */
package com.landeza.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecoder {
	private static final String GIPHY_DATA = "data";
    private static final String GIPHY_IMAGE = "images";
    private static final String GIPHY_IMAGE_TYPE_SMALL = "fixed_width_small";
    private static final String GIPHY_IMAGE_TYPE_ORIGINAL = "original";
    private static final String GIPHY_IMAGE_URL = "url";

    private static final String CATEGORIES_DATA = "data";
    private static final String CATEGORIES_TITLE = "title";

    /**
     * Walks data[i].images.original.url. Any missing key or wrong type ends the loop silently, so
     * if the third entry lacks "original", the first two URLs are returned; the result is never
     * null.
     */
    public static ArrayList<String> getSearchUrlListOriginal(JSONObject json) {
        ArrayList<String> resultUrlList = new ArrayList<String>();
        try {
            JSONArray data = json.getJSONArray(GIPHY_DATA);
            String url;
            for (int i = 0; i < data.length(); i++) {
                url = ((JSONObject) ((JSONObject) ((JSONObject) data.get(i)).get(GIPHY_IMAGE)).get(GIPHY_IMAGE_TYPE_ORIGINAL)).getString(GIPHY_IMAGE_URL);
                resultUrlList.add(url);
            }
        } catch (Exception ex) {
        }
        return resultUrlList;
    }

    /**
     * Same walk using the fixed_width_small rendition; the category grid uses these smaller URLs
     * for its previews.
     */
    public static ArrayList<String> getSearchUrlListLow(JSONObject json) {
        ArrayList<String> resultUrlList = new ArrayList<String>();
        try {
            JSONArray data = json.getJSONArray(GIPHY_DATA);
            String url;
            for (int i = 0; i < data.length(); i++) {
                url = ((JSONObject) ((JSONObject) ((JSONObject) data.get(i)).get(GIPHY_IMAGE)).get(GIPHY_IMAGE_TYPE_SMALL)).getString(GIPHY_IMAGE_URL);
                resultUrlList.add(url);
            }
        } catch (Exception ex) {
        }
        return resultUrlList;
    }

    /**
     * Returns null rather than a partial array if "data" is missing or any entry lacks a title,
     * because the catch resets the result. An empty "data" array gives a zero-length array.
     */
    public static String[] getCategoriesArray(JSONObject json) {
        String[] resultCategoriesArray = null;
        try {
            JSONArray data = json.getJSONArray(CATEGORIES_DATA);
            resultCategoriesArray = new String[data.length()];
            String title = null;
            for (int i = 0; i < data.length(); i++) {
                title = ((JSONObject) data.get(i)).getString(CATEGORIES_TITLE);
                resultCategoriesArray[i] = title;
            }
        } catch (Exception ex) {
            resultCategoriesArray = null;
        }
        return resultCategoriesArray;
    }
}
