/*
 * Hosts a horizontally paged sticker picker. Each page is a StickerPagerView bound to one
 * StickerPagerData by the inner recycling adapter, and this view passes grid and poster clicks
 * from the pages to a single StickerListener. When page 0's title matches the recent title, its
 * items seed an in-memory recent list. Clicks reorder that list and mark it stale, and page 0's
 * own item list is overwritten from it only when page 0 is selected. The view measures itself to
 * the size given to setWidthHeight, and all pages share one Uri cache that release empties.
 */
package com.landeza.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.landeza.utils.StickerUtils;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.lantavel.common.uimodule.coolviewpager.RecyclePagerAdapter;

import huiteng.gif.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StickerView extends CoolViewPager implements StickerPagerView.StickerPagerListener {

    private int mWidth;
    private int mHeight;
    /**
     * Working copy of the recent items, newest first; its changes reach page 0 only through
     * reFreshRecentData.
     */
    private ArrayList<StickerViewData> mRecentList;
    /**
     * Key-to-Uri cache handed to every page through loadUriCache and saveUriCache; it lives until
     * release clears it.
     */
    private HashMap<String, Uri> mUriChcheHashMap;
    private StickerListener mStickerListener;
    private boolean mHasRecent;
    /**
     * Marks that clicks changed mRecentList since page 0's items were last overwritten.
     */
    private boolean mRecentListNeedRefresh;
    private int mCurrentCategoryIndex;
    private LayoutInflater mInflater;
    private EmojiPagerAdapter mEmojiPagerAdapter;
    private ArrayList<StickerPagerData> mEmojiDataList;
    private CoolViewPager.OnPageChangeListener mCoolPageChangeListener;
    private int mNumColumns;
    private float mItemSpanSpace;
    private Drawable mEmojiItemBackground;

    private String mRecentTitle;
    /**
     * Cap on recent entries that onGridItemClick keeps when it adds a new one.
     */
    private static final int RECENT_COUNT = 12;


    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHasRecent = false;
        mRecentListNeedRefresh = false;
        mCurrentCategoryIndex = 0;
        mRecentTitle = "Recent";
        mRecentList = new ArrayList<>();
        mUriChcheHashMap = new HashMap<>();
        mInflater = LayoutInflater.from(getContext());
        mEmojiPagerAdapter = new EmojiPagerAdapter();
        // The adapter is installed before any data exists, so getCount returns 0 until a data list
        // is set.
        setAdapter(mEmojiPagerAdapter);
        mCoolPageChangeListener = new CoolViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentCategoryIndex = position;
                if (null != mStickerListener) {
                    mStickerListener.onStickerPageSelected(mCurrentCategoryIndex);
                }
                // Only page 0 can be the recent page, so returning to it applies any pending
                // recent-list changes.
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

    /**
     * Empties the recent list and Uri cache but keeps both objects, so later clicks and cache
     * saves fill them again.
     */
    public void release() {
        if (null != mRecentList) {
            mRecentList.clear();
        }
        if (null != mUriChcheHashMap) {
            mUriChcheHashMap.clear();
        }
    }

    /**
     * Until this is called both sizes are 0, so onMeasure gives the view a zero size.
     */
    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measure to the exact size given by setWidthHeight
        final int myWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        final int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);

        super.onMeasure(myWidthMeasureSpec, myHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setEmojiPagerDataList(ArrayList<StickerPagerData> emojiDataList) {
        // Null or empty lists are ignored, and the previous pages stay in place.
        if (null != emojiDataList && emojiDataList.size() > 0) {
            mEmojiDataList = emojiDataList;
            mEmojiPagerAdapter.notifyDataSetChanged();
            // The recent list is seeded only when page 0 has the recent title and a non-null item
            // list; it is a copy, so clicks don't change the page's list until reFreshRecentData.
            if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle) && null != mEmojiDataList.get(0).mViewDatas) {
                mRecentList.clear();
                mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
                if (mRecentList.size() > 0) {
                    mHasRecent = true;
                }
            }
            // Moves to page 1, just past the recent page, when there are at least two pages.
            initPosition();
        }
    }

    /**
     * Same as setEmojiPagerDataList, except that the adapter is notified a second time after the
     * position is reset.
     */
    public void resetEmojiPagerDataList(ArrayList<StickerPagerData> dataList) {
        if (null != dataList && dataList.size() > 0) {
            mEmojiDataList = dataList;
            mEmojiPagerAdapter.notifyDataSetChanged();
            if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle) && null != mEmojiDataList.get(0).mViewDatas) {
                mRecentList.clear();
                mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
                if (mRecentList.size() > 0) {
                    mHasRecent = true;
                }
            }
            initPosition();
            mEmojiPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects page 1 when the adapter has two or more pages. If the index stays unchanged (already
     * 1, or only one page), a set listener is told here directly, and on page 0 the recent data
     * refreshes. Example: index 0 with three pages becomes 1 and no direct call is made; index 0
     * with one page reports 0 and refreshes.
     */
    private void initPosition() {
        int temp = mCurrentCategoryIndex;
        int index = 1;
        if (index < getAdapter().getCount()) {
            mCurrentCategoryIndex = index;
            setCurrentItem(mCurrentCategoryIndex, false);
        }
        if (temp == mCurrentCategoryIndex && null != mStickerListener) {
            mStickerListener.onStickerPageSelected(mCurrentCategoryIndex);
            if (mCurrentCategoryIndex == 0) {
                reFreshRecentData();
            }
        }
    }

    /**
     * Rebinds pages so they get the new column count; span space and background are only applied
     * at the next bind.
     */
    public void setNumColumns(int val) {
        mNumColumns = val;
        mEmojiPagerAdapter.notifyDataSetChanged();
    }

    public void setItemSpanSpace(float val) {
        mItemSpanSpace = val;
    }

    public void setEmojiItemBackground(Drawable drawable) {
        mEmojiItemBackground = drawable;
    }

    public void emojiNotifyDataSetChanged() {
        mEmojiPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Recycles page views: createNewView inflates a page layout, and setupView rebinds it to the
     * data for its position.
     */
    private class EmojiPagerAdapter extends RecyclePagerAdapter {

        @Override
        public int getCount() {
            return null == mEmojiDataList ? 0 : mEmojiDataList.size();
        }

        @Override
        protected View createNewView() {
            return LayoutInflater.from(getContext()).inflate(R.layout.sticker_pager_item_layout, null);
        }

        @Override
        protected void setupView(View convertView, int position) {
            // A view from the layout that is not a StickerPagerView is left unbound.
            if (convertView instanceof StickerPagerView && mEmojiDataList != null) {
                StickerPagerView view = (StickerPagerView) convertView;
                view.setEmojiPagerData(mEmojiDataList.get(position));
                view.setStickerPagerListener(StickerView.this);
                view.setGridNumColumns(mNumColumns);
                view.setItemSpanSpace(mItemSpanSpace);
                view.setGridItemBackground(mEmojiItemBackground);
            }
        }

        @Override
        protected void cleanView(View convertView, int position) {
        }
    }

    @Override
    public void onGridItemClick(View imageView, StickerViewData emojiData) {
        if (null != mStickerListener) {
            mStickerListener.onStickerItemClick(imageView, emojiData);
        }

        // Moves the clicked item to the front. Entries with the same package and image name are
        // removed first, then if 12 or more remain the one at index 11 is dropped. Example: 12
        // distinct entries and a new item, so index 11 drops, the new item goes to 0, and the size
        // stays 12. An item with a null image name is reported but not recorded.
        if (null != mRecentList && null != emojiData.mImgName) {
            Iterator<StickerViewData> it = mRecentList.iterator();
            while (it.hasNext()) {
                StickerViewData x = it.next();
                if (x.mPkgName.equals(emojiData.mPkgName)) {
                    if (x.mImgName.equals(emojiData.mImgName)) {
                        it.remove();
                    }
                }
            }
            if (mRecentList.size() >= RECENT_COUNT) {
                mRecentList.remove(RECENT_COUNT - 1);
            }
            mRecentList.add(0, emojiData);
            // Page 0 picks this change up the next time it is selected.
            mRecentListNeedRefresh = true;
        }
    }

    @Override
    public void onPosterClick(View imageView, StickerPagerData emojiData) {
        if (null != mStickerListener) {
            mStickerListener.onStickerPosterClick(imageView, emojiData);
        }
    }

    @Override
    public Uri loadUriCache(String key) {
        // Returns null for an unknown key, so a page gets null on a cache miss.
        return mUriChcheHashMap != null ? mUriChcheHashMap.get(key) : null;
    }

    @Override
    public void saveUriCache(String key, Uri uri) {
        if (null != mUriChcheHashMap) {
            mUriChcheHashMap.put(key, uri);
        }
    }

    public void setStickerListener(StickerListener mEmojiViewListener) {
        this.mStickerListener = mEmojiViewListener;
    }

    /**
     * Every call site checks for null first, so setting a listener is optional.
     */
    public interface StickerListener {
        void onStickerItemClick(View v, StickerViewData emojiData);

        void onStickerPosterClick(View v, StickerPagerData emojiPagerData);

        void onStickerPageSelected(int position);
    }

    /**
     * Copies mRecentList into the first page's list in place, so the page data object stays the
     * same, only when page 0 is titled as the recent page.
     */
    private void reFreshRecentData() {
        if (mRecentListNeedRefresh) {
            if (null != mEmojiDataList && mRecentTitle.equals(mEmojiDataList.get(0).mTitle)
                    && null != mEmojiDataList.get(0).mViewDatas) {
                mEmojiDataList.get(0).mViewDatas.clear();
                mEmojiDataList.get(0).mViewDatas.addAll(mRecentList);
                mEmojiPagerAdapter.notifyDataSetChanged();
            }
            // The flag also clears when page 0 isn't the recent page, so the next selection does
            // nothing until another click.
            mRecentListNeedRefresh = false;
        }
    }

    public void saveRecentlyPager() {
        // Writes the in-memory list, including clicks not yet copied into page 0.
        StickerUtils.saveRecentJsonFile(getContext(), mRecentList);
    }
}
