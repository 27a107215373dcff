/*
 * Draws a round colour wheel with hue sweeping around the centre and fading to white toward the
 * middle. onMeasure makes the view square and sets the public CENTER_X, CENTER_Y and ring_r to
 * half its side; the dialog's touch handler reads them to test whether a touch is on the wheel.
 * The constructors' 200 values hold only until the first measure.
 */
package com.common.keyboard.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ColorPickerView extends View {

	public int CENTER_X ;  
	public int CENTER_Y ;  

	public int ring_r;

	private int[] mColors;
	private int[] mColors2;

	public Paint mShowColorPaint;
	private int ChangeColor = -1;
	private Paint mPaint;

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	Context mContext;

	private OnColorChangedListener mListener;
	private boolean mTrackingCenter;
	private boolean mHighlightCenter;

	public ColorPickerView(Context c) {
		super(c);
		mContext = c;

		CENTER_X = 200;  
		CENTER_Y = 200;  
		ring_r = 200;
	}

	public ColorPickerView(Context c, AttributeSet as)
	{
		super(c, as);
		CENTER_X = 200;  
		CENTER_Y = 200;  
		ring_r = 200;
		mContext = c;
		Log.w("R", CENTER_X+"");
	}

	public ColorPickerView(Context c, AttributeSet as, int ds)
	{
		super(c, as, ds);
		CENTER_X = 200;  
		CENTER_Y = 200;  
		ring_r = 200;
		mContext = c;

	}

	@Override
	protected void onFinishInflate() {
		Log.e("TEST", "onFinishInflate test.");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int w = measure(widthMeasureSpec);
		int h = measure(heightMeasureSpec);
		// Uses the smaller side for both dimensions, e.g. 1000x800 gives 800x800 with the centre
		// at (400,400) and radius 400.
		if(w > h)
		{
			setMeasuredDimension(h,h);
			CENTER_X = h/2;
			CENTER_Y = h/2;
			ring_r = h/2;
		}
		else
		{
			setMeasuredDimension(w,w);
			CENTER_X = w/2;
			CENTER_Y = w/2;
			ring_r = w/2;
		}
	}

	/**
	 * An UNSPECIFIED spec returns 0 here, so the view would measure as zero size.
	 */
	private int measure(int measureSpec) {
		int result = 0;

		// Decode the measurement specifications.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		else if(specMode == MeasureSpec.AT_MOST)
		{
			// An AT_MOST spec takes the whole available size; onMeasure then keeps the view square.
			result = specSize;
		}
		return result;
	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {


		// hue ring colors
		mColors = new int[]{  
				Color.RED,Color.MAGENTA,  
				Color.BLUE,Color.CYAN,  
				Color.GREEN,Color.YELLOW,  
				Color.RED  
		};  
		mColors2= new int[]{  
				Color.WHITE,  
				0x00ffffff 
		};  

		// Hue runs red, magenta, blue, cyan, green, yellow and back to red around the centre, so
		// the seam at red is continuous.
		Shader s1=new SweepGradient   
		(  
				CENTER_X,   
				CENTER_Y,   
				mColors,   
				null  
				);  
		// Fades from opaque white at the centre to transparent white at ring_r. LIGHTEN keeps the
		// larger value per channel, so the middle shows white and the rim shows the pure hue.
		Shader s2 = new RadialGradient (  
				CENTER_X,  
				CENTER_Y,  
				ring_r,  
				mColors2,   
				null,   
				Shader.TileMode.CLAMP  
				);  

		Shader s = new ComposeShader(  
				s1,  
				s2,   
				PorterDuff.Mode.LIGHTEN  
				);  

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
		mPaint.setShader(s);  

		mPaint.setStrokeWidth(ring_r);    

		this.setLayerType(View.LAYER_TYPE_SOFTWARE,null); 

		// The oval fills the square view exactly, leaving the corners transparent, which is why
		// the dialog only samples touches inside ring_r.
		canvas.drawOval(  
				new RectF  
				(  
						CENTER_X-ring_r,  
						CENTER_Y-ring_r,  
						CENTER_X+ring_r ,  
						CENTER_Y+ring_r  
						),  
						mPaint  
				); 
	}	
}
