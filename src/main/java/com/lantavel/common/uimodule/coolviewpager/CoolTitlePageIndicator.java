/*
 * Keeps the tab strip in step with the pager's adapter. An observer registered on the adapter the
 * pager holds when setViewPager is called rebuilds the tabs on each data change, and
 * notifyDataSetChanged rebuilds them on demand.
 */
package com.lantavel.common.uimodule.coolviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lantavel.common.uimodule.SlidingTabLayout;

/**
 * Title tabs for a CoolViewPager, taken from its adapter's getPageTitle; they are made again
 * whenever the adapter's data changes.
 */
public class CoolTitlePageIndicator extends SlidingTabLayout {

    private PagerAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabStrip();
        }
    };

    public CoolTitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous adapter first, so after a pager swap the old adapter's
        // changes no longer rebuild these tabs.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        // When the pager is a CoolViewPager given a CoolPagerAdapter, this is its bridge adapter,
        // which the CoolPagerAdapter notifies on every change, so the observer sees those changes
        // too.
        mAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        super.setViewPager(viewPager);
    }

    public void notifyDataSetChanged() {
        populateTabStrip();
    }
}
