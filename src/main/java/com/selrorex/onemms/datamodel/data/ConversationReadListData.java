/*
 * Holds what one page of a message popup shows about a received message and its conversation,
 * filled from an intent by bind or rebuilt from a Parcel by CREATOR. bind reads each value under
 * its key constant, so a missing string extra becomes null and a missing long becomes 0.
 * writeToParcel and createFromParcel move the same eight fields in the same order, so the two must
 * change together. The getters return the stored values as they are, except the timestamp, which
 * is formatted again on every call.
 */
package com.selrorex.onemms.datamodel.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.selrorex.onemms.util.Dates;

/**
 * One page of a message popup: the received message and its conversation, read from the
 * extras of the intent that opens the popup (the same names as the conversations' columns, so
 * "_id" is the conversation's id).
 */
public class ConversationReadListData implements Parcelable {
    public static final String EXTRA_CONVERSATION_ID = "_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SNIPPET_TEXT = "snippet_text";
    public static final String EXTRA_TIMESTAMP = "sort_timestamp";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_PARTICIPANT_CONTACT_ID = "participant_contact_id";
    public static final String EXTRA_PARTICIPANT_LOOKUP_KEY = "participant_lookup_key";
    public static final String EXTRA_PARTICIPANT_NORMALIZED_DESTINATION =
            "participant_normalized_destination";

    /**
     * Each field is set only by bind or by createFromParcel, so a newly constructed instance holds
     * nulls and zeros until one of them runs.
     */
    private String mConversationId;
    private String mName;
    private String mSnippetText;
    private long mTimestamp;
    private String mIcon;
    private long mParticipantContactId;
    private String mParticipantLookupKey;
    private String mOtherParticipantNormalizedDestination;

    /**
     * Leaves every field null or 0; CREATOR relies on this constructor and then assigns the fields
     * itself, because it has no intent to bind.
     */
    public ConversationReadListData() {
    }

    /**
     * Overwrites all eight fields, so binding a second intent replaces the earlier values rather
     * than merging with them.
     */
    public void bind(final Intent intent) {
        mConversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID);
        mName = intent.getStringExtra(EXTRA_NAME);
        mSnippetText = intent.getStringExtra(EXTRA_SNIPPET_TEXT);
        // A missing timestamp or contact id falls back to 0, so a stored 0 can't be told apart
        // from an absent extra.
        mTimestamp = intent.getLongExtra(EXTRA_TIMESTAMP, 0);
        mIcon = intent.getStringExtra(EXTRA_ICON);
        mParticipantContactId = intent.getLongExtra(EXTRA_PARTICIPANT_CONTACT_ID, 0);
        mParticipantLookupKey = intent.getStringExtra(EXTRA_PARTICIPANT_LOOKUP_KEY);
        mOtherParticipantNormalizedDestination =
                intent.getStringExtra(EXTRA_PARTICIPANT_NORMALIZED_DESTINATION);
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getName() {
        return mName;
    }

    public String getSnippetText() {
        return mSnippetText;
    }

    /**
     * Not cached, so each call formats again; a page bound from an intent without a timestamp
     * formats the value 0.
     */
    public String getFormattedTimestamp() {
        return Dates.getConversationTimeString(mTimestamp).toString();
    }

    /** The avatar's URI as a string, or null. */
    public String getIcon() {
        return mIcon;
    }

    public long getParticipantContactId() {
        return mParticipantContactId;
    }

    public String getParticipantLookupKey() {
        return mParticipantLookupKey;
    }

    public String getOtherParticipantNormalizedDestination() {
        return mOtherParticipantNormalizedDestination;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is id, name, snippet, timestamp, icon, contact id, lookup key,
        // destination; createFromParcel reads in exactly this order, so moving or adding a field
        // in one place only would shift values into the wrong fields.
        dest.writeString(mConversationId);
        dest.writeString(mName);
        dest.writeString(mSnippetText);
        dest.writeLong(mTimestamp);
        dest.writeString(mIcon);
        dest.writeLong(mParticipantContactId);
        dest.writeString(mParticipantLookupKey);
        dest.writeString(mOtherParticipantNormalizedDestination);
    }

    public static final Parcelable.Creator<ConversationReadListData> CREATOR =
            new Parcelable.Creator<ConversationReadListData>() {
                @Override
                public ConversationReadListData createFromParcel(final Parcel in) {
                    final ConversationReadListData data = new ConversationReadListData();
                    data.mConversationId = in.readString();
                    data.mName = in.readString();
                    data.mSnippetText = in.readString();
                    data.mTimestamp = in.readLong();
                    data.mIcon = in.readString();
                    data.mParticipantContactId = in.readLong();
                    data.mParticipantLookupKey = in.readString();
                    data.mOtherParticipantNormalizedDestination = in.readString();
                    return data;
                }

                @Override
                public ConversationReadListData[] newArray(final int size) {
                    // Only allocates the array of nulls that the Parcelable machinery fills in.
                    return new ConversationReadListData[size];
                }
            };
}
