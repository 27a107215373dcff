/*
 * Each pager's title is rendered once into its own bitmap. Each bitmap is then drawn at a computed
 * offset, so the visible pager's title stays pinned at the left and is pushed out by the next
 * title as the content scrolls. setTitleLayout builds the bitmaps and frees the previous set, and
 * setTextColor re-renders them. setWidthHeight fixes the measured size, and setPositonWithoutSpan
 * supplies per-pager [start, end] ranges. setScrollPosition needs a nonzero width and the ranges
 * before it moves anything; otherwise it only invalidates. onDraw paints each bitmap through its
 * TitleInfo matrix.
 */
package com.lantavel.common.hev.view;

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

public class HorizontalTitle extends View {
	private Context mContext;
	private ArrayList<TitleInfo> mTitleInfoList;
	private final static int DEFAULT_TEXT_COLOR = 0xFF808080;
	private final static int DEFAULT_TEXT_SIZE = 30;
	private final static int DEFAULT_TEXT_TOP_PADDING = 5;
	private final static int DEFAULT_TEXT_LEFT_PADDING = 5;
	private ArrayList<EmojiPagerData> mEmojiDataList;
	private int[][] mPagerPosition;
	private int mTopPadding = DEFAULT_TEXT_TOP_PADDING;
	private int mLeftPadding = DEFAULT_TEXT_LEFT_PADDING;
	private int mScrollDx;
	private int mWidth;
	private int mHeight;
	private Paint mCreateBitmapPaint;
    private Paint mEmptyPaint;

    private Canvas mCreateBitmapCanvas;

	public HorizontalTitle(Context context) {
		super(context);
		init(context);
	}

	public HorizontalTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context.getApplicationContext();
		mTitleInfoList = new ArrayList<HorizontalTitle.TitleInfo>();
        mEmptyPaint = new Paint();
		mCreateBitmapPaint = new Paint();
        mCreateBitmapCanvas = new Canvas();
		mCreateBitmapPaint.setAntiAlias(true);
		// Bitmap filtering and anti-aliasing are set on the shared canvas used to render every
		// title bitmap.
		PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		mCreateBitmapCanvas.setDrawFilter(paintFilter);
		mCreateBitmapPaint.setTextAlign(Paint.Align.LEFT);
		mCreateBitmapPaint.setTypeface(Typeface.DEFAULT);
		// 30 minus twice 5 gives a 20-pixel text size, leaving top and bottom padding inside the
		// default height.
		mCreateBitmapPaint.setTextSize(DEFAULT_TEXT_SIZE - (DEFAULT_TEXT_TOP_PADDING * 2));
		mCreateBitmapPaint.setColor(DEFAULT_TEXT_COLOR);
	}
	
	public void releaseTitleInfoList(){
		if(null != mTitleInfoList){
			for(int i=0;i<mTitleInfoList.size();i++){
				// Bitmaps are recycled before the list is cleared so their pixel memory is freed
				// at once.
				mTitleInfoList.get(i).mTitleBitmap.recycle();
			}
			mTitleInfoList.clear();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is forced to the values from setWidthHeight whatever the parent asks; before
		// that call both are 0.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < mTitleInfoList.size(); i++) {
			TitleInfo titleInfo = mTitleInfoList.get(i);
			if (null != titleInfo.mTitleBitmap && null != titleInfo.mMatrix
					&& null != mEmptyPaint) {
				canvas.drawBitmap(titleInfo.mTitleBitmap, titleInfo.mMatrix,
						mEmptyPaint);
			}

		}
	}

	public void setTitleLayout(ArrayList<EmojiPagerData> emojiDataList,
			int height, int leftPadding) {
		releaseTitleInfoList();
		mEmojiDataList = emojiDataList;
		mScrollDx = 0;
		mHeight = height;
		// A leftPadding of 0 keeps the previous padding.
		if (0 != leftPadding) {
			mLeftPadding = leftPadding;
		}
		// Example: a height of 40 with top padding 5 gives a 30-pixel text size.
		mCreateBitmapPaint.setTextSize(mHeight - (mTopPadding * 2));
		if (null != mEmojiDataList) {
			for (int i = 0; i < mEmojiDataList.size(); i++) {
				String title = mEmojiDataList.get(i).mTitle;
				// ascent is negative, so negating it gives the baseline's distance from the top.
				// The bitmap height is ascent plus descent, rounded.
				float baseline = (float) (-mCreateBitmapPaint.ascent());
				int width = (int) (mCreateBitmapPaint.measureText(title) + 0.5f);
				int bitmapHeight = (int) (baseline
						+ mCreateBitmapPaint.descent() + 0.5f);
				Bitmap txtBitmap = Bitmap.createBitmap(width, bitmapHeight,
						Bitmap.Config.ARGB_8888);
                // One canvas is retargeted to each new bitmap in turn.
                mCreateBitmapCanvas.setBitmap(txtBitmap);
                mCreateBitmapCanvas.drawText(title, 0,
                        baseline, mCreateBitmapPaint);
				mTitleInfoList.add(new TitleInfo(title, txtBitmap));
			}
		}
	}

	public void setWidthHeight(int width,int height){
		mWidth = width;
		mHeight = height;
	}
	
	public void setPositonWithoutSpan(int[][] positionWithoutSpan) {
		mPagerPosition = positionWithoutSpan;
	}

	public void setTextColor(int textColor) {
		mCreateBitmapPaint.setColor(textColor);
		if(null != mTitleInfoList){
			for(int i=0;i<mTitleInfoList.size();i++){
				TitleInfo titleInfo = mTitleInfoList.get(i);
				// Each bitmap is recycled and rebuilt with the new colour at the current text
				// size.
				titleInfo.mTitleBitmap.recycle();
				float baseline = (float) (-mCreateBitmapPaint.ascent());
				int width = (int) (mCreateBitmapPaint.measureText(titleInfo.mTitle) + 0.5f);
				int height = (int) (baseline
						+ mCreateBitmapPaint.descent() + 0.5f);
				titleInfo.mTitleBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
                mCreateBitmapCanvas.setBitmap(titleInfo.mTitleBitmap);
                mCreateBitmapCanvas.drawText(titleInfo.mTitle, 0, baseline, mCreateBitmapPaint);
			}
		}
		invalidate();
	}

	/**
	 * Example with range [1000, 2000], title 150 wide, width 720, left padding 5. At offset 1500
	 * the title is pinned at x 5. At 1900 it slides to -50. At 500 it sits at 505, at 2100 at
	 * -150, and at 200 at 720. An offset plus width exactly equal to the start matches no case and
	 * leaves the title where it was.
	 */
	public void setScrollPosition(int scrollDx) {
		if (mWidth > 0 && null != mPagerPosition) {
			mScrollDx = scrollDx;
			for (int i = 0; i < mTitleInfoList.size(); i++) {
				// Titles beyond the number of ranges are left untouched.
				if(i >= mPagerPosition.length){
					break;
				}
				TitleInfo titleInfo = mTitleInfoList.get(i);
				int titleLength = titleInfo.mTitleBitmap.getWidth();

				if(mPagerPosition[i][1] - titleLength <= mScrollDx 
						&& mScrollDx < mPagerPosition[i][1]){
					titleInfo.setTranslate(
							mPagerPosition[i][1] - titleLength - mScrollDx,
							mTopPadding);
				} else if(mPagerPosition[i][0] <= mScrollDx 
						&& mScrollDx < mPagerPosition[i][1] - titleLength){
					titleInfo.setTranslate(0 + mLeftPadding, mTopPadding);
				} else if(mScrollDx >= mPagerPosition[i][1]){
					titleInfo.setTranslate(0 - titleLength, mTopPadding);
				} else if(mScrollDx < mPagerPosition[i][0] 
						&& mPagerPosition[i][0] < mScrollDx + mWidth){
					titleInfo.setTranslate(mPagerPosition[i][0] - mScrollDx + mLeftPadding, mTopPadding);
				} else if(mScrollDx + mWidth < mPagerPosition[i][0]){
					titleInfo.setTranslate(mWidth, mTopPadding);
				}  
			}
		}
		invalidate();
	}

	/**
	 * Titles outside their pinned region move off to the left, except those whose page start lies
	 * ahead of the offset by less than a third of the width. Example: width 720 keeps a start up
	 * to 240 pixels ahead.
	 */
	public void hideMoveTitle() {
		if(null != mPagerPosition){
			for (int i = 0; i < mTitleInfoList.size(); i++) {
				if(i >= mPagerPosition.length){
					break;
				}
				TitleInfo titleInfo = mTitleInfoList.get(i);
				int titleLength = titleInfo.mTitleBitmap.getWidth();
				if ((mPagerPosition[i][0] > mScrollDx 
						|| mScrollDx >= mPagerPosition[i][1] - titleLength)
						&& (0== mWidth || mScrollDx >= mPagerPosition[i][0] 
								|| mPagerPosition[i][0] >= mScrollDx + mWidth/3)) {
					titleInfo.setTranslate(0 - titleLength, mTopPadding);
				}
			}
			invalidate();
		}
	}

	/**
	 * Pairs a title with its bitmap and the matrix onDraw uses; y is always mTopPadding in the
	 * shown callers.
	 */
	private class TitleInfo {
		public String mTitle;
		public float mTranslateX = 0;
		public float mTranslateY = 0;
		public Bitmap mTitleBitmap;
		public Matrix mMatrix;

		public TitleInfo(String title, Bitmap titleBitmap) {
			mTitle = title;
			mTitleBitmap = titleBitmap;
			mMatrix = new Matrix();
		}

		/**
		 * Matrix.setTranslate replaces the whole matrix, so repeated calls do not add up.
		 */
		public void setTranslate(float x, float y) {
			mTranslateX = x;
			mTranslateY = y;
			mMatrix.setTranslate(mTranslateX, mTranslateY);
		}
	}

}
