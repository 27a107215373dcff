/*
 * Shows emoji categories as one continuous paged grid, with a page indicator and, for single-page
 * categories, an optional title. The category list is cut into pages of horizontal × vertical
 * items and kept in one flat list that the inner adapter serves. A parallel list of arrays maps
 * each category to its global page numbers. Page changes reported by the pager go through
 * setDoublePagerPosition, which finds the category and updates the indicator, title, remembered
 * page and listener. Item clicks feed a recent list that replaces the first category's items when
 * that category is shown again, provided its title equals the localized recent string.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.lantavel.common.uimodule.coolviewpager.RecyclePagerAdapter;
import com.lantavel.common.uimodule.customsize.CustomSizeFrameLayout;
import com.lantavel.common.uimodule.customsize.CustomSizePageIndicator;

import java.util.ArrayList;

/**
 * 带翻页指示器和title的EmojiView
 */
public class VPDoubleEmojiView extends LinearLayout implements VPDoubleEmojiPagerView.VPDoublePagerListener,
        CoolViewPager.OnPageChangeListener {

    /**
     * Set when a click changes the recent list, and cleared once reFreshRecentData has run, so the
     * first category is rebuilt at most once per visit.
     */
    private boolean mRecentListNeedRefresh; // 判断是否需要刷新最近列表
    private boolean mEnableShowIndicatorTitle; // 是否启用展示翻页标题栏
    private String mRecentTitle; // 最近标题(国际化标题)
    private boolean mHasRecent; // 判断是否有最近列表
    private int mHorizontalCount; // 每行个数
    private int mVerticalCount;
    private float mItemSpanSpace; // 每个item的间距
    private int mTotalPagerCount; // 总的翻页数
    private int mCurrentPagerIndex; // 当前页位置
    private int mCurrentCategoryIndex; // 当前分类页的位置
    /**
     * Horizontal count times vertical count; zero means no pages are built.
     */
    private int mEveryPagerEmojiCount; // 每页范围的数量
    /**
     * For each category, the offset of the page last shown inside that category. It is reallocated
     * to all zeros each time data is set, so every category starts again at its first page.
     */
    private int mHistoryPagerIndex[]; // 各分类翻页的历史记录
    private Drawable mEmojiItemBackground;
    private Drawable mSuggestDrawable;
    private LayoutInflater mInflater;
    private CoolViewPager mViewPager;
    private DoubleEmojiPagerAdapter mAdapter;
    private CustomSizePageIndicator mIndicatorView;
    private TextView mIndicatorTitleView; // 翻页标题栏
    private CustomSizeFrameLayout mVpIndicatorContainer;
    private int mDoubleIndicatorHeight; // 翻页指示器高度
    private int mDoubleIndicatorContainerHeight; // 翻页指示器容器高度
    private VPDoubleListener mListener;
    /**
     * Flat list of pages across all categories; the index in this list is the global pager
     * position that the adapter serves.
     */
    private ArrayList<ArrayList<EmojiViewData>> mDoublePagerDataList;
    private ArrayList<EmojiPagerData> mEmojiDataList;
    private ArrayList<EmojiViewData> mRecentList; // 最近列表数据
    /**
     * One array per category of consecutive global page indices. For example, categories of 3 and
     * 2 pages give [0,1,2] and [3,4].
     */
    private ArrayList<Integer[]> mDoublePagerNumberList; // 翻页编号列表
    /**
     * Size forced on this view in onMeasure; it stays 0 until setWidthHeight is called.
     */
    private int mWidth;
    private int mHeight;

    public VPDoubleEmojiView(Context context) {
        super(context);
        init();
    }

    public VPDoubleEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VPDoubleEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and wires the pager to the adapter and to this page
     * listener. The recent title is read from resources here because it identifies the recent
     * category by comparing titles.
     */
    private void init() {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.hev_vp_double_layout, this);
        mIndicatorView = (CustomSizePageIndicator) findViewById(R.id.hev_vp_double_indicator);
        mViewPager = (CoolViewPager) findViewById(R.id.hev_vp_double_viewpager);
        mIndicatorTitleView = (TextView) findViewById(R.id.hev_vp_double_indicator_title);
        mVpIndicatorContainer = (CustomSizeFrameLayout) findViewById(R.id.hev_vp_double_indicator_container);
        mDoublePagerDataList = new ArrayList<>();
        mDoublePagerNumberList = new ArrayList<>();
        mAdapter = new DoubleEmojiPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        Drawable normal = getContext().getResources().getDrawable(
                R.drawable.hev_vp_double_indicator_normal);
        Drawable select = getContext().getResources().getDrawable(
                R.drawable.hev_vp_double_indicator_selected);
        mIndicatorView.setIndicatorDrawable(normal, select);
        mViewPager.setOnPageChangeListener(this);
        mCurrentPagerIndex = 0;
        mCurrentCategoryIndex = 0;
        mHasRecent = false;
        mRecentListNeedRefresh = false;
        mRecentTitle = getContext().getResources().getString(R.string.hev_recent);
        mRecentList = new ArrayList<>();
        mEnableShowIndicatorTitle = true;
    }

    /**
     * Empties each page list before emptying the outer list, then drops the page numbering and the
     * recent items.
     */
    public void release() {
        clearDoublePagerDataList();
        clearDoublePagerNumberList();
        if (mRecentList != null) {
            mRecentList.clear();
        }
    }

    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Ignores the parent's specs and measures to the exact mWidth × mHeight. It also pushes the
     * indicator and container sizes down before the children are measured, so the setters must run
     * before layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        mIndicatorView.setWidthHeight(mWidth, mDoubleIndicatorHeight);
        mVpIndicatorContainer.setWidthHeight(mWidth, mDoubleIndicatorContainerHeight);
        super.onMeasure(myWidthMeasureSpec, myHeightMeasureSpec);
    }

    /**
     * Returns at once on null or empty input, so any non-null mEmojiDataList has an element 0. The
     * data is paged before the recent list is copied out of the first category, and the history
     * array is reset.
     */
    public void setEmojiPagerDataList(ArrayList<EmojiPagerData> emojiDataList) {
        if (emojiDataList == null || emojiDataList.size() <= 0) {
            return;
        }
        mEmojiDataList = emojiDataList;
        // Does nothing while the grid counts are still zero; setVerticalHorizontalCount then
        // builds the pages. Either order of the two setters therefore ends with pages built.
        initOrRefreshData();
        if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle)
                && mEmojiDataList.get(0).mViewDatas != null) {
            mRecentList.clear();
            mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
            if (mRecentList.size() > 0) {
                mHasRecent = true;
            }
        }
        mHistoryPagerIndex = new int[mEmojiDataList.size()];
        initOrRefreshPosition();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the same steps as setEmojiPagerDataList: re-pages, copies recents, clears history and
     * repositions.
     */
    public void resetEmojiPagerDataList(ArrayList<EmojiPagerData> emojiDataList) {
        if (emojiDataList == null || emojiDataList.size() <= 0) {
            return;
        }
        mEmojiDataList = emojiDataList;
        initOrRefreshData();
        if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle)
                && mEmojiDataList.get(0).mViewDatas != null) {
            mRecentList.clear();
            mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
            if (mRecentList.size() > 0) {
                mHasRecent = true;
            }
        }
        mHistoryPagerIndex = new int[mEmojiDataList.size()];
        initOrRefreshPosition();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds both the flat page list and the per-category numbering from mEmojiDataList. It
     * leaves them untouched when there is no data or a grid count is zero.
     */
    private void initOrRefreshData() {
        if (mEmojiDataList == null || mEmojiDataList.size() <= 0) {
            return;
        }
        if (mHorizontalCount == 0 || mVerticalCount == 0) {
            return;
        }
        clearDoublePagerNumberList();
        clearDoublePagerDataList();

        mEveryPagerEmojiCount = mHorizontalCount * mVerticalCount;
        if (mEveryPagerEmojiCount == 0) {
            return;
        }
        for (int i = 0; i < mEmojiDataList.size(); i++) {

            // 为了把一页的表情项目填满，将分类表情按VP翻页区域分好
            ArrayList<EmojiViewData> datas = mEmojiDataList.get(i).mViewDatas;
            // A category with no items still gets one empty page, so every category has at least
            // one page number.
            int size = datas == null ? 0 : datas.size();
            int pagerCount = 1;
            if (size == 0) {
                ArrayList<EmojiViewData> pagerViewDatas = new ArrayList<EmojiViewData>();
                mDoublePagerDataList.add(pagerViewDatas);
            } else {
                // Page count is the ceiling of size / per page. For example, 19 items at 8 per
                // page give 19 / 8 + 1 = 3 pages holding 8, 8 and 3 items.
                if (size % mEveryPagerEmojiCount == 0) {
                    pagerCount = size / mEveryPagerEmojiCount;
                } else {
                    pagerCount = size / mEveryPagerEmojiCount + 1;
                }
                int currentDatasIndex = 0;
                for (int j = 0; j < pagerCount; j++) {
                    ArrayList<EmojiViewData> pagerViewDatas = new ArrayList<EmojiViewData>();
                    for (int k = 0; k < mEveryPagerEmojiCount; k++) {
                        pagerViewDatas.add(datas.get(currentDatasIndex));
                        currentDatasIndex++;
                        // Stops filling once the last item is added, leaving the final page partly
                        // filled.
                        if (currentDatasIndex >= datas.size()) {
                            break;
                        }
                    }
                    mDoublePagerDataList.add(pagerViewDatas);
                }
            }
            mTotalPagerCount += pagerCount;

            // 设置翻页编号
            Integer[] integers = new Integer[pagerCount];
            if (i == 0) {
                for (int j = 0; j < integers.length; j++) {
                    integers[j] = j;
                }
            } else {
                // Numbering continues from the last page number of the previous category, so the
                // numbers across all categories form one gapless range matching the flat page
                // list.
                int previousPagerLastIndex = mDoublePagerNumberList.get(i - 1)[mDoublePagerNumberList
                        .get(i - 1).length - 1];
                for (int j = 0; j < integers.length; j++) {
                    integers[j] = j + 1 + previousPagerLastIndex;
                }
            }
            mDoublePagerNumberList.add(integers);
        }

    }

    /**
     * When there is more than one page and more than one category, jumps without animation to the
     * first page of category 1.
     */
    private void initOrRefreshPosition() {
        int previousPagerIndex = mCurrentPagerIndex;
        int mCurrentCategoryIndex = this.mCurrentCategoryIndex;

        if (1 < mViewPager.getAdapter().getCount() && 1 < mDoublePagerNumberList.size()) {
            mViewPager.setCurrentItem(mDoublePagerNumberList.get(1)[0], false);
            mCurrentPagerIndex = mDoublePagerNumberList.get(1)[0];
        }

        // Only when the index did not move does this block itself find the category, set the
        // indicator, notify the listener and refresh recents for category 0.
        if (previousPagerIndex == mCurrentPagerIndex) {
            for (int i = 0; i < mDoublePagerNumberList.size(); i++) {
                if (mDoublePagerNumberList.get(i)[0] <= mCurrentPagerIndex
                        && mCurrentPagerIndex <= mDoublePagerNumberList.get(i)[mDoublePagerNumberList
                                .get(i).length - 1]) {
                    this.mCurrentCategoryIndex = i;
                    mIndicatorView.setTotalPage(mDoublePagerNumberList
                            .get(this.mCurrentCategoryIndex).length);
                    if (mListener != null) {
                        mListener.onVPDoublePageSelected(this.mCurrentCategoryIndex);
                    }
                    if (this.mCurrentCategoryIndex == 0) {
                        reFreshRecentData();
                    }
                    mIndicatorView.setCurrentPage(mCurrentPagerIndex
                            - mDoublePagerNumberList.get(this.mCurrentCategoryIndex)[0]);
                }
            }
        }

    }

    private void clearDoublePagerDataList() {
        if (mDoublePagerDataList != null) {
            for (int i = 0; i < mDoublePagerDataList.size(); i++) {
                mDoublePagerDataList.get(i).clear();
            }
            mDoublePagerDataList.clear();
        }
    }

    private void clearDoublePagerNumberList() {
        if (mDoublePagerNumberList != null) {
            if (mDoublePagerNumberList.size() > 0) {
                mDoublePagerNumberList.clear();
            }
        }
    }

    public void setDoubleIndicatorDrawable(Drawable normal, Drawable select) {
        mIndicatorView.setIndicatorDrawable(normal, select);
    }

    /**
     * Asking for the category already shown resets its remembered page, so it goes back to that
     * category's first page. Otherwise it returns to the remembered page if that offset lies
     * inside the category. For example, history 2 for pages [5,6,7] gives page 7.
     */
    public void setCurrentCategoryPagerIndex(int categoryPagerIndex) {
        if (mHistoryPagerIndex != null && categoryPagerIndex == mCurrentCategoryIndex
                && categoryPagerIndex < mHistoryPagerIndex.length) {
            mHistoryPagerIndex[categoryPagerIndex] = 0;
        }
        if (mHistoryPagerIndex != null && categoryPagerIndex < mDoublePagerNumberList.size()
                && categoryPagerIndex < mHistoryPagerIndex.length
                && mHistoryPagerIndex[categoryPagerIndex] > 0
                && mHistoryPagerIndex[categoryPagerIndex] < mDoublePagerNumberList.get(
                        categoryPagerIndex).length) {
            mViewPager.setCurrentItem(
                    mDoublePagerNumberList.get(categoryPagerIndex)[mHistoryPagerIndex[categoryPagerIndex]],
                    false);
        } else if (categoryPagerIndex < mDoublePagerNumberList.size()) {
            mViewPager.setCurrentItem(mDoublePagerNumberList.get(categoryPagerIndex)[0], false);
        }
    }

    public void setVPDoubleListener(VPDoubleListener listener) {
        mListener = listener;
    }

    /**
     * Notifies the adapter after changing the spacing that setupView passes to each page.
     */
    public void setItemSpanSpace(float itemSpanSpace) {
        mItemSpanSpace = itemSpanSpace;
        mAdapter.notifyDataSetChanged();
    }

    public void setIndicatorTitleViewTextColor(int color) {
        mIndicatorTitleView.setTextColor(color);
    }

    public void setIndicatorTitleViewTextSize(float size) {
        mIndicatorTitleView.setTextSize(size);
    }

    /**
     * Changing the grid size re-pages all categories, then repositions and notifies the adapter.
     */
    public void setVerticalHorizontalCount(int verticalCount, int horizontalCount) {
        mVerticalCount = verticalCount;
        mHorizontalCount = horizontalCount;
        initOrRefreshData();
        initOrRefreshPosition();
        mAdapter.notifyDataSetChanged();
    }

    public void setDoubleIndicatorHeight(int doubleIndicatorHeight) {
        mDoubleIndicatorHeight = doubleIndicatorHeight;
    }

    /**
     * Read only in setupView and not followed by a notify, so it reaches pages set up after this
     * call.
     */
    public void setEmojiItemBackground(Drawable drawable) {
        mEmojiItemBackground = drawable;
    }

    public void setSuggestEmoji(Drawable suggestDrawable) {
        mSuggestDrawable = suggestDrawable;
    }

    public void setDoubleIndicatorContainerHeight(int indicatorContainerHeight) {
        mDoubleIndicatorContainerHeight = indicatorContainerHeight;
    }

    public void setIndicatorPaddingTopBottom(int paddingTop, int paddingBottom) {
        mVpIndicatorContainer.setPadding(0, paddingTop, 0, paddingBottom);
    }

    public void enableShowIndicatorTitle(boolean enable) {
        mEnableShowIndicatorTitle = enable;
    }

    /**
     * Re-pages the current data after the caller has changed its item lists, without moving the
     * pager.
     */
    public void emojiNotifyDataSetChanged() {
        initOrRefreshData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the item size of the first page view the pager holds, or 0 before any page view
     * exists.
     */
    public int getItemHeightWidth() {
        if (mViewPager.getChildCount() > 0 && mViewPager.getChildAt(0) instanceof
                VPDoubleEmojiPagerView) {
            return ((VPDoubleEmojiPagerView) mViewPager.getChildAt(0)).getItemHeightWidth();
        }
        return 0;
    }

    /**
     * Page views ask for item drawables here; without a listener they get null.
     */
    @Override
    public Drawable onLoading(String uri) {
        return mListener != null ? mListener.onVPDoubleLoading(uri) : null;
    }

    /**
     * Forwards the click, then moves the clicked item to the front of the recent list. Items with
     * a null image or the "LinkToApp" marker are skipped.
     */
    @Override
    public void onPagerItemClick(View imageView, EmojiViewData emojiData) {
        if (mListener != null) {
            mListener.onVPDoublePagerItemClick(imageView, emojiData);
        }

        // 增加最近列表数据
        if (mRecentList != null && emojiData.mImgUri != null && !"LinkToApp".equals(emojiData.mImgUri)) {
            // Recent items read back from the file are other objects, so they match by image.
            for (int i = mRecentList.size() - 1; i >= 0; i--) {
                if (emojiData.mImgUri.equals(mRecentList.get(i).mImgUri)) {
                    mRecentList.remove(i);
                }
            }
            // Keeps the list under the recent cap before inserting. With a cap of 3, [A,B,C] plus
            // a click on D drops C and gives [D,A,B]. A click on B first removes B, giving
            // [B,A,C].
            if (mRecentList.size() >= EmojiThemeManager.getRecentCount()) {
                mRecentList.remove(EmojiThemeManager.getRecentCount() - 1);
            }
            mRecentList.add(0, emojiData);
            // The first category is updated later, in reFreshRecentData, when it is next selected.
            mRecentListNeedRefresh = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every page change from the pager is routed through setDoublePagerPosition.
     */
    @Override
    public void onPageSelected(int position) {
        setDoublePagerPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Finds the category whose page number range holds the new position. Indicator mode, title,
     * listener and recent refresh are only touched when the category changes; the remembered
     * offset and indicator dot are updated on every page.
     */
    private void setDoublePagerPosition(int position) {

        int mCurrentPagerIndex = this.mCurrentPagerIndex;
        int previousCategoryIndex = mCurrentCategoryIndex;
        this.mCurrentPagerIndex = position;

        for (int i = 0; i < mDoublePagerNumberList.size(); i++) {
            if (mDoublePagerNumberList.get(i)[0] <= this.mCurrentPagerIndex
                    && this.mCurrentPagerIndex <= mDoublePagerNumberList.get(i)[mDoublePagerNumberList
                            .get(i).length - 1]) {
                mCurrentCategoryIndex = i;

                if (previousCategoryIndex != mCurrentCategoryIndex) {
                    // Single-page categories hide the dots (total 0) and show the category title,
                    // if enabled and non-null. Multi-page categories show one dot per page and
                    // clear the title.
                    if (1 == mDoublePagerNumberList.get(mCurrentCategoryIndex).length) { // 只有一页的分类，
                                                                                         // VP指示器不显示
                        mIndicatorView.setTotalPage(0);
                        if (mEnableShowIndicatorTitle) {
                            String title = mEmojiDataList.get(mCurrentCategoryIndex).mTitle;
                            if (title != null) {
                                mIndicatorTitleView.setText(title);
                            }
                        }
                    } else {
                        mIndicatorView
                                .setTotalPage(mDoublePagerNumberList.get(mCurrentCategoryIndex).length);
                        mIndicatorTitleView.setText("");
                    }
                    if (mListener != null) {
                        mListener.onVPDoublePageSelected(mCurrentCategoryIndex);
                    }
                    if (mCurrentCategoryIndex == 0) {
                        reFreshRecentData();
                    }
                }
                if (mHistoryPagerIndex != null && i < mHistoryPagerIndex.length) {
                    // Stores the offset inside the category. For example, position 6 in pages
                    // [5,6,7] records 1 and lights dot 1.
                    mHistoryPagerIndex[i] = this.mCurrentPagerIndex - mDoublePagerNumberList.get(i)[0];
                }
                mIndicatorView.setCurrentPage(this.mCurrentPagerIndex
                        - mDoublePagerNumberList.get(mCurrentCategoryIndex)[0]);
            }
        }

    }

    /**
     * 保存当前的最近列表
     */
    public void saveRecentlyPager() {
        EmojiDataFactory.saveRecentJsonFile(getContext(), mRecentList);
    }

    /**
     * 刷新最近列表
     */
    private void reFreshRecentData() {
        if (mRecentListNeedRefresh) {
            if (mEmojiDataList != null && mEmojiDataList.get(0).mViewDatas != null
                    && mRecentTitle.equals(mEmojiDataList.get(0).mTitle)) {
                mEmojiDataList.get(0).mViewDatas.clear();
                mEmojiDataList.get(0).mViewDatas.addAll(mRecentList);

                mEveryPagerEmojiCount = mHorizontalCount * mVerticalCount;
                if (1 >= mDoublePagerNumberList.get(0).length
                        && mEveryPagerEmojiCount >= mEmojiDataList.get(0).mViewDatas.size()) {
                    mDoublePagerDataList.get(0).clear();
                    mDoublePagerDataList.get(0).addAll(mEmojiDataList.get(0).mViewDatas);
                } else {
                    initOrRefreshData();
                }
                mAdapter.notifyDataSetChanged();
            }
            mRecentListNeedRefresh = false;
        }
    }

    /**
     * 内部适配器
     */
    private class DoubleEmojiPagerAdapter extends RecyclePagerAdapter {

        @Override
        public int getCount() {
            return mDoublePagerDataList != null ? mDoublePagerDataList.size() : 0;
        }

        @Override
        protected View createNewView() {
            // Inflated without a parent; the pager adds it.
            VPDoubleEmojiPagerView gridView = (VPDoubleEmojiPagerView) mInflater.inflate(
                    R.layout.hev_vp_double_pager_layout, null);
            return gridView;
        }

        @Override
        protected void cleanView(View convertView, int position) {

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void setupView(View convertView, int position) {
            // The bounds check guards against positions left over after the page list shrinks.
            if (convertView instanceof VPDoubleEmojiPagerView
                    && position < mDoublePagerDataList.size()) {
                VPDoubleEmojiPagerView gridView = (VPDoubleEmojiPagerView) convertView;
                // Hands over the page's own list and the current grid settings each time a view is
                // bound to a position.
                gridView.setEmojiPagerData((ArrayList) mDoublePagerDataList.get(position));
                gridView.setListener(VPDoubleEmojiView.this);
                gridView.setCount(mVerticalCount, mHorizontalCount);
                gridView.setItemSpanSpace(mItemSpanSpace);
                gridView.setEmojiItemBackground(mEmojiItemBackground);
                gridView.setSuggestEmoji(mSuggestDrawable);
            }
        }

    }

    /**
     * Callbacks for item drawable loading, item clicks and category changes.
     */
    public interface VPDoubleListener {
        public Drawable onVPDoubleLoading(String uri);

        public void onVPDoublePagerItemClick(View imageView, EmojiViewData emojiData);

        /**
         * Receives the index of the category now shown, in the order of the list given to
         * setEmojiPagerDataList.
         */
        public void onVPDoublePageSelected(int categoryIndex);
    }
}
