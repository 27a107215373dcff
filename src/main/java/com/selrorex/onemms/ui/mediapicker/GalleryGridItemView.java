package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A cell of the gallery grid (GalleryGridAdapter); nothing shows the gallery yet, so a cell only
 * holds its host.
 */
public class GalleryGridItemView extends FrameLayout {
    /** What a cell asks of the grid that holds it. */
    public interface HostInterface {
    }

    /**
     * Set by bind, and null until a cell is bound.
     */
    private HostInterface mHostInterface;

    public GalleryGridItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final Cursor cursor, final HostInterface hostInterface) {
        mHostInterface = hostInterface;
    }
}
