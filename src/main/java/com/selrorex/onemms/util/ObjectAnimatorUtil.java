package com.selrorex.onemms.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Property animations of views.
 */
public class ObjectAnimatorUtil {
    /** Shakes the view from side to side by the amplitude in pixels, ending where it began. */
    public static ObjectAnimator aroundJitterAnimator(View view, int amplitude) {
        // For example, amplitude 10 gives 0, -10, 10, -10, 10, -5, 5, 0 px. The last two swings
        // are halved.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -amplitude, amplitude,
                -amplitude, amplitude, -amplitude / 2f, amplitude / 2f, 0);
    }
}
