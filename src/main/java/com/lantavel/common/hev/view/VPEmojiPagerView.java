/*
 * Shows one page of emoji as a grid of square image cells sized from the grid's measured size. The
 * adapter's getView sets each cell's image, background and padding, with images supplied by a
 * VPPagerListener through onLoading. EmojiBuildUtils.isMoreThanKITKAT() chooses how clicks reach
 * the listener's onPagerItemClick: either the grid's item-click callback, or a click listener on
 * each cell that reads the cell's position from its tag. Cell size is recomputed on every measure,
 * and the adapter is then refreshed so visible cells pick it up.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.EmojiBuildUtils;

public class VPEmojiPagerView extends GridView implements AdapterView.OnItemClickListener {

    private VPPagerListener mListener;
    private LayoutInflater mInflater;
    private EmojiViewAdapter mAdapter;
    private int mNumColumns;
    private int mHorizontalNumColumns;
    private EmojiPagerData mEmojiPagerData;
    /**
     * Side of a square cell in pixels, computed in onMeasure and applied to every cell in getView;
     * it stays 0 until the first measure.
     */
    private int mItemHeightWidth;
    private int mWidth;
    private int mHeight;
    /**
     * Total gap between neighbouring cells; getView splits it into equal padding on each side of a
     * cell.
     */
    private float mItemSpanSpace;
    private Drawable mEmojiItemBackground;
    private Drawable mSuggestDrawable;

    public VPEmojiPagerView(Context context) {
        super(context);
        init();
    }

    public VPEmojiPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VPEmojiPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        mAdapter = new EmojiViewAdapter();
        setAdapter(mAdapter);
        // On the newer route clicks come through onItemClick; on the older route getView installs
        // a listener on each cell instead, so only one of the two is active.
        if (EmojiBuildUtils.isMoreThanKITKAT()) setOnItemClickListener(this);
    }

    public void release() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Cells are square, so with a row count the side is the smaller of column width and row
        // height: 720 by 300 with 8 columns and 3 rows gives min(90, 100) = 90. Without a row
        // count only the width counts. mNumColumns is the divisor, so setNumColumns must run
        // before the first measure.
        if (0 != mHorizontalNumColumns) {
            int itemWidth = mWidth / mNumColumns;
            int itemHeight = mHeight / mHorizontalNumColumns;
            mItemHeightWidth = Math.min(itemWidth, itemHeight);
        } else {
            mItemHeightWidth = mWidth / mNumColumns;
        }
        // Rebinds the cells so they take the new size, since getView applies mItemHeightWidth only
        // when a cell is bound.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * dispatches item clicks when EmojiBuildUtils.isMoreThanKITKAT() is true
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops clicks that arrive before data or a listener is set, or for positions past the end
        // of the list.
        if (null == mListener || null == mEmojiPagerData || null == mEmojiPagerData.mViewDatas || position >= mEmojiPagerData.mViewDatas.size())
            return;
        mListener.onPagerItemClick(view, mEmojiPagerData.mViewDatas.get(position));
    }

    /**
     * emoji pager adapter
     */
    public class EmojiViewAdapter extends BaseAdapter implements android.view.View.OnClickListener {

        @Override
        public int getCount() {
            if (null != mEmojiPagerData && null != mEmojiPagerData.mViewDatas)
                return mEmojiPagerData.mViewDatas.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (null != mEmojiPagerData.mViewDatas && position < mEmojiPagerData.mViewDatas.size())
                return mEmojiPagerData.mViewDatas.get(position);
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * dispatches item clicks when EmojiBuildUtils.isMoreThanKITKAT() is false
         */
        @Override
        public void onClick(View v) {
            // The tag is written in getView on the older route; views without an Integer tag are
            // ignored.
            if (null == v.getTag() || !(v.getTag() instanceof Integer)) return;
            int position = (Integer) v.getTag();
            if (null == mListener || null == mEmojiPagerData || null == mEmojiPagerData.mViewDatas
                    || position < 0 || position >= mEmojiPagerData.mViewDatas.size())
                return;
            mListener.onPagerItemClick(v, mEmojiPagerData.mViewDatas.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Nothing is inflated until setEmojiPagerData has supplied a page.
            if (null == mEmojiPagerData) return null;
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.hev_vp_item_layout, null);
            }

            if (!EmojiBuildUtils.isMoreThanKITKAT()) {
                convertView.setOnClickListener(this);
                // The tag is rewritten on each bind because recycled cells move between positions.
                convertView.setTag(position);
            }

            // Without a listener the cell is returned unstyled, with no image, size or padding.
            if (null != mListener) {
                String uri = mEmojiPagerData.mViewDatas.get(position).mImgUri;
                Drawable drawable = mListener.onLoading(uri);
                ((VPItemImageView) convertView).setImageDrawable(drawable);
                ((VPItemImageView) convertView).setWidth(mItemHeightWidth);
                ((VPItemImageView) convertView).setHeight(mItemHeightWidth);
                // The "LinkToApp" entry shows the drawable from setSuggestEmoji in place of the
                // loaded one, when one was set.
                if ("LinkToApp".equals(uri) && mSuggestDrawable != null)
                    ((VPItemImageView) convertView).setImageDrawable(mSuggestDrawable);
                if (mEmojiItemBackground != null) {
                    // Creates a new Drawable per cell from the shared constant state, so no two
                    // cells share one Drawable instance as background.
                    Drawable emojiItemBackground = mEmojiItemBackground.getConstantState().newDrawable();
                    convertView.setBackgroundDrawable(emojiItemBackground);
                }
                // The cast applies before the division, so both parts are integers: a span of 9.6
                // becomes 9, giving 4 pixels on each side.
                int spaceSize = (int) mItemSpanSpace / 2;
                convertView.setPadding(spaceSize, spaceSize, spaceSize, spaceSize);
            }
            return convertView;
        }
    }

    public void setListener(VPPagerListener listener) {
        mListener = listener;
    }

    /**
     * Does not refresh the adapter. VPEmojiView calls setItemSpanSpace after this, and its
     * notifyDataSetChanged rebinds the cells with the new page.
     */
    public void setEmojiPagerData(EmojiPagerData emojiPagerData) {
        this.mEmojiPagerData = emojiPagerData;
    }

    public void setEmojiItemBackground(Drawable emojiItemBackground) {
        this.mEmojiItemBackground = emojiItemBackground;
    }

    public void setSuggestEmoji(Drawable suggestDrawable) {
        this.mSuggestDrawable = suggestDrawable;
    }

    public interface VPPagerListener {
        Drawable onLoading(String imgPath);

        void onPagerItemClick(View imageView, EmojiViewData data);
    }

    public int getItemHeightWidth() {
        return mItemHeightWidth;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.mNumColumns = numColumns;
    }

    public void setHorizontalNumColumns(int numColumns) {
        this.mHorizontalNumColumns = numColumns;
    }

    public void setItemSpanSpace(float mItemSpanSpace) {
        this.mItemSpanSpace = mItemSpanSpace;
        mAdapter.notifyDataSetChanged();
    }
}
