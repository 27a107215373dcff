/*
 * Supplies the media picker tab that shows a grid inflated from a layout, and keeps the root view
 * and its grid so that the swipe check and teardown can reach them. createView must run before
 * destroyView, because destroyView clears the root view's data and then calls the base teardown.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;

public class EmojiPluginChooser extends MediaChooser {

    private EmojiPluginView mView;
    private EmojiPluginGridView mGridView;

    EmojiPluginChooser(final MediaPicker mediaPickerFragment) {
        super(mediaPickerFragment);
    }

    @Override
    public int getSupportedMediaTypes() {
        return 1;
    }

    @Override
    Drawable getIcon() {
        return ThemeManager.get().getDrawable("onemmstheme_conv_ic_attach_emoji");
    }

    @Override
    int getIconDescriptionResource() {
        return R.string.mediapicker_emoji_description;
    }

    @Override
    int getActionBarTitleResId() {
        return R.string.mediapicker_emoji_title;
    }

    @Override
    protected View createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mView = (EmojiPluginView) inflater.inflate(R.layout.emoji_plugin_chooser, container, false);
        mGridView = (EmojiPluginGridView) mView.findViewById(R.id.more_app_list);
        return mView;
    }

    @Override
    void updateActionBar(final ActionBar actionBar) {
        super.updateActionBar(actionBar);
    }


    @Override
    public boolean canSwipeDown() {
        // With no grid, no adapter, no items or no laid-out children, there is nothing to measure,
        // so this returns false.
        final boolean noEmojipluginSpot = mGridView == null || mGridView.getAdapter() == null || mGridView.getAdapter().getCount() == 0
                || mGridView.getChildCount() == 0;
        if(noEmojipluginSpot) {
            return false;
        }

        final boolean isOnFirstRow = mGridView.getFirstVisiblePosition() == 0;
        final boolean isOnTopOfFirstRow = mGridView.getChildAt(0).getTop() >= 0;

        // Returns true once the grid has scrolled at all. For example, if the first visible
        // position is 3, or the first child's top is -12 pixels, the result is true. Only a grid
        // resting fully at its top returns false.
        return !isOnFirstRow || !isOnTopOfFirstRow;
    }

    @Override
    public View destroyView() {
        // mView is set only in createView, so this assumes createView has run.
        mView.clearData();
        return super.destroyView();
    }
}
