package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.MessagePartData;
import com.selrorex.onemms.util.StatsUtils;

/**
 * The compose box's media picker: a row of tabs (GIFs, themes, wallpapers, emoji plugins) over
 * the chosen tab's view. What a tab picks goes to the listener as message parts; the chosen tab
 * names the action bar and adds its menu items.
 */
public class MediaPicker extends LinearLayout {
    public interface MediaPickerListener {
        /** A part joins the message; with dismiss the picker is done. */
        void onItemsSelected(MessagePartData item, boolean dismiss);

        void onItemUnselected(MessagePartData item);

        /** The parts selected one by one are confirmed: the picker is done. */
        void onConfirmItemSelection();

        /** Another tab is chosen: the action bar and its menu change. */
        void onChooserChanged();
    }

    private MediaChooser[] mChoosers;
    private LinearLayout mTabStrip;
    private FrameLayout mContent;
    /**
     * This is -1 until onFinishInflate chooses tab 0. updateActionBar and the menu calls index
     * mChoosers with it, so they need inflation to be done first.
     */
    private int mSelected = -1;
    private MediaPickerListener mListener;

    public MediaPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabStrip = (LinearLayout) findViewById(R.id.mediapicker_tabstrip);
        mContent = (FrameLayout) findViewById(R.id.mediapicker_content);
        // selectChooser takes child i of the strip as the tab of chooser i. The strip must
        // therefore hold these tabs only, in this order.
        mChoosers = new MediaChooser[] { new GifMediaChooser(this), new ThemeChooser(this),
                new WallpaperChooser(this), new EmojiPluginChooser(this) };
        for (int i = 0; i < mChoosers.length; i++) {
            final int index = i;
            final ImageView tab = new ImageView(getContext());
            tab.setImageDrawable(mChoosers[i].getIcon());
            tab.setContentDescription(getResources().getString(mChoosers[i].getIconDescriptionResource()));
            tab.setBackgroundResource(R.drawable.mediapicker_tab_bk);
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    StatsUtils.postMediaPickerChooserClickEvent(v.getContentDescription().toString());
                    selectChooser(index);
                }
            });
            // With zero width and weight 1, the tabs share the strip's width equally.
            mTabStrip.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // This runs during inflation, before setMediaPickerListener can be called, so no
        // onChooserChanged is sent for this first choice.
        selectChooser(0);
    }

    public void setMediaPickerListener(final MediaPickerListener listener) {
        mListener = listener;
    }

    /** Shows the chooser's view (made on its first choice) in place of the other tabs'. */
    private void selectChooser(final int index) {
        // Choosing the tab already shown does nothing, so it sends no second chooser-change event.
        if (index == mSelected) {
            return;
        }
        mSelected = index;
        for (int i = 0; i < mChoosers.length; i++) {
            mTabStrip.getChildAt(i).setSelected(i == index);
            // Views not yet made are skipped. Each made view stays in mContent and is hidden with
            // GONE rather than removed.
            if (mChoosers[i].mView != null) {
                mChoosers[i].mView.setVisibility(i == index ? VISIBLE : GONE);
            }
        }
        final View view = mChoosers[index].getView(mContent);
        // Only a view with no parent is added. A view made earlier is already in mContent, and
        // addView would throw for it.
        if (view.getParent() == null) {
            mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mListener != null) {
            mListener.onChooserChanged();
        }
    }

    /**
     * mListener must be set before a tab picks anything. These dispatches do not check for null.
     */
    void dispatchItemsSelected(final MessagePartData item, final boolean dismiss) {
        mListener.onItemsSelected(item, dismiss);
    }

    void dispatchItemUnselected(final MessagePartData item) {
        mListener.onItemUnselected(item);
    }

    void dispatchConfirmItemSelection() {
        mListener.onConfirmItemSelection();
    }

    public void updateActionBar(final ActionBar actionBar) {
        mChoosers[mSelected].updateActionBar(actionBar);
    }

    public void onCreateOptionsMenu(final MenuInflater inflater, final Menu menu) {
        mChoosers[mSelected].onCreateOptionsMenu(inflater, menu);
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        return mChoosers[mSelected].onOptionsItemSelected(item);
    }

    /** The tabs let go of their views (and the fragments in them). */
    public void destroy() {
        // The views are also taken out of mContent, so a later getView makes new ones.
        for (MediaChooser chooser : mChoosers) {
            if (chooser.mView != null) {
                mContent.removeView(chooser.destroyView());
            }
        }
    }
}
