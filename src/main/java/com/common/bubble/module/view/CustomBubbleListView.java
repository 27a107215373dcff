/*
 * A GridView that, after each measure pass, works out the width of one column and hands it to its
 * BubbleListAdapter so the items can be sized to the grid. Column count comes from the platform
 * getter or, on old versions, by reflection.
 */
package com.common.bubble.module.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

import java.lang.reflect.Field;

import unnamed.GridSpacingUtils;

public class CustomBubbleListView extends GridView {

    public CustomBubbleListView(Context context) {
        super(context);
    }
    
    public CustomBubbleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBubbleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // get customizable adapter first
        BubbleListAdapter adapter = null;
        try {
            // Any other adapter type fails the cast, and the width step is skipped.
            adapter = (BubbleListAdapter)getAdapter();
        } catch (Exception e) {
        }
        if (null == adapter) {
            return;
        }
        // get the measured width of GridView
        int width = getMeasuredWidth();
        int numColumns = getNumColumns();
        if (width > 0 && numColumns > 0) {
            int horizontalSpace = GridSpacingUtils.getHorizontalSpacing(this);
            // Example: width 1080, padding 20 on each side, spacing 10 and 4 columns give (1080 -
            // 40 - 30) / 4 = 252.
            int itemWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalSpace
                    * (numColumns - 1)) / numColumns;
            adapter.setItemWidth(itemWidth);
        }
    }
    
    @Override
    public int getNumColumns() {
        // On API 11 and later the public getter is used; before that, the private mNumColumns
        // field of GridView is read by reflection, and any failure leaves the value at 1.
        int numColumns = 1;
        if (Build.VERSION.SDK_INT >= 11) {
            numColumns = super.getNumColumns();
        } else {
            try {
                Field field = getClass().getSuperclass().getDeclaredField("mNumColumns");
                field.setAccessible(true);
                numColumns = field.getInt(this);
            } catch (Exception e) {
            }
        }
        return numColumns;
    }
    
}
