package com.android.ex.chips;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Small replacement for the recipient entry of AOSP's chips library (not served by a registry):
 * one destination (phone number) of a contact, with only the members this app calls.
 */
public class RecipientEntry {
    private final String mDisplayName;
    private final String mDestination;
    private final int mDestinationType;
    private final String mDestinationLabel;
    private final long mContactId;
    private final String mLookupKey;
    private final Uri mPhotoThumbnailUri;
    private final boolean mIsFirstLevel;

    public RecipientEntry(String displayName, String destination, int destinationType,
            String destinationLabel, long contactId, String lookupKey,
            Uri photoThumbnailUri, boolean isFirstLevel) {
        mDisplayName = displayName;
        mDestination = destination;
        mDestinationType = destinationType;
        mDestinationLabel = destinationLabel;
        mContactId = contactId;
        mLookupKey = lookupKey;
        mPhotoThumbnailUri = photoThumbnailUri;
        mIsFirstLevel = isFirstLevel;
    }

    /** An entry can be sent to when it has a destination. */
    public boolean isValid() {
        return !TextUtils.isEmpty(mDestination);
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDestination() {
        return mDestination;
    }

    public int getDestinationType() {
        return mDestinationType;
    }

    public String getDestinationLabel() {
        return mDestinationLabel;
    }

    public long getContactId() {
        return mContactId;
    }

    public String getLookupKey() {
        return mLookupKey;
    }

    public Uri getPhotoThumbnailUri() {
        return mPhotoThumbnailUri;
    }

    /** True for the first destination of a contact, which shows the contact's name and photo. */
    public boolean isFirstLevel() {
        return mIsFirstLevel;
    }
}
