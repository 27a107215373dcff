/*
 * Hands out one shared main-Looper Handler, so posted work runs on the UI thread.
 */
package com.selrorex.onemms.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainThreadHandler() {
        return sHandler;
    }
}
