/*
 * Draws a shrinking, rotating ring that counts down a send delay and then fires a listener.
 * setData() must run first, because it sets the ring rectangle and the delay. startDraw() starts a
 * Timer that updates the angles and remaining time every 10 ms. onDraw() keeps redrawing itself
 * until the time runs out, then cancels the timer and calls startDelayedSend() once.
 */
package com.selrorex.onemms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selrorex.onemms.theme.data.ThemeManager;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedSendView extends View {

    private Paint mPaint;
    private RectF mRect;
    private float mRingWidth = 6;
    private float mRectWidth;
    private float mRectHeight;
    private float mStartAngle = (float) 0.0;
    private float mSweepAngle = (float) 360;
    private float mSweepAngleSpeed;
    private float mChangeAngleSpeed;
    private int mDelayedTime;
    private Timer mDelayedTimer;
    private TimerTask mDelayedTimerTask;
    private Canvas mCanvas;
    // Sweep decrement per 10 ms tick, indexed by the delay in seconds minus one
    private float[] mAngleList = new float[]{(float) 3.6, 1.8f, (float) 1.2, (float) 0.9, (float) 0.72, (float) 0.60, (float) .51, (float) 0.45, (float) 0.40};
    private afterDelayedSendCompleteListener mAfterDelayedSendComplete;

    public interface afterDelayedSendCompleteListener {
        void startDelayedSend();
    }

    public DelayedSendView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DelayedSendView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        mPaint = new Paint();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(ThemeManager.get().getColor("onemmstheme_accent_color"));
        mPaint.setAntiAlias(true);
    }

    public DelayedSendView(Context context) {
        this(context,null);
    }

    /**
     * A new Timer and task are built on every start, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    public void init() {
        mDelayedTimer = new Timer();
        mDelayedTimerTask = new TimerTask() {
            @Override
            public void run() {
                mStartAngle = mStartAngle + mChangeAngleSpeed;
                mSweepAngle = mSweepAngle - mSweepAngleSpeed;
                mDelayedTime -= 10;
            }
        };
    }

    public void setDelayedSendListener(afterDelayedSendCompleteListener l) {
        this.mAfterDelayedSendComplete = l;
    }

    public void startDraw() {
        init();
        // The first tick comes after 10 ms, and then one tick every 10 ms.
        mDelayedTimer.schedule(mDelayedTimerTask, 10, 10);
    }

    public void stopDraw() {
        mDelayedTimer.cancel();
    }

    public void setData(float widthSize, float heightSize, int delayedTime) {
        mStartAngle = 0;
        mSweepAngle = 360;
        // Converts seconds to milliseconds to match the 10 ms ticks.
        mDelayedTime = delayedTime * 1000;
        // delayedTime must be 1 to 9, or the lookup throws. For 2 s: 1.8° per tick × 200 ticks =
        // 360°, so the sweep reaches zero as the time reaches zero.
        mSweepAngleSpeed = mAngleList[delayedTime - 1];
        // The start angle moves three times as fast as the sweep shrinks, so the ring spins while
        // it empties.
        mChangeAngleSpeed = mSweepAngleSpeed * 3;
        mRectWidth = widthSize;
        mRectHeight = heightSize;
        // Inset by the ring width on each side so the stroke stays inside the view.
        mRect = new RectF(mRingWidth,mRingWidth,mRectWidth - mRingWidth,mRectHeight - mRingWidth);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRect, mStartAngle, mSweepAngle, false, mPaint);
        if (mDelayedTime <= 0) {
            // once: later redraws of the finished ring send nothing more
            if (mDelayedTimer != null) {
                mDelayedTimer.cancel();
                mDelayedTimer = null;
                mAfterDelayedSendComplete.startDelayedSend();
            }
        } else {
            // Requests another frame so the arc follows the timer until the delay ends.
            invalidate();
        }
    }
}
