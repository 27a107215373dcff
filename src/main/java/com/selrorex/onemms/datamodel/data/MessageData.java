/*
 * Holds one SMS as a value built by three factories, one per status, and carries it between
 * components as a Parcelable. writeToParcel and CREATOR must write and read the same six fields in
 * the same order.
 */
package com.selrorex.onemms.datamodel.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SMS of a conversation: a draft being written, one of ours being sent, or one received.
 */
public class MessageData implements Parcelable {
    /**
     * Status codes; each factory sets exactly one of them.
     */
    public static final int STATUS_DRAFT = 3;
    public static final int STATUS_OUTGOING = 4;
    public static final int STATUS_INCOMING = 100;

    private String mConversationId;
    private String mText;
    /**
     * Zero for drafts; otherwise the timestamp the caller passed.
     */
    private long mReceivedTimestamp;
    private int mStatus;
    private boolean mRead;
    private boolean mSeen;

    private MessageData(final String conversationId, final String text, final long timestamp,
            final int status, final boolean read, final boolean seen) {
        mConversationId = conversationId;
        mText = text;
        mReceivedTimestamp = timestamp;
        mStatus = status;
        mRead = read;
        mSeen = seen;
    }

    public static MessageData createDraftSmsMessage(final String conversationId, final String text) {
        // A draft starts read and seen, with timestamp 0.
        return new MessageData(conversationId, text, 0, STATUS_DRAFT, true, true);
    }

    /** A message of ours as it goes out; it is read and seen. */
    public static MessageData createOutgoingSmsMessage(final String conversationId,
            final String text, final long timestamp) {
        return new MessageData(conversationId, text, timestamp, STATUS_OUTGOING, true, true);
    }

    /** A received message, unread; seen when the user was looking at the newest conversation. */
    public static MessageData createIncomingSmsMessage(final String conversationId,
            final String text, final long timestamp, final boolean seen) {
        return new MessageData(conversationId, text, timestamp, STATUS_INCOMING, false, seen);
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getMessageText() {
        return mText;
    }

    public long getReceivedTimeStamp() {
        return mReceivedTimestamp;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean getIsRead() {
        return mRead;
    }

    public boolean getIsSeen() {
        return mSeen;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mConversationId);
        dest.writeString(mText);
        dest.writeLong(mReceivedTimestamp);
        dest.writeInt(mStatus);
        // Booleans go out as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(mRead ? 1 : 0);
        dest.writeInt(mSeen ? 1 : 0);
    }

    public static final Parcelable.Creator<MessageData> CREATOR = new Parcelable.Creator<MessageData>() {
        @Override
        public MessageData createFromParcel(final Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow the write order: two
            // strings, the long, the status, then read and seen.
            return new MessageData(in.readString(), in.readString(), in.readLong(), in.readInt(),
                    in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public MessageData[] newArray(final int size) {
            // Lets the platform allocate typed arrays when unparcelling several messages.
            return new MessageData[size];
        }
    };
}
