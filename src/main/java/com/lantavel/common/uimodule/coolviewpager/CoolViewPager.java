/*
 * Wraps each CoolPagerAdapter in a private bridge adapter so that a data change keeps the existing
 * page views. The bridge forwards each PagerAdapter call to the wrapped adapter and records the
 * position each page object was instantiated at. When the ViewPager asks getItemPosition after
 * notifyDataSetChanged, pages still inside the new count go through updateItem and are kept, and
 * the others are destroyed. The wrapped adapter holds a back-reference to its bridge, which
 * setAdapter sets and clears.
 */
package com.lantavel.common.uimodule.coolviewpager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * ViewPager for CoolPagerAdapter: when the adapter's data changes, the pages already shown keep
 * their views and get CoolPagerAdapter.updateItem with their position instead of being rebuilt.
 */
public class CoolViewPager extends ViewPager {

    protected Context mContext;

    public CoolViewPager(Context context) {
        super(context);
        mContext = context;
    }

    public CoolViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Overloads rather than overrides ViewPager.setAdapter, so only a call typed with a
     * CoolPagerAdapter installs the bridge; passing null leaves the pager with no adapter.
     */
    public void setAdapter(CoolPagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        // Unlinks the previous adapter from the bridge being dropped, so that adapter's later
        // notifyDataSetChanged no longer reaches this pager.
        if (old instanceof PagerBridge) {
            ((PagerBridge) old).mAdapter.mPagerBridge = null;
        }
        PagerBridge bridge = null;
        if (adapter != null) {
            bridge = new PagerBridge(adapter);
            adapter.mPagerBridge = bridge;
        }
        super.setAdapter(bridge);
    }

    /**
     * The adapter the ViewPager itself holds: it hands every call on to the CoolPagerAdapter and
     * keeps the position of each shown page, which the ViewPager does not tell its adapter.
     */
    private class PagerBridge extends PagerAdapter {
        private final CoolPagerAdapter mAdapter;
        /**
         * Keyed by the page object returned from instantiateItem; an entry lives from
         * instantiation until destroyItem removes it.
         */
        private final HashMap<Object, Integer> mPositions = new HashMap<Object, Integer>();

        PagerBridge(CoolPagerAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = mAdapter.instantiateItem(container, position);
            mPositions.put(object, position);
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mPositions.remove(object);
            mAdapter.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Asked by the ViewPager for each shown page after a data change.
            Integer position = mPositions.get(object);
            // Example: pages at 3 and 4 are shown and the count drops to 4. Page 4 gets
            // POSITION_NONE and is destroyed, while page 3 is refreshed in place. A page missing
            // from the map is also dropped.
            if (position == null || position >= mAdapter.getCount()) {
                return POSITION_NONE;
            }
            // The recorded position is passed on unchanged; nothing here moves a page to another
            // index.
            mAdapter.updateItem(CoolViewPager.this, position, object);
            return POSITION_UNCHANGED;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(position);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mAdapter.setPrimaryItem(container, position, object);
        }

        @Override
        public float getPageWidth(int position) {
            return mAdapter.getPageWidth(position);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
