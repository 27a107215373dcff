/*
 * Watches touches on the list and takes over a gesture once it turns out to be a sideways drag on
 * a swipeable row. onInterceptTouchEvent picks the row on ACTION_DOWN and claims the gesture on a
 * horizontal move. Once claimed, onTouchEvent slides the row and, on release, either snaps it back
 * or also fires the row's call or delete.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a row of the conversation list be swiped sideways: a swipe to the right over a third of the
 * row's width calls the conversation, one to the left deletes it; a shorter one springs back.
 */
public class ConversationListSwipeHelper implements RecyclerView.OnItemTouchListener {
    private final RecyclerView mRecyclerView;
    private final int mTouchSlop;
    private ConversationListItemView mListItemView;
    private float mInitialX;
    private float mInitialY;
    /**
     * Set once a gesture is judged horizontal; while it is true, the events go to onTouchEvent.
     */
    private boolean mIsSwiping;

    public ConversationListSwipeHelper(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, final MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                final View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A row that can't swipe leaves mListItemView null, so the gesture is never
                // claimed.
                mListItemView = child instanceof ConversationListItemView
                        && ((ConversationListItemView) child).isSwipeAnimatable()
                        ? (ConversationListItemView) child : null;
                mInitialX = e.getX();
                mInitialY = e.getY();
                mIsSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = e.getX() - mInitialX;
                // The gesture is claimed once the horizontal move passes the touch slop and beats
                // the vertical one: dx 30 and dy 10 with a slop of 24 claims it. A mostly vertical
                // move stays with the list's scrolling.
                if (mListItemView != null && !mIsSwiping && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(e.getY() - mInitialY)) {
                    mIsSwiping = true;
                    mListItemView.setPressed(false);
                    // Keeps the list's parent from taking the gesture away mid-swipe.
                    mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or an unclaimed drag ends here.
                mListItemView = null;
                break;
        }
        return mIsSwiping;
    }

    @Override
    public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent e) {
        if (mListItemView == null) {
            return;
        }
        final float dx = e.getX() - mInitialX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mListItemView.setSwipeTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                mListItemView.setSwipeTranslationX(0);
                // The row snaps back first, and the action runs only past a third of its width.
                // For a width of 900, dx 310 calls, dx -310 deletes and dx 250 does nothing.
                if (Math.abs(dx) > mListItemView.getWidth() / 3f) {
                    mListItemView.onSwipeComplete(dx > 0);
                }
                mListItemView = null;
                mIsSwiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mListItemView.setSwipeTranslationX(0);
                mListItemView = null;
                mIsSwiping = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
    }
}
