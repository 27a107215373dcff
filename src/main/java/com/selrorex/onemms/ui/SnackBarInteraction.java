package com.selrorex.onemms.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * For certain {@link SnackBar} uses, we may want specific interactions with views not inside the
 * SnackBar view hierarchy. These interactions cover methods to be overridden when the attached
 * view needs to hook into the SnackBar lifecycle with additional behavior. For example, we may
 * want a view to stay above a SnackBar when in view, and avoid being covered by the SnackBar.
 * To do this, implement {@link #animateOnSnackBarDismiss} and {@link #animateOnSnackBarShow} to
 * animate the view together with the SnackBar animation.
 */
public interface SnackBarInteraction {

    public ViewPropertyAnimator animateOnSnackBarShow(SnackBar snackBar);

    public ViewPropertyAnimator animateOnSnackBarDismiss(SnackBar snackBar);

    /**
     * Keeps the given view above the SnackBar by moving it up by the SnackBar height.
     */
    public static class BasicSnackBarInteraction implements SnackBarInteraction {

        private final View mView;

        public BasicSnackBarInteraction(View view) {
            mView = view;
        }

        @Override
        public ViewPropertyAnimator animateOnSnackBarShow(SnackBar snackBar) {
            // Uses the measured height, so the SnackBar must already be measured or the shift is
            // 0.
            View rootView = snackBar.getRootView();
            return mView.animate().translationY(-rootView.getMeasuredHeight());
        }

        @Override
        public ViewPropertyAnimator animateOnSnackBarDismiss(SnackBar snackBar) {
            // Returning to 0 undoes the show shift, assuming the view started with no translation.
            return mView.animate().translationY(0);
        }

    }

}
