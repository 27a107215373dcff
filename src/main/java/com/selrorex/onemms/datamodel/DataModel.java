/*
 * Owns the database helper and opens the database on first demand, handing out one shared
 * DatabaseWrapper. It also builds ConversationListData objects for the list screens and keeps one
 * flag the list sets as it scrolls. It is reached through Factory, so get works only after
 * Factory.init.
 */
package com.selrorex.onemms.datamodel;

import android.content.Context;

import com.selrorex.onemms.Factory;
import com.selrorex.onemms.datamodel.data.ConversationListData;
import com.selrorex.onemms.datamodel.data.ConversationListData.ConversationListDataListener;

/**
 * Hands out the database and the data objects the screens bind.
 */
public class DataModel {
    private final DatabaseHelper mDatabaseHelper;
    private DatabaseWrapper mDatabaseWrapper;
    private volatile boolean mConversationListScrolledToNewestConversation;

    public DataModel(final Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
    }

    public static DataModel get() {
        return Factory.get().getDataModel();
    }

    public ConversationListData createConversationListData(final Context context,
            final ConversationListDataListener listener, final boolean archivedMode) {
        return new ConversationListData(context, listener, archivedMode);
    }

    /**
     * Synchronized so that callers racing on first use open the database once and share a single
     * wrapper. That first getWritableDatabase call is where SQLiteOpenHelper runs onCreate or
     * onUpgrade.
     */
    public synchronized DatabaseWrapper getDatabase() {
        if (mDatabaseWrapper == null) {
            mDatabaseWrapper = new DatabaseWrapper(mDatabaseHelper.getWritableDatabase());
        }
        return mDatabaseWrapper;
    }

    /** Set while the conversation list shows its newest row; a message arriving then is seen. */
    public void setConversationListScrolledToNewestConversation(final boolean scrolled) {
        mConversationListScrolledToNewestConversation = scrolled;
    }

    public boolean isConversationListScrolledToNewestConversation() {
        return mConversationListScrolledToNewestConversation;
    }
}
