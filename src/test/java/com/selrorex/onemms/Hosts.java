package com.selrorex.onemms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

/** What the Robolectric host has to set up that a device has by itself. */
public final class Hosts {
    private Hosts() {
    }

    /** The package as a device has it on the day of its install (Robolectric leaves the time at 0). */
    public static void freshInstall(Context context) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
    }
}
