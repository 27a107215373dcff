package com.selrorex.onemms.datamodel.data;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationListDataTest {
    private final DatabaseWrapper db = DataModel.get().getDatabase();

    private String receive(final String from, final String text, final long time) {
        final String id = BugleDatabaseOperations.getOrCreateConversation(db, from);
        BugleDatabaseOperations.insertNewMessage(db, MessageData.createIncomingSmsMessage(id, text, time, false));
        return id;
    }

    private static String only(final Cursor c, final String column) {
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c.getString(c.getColumnIndex(column));
    }

    @Test
    public void archivedModeListsOnlyThePrivateBox() throws Exception {
        receive("+15550000001", "public", 1000);
        final String hidden = receive("+15550000002", "private", 2000);
        BugleDatabaseOperations.updateConversationArchiveStatus(db, hidden, true);

        assertEquals(hidden, only(new ListProbe(true).awaitRows(1), "_id"));
        assertEquals("public", only(new ListProbe(false).awaitRows(1), "snippet_text"));
    }

    @Test
    public void searchFindsMessagesByAWordOfTheirTextOutsideThePrivateBox() {
        final String id = receive("+15550000001", "Dinner at eight?", 1000);
        receive("+15550000001", "ok", 2000);
        BugleDatabaseOperations.updateConversationArchiveStatus(db,
                receive("+15550000002", "dinner is secret", 3000), true);

        final String[] args = { "%DINNER%", "%DINNER%", "%DINNER%" };
        final Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ConversationListItemSearchData.getSearchUri(), null, null, args, null);
        assertEquals("Dinner at eight?", only(c, "snippet_text"));
        assertEquals("1000", c.getString(c.getColumnIndex("sort_timestamp")));
        final int threadId = c.getInt(c.getColumnIndex("thread_id"));
        assertEquals(id, BugleDatabaseOperations.getExistingConversation(db, threadId, false));
        c.close();
    }

    @Test
    public void sentMessageBecomesTheSnippetAndKeepsTheConversationRead() {
        final String id = BugleDatabaseOperations.getOrCreateConversation(db, "+15550000001");
        BugleDatabaseOperations.insertNewMessage(db, MessageData.createOutgoingSmsMessage(id, "on my way", 5000));

        final ConversationListItemData row = ConversationListItemData.getExistingConversation(db, id);
        assertEquals("on my way", row.getSnippetText());
        assertEquals(5000, row.getTimestamp());
        assertEquals(true, row.getIsRead());
    }
}
