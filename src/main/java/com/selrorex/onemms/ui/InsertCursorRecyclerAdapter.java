/*
 * Puts header rows ahead of a cursor's rows in one RecyclerView. The counts from getSearchCount
 * and getInsertCount decide whether each position is a search row, an insert row or a cursor row.
 * Cursor positions are shifted back by the header count before the base adapter reads the cursor.
 * Each kind of row has its own create and bind methods, which subclasses supply.
 */
package com.selrorex.onemms.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A cursor adapter with header rows before the cursor's rows: first the search rows, then the
 * inserted rows (e.g. an ad), each with its own view type and a stable id no cursor row has.
 */
public abstract class InsertCursorRecyclerAdapter
        extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_SEARCH = 1;
    private static final int VIEW_TYPE_INSERT = 2;
    private static final int VIEW_TYPE_CURSOR = 3;

    public InsertCursorRecyclerAdapter(final Context context, final Cursor cursor, final int flags) {
        super(context, cursor, flags);
    }

    public abstract int getInsertCount();

    public abstract int getSearchCount();

    public abstract void bindInsertViewHolder(RecyclerView.ViewHolder holder, Context context);

    public abstract RecyclerView.ViewHolder createInsertViewHolder(Context context,
            ViewGroup parent, int viewType);

    public abstract void bindSearchViewHolder(RecyclerView.ViewHolder holder, Context context);

    public abstract RecyclerView.ViewHolder createSearchViewHolder(Context context,
            ViewGroup parent, int viewType);

    /**
     * Recomputed on each call, so header rows appear or vanish as soon as the subclass's counts
     * change.
     */
    private int getHeaderCount() {
        return getSearchCount() + getInsertCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + super.getItemCount();
    }

    @Override
    public int getItemViewType(final int position) {
        if (position < getSearchCount()) {
            return VIEW_TYPE_SEARCH;
        }
        // Example with 1 search row and 2 insert rows: position 0 is search, positions 1 and 2 are
        // insert, and 3 onward are cursor rows.
        return position < getHeaderCount() ? VIEW_TYPE_INSERT : VIEW_TYPE_CURSOR;
    }

    /** Header rows count down from -2 (RecyclerView.NO_ID is -1); cursor rows keep their "_id". */
    @Override
    public long getItemId(final int position) {
        if (position < getHeaderCount()) {
            // Position 0 gets -2, position 1 gets -3, and so on.
            return -2 - position;
        }
        // Position getHeaderCount() maps to cursor row 0.
        return super.getItemId(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_SEARCH) {
            return createSearchViewHolder(mContext, parent, viewType);
        } else if (viewType == VIEW_TYPE_INSERT) {
            return createInsertViewHolder(mContext, parent, viewType);
        }
        // Cursor rows use the subclass's createViewHolder, which receives VIEW_TYPE_CURSOR as its
        // viewType.
        return createViewHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_SEARCH) {
            bindSearchViewHolder(holder, mContext);
        } else if (viewType == VIEW_TYPE_INSERT) {
            bindInsertViewHolder(holder, mContext);
        } else {
            // The base binding moves the cursor to the shifted position; for example, position 3
            // with 3 headers binds cursor row 0.
            super.onBindViewHolder(holder, position - getHeaderCount());
        }
    }
}
