package com.selrorex.onemms.util;

import android.net.Uri;

import java.io.File;

public final class UriUtil {
    private UriUtil() {
    }

    /** A file URI for a path on the device (e.g. the avatar crop output). */
    public static Uri getUriForResourceFile(final String path) {
        return Uri.fromFile(new File(path));
    }
}
