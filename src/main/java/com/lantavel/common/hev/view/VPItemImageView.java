/*
 * Lets callers pin an ImageView's width or height independently of the layout. setWidth and
 * setHeight store a size and mark that dimension fixed; onMeasure then measures it at that size in
 * EXACTLY mode, while an unfixed dimension keeps the parent's size and mode.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VPItemImageView extends ImageView {
	
	private int mWidth;
	private int mHeight;
	
	/**
	 * Once set, these stay true for the view's lifetime; no method clears them.
	 */
	private boolean isSetWidthMethodUsed;
	private boolean isSetHeightMethodUsed;

	public VPItemImageView(Context context) {
		super(context);
		init();
	}

	public VPItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VPItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		isSetWidthMethodUsed = false;
		isSetHeightMethodUsed = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.EXACTLY;	
		int heightMode = MeasureSpec.EXACTLY;
		
		// An unfixed dimension passes through as given, e.g. a parent AT_MOST 300 stays AT_MOST
		// 300.
		if (!isSetWidthMethodUsed) {
			mWidth = MeasureSpec.getSize(widthMeasureSpec);
			widthMode = MeasureSpec.getMode(widthMeasureSpec);
		}
		
		if (!isSetHeightMethodUsed) {
			mHeight = MeasureSpec.getSize(heightMeasureSpec);
			heightMode = MeasureSpec.getMode(heightMeasureSpec);
		}
		
		int myWidthMeasureSpec  = MeasureSpec.makeMeasureSpec(mWidth, widthMode);
		int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, heightMode);
		super.onMeasure(myWidthMeasureSpec, myHeightMeasureSpec);
	}
	
	
	/**
	 * Takes effect at the next measure; no layout request is made here.
	 */
	public void setWidth(int width){
		mWidth = width;
		isSetWidthMethodUsed = true;
	}
	
	public void setHeight(int height){
		mHeight = height;
		isSetHeightMethodUsed = true;
	}

}
