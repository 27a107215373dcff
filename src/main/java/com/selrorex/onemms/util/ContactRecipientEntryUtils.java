package com.selrorex.onemms.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.ex.chips.RecipientEntry;

import java.util.Locale;

/**
 * How a recipient entry shows in a contact list.
 */
public class ContactRecipientEntryUtils {

    public static CharSequence getDisplayNameForContactList(final RecipientEntry entry) {
        return entry.getDisplayName();
    }

    /** The destination as a phone number of the user's country, or as it is. */
    public static CharSequence formatDestination(final RecipientEntry entry) {
        // formatNumber gives null when the number can't be formatted for that country. The raw
        // destination is shown in that case.
        final String formatted = PhoneNumberUtils.formatNumber(entry.getDestination(),
                Locale.getDefault().getCountry());
        return formatted != null ? formatted : entry.getDestination();
    }

    /** A contact with no name of its own: only its photo and number are shown. */
    public static boolean isAvatarAndNumberOnlyContact(final RecipientEntry entry) {
        // Both an empty name and a name equal to the destination count as no name.
        return TextUtils.isEmpty(entry.getDisplayName())
                || TextUtils.equals(entry.getDisplayName(), entry.getDestination());
    }

    /** An entry for a typed destination that is no saved contact. */
    public static boolean isSendToDestinationContact(final RecipientEntry entry) {
        // Any negative contact id marks a typed destination.
        return entry.getContactId() < 0;
    }
}
