/*
 * Draws the titles of emoji pages as a strip that follows the horizontal scroll of the page list;
 * each title is rendered once into its own bitmap and then drawn at a per-title translation.
 * setTitleLayout builds the bitmaps, setWidthHeight fixes the view size and text size, and
 * setPositonWithoutSpan supplies each page's start and end offsets. setScrollPosition then moves
 * every title for the current offset, so a title sticks at the left while its page is in view and
 * is pushed out as the next page arrives. Changing the size or color redraws every bitmap.
 */
package com.lantavel.common.hev.iosemoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lantavel.common.hev.data.EmojiPagerData;

import java.util.ArrayList;

public class ScrollTitle extends View {

    /**
     * Text size starts at DEFAULT_TEXT_SIZE minus twice the top padding, 30 - 10 = 20 pixels,
     * until setWidthHeight bases it on the height.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF808080;
    private static final int DEFAULT_TEXT_SIZE = 30;
    private static final int DEFAULT_TEXT_TOP_PADDING = 5;
    private static final int DEFAULT_TEXT_LEFT_PADDING = 5;
    private int mWidth;
    private int mHeight;
    private int mTopPadding = DEFAULT_TEXT_TOP_PADDING;
    private int mLeftPadding = DEFAULT_TEXT_LEFT_PADDING;
    private Context mContext;
    /**
     * For each page, [0] is its start and [1] its end offset, in the same units as the scroll
     * offset; setScrollPosition and hideMoveTitle read both.
     */
    private int[][] mPagerPosition;
    private int mScrollDx;

    private Paint mCreateBitmapPaint;
    private Paint mEmptyPaint;
    /**
     * One canvas that is pointed at each new bitmap in turn to draw a single title into it.
     */
    private Canvas mCreateBitmapCanvas;
    private ArrayList<TitleInfo> mTitleInfoList;
    private ArrayList<EmojiPagerData> mEmojiDataList;

    public ScrollTitle(Context context) {
        super(context);
        init(context);
    }

    public ScrollTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context.getApplicationContext();
        mTitleInfoList = new ArrayList<>();
        mEmptyPaint = new Paint();
        mCreateBitmapPaint = new Paint();
        mCreateBitmapCanvas = new Canvas();

        mCreateBitmapPaint.setAntiAlias(true);
        // The draw filter clears no flags and adds anti-aliasing and bitmap filtering for text
        // drawn through this canvas.
        PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mCreateBitmapCanvas.setDrawFilter(paintFilter);
        mCreateBitmapPaint.setTextAlign(Paint.Align.LEFT);
        mCreateBitmapPaint.setTypeface(Typeface.DEFAULT);

        mCreateBitmapPaint.setTextSize(DEFAULT_TEXT_SIZE - mTopPadding * 2);
        mCreateBitmapPaint.setColor(DEFAULT_TEXT_COLOR);
    }


    public void releaseTitleInfoList() {
        if (mTitleInfoList != null) {
            for (int i = 0; i < mTitleInfoList.size(); i++) {
                // Bitmaps are recycled before the list is emptied; afterwards onDraw has nothing
                // to draw.
                mTitleInfoList.get(i).mTitleBitmap.recycle();
            }
            mTitleInfoList.clear();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and asks for exactly mWidth by mHeight, which stay 0
        // until setWidthHeight is called.
        int myWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(myWidthMeasureSpec, myHeightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mTitleInfoList.size(); i++) {
            TitleInfo titleInfo = mTitleInfoList.get(i);
            // Before the first setScrollPosition, each new title's matrix is an identity, so all
            // titles are drawn on top of each other at the top left.
            if (titleInfo.mTitleBitmap != null && titleInfo.mMatrix != null && mEmptyPaint != null) {
                canvas.drawBitmap(titleInfo.mTitleBitmap, titleInfo.mMatrix, mEmptyPaint);
            }
        }
    }

    public void setTitleLayout(ArrayList<EmojiPagerData> emojiDataList) {
        releaseTitleInfoList();
        mEmojiDataList = emojiDataList;
        mScrollDx = 0;
        if (mEmojiDataList != null) {
            for (int i = 0; i < mEmojiDataList.size(); i++) {
                String title = mEmojiDataList.get(i).mTitle;

                // The bitmap is just big enough for the text: width is the measured advance,
                // height is ascent plus descent, each rounded to nearest, and the baseline sits at
                // the ascent depth so the glyphs are not clipped at the top.
                float baseline = -mCreateBitmapPaint.ascent();
                int itemWidth = (int) (mCreateBitmapPaint.measureText(title) + 0.5f);
                int itemHeight = (int) (baseline + mCreateBitmapPaint.descent() + 0.5f);
                Bitmap bitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);

                mCreateBitmapCanvas.setBitmap(bitmap);
                mCreateBitmapCanvas.drawText(title, 0, baseline, mCreateBitmapPaint);

                mTitleInfoList.add(new TitleInfo(title, bitmap));
            }
        }
    }

    public void setPositonWithoutSpan(int[][] pagerPosition) {
        mPagerPosition = pagerPosition;
    }

    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Text fills the height minus top and bottom padding; a height of 40 gives 40 - 2*5 = 30.
        // Every bitmap is rebuilt at that size, but no redraw is requested here.
        mCreateBitmapPaint.setTextSize(mHeight - mTopPadding * 2);
        if (mTitleInfoList != null) {
            for (int i = 0; i < mTitleInfoList.size(); i++) {
                TitleInfo titleInfo = mTitleInfoList.get(i);
                titleInfo.mTitleBitmap.recycle();

                float baseline = -mCreateBitmapPaint.ascent();
                int itemWidth = (int) (mCreateBitmapPaint.measureText(titleInfo.mTitle) + 0.5f);
                int itemHeight = (int) (baseline + mCreateBitmapPaint.descent() + 0.5f);
                titleInfo.mTitleBitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);

                mCreateBitmapCanvas.setBitmap(titleInfo.mTitleBitmap);
                mCreateBitmapCanvas.drawText(titleInfo.mTitle, 0, baseline, mCreateBitmapPaint);
            }
        }
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public void setTextColor(int titleTextColor) {
        mCreateBitmapPaint.setColor(titleTextColor);
        if (mTitleInfoList != null) {
            for (int i = 0; i < mTitleInfoList.size(); i++) {
                TitleInfo titleInfo = mTitleInfoList.get(i);
                // The color is baked into the bitmaps, so each one is recycled and drawn again.
                titleInfo.mTitleBitmap.recycle();

                float baseline = -mCreateBitmapPaint.ascent();
                int itemWidth = (int) (mCreateBitmapPaint.measureText(titleInfo.mTitle) + 0.5f);
                int itemHeight = (int) (baseline + mCreateBitmapPaint.descent() + 0.5f);
                titleInfo.mTitleBitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);

                mCreateBitmapCanvas.setBitmap(titleInfo.mTitleBitmap);
                mCreateBitmapCanvas.drawText(titleInfo.mTitle, 0, baseline, mCreateBitmapPaint);
            }
        }
        invalidate();
    }

    /**
     * 设置滚动位置
     *
     * @param scrollDx
     */
    public void setScrollPosition(int scrollDx) {
        // Only invalidates until a positive width and page positions are set; titles beyond the
        // positions array, or with an empty entry, keep their last translation.
        if (mWidth > 0 && mPagerPosition != null) {
            mScrollDx = scrollDx;
            for (int i = 0; i < mTitleInfoList.size(); i++) {
                if (i < mPagerPosition.length && mPagerPosition[i].length > 0) {
                    TitleInfo titleInfo = mTitleInfoList.get(i);
                    int titleLength = titleInfo.mTitleBitmap.getWidth();

                    // Branches are tested in order. For a page spanning 0 to 600, a 100-wide title
                    // and width 1080: offset 550 gives x = 600 - 100 - 550 = -50 as the title is
                    // pushed out, offset 300 pins it at the left padding, and 600 or more parks it
                    // at -100. A page starting at 600 with offset 200 gets x = 600 - 200 + 5 =
                    // 405, and a page starting past offset plus width sits at x = width.
                    if ((mPagerPosition[i][1] - titleLength) <= mScrollDx && mScrollDx < mPagerPosition[i][1]) {
                        titleInfo.setTranslate(mPagerPosition[i][1] - titleLength - mScrollDx, mTopPadding);
                    } else if (mPagerPosition[i][0] <= mScrollDx && mScrollDx < mPagerPosition[i][1] - titleLength) {
                        titleInfo.setTranslate(0 + mLeftPadding, mTopPadding);
                    } else if (mScrollDx >= mPagerPosition[i][1]) {
                        titleInfo.setTranslate(0 - titleLength, mTopPadding);
                    } else if (mScrollDx < mPagerPosition[i][0] && mPagerPosition[i][0] < (mScrollDx + mWidth)) {
                        titleInfo.setTranslate(mPagerPosition[i][0] - mScrollDx + mLeftPadding, mTopPadding);
                    } else if ((mScrollDx + mWidth) < mPagerPosition[i][0]) {
                        titleInfo.setTranslate(mWidth, mTopPadding);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Keeps only titles that are pinned or whose page starts within a third of the width ahead of
     * the offset (before 200 + 360 at offset 200 and width 1080); all others move to minus their
     * width, out of view. It works from the offset stored by the last setScrollPosition.
     */
    public void hideMoveTitle() {
        if (mPagerPosition != null) {
            for (int i = 0; i < mTitleInfoList.size(); i++) {
                if (i < mPagerPosition.length) {
                    TitleInfo titleInfo = mTitleInfoList.get(i);
                    int titleLength = titleInfo.mTitleBitmap.getWidth();

                    if ((mPagerPosition[i][0] <= mScrollDx && mScrollDx < mPagerPosition[i][1] - titleLength)
                            || (mWidth != 0 && mScrollDx < mPagerPosition[i][0] && mPagerPosition[i][0] < (mScrollDx + mWidth / 3))) {
                        //don't hide title
                    } else {
                        titleInfo.setTranslate(0 - titleLength, mTopPadding);
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * One title's text, its cached bitmap and the matrix that onDraw uses to place it;
     * setTranslate rebuilds the matrix as a plain translation.
     */
    private class TitleInfo {
        public String mTitle;
        public Bitmap mTitleBitmap;
        public Matrix mMatrix;
        public float mTranslateX;
        public float mTranslateY;

        public TitleInfo(String title, Bitmap titleBitmap) {
            mTranslateX = 0;
            mTranslateY = 0;
            mTitle = title;
            mTitleBitmap = titleBitmap;
            mMatrix = new Matrix();
        }

        public void setTranslate(float x, float y) {
            mTranslateX = x;
            mTranslateY = y;
            mMatrix.setTranslate(mTranslateX, mTranslateY);
        }
    }
}
