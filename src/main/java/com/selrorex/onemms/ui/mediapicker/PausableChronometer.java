/*
 * Extends the platform chronometer so elapsed time survives a pause: pause stores elapsed
 * milliseconds, resume shifts the base back by them, and reset zeroes both.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.selrorex.onemms.ui.PlaybackStateView;

public class PausableChronometer extends Chronometer implements PlaybackStateView {

    private long mTimeWhenPaused = 0;

    public PausableChronometer(Context context, AttributeSet attr){
        super(context, attr);
    }

    public void restart() {
        reset();
        start();
    }

    public void reset() {
        stop();
        setBase(SystemClock.elapsedRealtime());
        mTimeWhenPaused = 0;
    }

    public void resume() {
        // Example: paused after 5000 ms, the new base lies 5000 ms in the past, so the display
        // continues from 0:05 rather than 0:00.
        setBase(SystemClock.elapsedRealtime() - mTimeWhenPaused);
        start();
    }

    public void pause() {
        stop();
        mTimeWhenPaused = SystemClock.elapsedRealtime() - getBase();
    }
}
