package com.lantavel.common.remotemodule.core.utils;

import android.content.ContentResolver;
import android.content.Context;

/**
 * URIs of resources of this app or of an installed package, in the "android.resource" form that
 * ImageLoaderWrapper displays.
 */
public class LocalResUtils {
    /**
     * resType plays no part in this form; the numeric id alone names the resource within pkgName.
     */
    public static String assembleInstalledResUrl(int resId, String resType, String pkgName) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + pkgName + "/" + resId;
    }

    /**
     * context is not used; the resource is named by type and entry name instead of by id.
     */
    public static String assembleInstalledResUrl(Context context, String resName, String resType,
                                                 String pkgName) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + pkgName + "/" + resType + "/" + resName;
    }
}
