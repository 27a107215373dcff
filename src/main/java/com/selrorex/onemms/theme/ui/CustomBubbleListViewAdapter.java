/*
 * Binds CustomBubbleShapeInfo entries to grid cells: each cell shows a preview image, lays the
 * named shape drawable over it, and shows a "used" mark when the entry is current. The cell width
 * comes from setItemWidth, which the measuring grid calls, and the height is half of it.
 */
package com.selrorex.onemms.theme.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrorex.onemms.code.R;

import java.util.ArrayList;

public class CustomBubbleListViewAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Resources mRes;
    private static final float PREVIEW_RATIO = 2.0F;
    private int mItemWidth = 0;
    private String mPkgName;
    private ArrayList<CustomBubbleShapeInfo> mListData = null;

    public CustomBubbleListViewAdapter(final Context context) {
        mPkgName = context.getPackageName();
        mRes = context.getResources();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list rather than copying it, so flag changes the caller makes appear on
     * the next notifyDataSetChanged.
     */
    public void setBubbleDrawableData(final ArrayList<CustomBubbleShapeInfo> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(final int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.custom_bubble_shape_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (mListData != null && position >= 0 && position < mListData.size()) {
            CustomBubbleShapeInfo shapeInfo = mListData.get(position);
            if (shapeInfo != null) {
                adjustPreviewSize(viewHolder.mContainer);
                // If the shape name is not a drawable, getIdentifier returns 0, getDrawable
                // throws, and the catch leaves the overlay as it was.
                try {
                    viewHolder.mBubblePreview.setImageDrawable(mRes.getDrawable(shapeInfo.mPreviewResId));
                    String shapeId = shapeInfo.getId();
                    // The default entry has no overlay, so its background is cleared explicitly;
                    // otherwise a recycled cell would keep the last shape.
                    if (!TextUtils.equals(CustomBubbleShapeInfo.DEFAULT_SHAPE, shapeId)) {
                        int id = mRes.getIdentifier(shapeId, "drawable", mPkgName);
                        viewHolder.mBubbleShape.setBackgroundDrawable(mRes.getDrawable(id));
                        viewHolder.mBubbleShape.setTag(id);
                    } else {
                        viewHolder.mBubbleShape.setBackgroundDrawable(null);
                    }
                } catch (Exception e) {
                }
                if (shapeInfo.mIsUsed) {
                    viewHolder.mUsedTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUsedTag.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    /**
     * Notifies only when the width changes; onMeasure calls this on every measure, and redrawing
     * on each call would request layout repeatedly.
     */
    public void setItemWidth(final int itemWidth) {
        if (itemWidth != mItemWidth) {
            mItemWidth = itemWidth;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets width to mItemWidth and height to width/2, truncated (313 → 156). The cast assumes the
     * container sits in a FrameLayout, and nothing happens when it has no layout params.
     */
    private void adjustPreviewSize(final View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mItemWidth;
            layoutParams.height = (int) (mItemWidth / PREVIEW_RATIO);
            view.setLayoutParams(layoutParams);
        }

    }

    private class ViewHolder {
        private View mContainer;
        private ImageView mBubblePreview;
        private View mBubbleShape;
        private ImageView mUsedTag;

        private ViewHolder(final View view) {
            mContainer = view.findViewById(R.id.bubble_container);
            mBubblePreview = (ImageView) view.findViewById(R.id.bubble_preview);
            mBubbleShape = view.findViewById(R.id.bubble_shape);
            mUsedTag = (ImageView) view.findViewById(R.id.bubble_used);
        }

    }

}
