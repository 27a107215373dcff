package com.selrorex.onemms.util;

import android.net.Uri;

import com.android.ex.chips.RecipientEntry;

/**
 * Contacts: the recipient entry of one destination of a contact.
 */
public class ContactUtil {

    /** The entry of a contact's destination; the data row's id and name source are not kept. */
    public static RecipientEntry createRecipientEntry(final String displayName,
            final int displayNameSource, final String destination, final int destinationType,
            final String destinationLabel, final long contactId, final String lookupKey,
            final long dataId, final String thumbnailUri, final boolean isFirstLevel) {
        // A null thumbnail string gives no photo URI and never reaches Uri.parse.
        return new RecipientEntry(displayName, destination, destinationType, destinationLabel,
                contactId, lookupKey, thumbnailUri == null ? null : Uri.parse(thumbnailUri),
                isFirstLevel);
    }
}
