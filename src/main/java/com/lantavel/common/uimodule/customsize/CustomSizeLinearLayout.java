package com.lantavel.common.uimodule.customsize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose measured width and height are the ones given to setWidthHeight or
 * setHeight, whatever the parent asks; a side that was never given measures as usual.
 */
public class CustomSizeLinearLayout extends LinearLayout {

    private int mWidth = -1;
    private int mHeight = -1;

    public CustomSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side is checked on its own, so setHeight alone fixes just the height and the width
        // still follows the parent spec. -1 means not given.
        if (mWidth >= 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }
        if (mHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
