/*
 * A RecyclerView whose measured size is fixed by the last setWidthHeight call, not by what the
 * parent offers.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HevRecyclerView extends RecyclerView {

    public HevRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HevRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mWidth;

    private int mHeight;

    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are discarded and both sides become EXACTLY the stored values. Until
        // setWidthHeight is called, both values are 0, so the view measures as 0 by 0.
        int myWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(myWidthMeasureSpec, myHeightMeasureSpec);
    }
}
