/*
 * Defines the SQLite schema of the message store as column-name constants and lists of SQL
 * statements, and hooks them into SQLiteOpenHelper. A new install runs the version 1 statements,
 * then the step to version 2, then creates the conversation list view, so it ends with the same
 * schema as an upgraded install. Upgrades and downgrades are handed to DatabaseUpgradeHelper.
 * rebuildTables lets a caller wipe the store and start over with the current schema.
 */
package com.selrorex.onemms.datamodel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrorex.onemms.datamodel.data.ConversationListItemData;

/**
 * The app's own message store: conversations (one per sender) and their messages.
 * Version 1 is the plain store; version 2 adds each conversation's own settings, where -9999
 * means "use the app setting".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "bugle_db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a lower stored version
     * leads to onUpgrade, a higher one to onDowngrade. A new step list must also be appended in
     * createDatabase, or fresh installs would lack its columns.
     */
    static final int DATABASE_VERSION = 2;

    public static final String CONVERSATIONS_TABLE = "conversations";
    public static final String MESSAGES_TABLE = "messages";

    /**
     * Column names shared by the table SQL, the version 2 step and the queries in
     * BugleDatabaseOperations; each string must match the SQL text exactly.
     */
    public static final class ConversationColumns {
        public static final String _ID = "_id";
        public static final String NAME = "name";
        public static final String SNIPPET_TEXT = "snippet_text";
        public static final String SORT_TIMESTAMP = "sort_timestamp";
        /**
         * Defaults to 1, so a new conversation counts as read until insertNewMessage stores an
         * unread message and sets it to 0.
         */
        public static final String READ = "read";
        public static final String ICON = "icon";
        /**
         * Stays at its default of -1 when the contact lookup finds no match for the sender's
         * number.
         */
        public static final String PARTICIPANT_CONTACT_ID = "participant_contact_id";
        public static final String PARTICIPANT_LOOKUP_KEY = "participant_lookup_key";
        /**
         * Indexed, since getOrCreateConversation finds a conversation by this value; that lookup
         * is what keeps one conversation per sender.
         */
        public static final String PARTICIPANT_NORMALIZED_DESTINATION =
                "participant_normalized_destination";
        /**
         * 0 for the main list, 1 for the private box; getExistingConversation filters on it as the
         * strings "0" or "1".
         */
        public static final String ARCHIVE_STATUS = "archive_status";
        // version 2
        public static final String NOTIFICATION_SOUND_URI = "notification_sound_uri";
        /**
         * The added INTEGER columns are NOT NULL with a default of -9999. SQLite's ADD COLUMN
         * accepts NOT NULL only with a non-null default, and that default also fills every row
         * that existed before the upgrade.
         */
        public static final String LED_SWITCH = "led_switch";
        public static final String LED_COLOR = "led_color";
        public static final String LED_FREQUENCY = "led_frequency";
        public static final String SIGNATURE_SWITCH = "signature_switch";
        public static final String SIGNATURE_TEXT = "signature_text";
        public static final String PRIVACY = "privacy";
    }

    public static final class MessageColumns {
        public static final String _ID = "_id";
        /**
         * The foreign key in the messages SQL deletes a conversation's messages along with it. The
         * index on this column plus received_timestamp covers lookups by conversation in time
         * order.
         */
        public static final String CONVERSATION_ID = "conversation_id";
        public static final String TEXT = "text";
        public static final String RECEIVED_TIMESTAMP = "received_timestamp";
        public static final String STATUS = "message_status";
        public static final String READ = "read";
        public static final String SEEN = "seen";
    }

    /** The tables of version 1. */
    public static final String[] CREATE_TABLES_V1 = {
            "CREATE TABLE conversations (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                    + "snippet_text TEXT, sort_timestamp INTEGER NOT NULL DEFAULT 0, "
                    + "read INTEGER NOT NULL DEFAULT 1, icon TEXT, "
                    + "participant_contact_id INTEGER NOT NULL DEFAULT -1, "
                    + "participant_lookup_key TEXT, "
                    + "participant_normalized_destination TEXT NOT NULL, "
                    + "archive_status INTEGER NOT NULL DEFAULT 0)",
            "CREATE INDEX index_conversations_destination ON conversations "
                    + "(participant_normalized_destination)",
            "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "conversation_id INTEGER NOT NULL REFERENCES conversations(_id) ON DELETE CASCADE, "
                    + "text TEXT, received_timestamp INTEGER NOT NULL DEFAULT 0, "
                    + "message_status INTEGER NOT NULL DEFAULT 0, "
                    + "read INTEGER NOT NULL DEFAULT 0, seen INTEGER NOT NULL DEFAULT 0)",
            "CREATE INDEX index_messages_conversation ON messages (conversation_id, received_timestamp)",
    };

    /** From version 1 to 2: each conversation's own notification, LED, signature and privacy. */
    public static final String[] UP_DATABASE_TO_2 = {
            "ALTER TABLE conversations ADD COLUMN notification_sound_uri TEXT",
            "ALTER TABLE conversations ADD COLUMN led_switch INTEGER NOT NULL DEFAULT -9999",
            "ALTER TABLE conversations ADD COLUMN led_color INTEGER NOT NULL DEFAULT -9999",
            "ALTER TABLE conversations ADD COLUMN led_frequency INTEGER NOT NULL DEFAULT -9999",
            "ALTER TABLE conversations ADD COLUMN signature_switch INTEGER NOT NULL DEFAULT -9999",
            "ALTER TABLE conversations ADD COLUMN signature_text TEXT",
            "ALTER TABLE conversations ADD COLUMN privacy INTEGER NOT NULL DEFAULT -9999",
    };

    public DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(final SQLiteDatabase db) {
        // Foreign keys are off by default in SQLite, and the ON DELETE CASCADE on
        // messages.conversation_id only acts when they are on. Without this, deleteConversation
        // would leave the conversation's messages behind. onConfigure runs on every open, before
        // onCreate or onUpgrade.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createDatabase(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        new DatabaseUpgradeHelper().doOnUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        new DatabaseUpgradeHelper().onDowngrade(db, oldVersion, newVersion);
    }

    /** The current schema: version 1, its steps up, then the list view over the result. */
    private static void createDatabase(final SQLiteDatabase db) {
        // Order matters: the version 2 ALTER statements need the conversations table from version
        // 1, and the view comes last because it is built over those tables.
        for (final String sql : CREATE_TABLES_V1) {
            db.execSQL(sql);
        }
        for (final String sql : UP_DATABASE_TO_2) {
            db.execSQL(sql);
        }
        db.execSQL(ConversationListItemData.getConversationListViewSql());
    }

    /** Drops everything and creates the current schema; all stored messages are lost. */
    public static void rebuildTables(final SQLiteDatabase db) {
        // The view goes first, then messages before conversations, since messages references
        // conversations and foreign keys are on. The table drops use IF EXISTS so that a missing
        // table is not an error.
        db.execSQL(ConversationListItemData.getDropConversationListViewSql());
        db.execSQL("DROP TABLE IF EXISTS " + MESSAGES_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CONVERSATIONS_TABLE);
        createDatabase(db);
    }
}
