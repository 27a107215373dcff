/*
 * Renders each item of a list the caller holds as an ImageView cell of a GridView whose column
 * count equals the list size, so all tabs share one row. The selection and the backgrounds are
 * fields that the adapter reads in getView, so each setter that changes them calls
 * notifyDataSetChanged to rebuild the cells. onMeasure can fix the size and works out the cell
 * height that getView applies.
 */
package com.lantavel.common.uimodule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One-row strip of tab icons, the width split evenly between them: the current tab shows its
 * selected icon on the selected background, the others their normal icon. A tap is reported
 * through RichIndicatorListener; the caller then moves the strip with setCurrentPager.
 */
public class ScrollIndicator extends GridView implements AdapterView.OnItemClickListener {

    public static class ScrollIndicatorItemData {
        /**
         * Shown in the cell at mCurrentPager; either drawable may be null.
         */
        final Drawable mSelected;
        final Drawable mNormal;

        public ScrollIndicatorItemData(Drawable selected, Drawable normal) {
            mSelected = selected;
            mNormal = normal;
        }
    }

    public interface RichIndicatorListener {
        void OnIndicatorItemClick(int position);
    }

    private final IndicatorAdapter mAdapter = new IndicatorAdapter();
    /** The caller's own list: edits to it show after refreshIndicatorImg. */
    private ArrayList<ScrollIndicatorItemData> mItemDataList;
    private RichIndicatorListener mListener;
    /**
     * Position of the cell drawn as selected; it is not checked against the list size, and a tap
     * does not change it.
     */
    private int mCurrentPager;
    private Drawable mItemNormalBackground;
    private Drawable mItemSelectedBackground;
    /**
     * −1 means unset; 0 is a valid fixed size.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    /**
     * Row height minus vertical padding, or WRAP_CONTENT when the height is unspecified; set in
     * onMeasure and read by getView.
     */
    private int mItemHeight = AbsListView.LayoutParams.MATCH_PARENT;

    public ScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void setIndicator(ArrayList<ScrollIndicatorItemData> itemDataList) {
        mItemDataList = itemDataList;
        refreshIndicatorImg();
    }

    public void refreshIndicatorImg() {
        // One column per item; an empty list keeps one column.
        setNumColumns(Math.max(1, mAdapter.getCount()));
        mAdapter.notifyDataSetChanged();
    }

    public void setCurrentPager(int currentPager) {
        mCurrentPager = currentPager;
        mAdapter.notifyDataSetChanged();
    }

    public void setItemBackground(Drawable normal, Drawable selected) {
        mItemNormalBackground = normal;
        mItemSelectedBackground = selected;
        mAdapter.notifyDataSetChanged();
    }

    public void setRichListener(RichIndicatorListener listener) {
        mListener = listener;
    }

    /** Fixes the measured width; the parent's width is used until this is called. */
    public void setWidth(int width) {
        mWidth = width;
    }

    /** Fixes the measured height; the parent's height is used until this is called. */
    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact spec replaces whatever the parent asked for.
        if (mWidth >= 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }
        if (mHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        // items fill the row's height when it is known
        mItemHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? AbsListView.LayoutParams.WRAP_CONTENT
                : Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        // mItemHeight is set before the grid measures, so cells made from now on get the new
        // height. Example: an exact 120px height with 10px padding above and below gives 100px
        // cells.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.OnIndicatorItemClick(position);
        }
    }

    private static Drawable copy(Drawable drawable) {
        // one background drawable may not be shared by several views
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        // newDrawable gives each cell its own instance, and mutate keeps one cell's state changes
        // from reaching the others; a drawable without a constant state is returned as is and
        // stays shared.
        return drawable.getConstantState().newDrawable().mutate();
    }

    private class IndicatorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so no cell is asked for before setIndicator.
            return mItemDataList == null ? 0 : mItemDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconView = (ImageView) convertView;
            if (iconView == null) {
                iconView = new ImageView(getContext());
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            // Set on every call, reused views included, because mItemHeight can change between
            // layouts.
            iconView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
            // A null entry gives a cell with no icon that still gets its background.
            ScrollIndicatorItemData data = mItemDataList.get(position);
            boolean selected = position == mCurrentPager;
            iconView.setImageDrawable(data == null ? null : selected ? data.mSelected : data.mNormal);
            // Only the cell at mCurrentPager gets the selected background, and each call makes a
            // fresh copy.
            iconView.setBackgroundDrawable(copy(selected ? mItemSelectedBackground : mItemNormalBackground));
            return iconView;
        }
    }
}
