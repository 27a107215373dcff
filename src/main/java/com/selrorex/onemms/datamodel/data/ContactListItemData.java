/*
 * Holds the data for one row of a contact picker list, filled either from a contacts cursor row or
 * from a ready-made RecipientEntry with styled search text. Each bind overwrites every field, so
 * one instance can be rebound as views are recycled. The getters prefer the styled search text
 * when it is present, fall back to values formatted from the RecipientEntry, and turn null text
 * into an empty string. Any getter that reads the entry must wait until a bind has run, because
 * the entry is dereferenced directly.
 */
package com.selrorex.onemms.datamodel.data;

import android.database.Cursor;
import android.net.Uri;

import com.android.ex.chips.RecipientEntry;
import com.selrorex.onemms.util.Assert;
import com.selrorex.onemms.util.ContactRecipientEntryUtils;
import com.selrorex.onemms.util.ContactUtil;

public class ContactListItemData {
    private RecipientEntry mRecipientEntry;
    private CharSequence mStyledName;
    private CharSequence mStyledDestination;
    private String mAlphabetHeader;
    private boolean mSingleRecipient;

    public ContactListItemData() {
    }

    /**
     * Reads fixed column positions: 0 contact id, 1 display name, 2 thumbnail URI, 3 destination,
     * 4 destination type, 5 label, 6 lookup key, 7 data id. The cursor must already be positioned
     * on the row to bind.
     */
    public void bind(final Cursor cursor, final String alphabetHeader) {
        final long dataId = cursor
                .getLong(7);
        final long contactId = cursor
                .getLong(0);
        final String lookupKey = cursor
                .getString(6);
        final String displayName = cursor
                .getString(1);
        final String thumbnailUri = cursor
                .getString(2);
        final String destination = cursor
                .getString(3);
        final int destinationType = cursor
                .getInt(4);
        final String destinationLabel = cursor
                .getString(5);

        // Styled text only comes from the RecipientEntry overload, so it is cleared here and
        // cannot leak in from an earlier search-result bind.
        mStyledName = null;
        mStyledDestination = null;
        mAlphabetHeader = alphabetHeader;

        boolean isFirstLevel = true;

        mSingleRecipient = false;

        // Only the first row of each contact is a first-level entry
        if (!cursor.isFirst() && cursor.moveToPrevious()) {
            final long previousContactId = cursor
                    .getLong(0);

            isFirstLevel = !(contactId == previousContactId);
            cursor.moveToNext();
        }

        mRecipientEntry = ContactUtil.createRecipientEntry(displayName,
                40, destination,
                destinationType, destinationLabel, contactId, lookupKey,
                dataId, thumbnailUri, isFirstLevel);
    }

    /**
     * Used for search results: the entry must be valid or the assertion fails. The alphabet header
     * is dropped, and singleRecipient makes getIsFirstLevel return true whatever the entry says.
     */
    public void bind(final RecipientEntry entry,
                     final CharSequence styledName, final CharSequence styledDestination, final boolean singleRecipient) {
        Assert.isTrue(entry.isValid());
        mRecipientEntry = entry;
        mStyledName = styledName;
        mStyledDestination = styledDestination;
        mAlphabetHeader = null;
        mSingleRecipient = singleRecipient;
    }

    public CharSequence getDisplayName() {
        // Prefer to show styled name and destination if they're available (for
        // search results).
        final CharSequence displayName = mStyledName != null ? mStyledName
                : ContactRecipientEntryUtils
                .getDisplayNameForContactList(mRecipientEntry);
        return displayName == null ? "" : displayName;
    }

    public Uri getPhotoThumbnailUri() {
        return mRecipientEntry.getPhotoThumbnailUri() == null ? null
                : mRecipientEntry.getPhotoThumbnailUri();
    }

    /**
     * Gets the destination value to display
     */
    public CharSequence getDestination() {
        final CharSequence d = (mStyledDestination != null ? mStyledDestination
                : (ContactRecipientEntryUtils
                .formatDestination(mRecipientEntry)));
        return d == null ? "" : d;
    }

    public int getDestinationType() {
        return mRecipientEntry.getDestinationType();
    }

    public String getDestinationLabel() {
        return mRecipientEntry.getDestinationLabel();
    }

    public long getContactId() {
        return mRecipientEntry.getContactId();
    }

    public String getLookupKey() {
        return mRecipientEntry.getLookupKey();
    }

    /**
     * True when the entry is the first row of its contact, or when the item was bound as a single
     * recipient.
     */
    public boolean getIsFirstLevel() {
        return mRecipientEntry.isFirstLevel() || mSingleRecipient;
    }

    // whether we should use simplified layout for the contact item in which
    // only a photo and the
    // destination are shown
    public boolean getIsSimpleContactItem() {

        return (ContactRecipientEntryUtils
                .isAvatarAndNumberOnlyContact(mRecipientEntry))
                || ContactRecipientEntryUtils
                .isSendToDestinationContact(mRecipientEntry);
    }

    /**
     * Null after binding from a RecipientEntry.
     */
    public String getAlphabetHeader() {
        return mAlphabetHeader;
    }

    public RecipientEntry getRecipientEntry() {
        return mRecipientEntry;
    }
}
