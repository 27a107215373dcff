package com.lantavel.common.uimodule.swiperefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout around one scrolling child (a list or grid) that turns a pull past the child's edge into
 * a refresh. In refresh mode 1 the pull is upwards once the child is scrolled to its end (callers
 * load more then); in any other mode it is downwards at the child's top. A pull longer than the
 * trigger distance starts refreshing and calls onRefresh with the mode. While refreshing, a bar
 * along that edge cycles through the colour scheme until setRefreshing(false).
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(int direction);
    }

    /**
     * Any other value, including the default 0, pulls down at the child's top.
     */
    private static final int MODE_PULL_UP = 1;
    private static final int TRIGGER_DISTANCE_DIPS = 64;
    private static final int BAR_HEIGHT_DIPS = 4;
    private static final long COLOR_CYCLE_MS = 400;

    private final Paint mPaint = new Paint();
    /**
     * All zero, that is transparent, until setColorScheme, so the bar cannot be seen before
     * colours are given.
     */
    private final int[] mColors = new int[4];
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private final int mBarHeight;
    private OnRefreshListener mListener;
    private int mRefreshMode;
    private boolean mRefreshing;
    private long mRefreshStart;
    private float mDownY;
    private boolean mDragging;
    private float mPullDistance;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Truncated after scaling, e.g. 64 dp at density 1.5 gives 96 px.
        mTriggerDistance = (int) (TRIGGER_DISTANCE_DIPS * density);
        mBarHeight = (int) (BAR_HEIGHT_DIPS * density);
    }

    /** The four colours of the refreshing bar, as colour resource ids. */
    public void setColorScheme(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        int[] ids = {colorRes1, colorRes2, colorRes3, colorRes4};
        for (int i = 0; i < ids.length; i++) {
            mColors[i] = getResources().getColor(ids[i]);
        }
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshMode(int refreshMode) {
        mRefreshMode = refreshMode;
    }

    public void setRefreshing(boolean refreshing) {
        if (mRefreshing != refreshing) {
            mRefreshing = refreshing;
            mRefreshStart = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private boolean isPullUp() {
        return mRefreshMode == MODE_PULL_UP;
    }

    private boolean canChildScroll() {
        View child = getChildAt(0);
        // Direction 1 asks whether the child can still scroll further down its content, -1 whether
        // it can scroll back up. With no child, pulls are always taken.
        return child != null && child.canScrollVertically(isPullUp() ? 1 : -1);
    }

    /**
     * Follows a pull; returns whether one is going on.
     */
    private boolean trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves away from the pulled edge: upwards in mode 1,
                // downwards otherwise.
                float pull = isPullUp() ? mDownY - ev.getY() : ev.getY() - mDownY;
                // A pull starts only past the touch slop, when not already refreshing, while
                // enabled, and once the child has no room left to scroll that way.
                if (!mDragging && pull > mTouchSlop && !mRefreshing && isEnabled() && !canChildScroll()) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Clamped so moving back past the down point draws no bar rather than a
                    // negative width.
                    mPullDistance = Math.max(0, pull);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a pull that is past the trigger distance at release refreshes. The listener
                // gets the mode, e.g. 1 for load more.
                if (mDragging && mPullDistance >= mTriggerDistance) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh(mRefreshMode);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mPullDistance = 0;
                invalidate();
                break;
        }
        // True from onInterceptTouchEvent takes the rest of the gesture away from the child.
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // reached when no child takes the touch, or once a pull has been taken from the child
        trackPull(ev);
        // Always consuming keeps the gesture here after ACTION_DOWN, so the later MOVE and UP
        // events arrive.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        if (mRefreshing) {
            // The colour steps every 400 ms from when refreshing began, e.g. 1000 ms in gives step
            // 2 and the third colour.
            long step = (SystemClock.uptimeMillis() - mRefreshStart) / COLOR_CYCLE_MS;
            mPaint.setColor(mColors[(int) (step % mColors.length)]);
            // Keeps redrawing while refreshing. It stops once a draw finds mRefreshing false.
            postInvalidateDelayed(COLOR_CYCLE_MS);
        } else if (mDragging) {
            // grows from the middle as the pull nears the trigger distance
            width = (int) (width * Math.min(1f, mPullDistance / mTriggerDistance));
            mPaint.setColor(mColors[0]);
        } else {
            return;
        }
        // Centres the bar. While refreshing, width is the full view width.
        int left = (getWidth() - width) / 2;
        int top = isPullUp() ? getHeight() - mBarHeight : 0;
        canvas.drawRect(left, top, left + width, top + mBarHeight, mPaint);
    }
}
