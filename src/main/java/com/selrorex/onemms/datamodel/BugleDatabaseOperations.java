package com.selrorex.onemms.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import com.selrorex.onemms.Factory;
import com.selrorex.onemms.datamodel.DatabaseHelper.ConversationColumns;
import com.selrorex.onemms.datamodel.DatabaseHelper.MessageColumns;
import com.selrorex.onemms.datamodel.data.MessageData;

/**
 * Reads and writes of the message store. Each write tells the list loaders.
 */
public class BugleDatabaseOperations {

    /**
     * The conversation of a thread, among the archived or the other conversations; null when
     * there is none. In this store each conversation is its own thread, numbered by its id.
     */
    public static String getExistingConversation(final DatabaseWrapper db, final long threadId,
            final boolean archived) {
        // The thread id is matched against the conversation _id. The archive flag is compared as
        // "1" or "0".
        final Cursor cursor = db.query(DatabaseHelper.CONVERSATIONS_TABLE,
                new String[] { ConversationColumns._ID },
                ConversationColumns._ID + "=? AND " + ConversationColumns.ARCHIVE_STATUS + "=?",
                new String[] { String.valueOf(threadId), archived ? "1" : "0" }, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The conversation with this sender (compared by its normalized number), made on the first
     * message; its name and avatar come from the contact of that number, if any.
     */
    public static String getOrCreateConversation(final DatabaseWrapper db, final String destination) {
        // The normalized number is the lookup key, so "(555) 010-0100" and "5550100100" end in the
        // same conversation.
        final String normalized = normalizeDestination(destination);
        final Cursor cursor = db.query(DatabaseHelper.CONVERSATIONS_TABLE,
                new String[] { ConversationColumns._ID },
                ConversationColumns.PARTICIPANT_NORMALIZED_DESTINATION + "=?",
                new String[] { normalized }, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        final ContentValues values = new ContentValues();
        values.put(ConversationColumns.PARTICIPANT_NORMALIZED_DESTINATION, normalized);
        // The raw sender is the default name; lookUpContact replaces it when a contact matches.
        values.put(ConversationColumns.NAME, destination);
        lookUpContact(normalized, values);
        // insert returns -1 on failure, which comes back here as the string "-1".
        return String.valueOf(db.insert(DatabaseHelper.CONVERSATIONS_TABLE, values));
    }

    /**
     * Stores a message and makes it the conversation's snippet and time. An unread message
     * leaves the conversation unread; one of ours (read) leaves it as it was.
     */
    public static long insertNewMessage(final DatabaseWrapper db, final MessageData message) {
        final ContentValues values = new ContentValues();
        values.put(MessageColumns.CONVERSATION_ID, message.getConversationId());
        values.put(MessageColumns.TEXT, message.getMessageText());
        values.put(MessageColumns.RECEIVED_TIMESTAMP, message.getReceivedTimeStamp());
        values.put(MessageColumns.STATUS, message.getStatus());
        values.put(MessageColumns.READ, message.getIsRead() ? 1 : 0);
        values.put(MessageColumns.SEEN, message.getIsSeen() ? 1 : 0);
        final ContentValues conversation = new ContentValues();
        conversation.put(ConversationColumns.SNIPPET_TEXT, message.getMessageText());
        conversation.put(ConversationColumns.SORT_TIMESTAMP, message.getReceivedTimeStamp());
        // READ is written only for an unread message, so a read message never marks the
        // conversation read.
        if (!message.getIsRead()) {
            conversation.put(ConversationColumns.READ, 0);
        }
        final long messageId;
        // The message and the conversation's snippet and time are committed together or not at
        // all.
        db.beginTransaction();
        try {
            messageId = db.insert(DatabaseHelper.MESSAGES_TABLE, values);
            db.update(DatabaseHelper.CONVERSATIONS_TABLE, conversation, ConversationColumns._ID + "=?",
                    new String[] { message.getConversationId() });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reached only after the transaction has ended; an exception above skips the notification.
        MessagingContentProvider.notifyConversationsChanged();
        return messageId;
    }

    /** The conversation and its messages are read (the user has it open). */
    public static void markConversationRead(final DatabaseWrapper db, final String conversationId) {
        final ContentValues read = new ContentValues();
        read.put(ConversationColumns.READ, 1);
        db.update(DatabaseHelper.CONVERSATIONS_TABLE, read, ConversationColumns._ID + "=?",
                new String[] { conversationId });
        // Cleared so that the conversation's values do not go into the messages update.
        read.clear();
        read.put(MessageColumns.READ, 1);
        read.put(MessageColumns.SEEN, 1);
        db.update(DatabaseHelper.MESSAGES_TABLE, read, MessageColumns.CONVERSATION_ID + "=?",
                new String[] { conversationId });
        MessagingContentProvider.notifyConversationsChanged();
    }

    /** Moves a conversation into the private box (archived) or out of it. */
    public static void updateConversationArchiveStatus(final DatabaseWrapper db,
            final String conversationId, final boolean archived) {
        final ContentValues values = new ContentValues();
        values.put(ConversationColumns.ARCHIVE_STATUS, archived ? 1 : 0);
        db.update(DatabaseHelper.CONVERSATIONS_TABLE, values, ConversationColumns._ID + "=?",
                new String[] { conversationId });
        MessagingContentProvider.notifyConversationsChanged();
    }

    /** Deletes a conversation with its messages. */
    public static void deleteConversation(final DatabaseWrapper db, final String conversationId) {
        // The messages go by ON DELETE CASCADE. This needs the foreign keys that
        // DatabaseHelper.onConfigure turns on.
        db.delete(DatabaseHelper.CONVERSATIONS_TABLE, ConversationColumns._ID + "=?",
                new String[] { conversationId });
        MessagingContentProvider.notifyConversationsChanged();
    }

    /** Phone numbers lose their formatting; other senders (e.g. "BANK") stay as they are. */
    private static String normalizeDestination(final String destination) {
        // Only well-formed phone numbers are normalized, so alphanumeric senders keep their exact
        // text.
        return PhoneNumberUtils.isWellFormedSmsAddress(destination)
                ? PhoneNumberUtils.normalizeNumber(destination) : destination;
    }

    /**
     * Fills in the contact id, name, lookup key and thumbnail from the first match. Values stay
     * unchanged when nothing matches.
     */
    private static void lookUpContact(final String number, final ContentValues values) {
        final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = Factory.get().getApplicationContext().getContentResolver().query(uri,
                    new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY,
                            PhoneLookup.PHOTO_THUMBNAIL_URI }, null, null, null);
            // The resolver can return null, for example when the contacts provider is unavailable.
            if (cursor != null && cursor.moveToFirst()) {
                values.put(ConversationColumns.PARTICIPANT_CONTACT_ID, cursor.getLong(0));
                values.put(ConversationColumns.NAME, cursor.getString(1));
                values.put(ConversationColumns.PARTICIPANT_LOOKUP_KEY, cursor.getString(2));
                values.put(ConversationColumns.ICON, cursor.getString(3));
            }
        } catch (SecurityException e) {
            // No contacts permission: the number stands for the name.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
