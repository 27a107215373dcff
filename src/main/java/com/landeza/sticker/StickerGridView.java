/*
 * Shows one page of stickers as a grid, with an inner adapter that reads the items of the current
 * StickerPagerData and binds each one to a StickerItemView cell. For plugin, recent and scanned
 * pages, the cell image URI comes from the listener's cache, or is resolved through StickerUtils
 * and then stored in that cache. Other pages look the image up as a drawable resource by name.
 * Clicks go from each cell to the adapter and on to the listener. Spacing, background and data
 * live in fields that getView reads on each bind.
 */
package com.landeza.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.landeza.utils.StickerUtils;

import huiteng.gif.R;

class StickerGridView extends GridView {

    /**
     * Aspect ratio passed to every cell; a value of 1 gives square sticker images.
     */
    private static final float mItemRatio = 1.f;

    private LayoutInflater mInflater;

    private StickerPagerData mPagerData = null;

    /**
     * Supplies the URI cache and receives clicks; it may be null, and then caching and click
     * delivery are skipped.
     */
    private SitckerGridListener mListener;

    private Drawable mEmojiItemBackground;

    /**
     * Full gap between cells; each cell is handed half of it after truncation to int.
     */
    private float mItemSpanSpace;

    private EmojiViewAdapter mAdapter;

    public interface SitckerGridListener {
        void onGridItemClick(View imageView, StickerViewData viewData);
        Uri loadUriCache(String uri);
        void saveUriCache(String uri, Uri imgUri);
    }

    public StickerGridView(Context context) {
        super(context);
        init();
    }

    public StickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 释放
     */
    public void release() {

    }

    /**
     * Every constructor ends here, so the adapter exists before any setter such as
     * setItemSpanSpace uses it.
     */
    private void init() {
        mInflater = LayoutInflater.from(getContext());

        mAdapter = new EmojiViewAdapter();
        setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(SitckerGridListener listener) {
        mListener = listener;
    }

    public void setEmojiPagerData(StickerPagerData data) {
        mPagerData = data;
    }

    public StickerPagerData getPagerData() {
        return mPagerData;
    }

    public void setEmojiItemBackground(Drawable drawable) {
        mEmojiItemBackground = drawable;
    }

    public void setItemSpanSpace(float itemSpanSpace) {
        mItemSpanSpace = itemSpanSpace;
        // Rebinds the visible cells so they pick up the new padding.
        mAdapter.notifyDataSetChanged();
    }

    public class EmojiViewAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            // With no data or no list the grid is empty, so getView is only asked for positions
            // inside the list.
            return mPagerData != null && mPagerData.mViewDatas != null ? mPagerData.mViewDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Missing data or an out-of-range position yields Integer 0 rather than null.
            return mPagerData != null && mPagerData.mViewDatas != null && position < mPagerData.mViewDatas.size() ? mPagerData.mViewDatas.get(position)
                    : Integer.valueOf(0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;

            if (mPagerData != null) {
                if (convertView == null) {
                    // Inflated without a parent. Recycled views skip this and are rebound below,
                    // so every property of the cell has to be set again on each bind.
                    convertView = mInflater.inflate(R.layout.sticker_item, null);
                }

                StickerItemView stickerItem = (StickerItemView) convertView.findViewById(R.id.sticker_element_stickerItem);

                String gifName = mPagerData.mViewDatas.get(position).mImgName;
                Uri uri = null;
                if (mPagerData.mType == StickerPagerData.DATA_TYPE_EXTERNAL_PLUGIN
                        || mPagerData.mType == StickerPagerData.DATA_TYPE_RECENT
                        || mPagerData.mType == StickerPagerData.DATA_TYPE_SCAN_PLUGIN) {
                    if (mListener != null) {
                        // The cache key joins package and image name with an underscore, e.g.
                        // package "pkg" and image "smile" give "pkg_smile".
                        String cacheUri = mPagerData.mViewDatas.get(position).mPkgName + "_" + mPagerData.mViewDatas.get(position).mImgName;
                        uri = mListener.loadUriCache(cacheUri);
                    }
                    if (uri == null) {
                        // The freshly resolved URI is saved under the same key, so the next bind
                        // of this sticker is served from the cache.
                        uri = StickerUtils.getDataUri(getContext(), mPagerData.mViewDatas.get(position).mPkgName, mPagerData.mViewDatas.get(position).mImgName);
                        if (mListener != null) {
                            String cacheUri = mPagerData.mViewDatas.get(position).mPkgName + "_" + mPagerData.mViewDatas.get(position).mImgName;
                            mListener.saveUriCache(cacheUri, uri);
                        }
                    }
                } else {
                    // Looks the name up as a drawable in the app's own package and wraps the id in
                    // a res: URI for the image view.
                    int gifResource = getContext().getResources().getIdentifier(gifName, "drawable", getContext().getPackageName());
                    uri = new Uri.Builder().scheme("res")
                            .path(String.valueOf(gifResource))
                            .build();
                }
                stickerItem.setDraweeViewUri(uri);
                // Truncates, then halves: a space of 10.5 becomes 10, and the cell receives 5,
                // which it halves again for its padding.
                stickerItem.setSpanSpace((int) mItemSpanSpace / 2);
                stickerItem.setItemRatio(mItemRatio);
                stickerItem.setStickerViewData(mPagerData.mViewDatas.get(position));
                // The adapter is the click listener of every cell; onClick below reads the sticker
                // data back from the clicked cell.
                stickerItem.setOnClickListener(this);

                if (mEmojiItemBackground != null) {
                    // A new drawable from the shared constant state gives each cell its own
                    // instance, so a state change on one cell's background does not show on the
                    // others.
                    Drawable itemdwable = mEmojiItemBackground.getConstantState().newDrawable();
                    convertView.setBackgroundDrawable(itemdwable);
                }

                view = convertView;
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks from any view other than a sticker cell.
            if (v instanceof StickerItemView && mListener != null) {
                mListener.onGridItemClick(v, ((StickerItemView) v).getStickerViewData());
            }
        }
    }
}
