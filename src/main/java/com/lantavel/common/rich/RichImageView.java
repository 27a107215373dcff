/*
 * An ImageView whose width and height can each be pinned to a fixed pixel size. onMeasure rebuilds
 * the measure specs: a dimension set through setWidth or setHeight goes to the superclass as
 * EXACTLY that size, while an unset one passes the parent's size and mode through unchanged.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RichImageView extends ImageView {

    private boolean isSetWidthMethodUsed, isSetHeightMethodUsed;
    private int mWidth, mHeight;

    public RichImageView(Context context) {
        super(context);
        init();
    }

    public RichImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        isSetWidthMethodUsed = false;
        isSetHeightMethodUsed = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: after setWidth(200), a parent width spec of AT_MOST 500 becomes EXACTLY 200,
        // while the height spec passes through as given.
        int widthMode = MeasureSpec.EXACTLY;
        int heightMode = MeasureSpec.EXACTLY;
       if (!isSetWidthMethodUsed) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
        }
        if (!isSetHeightMethodUsed) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
        }
        int myWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, widthMode);
        int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, heightMode);
        super.onMeasure(myWidthMeasureSpec, myHeightMeasureSpec);
    }

    /**
     * The flag is never cleared, so the parent's width is ignored on every later measure pass.
     */
    public void setWidth(int width) {
        mWidth = width;
        isSetWidthMethodUsed = true;
    }

    public void setHeight(int height) {
        mHeight = height;
        isSetHeightMethodUsed = true;
    }
}
