/*
 * Builds emoji keyboard page data and code-to-name lookup maps, either from a JSON file in a
 * package's assets or from prebuilt string arrays, and keeps a "recent" list as a JSON file in the
 * app's files directory. The list builders first add a recent page read by readRecentJsonFile,
 * then turn each group into an EmojiPagerData with a title, two icons and its EmojiViewData items.
 * setSkinToViewData and setSkinToViewDataFromArray expand entries that have several names into
 * skin-tone variants ordered by ImageSkinPopup.sSkinUnicode. Icons are looked up in the theme
 * package context first and then in the caller's context. The static emojiNum counter is shared by
 * all builders, counts parsed entries for logging, and is set back to zero when a list build
 * completes.
 */
package com.lantavel.common.hev.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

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
 * Holds no instance state; every member is static, and emojiNum is the only mutable field.
 */
public class NewEmojiDataFactory {
    
	
	//emoji数据本地json存储字段
    private static final String KEY_CODE = "code";
    private static final String KEY_URI = "uri";
    private static final String KEY_SKINS = "skins";
    private static final String KEY_LIST = "list";

    //assets目录下的json文件
    /**
     * Json文件名
     */
    private static final String JSON_FILE = "hevdata_emoji.json";

    /**
     * 整组信息JSON字段
     */
    private static final String JSON_KEY_DATAS = "datas";

    /**
     * 单组EmojiData信息JSON字段
     */
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_ICON = "icon";
    private static final String JSON_KEY_DATA = "data";

    /**
     * 最近使用emoji文件存储位置
     */
    private static final String RECENT_FILE_NAME = "HEVRecentlyEmoji";
    //最近使用
    private static final String RECENT_ICON_NORMAL = "hev_white_most_recently_used_icon_default";
    private static final String RECENT_ICON_PRESSED = "hev_white_most_recently_used_icon_pressed";


	/**
	 * Incremented once per name/code entry parsed by the two setSkin methods. It is not reset
	 * between groups, so the per-group log shows a running total for the whole build.
	 */
	private static int emojiNum = 0;

	/**
     * 从本地文件中获取最近使用的emoji信息
     *
     * @param context 上下文
     * @return 最近使用的emoji信息列表
     */
    public static ArrayList<EmojiViewData> readRecentJsonFile(Context context) {
        // Returns an empty list when the file is missing or cannot be parsed; items added before a
        // failure stay in the list.
        ArrayList<EmojiViewData> recentDataList = new ArrayList<EmojiViewData>();
        File file;
        String filePath = getRecentFilePath(context);
        file = new File(filePath);
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] buff = new byte[1024];
                int hasRead = 0;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Collects the whole file into memory before parsing, because the JSON tokener
                // needs the complete text.
                while ((hasRead = fileInputStream.read(buff)) > 0) {
                    bytes.write(buff, 0, hasRead);
                }
                // Decoded whole, so no character is split at a chunk boundary.
                JSONObject jsonObject = (JSONObject) new JSONTokener(
                        bytes.toString()).nextValue();
                // The cast and get throw if "list" is missing or not an array; the outer catch
                // then returns whatever was collected so far.
                JSONArray dataJSONArray = (JSONArray) jsonObject.get(KEY_LIST);

                // Keeps only the first entries, up to the configured recent count: a count of 20
                // with 25 saved items loads items 0 to 19, and 25 with 3 saved loads all 3.
                int recentListLength = EmojiThemeManager.getRecentCount() < dataJSONArray.length() ?
                        EmojiThemeManager.getRecentCount() : dataJSONArray.length();
                for (int i = 0; i < recentListLength; i++) {
                    JSONObject jsonObjectItem = (JSONObject) dataJSONArray.get(i);
                    EmojiViewData emojiViewData = new EmojiViewData();
                    emojiViewData.mCoding = jsonObjectItem.getString(KEY_CODE);
                    emojiViewData.mImgUri = jsonObjectItem.getString(KEY_URI);

                    // When a skins object is present, setSkinToViewData rebuilds the item from it
                    // and overwrites uri and code with the shortest skin name and its code. When
                    // it is absent, getJSONObject throws and the values read above stay.
                    try {
                        setSkinToViewData(jsonObjectItem.getJSONObject(KEY_SKINS), emojiViewData);
                    } catch (Exception e) {
                    }

                    recentDataList.add(emojiViewData);
                }
            } catch (Exception e) {
                // Any failure while reading or parsing stops the loop; the entries already parsed
                // are still returned.
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return recentDataList;
    }

    /**
     * 保存最近使用的emoji到本地文件中
     *
     * @param context 上下文
     * @param recentDataList 最近使用的emoji数据列表
     */
    public static void saveRecentJsonFile(Context context, ArrayList<EmojiViewData> recentDataList) {
        String filePath = getRecentFilePath(context);
        if (filePath == null) {
            return;
        }

        if (null == recentDataList) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray dataJSONArray = new JSONArray();
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            // Writes every item with no cap; the recent-count limit is applied only when
            // readRecentJsonFile loads the file.
            for (int i = 0; i < recentDataList.size(); i++) {
                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.put(KEY_URI, recentDataList.get(i).mImgUri);
                jsonObjectItem.put(KEY_CODE, recentDataList.get(i).mCoding);

                //保存变色的emoji
                if (recentDataList.get(i).getSkinArray() != null) {
                    JSONObject skinObject = new JSONObject();
                    for (EmojiViewData skinData : recentDataList.get(i).getSkinArray()) {
                        skinObject.put(skinData.mImgUri, skinData.mCoding);
                    }
                    jsonObjectItem.put(KEY_SKINS, skinObject);
                }

                dataJSONArray.put(jsonObjectItem);
            }
            jsonObject.put(KEY_LIST, dataJSONArray);
            // Opening without append replaces the previous file contents with the full new list.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(jsonObject.toString().getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the failure paths as well, where the close inside the try was
            // not reached.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 清除最近记录
     *
     * @param context 上下文
     */
    public static void clearRecentJsonFile(Context context) {
        String filePath = getRecentFilePath(context);
        File file;

        try {
            file = new File(filePath);
            // The delete result is ignored; once the file is gone, readRecentJsonFile returns an
            // empty list.
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * 查看Assets目录是否存在hevdata_emoji.json文件
     *
     * @param pkgContext 上下文（可能是主题所在的context）
     * @return 是否存在hevdata_emoji.json文件
     */
    public static boolean checkJsonFileExistInAssetsRootDirectory(Context pkgContext) {
        String[] FileNameList = {};
        try {
            // Lists only the root of the assets, so a file in a subfolder is not found; the name
            // must match exactly, and any exception yields false.
            FileNameList = pkgContext.getResources().getAssets().list("");
            for (int i = 0; i < FileNameList.length; i++) {
                if (FileNameList[i].equals(JSON_FILE)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取全量数据Json
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataList(Context context, String pkgName) {
        // The pkgName variants read assets from that theme package; the LocalFile variants read
        // the named file from the calling context's assets. A null file name falls back to the
        // default JSON file.
        return getEmojiThemeDataListFromJsonFile(context, pkgName, null, null);
    }

    /**
     * 获取全量数据Json（本地json文件）
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataListFromLocalFile(Context context, String jsonFileName) {
        return getEmojiThemeDataListFromJsonFile(context, null, jsonFileName, null);
    }

    /**
     * 获取全量数据Json，带iconPrefix
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataListWithPrefix(Context context, String pkgName, String iconPrefix) {
        return getEmojiThemeDataListFromJsonFile(context, pkgName, null, iconPrefix);
    }

    /**
     * 获取全量数据Json（本地json文件），带iconPrefix
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataListFromLocalFileWithPrefix(Context context, String jsonFileName, String iconPrefix) {
        return getEmojiThemeDataListFromJsonFile(context, null, jsonFileName, iconPrefix);
    }

    /**
     * 从json文件获取emoji所有信息，包括icon、name、code
     *
     * @param context      上下文
     * @param pkgName      包名
     * @param jsonFileName json文件名
     * @param iconPrefix   图标前缀
     * @return 所有信息的list
     */
    private static ArrayList<EmojiPagerData> getEmojiThemeDataListFromJsonFile(Context context, String pkgName, String jsonFileName, String iconPrefix) {
        // A null context returns null, not an empty list.
        if (context == null) {
            return null;
        }

		Context apkContext;

        //获取主题包的上下文
		apkContext=context;
        // context switches to the theme package's context, while apkContext keeps the caller's.
        // When pkgName is empty or equals the caller's package, both are the same context.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.equals(pkgName, context.getPackageName())) {
            context = ResUtils.getPkgContext(context, pkgName);
        }
        
        // If the asset cannot be read or parsed, the method returns null, and no recent page is
        // built either.
        JSONArray emojiDatas = getJsonArray(context,jsonFileName);
        if(null==emojiDatas){
        	return null;
        }

        ArrayList<EmojiPagerData> emojiDataList = new ArrayList<EmojiPagerData>();
        
        //自带的最近使用
        addRecentDataList(context, iconPrefix,apkContext, emojiDataList);

        //遍历其他组信息
        for (int i = 0; i < emojiDatas.length(); i++) {
            String title;
            Drawable[] icons = new Drawable[2];
            ArrayList<EmojiViewData> emojiViewDatas = new ArrayList<EmojiViewData>();
            try {
                JSONObject emojiData = emojiDatas.getJSONObject(i);
                title = emojiData.getString(JSON_KEY_NAME);
                // A JSONException anywhere in a group, including a missing second icon name, skips
                // that whole group; the other groups are still parsed.
                JSONArray ic = emojiData.getJSONArray(JSON_KEY_ICON);

                //获取组icon
                String ic1=ic.getString(0);
                String ic2=ic.getString(1);
                icons[0] = getIconDrwable(context, iconPrefix, ic1);
                icons[1] = getIconDrwable(context, iconPrefix, ic2);
                // Icons missing from the theme package are looked up again in the caller's
                // context.
                if (null == icons[0])
                    icons[0] = getIconDrwable(apkContext, iconPrefix, ic1);
                if (null == icons[1])
                    icons[1] = getIconDrwable(apkContext, iconPrefix, ic2);

                JSONArray emojis = emojiData.getJSONArray(JSON_KEY_DATA);

                //各组内emoji数据
                for (int j = 0; j < emojis.length(); j++) {
                    JSONObject emoji = emojis
                            .getJSONObject(j);

                    EmojiViewData emojiViewData = new EmojiViewData();
                    // Each data object becomes one EmojiViewData, with skin variants when it has
                    // more than one key.
                    setSkinToViewData(emoji, emojiViewData);

                    emojiViewDatas.add(emojiViewData);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            Log.e("old_emoji_num=",""+ emojiNum);
            EmojiPagerData emojiPagerData = new EmojiPagerData(emojiViewDatas, title, icons);
            emojiDataList.add(emojiPagerData);
        }
        // Reset here so the next build starts counting from zero; the early null returns above
        // skip this reset.
        emojiNum = 0;
        return emojiDataList;
    }

    /**
     * 从数组数据获取emoji所有信息，包括icon、name、code
     *
     * @param context      上下文
     * @param pkgName      包名
     * @param iconPrefix   图标前缀
     * @param localEmojiData   图标、名称、内码
     * @return 所有信息的list
     */
    public static ArrayList<EmojiPagerData> getEmojiThemeDataListFromJsonArray(Context context, String pkgName, String iconPrefix, LocalEmojiData localEmojiData) {
    	 // time is used only for the elapsed-time log lines.
    	 long time=System.currentTimeMillis();
        if (context == null) {
            return null;
        }

		Context apkContext;

        //获取主题包的上下文
		apkContext=context;
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.equals(pkgName, context.getPackageName())) {
            context = ResUtils.getPkgContext(context, pkgName);
        }
        
        // A null LocalEmojiData or any null array returns null, the same as a null context.
        if(localEmojiData==null||localEmojiData.getsNames()==null||localEmojiData.getsIcons()==null||localEmojiData.getsEmojiDatas()==null)
        	return null;

        ArrayList<EmojiPagerData> emojiDataList = new ArrayList<EmojiPagerData>();
        
        String[] names=localEmojiData.getsNames();
        String[][] icons=localEmojiData.getsIcons();
        String[][][] emojiDatas=localEmojiData.getsEmojiDatas();
        //判断数组长度是否合理
        if(names.length!=icons.length||icons.length!=emojiDatas.length){
        	emojiNum = 0;
        	Log.e("getEmojiThemeDataList==",String.valueOf(System.currentTimeMillis()-time));
        	return emojiDataList;
        }
        
        
        
        //自带的最近使用
        addRecentDataList(context, iconPrefix,apkContext, emojiDataList);
        Log.e("addRecentDataList==",String.valueOf(System.currentTimeMillis()-time));

        //遍历其他组信息
        for (int i = 0; i < emojiDatas.length; i++) {
            String title;
            Drawable[] iconDrawables = new Drawable[2];
            ArrayList<EmojiViewData> emojiViewDatas = new ArrayList<EmojiViewData>();
            try {
            	
                title=names[i];

                //获取组icon
                String ic1=icons[i][0];
                String ic2=icons[i][1];
                iconDrawables[0] = getIconDrwable(context, iconPrefix, ic1);
                iconDrawables[1] = getIconDrwable(context, iconPrefix, ic2);
                Log.e("getIconDrawable==",String.valueOf(System.currentTimeMillis()-time));
                if (null == iconDrawables[0])
                	iconDrawables[0] = getIconDrwable(apkContext, iconPrefix, ic1);
                if (null == iconDrawables[1])
                	iconDrawables[1] = getIconDrwable(apkContext, iconPrefix, ic2);

                //各组内emoji数据
                String[][] emojiTwoArray = emojiDatas[i];
                for (int j = 0; j < emojiTwoArray.length; j++) {
                	String[] emojiArray = emojiDatas[i][j];

                    EmojiViewData emojiViewData = new EmojiViewData();
                    setSkinToViewDataFromArray(emojiArray, emojiViewData);

                    emojiViewDatas.add(emojiViewData);
                }

            } catch (Exception e) {
                // Catching Exception means an out-of-range icons[i][1] or a malformed entry skips
                // only group i.
                e.printStackTrace();
                continue;
            }
            Log.e("new_emoji_num=",""+ emojiNum);
            EmojiPagerData emojiPagerData = new EmojiPagerData(emojiViewDatas, title, iconDrawables);
            emojiDataList.add(emojiPagerData);
        }
        Log.e("emojiDataList.add==",String.valueOf(System.currentTimeMillis()-time));
        emojiNum = 0;
        Log.e("getEmojiThemeDataList==",String.valueOf(System.currentTimeMillis()-time));
        return emojiDataList;
    }


    /**
     * 自带的最近使用
     */
    private static void addRecentDataList(Context context, String iconPrefix,
    		Context apkContext, ArrayList<EmojiPagerData> emojiDataList) {
        //从本地获取最近使用记录
        ArrayList<EmojiViewData> recentDataList = readRecentJsonFile(apkContext);
        Drawable[] recentIcon = new Drawable[]{
                getIconDrwable(context, iconPrefix, RECENT_ICON_NORMAL),
                getIconDrwable(context, iconPrefix, RECENT_ICON_PRESSED)
        };

        if (null == recentIcon[0])
        	recentIcon[0] = getIconDrwable(apkContext, iconPrefix, RECENT_ICON_NORMAL);
        if (null == recentIcon[1])
        	recentIcon[1] = getIconDrwable(apkContext, iconPrefix, RECENT_ICON_PRESSED);

        // The page title comes from the caller's resources, not from the theme package.
        EmojiPagerData recentlyData = new EmojiPagerData(recentDataList,
        		apkContext.getResources().getString(R.string.hev_recent), recentIcon);
        emojiDataList.add(recentlyData);
    }

    /**
     * 获取最近使用页的emoji对应的本地文件路径
     *
     * @param context 上下文
     * @return 文件路径
     */
    private static String getRecentFilePath(Context context) {
        // Only builds the path; existence is checked by the callers.
        return context.getFilesDir() + File.separator
                + RECENT_FILE_NAME;
    }

    /**
     * 获取emoji主题包的全量数据Map
     *
     * @param context 上下文
     * @param pkgName 主题包的包名
     * @return 主题包中emoji的Map，key为emojicode，value为name
     */
    public static HashMap<String, String> getEmojiThemeDataMap(Context context, String pkgName) {
        return getEmojiThemeDataMapFromJsonFile(context, pkgName, null);
    }

    public static HashMap<String, String> getEmojiThemeDataMapFromLocalFile(Context context, String jsonFileName) {
        return getEmojiThemeDataMapFromJsonFile(context, null, jsonFileName);
    }

    public static HashMap<String, String> getEmojiThemeDataMapFromJsonFile(Context context, String pkgName, String jsonFileName) {
        // A null context yields an empty map, but an unreadable asset yields null, so callers must
        // handle both.
        HashMap<String, String> emojiThemeDataMap = new HashMap<String, String>();
        if (context == null) {
            return emojiThemeDataMap;
        }

        Context apkContext = context;
        // Unlike the list builders, apkContext here becomes the theme package context and is the
        // one whose assets are read.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.equals(pkgName, context.getPackageName())) {
            apkContext = ResUtils.getPkgContext(context, pkgName);
        }

        JSONArray emojiDatas = getJsonArray(apkContext,jsonFileName);
        if (null == emojiDatas) {
            return null;
        }

        // 遍历所有EmojiData组
        for (int i = 0; i < emojiDatas.length(); i++) {
            // 遍历组内emoji
            try {
                JSONArray emojis = emojiDatas.getJSONObject(i)
                        .getJSONArray(JSON_KEY_DATA);
                for (int j = 0; j < emojis.length(); j++) {
                    JSONObject emoji = emojis.getJSONObject(j);
                    // Takes the first key returned by keys(); for objects with several keys,
                    // setSkinToMap then adds the names from names() index 1 onward.
                    String imgName = emoji.keys().next();
                    String coding = emoji.getString(imgName);

                    // Keyed by code, so a code that appears twice keeps the image name of the
                    // later entry.
                    emojiThemeDataMap.put(coding, imgName);

                    setSkinToMap(emoji, emojiThemeDataMap);
                }
            } catch (Exception e) {
                // An exception drops the rest of that group; entries already added from it stay in
                // the map.
                continue;
            }
            
        }

        return emojiThemeDataMap;
    }

    public static HashMap<String, String> getEmojiThemeDataMapFromJsonArray(String[][][] emojiDatas) {
    	 long time=System.currentTimeMillis();
    	HashMap<String, String> emojiThemeDataMap = new HashMap<String, String>();
    	if (null == emojiDatas||emojiDatas.length==0) {
            return emojiThemeDataMap;
        }

    	// 遍历所有EmojiData组
    	for(String[][] emojiTwoArray:emojiDatas){
    		// 遍历组内emoji
    		for (String[] emojiArray:emojiTwoArray) {
    			// Steps through name/code pairs: {"a","1","b","2"} puts "1"→"a" and "2"→"b".
    			for(int i=0;i<emojiArray.length;i++){
    				String imgName = emojiArray[i];
    				i++;
    				String coding = emojiArray[i];
    				emojiThemeDataMap.put(coding, imgName);
    			}

    		}
    	}
    	Log.e("getEmojiThemeDataMap==",String.valueOf(System.currentTimeMillis()-time));
    	return emojiThemeDataMap;
    }

    /**
     * 获取emojiJsonDatas JSON数组
     */
    private static JSONArray getJsonArray(Context context,String jsonFileName) {
        // A null or empty name falls back to the default emoji asset file.
        if (TextUtils.isEmpty(jsonFileName)) {
            jsonFileName = JSON_FILE;
        }
        String emojiJsonDatas = ResUtils.readJsonFileFromAssets(context.getResources().getAssets(), jsonFileName);
        JSONArray emojiDatas = null;
        try {
            // Any exception while building the object, including a missing "datas" key, leaves the
            // result null.
            JSONObject allGroup = new JSONObject(emojiJsonDatas);
            emojiDatas = allGroup.getJSONArray(JSON_KEY_DATAS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emojiDatas;
    }

    /**
     * 获取drawable对象
     *
     * @param iconPrefix   图标前缀
     * @param drawableName 基本drawable name
     * @return drawable对象
     */
    private static Drawable getIconDrwable(Context context, String iconPrefix, String drawableName) {
        if (context == null && TextUtils.isEmpty(drawableName)) {
            return null;
        }

        String iconName;
        // With prefix "dark_" and name "hev_x", the first lookup is for "dark_hev_x".
        if (TextUtils.isEmpty(iconPrefix)) {
            iconName = drawableName;
        } else {
            iconName = iconPrefix + drawableName;
        }

        Drawable icon = ResUtils.getDrawable(context, context.getResources(), iconName);
        // If the prefixed name is not found, the lookup is repeated with the bare name, "hev_x" in
        // the example above.
        if (icon == null && !TextUtils.isEmpty(iconPrefix) && iconName.contains(iconPrefix)) {
            //尝试取未加prefix的图标
            icon = ResUtils.getDrawable(context, context.getResources(), drawableName);
        }
        return icon;
    }
    
    private static boolean setSkinToViewData(JSONObject emoji, EmojiViewData emojiViewData) {
        //解析json
        try {
        	// One key means a plain emoji; several keys mean skin variants of the same emoji.
        	if (1 < emoji.length()) {
        		int skinCount = emoji.length();
        		//添加与原图一致的变色icon
        		EmojiViewData[] emojiSkinDatas = new EmojiViewData[skinCount];
        		//用名称最短的一项作为原始emoji（不一定是原始emoji，肤色最浅的emoji）
        		String imgSkinName0 = "";
        		//判断emoji取值是否正确
        		boolean canSetSkin = true;

        		// Variants are placed in the skin array only when the key count equals the size of
        		// the skin table; otherwise only the base emoji is kept.
        		if (emoji.length() != ImageSkinPopup.sSkinUnicode.length) {
        			canSetSkin = false;
        		}

        		// Finds the shortest name as the base. Because the comparison is strict, when two
        		// names have the same length the first one seen stays.
        		for (int k = 0; k < skinCount; k++) {
        			emojiNum++;
        			String imgSkinName = emoji.names().getString(k);
        			String imgSkinCode = emoji.getString(imgSkinName);
        			//用名称最短的一项作为原始emoji（不一定是原始emoji，肤色最浅的emoji）
        			if (imgSkinName0.length() > imgSkinName.length() || imgSkinName0.equals("")) {
        				imgSkinName0 = imgSkinName;
        			}

        			if (canSetSkin) {
        				//判断添加icon顺序
        				for (int m = 1; m < ImageSkinPopup.sSkinUnicode.length; m++) {
        					if (imgSkinName.contains(ImageSkinPopup.sSkinUnicode[m])) {
        						emojiSkinDatas[m] = new EmojiViewData(imgSkinName, imgSkinCode);
        						break;
        					}
        				}
        			}
        		}

        		// The base goes into slot 0 even when it was also placed in a later slot by the
        		// matching loop.
        		emojiSkinDatas[0] = new EmojiViewData(imgSkinName0, emoji.getString(imgSkinName0));

        		if (canSetSkin) {
        			// The skin array is attached only when the counts matched; otherwise the item
        			// shows only the base emoji.
        			emojiViewData.setSkin(emojiSkinDatas);
        		}

        		// Takes the base emoji from the local array, so it is set whether or not the skin
        		// array was set above.
        		emojiViewData.mImgUri = emojiSkinDatas[0].mImgUri;
        		emojiViewData.mCoding = emoji.getString(emojiViewData.mImgUri);
        		return true;
        	} else {
        		emojiNum++;
        		emojiViewData.mImgUri = (String) emoji.keys().next();
        		emojiViewData.mCoding = emoji.getString(emojiViewData.mImgUri);
        		// Single-name items get skin status 2 and no skin array.
        		emojiViewData.setSkinStatus(2);
        		return false;
        	}
        }catch(Exception e){
        }
        // After an exception the method returns false, and the fields set before the failure stay
        // set.
        return false;
    }
    
    private static boolean setSkinToViewDataFromArray(String[] emoji, EmojiViewData emojiViewData) {
        //解析数组（名称与内码交替排列）
        try {
        	// More than two elements means at least two name/code pairs, so the emoji has skin
        	// variants.
        	if (2 < emoji.length) {
        		int skinCount = emoji.length;
        		//添加与原图一致的变色icon
        		EmojiViewData[] emojiSkinDatas = new EmojiViewData[skinCount / 2];
        		//用名称最短的一项作为原始emoji（不一定是原始emoji，肤色最浅的emoji）
        		String imgSkinName0 = "";
        		String imgSkinCode0 = "";
        		//判断emoji取值是否正确
        		boolean canSetSkin = true;

        		// Compares the number of pairs, not the number of array elements, with the size of
        		// the skin table.
        		if (emoji.length/2 != ImageSkinPopup.sSkinUnicode.length) {
        			canSetSkin = false;
        		}

        		// k is advanced a second time inside the body, so each pass consumes one name and
        		// its code.
        		for (int k = 0; k < skinCount; k++) {
        			emojiNum++;
        			String imgSkinName = emoji[k];
        			k++;
        			String imgSkinCode = emoji[k];
        			//用名称最短的一项作为原始emoji（不一定是原始emoji，肤色最浅的emoji）
        			if (imgSkinName0.length() > imgSkinName.length() || imgSkinName0.equals("")) {
        				imgSkinName0 = imgSkinName;
        				imgSkinCode0 = imgSkinCode;
        			}

        			if (canSetSkin) {
        				//判断添加icon顺序
        				for (int m = 1; m < ImageSkinPopup.sSkinUnicode.length; m++) {
        					if (imgSkinName.contains(ImageSkinPopup.sSkinUnicode[m])) {
        						emojiSkinDatas[m] = new EmojiViewData(imgSkinName, imgSkinCode);
        						break;
        					}
        				}
        			}
        		}

        		// The base code is kept alongside the name while scanning, so no second lookup is
        		// needed here.
        		emojiSkinDatas[0] = new EmojiViewData(imgSkinName0, imgSkinCode0);

        		if (canSetSkin) {
        			emojiViewData.setSkin(emojiSkinDatas);
        		}

        		emojiViewData.mImgUri = emojiSkinDatas[0].mImgUri;
        		emojiViewData.mCoding = emojiSkinDatas[0].mCoding;
        		return true;
        	} else {
        		emojiNum++;
        		// A one-pair array supplies the name at index 0 and the code at index 1.
        		emojiViewData.mImgUri = emoji[0];
        		emojiViewData.mCoding = emoji[1];
        		emojiViewData.setSkinStatus(2);
        		return false;
        	}
        }catch(Exception e){
        }
        return false;
    }

    private static void setSkinToMap(JSONObject emoji, HashMap<String, String> emojiThemeDataMap) {
        //解析json
        try {
            if (1 < emoji.length()) {
                int skinCount = emoji.length();
                // Starts at index 1 of names(), adding each remaining name under its code.
                for (int k = 1; k < skinCount; k++) {
                    String imgSkinName = emoji.names().getString(k);
                    String imgSkinCode = emoji.getString(imgSkinName);
                    emojiThemeDataMap.put(imgSkinCode, imgSkinName);
                }
            }
        } catch (Exception ignore) {
        }
    }
}
