/*
 * A white text cell sized from the screen width as part of a four-column grid, where setRate lets
 * one cell span several columns.
 */
package com.common.bubble.module.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import unnamed.R;

/**
 * color list item
 */
public class ColorListItemTextView extends TextView {

	private float rate = 1;
	private int availableWidth = 0;
	private Context context = null;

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
	
	private void init(Context context){
		this.context = context;
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	    int padding = getContext().getResources().getDimensionPixelSize(R.dimen.base_activity_padding) * 2;
	    // Uses the full display width minus padding on both sides, not the parent's measure spec.
	    availableWidth = wm.getDefaultDisplay().getWidth() - padding;
	    setTextColor(Color.WHITE);
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int margin = context.getResources().getDimensionPixelSize(R.dimen.color_list_left_margin);
		// Four cells share the width minus five margins; a cell with rate r spans r cells plus the
		// r-1 margins between them. Example: availableWidth 1000 and margin 20 give width 225, so
		// rate 2 gives 470 and rate 1 gives 225. Height is always one cell width.
		int width = (availableWidth - margin * 5) / 4;
		int w = (int)(width * rate + margin * (rate - 1));
		int h = width;
		setMeasuredDimension(w, h);
	}
}
