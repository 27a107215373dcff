package com.selrorex.onemms.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.onemms.Factory;

/**
 * A pager over a fixed set of pages, each a PagerViewHolder that makes its own view.
 */
public class FixedViewPagerAdapter<T extends PagerViewHolder> extends PagerAdapter {
    private final T[] mViewHolders;

    public FixedViewPagerAdapter(final T[] viewHolders) {
        mViewHolders = viewHolders;
    }

    /**
     * The page at a position; rtlAware counts the pages from the right in a right-to-left layout,
     * where the pages' tabs run from the right.
     */
    public T getViewHolder(final int position, final boolean rtlAware) {
        // Example: with 3 pages in a right-to-left layout, position 0 gives mViewHolders[2] and
        // position 2 gives mViewHolders[0].
        final boolean rtl = rtlAware && Factory.get().getApplicationContext().getResources()
                .getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return mViewHolders[rtl ? mViewHolders.length - 1 - position : position];
    }

    @Override
    public int getCount() {
        return mViewHolders.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The pager always asks with rtlAware true, so the shown page order follows the layout
        // direction.
        final T holder = getViewHolder(position, true);
        final View view = holder.getView(container);
        // The tag ties the view to its holder; isViewFromObject compares the two by identity.
        view.setTag(holder);
        container.addView(view);
        return holder;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final View view = ((PagerViewHolder) object).destroyView();
        // When destroyView returns null there is nothing to remove.
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.getTag() == object;
    }
}
