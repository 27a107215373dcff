/*
 * Resolves notification and sending settings for one conversation. Each setting is the
 * conversation's own value unless that value is missing. In that case it falls back to the
 * application preference and, for the numeric LED settings, to a hard-coded default when the
 * preference cannot be parsed. The conversation row is read once in the constructor, so the
 * getters see a snapshot and never query the database again.
 */
package com.selrorex.onemms.datamodel.data;

import android.net.Uri;
import android.text.TextUtils;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseWrapper;
import com.selrorex.onemms.util.BuglePrefs;
import com.selrorex.onemms.util.RingtoneUtil;

public class ConversationConfigPolicy {

    /**
     * May be null; every getter checks for that and then uses only the preference fallbacks.
     */
    private final ConversationListItemData mConvData;
    private final BuglePrefs mPrefs;

    public ConversationConfigPolicy(final String conversationId) {
        final DatabaseWrapper db = DataModel.get().getDatabase();
        mConvData = ConversationListItemData.getExistingConversation(db,
                conversationId);
        mPrefs = BuglePrefs.getApplicationPrefs();
    }

    public Uri getRingUri() {
        // Without a conversation, null is passed so RingtoneUtil picks the ringtone itself.
        return mConvData != null ? RingtoneUtil
                .getNotificationRingtoneUri(mConvData
                        .getNotificationSoundUri()) : RingtoneUtil
                .getNotificationRingtoneUri(null);
    }

    // -9999 means the conversation has no own setting; the app preference applies then
    public boolean getLedSwitch() {
        long result = -9999L;
        if (mConvData != null) {
            result = mConvData.getLedSwitch();
        }
        // Besides the -9999 marker, a stored 1 means on and any other value means off.
        return -9999L == result ? mPrefs
                .getBoolean(R.string.receive_led_switch_pref_key) : result == 1 ? true
                : false;
    }

    public int getLedColor() {
        long result = -9999L;
        if (mConvData != null) {
            result = mConvData.getLedColor();
        }
        int retInt;
        // The preference holds the color as a decimal string, for example "16711680", which parses
        // to 0xFF0000. A missing or non-numeric preference makes parseLong throw, and red
        // (0xFF0000) is used.
        if (-9999L == result) {
            try {
                String resultStr = mPrefs
                        .getString(R.string.receive_led_color_pref_key);
                retInt = (int) Long.parseLong(resultStr);
            } catch (Exception e) {
                retInt = 0xFF0000;
                e.printStackTrace();
            }
        } else {
            // The cast keeps only the low 32 bits of the stored long.
            retInt = (int) result;
        }
        return retInt;
    }

    public long getLedFrequency() {
        long result = -9999L;
        if (mConvData != null) {
            result = mConvData.getLedFrequency();
        }
        // As with the color, the frequency preference is a decimal string, and 1500 is used when
        // it cannot be parsed.
        if (-9999L == result) {
            try {
                String resultStr = mPrefs
                        .getString(R.string.receive_led_frequency_pref_key);
                result = Long.parseLong(resultStr);
            } catch (Exception e) {
                result = 1500L;
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean getSignatureSwitch() {
        long result = -9999L;
        if (mConvData != null) {
            result = mConvData.getSignatureSwitch();
        }
        return -9999L == result ? mPrefs
                .getBoolean(R.string.send_signature_switch_pref_key) : result == 1 ? true
                : false;
    }

    public String getSignatureText() {
        String result = null;
        if (mConvData != null) {
            result = mConvData.getSignatureText();
        }
        // For the text, an empty or null conversation value stands in for the -9999 marker and
        // selects the preference instead.
        if (TextUtils.isEmpty(result)) {
            result = mPrefs.getString(R.string.send_signature_pref_key);
        }
        return result;
    }

    public boolean getPrivacySwitch() {
        long result = -9999L;
        if (mConvData != null) {
            result = mConvData.getPrivacy();
        }
        // Same rule as the other switches: -9999 falls back to the preference, 1 is on, anything
        // else is off.
        return -9999L == result ? mPrefs
                .getBoolean(R.string.receive_privacy_switch_pref_key) : result == 1 ? true
                : false;
    }
}
