/*
 * Maps one row of the conversation list view to fields, and builds the view's SQL. PROJECTION
 * names the columns, the INDEX_ constants give their positions, and bind copies a positioned
 * cursor's values into the fields the getters return. The same PROJECTION builds the CREATE VIEW
 * statement and is the column list of the CursorLoader in ConversationListData, so its order and
 * the INDEX_ values must change together. getExistingConversation looks up one id and returns a
 * filled item or null.
 */
package com.selrorex.onemms.datamodel.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.selrorex.onemms.datamodel.DatabaseHelper;
import com.selrorex.onemms.datamodel.DatabaseHelper.ConversationColumns;
import com.selrorex.onemms.datamodel.DatabaseWrapper;

/**
 * One row of the conversation list, with the conversation's own settings (-9999: not set).
 */
public class ConversationListItemData {
    /**
     * Name of the database view; the create and drop statements and getExistingConversation all
     * use it.
     */
    public static final String CONVERSATION_LIST_VIEW = "conversation_list_view";

    /** The columns of the list view, in the order of the INDEX_ constants. */
    public static final String[] PROJECTION = {
            ConversationColumns._ID,
            ConversationColumns.NAME,
            ConversationColumns.SNIPPET_TEXT,
            ConversationColumns.SORT_TIMESTAMP,
            ConversationColumns.READ,
            ConversationColumns.ICON,
            ConversationColumns.PARTICIPANT_CONTACT_ID,
            ConversationColumns.PARTICIPANT_LOOKUP_KEY,
            ConversationColumns.PARTICIPANT_NORMALIZED_DESTINATION,
            ConversationColumns.ARCHIVE_STATUS,
            ConversationColumns.NOTIFICATION_SOUND_URI,
            ConversationColumns.LED_SWITCH,
            ConversationColumns.LED_COLOR,
            ConversationColumns.LED_FREQUENCY,
            ConversationColumns.SIGNATURE_SWITCH,
            ConversationColumns.SIGNATURE_TEXT,
            ConversationColumns.PRIVACY,
    };
    /**
     * Each index is the position of its column in PROJECTION; inserting a column there shifts
     * every later index.
     */
    private static final int INDEX_ID = 0;
    private static final int INDEX_NAME = 1;
    private static final int INDEX_SNIPPET_TEXT = 2;
    private static final int INDEX_SORT_TIMESTAMP = 3;
    private static final int INDEX_READ = 4;
    private static final int INDEX_ICON = 5;
    private static final int INDEX_PARTICIPANT_CONTACT_ID = 6;
    private static final int INDEX_PARTICIPANT_LOOKUP_KEY = 7;
    private static final int INDEX_PARTICIPANT_NORMALIZED_DESTINATION = 8;
    private static final int INDEX_ARCHIVE_STATUS = 9;
    private static final int INDEX_NOTIFICATION_SOUND_URI = 10;
    private static final int INDEX_LED_SWITCH = 11;
    private static final int INDEX_LED_COLOR = 12;
    private static final int INDEX_LED_FREQUENCY = 13;
    private static final int INDEX_SIGNATURE_SWITCH = 14;
    private static final int INDEX_SIGNATURE_TEXT = 15;
    private static final int INDEX_PRIVACY = 16;

    private String mConversationId;
    private String mName;
    private String mSnippetText;
    private long mTimestamp;
    private boolean mIsRead;
    private String mIcon;
    private long mParticipantContactId;
    private String mParticipantLookupKey;
    private String mOtherParticipantNormalizedDestination;
    private boolean mIsArchived;
    private String mNotificationSoundUri;
    private long mLedSwitch;
    private long mLedColor;
    private long mLedFrequency;
    private long mSignatureSwitch;
    private String mSignatureText;
    private long mPrivacy;

    public static String getConversationListViewSql() {
        // Builds CREATE VIEW conversation_list_view AS SELECT, then the seventeen PROJECTION
        // columns joined with ", ", then FROM and the table named by
        // DatabaseHelper.CONVERSATIONS_TABLE.
        return "CREATE VIEW " + CONVERSATION_LIST_VIEW + " AS SELECT "
                + TextUtils.join(", ", PROJECTION) + " FROM " + DatabaseHelper.CONVERSATIONS_TABLE;
    }

    public static String getDropConversationListViewSql() {
        // IF EXISTS keeps the drop from failing when the view was never made, so it can run before
        // a fresh create.
        return "DROP VIEW IF EXISTS " + CONVERSATION_LIST_VIEW;
    }

    /** The row of a conversation, or null when there is none with that id. */
    public static ConversationListItemData getExistingConversation(final DatabaseWrapper db,
            final String conversationId) {
        // The id goes in as a bound argument; only the first matching row is read.
        final Cursor cursor = db.query(CONVERSATION_LIST_VIEW, PROJECTION,
                ConversationColumns._ID + "=?", new String[] { conversationId }, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final ConversationListItemData item = new ConversationListItemData();
            item.bind(cursor);
            return item;
        } finally {
            // The finally block closes the cursor on every path, both the early null return and
            // the return after bind has copied the values out.
            cursor.close();
        }
    }

    /** Reads the row at the cursor's position; the cursor has the PROJECTION columns. */
    public void bind(final Cursor cursor) {
        // Values are read by position, not by name, so a cursor whose columns come in another
        // order would fill the fields from the wrong columns.
        mConversationId = cursor.getString(INDEX_ID);
        mName = cursor.getString(INDEX_NAME);
        mSnippetText = cursor.getString(INDEX_SNIPPET_TEXT);
        mTimestamp = cursor.getLong(INDEX_SORT_TIMESTAMP);
        // Only the value 1 counts as read; 0 or any other number gives false.
        mIsRead = cursor.getInt(INDEX_READ) == 1;
        mIcon = cursor.getString(INDEX_ICON);
        mParticipantContactId = cursor.getLong(INDEX_PARTICIPANT_CONTACT_ID);
        mParticipantLookupKey = cursor.getString(INDEX_PARTICIPANT_LOOKUP_KEY);
        mOtherParticipantNormalizedDestination =
                cursor.getString(INDEX_PARTICIPANT_NORMALIZED_DESTINATION);
        // Archive status 1 is the private box, the same 1 that ConversationListData selects in
        // archived mode.
        mIsArchived = cursor.getInt(INDEX_ARCHIVE_STATUS) == 1;
        mNotificationSoundUri = cursor.getString(INDEX_NOTIFICATION_SOUND_URI);
        // The LED and signature settings stay raw longs here, with no handling of the not-set
        // value.
        mLedSwitch = cursor.getLong(INDEX_LED_SWITCH);
        mLedColor = cursor.getLong(INDEX_LED_COLOR);
        mLedFrequency = cursor.getLong(INDEX_LED_FREQUENCY);
        mSignatureSwitch = cursor.getLong(INDEX_SIGNATURE_SWITCH);
        mSignatureText = cursor.getString(INDEX_SIGNATURE_TEXT);
        mPrivacy = cursor.getLong(INDEX_PRIVACY);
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

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean getIsRead() {
        return mIsRead;
    }

    public String getIcon() {
        return mIcon;
    }

    public long getParticipantContactId() {
        return mParticipantContactId;
    }

    public String getParticipantLookupKey() {
        return mParticipantLookupKey;
    }

    /**
     * SmsDeliverReceiver uses this as the notification title when the name is empty.
     */
    public String getOtherParticipantNormalizedDestination() {
        return mOtherParticipantNormalizedDestination;
    }

    public boolean getIsArchived() {
        return mIsArchived;
    }

    public String getNotificationSoundUri() {
        return mNotificationSoundUri;
    }

    public long getLedSwitch() {
        return mLedSwitch;
    }

    public long getLedColor() {
        return mLedColor;
    }

    public long getLedFrequency() {
        return mLedFrequency;
    }

    public long getSignatureSwitch() {
        return mSignatureSwitch;
    }

    public String getSignatureText() {
        return mSignatureText;
    }

    public long getPrivacy() {
        return mPrivacy;
    }
}
