/*
 * Builds sticker page data from JSON category descriptions, which come either from this app's
 * assets or from another installed package, and keeps a recent-stickers list in a private JSON
 * file. The loaders read asset text through readJsonFileFromAssetsWithoutNegation, take the
 * "sticker" array, and turn each entry into a StickerPagerData. Each entry holds a name, an
 * imageType, two icon names and a "data" array of one-key objects whose key is the image name.
 * saveRecentJsonFile and getStickerRecentList share one file under getFilesDir(). The remaining
 * helpers copy a package's drawable bytes into files in the external cache, or into a base64 data
 * Uri.
 */
package com.landeza.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.landeza.data.StickerItemData;
import com.landeza.sticker.StickerPagerData;
import com.landeza.sticker.StickerViewData;

import huiteng.gif.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only static methods; nothing is held between calls except the recent file and the cache files
 * written to disk.
 */
public class StickerUtils {
    /**
     * Suffix added to each prefix given to the String[] loader, so the prefix "emoji_" opens the
     * asset "emoji_sticker_data.json".
     */
    private static final String JSON_FILE_POSTFIX = "sticker_data.json";
    private static final String JSON_KEY_DATAS = "sticker";
    private static final String JSON_KEY_ICON = "icon";
    private static final String JSON_KEY_DATA = "data";
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_IMAGE_TYPE = "imageType";
    /**
     * Name of a string resource in a sticker package; its value is the asset file name of that
     * package's JSON.
     */
    private static final String JSON_STRING = "sticker_json_data";

    /**
     * Keys for the recent file, laid out as
     * {"list":[{"uri":imgName,"pkg":pkgName,"imageType":type}]}; readRecentJsonFile reads the same
     * keys back.
     */
    private static final String KEY_LIST = "list";
    private static final String KEY_URI = "uri";
    private static final String KEY_PKG = "pkg";
    private static final String KEY_TYPE = "imageType";
    private static final String RECENT_FILE_NAME = "StickerRecently";
    public static final String RECENT_TITLE = "Recent";

    private static final String STICKER_TEMPORARY_PATH = "temporary";

    /**
     * The recent file is app-private internal storage, so it needs no storage-state check, unlike
     * the cache copies below.
     */
    private static String getRecentFilePath(Context context) {
        return context.getFilesDir() + File.separator + RECENT_FILE_NAME;
    }
    /**
     * Rewrites the whole recent file from the list on each call, so the file always mirrors the
     * last list saved. A null list leaves the file untouched, while an empty list writes
     * {"list":[]}.
     */
    public static void saveRecentJsonFile(Context context, ArrayList<StickerViewData> recentDataList) {
        String jsonFilePath = getRecentFilePath(context);
        if(jsonFilePath == null || recentDataList == null) return;
        JSONObject jsonObject = new JSONObject();
        JSONArray list = new JSONArray();

        File jsonFile = new File(jsonFilePath);
        FileOutputStream outputStream = null;
        try {
            // Items are written in list order, and readRecentJsonFile rebuilds them in that same
            // order.
            for(int i=0; i<recentDataList.size(); i++) {
                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put(KEY_URI, recentDataList.get(i).mImgName);
                jsonObjectItem.put(KEY_PKG, recentDataList.get(i).mPkgName);
                jsonObjectItem.put(KEY_TYPE, recentDataList.get(i).mImageType);
                list.put(jsonObjectItem);
            }

            jsonObject.put(KEY_LIST, list);

            // FileOutputStream truncates any existing file, so old entries do not survive past the
            // new list.
            outputStream = new FileOutputStream(jsonFile);
            outputStream.write(jsonObject.toString().getBytes());
            outputStream.close();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(outputStream != null){
                try{
                    outputStream.close();
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Returns an empty list when no recent file exists yet. If parsing fails partway, the items
     * already added are still returned, because the catch only logs.
     */
    private static ArrayList<StickerViewData> readRecentJsonFile(Context context) {
        ArrayList<StickerViewData> recentDataList = new ArrayList<StickerViewData>();
        String filePath = getRecentFilePath(context);
        File jsonFile = new File(filePath);
        if(!jsonFile.exists()) return recentDataList;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(jsonFile);
            byte[] buff = new byte[1024];
            StringBuilder stringBuilder = new StringBuilder("");
            int hasRead = 0;
            // The file is read in 1024-byte chunks and joined before parsing, because the JSON
            // must be complete before it can be tokenized.
            while ((hasRead = inputStream.read(buff)) > 0) {
                stringBuilder.append(new String(buff, 0, hasRead));
            }

            JSONObject jsonObject = (JSONObject) new JSONTokener(stringBuilder.toString()).nextValue();
            JSONArray dataJSONArray = (JSONArray) jsonObject.get(KEY_LIST);
            for (int i = 0; i < dataJSONArray.length(); i++) {
                JSONObject jsonObjectItem = (JSONObject) dataJSONArray.get(i);
                // The StickerViewData argument order is (pkg, uri, type), while the save order is
                // uri, pkg, type.
                StickerViewData stickerViewData = new StickerViewData(jsonObjectItem.getString(KEY_PKG), jsonObjectItem.getString(KEY_URI), jsonObjectItem.getString(KEY_TYPE));
                recentDataList.add(stickerViewData);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch (Exception e){
                }
            }
        }
        return recentDataList;
    }

    /**
     * Loads the first category from another installed package. The theme package must define the
     * JSON_STRING string resource, whose value names a JSON asset inside that package. Returns
     * null when the package is missing, the resource or asset is absent, the array is empty, or
     * any required key is missing.
     */
    public static StickerPagerData getStickerDataList(Context context, String pkgName){
        Resources res = context.getResources();
        Context themeContext = getPkgContext(context,pkgName);
        // getPkgContext yields null when the package cannot be loaded, for example when it is not
        // installed.
        if(themeContext == null) return null;
        Resources themeRes = themeContext.getResources();
        if(themeRes == null) return null;
        int jsonResourceID = themeRes.getIdentifier(JSON_STRING, "string",
                pkgName);

        // getIdentifier returns 0 for an unknown name, so a package without the string resource is
        // rejected here.
        if(jsonResourceID <= 0) return null;
        String jsonFileName = themeRes.getString(jsonResourceID);

        String stickerJsonDatas = readJsonFileFromAssetsWithoutNegation(themeRes.getAssets(), jsonFileName);
        JSONArray stickerDatas;
        try {
            // readJsonFileFromAssetsWithoutNegation returns null for a missing asset, which makes
            // this constructor throw. The general Exception catch turns that into a null result.
            JSONObject root = new JSONObject(stickerJsonDatas);
            stickerDatas = root.getJSONArray(JSON_KEY_DATAS);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        if(stickerDatas.length() <= 0){
            return null;
        }
        String title;
        Drawable[] icons = new Drawable[2];
        ArrayList<StickerViewData> stickerViewDatas = new ArrayList<StickerViewData>();
        try {
            // Only index 0 of the "sticker" array is used; any further categories in a theme
            // package are ignored.
            JSONObject stickerData = stickerDatas.getJSONObject(0);
            title = stickerData.getString(JSON_KEY_NAME);
            String imageType = stickerData.getString(JSON_KEY_IMAGE_TYPE);
            JSONArray iconArray = stickerData.getJSONArray(JSON_KEY_ICON);
            // The icon array needs at least two names, otherwise getString throws JSONException
            // and the method returns null.
            String iconName1 = iconArray.getString(0);
            String iconName2 = iconArray.getString(1);

            // Icons are looked up first in the theme package. getDrawable resolves names against
            // themeContext's package, so "tab_on" is searched as a drawable of pkgName.
            icons[0] = getDrawable(themeContext, themeRes, iconName1);
            icons[1] = getDrawable(themeContext, themeRes, iconName2);
            // When the theme package lacks an icon name, the same name is tried in this app's own
            // resources, which lets themes reuse the host's icons.
            if(icons[0] == null)
                icons[0] = getDrawable(context, res, iconName1);
            if(icons[1] == null)
                icons[1] = getDrawable(context, res, iconName2);

            JSONArray stickers = stickerData.getJSONArray(JSON_KEY_DATA);
            for (int j = 0; j < stickers.length(); j++) {
                JSONObject sticker = stickers.getJSONObject(j);
                // Each sticker object carries its image name as its first key, and the value is
                // ignored. For {"smile":1}, the name is "smile".
                String imgName = sticker.keys().next();
                // Stickers are tagged with the theme package name, so later image lookups such as
                // getPngFile or getDataUri open that package and not this app.
                StickerViewData stickerViewData = new StickerViewData(pkgName, imgName, imageType);
                stickerViewDatas.add(stickerViewData);
            }

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        // The first constructor argument differs by source: 1 for this app's asset files, 2 for
        // another package, 4 for the recent list.
        StickerPagerData data = new StickerPagerData(2, pkgName);
        data.setStickerPagerData(stickerViewDatas, title, icons);
        return data;
    }

    /**
     * Always returns a page, even when no recent file exists, because readRecentJsonFile then
     * yields an empty list. Its icons come from this app's drawables, and it is tagged with this
     * app's package name.
     */
    public static StickerPagerData getStickerRecentList(Context context){
        ArrayList<StickerViewData> recentDataList = readRecentJsonFile(context);
        Resources res = context.getResources();
        Drawable[] icon = new Drawable[2];
        icon[0] = res.getDrawable(R.drawable.recent_icon_default);
        icon[1] = res.getDrawable(R.drawable.recent_icon_pressed);

        StickerPagerData recentlyData = new StickerPagerData(4, context.getPackageName());
        recentlyData.setStickerPagerData(recentDataList, RECENT_TITLE, icon);
        return recentlyData;
    }

    /**
     * Loads every category from several asset files in this app, one file per prefix. A file that
     * fails to read or parse is skipped, and so is a single category with a JSON error; the rest
     * are still returned. The result is never null, but it may be empty.
     */
    public static ArrayList<StickerPagerData> getStickerDataListFromLocalFile(Context context, String[] stickerPrefixList){
        Resources res = context.getResources();
        ArrayList<StickerPagerData> stickerDataList = new ArrayList<StickerPagerData>();
        for(int i=0; i<stickerPrefixList.length; i++) {
            String stickerJsonDatas = readJsonFileFromAssetsWithoutNegation(res.getAssets(), stickerPrefixList[i]+JSON_FILE_POSTFIX);
            JSONArray stickerDatas;
            try {
                JSONObject root = new JSONObject(stickerJsonDatas);
                stickerDatas = root.getJSONArray(JSON_KEY_DATAS);
            }catch (Exception e){
                e.printStackTrace();
                continue;
            }

            for (int j = 0; j < stickerDatas.length(); j++) {
                String title;
                Drawable[] icons = new Drawable[2];
                ArrayList<StickerViewData> stickerViewDatas = new ArrayList<StickerViewData>();

                try {
                    JSONObject stickerData = stickerDatas.getJSONObject(j);
                    title = stickerData.getString(JSON_KEY_NAME);
                    String imageType = stickerData.getString(JSON_KEY_IMAGE_TYPE);
                    JSONArray iconArray = stickerData.getJSONArray(JSON_KEY_ICON);
                    String iconName1 = iconArray.getString(0);
                    String iconName2 = iconArray.getString(1);

                    // Unlike the theme loader, icons are resolved only against this app's
                    // resources, with no fallback.
                    icons[0] = getDrawable(context, res, iconName1);
                    icons[1] = getDrawable(context, res, iconName2);
                    JSONArray stickers = stickerData.getJSONArray(JSON_KEY_DATA);

                    for (int k = 0; k < stickers.length(); k++) {
                        JSONObject sticker = stickers.getJSONObject(k);
                        String imgName = sticker.keys().next();
                        // Stickers from bundled assets are attributed to this app's package name.
                        StickerViewData stickerViewData = new StickerViewData(context.getPackageName(), imgName, imageType);
                        stickerViewDatas.add(stickerViewData);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    continue;
                }
                StickerPagerData stickerPagerData = new StickerPagerData(1, context.getPackageName());
                stickerPagerData.setStickerPagerData(stickerViewDatas, title, icons);
                stickerDataList.add(stickerPagerData);
            }
        }

        return stickerDataList;
    }

    /**
     * Loads all categories from a single named asset. It returns null when the file is missing or
     * its top level lacks "sticker", unlike the array overload, which returns an empty list in
     * that case. A category with a JSON error is skipped.
     */
    public static ArrayList<StickerPagerData> getStickerDataListFromLocalFile(Context context, String jsonFileName){
        Resources res = context.getResources();
        String stickerJsonDatas = readJsonFileFromAssetsWithoutNegation(res.getAssets(), jsonFileName);
        JSONArray stickerDatas;
        try {
            JSONObject root = new JSONObject(stickerJsonDatas);
            stickerDatas = root.getJSONArray(JSON_KEY_DATAS);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        ArrayList<StickerPagerData> stickerDataList = new ArrayList<StickerPagerData>();

        for(int i=0; i<stickerDatas.length(); i++){
            String title;
            Drawable[] icons = new Drawable[2];
            ArrayList<StickerViewData> stickerViewDatas = new ArrayList<StickerViewData>();
            try {
                JSONObject stickerData = stickerDatas.getJSONObject(i);
                title = stickerData.getString(JSON_KEY_NAME);
                String imageType = stickerData.getString(JSON_KEY_IMAGE_TYPE);
                JSONArray iconArray = stickerData.getJSONArray(JSON_KEY_ICON);
                String iconName1 = iconArray.getString(0);
                String iconName2 = iconArray.getString(1);

                icons[0] = getDrawable(context, res, iconName1);
                icons[1] = getDrawable(context, res, iconName2);

                JSONArray stickers = stickerData.getJSONArray(JSON_KEY_DATA);
                for(int j=0; j<stickers.length(); j++){
                    JSONObject sticker = stickers.getJSONObject(j);
                    String imgName = sticker.keys().next();
                    StickerViewData stickerViewData = new StickerViewData(context.getPackageName(), imgName, imageType);
                    stickerViewDatas.add(stickerViewData);
                }

            }catch (JSONException e){
                e.printStackTrace();
                continue;
            }

            StickerPagerData stickerPagerData = new StickerPagerData(1, context.getPackageName());
            stickerPagerData.setStickerPagerData(stickerViewDatas, title, icons);
            stickerDataList.add(stickerPagerData);
        }

        return stickerDataList;
    }

    /**
     * Copies a drawable's raw bytes from package pkgName into <external
     * cache>/StickerCache/<resName>.png. It returns null, with a toast, when external storage is
     * not mounted or the cache directory is unusable. Errors during the copy are ignored and the
     * same File is still returned, so the file may then be missing or partly written.
     */
    public static File getPngFile(Context context, String pkgName, String resName) {
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File cacheDir = context.getApplicationContext().getExternalCacheDir();
        if(!isSDPresent || cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()
                || null == cacheDir.getAbsolutePath() || null == context || null == pkgName || null == resName) {
            Toast.makeText(context, R.string.git_no_sdcard, android.widget.Toast.LENGTH_SHORT).show();
            return null;
        }
        String imgDirectoryPath = cacheDir.getAbsolutePath() + "/StickerCache";
        File directory = new File(imgDirectoryPath);
        // mkdirs creates the StickerCache directory along with any missing parents the first time
        // a file is cached.
        if (!directory.isDirectory() || !directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, resName + ".png");
        // An existing copy is deleted first, so each call writes fresh bytes; for example, two
        // calls for "smile" leave one smile.png holding the latest copy.
        if(file.exists()){
            file.delete();
        }
        FileOutputStream stream = null;
        InputStream inputStream = null;
        try {
            Context pkgContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            // resNameToResId resolves the name as a drawable of pkgContext's own package. An
            // unknown name gives id 0, and openRawResource then throws, which the empty catch
            // swallows.
            inputStream = pkgContext.getResources().openRawResource(resNameToResId(pkgContext, resName));
            stream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // The copy runs in 1024-byte blocks until read reports no more bytes.
            while ((len = inputStream.read(buf)) > 0) {
                stream.write(buf, 0, len);
            }
        }catch (Exception e){
        }finally {
            if(stream != null) {
                try {
                    stream.close();
                }catch (IOException e) {
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                }catch (IOException e) {
                }
            }
        }
        return file;
    }

    /**
     * Same flow as getPngFile but writes <resName>.gif, so a PNG and a GIF copy of the same name
     * can sit side by side in StickerCache.
     */
    public static File getGifFile(Context context, String pkgName, String resName) {
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File cacheDir = context.getApplicationContext().getExternalCacheDir();
        if(!isSDPresent || cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()
                || null == cacheDir.getAbsolutePath() || null == context || null == pkgName || null == resName) {
            Toast.makeText(context, R.string.git_no_sdcard, android.widget.Toast.LENGTH_SHORT).show();
            return null;
        }
        String imgDirectoryPath = cacheDir.getAbsolutePath() + "/StickerCache";
        File directory = new File(imgDirectoryPath);
        if (!directory.isDirectory() || !directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, resName + ".gif");
        if(file.exists()){
            file.delete();
        }
        FileOutputStream stream = null;
        InputStream inputStream = null;
        try {
            Context pkgContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            inputStream = pkgContext.getResources().openRawResource(resNameToResId(pkgContext, resName));
            stream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                stream.write(buf, 0, len);
            }
        }catch (Exception e){
        }finally {
            if(stream != null) {
                try {
                    stream.close();
                }catch (IOException e) {
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                }catch (IOException e) {
                }
            }
        }
        return file;
    }

    /**
     * Copies a caller-supplied stream into StickerCache/temporary.gif. Every call uses that one
     * fixed name, so each call replaces the file from the previous call. The method closes the
     * given stream in every case once the storage check has passed.
     */
    public static File getGifFile(Context context, InputStream inputStream) {
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File cacheDir = context.getApplicationContext().getExternalCacheDir();
        if(!isSDPresent || cacheDir == null || !cacheDir.exists() || null == context ) {
            // This overload shows a literal message instead of R.string.git_no_sdcard, and it does
            // not check isDirectory.
            Toast.makeText(context, "SD card is not exists", android.widget.Toast.LENGTH_SHORT).show();
            return null;
        }
        String imgDirectoryPath = context.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/StickerCache";
        File directory = new File(imgDirectoryPath);
        if (!directory.isDirectory() || !directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, STICKER_TEMPORARY_PATH+".gif");
        if(file.exists()){
            file.delete();
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                stream.write(buf, 0, len);
            }
        }catch (Exception e){
        }finally {
            if(stream != null) {
                try {
                    stream.close();
                }catch (IOException e) {
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                }catch (IOException e) {
                }
            }
        }
        return file;
    }

    public static Uri getDataUri(Context context, String pkgName, String imageName){
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            Context pkgContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            int resId = pkgContext.getResources().getIdentifier(imageName, "drawable", pkgName);
            inputStream = pkgContext.getResources().openRawResource(resId);

            outputStream = new ByteArrayOutputStream( );
            int len = 0;
            byte[] buffer = new byte[1024];
            // The whole image is buffered in memory before encoding, so the Uri's length grows
            // with the image size, about 4/3 of the byte count plus line breaks.
            while((len = inputStream.read(buffer))!=-1){
                outputStream.write(buffer, 0, len);
            }
            String image64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            String pageData = "data:image/*;base64," + image64;
            Uri uri = Uri.parse(pageData);
            return uri;

        }catch (Exception e){
            return null;
        }finally{
            if(inputStream != null){
                try {
                    inputStream.close();
                }catch (IOException e){
                }
            }
            if(outputStream != null){
                try {
                    outputStream.close();
                }catch (IOException e){
                }
            }
        }

    }

    /**
     * Returns null for null arguments or for a name that cannot be resolved. getIdentifier gives
     * 0, getDrawable then throws, and the catch falls through to the final return.
     */
    public static Drawable getDrawable(Context context, Resources res, String drawableName) {
        try {
            if(res == null || context == null || drawableName == null){
                return null;
            }
            // The package searched is context's own package, so the caller must pair res with the
            // context that owns it, as getStickerDataList does with themeContext and themeRes.
            int resId = res.getIdentifier(drawableName, "drawable", context.getPackageName());
            return res.getDrawable(resId);
        }catch (Exception e){
        }
        return null;
    }

    /**
     * Returns 0 when no drawable of that name exists in context's package; callers pass 0 on, and
     * the later open fails.
     */
    public static int resNameToResId(Context context, String resName){
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * CONTEXT_IGNORE_SECURITY lets another package's resources and assets be read. The method
     * returns null when the package cannot be loaded.
     */
    public static Context getPkgContext(Context context, String pkg){
        Context pkgContext = null;
        try{
            pkgContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
        }catch (Exception e){
        }
        return pkgContext;
    }


    /**
     * Reads a whole asset as UTF-8 text in one read sized by available(). Returns null when the
     * asset cannot be opened or read; every caller then fails in its JSON step.
     */
    public static String readJsonFileFromAssetsWithoutNegation(AssetManager assetManager, String jsonFileName){
        String jsonContent = null;
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(jsonFileName);

            int len = inputStream.available();
            byte[] buffer = new byte[len];
            inputStream.read(buffer, 0, len);
            jsonContent = new String(buffer, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                }catch (Exception e) {
                }
            }
        }

        return jsonContent;
    }

    /**
     * Builds one StickerItemData per sticker in the first category of a theme package, using the
     * same lookup chain and null results as getStickerDataList. Icons are not loaded. Each item is
     * created with a null and four false flags.
     */
    public static ArrayList<StickerItemData> getStickerCategoriesDataList(Context context, String pkgName){
        context.getResources();
        Context themeContext = getPkgContext(context, pkgName);
        if(themeContext == null) return null;
        Resources themeRes = themeContext.getResources();
        if(themeRes == null) return null;
        int jsonResourceID = themeRes.getIdentifier(JSON_STRING, "string", pkgName);
        if(jsonResourceID <= 0) return null;
        String jsonFileName = themeRes.getString(jsonResourceID);

        String stickerJsonDatas = readJsonFileFromAssetsWithoutNegation(themeRes.getAssets(), jsonFileName);
        JSONArray stickerDatas;
        try {
            stickerDatas = new JSONObject(stickerJsonDatas).getJSONArray(JSON_KEY_DATAS);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        if(stickerDatas.length() <= 0){
            return null;
        }
        ArrayList<StickerItemData> list = new ArrayList<StickerItemData>();
        try {
            JSONObject stickerData = stickerDatas.getJSONObject(0);
            // Its result is unused, but getString still throws when "name" is absent, so an entry
            // without a name makes the method return null.
            stickerData.getString(JSON_KEY_NAME);
            String imageType = stickerData.getString(JSON_KEY_IMAGE_TYPE);
            JSONArray stickers = stickerData.getJSONArray(JSON_KEY_DATA);
            for (int j = 0; j < stickers.length(); j++) {
                JSONObject sticker = stickers.getJSONObject(j);
                // As in the other loaders, the image name is the first key of each sticker object.
                String imgName = sticker.keys().next();
                StickerItemData stickerItemData = new StickerItemData(pkgName, imgName, imageType, null,
                        false, false, false, false);
                list.add(stickerItemData);
            }
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        return list;
    }

}
