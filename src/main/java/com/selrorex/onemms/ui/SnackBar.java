package com.selrorex.onemms.ui;

import android.view.View;

/**
 * A short message bar shown over the bottom of a screen; {@link SnackBarInteraction}s move other
 * views out of its way.
 */
public class SnackBar {
    private final View mRootView;

    /**
     * This root view is the one the interactions measure and move other views around.
     */
    public SnackBar(final View rootView) {
        mRootView = rootView;
    }

    /** The bar's own view, whose measured height the interactions move by. */
    public View getRootView() {
        return mRootView;
    }
}
