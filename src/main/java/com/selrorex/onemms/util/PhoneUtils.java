package com.selrorex.onemms.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.selrorex.onemms.Factory;

/**
 * Telephony facts of the device.
 */
public class PhoneUtils {
    private static PhoneUtils sDefault;
    private final TelephonyManager mTelephonyManager;

    private PhoneUtils(final Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static PhoneUtils getDefault() {
        // The instance is made on the first call, from the application context, and is not
        // synchronized.
        if (sDefault == null) {
            sDefault = new PhoneUtils(Factory.get().getApplicationContext());
        }
        return sDefault;
    }

    /** Whether the device can place voice calls (a dial button makes sense). */
    public boolean isVoiceCapable() {
        // A device without a telephony service counts as not voice capable.
        return mTelephonyManager != null && mTelephonyManager.isVoiceCapable();
    }
}
