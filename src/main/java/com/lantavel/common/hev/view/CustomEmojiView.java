/*
 * Builds a RecyclerView grid of eight columns on setup and fills it from a list of emoji data the
 * caller owns. Each cell is a square ImageView whose drawable is looked up by the item's image
 * name in a package context: the one given to setPluginResources, or else the current emoji
 * theme's package resolved at setup. The item is kept as the cell's tag, which is how a click
 * finds what to report. Configuration setters should come before setup, and list changes show only
 * after notifyDataChanged.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.ResUtils;

import java.util.List;

/**
 * Grid of emoji (the search results): shows the list it was given, each item's image taken by
 * name from the emoji theme package, and reports taps to its listener.
 */
public class CustomEmojiView extends FrameLayout {
    private static final int COLUMN_COUNT = 8;

    public interface CustomEmojiViewListener {
        void onEmojiClick(View view, EmojiViewData item);
    }

    private RecyclerView mRecyclerView;
    private List<EmojiViewData> mList;
    private CustomEmojiViewListener mListener;
    private Context mPluginContext;
    private Resources mPluginRes;
    private int mRecyclerViewWidth;
    private int mBackgroundColor;

    public CustomEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerViewWidth(int width) {
        mRecyclerViewWidth = width;
    }

    /**
     * Only stores the list; call notifyDataChanged to redraw once the grid exists.
     */
    public void setEmojiViewDataList(List<EmojiViewData> list) {
        mList = list;
    }

    public void setCustomEmojiViewListener(CustomEmojiViewListener listener) {
        mListener = listener;
    }

    public void setRecyclerViewBackgroundColor(int color) {
        mBackgroundColor = color;
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(color);
        }
    }

    /**
     * Before setup this only stores the context, as there is no grid to refresh yet, and setup
     * then keeps it instead of looking up the theme.
     */
    public void setPluginResources(Context pluginContext, Resources pluginRes) {
        mPluginContext = pluginContext;
        mPluginRes = pluginRes;
        notifyDataChanged();
    }

    /** Builds the grid; images come from the current emoji theme until setPluginResources. */
    public void setup() {
        // If the theme package cannot be loaded, both stay null and images are looked up with a
        // null context and resources.
        if (mPluginContext == null) {
            mPluginContext = ResUtils.getPkgContext(getContext(), EmojiThemeManager.getCurrentTheme(getContext()));
            mPluginRes = mPluginContext == null ? null : mPluginContext.getResources();
        }
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        mRecyclerView.setBackgroundColor(mBackgroundColor);
        mRecyclerView.setAdapter(new EmojiAdapter());
        // A width of 0 or less means the grid fills the parent.
        addView(mRecyclerView, new LayoutParams(mRecyclerViewWidth > 0 ? mRecyclerViewWidth : LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void notifyDataChanged() {
        if (mRecyclerView != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Back to the first result. */
    public void refresh() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Drops the grid and all references; after this notifyDataChanged and refresh do nothing until
     * setup is called again.
     */
    public void release() {
        removeAllViews();
        mRecyclerView = null;
        mList = null;
        mListener = null;
        mPluginContext = null;
        mPluginRes = null;
    }

    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(getContext());
            // The cell side is the width divided by 8: 720 px gives 90 px squares. With no width
            // set, it uses the parent's width at the time the holder is made.
            int size = (mRecyclerViewWidth > 0 ? mRecyclerViewWidth : parent.getWidth()) / COLUMN_COUNT;
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setOnClickListener(this);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmojiViewData item = mList.get(position);
            ((ImageView) holder.itemView).setImageDrawable(ResUtils.getDrawable(mPluginContext, mPluginRes, item.mImgUri));
            // Set on every bind, so a recycled cell always reports the item it now shows.
            holder.itemView.setTag(item);
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onEmojiClick(v, (EmojiViewData) v.getTag());
            }
        }
    }
}
