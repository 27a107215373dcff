package com.selrorex.onemms.datamodel.data;

import android.net.Uri;

import com.selrorex.onemms.datamodel.MessagingContentProvider;

/**
 * The message search: each row is a message whose text, sender name or sender number holds the
 * keyword, newest first. The caller gives three LIKE patterns ("%keyword%"), one per "?".
 * Conversations in the private box are not searched.
 */
public class ConversationListItemSearchData {
    /**
     * The three ? take the pattern for text, name and number, in that order. The message id is
     * aliased _id and the conversation id comes as thread_id. Status 0 leaves out private-box
     * conversations.
     */
    public static final String SEARCH_SQL = "SELECT m._id AS _id, c._id AS thread_id, "
            + "c.name AS name, m.text AS snippet_text, m.received_timestamp AS sort_timestamp, "
            + "c.icon AS icon, c.participant_contact_id AS participant_contact_id, "
            + "c.participant_lookup_key AS participant_lookup_key, "
            + "c.participant_normalized_destination AS participant_normalized_destination "
            + "FROM messages m JOIN conversations c ON m.conversation_id = c._id "
            + "WHERE c.archive_status = 0 AND (m.text LIKE ? OR c.name LIKE ? "
            + "OR c.participant_normalized_destination LIKE ?) "
            + "ORDER BY m.received_timestamp DESC";

    public static Uri getSearchUri() {
        return MessagingContentProvider.SEARCH_URI;
    }
}
