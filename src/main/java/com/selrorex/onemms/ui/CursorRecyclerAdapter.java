/*
 * Maps a RecyclerView adapter onto a database cursor. swapCursor holds the cursor and finds its
 * "_id" column, and getItemCount and getItemId read from it. Binding moves the cursor to the row's
 * position before handing it to the subclass's bindViewHolder, so subclasses read the current row
 * without moving the cursor themselves. Closing cursors stays with the caller.
 */
package com.selrorex.onemms.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over a cursor: one row per cursor row, whose stable id is its "_id".
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    protected Cursor mCursor;
    /**
     * Stays -1 when there is no cursor or the cursor has no "_id" column; getItemId then gives
     * NO_ID for every row.
     */
    private int mRowIdColumn = -1;

    public CursorRecyclerAdapter(final Context context, final Cursor cursor, final int flags) {
        mContext = context;
        swapCursor(cursor);
    }

    public abstract void bindViewHolder(VH holder, Context context, Cursor cursor);

    public abstract VH createViewHolder(Context context, ViewGroup parent, int viewType);

    public Cursor getCursor() {
        return mCursor;
    }

    /** Shows the new cursor and returns the old one, not closed. */
    public Cursor swapCursor(final Cursor newCursor) {
        // Swapping in the same cursor returns null rather than the cursor itself, so a caller that
        // closes the returned cursor never closes the one in use.
        if (newCursor == mCursor) {
            return null;
        }
        final Cursor oldCursor = mCursor;
        mCursor = newCursor;
        mRowIdColumn = newCursor != null ? newCursor.getColumnIndex("_id") : -1;
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(final int position) {
        if (mCursor != null && mRowIdColumn >= 0 && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createViewHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("no cursor row at " + position);
        }
        bindViewHolder(holder, mContext, mCursor);
    }
}
