/*
 * A TextView with white text whose measured size comes from the screen width rather than from its
 * content. The display width, less twice the base padding, is split into four equal columns with
 * margins, and each cell is one column high. setRate stretches the width to span that many
 * columns, including the margins between them.
 */
package com.selrorex.onemms.theme.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrorex.onemms.code.R;

/**
 * 颜色块卡片的展示参数设定
 */
public class ColorListItemTextView extends TextView
{
	private float mRate = 1.0F;
    private static final int LINE_NUM = 4;
    private int mWidth = 0;
    private Context mContext = null;

    public ColorListItemTextView(Context context) {
        super(context);
        init(context);
    }

    public ColorListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorListItemTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int paddding = getContext().getResources().getDimensionPixelSize(R.dimen.base_activity_padding) * 2;
        // Fixed once, at construction, from the default display.
        mWidth = wm.getDefaultDisplay().getWidth() - paddding;

        setTextColor(Color.WHITE);
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.color_list_left_margin);
        // Example: with mWidth 1000 and leftMargin 10, width = (1000 - 50) / 4 = 237 after integer
        // division.
        int width = (mWidth - leftMargin * (LINE_NUM + 1)) / LINE_NUM;
        // Continuing the example, rate 2 gives 237*2 + 10*1 = 484, two columns plus the gap
        // between them, and rate 4 gives 948 + 30 = 978.
        int myWidth = (int) (width * mRate + leftMargin * (mRate - 1));
        // Overrides whatever super.onMeasure chose, and the height is always one column width.
        setMeasuredDimension(myWidth, width);
    }
}
