/*
 * Reads spacing and minimum-size values from GridView and View across Android versions. On Jelly
 * Bean and later each getter calls the public accessor. On older releases it reads the private
 * field by reflection through getFieldObject and falls back to 0 when that yields null. The
 * reflection helpers catch every exception, print the stack trace and return null or do nothing,
 * so callers never see a reflection failure.
 */
package com.selrorex.onemms.util;

import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class CompatUtils {
    private static final String TAG = CompatUtils.class.getSimpleName();

    /**
     * The field is looked up on GridView.class because getDeclaredField searches only the named
     * class, not its superclasses.
     */
    public static int gridview_getVerticalSpacing(GridView view) {
        int verticalSpacing;
        if (OsUtil.isAtLeastJB()) {
            verticalSpacing = view.getVerticalSpacing();
        } else {
            Integer value = (Integer) getFieldObject(GridView.class, view, "mVerticalSpacing");
            verticalSpacing = value == null ? 0 : value;
        }
        return verticalSpacing;
    }

    public static int gridview_getHorizontalSpacing(GridView view) {
        int horizontalSpacing;
        if (OsUtil.isAtLeastJB()) {
            horizontalSpacing = view.getHorizontalSpacing();
        } else {
            Integer value = (Integer) getFieldObject(GridView.class, view, "mHorizontalSpacing");
            horizontalSpacing = value == null ? 0 : value;
        }
        return horizontalSpacing;
    }

    /**
     * Uses View.class for mMinWidth because the lookup must name the declaring class; any subclass
     * instance can still be read through it.
     */
    public static int view_getMinimumWidth(View view) {
        int minimumWidth;
        if (OsUtil.isAtLeastJB()) {
            minimumWidth = view.getMinimumWidth();
        } else {
            Integer value = (Integer) getFieldObject(View.class, view, "mMinWidth");
            minimumWidth = value == null ? 0 : value;
        }
        return minimumWidth;
    }

    public static int view_getMinimumHeight(View view) {
        int minimumHeight;
        if (OsUtil.isAtLeastJB()) {
            minimumHeight = view.getMinimumHeight();
        } else {
            Integer value = (Integer) getFieldObject(View.class, view, "mMinHeight");
            minimumHeight = value == null ? 0 : value;
        }
        return minimumHeight;
    }

    /**
     * Calls a declared, possibly private, method by name. Returns null when any of clazz, object
     * or methodName is null, when lookup or invocation throws, or when the method itself returns
     * null or is void.
     */
    private static Object invokeMethod(Class<?> clazz, Object object, String methodName,
            Class<?>[] parameterTypes, Object... argus) {
        Object res = null;
        if (clazz != null && object != null && methodName != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                res = method.invoke(object, argus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Returns null on a null argument or when the field can't be found or read; an int field comes
     * back boxed as Integer, which the getters cast.
     */
    private static Object getFieldObject(Class<?> clazz, Object object, String filedName) {
        Object res = null;
        if (clazz != null && object != null && filedName != null) {
            try {
                Field field = clazz.getDeclaredField(filedName);
                field.setAccessible(true);
                res = field.get(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Leaves the field unchanged on a null argument or any reflection error, reporting nothing to
     * the caller.
     */
    private static void setFieldObject(Class<?> clazz, Object object, String filedName, Object value) {
        if (clazz != null && object != null && filedName != null) {
            try {
                Field field = clazz.getDeclaredField(filedName);
                field.setAccessible(true);
                field.set(object, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
