package com.lantavel.common.uimodule.coolviewpager;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter whose pages are views that are used again: a page that leaves the pager goes
 * through cleanView into a pool, and the next page shown takes a view from the pool before a new
 * one is made with createNewView. setupView fills a view for its position, both when a page is
 * shown and, for the pages already shown, on every notifyDataSetChanged.
 */
public abstract class RecyclePagerAdapter extends CoolPagerAdapter {

    private final ArrayList<View> mRecycledViews = new ArrayList<View>();

    protected abstract View createNewView();

    protected abstract void setupView(View convertView, int position);

    protected abstract void cleanView(View convertView, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently pooled view, so setupView must overwrite everything cleanView
        // and earlier pages left in it.
        View view = mRecycledViews.isEmpty() ? createNewView()
                : mRecycledViews.remove(mRecycledViews.size() - 1);
        setupView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void updateItem(ViewGroup container, int position, Object object) {
        setupView((View) object, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Removed from the container before pooling, so a pooled view has no parent and can be
        // added again in instantiateItem.
        container.removeView(view);
        cleanView(view, position);
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Drops the pooled views; pages still shown are not touched.
     */
    public void release() {
        mRecycledViews.clear();
    }
}
