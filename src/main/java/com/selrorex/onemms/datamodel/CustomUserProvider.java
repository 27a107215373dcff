/*
 * Stores the user's own display name and avatar image, using static file paths and default shared
 * preferences. loadAvatar must run before the other avatar methods, because it fills every static
 * path, Uri and the avatar size; until then the getters return null or 0, and getAvatarTmpFile and
 * both saveAvatar overloads would throw on a null path. A preference flag that reads true when
 * absent marks "no custom avatar yet". While it holds, the theme's default avatar is written to
 * the avatar file. A successful saveAvatar clears it for good.
 */
package com.selrorex.onemms.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.media.MediaCache;
import com.selrorex.onemms.datamodel.media.MediaCacheManager;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.util.FileUtil;
import com.selrorex.onemms.util.UriUtil;
import com.lantavel.common.utilsmodule.BitmapUtils;

import java.io.File;

public abstract class CustomUserProvider {
    
    private static File sAvatarPath = null;
    private static Uri sAvatarUri = null;
    
    private static File sAvatarTmpFilePath = null;
    private static Uri sAvatarTmpFileUri = null;
    
    /**
     * Pixel size of the large contact icon, read once in loadAvatar; it stays 0 before that call.
     */
    private static int mAvatarSize = 0;
    
    private static final String CUSTOM_AVATAR_FILE = ".custom_avatar.png";
    private static final String AVATAR_TMP_FILE = "avatar_tmp.png";
    
    private static final String DEFAULT_USER_NAME = "😄😤😂😎";
    
    private static final String KEY_CUSTOM_USER_NAME = "custom_user_name";
    private static final String KEY_NO_SET_CUSTOM_AVATAR = "no_set_custom_avatar";
    
    private static final String KEY_DATA_CUSTOM_AVATAR = "data_custom_avatar";

    public static void loadAvatar(Context context) {
        // Only the first call sets the paths and checks the default avatar; later calls do
        // nothing, so updateDefaultCustomAvatar is the way to re-check.
        if(sAvatarPath == null) {
            String avatarPath = BugleApplication.DATA_CACHE_PATH + File.separator + CUSTOM_AVATAR_FILE;
            sAvatarPath = new File(avatarPath);
            sAvatarUri = Uri.fromFile(sAvatarPath);
            
            // The temporary avatar file sits at the external storage root, and its Uri comes from
            // UriUtil instead of Uri.fromFile as for the main avatar file.
            String avatarTmpFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + AVATAR_TMP_FILE;
            sAvatarTmpFilePath = new File(avatarTmpFilePath);
            sAvatarTmpFileUri = UriUtil.getUriForResourceFile(avatarTmpFilePath);
            
            Resources r = context.getResources();
            mAvatarSize = r.getDimensionPixelSize(R.dimen.contact_icon_view_large_size);
            
            if(isNoSetCustomAvatar(context)) {
                setDefaultCustomAvatar(context);
            }
        }
    }
    
    /**
     * Rewrites the avatar file from the current theme's default, but only while no custom avatar
     * has been saved. It depends on loadAvatar having set sAvatarPath.
     */
    public static void updateDefaultCustomAvatar(Context context) {
        if(isNoSetCustomAvatar(context)) {
            setDefaultCustomAvatar(context);
        }
    }
    
    public static Uri getAvatarUri() {
        return sAvatarUri;
    }
    
    public static Uri getAvatarTmpFileUri() {
        return sAvatarTmpFileUri;
    }
    
    public static String getAvatarTmpFile() {
        return sAvatarTmpFilePath.getAbsolutePath();
    }
    
    public static int getAvatarSize() {
        return mAvatarSize;
    }
    
    public static boolean saveAvatar(Context context , Bitmap avatar) {
        // Overwrites the avatar file as PNG. Only on success is the flag set to false, so later
        // default-avatar writes no longer replace the user's image.
        boolean ret = BitmapUtils.saveBitmapToFile(avatar, Bitmap.CompressFormat.PNG, sAvatarPath.toString());
        if (ret) {
            markNoSetCustomAvatar(context);
        }
        return ret;
    }
    
    public static boolean saveAvatar(Context context , String path) {
        boolean ret = false;
        // A null or empty path returns false and leaves both the file and the flag untouched.
        if (!TextUtils.isEmpty(path)) {
            File srcFile = new File(path);
            ret = FileUtil.copyFile(srcFile, sAvatarPath);
            if (ret) {
                markNoSetCustomAvatar(context);
            }
        }
        return ret;
    }
    
    public static String getUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_CUSTOM_USER_NAME, DEFAULT_USER_NAME);
    }
    
    public static boolean isDefaultUserName(Context context) {
        return DEFAULT_USER_NAME.equals(getUserName(context));
    }
    
    public static void saveUserName(Context context , String name) {
        // A null or empty name is ignored, so the previous name, or the emoji default, stays in
        // place.
        if (!TextUtils.isEmpty(name)) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            pref.edit().putString(KEY_CUSTOM_USER_NAME, name).commit();
        }
    }
    
    public static void updateAvatarCache() {
        // Cache id 2 holds the avatar images
        MediaCache<?> avatarCache = MediaCacheManager.get().getOrCreateMediaCacheById(2);
        // Drops the avatar media cache as a whole; call this after saving so that images cached
        // from the old file are not reused.
        avatarCache.destroy();
    }
    
    private static void setDefaultCustomAvatar(Context ctx) {
        Drawable defaultDrawable = ThemeManager.get().getDrawable("onemmstheme_default_custom_avatar");
        // If the theme has no such drawable or it is not bitmap-backed, the existing file is kept.
        // The save result is ignored and the flag is not changed.
        if(defaultDrawable != null && defaultDrawable instanceof BitmapDrawable) {
            Bitmap avatar = ((BitmapDrawable)defaultDrawable).getBitmap();
            BitmapUtils.saveBitmapToFile(avatar, Bitmap.CompressFormat.PNG, sAvatarPath.toString());
        }
    }
    
    private static boolean isNoSetCustomAvatar(Context ctx)
    {
        // A missing key reads as true, so a fresh install counts as having no custom avatar.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_NO_SET_CUSTOM_AVATAR, true);
    }
    
    
    private static void markNoSetCustomAvatar(Context ctx) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        pref.edit().putBoolean(KEY_NO_SET_CUSTOM_AVATAR, false).commit();
    }
}
