/*
 * Builds one tab view per page of the ViewPager's adapter inside a TabStrip, a LinearLayout that
 * also draws the indicator bar. PageListener is registered on the pager; on each scroll event it
 * passes the position and offset to the strip, which redraws the bar between two tabs, and scrolls
 * this view to keep that tab near the left edge. Page selection toggles the tabs' selected state.
 * A tab tap sets the pager's current item, and the change comes back through the same listener.
 * Layout options are read only when populateTabStrip runs, so they must be set before
 * setViewPager.
 */
package com.lantavel.common.uimodule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles for a ViewPager: a tap on a tab shows its page, a bar under the current tab
 * follows the pager while it scrolls, and the row scrolls sideways to keep that tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Sizes in dp and sp are converted with the display density where they are used.
     */
    private static final int TAB_PADDING_DIPS = 12;
    private static final int TAB_TEXT_SIZE_SP = 14;
    private static final int INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF3F51B5;
    private static final int SELECTED_TEXT_COLOR = 0xFF212121;
    private static final int UNSELECTED_TEXT_COLOR = 0xFF8A8A8A;

    /**
     * The only child of this scroll view; it holds the tab views and the bar's state.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private final PageListener mPageListener = new PageListener();
    /**
     * When set, tabs share the strip's width equally instead of wrapping their content.
     */
    private boolean mDistributeEvenly;
    /**
     * 0 means the built-in bold text tab is used.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to this view's width when the tabs are narrower, which the weighted
        // tabs of setDistributeEvenly need in order to fill the row.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Tabs are inflated from layoutResId and their title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        // Redraws at once so the bar takes the new colour.
        mTabStrip.invalidate();
    }

    /**
     * Replaces any colorizer: tab i gets colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(final int... colors) {
        setCustomTabColorizer(new TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Example: with two colours, tab 3 gets colors[1].
                return colors[position % colors.length];
            }
        });
    }

    /**
     * Gets the pager's events after the tab row has followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its page events no longer move this row.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(mPageListener);
        }
        // Rebuilds even for a null pager, which leaves the row empty.
        populateTabStrip();
    }

    public ViewGroup getTabStrip() {
        return mTabStrip;
    }

    /**
     * Makes one tab per page of the pager's adapter, titled from getPageTitle.
     */
    protected void populateTabStrip() {
        mTabStrip.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The page count is read now; pages added later are not shown until populateTabStrip runs
        // again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (mTabViewLayoutId != 0) {
                // Inflating with mTabStrip as the parent, without attaching, gives the view
                // LinearLayout params, which the weight code below casts to.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // Null when the layout has no such view; the tab then gets no title.
                titleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                titleView = createDefaultTabView();
                tabView = titleView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                // Width 0 with weight 1 gives each tab an equal share of the strip's width.
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mViewPager at tap time; the pager then reports the change through
                    // PageListener, which moves the bar and the selection.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
        // Places the bar and the selection on the pager's current page without waiting for a
        // scroll event.
        int current = mViewPager.getCurrentItem();
        mTabStrip.onPageScrolled(current, 0f);
        selectTab(current);
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        // Example: at density 2, 12dp becomes 24px on each side.
        int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setSingleLine();
        // The text colour follows the selected state that selectTab sets.
        textView.setTextColor(new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR}));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        return textView;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Exactly one tab is selected when the position is in range, and none otherwise.
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // keeps the current tab about one tab width from the left edge
            int x = tab.getLeft() + (int) (offset * tab.getWidth());
            // Example: a tab at left 300 with width 100 and offset 0.5 gives x = 350 and a scroll
            // to 250; the scroll view keeps the value within its range.
            scrollTo(Math.max(0, x - tab.getWidth()), 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Leaves the strip alone when the pager has more pages than tabs, but still forwards
            // the event.
            if (position < mTabStrip.getChildCount()) {
                mTabStrip.onPageScrolled(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Updates only the selected state; the bar follows through onPageScrolled.
            selectTab(position);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tab views; draws the bar under the current tab, moved part way to the next one
     * while the pager is between them.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mThickness;
        /**
         * Set by SlidingTabLayout; null gives DEFAULT_INDICATOR_COLOR.
         */
        private TabColorizer mColorizer;
        /**
         * Page index last reported by the pager, or set by populateTabStrip; the bar starts at
         * this tab.
         */
        private int mPosition;
        /**
         * Fraction of the way toward the next tab, from 0 up to 1.
         */
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this the bar would never be drawn.
            setWillNotDraw(false);
            // Example: 3dp at density 2 is 6px.
            mThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            // Example: tab 0 spanning 0–100 and tab 1 spanning 100–250 at offset 0.4 give a bar
            // from 40 to 160. On the last tab there is no next one, so the bar stays in place.
            if (mOffset > 0f && next != null) {
                left += mOffset * (next.getLeft() - left);
                right += mOffset * (next.getRight() - right);
            }
            // The colour is that of mPosition and is not blended toward the next tab.
            mPaint.setColor(mColorizer != null ? mColorizer.getIndicatorColor(mPosition) : DEFAULT_INDICATOR_COLOR);
            // The bar runs along the strip's bottom edge, mThickness tall.
            canvas.drawRect(left, getHeight() - mThickness, right, getHeight(), mPaint);
        }
    }
}
