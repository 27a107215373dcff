package com.lantavel.common.utilsmodule;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    /** Sets a (possibly private) field declared by the class; false when it cannot be set. */
    public static boolean setFieldObject(Class<?> cls, Object target, String fieldName, Object value) {
        try {
            // getDeclaredField finds only fields declared by cls itself, not inherited ones.
            // target may be null for a static field.
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "cannot set " + cls.getSimpleName() + "." + fieldName + ": " + e);
            return false;
        }
    }
}
