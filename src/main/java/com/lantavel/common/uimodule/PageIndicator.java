/*
 * Measures and draws n dots across 2n − 1 dot widths, with gaps as wide as a dot, centred in the
 * view. The dot size is the larger intrinsic size of the two drawables, or 6dp when neither has
 * one. Nothing is drawn until both drawables are set and the total is positive.
 */
package com.lantavel.common.uimodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of page dots: the current page's dot is drawn with the selected drawable, the
 * others with the normal one, one dot width apart. With a total of 0 no dot is drawn.
 */
public class PageIndicator extends View {

    private static final int DEFAULT_DOT_DIPS = 6;

    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    private int mTotalPage;
    private int mCurrentPage;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorDrawable(Drawable normal, Drawable selected) {
        mNormalDrawable = normal;
        mSelectedDrawable = selected;
        // The dot size may change, so the view both measures and draws again.
        requestLayout();
        invalidate();
    }

    public void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        // Only redraws, since the size does not depend on the current page; a page outside 0 to
        // total − 1 leaves every dot normal.
        invalidate();
    }

    private int dotSize(boolean width) {
        int size = 0;
        for (Drawable d : new Drawable[] {mNormalDrawable, mSelectedDrawable}) {
            if (d != null) {
                size = Math.max(size, width ? d.getIntrinsicWidth() : d.getIntrinsicHeight());
            }
        }
        // shapes and colours have no size of their own
        return size > 0 ? size : (int) (DEFAULT_DOT_DIPS * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dotWidth = dotSize(true);
        // Example: 3 dots of 12px take 5 × 12 = 60px plus padding; max keeps a total of 0 at zero
        // width instead of a width of −1 dot.
        int width = Math.max(0, mTotalPage * 2 - 1) * dotWidth + getPaddingLeft() + getPaddingRight();
        int height = dotSize(false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTotalPage <= 0 || mNormalDrawable == null || mSelectedDrawable == null) {
            return;
        }
        int dotWidth = dotSize(true);
        int dotHeight = dotSize(false);
        // With a width of 100 and the 60px above, x starts at 20, and the dots sit at 20, 44 and
        // 68.
        int x = (getWidth() - (mTotalPage * 2 - 1) * dotWidth) / 2;
        int y = (getHeight() - dotHeight) / 2;
        for (int i = 0; i < mTotalPage; i++) {
            Drawable dot = i == mCurrentPage ? mSelectedDrawable : mNormalDrawable;
            dot.setBounds(x, y, x + dotWidth, y + dotHeight);
            dot.draw(canvas);
            x += dotWidth * 2;
        }
    }
}
