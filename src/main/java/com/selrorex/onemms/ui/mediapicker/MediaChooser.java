package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tab of the media picker: its icon, the view it shows (made when the tab is first chosen),
 * and, while chosen, the action bar's title and menu.
 */
public abstract class MediaChooser {
    protected final MediaPicker mMediaPicker;
    /** The tab's view; null until the tab is first chosen and after destroyView. */
    protected View mView;

    /**
     * The picker is kept so that getContext and any subclass can reach it. It is never replaced.
     */
    MediaChooser(final MediaPicker mediaPicker) {
        mMediaPicker = mediaPicker;
    }

    public abstract int getSupportedMediaTypes();

    abstract Drawable getIcon();

    abstract int getIconDescriptionResource();

    abstract int getActionBarTitleResId();

    protected abstract View createView(ViewGroup container);

    public abstract boolean canSwipeDown();

    protected Context getContext() {
        return mMediaPicker.getContext();
    }

    /** The tab's view, made in the container on the first call. */
    View getView(final ViewGroup container) {
        // The view is made once and then kept. Later calls return it as it is and ignore the
        // container passed in.
        if (mView == null) {
            mView = createView(container);
        }
        return mView;
    }

    /** Lets go of the tab's view and returns it, for the picker to take it off screen. */
    public View destroyView() {
        final View view = mView;
        // With mView cleared, the next getView makes a fresh view. Removing the returned view from
        // its parent is the caller's task.
        mView = null;
        return view;
    }

    /** While the tab is chosen, the action bar names it. */
    void updateActionBar(final ActionBar actionBar) {
        actionBar.setTitle(getActionBarTitleResId());
    }

    /**
     * By default a tab adds no menu items. A tab overrides this to add its own while it is chosen.
     */
    public void onCreateOptionsMenu(final MenuInflater inflater, final Menu menu) {
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        // False means the item was not handled here.
        return false;
    }
}
