/*
 * Checks the app database in two ways. First, a file built with the helper's version-1 statements
 * and one conversation is opened through DataModel. That open must upgrade it to version 2, keep
 * the row and give it the unset setting value. Second, a conversation's own setting columns, once
 * written, must win over the app-wide settings that ConversationConfigPolicy reports while those
 * columns are unset.
 */
package com.selrorex.onemms.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.selrorex.onemms.datamodel.data.ConversationConfigPolicy;
import com.selrorex.onemms.datamodel.data.ConversationListItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeFromVersion1KeepsConversationsAndAddsTheirSettings() {
        final File file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        // The database directory may not exist yet in a fresh Robolectric sandbox, and
        // openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        final SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (final String sql : DatabaseHelper.CREATE_TABLES_V1) {
            v1.execSQL(sql);
        }
        final ContentValues values = new ContentValues();
        values.put("participant_normalized_destination", "+15550000001");
        values.put("snippet_text", "from before");
        final long id = v1.insert("conversations", null, values);
        // Stamping version 1 is what makes the helper see an old file and run its upgrade on the
        // next open.
        v1.setVersion(1);
        v1.close();

        final ConversationListItemData row = ConversationListItemData.getExistingConversation(
                DataModel.get().getDatabase(), String.valueOf(id));
        assertEquals("from before", row.getSnippetText());
        // For rows from before the upgrade, the added led_switch column holds -9999, the unset
        // marker.
        assertEquals(-9999L, row.getLedSwitch());
        assertEquals(2, DataModel.get().getDatabase().getDatabase().getVersion());
    }

    @Test
    public void conversationSettingOverridesTheAppSetting() {
        final DatabaseWrapper db = DataModel.get().getDatabase();
        final String id = BugleDatabaseOperations.getOrCreateConversation(db, "+15550000001");
        // unset (-9999): the app setting (LED on, red)
        assertTrue(new ConversationConfigPolicy(id).getLedSwitch());
        assertEquals(0xFF0000, new ConversationConfigPolicy(id).getLedColor());

        final ContentValues values = new ContentValues();
        // Zero in led_switch turns the light off for this conversation only; a fresh policy object
        // then reads the updated row.
        values.put("led_switch", 0);
        db.update("conversations", values, "_id=?", new String[] { id });
        assertFalse(new ConversationConfigPolicy(id).getLedSwitch());
    }
}
