/*
 * A thin pass-through to one SQLiteDatabase, opened once by DataModel.getDatabase and shared by
 * all callers; each method forwards its arguments unchanged. BugleDatabaseOperations uses the
 * transaction methods as beginTransaction, then setTransactionSuccessful after its writes, then
 * endTransaction in a finally block.
 */
package com.selrorex.onemms.datamodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's open database, as DataModel.getDatabase hands it out.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase mDatabase;

    DatabaseWrapper(final SQLiteDatabase db) {
        mDatabase = db;
    }

    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    public Cursor query(final String table, final String[] columns, final String selection,
            final String[] selectionArgs, final String orderBy) {
        // Grouping and having are always null, so callers can only filter and sort.
        return mDatabase.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor rawQuery(final String sql, final String[] args) {
        return mDatabase.rawQuery(sql, args);
    }

    public long insert(final String table, final ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the row, for example when a NOT NULL
        // column without a default is left out.
        return mDatabase.insert(table, null, values);
    }

    public int update(final String table, final ContentValues values, final String where,
            final String[] whereArgs) {
        return mDatabase.update(table, values, where, whereArgs);
    }

    public int delete(final String table, final String where, final String[] whereArgs) {
        return mDatabase.delete(table, where, whereArgs);
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        // Without an earlier setTransactionSuccessful, this rolls back every write made since
        // beginTransaction.
        mDatabase.endTransaction();
    }
}
