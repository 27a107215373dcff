/*
 * Feeds a ViewPager with views built beforehand, one per page, along with the matching tab titles.
 * The view itself is the page's key object, so it is added when the page is instantiated and
 * removed when it is destroyed, without being rebuilt.
 */
package com.selrorex.onemms.ui.appsettings;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the bubble screens: ready-made views, titled for the tab row.
 */
public class CustomBubbleViewpagerAdapter extends PagerAdapter {
    private final ArrayList<View> mViews;
    private final ArrayList<String> mTitles;

    public CustomBubbleViewpagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by index, so the titles list needs at least as many entries as the views
        // list.
        return mTitles.get(position);
    }
}
