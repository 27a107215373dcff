package com.lantavel.common.uimodule.coolviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Adapter for CoolViewPager. After notifyDataSetChanged the pages already shown stay in place and
 * each is handed to updateItem with its position, so it can show the new data; pages whose
 * position is past the new count are destroyed.
 */
public abstract class CoolPagerAdapter extends PagerAdapter {

    /** Set by CoolViewPager while this adapter is its adapter. */
    PagerAdapter mPagerBridge;

    /**
     * Called on notifyDataSetChanged for each page still shown; does nothing by default.
     */
    public void updateItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The bridge is what the ViewPager observes, so without this call the pager never re-asks
        // page positions and updateItem never runs.
        if (mPagerBridge != null) {
            mPagerBridge.notifyDataSetChanged();
        }
    }
}
