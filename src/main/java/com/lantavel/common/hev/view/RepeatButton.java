package com.lantavel.common.hev.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image button that keeps clicking while it is held (the delete key): one click on the tap, then
 * one every REPEAT_DELAY ms once it has been held for START_DELAY ms.
 */
public class RepeatButton extends ImageView {
    private static final long START_DELAY = 500;
    private static final long REPEAT_DELAY = 50;

    private final Runnable mRepeater = new Runnable() {
        @Override
        public void run() {
            // Moving off the button or lifting clears the pressed state, which ends the chain.
            // Held for 1 s, it clicks at 500, 550 and so on up to 1000 ms, which is 11 repeats.
            if (isPressed()) {
                performClick();
                postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    public RepeatButton(Context context) {
        super(context);
    }

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The tap's own click comes from super on release. Repeats begin 500 ms after the
                // press.
                postDelayed(mRepeater, START_DELAY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking over the gesture, stops the repeats as well.
                removeCallbacks(mRepeater);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
