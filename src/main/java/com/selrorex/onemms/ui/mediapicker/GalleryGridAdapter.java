/*
 * Binds gallery cursor rows to GalleryGridItemView cells inflated from gallery_grid_item_view,
 * passing each cell the host interface set through setHostInterface.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.util.Assert;

/**
 * Cursor adapter for gallery grid items.
 */
public class GalleryGridAdapter extends CursorAdapter {
    private GalleryGridItemView.HostInterface mGgivHostInterface;
    public GalleryGridAdapter(final Context context, final Cursor cursor) {
        super(context, cursor, 0/* flags */);
    }

    /**
     * Set this before rows are bound; cells bound earlier keep the previous value, which may be
     * null.
     */
    public void setHostInterface(
            final GalleryGridItemView.HostInterface ggivHostInterface) {
        mGgivHostInterface = ggivHostInterface;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // The assert expects the layout inflated in newView to have a GalleryGridItemView as its
        // root.
        Assert.isTrue(view instanceof GalleryGridItemView);
        final GalleryGridItemView galleryImageView = (GalleryGridItemView) view;
        galleryImageView.bind(cursor, mGgivHostInterface);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with the parent but without attaching gives the item the grid's layout params,
        // while the adapter view adds the item itself.
        return layoutInflater.inflate(R.layout.gallery_grid_item_view, parent, false);
    }
}
