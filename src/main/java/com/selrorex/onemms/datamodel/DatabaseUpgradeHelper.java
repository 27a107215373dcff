package com.selrorex.onemms.datamodel;

import android.database.sqlite.SQLiteDatabase;

import com.selrorex.onemms.datamodel.data.ConversationListItemData;
import com.selrorex.onemms.util.Assert;
import com.selrorex.onemms.util.LogUtil;

/**
 * Helper class that upgrades the database across versions.
 */
public class DatabaseUpgradeHelper {
    private static final String TAG = "MessagingAppDb";

    /**
     * Do database upgrade.
     */
    public void doOnUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades go through onDowngrade, so a lower newVersion here is a broken precondition.
        Assert.isTrue(newVersion >= oldVersion);
        if (oldVersion == newVersion) {
            return;
        }

        LogUtil.i(TAG, "Database upgrade started from version " + oldVersion + " to " + newVersion);

        // Possible to have upgrade paths spanning multiple versions
        int version = oldVersion;
        
        // Each step returns the version it reached so further steps can chain; only 1 to 2 exists,
        // so other old versions pass through unchanged.
        if (version == 1) {
            version = updateTo2(db);
        }

    }

    /**
     * Handles upgrade from version 1 to version 2.
     */
    private int updateTo2(SQLiteDatabase db) {
        for (final String sqlCmd : DatabaseHelper.UP_DATABASE_TO_2) {
            db.execSQL(sqlCmd);
        }
        // The view is dropped and recreated after the schema commands so it reflects the altered
        // tables.
        db.execSQL(ConversationListItemData.getDropConversationListViewSql());
        db.execSQL(ConversationListItemData.getConversationListViewSql());
        return 2;
    }

    /**
     * Do database downgrade by rebuilding all tables.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuild database
        DatabaseHelper.rebuildTables(db);
        // No stepwise downgrade exists, so all tables are rebuilt and prior data is not kept.
        LogUtil.e(TAG, "Database downgrade requested for version " +
                oldVersion + " version " + newVersion + ", forcing db rebuild!");
    }

}
