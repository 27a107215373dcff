package com.lantavel.common.uimodule.customsize;

import android.content.Context;
import android.util.AttributeSet;

import com.lantavel.common.uimodule.PageIndicator;

/**
 * Page dots whose measured size is the one given to setWidthHeight, whatever the parent asks;
 * until then it measures like PageIndicator.
 */
public class CustomSizePageIndicator extends PageIndicator {

    private int mWidth = -1;
    private int mHeight = -1;

    public CustomSizePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width marks the size as given. Both sides are then forced exact, e.g.
        // setWidthHeight(40, 10) measures 40x10 whatever the parent asks.
        if (mWidth >= 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
