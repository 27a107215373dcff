/*
 * Reports whether the device runs API level KitKat or newer.
 */
package com.lantavel.common.hev.utils;

import android.os.Build;

/**
 * 版本信息集合.
 */
public class EmojiBuildUtils {
    public static boolean isMoreThanKITKAT() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
