/*
 * Hosts a swipeable set of emoji pages, one VPEmojiPagerView grid per EmojiPagerData. The grids
 * are recycled through RecyclePagerAdapter and configured in setupView from the column counts,
 * spacing and drawables stored here. Each grid's image loading and clicks are relayed to a
 * VPListener. A recent list is also kept: page 0 counts as the recent page when its title equals
 * the hev_recent string, its items seed mRecentList, and each click moves the clicked item to the
 * front, with the changes copied into page 0 only when page 0 is selected. After data is set, the
 * pager opens on page 1 when there is more than one page.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.lantavel.common.uimodule.coolviewpager.RecyclePagerAdapter;

import java.util.ArrayList;

public class VPEmojiView extends CoolViewPager implements VPEmojiPagerView.VPPagerListener {

    private EmojiPagerAdapter mEmojiPagerAdapter;
    private LayoutInflater mInflater;
    private int mNumColumns;
    private int mHorizontalNumColumns;
    private int mWidth;
    private int mHeight;
    private ArrayList<EmojiPagerData> mEmojiDataList;
    /**
     * Set by clicks that change mRecentList and cleared by reFreshRecentData.
     */
    private boolean mRecentListNeedRefresh;
    private boolean mHasRecent;
    private String mRecentTitle;
    private int mCurrentCategoryIndex;
    /**
     * Working copy of the recent items, newest first; it is edited on each click and copied into
     * page 0 only on refresh.
     */
    private ArrayList<EmojiViewData> mRecentList;
    private VPListener mVpListener;
    private float mItemSpanSpace;
    private Drawable mEmojiItemBackground;
    private OnPageChangeListener mCoolPageChangeListener;
    private Drawable mSuggestDrawable;

    public VPEmojiView(Context context) {
        super(context);
        init();
    }

    public VPEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHasRecent = false;
        mRecentListNeedRefresh = false;
        mCurrentCategoryIndex = 0;
        mRecentTitle = getContext().getResources().getString(R.string.hev_recent);
        mRecentList = new ArrayList<EmojiViewData>();
        mInflater = LayoutInflater.from(getContext());
        mEmojiPagerAdapter = new EmojiPagerAdapter();
        setAdapter(mEmojiPagerAdapter);
        mCoolPageChangeListener = new CoolViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the shown page; selecting page 0 is the point where pending recent clicks
                // are written into that page.
                mCurrentCategoryIndex = position;
                if (mVpListener != null) {
                    mVpListener.onVPPageSelected(mCurrentCategoryIndex);
                }
                if (mCurrentCategoryIndex == 0) {
                    reFreshRecentData();
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        setOnPageChangeListener(mCoolPageChangeListener);
    }

    public void release() {
        // Only the recent list is emptied; pages and listeners stay in place.
        if (null != mRecentList)
            mRecentList.clear();
    }

    public void setWidthHeight(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes only from setWidthHeight, ignoring the parent's specs, so before that call
        // the pager measures 0 by 0.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * pager adapter for emoji view
     */
    private class EmojiPagerAdapter extends RecyclePagerAdapter {

        @Override
        public int getCount() {
            if (null != mEmojiDataList)
                return mEmojiDataList.size();
            return 0;
        }

        @Override
        protected View createNewView() {
            // The cast requires the root of hev_vp_pager_layout to be a VPEmojiPagerView.
            VPEmojiPagerView gridView = (VPEmojiPagerView) mInflater.inflate(
                    R.layout.hev_vp_pager_layout, null);
            return gridView;
        }

        @Override
        protected void cleanView(View convertView, int position) {

        }

        @Override
        protected void setupView(View convertView, int position) {
            if (!(convertView instanceof VPEmojiPagerView) || null == mEmojiDataList) return;
            VPEmojiPagerView gridView = (VPEmojiPagerView) convertView;
            gridView.setEmojiPagerData(mEmojiDataList.get(position));
            gridView.setListener(VPEmojiView.this);
            gridView.setNumColumns(mNumColumns);
            gridView.setHorizontalNumColumns(mHorizontalNumColumns);
            // Order matters: this is the only call here that refreshes the grid's adapter, so it
            // runs after the page data and column counts are set.
            gridView.setItemSpanSpace(mItemSpanSpace);
            gridView.setEmojiItemBackground(mEmojiItemBackground);
            gridView.setSuggestEmoji(mSuggestDrawable);
        }
    }

    public void setEmojiPagerDataList(ArrayList<EmojiPagerData> emojiPagerDataList) {
        // A null or empty list is ignored, leaving the current pages.
        if (null == emojiPagerDataList || 0 >= emojiPagerDataList.size()) return;
        mEmojiDataList = emojiPagerDataList;
        mEmojiPagerAdapter.notifyDataSetChanged();
        //initialize recent category
        if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle) && mEmojiDataList.get(0).mViewDatas != null) {
            // Seeds the recent list from page 0 only when that page is the recent page; mHasRecent
            // is set true here and not cleared.
            mRecentList.clear();
            mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
            if (mRecentList.size() > 0) mHasRecent = true;
        }
        initPosition();
    }

    public void resetEmojiPagerDataList(ArrayList<EmojiPagerData> emojiPagerDataList) {
        if (null == emojiPagerDataList || 0 >= emojiPagerDataList.size()) return;
        mEmojiDataList = emojiPagerDataList;
        mEmojiPagerAdapter.notifyDataSetChanged();
        //initialize recent category
        if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle) && mEmojiDataList.get(0).mViewDatas != null) {
            mRecentList.clear();
            mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
            if (mRecentList.size() > 0) mHasRecent = true;
        }
        initPosition();
        // A second refresh after initPosition has moved the page, which setEmojiPagerDataList does
        // not do.
        mEmojiPagerAdapter.notifyDataSetChanged();
    }

    // moves to the second page when there is one; notifies directly if the page did not change
    private void initPosition() {
        int currentPos = mCurrentCategoryIndex;
        // With 3 pages and index 0, the pager jumps to page 1 and the index changes from 0 to 1,
        // so the direct notify below is skipped. With one page the index stays put and the
        // listener is told directly.
        if (1 < getAdapter().getCount()) {
            mCurrentCategoryIndex = 1;
            setCurrentItem(mCurrentCategoryIndex, false);
        }
        // A lone page 0 also gets its pending recent items applied here, as onPageSelected would
        // do.
        if (currentPos == mCurrentCategoryIndex && null != mVpListener) {
            mVpListener.onVPPageSelected(mCurrentCategoryIndex);
            if (mCurrentCategoryIndex == 0) reFreshRecentData();
        }
    }

    public void setNumColumns(int numColumns) {
        this.mNumColumns = numColumns;
    }

    public void setHorizontalNumColumns(int numColumns) {
        this.mHorizontalNumColumns = numColumns;
    }

    public void setItemSpanSpace(float mItemSpanSpace) {
        this.mItemSpanSpace = mItemSpanSpace;
    }

    public void setEmojiItemBackground(Drawable emojiItemBackground) {
        this.mEmojiItemBackground = emojiItemBackground;
    }

    public void setSuggestEmoji(Drawable mSuggestDrawable) {
        this.mSuggestDrawable = mSuggestDrawable;
    }

    public void emojiNotifyDataSetChanged() {
        mEmojiPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public Drawable onLoading(String imgPath) {
        // Returns null for every image while no VPListener is set.
        return null != mVpListener ? mVpListener.onVPLoading(imgPath) : null;
    }

    @Override
    public void onPagerItemClick(View imageView, EmojiViewData data) {
        if (null != mVpListener)
            mVpListener.onVPPagerItemClick(imageView, data);
        //every clicked item except the app link is added to the recent category
        if (mRecentList != null && data.mImgUri != null && !"LinkToApp".equals(data.mImgUri)) {
            // The item is removed first so a repeat click moves it to the front instead of adding
            // a second copy; removal relies on EmojiViewData's equals.
            mRecentList.remove(data);
            // Makes room at the cap: with a recent count of 20 and 20 items, index 19 is dropped
            // and the new item goes in at 0, keeping 20.
            if (mRecentList.size() >= EmojiThemeManager.getRecentCount())
                mRecentList.remove(EmojiThemeManager.getRecentCount() - 1);
            mRecentList.add(0, data);
            // Page 0 is not updated yet; the change waits for reFreshRecentData.
            mRecentListNeedRefresh = true;
        }
    }

    public interface VPListener {
        Drawable onVPLoading(String imgPath);

        void onVPPagerItemClick(View imageView, EmojiViewData data);

        void onVPPageSelected(int position);
    }

    public void setVPListener(VPListener listener) {
        this.mVpListener = listener;
    }

    public int getItemHeightWidth() {
        // Reads the size from the first child page, so it is 0 until a page has been added and
        // measured.
        if (getChildCount() > 0 && getChildAt(0) instanceof VPEmojiPagerView)
            return ((VPEmojiPagerView) getChildAt(0)).getItemHeightWidth();
        return 0;
    }

    private void reFreshRecentData() {
        // The flag is cleared even when page 0 is not the recent page, so those changes are not
        // applied later.
        if (mRecentListNeedRefresh) {
            // This writes into page 0's list only when its title marks it as the recent page.
            if (mEmojiDataList != null && mRecentTitle.equals(mEmojiDataList.get(0).mTitle)
                    && mEmojiDataList.get(0).mViewDatas != null) {
                // Rewrites page 0's own list in place, the same list object its grid reads, then
                // rebinds the pages.
                mEmojiDataList.get(0).mViewDatas.clear();
                mEmojiDataList.get(0).mViewDatas.addAll(mRecentList);
                mEmojiPagerAdapter.notifyDataSetChanged();
            }
            mRecentListNeedRefresh = false;
        }
    }

    public void saveRecentlyPager() {
        // Stores mRecentList rather than page 0's list, so clicks not yet applied to page 0 are
        // saved too.
        EmojiDataFactory.saveRecentJsonFile(getContext(), mRecentList);
    }


}
