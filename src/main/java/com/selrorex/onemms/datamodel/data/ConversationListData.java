/*
 * Runs one CursorLoader over the conversations, filtered by archive status and sorted newest
 * first, and hands each cursor to a listener. The owner binds this data, then calls init with its
 * LoaderManager, which calls back onCreateLoader and later onLoadFinished or onLoaderReset.
 * Unbinding drops the listener and destroys the loader.
 */
package com.selrorex.onemms.datamodel.data;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseHelper.ConversationColumns;
import com.selrorex.onemms.datamodel.MessagingContentProvider;
import com.selrorex.onemms.datamodel.binding.BindableData;
import com.selrorex.onemms.datamodel.binding.BindingBase;

/**
 * Loads the conversation list, newest first: the private box (archived) or the other
 * conversations. Loads again whenever the store changes.
 */
public class ConversationListData extends BindableData
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface ConversationListDataListener {
        void onConversationListCursorUpdated(ConversationListData data, Cursor cursor);

        void setBlockedParticipantsAvailable(boolean blockedAvailable);
    }

    private static final int CONVERSATION_LIST_LOADER = 1;

    private final Context mContext;
    private final boolean mArchivedMode;
    private ConversationListDataListener mListener;
    private LoaderManager mLoaderManager;

    public ConversationListData(final Context context, final ConversationListDataListener listener,
            final boolean archivedMode) {
        mContext = context;
        mListener = listener;
        mArchivedMode = archivedMode;
    }

    public void init(final LoaderManager loaderManager,
            final BindingBase<ConversationListData> binding) {
        // init must follow bind: ensureBound fails unless the given binding holds this very
        // object.
        binding.ensureBound(this);
        mLoaderManager = loaderManager;
        // initLoader reuses a live loader with the same id instead of starting another query.
        mLoaderManager.initLoader(CONVERSATION_LIST_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        return new CursorLoader(mContext, MessagingContentProvider.CONVERSATIONS_URI,
                ConversationListItemData.PROJECTION, ConversationColumns.ARCHIVE_STATUS + "=?",
                new String[] { mArchivedMode ? "1" : "0" },
                ConversationColumns.SORT_TIMESTAMP + " DESC");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // Results that arrive after unbind, or after the listener was dropped, are ignored.
        if (isBound() && mListener != null) {
            mListener.onConversationListCursorUpdated(this, data);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (isBound() && mListener != null) {
            // A null cursor tells the listener to let go of the old one, which the loader is about
            // to close.
            mListener.onConversationListCursorUpdated(this, null);
        }
    }

    /** While the list shows its newest row, a message that arrives counts as seen. */
    public void setScrolledToNewestConversation(final boolean scrolledToNewestConversation) {
        DataModel.get().setConversationListScrolledToNewestConversation(scrolledToNewestConversation);
    }

    /**
     * The list is the app's own store and needs no first sync with another one, so an empty
     * cursor means an empty list.
     */
    public boolean getHasFirstSyncCompleted() {
        return true;
    }

    @Override
    protected void unregisterListeners() {
        // The listener is cleared first because BindableData.unbind calls this while the id is
        // still set, so isBound is still true; a reset callback fired by destroyLoader then finds
        // no listener.
        mListener = null;
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(CONVERSATION_LIST_LOADER);
            mLoaderManager = null;
        }
    }
}
