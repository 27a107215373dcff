/*
 * Exposes two read-only URIs over the app database: the conversation list view and a fixed message
 * search. Both return cursors that watch CONVERSATIONS_URI. When BugleDatabaseOperations writes
 * and calls notifyConversationsChanged, any open list or search cursor is told to reload. Insert,
 * update and delete are refused, so writes go to the database directly.
 */
package com.selrorex.onemms.datamodel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.selrorex.onemms.Factory;
import com.selrorex.onemms.datamodel.data.ConversationListItemData;
import com.selrorex.onemms.datamodel.data.ConversationListItemSearchData;

/**
 * Read-only access to the conversation list and the message search, for loaders and
 * AsyncQueryHandler. Writes go through BugleDatabaseOperations, which calls notifyConversationsChanged.
 */
public class MessagingContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.selrorex.onemms.datamodel.MessagingContentProvider";
    public static final Uri CONVERSATIONS_URI = Uri.parse("content://" + AUTHORITY + "/conversations");
    public static final Uri SEARCH_URI = Uri.parse("content://" + AUTHORITY + "/search");

    /**
     * UriMatcher codes for the two paths. Any other path gives NO_MATCH and query throws, and that
     * includes an id appended to a path, since only the bare paths are registered.
     */
    private static final int CONVERSATIONS = 1;
    private static final int SEARCH = 2;
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sMatcher.addURI(AUTHORITY, "conversations", CONVERSATIONS);
        sMatcher.addURI(AUTHORITY, "search", SEARCH);
    }

    /** Tells the list loaders to load again. */
    public static void notifyConversationsChanged() {
        // Uses Factory rather than a provider instance, so static write code can call it, but only
        // after Factory.init has run.
        final Context context = Factory.get().getApplicationContext();
        context.getContentResolver().notifyChange(CONVERSATIONS_URI, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // Every query goes to the shared writable database from DataModel, which opens it on the
        // first call.
        final DatabaseWrapper db = DataModel.get().getDatabase();
        final Cursor cursor;
        switch (sMatcher.match(uri)) {
            case CONVERSATIONS:
                cursor = db.query(ConversationListItemData.CONVERSATION_LIST_VIEW, projection,
                        selection, selectionArgs, sortOrder);
                break;
            case SEARCH:
                // The search SQL is fixed; the caller gives the three LIKE patterns.
                cursor = db.rawQuery(ConversationListItemSearchData.SEARCH_SQL, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Search cursors also watch CONVERSATIONS_URI, the only URI that any write notifies, so
        // search results refresh after new messages.
        cursor.setNotificationUri(getContext().getContentResolver(), CONVERSATIONS_URI);
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        // No MIME type is published for either URI.
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
