package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * The installed applications, asked of the package manager (callers run it off the main thread).
 */
public class InstalledPackageManager {
    private static final InstalledPackageManager sInstance = new InstalledPackageManager();

    public static InstalledPackageManager getInstance() {
        return sInstance;
    }

    public List<ApplicationInfo> getInstalledApplicationInfoList(Context context) {
        // Flags 0 asks only for the basic fields; each call queries the package manager again.
        return context.getPackageManager().getInstalledApplications(0);
    }
}
