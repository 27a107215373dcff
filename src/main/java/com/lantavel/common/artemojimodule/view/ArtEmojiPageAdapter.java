/*
 * RecyclerView adapter that shows a list of ArtEmoji texts and reports taps on them. The adapter
 * itself is the click listener of every item wrapper: a tap reads the text back from the tapped
 * view, passes it to ArtEmojiListener and posts an analytics click event with the package name
 * given in setListData. Text color and background are applied only when a ViewHolder is created.
 */
package com.lantavel.common.artemojimodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.common.artemojimodule.R;
import com.lantavel.common.artemojimodule.data.ArtEmoji;
import com.lantavel.common.artemojimodule.utils.StatsUtils;

import java.util.ArrayList;

public class ArtEmojiPageAdapter extends RecyclerView.Adapter<ArtEmojiPageAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private String mPkgName = null;
    private ArrayList<ArtEmoji> mListData = null;

    private ArtEmojiListener mArtEmojiListener;

    private Drawable mBackgroundDrawable;
    private int mTextColor;

    public ArtEmojiPageAdapter(Context context) {
        super();
        mContext = context.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(context);
        mPkgName = null;
        mListData = null;
    }

    /**
     * Stores the given list reference, not a copy, and redraws every item; a null list shows as
     * empty because getItemCount returns 0.
     */
    public void setListData(ArrayList<ArtEmoji> listData, String pkgName) {
        mListData = listData;
        mPkgName = pkgName;
        notifyDataSetChanged();
    }

    public void setArtEmojiListener(ArtEmojiListener artEmojiListener) {
        this.mArtEmojiListener = artEmojiListener;
    }

    public void setItemBackgroundDrawable(Drawable backgroundDrawable) {
        this.mBackgroundDrawable = backgroundDrawable;
    }

    public void setItemTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout_ attributes of the item's root are not applied, so the
        // layout manager supplies default layout params.
        View contentView = mLayoutInflater.inflate(R.layout.art_emoji_page_item, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Guards against a stale position, such as one bound after the list was replaced with a
        // shorter or null one.
        if (viewHolder != null && mListData != null
                && position >= 0 && position < mListData.size()) {
            ArtEmoji itemData = mListData.get(position);
            if (viewHolder.mTvData != null) {
                viewHolder.mTvData.setText(itemData.mData);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the wrapper, so the text is found among its children by id.
        TextView tv = null;
        try {
            tv = (TextView) (v.findViewById(R.id.art_emoji_item_text));
        } catch (Exception e) {
        }
        mArtEmojiListener.onArtEmojiClick(tv.getText().toString());
        // The pkg attribute is the name from setListData; dst_pkg is left out because StatsUtils
        // drops null values.
        StatsUtils.postArtEmojiClickEvent(mContext, mPkgName, null);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvData;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvData = (TextView) itemView.findViewById(R.id.art_emoji_item_text);
            View wrapperView = itemView.findViewById(R.id.art_emoji_item_text_wrapper);
            wrapperView.setOnClickListener(ArtEmojiPageAdapter.this);
            // A text color of 0 counts as unset here, so fully transparent black cannot be
            // applied.
            if (mTextColor != 0) {
                mTvData.setTextColor(mTextColor);
            }
            if (mBackgroundDrawable != null) {
                // Each wrapper gets its own Drawable built from the shared constant state, so a
                // drawable state such as pressed on one item does not show on the others.
                wrapperView.setBackgroundDrawable(mBackgroundDrawable.getConstantState().newDrawable());
            }
        }
    }

    /**
     * Implemented by ArtEmojiPage, which forwards the tapped text to its own page listener.
     */
    public interface ArtEmojiListener {
        public void onArtEmojiClick(String artEmoji);
    }
}
