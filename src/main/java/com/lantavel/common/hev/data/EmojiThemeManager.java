/*
 * Tracks which package supplies the emoji theme and loads that theme's data for display. The
 * chosen package name is kept in a private preferences file. When it equals the default plugin
 * name or is not installed, every loader that reads it falls back to the host application's
 * package. Page lists come from NewEmojiDataFactory, which prefers a LocalEmojiData instance when
 * one is set and the theme is the host. Rendering state is static and shared: either a color-emoji
 * Typeface from the theme's assets, or a code-to-image-name map plus the context and resources the
 * images are read from, which release clears.
 */
package com.lantavel.common.hev.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.lantavel.common.hev.coloremoji.EmojiParser;
import com.lantavel.common.hev.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Emoji主题管理类
 */
public class EmojiThemeManager {

    //主题配置文件名
    private static final String THEME_CONFIG = "hev_theme_config";

    //默认Emoji插件包名
    private static String DEFAULT_EMOJIPLUGIN_PKG = "";

    /**
     * Preference key for the theme package name; the key is absent until saveCurrentTheme stores a
     * non-empty name.
     */
    private static final String KEY_CURRENT_THEME = "current_theme";

    //内置的Emoji的Class
    private static Class<? extends LocalEmojiData> mClassEmojiArrayData;

    //内置的Emoji解析
    private static LocalEmojiData sLocalEmojiData;

    // Sets name of Emoji Font file - reside in assets folder.
    private static final String EMOJI_FONT_NAME = "ColorEmojiFont.ttf";

    //获取Emoji数据的方法
    public static int LOAD_EMOJI_FONT_MODE = 0x0;
    /**
     * Mode values compared by loadCurrentEmojiFont; any other value loads nothing.
     */
    public static int LOAD_EMOJI_IMAGE_MODE = 0x1;

    //记录最多显示的历史数量
    private static int RECENT_COUNT = 30;

    //记录当前Emoji主题字体
    private static Typeface sCurrentEmojiFont = null;
    //当前加载到内存的图像Emoji，以Encoding作key，以Emoji图像名作为Value
    private static HashMap<String, String> sCurrentEmojiHashMap = null;
    //记录当前图像Emoji资源所在的包的Context
    private static Context sImgResContext;
    //记录当前图像Emoji资源所在的包的Resource
    private static Resources sImgRes;

    //主题索引
    public static final int THEME_NULL = 0;
    public static final int THEME_BLACK = 1;
    public static final int THEME_WHITE = 2;

    /**
     * 设置内置Emoji
     */
    public static void setmClassEmojiArrayData(Class<? extends LocalEmojiData> v, final long time) {
        // Logs the milliseconds elapsed since the caller-supplied start time, before and after
        // storing the class.
        Log.e("onemms_time:setEmoji_s", "" + (System.currentTimeMillis() - time));
        mClassEmojiArrayData = v;
        Log.e("onemms_time:setEmoji_e", "" + (System.currentTimeMillis() - time));
    }

    public static void setEmojiArrayData(LocalEmojiData v) {
        sLocalEmojiData = v;
    }

    /**
     * 使用一个新的线程去初始化Emoji数据
     */
    public static void newThreadToSetEmojiArrayData(final long time) {
        // Does nothing until setmClassEmojiArrayData has stored a class. The instance is built
        // with the no-argument constructor on a new thread, so sLocalEmojiData keeps its old value
        // until that finishes, and loaders called earlier take the package or file paths. On a
        // reflection failure it stays unchanged and the success line is still logged.
        if (mClassEmojiArrayData != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("onemms_time:newTh_s", "" + (System.currentTimeMillis() - time));
                        sLocalEmojiData = mClassEmojiArrayData.newInstance();
                        Log.e("onemms_time:newTh_e", "" + (System.currentTimeMillis() - time));
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    Log.e("onemms_time:", "newThreadToSetEmojiArrayData success");
                }
            }).start();
        }
    }

    /**
     * 设置默认Emoji插件
     */
    public static void setDefaultEmojiPlugin(Context context, String pkg) {
        // Every theme check compares the saved theme against this name to decide whether to fall
        // back to the host package.
        DEFAULT_EMOJIPLUGIN_PKG = pkg;
    }

    /**
     * 获取当前使用的主题
     */
    public static String getCurrentTheme(Context context) {
        // With nothing saved this returns the host package name, so an unset theme looks the same
        // as a saved host theme; checkSharedPreferencesIsExist tells them apart.
        SharedPreferences mPreferences = context.getSharedPreferences(THEME_CONFIG,
                Context.MODE_PRIVATE);
        return mPreferences.getString(KEY_CURRENT_THEME, context.getPackageName());
    }

    public static Typeface getCurrentEmojiFont() {
        return sCurrentEmojiFont;
    }

    /**
     * 保存当前使用的主题
     */
    public static void saveCurrentTheme(Context context, String pkgName) {
        // Null or empty names are ignored; commit writes synchronously before returning.
        if (!TextUtils.isEmpty(pkgName)) {
            SharedPreferences mPreferences = context.getSharedPreferences(THEME_CONFIG,
                    Context.MODE_PRIVATE);
            mPreferences.edit().putString(KEY_CURRENT_THEME, pkgName).commit();
        }
    }

    /**
     * 检查保存的主题配置是否存在
     *
     * @return true存在，false不存在
     */
    public static boolean checkSharedPreferencesIsExist(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(THEME_CONFIG, Context.MODE_PRIVATE);
        // Unlike getCurrentTheme, the null default here separates a missing entry from a saved
        // one.
        String isExist = mPreferences.getString(KEY_CURRENT_THEME, null);
        return isExist != null;
    }

    /**
     * 以ArrayList的形式加载数据，适用于ViewPager数据加载
     */
    public static ArrayList<EmojiPagerData> loadCurrentEmojiData(Context context) {
        String themePkg = getCurrentTheme(context);
        ArrayList<EmojiPagerData> emojiPagerDataList = null;
        // Fallback case: the saved theme is rewritten to the host package so later reads agree,
        // and data comes from sLocalEmojiData if set, otherwise from the host package itself.
        if (TextUtils.equals(DEFAULT_EMOJIPLUGIN_PKG, themePkg) || !ResUtils.isPkgInstalled(context, themePkg)) {
            //这时候保存的包名会为DEFAULT_EMOJIPLUGIN_PKG或未安装
            saveCurrentTheme(context, context.getPackageName());
            emojiPagerDataList = sLocalEmojiData != null ? NewEmojiDataFactory.getEmojiThemeDataListFromJsonArray(context, context.getPackageName(), null, sLocalEmojiData) : NewEmojiDataFactory.getEmojiThemeDataList(context, context.getPackageName());
        } else {

            // If the saved theme is the host, the same preference for sLocalEmojiData holds; any
            // other installed package is read only through getEmojiThemeDataList.
            if (TextUtils.equals(getCurrentTheme(context), context.getPackageName())) {
                emojiPagerDataList = sLocalEmojiData != null ? NewEmojiDataFactory.getEmojiThemeDataListFromJsonArray(context, themePkg, null, sLocalEmojiData) : NewEmojiDataFactory.getEmojiThemeDataList(context, themePkg);
            } else {
                emojiPagerDataList = NewEmojiDataFactory.getEmojiThemeDataList(context, themePkg);
            }
        }

        return emojiPagerDataList;
    }


    /**
     * 从本地.json读取Emoji映射关系
     *
     * @param context
     * @param assetsEmojiFileName .json
     * @return 以ArrayList的形式加载数据，适用于ViewPager数据加载
     */
    public static ArrayList<EmojiPagerData> loadCurrentEmojiData(Context context, String assetsEmojiFileName) {
        // Reads a file from the host's assets; the saved theme is not consulted.
        return NewEmojiDataFactory.getEmojiThemeDataListFromLocalFile(context, assetsEmojiFileName);
    }

    /**
     * 以ArrayList的形式加载数据，适用于ViewPager数据加载
     */
    public static ArrayList<EmojiPagerData> loadCurrentEmojiDataWithPrefix(Context context, String name) {
        String themePkg = getCurrentTheme(context);
        // Unlike loadCurrentEmojiData, the fallback only redirects themePkg and leaves the saved
        // theme unchanged.
        if (TextUtils.equals(DEFAULT_EMOJIPLUGIN_PKG, themePkg) || !ResUtils.isPkgInstalled(context, themePkg)) {
            //这时候保存的包名会为DEFAULT_EMOJIPLUGIN_PKG或未安装
            themePkg = context.getPackageName();
        }

        // sLocalEmojiData is used only when it is set and the saved theme itself is the host. For
        // example, with an uninstalled plugin saved, themePkg becomes the host but the test is
        // false, so host data is read through getEmojiThemeDataListWithPrefix.
        return TextUtils.equals(getCurrentTheme(context), context.getPackageName()) ? sLocalEmojiData != null ? NewEmojiDataFactory.getEmojiThemeDataListFromJsonArray(context, themePkg, name, sLocalEmojiData) : NewEmojiDataFactory.getEmojiThemeDataListWithPrefix(context, themePkg, name) : NewEmojiDataFactory.getEmojiThemeDataListWithPrefix(context, themePkg, name);
    }

    /**
     * 以ArrayList的形式加载数据，适用于ViewPager数据加载(能指定json file)
     *
     * @param context
     * @param assetsEmojiFileName Emoji 指定的.json文件(放在assets根目录下)
     * @param name               Emoji key的前缀名
     * @return 返回以ArrayList的形式加载Emoji数据
     */
    public static ArrayList<EmojiPagerData> loadCurrentEmojiDataWithPrefix(Context context, String assetsEmojiFileName, String name) {
        return NewEmojiDataFactory.getEmojiThemeDataListFromLocalFileWithPrefix(context, assetsEmojiFileName, name);
    }

    /**
     * 加载当前使用Emoji主题到Memory
     */
    public static void loadCurrentEmojiFont(Context context) {
        context = context.getApplicationContext();
        // EmojiParser picks the mode: font mode when isUpSDKVersionBoundary returns true, image
        // mode otherwise.
        if (EmojiParser.get().isUpSDKVersionBoundary()) {
            loadCurrentEmojiFont(context, LOAD_EMOJI_FONT_MODE);
        } else {
            loadCurrentEmojiFont(context, LOAD_EMOJI_IMAGE_MODE);
        }
    }

    public static void loadCurrentEmojiFont(Context context, int mode) {
        context = context.getApplicationContext();
        // Instantiate Typeface.
        if (mode == LOAD_EMOJI_FONT_MODE) {
            if (context == null) {
                sCurrentEmojiFont = null;
                return;
            }

            AssetManager assetManager = null;
            String themePkg = getCurrentTheme(context);
            // The font comes from the host's assets in the fallback case. Otherwise it comes from
            // the theme package's assets, or again from the host's if that package's context
            // cannot be made.
            if (TextUtils.equals(DEFAULT_EMOJIPLUGIN_PKG, themePkg) || !ResUtils.isPkgInstalled(context, themePkg)) {
                //这时候保存的包名会为DEFAULT_EMOJIPLUGIN_PKG或未安装
                assetManager = context.getAssets();
            } else {
                Context fontContext = ResUtils.getPkgContext(context, themePkg);
                if (fontContext != null) {
                    assetManager = fontContext.getAssets();
                } else {
                    assetManager = context.getAssets();
                }
            }
            try {
                // A missing or unreadable font file leaves sCurrentEmojiFont null, which
                // getCurrentEmojiFont then returns.
                sCurrentEmojiFont = Typeface.createFromAsset(assetManager, EMOJI_FONT_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                sCurrentEmojiFont = null;
            }
        } else if (mode == LOAD_EMOJI_IMAGE_MODE) {
            // Image mode with no file name builds the map from local data or from the theme
            // package.
            loadCurrentEmojiHasMap(context, null);
        }
    }

    /**
     * 加载当前使用Emoji主题到Memory
     */
    public static void loadCurrentEmojiFont(Context context, int mode, String assetsEmojiFileName) {
        // Same as the two-argument form, except that image mode passes the asset file name to the
        // map loader; font mode ignores it.
        context = context.getApplicationContext();
        // Instantiate Typeface.
        if (mode == LOAD_EMOJI_FONT_MODE) {
            if (context == null) {
                sCurrentEmojiFont = null;
                return;
            }

            AssetManager assetManager = null;
            String themePkg = getCurrentTheme(context);
            if (TextUtils.equals(DEFAULT_EMOJIPLUGIN_PKG, themePkg) || !ResUtils.isPkgInstalled(context, themePkg)) {
                //这时候保存的包名会为DEFAULT_EMOJIPLUGIN_PKG或未安装
                assetManager = context.getAssets();
            } else {
                Context fontContext = ResUtils.getPkgContext(context, themePkg);
                if (fontContext != null) {
                    assetManager = fontContext.getAssets();
                } else {
                    assetManager = context.getAssets();
                }
            }
            try {
                sCurrentEmojiFont = Typeface.createFromAsset(assetManager, EMOJI_FONT_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                sCurrentEmojiFont = null;
            }
        } else if (mode == LOAD_EMOJI_IMAGE_MODE) {
            loadCurrentEmojiHasMap(context, assetsEmojiFileName);
        }
    }

    /**
     * 初始化Context
     */
    public static void initContext(Context context) {
        // Sets only the image context and resources, not the map; with no map loaded,
        // getEmojiDrawableByCode builds image names from code points and reads them from this
        // package.
        context = context.getApplicationContext();
        String themePkg = getCurrentTheme(context);
        if (TextUtils.equals(DEFAULT_EMOJIPLUGIN_PKG, themePkg) || !ResUtils.isPkgInstalled(context, themePkg)) {
            //这时候保存的包名会为DEFAULT_EMOJIPLUGIN_PKG或未安装
            sImgResContext = context.getApplicationContext();
            sImgRes = sImgResContext.getResources();
        } else {
            sImgResContext = ResUtils.getPkgContext(context, themePkg);
            sImgRes = sImgResContext.getResources();
        }
    }

    /**
     * 加载当前使用Emoji主题到Memory
     */
    private static void loadCurrentEmojiHasMap(Context context, String assetsEmojiFileName) {
        context = context.getApplicationContext();
        // The old map is emptied in place before being replaced, so a reference taken earlier from
        // getHasMap becomes empty.
        if (sCurrentEmojiHashMap != null) {
            sCurrentEmojiHashMap.clear();
        }

        String themePkg = getCurrentTheme(context);
        if (TextUtils.equals(DEFAULT_EMOJIPLUGIN_PKG, themePkg) || !ResUtils.isPkgInstalled(context, themePkg)) {
            //这时候保存的包名会为DEFAULT_EMOJIPLUGIN_PKG或未安装
            sImgResContext = context.getApplicationContext();
            sImgRes = sImgResContext.getResources();
            // Source order in the fallback case: non-empty local emoji data first, then the host
            // package when no file name is given, then the named asset file.
            if (sLocalEmojiData != null && sLocalEmojiData.getsEmojiDatas() != null && sLocalEmojiData.getsEmojiDatas().length > 0) {
                sCurrentEmojiHashMap = NewEmojiDataFactory.getEmojiThemeDataMapFromJsonArray(sLocalEmojiData.getsEmojiDatas());
            } else if (TextUtils.isEmpty(assetsEmojiFileName)) {
                sCurrentEmojiHashMap = NewEmojiDataFactory.getEmojiThemeDataMap(context, context.getPackageName());
            } else {
                sCurrentEmojiHashMap = NewEmojiDataFactory.getEmojiThemeDataMapFromLocalFile(context, assetsEmojiFileName);
            }
        } else {
            // An installed theme package, which may be the host itself: images come from its
            // resources, and local data is used only when the saved theme is the host. Exceptions
            // are caught here, and the map reference is then not replaced.
            try {
                sImgResContext = ResUtils.getPkgContext(context, themePkg);
                sImgRes = sImgResContext.getResources();
                if (TextUtils.equals(getCurrentTheme(context), context.getPackageName())
                        && sLocalEmojiData != null && sLocalEmojiData.getsEmojiDatas() != null && sLocalEmojiData.getsEmojiDatas().length > 0) {
                    sCurrentEmojiHashMap = NewEmojiDataFactory.getEmojiThemeDataMapFromJsonArray(sLocalEmojiData.getsEmojiDatas());
                } else if (TextUtils.isEmpty(assetsEmojiFileName)) {
                    sCurrentEmojiHashMap = NewEmojiDataFactory.getEmojiThemeDataMap(context, themePkg);
                } else {
                    sCurrentEmojiHashMap = NewEmojiDataFactory.getEmojiThemeDataMapFromLocalFile(context, assetsEmojiFileName);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Writes each code point as lowercase hex joined by underscores, stepping by code points so a
     * surrogate pair counts once. For example, U+1F600 gives 1f600, and code points 0x23 then
     * 0x20E3 give 23_20e3; an empty string gives an empty result.
     */
    private static String toCodePointArray(String str) {
        StringBuilder sb = new StringBuilder();
        int charCount = str.length();
        if (charCount > 0) {
            int i = 0;
            do {
                int unicode = str.codePointAt(i);
                if (0 == sb.length()) {
                    sb.append(Integer.toHexString(unicode));
                } else {
                    sb.append("_").append(Integer.toHexString(unicode));
                }
                i = str.offsetByCodePoints(i, 1);
            } while (i < charCount);
        }
        return sb.toString();
    }

    /**
     * 获取Drawable
     */
    public static Drawable getEmojiDrawableByCode(String code) {
        Drawable emojiDrawable = null;
        // With a map loaded, the code is looked up as given, and a null code returns null.
        if (sCurrentEmojiHashMap != null) {
            if (sCurrentEmojiHashMap != null && code != null) {
                String url = sCurrentEmojiHashMap.get(code);
                emojiDrawable = getEmojiDrawableByUrl(url);
            }
        } else {//获取Emoji的编码
            // Without a map, the image name is emoji_u plus the code-point form, for example
            // emoji_u1f600; an empty code returns null.
            code = toCodePointArray(code);
            if (!TextUtils.isEmpty(code)) {
                emojiDrawable = getEmojiDrawableByUrl("emoji_u" + code);
            }
        }

        return emojiDrawable;
    }

    /**
     * base on Image url find Emoji's Drawable.
     */
    public static Drawable getEmojiDrawableByUrl(String url) {
        Drawable drawable = null;
        // Both are set only by initContext or an image-mode load and cleared by release; until
        // then every lookup returns null.
        if (sImgResContext != null && sImgRes != null) {
            drawable = ResUtils.getDrawable(sImgResContext, sImgRes, url);
        }
        return drawable;
    }

    /**
     * 获取Map
     */
    public static HashMap<String, String> getHasMap() {
        // Returns the live map, not a copy; null until an image-mode load sets it.
        return sCurrentEmojiHashMap;
    }

    /**
     * 释放资源
     */
    public static void release() {
        // The map is emptied but kept, so getEmojiDrawableByCode still takes the map branch. With
        // the context cleared, lookups return null until initContext or a reload.
        if (sCurrentEmojiHashMap != null) {
            sCurrentEmojiHashMap.clear();
        }
        sImgResContext = null;
        sImgRes = null;
        sCurrentEmojiFont = null;
    }

    /**
     * 获取最大显示常用的Emoji数量
     */
    public static int getRecentCount() {
        // Stored value, 30 by default; setRecentCount applies no bounds.
        return RECENT_COUNT;
    }

    /**
     * 设置最大显示常用的Emoji数量
     */
    public static void setRecentCount(int count) {
        RECENT_COUNT = count;
    }

    /**
     * 检测静态Emoji Json文件是否存在
     */
    public static boolean checkJsonFileExistInEmojiPkgAssets(Context context){
        context = context.getApplicationContext();
        String themePkg = getCurrentTheme(context);
        boolean result = false;
        // Checks the assets root of the host in the fallback case, otherwise that of the theme
        // package.
        if (TextUtils.equals(DEFAULT_EMOJIPLUGIN_PKG, themePkg) || !ResUtils.isPkgInstalled(context, themePkg)) {
            result = NewEmojiDataFactory.checkJsonFileExistInAssetsRootDirectory(context);
        } else {
            Context themePkgContext = ResUtils.getPkgContext(context, themePkg);
            result = NewEmojiDataFactory.checkJsonFileExistInAssetsRootDirectory(themePkgContext);
        }

        return result;
    }

    /**
     * 向当前Map中添加编码与图像名的映射
     */
    public static void addCurrentEmojiHasMap(String code, String url) {
        // Adds only to a map that an image-mode load has created; null arguments are ignored, and
        // an existing code is overwritten.
        if (sCurrentEmojiHashMap != null && code != null && url != null) {
            sCurrentEmojiHashMap.put(code, url);
        }
    }
}
