/*
 * Builds the pages of an emoji picker from an emoji JSON asset, read from another package's assets
 * or from this context's own assets, and keeps a list of recently used emojis in a JSON file in
 * the app's files directory. Each page builder reads the top-level "datas" array, puts a recent
 * page loaded by readRecentJsonFile first, then clears and refills the shared static
 * EMOJI_PAGER_ITEM_ICON_NAME while it turns each data object into EmojiViewData through
 * setSkinToViewData. The map builders walk the same structure to map each coding back to its image
 * name, adding skin variants through setSkinToMap. saveRecentJsonFile writes the format that
 * readRecentJsonFile reads, and clearRecentJsonFile removes that file.
 */
package com.lantavel.common.hev.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.skin.ImageSkinPopup;
import com.lantavel.common.hev.utils.ResUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no instance state; all members are static, and the only shared mutable state is
 * EMOJI_PAGER_ITEM_ICON_NAME.
 */
public class EmojiDataFactory {
    /**
     * Only checkJsonFileExistInAssetsRootDirectory uses this constant; the builders that read
     * another package's assets pass the same name as a literal.
     */
    private static final String JSON_FILE       = "hevdata_emoji.json";

    /**
     * Each of the four page builders clears this list and refills it with one {normal, pressed}
     * icon-name pair per theme page, in JSON order. It holds no pair for the recent page, so pair
     * i goes with page i + 1 of the returned list.
     */
    public static final ArrayList<String[]> EMOJI_PAGER_ITEM_ICON_NAME = new ArrayList<String[]>();
    /**
     * Keys of the emoji asset: "datas" is the page array, each page has "name", a two-element
     * "icon" array and a "data" array of objects that map image name to coding.
     */
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_ICON = "icon";
    private static final String JSON_KEY_DATA = "data";
    private static final String JSON_KEY_DATAS = "datas";

    /**
     * Keys of the recent file, whose shape is {"list":[{"uri":..., "code":..., "skins":{imageName:
     * coding}}]}.
     */
    private static final String KEY_LIST = "list";
    private static final String KEY_CODE = "code";
    private static final String KEY_URI = "uri";
    private static final String KEY_SKINS = "skins";
    
    /**
     * These recent-page icon names are always looked up in this context's resources, never in the
     * host package's.
     */
    private static final String RECENT_ICON_NORMAL = "hev_white_most_recently_used_icon_default";
    private static final String RECENT_ICON_PRESSED = "hev_white_most_recently_used_icon_pressed";
    
    /**
     * Returns an empty list when the file is missing or cannot be read. If an entry fails partway
     * through the loop, the entries already parsed are returned.
     */
    public static ArrayList<EmojiViewData> readRecentJsonFile(Context context) {
        FileInputStream inStream = null;
        JSONObject json = null;
        JSONArray datas = null;
        EmojiViewData data = null;
        JSONObject temJson = null;
        ArrayList<EmojiViewData> dataList = new ArrayList<EmojiViewData>();
        int length = 0;

        String filePath = getRecentFilePath(context);
        File file = new File(filePath);
        if(file.exists()) {
            try {
                inStream = new FileInputStream(file);
                byte[] buff = new byte[1024];
                int rt = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads the whole file into memory in 1024-byte chunks before parsing. read
                // returns -1 at end of stream, which ends the loop.
                while((rt = inStream.read(buff)) > 0) {
                    bos.write(buff, 0, rt);
                }
                
                // toString decodes with the platform default charset, which matches the plain
                // getBytes() used by saveRecentJsonFile.
                json = (JSONObject)new JSONTokener(bos.toString()).nextValue();
                datas = (JSONArray)json.get(KEY_LIST);
                // Caps the page at the configured recent count. Example: with a count of 20 and 25
                // stored entries, only the first 20 are read.
                if(EmojiThemeManager.getRecentCount() < datas.length()) {
                    length = EmojiThemeManager.getRecentCount();
                } else {
                    length = datas.length();
                }
                
                for(int i=0; i<length; i++) {
                    temJson = (JSONObject)datas.get(i);
                    data = new EmojiViewData();
                    data.mCoding = temJson.getString(KEY_CODE);
                    data.mImgUri = temJson.getString(KEY_URI);
                    // A missing "skins" object throws and is ignored here, so the entry keeps the
                    // uri and code read above. When the object is present with more than one name,
                    // setSkinToViewData replaces both with its base name and that name's coding.
                    try {
                        setSkinToViewData(temJson.getJSONObject(KEY_SKINS),data);
                    } catch (Exception e) {
                    }
                    dataList.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(inStream != null){
                    try{
                        inStream.close();
                    }catch(Exception e){}
                }
            }
        }
        return dataList;
    }
    
    /**
     * Replaces the whole file with dataList in list order. A null list writes nothing, while an
     * empty list writes {"list":[]}.
     */
    public static void saveRecentJsonFile(Context context, ArrayList<EmojiViewData> dataList) {
        JSONObject json = null;
        JSONArray datas = null;
        JSONObject temJson = null;
        String filePath = getRecentFilePath(context);
        if(filePath == null || dataList == null) {
            return;
        }
        json = new JSONObject();
        datas = new JSONArray();
        File file = new File(filePath);
        FileOutputStream outStream = null;
        try {
            for(int i=0; i<dataList.size(); i++) {
                temJson = new JSONObject();
                temJson.put(KEY_URI, dataList.get(i).mImgUri);
                temJson.put(KEY_CODE, dataList.get(i).mCoding);
                // Each skin variant is stored as image name to coding, so two variants with the
                // same image name collapse into one key.
                if(dataList.get(i).getSkinArray() != null){
                    JSONObject skinJson = new JSONObject();
                    for(EmojiViewData data: dataList.get(i).getSkinArray()) {
                        skinJson.put(data.mImgUri, data.mCoding);
                    }
                    temJson.put(KEY_SKINS, skinJson);
                }
                datas.put(temJson);
            }
            json.put(KEY_LIST, datas);
            outStream = new FileOutputStream(file);
            outStream.write(json.toString().getBytes());
            outStream.close();
        } catch(Exception e) {
            e.printStackTrace();
        } finally{
            if(outStream != null){
                try{
                    outStream.close();
                }catch(Exception e){}
            }
        }
    }
    
    /**
     * Any exception is ignored. Once the file is gone, readRecentJsonFile returns an empty list.
     */
    public static void clearRecentJsonFile(Context context) {
        String filePath = getRecentFilePath(context);
        File file = null;
        try {
            file = new File(filePath);
            file.delete();
        } catch(Exception e) {
            
        }
    }
    
    /**
     * Only the root of this context's assets is listed and compared by exact name. An exception
     * while listing yields false.
     */
    public static boolean checkJsonFileExistInAssetsRootDirectory(Context context) {
        try {
            String fileNameList[] = context.getResources().getAssets().list("");
            for(int i=0; i<fileNameList.length; i++) {
                if(fileNameList[i].equals(JSON_FILE)) {
                    return true;
                }
            }
        }catch(Exception e) {
        }
        return false;
    }
    
    /**
     * Returns null when the package context or its resources cannot be obtained, or when the asset
     * cannot be parsed or has no "datas" array. Otherwise element 0 is always the recent page,
     * followed by one page per theme entry that parsed without a JSONException.
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataList(Context context, String pkgName){
        String data = null;
        JSONObject json = null;
        JSONArray datas = null;
        JSONArray temJsonData = null;
        JSONArray iconName = null;
        String title;
        Resources hostRes;
        Context hostContext;
        
        hostContext = ResUtils.getPkgContext(context, pkgName);
        if(hostContext == null){
            return null;
        }
        
        hostRes = hostContext.getResources();
        if(hostRes == null){
            return null;
        }
        
        Resources res = context.getResources();
        // The emoji JSON comes from the host package's assets, not from this context's.
        data = ResUtils.readJsonFileFromAssets(hostRes.getAssets(), "hevdata_emoji.json");

        // Any exception while parsing or while finding "datas" ends the build with null.
        try {
            json = new JSONObject(data);
            datas = json.getJSONArray(JSON_KEY_DATAS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        ArrayList<EmojiPagerData> dataList = new ArrayList<EmojiPagerData>();
        ArrayList<EmojiViewData> viewList;
        
        // The recent page is built before any theme page and goes first in the list.
        ArrayList<EmojiViewData> recentDataList = readRecentJsonFile(context);
        EmojiPagerData pagerData;
        Drawable iconDraw[] = new Drawable[2];
        iconDraw[0] = ResUtils.getDrawable(context, res, RECENT_ICON_NORMAL);
        iconDraw[1] = ResUtils.getDrawable(context, res, RECENT_ICON_PRESSED);
        pagerData = new EmojiPagerData(recentDataList,res.getString(R.string.hev_recent),iconDraw);
        dataList.add(pagerData);
        
        // The shared list is reset here, so after the call it describes only the pages read by
        // this call.
        EMOJI_PAGER_ITEM_ICON_NAME.clear();
        for(int i=0; i<datas.length(); i++) {
            Drawable icon[] = new Drawable[2];
            viewList = new ArrayList<EmojiViewData>();
            JSONObject temJson;
            try {
                temJson = datas.getJSONObject(i);
                title = temJson.getString(JSON_KEY_NAME);
                iconName = temJson.getJSONArray(JSON_KEY_ICON);
                
                // Each "icon" array needs at least two names; if one is missing, a JSONException
                // skips the whole page.
                String normal = iconName.getString(0);
                String pressed = iconName.getString(1);
                EMOJI_PAGER_ITEM_ICON_NAME.add(new String[]{normal, pressed});
                
                // Icons are looked up in the host package first, then in this context's resources
                // under the same name, and each state falls back on its own.
                icon[0] = ResUtils.getDrawable(hostContext, hostRes, normal);
                icon[1] = ResUtils.getDrawable(hostContext, hostRes, pressed);
                if (icon[0] == null) {
                    icon[0] = ResUtils.getDrawable(context, res, normal);
                }
                if (icon[1] == null) {
                    icon[1] = ResUtils.getDrawable(context, res, pressed);
                }
                
                // A failure on any data object skips the whole page. setSkinToViewData swallows
                // its own errors, so those still add an entry, possibly with fields unset.
                temJsonData = temJson.getJSONArray(JSON_KEY_DATA);
                for (int j = 0; j < temJsonData.length(); j++) {
                    temJson = temJsonData.getJSONObject(j);
                    EmojiViewData viewData = new EmojiViewData();
                    setSkinToViewData(temJson, viewData);
                    viewList.add(viewData);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            // The page is added only after its entire data array has been read without error.
            pagerData = new EmojiPagerData(viewList,title,icon);
            dataList.add(pagerData);
        }
        return dataList;
    }
    
   /**
    * The same build as getEmojiThemeDataList, except the JSON at fileJsonPath is read from this
    * context's assets. Both the JSON and every icon come from this context's resources, with no
    * host package and no fallback.
    */
   public static ArrayList<EmojiPagerData> getEmojiThemeDataListFromLocalFile(Context context, String fileJsonPath){
        String data = null;
        JSONObject json = null;
        JSONArray datas = null;
        JSONArray temJsonData = null;
        JSONArray iconName = null;
        String title;
        
        Resources res = context.getResources();
        data = ResUtils.readJsonFileFromAssets(res.getAssets(), fileJsonPath);

        try {
            json = new JSONObject(data);
            datas = json.getJSONArray(JSON_KEY_DATAS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        ArrayList<EmojiPagerData> dataList = new ArrayList<EmojiPagerData>();
        ArrayList<EmojiViewData> viewList;
        
        ArrayList<EmojiViewData> recentDataList = readRecentJsonFile(context);
        EmojiPagerData pagerData;
        
        Drawable iconDraw[] = new Drawable[2];
        iconDraw[0] = ResUtils.getDrawable(context, res, RECENT_ICON_NORMAL);
        iconDraw[1] = ResUtils.getDrawable(context, res, RECENT_ICON_PRESSED);
        pagerData = new EmojiPagerData(recentDataList,res.getString(R.string.hev_recent),iconDraw);
        dataList.add(pagerData);
        
        EMOJI_PAGER_ITEM_ICON_NAME.clear();
        for(int i=0; i<datas.length(); i++) {
            Drawable icon[] = new Drawable[2];
            viewList = new ArrayList<EmojiViewData>();
            JSONObject temJson;
            try {
                temJson = datas.getJSONObject(i);
                title = temJson.getString(JSON_KEY_NAME);
                iconName = temJson.getJSONArray(JSON_KEY_ICON);
                
                String normal = iconName.getString(0);
                String pressed = iconName.getString(1);
                EMOJI_PAGER_ITEM_ICON_NAME.add(new String[]{normal, pressed});

                icon[0] = ResUtils.getDrawable(context, res, normal);
                icon[1] = ResUtils.getDrawable(context, res, pressed);
                
                temJsonData = temJson.getJSONArray(JSON_KEY_DATA);
                for (int j = 0; j < temJsonData.length(); j++) {
                    temJson = temJsonData.getJSONObject(j);
                    EmojiViewData viewData = new EmojiViewData();
                    setSkinToViewData(temJson, viewData);
                    viewList.add(viewData);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            pagerData = new EmojiPagerData(viewList,title,icon);
            dataList.add(pagerData);
        }
        return dataList;
    }
    
    /**
     * Like getEmojiThemeDataList, but every icon name is first tried with prefixStr prepended.
     * Example: with prefix "p_" and icon name "face", "p_face" is looked up before "face".
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataListWithPrefix(Context context, String pkgName, String prefixStr){
        String data = null;
        JSONObject json = null;
        JSONArray datas = null;
        JSONArray temJsonData = null;
        JSONArray iconName = null;
        String title;
        Resources hostRes;
        Context hostContext;
        
        hostContext = ResUtils.getPkgContext(context, pkgName);
        if(hostContext == null){
            return null;
        }
        
        hostRes = hostContext.getResources();
        if(hostRes == null){
            return null;
        }
        
        Resources res = context.getResources();
        data = ResUtils.readJsonFileFromAssets(hostRes.getAssets(), "hevdata_emoji.json");

        try {
            json = new JSONObject(data);
            datas = json.getJSONArray(JSON_KEY_DATAS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        ArrayList<EmojiPagerData> dataList = new ArrayList<EmojiPagerData>();
        ArrayList<EmojiViewData> viewList;
        
        ArrayList<EmojiViewData> recentDataList = readRecentJsonFile(context);
        EmojiPagerData pagerData;
        
        Drawable iconDraw[] = new Drawable[2];
        // The recent icons try the prefixed name in this context's resources and fall back to the
        // plain name there.
        iconDraw[0] = ResUtils.getDrawable(context, res, prefixStr + RECENT_ICON_NORMAL);
        iconDraw[1] = ResUtils.getDrawable(context, res, prefixStr + RECENT_ICON_PRESSED); 
        if(iconDraw[0] == null) {
            iconDraw[0] = ResUtils.getDrawable(context, res, RECENT_ICON_NORMAL);
        }
        if(iconDraw[1] == null) {
            iconDraw[1] = ResUtils.getDrawable(context, res, RECENT_ICON_PRESSED);
        }
        
        pagerData = new EmojiPagerData(recentDataList,res.getString(R.string.hev_recent),iconDraw);
        dataList.add(pagerData);
        
        EMOJI_PAGER_ITEM_ICON_NAME.clear();
        for(int i=0; i<datas.length(); i++) {
            Drawable icon[] = new Drawable[2];
            viewList = new ArrayList<EmojiViewData>();
            JSONObject temJson;
            try {
                temJson = datas.getJSONObject(i);
                title = temJson.getString(JSON_KEY_NAME);
                iconName = temJson.getJSONArray(JSON_KEY_ICON);
                
                // The prefixed names are stored in EMOJI_PAGER_ITEM_ICON_NAME even when a drawable
                // is later found only under the plain name.
                String normal = prefixStr+iconName.getString(0);
                String pressed = prefixStr+iconName.getString(1);
                EMOJI_PAGER_ITEM_ICON_NAME.add(new String[]{normal, pressed});
                
                // The lookup order for each state is: host prefixed, own prefixed, host plain, own
                // plain. The first drawable that is not null wins.
                icon[0] = ResUtils.getDrawable(hostContext, hostRes, normal);
                icon[1] = ResUtils.getDrawable(hostContext, hostRes, pressed);
                if (icon[0] == null) {
                    icon[0] = ResUtils.getDrawable(context, res, normal);
                }
                if (icon[1] == null) {
                    icon[1] = ResUtils.getDrawable(context, res, pressed);
                }
                // Plain names are tried only for a state that no prefixed lookup resolved.
                if (icon[0] == null) {
                    normal = iconName.getString(0);
                    icon[0] = ResUtils.getDrawable(hostContext, hostRes, normal);
                    if (icon[0] == null) {
                        icon[0] = ResUtils.getDrawable(context, res, normal);
                    }
                }
                if (icon[1] == null) {
                    pressed = iconName.getString(1);
                    icon[1] = ResUtils.getDrawable(hostContext, hostRes, pressed);
                    if (icon[1] == null) {
                        icon[1] = ResUtils.getDrawable(context, res, pressed);
                    }
                }
                
                temJsonData = temJson.getJSONArray(JSON_KEY_DATA);
                for (int j = 0; j < temJsonData.length(); j++) {
                    temJson = temJsonData.getJSONObject(j);
                    EmojiViewData viewData = new EmojiViewData();
                    setSkinToViewData(temJson, viewData);
                    viewList.add(viewData);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            pagerData = new EmojiPagerData(viewList,title,icon);
            dataList.add(pagerData);
        }
        return dataList;
    }
    
    /**
     * The prefixed variant of getEmojiThemeDataListFromLocalFile. Each icon is looked up in this
     * context's resources, first with prefixStr and then without it.
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataListFromLocalFileWithPrefix(Context context, String fileJsonPath, String prefixStr){
        String data = null;
        JSONObject json = null;
        JSONArray datas = null;
        JSONArray temJsonData = null;
        JSONArray iconName = null;
        String title;
        
        Resources res = context.getResources();
        data = ResUtils.readJsonFileFromAssets(res.getAssets(), fileJsonPath);

        try {
            json = new JSONObject(data);
            datas = json.getJSONArray(JSON_KEY_DATAS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        ArrayList<EmojiPagerData> dataList = new ArrayList<EmojiPagerData>();
        ArrayList<EmojiViewData> viewList;
        
        ArrayList<EmojiViewData> recentDataList = readRecentJsonFile(context);
        EmojiPagerData pagerData;
        
        Drawable iconDraw[] = new Drawable[2];
        iconDraw[0] = ResUtils.getDrawable(context, res, prefixStr + RECENT_ICON_NORMAL);
        iconDraw[1] = ResUtils.getDrawable(context, res, prefixStr + RECENT_ICON_PRESSED); 
        if(iconDraw[0] == null) {
            iconDraw[0] = ResUtils.getDrawable(context, res, RECENT_ICON_NORMAL);
        }
        if(iconDraw[1] == null) {
            iconDraw[1] = ResUtils.getDrawable(context, res, RECENT_ICON_PRESSED);
        }
        
        pagerData = new EmojiPagerData(recentDataList,res.getString(R.string.hev_recent),iconDraw);
        dataList.add(pagerData);
        
        EMOJI_PAGER_ITEM_ICON_NAME.clear();
        for(int i=0; i<datas.length(); i++) {
            Drawable icon[] = new Drawable[2];
            viewList = new ArrayList<EmojiViewData>();
            JSONObject temJson;
            try {
                temJson = datas.getJSONObject(i);
                title = temJson.getString(JSON_KEY_NAME);
                iconName = temJson.getJSONArray(JSON_KEY_ICON);
                
                String normal = prefixStr+iconName.getString(0);
                String pressed = prefixStr+iconName.getString(1);
                EMOJI_PAGER_ITEM_ICON_NAME.add(new String[]{normal, pressed});
                
                // No host package is involved here, so the fallback uses two lookups instead of
                // four.
                icon[0] = ResUtils.getDrawable(context, res, normal);
                icon[1] = ResUtils.getDrawable(context, res, pressed);
                if (icon[0] == null) {
                    normal = iconName.getString(0);
                    icon[0] = ResUtils.getDrawable(context, res, normal);
                }
                if (icon[1] == null) {
                    pressed = iconName.getString(1);
                    icon[1] = ResUtils.getDrawable(context, res, pressed);
                }
                
                temJsonData = temJson.getJSONArray(JSON_KEY_DATA);
                for (int j = 0; j < temJsonData.length(); j++) {
                    temJson = temJsonData.getJSONObject(j);
                    EmojiViewData viewData = new EmojiViewData();
                    setSkinToViewData(temJson, viewData);
                    viewList.add(viewData);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            pagerData = new EmojiPagerData(viewList,title,icon);
            dataList.add(pagerData);
        }
        return dataList;
    }
    
    
    /**
     * String concatenation always yields a non-null path inside the app's files directory.
     */
    private static String getRecentFilePath(Context context) {
        return context.getFilesDir() + File.separator + "HEVRecentlyEmoji";
    }
    
    /**
     * Builds a reverse lookup from coding to image name over every data object in the host
     * package's asset, skin variants included. It returns null under the same conditions as
     * getEmojiThemeDataList.
     */
    public static HashMap<String,String> getEmojiThemeDataMap(Context context,String pkgName) {
        String data = null;
        JSONObject json = null;
        JSONArray datas = null;
        JSONArray temJsonData = null;
        Resources hostRes;
        Context hostContext;
        HashMap<String,String> imageMap = new HashMap<String,String>();
        
        hostContext = ResUtils.getPkgContext(context, pkgName);
        if(hostContext == null){
            return null;
        }
        
        hostRes = hostContext.getResources();
        if(hostRes == null){
            return null;
        }
        
        data = ResUtils.readJsonFileFromAssets(hostRes.getAssets(), "hevdata_emoji.json");

        try {
            json = new JSONObject(data);
            datas = json.getJSONArray(JSON_KEY_DATAS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // When codings repeat across entries, the later image name overwrites the earlier one.
        for(int i=0; i<datas.length(); i++) {
            JSONObject temJson;
            // Any exception, including an empty data object on which keys().next() throws, is
            // swallowed. The rest of that page is skipped, but pairs already put stay in the map.
            try {
                temJson = datas.getJSONObject(i);
                temJsonData = temJson.getJSONArray(JSON_KEY_DATA);
                for (int j = 0; j < temJsonData.length(); j++) {
                    temJson = temJsonData.getJSONObject(j);
                    // The first key returned by keys() is recorded here; setSkinToMap then adds
                    // the remaining names.
                    String key = (String)temJson.keys().next();
                    String value = temJson.getString(key);
                    imageMap.put(value, key);
                    
                    setSkinToMap(temJson, imageMap);
                }
                
            } catch (Exception e) {
            }
        }
        return imageMap;
    }
    
    
    /**
     * The same reverse map as getEmojiThemeDataMap, built from fileJsonPath in this context's own
     * assets.
     */
    public static HashMap<String,String> getEmojiThemeDataMapFromLocalFile(Context context, String fileJsonPath) {
        String data = null;
        JSONObject json = null;
        JSONArray datas = null;
        JSONArray temJsonData = null;
        HashMap<String,String> imageMap = new HashMap<String,String>();
        
        data = ResUtils.readJsonFileFromAssets(context.getResources().getAssets(), fileJsonPath);

        try {
            json = new JSONObject(data);
            datas = json.getJSONArray(JSON_KEY_DATAS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        for(int i=0; i<datas.length(); i++) {
            JSONObject temJson;
            try {
                temJson = datas.getJSONObject(i);
                temJsonData = temJson.getJSONArray(JSON_KEY_DATA);
                for (int j = 0; j < temJsonData.length(); j++) {
                    temJson = temJsonData.getJSONObject(j);
                    String key = (String)temJson.keys().next();
                    String value = temJson.getString(key);
                    imageMap.put(value, key);
                    
                    setSkinToMap(temJson, imageMap);
                }
                
            } catch (Exception e) {
            }
        }
        return imageMap;
    }
    
    // An entry with several image names holds skin variants; the shortest name is the base emoji.
    private static boolean setSkinToViewData(JSONObject temJson,EmojiViewData viewData){
        // Returns true only when a multi-name object was processed to the end. A single-name
        // object, an empty object or any exception returns false, and on an exception viewData may
        // be left partly set.
        boolean isCheck = false;
        try {
            // An object with exactly one name takes the else branch. An empty object makes
            // keys().next() throw, which leaves viewData unchanged.
            if(1 < temJson.length()){
                EmojiViewData data[] = new EmojiViewData[temJson.length()];
                String skinName;
                String uni;
                String skin0 = "";
                boolean isStandardSkin = true;
                // The variants count as a standard skin set only when the object has exactly as
                // many names as ImageSkinPopup.sSkinUnicode has entries. Only a standard set is
                // attached with setSkin.
                if(temJson.length() != ImageSkinPopup.sSkinUnicode.length){
                    isStandardSkin = false;
                }
                for(int m=0; m<data.length; m++){
                    skinName = temJson.names().getString(m);
                    uni = temJson.getString(skinName);
                    // The empty-string test seeds the search with the first name, and the strict
                    // comparison keeps the earlier name on a tie. Example: among "a_1", "a" and
                    // "a_2", skin0 ends as "a".
                    if(skin0.length() > skinName.length() || skin0.equals("")){
                        skin0 = skinName;
                    }
                    if(isStandardSkin){
                        // Index 0 is skipped because slot 0 is reserved for the base. Each name
                        // goes into the slot of the first sSkinUnicode entry, from index 1, that
                        // it contains; slots that no name matches stay null.
                        for(int k=1; k<ImageSkinPopup.sSkinUnicode.length; k++){
                            if(skinName.contains(ImageSkinPopup.sSkinUnicode[k])){
                                data[k] = new EmojiViewData(skinName, uni);
                                break;
                            }
                        }
                    }
                }
                // Filled last, so it replaces anything a matching name may have put into slot 0.
                data[0] = new EmojiViewData(skin0, temJson.getString(skin0));
                // A non-standard set gets no skin array, but viewData still takes the base name
                // and coding below.
                if(isStandardSkin){
                    viewData.setSkin(data);
                }
            
                // The image name is taken from the base in data[0], and the coding is looked up
                // again by that name. The pair therefore stays consistent with the base entry.
                viewData.mImgUri = data[0].mImgUri;
                viewData.mCoding = temJson.getString(viewData.mImgUri);
                isCheck = true;
            }else{
                // A single-name object sets the name and coding directly and marks the entry with
                // skin status 2.
                viewData.mImgUri = (String)temJson.keys().next();
                viewData.mCoding = temJson.getString(viewData.mImgUri);
                viewData.setSkinStatus(2);
            }
        }
        catch (Exception e) {
        }
        return isCheck;
        
    }
    
    // Maps the coding of every skin variant after the first name to its image name.
    private static void setSkinToMap(JSONObject temJson, HashMap<String,String> imageMap) {
        // The caller has already put the pair for the first key from keys(), so this loop starts
        // at index 1 of names(). A single-name object adds nothing, and an exception stops the
        // loop but keeps the pairs already put.
        try {
            if(1 < temJson.length()){
                String skinName;
                String uni;
                for(int m=1; m<temJson.length(); m++){
                    skinName = temJson.names().getString(m);
                    uni = temJson.getString(skinName);
                    imageMap.put(uni, skinName);
                }
            }
        }
        catch (Exception e) {
        }
    }
}
