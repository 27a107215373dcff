/*
 * Resource helpers. They copy drawables so that state changes stay separate, probe other installed
 * packages through package contexts, look up drawables and android.resource URIs by name, and read
 * asset text files. One reader flips every bit of each byte before decoding. Several helpers
 * swallow exceptions and return null instead of throwing.
 */
package com.lantavel.common.hev.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

/**
 * 资源工具.
 */
public class ResUtils {
    public static Drawable cloneDrawableWithState(Context context, Drawable drawable) {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // mutate gives the copy its own state, so changing its alpha, bounds or tint does not
        // affect the original. A drawable without a constant state is returned as the same
        // instance.
        return constantState != null ? constantState.newDrawable(context.getResources()).mutate() : drawable;
    }

    public static boolean isPkgInstalled(Context selfContext, String pkgName) {
        return null != getPkgContext(selfContext, pkgName);
    }

    public static Context getPkgContext(Context selfContext, String pkgName) {
        Context pkgContext = null;
        try {
            // Any failure, such as a package that is not installed, leaves the result null;
            // isPkgInstalled depends on this.
            pkgContext = selfContext.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception ignored) {
        }
        return pkgContext;
    }

    public static Drawable getDrawable(Context selphContext, Resources resources, String resName) {
        if (null == resources || null == selphContext || null == resName) {
            return null;
        }
        // The name is resolved under the caller's package name but against the given Resources. An
        // unknown name gives id 0, getDrawable then throws, and the method returns null.
        final int resId = resources.getIdentifier(resName, "drawable", selphContext.getPackageName());
        try {
            final Drawable drawable = resources.getDrawable(resId);
            return drawable;
        } catch (Exception e) {
        }
        return null;
    }

    public static Drawable getDrawable(Context selphContext, String resName) {
        if (null == selphContext || null == resName) {
            return null;
        }
        Resources selfResources = selphContext.getResources();
        // Same lookup as the overload above, using the caller's own Resources.
        final int resId = selfResources.getIdentifier(resName, "drawable", selphContext.getPackageName());
        try {
            final Drawable drawable = selfResources.getDrawable(resId);
            return drawable;
        } catch (Exception e) {
        }
        return null;
    }

    public static Uri resourceToUri(Context context, int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resID) + '/' +
                context.getResources().getResourceTypeName(resID) + '/' +
                context.getResources().getResourceEntryName(resID));

    }

    public static Uri resourceToUri(Context context, String resName) {
        // Unlike the int overload, an unknown name gives id 0, and the name lookups below then
        // throw Resources.NotFoundException to the caller.
        final int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resId) + '/' +
                context.getResources().getResourceTypeName(resId) + '/' +
                context.getResources().getResourceEntryName(resId));
    }

    /**
     * Returns 0 when the caller's package has no drawable with that name.
     */
    public static int resNameToResId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    // json file read tools
    public static String readJsonFileFromAssets(AssetManager assets, String fileName) {
        String json = null;
        InputStream is = null;
        try {
            is = assets.open(fileName);

            // The whole file is read into one buffer sized by available().
            byte[] buffer = new byte[is.available()];
            is.read(buffer, 0, buffer.length);
            for (int i = 0; i < buffer.length; i++) {
                // XOR with all ones flips every bit, which turns the stored inverted bytes back
                // into text; 0x5A becomes 0xA5.
                buffer[i] ^= 0xFFFFFFFF; // 文件内容按位取反存储
            }
            json = new String(buffer, "UTF-8");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    // json file read tools
    public static String readJsonFileFromAssetsWithoutNegation(AssetManager assets, String fileName) {
        String json = null;
        InputStream is = null;
        try {
            is = assets.open(fileName);

            byte[] buffer = new byte[is.available()];
            is.read(buffer, 0, buffer.length);
            // The bytes are decoded as UTF-8 unchanged, with no bit flip.
            json = new String(buffer, "UTF-8");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception ignored) {
            }
        }

        return json;
    }

    /**
     * drawable副本，防止共同引用.
     *
     * @param target 目标源
     * @return 拷贝
     */
    public static Drawable copyDrawable(Drawable target) {
        // Unlike cloneDrawableWithState, no Resources are passed and mutate is not called.
        return (null != target ? target.getConstantState().newDrawable() : null);
    }
}
