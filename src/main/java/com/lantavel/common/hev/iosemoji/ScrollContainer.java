/*
 * Shows emoji pages in a horizontal scroll list, with a title strip above it and an indicator bar
 * below it, and keeps the three at the same scroll offset. setEmojiViewData and resetEmojiViewData
 * copy the pages into one shared list, hand it to the list, lay out the title and indicator, and
 * flag that page offsets must be computed again. The next onMeasure sizes the children from the
 * measured size and, when flagged, computes per-page offsets and sets the starting position.
 * Scroll callbacks from the list move the title and indicator, and an idle scroll is snapped to an
 * item boundary. Clicks go to the ScrollEmojiListener, or to a skin popup whose pick is forwarded
 * the same way.
 */
package com.lantavel.common.hev.iosemoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.skin.ImageSkinPopup;
import com.lantavel.common.hev.utils.EmojiUtils;
import com.lantavel.common.hev.view.HorizontalIndicator;
import com.lantavel.common.uimodule.customsize.CustomSizeLinearLayout;

import java.util.ArrayList;

public class ScrollContainer extends FrameLayout implements ScrollEmojiRecyclerView.ScrollRecyclerListener, HorizontalIndicator.IndicatorListener, ImageSkinPopup.SkinPopupListener
{
    /**
     * Defaults for when attributes are absent; getDimension returns its default unconverted, so 50
     * and 80 act as raw pixels.
     */
    protected static final int DEFAULT_TITLE_HEIGHT = 50;
    protected static final int DEFAULT_INDICATOR_HEIGHT = 80;

    /**
     * Receives both plain item clicks and skin variants picked in the popup.
     */
    public interface ScrollEmojiListener
    {
        public void onEmojiItemClick(View emojiView, EmojiViewData emojiViewDataClick);
    }

    protected ScrollEmojiListener mScrollEmojiListener;
    protected ScrollTitle mScrollTitle;
    protected CustomSizeLinearLayout mIndicatorBar;
    protected HorizontalIndicator mScrollIndicator;
    protected ScrollEmojiRecyclerView mScrollEmojiRecyclerView;
    protected ArrayList<EmojiPagerData> mEmojiDataList;

    protected int mWidth, mHeight;
    protected int mItemHeightWidth;

    protected int[][] mPositonWithSpan;
    /**
     * One row per pager: column 0 is read as that pager's start offset, and column 1 of the last
     * row as the end of all content. The title, the indicator and the snap logic all read it.
     */
    protected int[][] mPagerPositionWithoutSpan;
    /**
     * When false, onMeasure skips sizing the children and computing offsets, and only runs the
     * FrameLayout measure.
     */
    protected boolean mMeasureViewFlag = true;

    protected int mPagerSpanSpace;
    protected int mItemSpanSpace;
    protected int mHorizonLineCount;
    protected int mTitleHeight;
    protected int mIndicatorHeight;
    /**
     * Set by data and height changes and cleared by the next onMeasure, so offsets are computed
     * once per change.
     */
    protected boolean mNeedInitPosition;

    protected boolean mEmojiSkinEnable;

    public ScrollContainer(Context context)
    {
        super(context);
        init(context, null);
    }

    public ScrollContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads sizes from the EmojiView styleable or falls back to the same defaults, then wires the
     * list to the shared page list and to this as its listener before any data exists.
     */
    protected void init(Context context, AttributeSet attrs)
    {
        //加载layout xml文件
        LayoutInflater.from(context).inflate(R.layout.scroll_view, this);
        context.getResources();

        if(attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmojiView);
            mPagerSpanSpace = (int)a.getDimension(R.styleable.EmojiView_hev_pager_span_space, 50);
            mItemSpanSpace = (int)a.getDimension(R.styleable.EmojiView_hev_item_span_space, 10);
            mHorizonLineCount = a.getInteger(R.styleable.EmojiView_hev_line_count, 3);
            mIndicatorHeight = (int)a.getDimension(R.styleable.EmojiView_hev_indicator_height, DEFAULT_INDICATOR_HEIGHT);
            mTitleHeight = (int)a.getDimension(R.styleable.EmojiView_hev_title_height, DEFAULT_TITLE_HEIGHT);
        }
        else
        {
            mPagerSpanSpace = 50;
            mItemSpanSpace = 10;
            mHorizonLineCount = 3;
            mIndicatorHeight = DEFAULT_INDICATOR_HEIGHT;
            mTitleHeight = DEFAULT_TITLE_HEIGHT;
        }

        // Created once and then only mutated in place, so the list given to the scroll view here
        // keeps seeing later data.
        mEmojiDataList = new ArrayList<>();
        mScrollTitle = (ScrollTitle)findViewById(R.id.scroll_title);
        mScrollIndicator = (HorizontalIndicator)findViewById(R.id.scroll_indicator);
        mIndicatorBar = (CustomSizeLinearLayout) findViewById(R.id.scroll_indicator_bar);
        mScrollEmojiRecyclerView = (ScrollEmojiRecyclerView)findViewById(R.id.scroll_recycler_view);

        mScrollEmojiRecyclerView.setHorizontalEmojiViewData(mEmojiDataList);
        mScrollEmojiRecyclerView.setItemSpanSpace(mItemSpanSpace);
        mScrollEmojiRecyclerView.setPagerSpanSpace(mPagerSpanSpace);
        mScrollEmojiRecyclerView.setHorizonLineCount(mHorizonLineCount);
        mScrollEmojiRecyclerView.setEmojiViewListener(this);

        mNeedInitPosition = false;
        mEmojiSkinEnable = false;
    }

    /**
     * Releases the list and the title first, then empties the page list and every page's item
     * list.
     */
    public void release()
    {
        mScrollEmojiRecyclerView.release();
        mScrollTitle.releaseTitleInfoList();
        clearAllList();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(mMeasureViewFlag)
        {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            mHeight = MeasureSpec.getSize(heightMeasureSpec);

            mScrollTitle.setWidthHeight(mWidth, mTitleHeight);
            mIndicatorBar.setWidthHeight(mWidth, mIndicatorHeight);

            // The list gets whatever height the title and indicator leave, e.g. 400 - 50 - 80 =
            // 270; item size is derived from that height and the line count.
            int recyclerViewHeight = mHeight - mTitleHeight - mIndicatorHeight;
            mScrollEmojiRecyclerView.setWidth(mWidth);
            mScrollEmojiRecyclerView.setHeight(recyclerViewHeight);
            mItemHeightWidth = EmojiUtils.getItemWidth(recyclerViewHeight, mHorizonLineCount);

            // The flag is cleared before computing, so later measure passes reuse these tables
            // until data or heights change again.
            if(mNeedInitPosition)
            {
                mNeedInitPosition = false;
                mPagerPositionWithoutSpan = EmojiUtils.getPagerPositionWithoutSpan(mEmojiDataList, getContext(), mHorizonLineCount, recyclerViewHeight, mPagerSpanSpace);
                mPositonWithSpan = EmojiUtils.getPagerPositionWithSpan(mEmojiDataList, getContext(), mHorizonLineCount, recyclerViewHeight, mPagerSpanSpace);

                mScrollTitle.setPositonWithoutSpan(mPagerPositionWithoutSpan);
                mScrollIndicator.setPositonWithSpan(mPagerPositionWithoutSpan);
                // The title, the indicator and the list all start at index 1's start offset, or at
                // index 0's when the data holds a single pager.
                int startPager = mPagerPositionWithoutSpan.length > 1 ? 1 : 0;
                mScrollTitle.setScrollPosition(mPagerPositionWithoutSpan[startPager][0]);
                mScrollIndicator.setScrollPosition(mPagerPositionWithoutSpan[startPager][0]);
                mScrollEmojiRecyclerView.initPosition(startPager, mPagerPositionWithoutSpan[startPager][0]);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onItemClick(View emojiView, EmojiViewData emojiViewDataClick)
    {
        // The skin popup opens only when skins are enabled and the item reports skin status 1;
        // otherwise the click goes straight to the listener.
        if(mEmojiSkinEnable && emojiViewDataClick.getSkinStatus() == 1)
        {
            // Built lazily on the first skin click, with the image size fixed then: item size
            // minus twice the view's top padding, e.g. 90 - 2 * 5 = 80. Later item size changes
            // don't resize it.
            if(mSkinPopupWindow == null)
            {
                mSkinPopupWindow = new ImageSkinPopup(getContext());
                mSkinPopupWindow.setSkinPopupListener(this);
                mSkinPopupWindow.setImageWidthHeight(getItemHeightWidth() - emojiView.getPaddingTop() * 2);
            }

            mSkinPopupWindow.checkShowSkinPopup(emojiViewDataClick, emojiView, getWidth());
        }
        else
        {
            if(mScrollEmojiListener != null)
            {
                mScrollEmojiListener.onEmojiItemClick(emojiView, emojiViewDataClick);
            }
        }
    }

    @Override
    public void onScrolled(int scrolledDx)
    {
        mScrollTitle.setScrollPosition(scrolledDx);
        mScrollIndicator.setScrollPosition(scrolledDx);
    }

    @Override
    public void onScrollStateChanged(int scrollState, int scrolledDx)
    {
        // Snapping is skipped until offsets exist. It is also skipped once the offset passes the
        // last pager's end minus the view width, e.g. end 3000 and width 1080 allow snapping only
        // up to 1920, so the final screen is not pushed past the content.
        if(mPagerPositionWithoutSpan != null && mPagerPositionWithoutSpan.length > 0)
        {
            if(scrolledDx <= mPagerPositionWithoutSpan[mPagerPositionWithoutSpan.length - 1][1] - getWidth())
            {
                setAlignScroll(scrollState, scrolledDx);
            }
        }
    }

    @Override
    public void OnIndicatorItemClick(int scrolledPager, int scrolledDx)
    {
        // The indicator supplies a relative distance, so the list is moved by it rather than to
        // it.
        mScrollEmojiRecyclerView.scrollBy(scrolledDx, 0);
    }

    @Override
    public Drawable loadSpecificDrawable(String backgroudUri)
    {
        return null;
    }

    /**
     * Forwards the chosen variant like a normal click, then closes the popup. Only the popup
     * created in onItemClick has this as its listener.
     */
    @Override
    public void onEmojiSkinClick(View emojiView, EmojiViewData newEmojiViewData)
    {
        if(mScrollEmojiListener != null)
        {
            mScrollEmojiListener.onEmojiItemClick(emojiView, newEmojiViewData);
        }

        mSkinPopupWindow.dismiss();
    }

    @Override
    public Drawable getEmojiByName(EmojiViewData emojiViewData)
    {
        return mScrollEmojiRecyclerView.onLoading(emojiViewData.mImgUri);
    }

    public void setScrollEmojiListener(ScrollEmojiListener emojiListener)
    {
        mScrollEmojiListener = emojiListener;
    }

    public void setEmojiThemePkgName(String themePkgName)
    {
        mScrollEmojiRecyclerView.setEmojiThemePkgName(themePkgName);
    }

    /**
     * Null or empty input is ignored and the current pages stay. The flag is set first so the next
     * measure computes offsets for the new pages.
     */
    public void setEmojiViewData(ArrayList<EmojiPagerData> emojiViewDataList)
    {
        if(emojiViewDataList != null && emojiViewDataList.size() > 0)
        {
            mNeedInitPosition = true;
            clearAllList();
            addAllEmojiDataList(emojiViewDataList);
            mScrollEmojiRecyclerView.setHorizontalEmojiViewData(mEmojiDataList);

            setLayout();
        }
    }

    /**
     * Same steps as setEmojiViewData, but hands the pages to the list's reset path instead.
     */
    public void resetEmojiViewData(ArrayList<EmojiPagerData> emojiViewDataList)
    {
        if(emojiViewDataList != null && emojiViewDataList.size() > 0)
        {
            mNeedInitPosition = true;
            clearAllList();
            addAllEmojiDataList(emojiViewDataList);
            mScrollEmojiRecyclerView.resetHorizontalEmojiViewData(mEmojiDataList);

            setLayout();
        }
    }

    /**
     * Lists added by addAllEmojiDataList are fresh copies, so clearing each page's items leaves
     * the caller's lists intact.
     */
    protected void clearAllList()
    {
        if(mEmojiDataList != null)
        {
            for(int i = 0; i < mEmojiDataList.size(); i++)
            {
                if(mEmojiDataList.get(i).mViewDatas != null)
                {
                    mEmojiDataList.get(i).mViewDatas.clear();
                }
            }

            mEmojiDataList.clear();
        }
    }

    /**
     * Shallow copy: each page gets a new item list with the same EmojiViewData objects and the
     * same title and icon.
     */
    protected void addAllEmojiDataList(ArrayList<EmojiPagerData> emojiViewDataList)
    {
        if(mEmojiDataList != null && emojiViewDataList != null)
        {
            for(int i = 0; i < emojiViewDataList.size(); i++)
            {
                ArrayList<EmojiViewData> newEmojiDatas = new ArrayList<>();
                newEmojiDatas.addAll(emojiViewDataList.get(i).mViewDatas);
                EmojiPagerData newEmojiPagerData = new EmojiPagerData(newEmojiDatas, emojiViewDataList.get(i).mTitle, emojiViewDataList.get(i).mIcon);
                mEmojiDataList.add(newEmojiPagerData);
            }
        }
    }

    protected void setLayout()
    {
        // The view cache holds one entry per pager.
        mScrollEmojiRecyclerView.setItemViewCacheSize(mEmojiDataList.size());
        mScrollTitle.setTitleLayout(mEmojiDataList);
        mScrollIndicator.setIndicator(mEmojiDataList, null, this);
    }

    /**
     * Acts only at scroll state 0 and once an item size is known. It always rounds forward to the
     * next item edge, after the pager gaps before the current pager are removed.
     */
    private void setAlignScroll(int scrollState, int scrolledDx)
    {
        if(scrollState == 0 && mItemHeightWidth != 0)
        {
            //对齐滑动
            int scrolledPager = EmojiUtils.searchPosition(mPagerPositionWithoutSpan, scrolledDx);
            if(scrolledPager != -1)
            {
                // Example: gap 50, item 100, offset 1270 in pager 2 gives (1270 - 100) % 100 = 70,
                // so the list scrolls 30 more to 1300.
                int deltaPxX = (scrolledDx - mPagerSpanSpace * scrolledPager) % mItemHeightWidth;
                int deltaFixPxX = mItemHeightWidth - deltaPxX;
                // An offset already on an item edge gives 0 and no scroll. Without this check it
                // would move a whole item.
                if(deltaPxX != 0)
                {
                    mScrollEmojiRecyclerView.smoothScrollBy(deltaFixPxX, 0);
                }
            }
        }
    }

    public void setIndicatorBackground(Drawable indicatorBackground)
    {
        mScrollIndicator.setBackgroundDrawable(indicatorBackground);
    }

    public void saveRecentlyPager()
    {
        mScrollEmojiRecyclerView.saveRecentlyPager();
    }

    public void clearRecentJsonFile()
    {
        EmojiDataFactory.clearRecentJsonFile(getContext());
    }

    /**
     * Spacing and line count setters don't set mNeedInitPosition, so the offset tables stay as
     * computed until data or heights change.
     */
    public void setPagerSpanSpace(int pagerSpanSpace)
    {
        mPagerSpanSpace = pagerSpanSpace;
        mScrollEmojiRecyclerView.setPagerSpanSpace(mPagerSpanSpace);
    }

    public void setItemSpanSpace(int itemSpanSpace)
    {
        mItemSpanSpace = itemSpanSpace;
        mScrollEmojiRecyclerView.setItemSpanSpace(mItemSpanSpace);
    }

    public void setHorizonLineCount(int horizonLineCount)
    {
        mHorizonLineCount = horizonLineCount;
        mScrollEmojiRecyclerView.setHorizonLineCount(mHorizonLineCount);
    }

    /**
     * The new height is used only when onMeasure next runs; the flag makes that pass compute
     * offsets for the changed list height.
     */
    public void setTitleHeight(int titleHeight)
    {
        mTitleHeight = titleHeight;
        mNeedInitPosition = true;
        mScrollEmojiRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Same as setTitleHeight, for the indicator bar's height.
     */
    public void setIndicatorHeight(int indicatorHeight)
    {
        mIndicatorHeight = indicatorHeight;
        mNeedInitPosition = true;
        mScrollEmojiRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setIndicatorItemBackground(Drawable indicatorItemBg)
    {
        mScrollIndicator.setItemBackground(indicatorItemBg);
    }

    protected Drawable mItemBg;
    public void setEmojiItemBackground(Drawable itemBg)
    {
        mItemBg = itemBg;
        mScrollEmojiRecyclerView.setEmojiItemBackground(itemBg);
    }

    public void setTitleTextColor(int textColor)
    {
        mScrollTitle.setTextColor(textColor);
    }

    /**
     * Stays 0 until the first measure, which keeps setAlignScroll from dividing by it.
     */
    public int getItemHeightWidth()
    {
        return mItemHeightWidth;
    }

    protected ImageSkinPopup mSkinPopupWindow;
    /**
     * Read at click time, so toggling it affects the next click without rebuilding anything.
     */
    public void setEmojiSkinEnable(boolean skinEnable)
    {
        mEmojiSkinEnable = skinEnable;
    }

    /**
     * Safe to call before any skin click; it does nothing while the popup is absent or hidden.
     */
    public void skinPopupWindowDismiss()
    {
        if(mSkinPopupWindow != null && mSkinPopupWindow.isShowing())
        {
            mSkinPopupWindow.dismiss();
        }
    }
}
