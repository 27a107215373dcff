/*
 * Shows the stickers of one category in a grid, binding each cell to a StickerItemView that calls
 * back into this view for clicks and play toggles. setGifData replaces the shown data and
 * refreshes through the handler, which is the only place here where the adapter is notified and
 * the StickerViewListener is told loading finished. Multiple-selection mode and the playing item
 * are tracked here across all cells, including ones scrolled off screen, and release clears the
 * data and drops pending load messages.
 */
package com.landeza.stickercategory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.landeza.data.StickerCategoryData;
import com.landeza.data.StickerItemData;

import huiteng.gif.R;

public class StickerCategoryGridView extends GridView implements StickerItemView.GifItemListener {

    /**
     * Position whose cell gets the Giphy logo as background instead of the plain colour; 2 is the
     * third cell.
     */
    private final static int DEFAULT_LOGO_POSITION = 2;
    private final static int DEFAULT_OFFSET = 25;
    /**
     * Marks that no item is playing, and matches what indexOf returns for an absent item.
     */
    private final static int ERROR_INDEX = -1;
    
    public static interface StickerViewListener {
        void onGifClick(View view, StickerItemData gifItemData, boolean multipleMode);
        void onFinishLoadJsonData();
    }
    
    /**
     * Data currently shown; stays null, and the grid empty, until setGifData receives non-null
     * data.
     */
    private StickerCategoryData mGifData;
    private GifAdapter mGifAdapter;
    private final String mTrendingGifJsonUrl = "http://api.giphy.com/v1/gifs/trending?api_key=YOUR_GIPHY_API_KEY";
    private String mCurrentGifUrl = mTrendingGifJsonUrl;
    private String mSearchGifJsonUrl = "";
    /**
     * Default ratio handed to each newly inflated StickerItemView.
     */
    private float mItemRatio = 1.33f;
    private Handler mHandler;
    private Context mContext;
    private String mCurrentSearch = "";
    /**
     * Index in mGifDataList of the item last passed to onPlayClick, or ERROR_INDEX.
     */
    private int mCurrentPlay = ERROR_INDEX;
    private StickerViewListener mStickerViewListener;
    /**
     * When false, long clicks still reach the listener but no longer toggle multiple mode.
     */
    private boolean mEnableMultiple = true;
    private int mLoadGifOffset = 0;
    private boolean mRefreshMore;
    
    public StickerCategoryGridView(Context context) {
        super(context);
        init();
    }

    public StickerCategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerCategoryGridView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        mRefreshMore = false;
        mGifAdapter = new GifAdapter();
        setAdapter(mGifAdapter);

        // The handler uses the looper of the thread that creates the view, so posting to it runs
        // adapter refreshes on that thread. Message 0 shows the error toast and reports loading
        // finished, 1 refreshes and reports finished, 2 only refreshes.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (mStickerViewListener != null) {
                            mStickerViewListener.onFinishLoadJsonData();
                        }
                        Toast.makeText(mContext, R.string.get_json_error, Toast.LENGTH_SHORT).show();
                        if (mStickerViewListener != null) {
                            mStickerViewListener.onFinishLoadJsonData();
                        }
                        break;
                    case 1:
                        if (mGifAdapter != null) {
                            mGifAdapter.notifyDataSetChanged();
                        }
                        if (mStickerViewListener != null) {
                            mStickerViewListener.onFinishLoadJsonData();
                        }
                        break;
                    case 2:
                        if (mGifAdapter != null) {
                            mGifAdapter.notifyDataSetChanged();
                        }
                        break;

                }

                // Returning false lets the handler's own handleMessage run after this callback.
                return false;
            }
        });

    }

    /**
     * Removing queued 0 and 1 messages keeps a late load result from refreshing the grid or
     * notifying the listener after release.
     */
    public void release(){
        clearData();
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);
        }
    }

    public class GifAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            // Returns null rather than failing when no data or list is set.
            return mGifData != null && mGifData.mGifDataList != null ? mGifData.mGifDataList.get(position) : null;
        }

        @Override
        public int getCount() {
            return mGifData != null && mGifData.mGifDataList != null ? mGifData.mGifDataList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflated root is cast to StickerItemView; ratio and listener are given only when
            // a view is first created.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.sticker_checkbox_item_layout, null);
                ((StickerItemView) convertView).setRatio(mItemRatio);
                ((StickerItemView) convertView).setListener(StickerCategoryGridView.this);
            }

            ((StickerItemView) convertView).setGifData(mGifData.mGifDataList.get(position));

            // set the correct status of item
            ((StickerItemView) convertView).updateViewState();
            ((StickerItemView) convertView).stopPlayStatus();

            // Each bind resets content, selection state and play state before the background; only
            // position 2 gets the logo and every other position the plain colour, so a recycled
            // cell never carries the logo elsewhere.
            if (position == DEFAULT_LOGO_POSITION) {
                Drawable d = getContext().getResources().getDrawable(R.drawable.giphy_logo);
                ((StickerItemView) convertView).setDraweeViewBackground(d);
            } else {
                ((StickerItemView) convertView).setDraweeViewBackground(getContext().getResources().getDrawable(R.color.gif_background));
            }

            return convertView;
        }

    }

    /**
     * Empties the current list in place while keeping mGifData, so getCount returns 0 until new
     * data is set.
     */
    public void clearData() {
        if (mGifData != null) {
            if (mGifData.mGifDataList != null) {
                mGifData.mGifDataList.clear();
            }
        }
    }

    public void setGifViewListener(StickerViewListener stickerViewListener) {
        mStickerViewListener = stickerViewListener;
    }

    public void setMultipleMode(boolean isMultiple) {
        // Ignored while no data is set; the mode is stored on mGifData and message 2 rebinds
        // visible cells to show it.
        if (mGifData != null) {
            mGifData.mMultipleMode = isMultiple; 
            mHandler.sendEmptyMessage(2);
        }
    }

    public void setWidthHeightItemRatio(float ratio) {
        mItemRatio = ratio;
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onGifItemClick(View view, StickerItemData gifItemData, boolean isLongClick) {
        // Clicks are reported only when data, listener, item and its mDataUri are all present. The
        // listener gets the mode before any toggle: with the mode off, a long click reports false
        // and then switches it on.
        if (mGifData != null && mStickerViewListener != null && gifItemData != null && gifItemData.mDataUri != null) {
            mStickerViewListener.onGifClick(view, gifItemData, mGifData.mMultipleMode);
            if (isLongClick && mEnableMultiple) {
                setMultipleMode(!mGifData.mMultipleMode);
            }
        }
    }

    @Override
    public boolean isMultiple() {
        // False while no data is set.
        return mGifData != null ? mGifData.mMultipleMode : false;
    }

    public void setEnableMultiple(boolean enableMultiple) {
        mEnableMultiple = enableMultiple;
    }

    @Override
    public void onPlayClick(View view, StickerItemData gifItemData) {
        boolean isSet = false;
        // Loops up to the adapter count, but only visible children exist; getChildAt gives null
        // past them, which fails the instanceof test. Any other visible item still playing is
        // switched off.
        for (int i = 0; i < getCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof StickerItemView) {
                StickerItemData oldData = ((StickerItemView) childView).getData();
                if (oldData != gifItemData && oldData.mIsPlay) {
                    ((StickerItemView) childView).updatePlayStatus(false);
                    isSet = true;
                }
            }
        }
        if (mGifData != null) {
            // If no visible cell was stopped, the previous item may be off screen, so its flag is
            // cleared directly when its index still lies within the list.
            if (!isSet && mCurrentPlay != ERROR_INDEX && mCurrentPlay < mGifData.mGifDataList.size()
                    && mGifData.mGifDataList.get(mCurrentPlay) != gifItemData) {
                mGifData.mGifDataList.get(mCurrentPlay).mIsPlay = false;
            }
            // An absent item yields -1, equal to ERROR_INDEX; tapping the fifth item stores 4.
            mCurrentPlay = mGifData.mGifDataList.indexOf(gifItemData);
        }
    }

    /**
     * Null input is ignored and the current data kept; otherwise the old list is cleared, mGifData
     * becomes the result of codeStickerPagerData, and message 2 refreshes the grid.
     */
    public void setGifData(StickerCategoryData data) {
        if (data != null) {
            clearData();
            mGifData = data.codeStickerPagerData();
            mHandler.sendEmptyMessage(2);
        }
    }

}
