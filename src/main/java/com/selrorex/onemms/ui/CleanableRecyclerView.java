package com.selrorex.onemms.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose rows can all be made anew, e.g. after a theme change, since rows take the
 * theme's colours when they are created.
 */
public class CleanableRecyclerView extends RecyclerView {

    public CleanableRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the shown and the recycled rows; the adapter then creates and binds new ones. */
    public void cleanCacheAndRebuildItem() {
        final Adapter adapter = getAdapter();
        if (adapter != null) {
            // The order matters: the swap to null sends the shown rows to the pool, clear() then
            // discards them with the recycled ones, and the swap back makes the adapter create
            // every row anew.
            swapAdapter(null, true);
            getRecycledViewPool().clear();
            swapAdapter(adapter, true);
        }
    }
}
