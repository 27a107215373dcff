/*
 * GridView that, after each measure, works out one column's width and passes it to its
 * CustomBubbleListViewAdapter so the cells can size themselves. Example: width 1000, padding 20
 * each side, 3 columns, spacing 10 gives (1000−40−20)/3 = 313.
 */
package com.selrorex.onemms.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.selrorex.onemms.util.CompatUtils;

public class CustomBubbleListView extends GridView {


    public CustomBubbleListView(Context context) {
        super(context);
    }

    public CustomBubbleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBubbleListView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CustomBubbleListViewAdapter adapter = null;
        // An adapter of another type throws here and is ignored, leaving item sizing untouched.
        try {
            adapter = (CustomBubbleListViewAdapter) getAdapter();
        } catch (Exception e) {

        }
        if (adapter != null) {
            int itemWidth = 0;
            int listTotalWidth = getMeasuredWidth();
            int columnNum = getNumColumns();
            // Skipped while the width or column count is still 0, which avoids a divide by zero.
            if (listTotalWidth > 0 && columnNum > 0) {
                int horizontalSpacing = CompatUtils.gridview_getHorizontalSpacing(this);
                itemWidth = (listTotalWidth - getPaddingLeft() - getPaddingRight() - (columnNum - 1) * horizontalSpacing)
                        / columnNum;
                adapter.setItemWidth(itemWidth);
            }
        }
    }

}
