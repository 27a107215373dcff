/*
 * Shows emoji pages as one horizontally scrolling grid: a RecyclerView with a horizontal
 * GridLayoutManager whose span count is the number of lines, below a title bar and synced with an
 * optional external indicator. setHorizontalEmojiViewData copies each page and reserves the first
 * lineCount × recentRankCount adapter slots for the recently used page. It then flattens the other
 * pages, each led by a full-column divider, into one list. onMeasure derives the square cell size
 * and each page's pixel range, which title, indicator and grid use to convert between pixels,
 * pages and adapter positions through the shared offset mScrollDx. Clicks report emoji to the
 * listener and move them to the front of the recent list, and long clicks can open a skin popup
 * whose choice comes back through the same listener.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiCacheList;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.skin.ImageSkinPopup;
import com.lantavel.common.hev.utils.EmojiUtils;
import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.uimodule.customsize.CustomSizeFrameLayout;

import java.util.ArrayList;

/**
 * A layout that displays the emoji pagers horizontally; the items can use an image or a text layout.
 */
public class HorizontalEmojiRecyclerView extends LinearLayout implements View.OnClickListener,
        ImageSkinPopup.SkinPopupListener, HorizontalIndicator.HorizontalIndicatorListener {

    /**
     * Item layout modes read by the adapter when it creates a view holder; holders already created
     * keep the layout they were inflated with.
     */
    public static final int LAYOUT_MODE_IMAGE_VIEW = 0;
    public static final int LAYOUT_MODE_TEXT_VIEW = 1;

    private static final String TAG = HorizontalEmojiRecyclerView.class.getSimpleName();
    /**
     * Fallbacks for the XML attributes read in init; the size values are used as raw pixels.
     */
    private static final int DEFAULT_LINE_COUNT = 5;               //default line count is 5
    private static final int DEFAULT_RECENT_RANK_COUNT = 5;        //defaultl recent rank count is 5
    private static final int DEFAULT_PAGER_SPAN_SPACE = 50;        //default pager span space is 50
    private static final int DEFAULT_ITEM_SPAN_SPACE = 10;         //default item span space is 10
    private static final int DEFAULT_INDICATOR_HEIGHT = 150;        //default indicator height is 150
    private static final int DEFAULT_TITLE_HEIGHT = 70;             //default title height is 70
    private static final boolean DEFAULT_LEFT_RIGHT_VISIBLE = true; //default left and right arrow visible
    /**
     * View types returned by the adapter: the reserved recent slots yield recent or null types,
     * later positions yield a normal emoji or, for an entry with an empty image URI, a divider.
     */
    private static final int TYPE_DIVIDER = 0;                     //type for divider
    private static final int TYPE_NORMAL_EMOJI = 1;                //type for normal emoji
    private static final int TYPE_RECENT_EMOJI = 2;                //type for recent emoji
    private static final int TYPE_NULL = 3;                        //type for null

    private Context mContext;
    private boolean mEmojiSkinEnable;

    /**
     * Pages as copied by addAllEmojiDataList; index 0 is the recent page and every later page
     * starts with its divider entry.
     */
    private ArrayList<EmojiPagerData> mEmojiDataList;
    /**
     * Entries of pages 1 onward whose image URI is non-null, in page order and dividers included;
     * adapter position p at or after mRecentEmojiCount maps to index p − mRecentEmojiCount.
     */
    private ArrayList<EmojiViewData> mEmojiViewDataList;
    /**
     * Once data is set, this is the same list object as page 0's entries, so reordering it changes
     * that page, and saveRecentlyPager writes it.
     */
    private ArrayList<EmojiViewData> mRecentList;

    /**
     * Set by setWidth/setHeight so onMeasure forces those sizes instead of taking them from the
     * measure specs.
     */
    private boolean isSetWidthMethodUsed;
    private boolean isSetHeightMethodUsed;
    /**
     * Raised by initPosition so the next onMeasure with data sets mScrollDx to page 1's start,
     * matching the jump initPosition made.
     */
    private boolean mNeedInitPosition;

    /**
     * Per page, {start, end} in pixels along the scroll axis, with divider widths counted between
     * pages; the start excludes the divider before the page. Rebuilt in every onMeasure.
     */
    private int[][] mPagerPositionWithoutSpan;
    private Drawable[][] mIcons;

    /**
     * Side of one square emoji cell, computed in onMeasure; also the width of one grid column.
     */
    private int mItemHeightWidth;
    private int mHeight;
    private int mWidth;
    /**
     * Running horizontal scroll offset in pixels: onScrolled adds each dx, and every direct jump
     * assigns it, because scrollToPositionWithOffset does not report its distance through dx.
     */
    private int mScrollDx;
    /**
     * Adapter position of the last clicked or long-clicked item, used afterwards to decide whether
     * to update recents and which item to rebind after a skin choice.
     */
    private int mClickPosition;
    /**
     * Adapter slots reserved for the recent page, lines × recent columns; e.g. 5 × 5 = 25, so
     * content entries start at position 25.
     */
    private int mRecentEmojiCount;
    /**
     * Scroll-mode flags: the first is set when the indicator enters scroll mode, the second once
     * onScrolled fires afterwards, and only then does startScroll move the grid.
     */
    private boolean mIsScrollByIndicator = false;
    private boolean mAllowScrollByIndicator = false;

    private boolean isRecentListRefresh;
    private boolean mHasRecent;

    /**
     * Read only while data is added, so it must be enabled before setHorizontalEmojiViewData to
     * take effect.
     */
    private boolean mShowSuggestEmoji;
    private boolean mShowSuggestTitle;
    private int mBackgroundColor;
    private int mTitleTextColor;
    private View mIndicatorContainerView;
    private View mIndicatorScrollModeBackgroundView;

    private RecyclerView mEmojiRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private EmojiRecycleViewAdapter mEmojiRecyclerViewAdapter;
    private HorizontalTitle mTitleView;
    private HorizontalIndicator mIndicatorView;
    private ImageSkinPopup mSkinPopupWindow;

    private TextView mSuggestTitleView;
    private Drawable mSuggestDrawable;
    private Typeface mItemTextViewTypeface;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Square layout params of mItemHeightWidth, rebuilt each measure and applied to items as view
     * holders are created.
     */
    private FrameLayout.LayoutParams mImgParams;

    private Drawable mItemBg;
    private CustomSizeFrameLayout mTitleContainer;
    private HorizontalEmojiViewListener mHorizontalEmojiViewListener;
    private String mRecentTitle;

    private int mEmojiItemLayoutMode;
    /**
     * Context and resources of the emoji theme package from setEmojiThemePkgName, used for every
     * emoji drawable lookup.
     */
    private Context mImgResContext;
    private Resources mImgRes;
    private Resources mRes;  //self resources
    private int mPagerSpanSpace;
    private int mItemSpanSpace;
    private int mRecentRankCount = DEFAULT_RECENT_RANK_COUNT;
    private int mHorizonLineCount;  //the count of emoji line

    private int mIndicatorHeight;
    private int mTitleHeight;
    private float mItemTextViewTypeSize; //the size of emoji text
    /**
     * No setter changes this, so setting data always starts a background preload.
     */
    private boolean mPreloadDrawable = true;

    /**
     * Monitoring the listener interface of emoji view
     */
    public interface HorizontalEmojiViewListener {

        /**
         * Click event for pictorial items.
         *
         * @param view      : The View that was clicked
         * @param emojiData Clicked the EmojiSkinData object
         */
        void onEmojiItemClick(View view, EmojiViewData emojiData);

        /**
         * Click on the suggest emoji item
         */
        void onEmojiSuggestClick(View view);

        /**
         * Title bar icons to return to sub classes........
         *
         * @param view The View that was clicked
         */
        void onTitleSuggestClick(View view);

        /**
         * click Indicator index
         *
         * @param pager index
         */
        void onIndicatorClick(int pager);

        /**
         * click indicator left
         *
         * @param view
         */
        void onLeftButtonClick(View view);

        /**
         * click indicator right
         *
         * @param view
         */
        void onRightButtonClick(View view);
    }

    /**
     * Both constructors go through init; only the XML one reads styled attributes and
     * layout_height.
     */
    public HorizontalEmojiRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalEmojiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Set monitoring interface
     *
     * @param horizontalEmojiViewListener The HorizontalEmojiViewListener object being set
     */
    public void setEmojiViewListener(HorizontalEmojiViewListener horizontalEmojiViewListener) {
        this.mHorizontalEmojiViewListener = horizontalEmojiViewListener;
    }

    /**
     * Load the cache emoticons list from the sub class to the library
     *
     * @param context
     * @param emojiDataList Cached collection of emoticons
     * @param pkgName       The resource package name for the emoticon
     */
    public static void loadCacheList(Context context, ArrayList<EmojiPagerData> emojiDataList, String pkgName) {
        // Static helpers that only delegate to EmojiCacheList, so they can be called without a
        // view instance.
        EmojiCacheList.loadCacheList(context, emojiDataList, pkgName);
    }

    /**
     * Update the contents of the cache list: the old one is released and the new one is loaded
     *
     * @param context
     * @param emojiDataList Cached emoticons
     * @param pkgName       The resource package name for the emoticon
     */
    public static void reLoadCacheList(Context context, ArrayList<EmojiPagerData> emojiDataList, String pkgName) {
        EmojiCacheList.release();
        EmojiCacheList.loadCacheList(context, emojiDataList, pkgName);
    }

    /**
     * Emoticon finished using emotional collection release
     */
    public static void releaseCacheList() {
        EmojiCacheList.release();
    }

    //-----------------------------Indicator View listener-----------------------

    /**
     * Called from the indicator when one of its items is clicked
     *
     * @param newScrollBegin  whether the newScroll start
     * @param newScrollPager  newScrollPager
     * @param position        the position of EmojiLinearView
     * @param offset          the offset of EmojiLinearView
     * @param scrollDx        the scrollDx
     */
    @Override
    public void onIndicatorItemClick(boolean newScrollBegin, int newScrollPager, int position, int offset, int scrollDx) {
        mHorizontalEmojiViewListener.onIndicatorClick(newScrollPager);
        // Stopping any fling first keeps a running scroll from carrying the grid away from the
        // jump target.
        mEmojiRecyclerView.stopScroll();

        // Page 0 resets grid, mScrollDx, title and indicator to zero; other pages either jump to
        // their first emoji or restore the given adapter position and pixel offset, and mScrollDx
        // is assigned in each case because the jump doesn't reach it through onScrolled.
        if (newScrollPager == 0) {   //clicked pager index 0, go to the start position
            mGridLayoutManager.scrollToPositionWithOffset(0, 0);
            mScrollDx = 0;
            mTitleView.setScrollPosition(0);
            if (mIndicatorView != null) {
                mIndicatorView.setScrollPosition(0);
            }
        } else if (newScrollBegin) {
            //directly to the target pager start
            scrollToPager(newScrollPager);
            // Uses the page start without its divider, the same coordinate the title and indicator
            // are given.
            mScrollDx = mPagerPositionWithoutSpan[newScrollPager][0];
        } else {   //locate where you want to rolling Pager the emoji grid
            mGridLayoutManager.scrollToPositionWithOffset(position, offset);
            mScrollDx = scrollDx;
        }
    }

    /**
     * Get the first entry closest to at the top the position index
     *
     * @return the position of EmojiLinearView, the offset of EmojiLinearView
     */
    @Override
    public int[] getCurrentPosition() {
        // Returns the first visible adapter position and the decorated left edge of its view less
        // its left decoration width; with no visible item the position is -1 and the offset stays
        // 0.
        int position = mGridLayoutManager.findFirstVisibleItemPosition();
        int offset = 0;
        if (position >= 0) {
            View firstVisibleItem = mGridLayoutManager.findViewByPosition(position);
            offset = mGridLayoutManager.getDecoratedLeft(firstVisibleItem) - mGridLayoutManager.getLeftDecorationWidth(firstVisibleItem);
        }
        return new int[]{position, offset};
    }

    /**
     * slide Emoji EmojiLinearView in EmojiIndicatorView listener
     *
     * @param startX x
     * @param moveX  x
     */
    @Override
    public void startScroll(float startX, float moveX) {
        if (mAllowScrollByIndicator) {
            // Turns the indicator's absolute target into a relative move: e.g. target 900 with
            // mScrollDx 750 scrolls by 150, and onScrolled then brings mScrollDx to 900.
            int dx = (int) (startX * moveX - mScrollDx);
            mEmojiRecyclerView.scrollBy(dx, 0);
        }
    }

    /**
     * Judge EmojiLinearView is visible
     *
     * @return boolean
     */
    @Override
    public boolean isEmojiViewShow() {
        // Uses isShown, so this is false when this view or any ancestor is not VISIBLE.
        return isShown();
    }

    /**
     * slide Emoji EmojiLinearView in EmojiIndicatorView listener
     * executive mode switching
     *
     * @param startX    x
     * @param moveScale x
     */
    @Override
    public void enterScrollMode(float startX, float moveScale) {
        // startX × moveScale is the target in grid pixels; a negative page means no range matched,
        // and scroll mode is not entered.
        int pager = getCurrentPagerByX((int) (startX * moveScale));
        if (pager >= 0) {
            //stop the current recycleView slide Rolling
            mEmojiRecyclerView.stopScroll();
            // Set before the jump so the onScrolled that follows it enables startScroll.
            mIsScrollByIndicator = true;
            //pop start scroll mode
            startEnterScrollAnimation(startX);
            scrollToPositionByX((int) (startX * moveScale), pager);
        }
    }

    /**
     * According to the x coordinates locate to which particular position
     *
     * @param x
     * @param pager
     */
    private void scrollToPositionByX(int x, int pager) {
        //start of the current Item
        int position = getFirstPositionOfPager(pager);
        //the distance calculated individual page and let RecycleVIew available locate or smooth scrolling to a specified location
        int dx = x - mPagerPositionWithoutSpan[pager][0];
        // Truncating division picks the column the target falls in: page 1 starting at 550, item
        // 100 and x 780 give dx 230 and column 2, so the position moves 2 × lines past the page's
        // first emoji and mScrollDx becomes 750. An x inside the divider gives a small negative dx
        // that truncates to column 0.
        int count = dx / mItemHeightWidth;
        // In a horizontal grid each column holds mHorizonLineCount consecutive positions, so
        // skipping count columns adds count × lines.
        position = position + mHorizonLineCount * count;
        mGridLayoutManager.scrollToPositionWithOffset(position, 0);
        mScrollDx = mPagerPositionWithoutSpan[pager][0] + mItemHeightWidth * count;
    }

    /**
     * the animation to enter the scrolling mode
     *
     * @param startX
     */
    private void startEnterScrollAnimation(float startX) {
        if (mHorizontalEmojiViewListener != null && mIndicatorScrollModeBackgroundView != null) {
            mIndicatorScrollModeBackgroundView.setVisibility(View.VISIBLE);
            // Scales only on x, from zero to full width, pivoting at the absolute pixel startX so
            // the background grows out from that point; it runs only when a listener and the
            // background view are set.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, startX, 0);
            scaleAnimation.setDuration(200);
            mIndicatorScrollModeBackgroundView.startAnimation(scaleAnimation);
        }
    }

    /**
     * slide Emoji EmojiLinearView in EmojiIndicatorView listener
     * exit mode switching
     *
     * @param endX      x
     * @param moveScale x
     */
    @Override
    public void exitScrollMode(float endX, float moveScale) {
        // Acts only if scroll mode was entered, so an exit without a matching enter does nothing.
        if (mHorizontalEmojiViewListener != null && mIndicatorScrollModeBackgroundView != null && mIsScrollByIndicator) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1.0f, 1.0f, endX, 0f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The background is hidden and the indicator redrawn only after the shrink
                    // finishes, so the animation stays visible while it runs.
                    mIndicatorScrollModeBackgroundView.setVisibility(GONE);
                    mIndicatorView.refreshIndicatorImg();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mIndicatorScrollModeBackgroundView.startAnimation(scaleAnimation);
            mIsScrollByIndicator = false;
            mAllowScrollByIndicator = false;
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so the grid snaps to a column or page boundary
            // right after leaving scroll mode.
            setAlignScroll(0);
        }
    }

    //-------------------------SkinPopWindow listener-------------------------

    @Override
    public void onEmojiSkinClick(View view, EmojiViewData emojiSkinData) {
        if (mHorizontalEmojiViewListener != null) {
            // The popup returns the base entry: the listener gets its current skin, while the
            // recent list stores the base entry.
            EmojiViewData emojiViewData = emojiSkinData.getCurrentEmojiSkin();
            mHorizontalEmojiViewListener.onEmojiItemClick(view, emojiViewData);
            // Positions above mRecentEmojiCount are content pages (mRecentEmojiCount itself is
            // page 1's divider), so picks made on the recent page don't reorder it.
            if (mClickPosition > mRecentEmojiCount) {
                updateRecentList(emojiSkinData);
            }
        }


        // Dismissed and rebound whether or not a listener is set, so the clicked cell redraws with
        // the chosen skin.
        mSkinPopupWindow.dismiss();
        mEmojiRecyclerViewAdapter.notifyItemChanged(mClickPosition);
    }

    @Override
    public Drawable getEmojiByName(EmojiViewData emojiSkinData) {
        // Skin images are looked up in the theme package, like grid items.
        return ResUtils.getDrawable(mImgResContext, mImgRes, emojiSkinData.mImgUri);
    }

    //--------------Self Method-----------------

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mEmojiDataList = new ArrayList<>();
        mEmojiViewDataList = new ArrayList<>();
        mRes = mContext.getResources();
        mRecentTitle = mRes.getString(R.string.hev_recent);
        mEmojiItemLayoutMode = LAYOUT_MODE_IMAGE_VIEW; //by default using imageview
        mHorizonLineCount = DEFAULT_LINE_COUNT;

        if (attrs != null) {
            // Sizes are read with getDimension, so the pixel defaults apply only when an attribute
            // is missing from the XML.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmojiView);
            mPagerSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_pager_span_space, DEFAULT_PAGER_SPAN_SPACE);
            mItemSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_item_span_space, DEFAULT_ITEM_SPAN_SPACE);
            // The line count must be known before the GridLayoutManager below is built, since it
            // becomes the span count and feeds mRecentEmojiCount.
            mHorizonLineCount = typedArray.getInteger(R.styleable.EmojiView_hev_line_count, DEFAULT_LINE_COUNT);
            mIndicatorHeight = (int) typedArray.getDimension(R.styleable.EmojiView_hev_indicator_height, DEFAULT_INDICATOR_HEIGHT);
            mTitleHeight = (int) typedArray.getDimension(R.styleable.EmojiView_hev_title_height, DEFAULT_TITLE_HEIGHT);
            //read layout_height from the attributes
            final int[] R_styleable_View_layout_height =
                    new int[]{
                            android.R.attr.layout_height
                    };
            // A layout_height of match_parent or wrap_content is not a dimension; if reading
            // throws, the exception is ignored and mHeight stays 0 until onMeasure sets it.
            TypedArray a = context.obtainStyledAttributes(attrs, R_styleable_View_layout_height);
            try {
                /** Height information - either FILL_PARENT, WRAP_CONTENT or a Value
                 *  {@link android.view.ViewGroup.LayoutParams#height} */
                mHeight = a.getDimensionPixelSize(0, -1);
            } catch (Exception e) {
                /* Ignore if layout_height isn't understood */
            } finally {
                a.recycle();
            }
        }

        LayoutInflater.from(mContext).inflate(R.layout.hev_layout, this);
        mEmojiRecyclerView = (RecyclerView) findViewById(R.id.hev_linear_view);
        mGridLayoutManager = new GridLayoutManager(mContext, mHorizonLineCount, GridLayoutManager.HORIZONTAL, false);
        mEmojiRecyclerView.setLayoutManager(mGridLayoutManager);
        mEmojiRecyclerViewAdapter = new EmojiRecycleViewAdapter();
        mEmojiRecyclerView.setAdapter(mEmojiRecyclerViewAdapter);
        // A divider spans every line, so in the horizontal grid it fills one whole column, whose
        // width onBindViewHolder sets to mPagerSpanSpace.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mEmojiRecyclerViewAdapter.getItemViewType(position) == TYPE_DIVIDER ? mGridLayoutManager.getSpanCount() : 1;
            }
        });

        mTitleView = (HorizontalTitle) findViewById(R.id.hev_title);
        mSuggestTitleView = (TextView) findViewById(R.id.hev_title_link_app);
        mTitleContainer = (CustomSizeFrameLayout) findViewById(R.id.hev_title_container);
        mScrollDx = 0;
        mHasRecent = false;
        isRecentListRefresh = true;
        mShowSuggestEmoji = false;
        mShowSuggestTitle = false;
        isSetWidthMethodUsed = false;
        isSetHeightMethodUsed = false;
        mNeedInitPosition = false;
        mEmojiSkinEnable = false;
        // Computed after the attributes so an XML line count is included.
        mRecentEmojiCount = mHorizonLineCount * mRecentRankCount;
        mRecentList = new ArrayList<>();
        mSuggestTitleView.setPadding(0, 0, mItemSpanSpace, 0);
        mSuggestTitleView.setOnClickListener(this);

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates each delta so the title and indicator follow the grid in pixels.
                mScrollDx += dx;
                mTitleView.setScrollPosition(mScrollDx);
                if (mIndicatorView != null) {
                    mIndicatorView.setScrollPosition(mScrollDx);
                }
                // While the suggest link is showing, the moving part of the title is kept hidden.
                if (mShowSuggestTitle && mSuggestTitleView.getVisibility() == View.VISIBLE) {
                    mTitleView.hideMoveTitle();
                }
                //Control EmojiRecycleView access to mode switching scroll
                if (mIsScrollByIndicator) {
                    mAllowScrollByIndicator = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the suggest link; it comes back only through
                // setSuggestTitleViewVisibility or setEnableSuggestTitle.
                if (mSuggestTitleView.getVisibility() == View.VISIBLE) {
                    mSuggestTitleView.setVisibility(View.GONE);
                }
                // Snapping is attempted on every state change but acts only once the state is
                // idle.
                setAlignScroll(newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A drag closes an open skin popup so it doesn't stay over cells that have
                    // moved.
                    skinPopupWindowDismiss();
                }
            }
        };
        mEmojiRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Snaps the grid after it settles so the first visible column lines up. Skipped when there are
     * no page ranges yet, or once mScrollDx is within one view width of the last page's end.
     */
    private void setAlignScroll(int newState) {
        //Misaligned scrolling of these around processing
        if (mPagerPositionWithoutSpan == null || mPagerPositionWithoutSpan.length == 0 || mScrollDx >= mPagerPositionWithoutSpan[mPagerPositionWithoutSpan.length - 1][1] - mWidth) {
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int distance = 0;
            if (firstPosition >= 0) {
                View firstVisibleItem = mGridLayoutManager.findViewByPosition(firstPosition);
                // distance is how many pixels of the first visible column are hidden past the left
                // edge.
                distance = -(mGridLayoutManager.getDecoratedLeft(firstVisibleItem) - mGridLayoutManager.getLeftDecorationWidth(firstVisibleItem));
                // More than half a cell hidden, or the last item already visible, rolls forward to
                // the next column; otherwise the grid rolls back. With cells of 100, 60 hidden
                // scrolls +40 and 30 hidden scrolls −30. The smooth scroll ends idle again with
                // distance 0, which ends the cycle.
                if (distance != 0) {
                    // A partly hidden divider is scrolled past: moving by span − distance puts the
                    // next page's first column at the left edge.
                    if (mEmojiRecyclerViewAdapter.getItemViewType(firstPosition) == TYPE_DIVIDER) {
                        mEmojiRecyclerView.smoothScrollBy(mPagerSpanSpace - distance, 0);
                    } else if (distance > mItemHeightWidth / 2 ||
                            mGridLayoutManager.findLastVisibleItemPosition() == mGridLayoutManager.getItemCount() - 1) {
                        mEmojiRecyclerView.smoothScrollBy(mItemHeightWidth - distance, 0);
                    } else {
                        mEmojiRecyclerView.smoothScrollBy(-distance, 0);
                    }
                }
            }
        }
    }

    /**
     * Pass the emoticon configuration data to the EmojiView
     *
     * @param emojiDataList Collection of emoticons
     */
    public void setHorizontalEmojiViewData(ArrayList<EmojiPagerData> emojiDataList) {
        //empty data , no refresh interface

        if (emojiDataList == null || emojiDataList.size() == 0)
            return;

        // Order matters: copy the data, notify the adapter, lay out titles, then jump to page 1,
        // whose mScrollDx the next measure fills in.
        addAllEmojiDataList(emojiDataList);
        mEmojiRecyclerViewAdapter.notifyDataSetChanged();
        setLayout();
        initPosition();
        // A cache size equal to the item count lets the RecyclerView keep every bound item view
        // off screen instead of rebinding it.
        mEmojiRecyclerView.setItemViewCacheSize(mEmojiRecyclerViewAdapter.getItemCount());

        // The preload runs on a background thread, so this returns at once.
        if(mPreloadDrawable) {
            preloadDrawable();
        }
    }

    /**
     * Change Emoticon data data set
     * @param emojiDataList new Emoticon data set
     */
    public void resetHorizontalEmojiViewData(ArrayList<EmojiPagerData> emojiDataList) {
        // Deletes the saved recent file and empties all lists first, since addAllEmojiDataList
        // appends to the existing pages.
        EmojiDataFactory.clearRecentJsonFile(getContext());
        clearAllList();
        setHorizontalEmojiViewData(emojiDataList);
    }

    /**
     * Each page's entries are copied into a new list, so the dividers and suggest entry inserted
     * below change only these copies, not the caller's lists; the entry objects themselves are
     * shared.
     */
    public void addAllEmojiDataList(ArrayList<EmojiPagerData> emojiDataList) {
        for (int i = 0; i < emojiDataList.size(); i++) {

            ArrayList<EmojiViewData> allEmojiData = new ArrayList<>();
            allEmojiData.addAll(emojiDataList.get(i).mViewDatas);

            EmojiPagerData emojiPagerData = new EmojiPagerData(allEmojiData, emojiDataList.get(i).mTitle, emojiDataList.get(i).mIcon);
            mEmojiDataList.add(emojiPagerData);
        }

        //The definition of the first page is recenlty pager，，second display recommend icon
        if (mShowSuggestEmoji) {
            // The suggest entry goes first on page 1, and the divider added in the loop then sits
            // before it, so page 1 reads divider, suggest, emoji. This needs at least two pages.
            mEmojiDataList.get(1).mViewDatas.add(0, new EmojiViewData("LinkToApp", "LinkToApp"));
        }

        //The first page holds the recently used list
        mRecentList = mEmojiDataList.get(0).mViewDatas;
        // Page 0 gets no divider and is not flattened; it is drawn through the reserved first
        // mRecentEmojiCount slots.
        for (int i = 1; i < mEmojiDataList.size(); i++) {
            EmojiPagerData emojiDataSubList = mEmojiDataList.get(i);
            // The loop stops at the first page without an entry list, leaving it and every later
            // page out of the flat list.
            if (emojiDataSubList.mViewDatas == null) {
                break;
            }

            // Blank entry whose empty image URI makes it this page's divider item.
            emojiDataSubList.mViewDatas.add(0, new EmojiViewData("", ""));
            for (EmojiViewData emojiData : emojiDataSubList.mViewDatas) {
                // Entries with a null image URI stay in the page list but are left out of the flat
                // list the adapter reads.
                if (emojiData.mImgUri != null)
                    mEmojiViewDataList.add(emojiData);
            }
        }
    }

    /**
     * is used to set the top title bar content
     */
    private void setLayout() {
        // Rebuilds the title bar from the current pages; called again when the title height
        // changes.
        mTitleView.setTitleLayout(mEmojiDataList, mTitleHeight, 0);
    }

    /**
     * Takes effect at the next measure; a value of 0 or less falls back to the measure spec.
     */
    public void setWidth(int width) {
        mWidth = width;
        isSetWidthMethodUsed = true;
    }

    public void setHeight(int height) {
        mHeight = height;
        isSetHeightMethodUsed = true;
    }

    public int getItemHeightWidth() {
        return mItemHeightWidth;
    }

    /**
     * Only stores the value; page ranges pick it up at the next measure and divider widths at the
     * next bind.
     */
    public void setPagerSpanSpace(int pagerSpanSpace) {
        this.mPagerSpanSpace = pagerSpanSpace;
    }

    /**
     * Only stores the value; it reaches the cell padding of holders created afterwards.
     */
    public void setItemSpanSpace(int itemSpanSpace) {
        this.mItemSpanSpace = itemSpanSpace;
    }

    /**
     * Changes the grid's span count and the number of reserved recent slots, then jumps back to
     * page 1.
     */
    public void setHorizonLineCount(int horizonLineCount) {
        this.mHorizonLineCount = horizonLineCount;
        mGridLayoutManager.setSpanCount(mHorizonLineCount);
        mRecentEmojiCount = mHorizonLineCount * mRecentRankCount;
        initPosition();
    }

    /**
     * Only recomputes the reserved slot count, which the adapter, click handling and position
     * maths read on their next use.
     */
    public void setRecentRankCount(int recentRankCount) {
        this.mRecentRankCount = recentRankCount;
        mRecentEmojiCount = mHorizonLineCount * mRecentRankCount;
    }

    public void setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        setLayout();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
    }

    public void setEmojiItemBackground(Drawable backgroundDrawable) {
        mItemBg = backgroundDrawable;
    }

    public void setTitleTextColor(int textColor) {
        mTitleTextColor = textColor;
        mTitleView.setTextColor(textColor);
        mSuggestTitleView.setTextColor(textColor);
    }

    public void setSuggestTitleViewBackgroundColor(int recommendColor) {
        // 0 leaves the current background unchanged.
        if (recommendColor != 0) {
            mSuggestTitleView.setBackgroundColor(recommendColor);
        }
    }

    public void setIcons(Drawable[][] icons) {
        mIcons = icons;
        // Icons are applied only when there is at least one row per page; row i becomes page i's
        // icon.
        if (mIcons != null && mEmojiDataList.size() > 0) {
            if (mEmojiDataList.size() <= mIcons.length) {
                for (int i = 0; i < mEmojiDataList.size(); i++) {
                    mEmojiDataList.get(i).mIcon = mIcons[i];
                }
            }
        }
        invalidate();
    }

    public void setSuggestTitleViewText(String url, ColorStateList colorStateList) {
        // setFlags replaces all paint flags with underline alone.
        mSuggestTitleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSuggestTitleView.setText(url);
        mSuggestTitleView.setTextColor(colorStateList);
    }

    public void setSuggestTitleViewVisibility() {
        // When enabled, the link is shown if hidden and the moving title is hidden in both cases;
        // when disabled, a visible link is hidden.
        if (mShowSuggestTitle) {
            if (mSuggestTitleView.getVisibility() == View.VISIBLE) {
                hideMoveTitle();
            } else {
                mSuggestTitleView.setVisibility(View.VISIBLE);
                hideMoveTitle();
            }
        } else if (mSuggestTitleView.getVisibility() == View.VISIBLE) {
            mSuggestTitleView.setVisibility(View.GONE);
        }
    }

    public void setEmojiSkinEnable(boolean isSkinEnable) {
        this.mEmojiSkinEnable = isSkinEnable;
    }

    public void saveRecentlyPager() {
        // An empty recent list triggers no save call.
        if (mRecentList != null && mRecentList.size() > 0) {
            EmojiDataFactory.saveRecentJsonFile(mContext, mRecentList);
        }
    }

    /**
     * Set the icon of the suggest emoji item
     *
     * @param suggestDrawable
     */
    public void setSuggestEmoji(Drawable suggestDrawable) {
        this.mSuggestDrawable = suggestDrawable;
    }

    public void setEnableSuggestEmoji(boolean enableSuggestEmoji) {
        this.mShowSuggestEmoji = enableSuggestEmoji;
    }

    public void setEnableSuggestTitle(boolean enableSuggestTitle) {
        this.mShowSuggestTitle = enableSuggestTitle;
        if (mSuggestTitleView != null) {
            if (mSuggestTitleView.getVisibility() != View.VISIBLE && mShowSuggestTitle) {
                mSuggestTitleView.setVisibility(View.VISIBLE);
            } else if (mSuggestTitleView.getVisibility() == View.VISIBLE && !mShowSuggestTitle) {
                mSuggestTitleView.setVisibility(View.GONE);
            }
        }
    }

    public void hideMoveTitle() {
        mTitleView.hideMoveTitle();
    }

    public void setEmojiThemePkgName(String pkgName) {
        try {
            // On failure the previous theme context and resources stay in use and the stack trace
            // is printed.
            mImgResContext = ResUtils.getPkgContext(getContext(), pkgName);
            mImgRes = mImgResContext.getResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects only view holders created afterwards; TextView.setTextSize(float) reads the size in
     * sp.
     */
    public void setEmojiItemLayoutMode(int layoutMode, Typeface typeface, float size) {
        this.mEmojiItemLayoutMode = layoutMode;
        this.mItemTextViewTypeface = typeface;
        this.mItemTextViewTypeSize = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A size set through setHeight/setWidth overrides the spec as EXACTLY; otherwise the spec
        // size is recorded.
        if (isSetHeightMethodUsed && mHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        } else {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        if (isSetWidthMethodUsed && mWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        } else {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        mTitleContainer.setWidthHeight(mWidth, mTitleHeight);
        mTitleView.setWidthHeight(mWidth, mTitleHeight);
        // Cells are sized from the height left after the indicator and title, split among the
        // lines by EmojiUtils.getItemWidth.
        mItemHeightWidth = EmojiUtils.getItemWidth(mHeight - mIndicatorHeight - mTitleHeight, mHorizonLineCount);
        mImgParams = new FrameLayout.LayoutParams(mItemHeightWidth, mItemHeightWidth);

        if (mEmojiDataList != null && mHeight > 0 && mEmojiDataList.size() > 0) {
            // Ranges are rebuilt each measure: the title gets starts without the preceding
            // divider, the indicator gets starts that include it.
            mPagerPositionWithoutSpan = getPagerPositionWithoutSpan(mEmojiDataList, mHorizonLineCount, mItemHeightWidth, mPagerSpanSpace, false);
            if (mIndicatorView != null) {
                mIndicatorView.setPositonWithSpan(getPagerPositionWithoutSpan(mEmojiDataList, mHorizonLineCount, mItemHeightWidth, mPagerSpanSpace, true));
            }
            mTitleView.setPositonWithoutSpan(mPagerPositionWithoutSpan);
            //location init
            if (mNeedInitPosition && mPagerPositionWithoutSpan.length > 1) {
                // Completes initPosition: the grid already jumped to page 1, so mScrollDx and both
                // bars are set to page 1's start once ranges exist.
                mScrollDx = mPagerPositionWithoutSpan[1][0];
                mTitleView.setScrollPosition(mScrollDx);
                if (mIndicatorView != null) {
                    mIndicatorView.setScrollPosition(mScrollDx);
                }
                mNeedInitPosition = false;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View view) {
        if (mHorizontalEmojiViewListener == null) {
            return;
        }
    }

    /**
     * Get every Pager to start from the ends of position,without interval from 0 to start the positions.
     * You need to take into mPagerSpanSpace value between pager
     *
     * @param emojiDataList     Chart data collection
     * @param lineCount         With the number of rows
     * @param pagerViewheight   PagerView height
     * @param pagerSpanSpace    Pager the spacing value between
     * @param hasSpan           Has stitching value
     * @return
     */
    private int[][] getPagerPositionWithoutSpan(ArrayList<EmojiPagerData> emojiDataList, int lineCount, int pagerViewheight, int pagerSpanSpace, boolean hasSpan) {
        // The recent page (title equal to the recent string) is mRecentRankCount columns wide;
        // others take ceil((entries − 1) / lines) columns, the 1 being the divider. With cell 100,
        // 5 lines, span 50 and 5 recent columns, page 0 is [0, 500]; page 1 with 41 entries has 8
        // columns and ends at 500 + 800 + 50 = 1350, starting at 550 without span or 500 with it.
        int[] pagerPositionInt = new int[emojiDataList.size()];
        int[][] pagerPosition = new int[emojiDataList.size()][2];
        for (int i = 0; i < emojiDataList.size(); i++) {
            // Sizes come from mEmojiDataList, the same list every caller passes in.
            int imageCount = mEmojiDataList.get(i).mViewDatas.size() - 1;
            if(mRecentTitle.equals(emojiDataList.get(i).mTitle)) {
                pagerPositionInt[i] = mRecentRankCount*pagerViewheight;
            } else {
                // Rounds up: 40 entries over 5 lines is exactly 8 columns, 41 would be 9.
                int row = imageCount % lineCount;
                int line = imageCount / lineCount;
                line = row > 0 ? line + 1 : line;
                pagerPositionInt[i] = pagerViewheight * line;
            }

            if (i == 0) {
                pagerPosition[i][1] = pagerPositionInt[i];
                pagerPosition[i][0] = 0;
            } else {
                pagerPosition[i][1] = pagerPosition[i - 1][1] + pagerPositionInt[i] + pagerSpanSpace;
                if (hasSpan) {
                    pagerPosition[i][0] = pagerPosition[i][1] - pagerPositionInt[i] - pagerSpanSpace;
                } else {
                    pagerPosition[i][0] = pagerPosition[i][1] - pagerPositionInt[i];
                }
            }
        }
        return pagerPosition;
    }

    /**
     * Obtain the current page according to the location Position
     *
     * @param position
     * @return
     */
    private int getCurrentPagerByPosition(int position) {
        // Positions below mRecentEmojiCount are the recent page; later ones are matched against
        // cumulative page sizes from page 1, so 25 slots and a 41-entry page 1 put positions 25 to
        // 65 on page 1. Positions past all pages give 1.
        if (position >= mRecentEmojiCount) {
            int p = mRecentEmojiCount;
            for (int i = 1; i < mEmojiDataList.size(); i++) {
                p += mEmojiDataList.get(i).mViewDatas.size();
                if (position < p)
                    return i;
            }
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * According to the current position x x value to obtain the rolling page,if at 0 between (-pagerSpanSpace)-0 (including),point 0; otherwise you can locate to the current page
     *
     * @param x
     * @return
     */
    private int getCurrentPagerByX(int x) {
        // x is clamped to [0, last end]; each page then claims from its start minus the span (its
        // divider) to its end, so with the ranges above x = 520 falls in [500, 1350] and gives
        // page 1. -1 is returned only when no range matches.
        int lastIndex =  mPagerPositionWithoutSpan.length;
        x = Math.max(0, Math.min(x, mPagerPositionWithoutSpan[lastIndex - 1][1]));
        for (int i = 0; i < mPagerPositionWithoutSpan.length; i++) {
            if (x >= mPagerPositionWithoutSpan[i][0] - mPagerSpanSpace && x <= mPagerPositionWithoutSpan[i][1]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * According to invar page page to get full emoji items sequence.
     *
     * @param pager
     * @return
     */
    public int getFirstPositionOfPager(int pager) {
        // The first emoji's position lies after the reserved recent slots and the full lists of
        // pages 1 to pager − 1, plus one to skip the page's own divider. With 25 slots and a
        // 41-entry page 1, page 1 starts at 26 and page 2 at 25 + 41 + 1 = 67.
        if (pager == 0) {
            return 0;
        } else {
            int p = mRecentEmojiCount;
            for (int i = 1; i < pager; i++) {
                p += mEmojiDataList.get(i).mViewDatas.size();
            }
            p++;
            return p;
        }
    }

    /**
     * Directly locate the rolling to a page of size page up top.
     *
     * @param pager
     */
    public void scrollToPager(int pager) {
        // Only moves the grid; callers assign mScrollDx themselves.
        int p = getFirstPositionOfPager(pager);
        mGridLayoutManager.scrollToPositionWithOffset(p, 0);
    }

    /**
     * Locate EmojiRecycleView to the initial position
     */
    public void initPosition() {
        // Position mRecentEmojiCount + 1 is page 1's first emoji, just past its divider; the flag
        // lets the next onMeasure set mScrollDx to match.
        mGridLayoutManager.scrollToPositionWithOffset(mRecentEmojiCount + 1, 0);
        mNeedInitPosition = true;
    }

    /**
     * Also as a bindViewHolder load drawable pictures
     *
     * @param uri
     * @return
     */
    public Drawable loadingDrawable(String uri, boolean logLoadTime) {
        // Timing is logged, at error level, only when logLoadTime is set.
        long beginTime = System.currentTimeMillis();
        Drawable emojiIcon = ResUtils.getDrawable(mImgResContext, mImgRes, uri);
        if(logLoadTime) {
            Log.e(TAG, "loadRes:   " + uri + "    cost time: " + (System.currentTimeMillis() - beginTime));
        }
        return emojiIcon;
    }

    /**
     * Indicator Object pointing to the Indicator Container View
     *
     * @param indicatorContainerView
     */
    public void setIndicatorContainerView(View indicatorContainerView) {
        // Until this is called the indicator and its scroll-mode background are null, so scroll
        // sync and scroll-mode animations are skipped.
        mIndicatorContainerView = indicatorContainerView;
        mIndicatorView = (HorizontalIndicator) mIndicatorContainerView.findViewById(R.id.horizontal_indicator);
        mIndicatorScrollModeBackgroundView = mIndicatorContainerView.findViewById(R.id.background_view);
    }

    /**
     * Release used resources for reuse
     */
    public void release() {
        // After release the grid no longer feeds scroll offsets to the title or indicator.
        clearAllList();
        mTitleView.releaseTitleInfoList();

        if (mOnScrollListener != null) {
            mEmojiRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mOnScrollListener = null;
    }

    /**
     * Clears the page copies made by addAllEmojiDataList, including page 0, which is the same list
     * as mRecentList, and the flat list; the caller's lists are not touched.
     */
    public void clearAllList() {
        if (mRecentList != null) {
            mRecentList.clear();
        }

        if (mEmojiDataList != null) {
            for (EmojiPagerData emojiDataSubList : mEmojiDataList) {
                emojiDataSubList.mViewDatas.clear();
            }

            mEmojiDataList.clear();
        }

        if (mEmojiViewDataList != null) {
            mEmojiViewDataList.clear();
        }
    }

    public void skinPopupWindowDismiss() {
        if (mSkinPopupWindow != null) {
            mSkinPopupWindow.dismiss();
        }
    }
    /**
     * The snapshot lets the background thread iterate without being affected by later clears of
     * mEmojiViewDataList; dividers are skipped by their empty URI, and the loaded drawables are
     * discarded.
     */
    private void preloadDrawable() {
        if(mEmojiViewDataList == null || mEmojiViewDataList.size() == 0) {
            return;
        }

        final ArrayList<EmojiViewData> emojiViewDatas = new ArrayList<>();
        emojiViewDatas.addAll(mEmojiViewDataList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(EmojiViewData data : emojiViewDatas) {
                    if(data != null && !data.mImgUri.isEmpty()) {
                        loadingDrawable(data.mImgUri, false);
                    }
                }
            }
        }).start();
    }

    /**
     * Positions 0 to mRecentEmojiCount − 1 are the recent page: filled slots show recent entries
     * and the rest are TYPE_NULL and left blank. Later positions index mEmojiViewDataList.
     */
    class EmojiRecycleViewAdapter extends RecyclerView.Adapter<EmojiRecycleViewHolder> {


        @Override
        public int getItemViewType(int position) {
            if (position < mRecentEmojiCount) {
                return position < mRecentList.size() ? TYPE_RECENT_EMOJI : TYPE_NULL;
            } else {
                // With 25 reserved slots, position 25 is page 1's divider and position 26 its
                // first emoji.
                return mEmojiViewDataList.get(position - mRecentEmojiCount).mImgUri.length() > 0 ? TYPE_NORMAL_EMOJI : TYPE_DIVIDER;
            }

        }

        @Override
        public EmojiRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View convertView = null;
            if (mEmojiItemLayoutMode == LAYOUT_MODE_TEXT_VIEW) {
                // Inflated without a parent; the holder's constructor then applies the square
                // layout params.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hev_item_text_layout, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hev_item_image_layout, null);
            }
            return new EmojiRecycleViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(EmojiRecycleViewHolder emojiRecycleViewHolder, int i) {
            emojiRecycleViewHolder.onBindViewHolder(i);
        }


        @Override
        public int getItemCount() {
            // Every reserved recent slot counts even when fewer recent emoji exist, so page 1
            // stays at a fixed position.
            return mEmojiViewDataList == null ? 0 : mEmojiViewDataList.size() + mRecentEmojiCount;
        }

    }

    /**
     * Each holder is created for one view type, and RecyclerView reuses holders only within that
     * type, so a divider's widened params stay on divider items.
     */
    class EmojiRecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView emojiView;
        private TextView textView;
        /**
         * Half the item spacing on each side leaves one full spacing between the images of
         * neighbouring cells.
         */
        private int padding = mItemSpanSpace / 2;

        public EmojiRecycleViewHolder(View itemView) {
            super(itemView);
            if (mEmojiItemLayoutMode == LAYOUT_MODE_TEXT_VIEW) {
                textView = (TextView) itemView.findViewById(R.id.hev_emoji_item);
                textView.setLayoutParams(mImgParams);
                textView.setText("");
                textView.setTextSize(mItemTextViewTypeSize);
            } else {
                emojiView = (ImageView) itemView.findViewById(R.id.hev_emoji_item);
                emojiView.setLayoutParams(mImgParams);
                emojiView.setPadding(padding, padding, padding, padding);
                emojiView.setBackgroundDrawable(null);
                emojiView.setImageDrawable(null);
            }

            if (mItemBg != null) {
                // The field is replaced by the ResUtils result before it is set, so each holder
                // gets the drawable from its own cloneDrawableWithState call.
                mItemBg = ResUtils.cloneDrawableWithState(getContext(), mItemBg);
                itemView.setBackgroundDrawable(mItemBg);
            }
        }

        private void onBindViewHolder(int position) {
            EmojiViewData emojiViewData = null;
            switch (mEmojiRecyclerViewAdapter.getItemViewType(position)) {
                case TYPE_DIVIDER:
                    //Dynamically set width mPagerSpanSpace spacing the separate between Page
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mPagerSpanSpace, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The divider's width equals the span that the page ranges add between pages.
                    if (mEmojiItemLayoutMode == LAYOUT_MODE_TEXT_VIEW) {
                        textView.setLayoutParams(layoutParams);
                    } else {
                        emojiView.setLayoutParams(layoutParams);
                    }
                    break;
                case TYPE_NORMAL_EMOJI:
                    emojiViewData = mEmojiViewDataList.get(position - mRecentEmojiCount);
                    break;
                case TYPE_RECENT_EMOJI:
                    // Rechecks the bound so a slot past the end of the recent list leaves the view
                    // unchanged.
                    if (mRecentList.size() > position) {
                        emojiViewData = mRecentList.get(position);
                    } else {
                        return;
                    }
                    break;
                default:
                    // TYPE_NULL slots return here and keep whatever content the view already has.
                    return;
            }

            if (emojiViewData != null && !TextUtils.isEmpty(emojiViewData.mCoding) && !TextUtils.isEmpty(emojiViewData.mImgUri)) {
                // A skinnable emoji whose skin is not yet resolved (negative index) gets its saved
                // skin from EmojiUtils once; later binds reuse it.
                if (emojiViewData.getSkinStatus() == 1 && emojiViewData.mCurrentEmojiSkin < 0) {
                    emojiViewData.mCurrentEmojiSkin = EmojiUtils.getEmojiSkin(getContext(), emojiViewData);
                }

                // The cell shows the current skin's code and image, not the base entry's.
                String code = emojiViewData.getCurrentEmojiSkin().mCoding;
                String imgUri = emojiViewData.getCurrentEmojiSkin().mImgUri;
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(imgUri)) {
                    if (mEmojiItemLayoutMode == LAYOUT_MODE_TEXT_VIEW) {
                        textView.setText(code);
                        textView.setOnClickListener(this);
                    } else {
                        // The suggest entry shows the supplied drawable and takes clicks only, no
                        // long click.
                        if (imgUri.equals("LinkToApp") && mSuggestDrawable != null) {
                            emojiView.setImageDrawable(mSuggestDrawable);
                            emojiView.setOnClickListener(this);
                        } else {
                            Drawable emojiIcon = loadingDrawable(imgUri, false);
                            // If the drawable can't be loaded, the cell gets neither an image nor
                            // listeners.
                            if (emojiIcon != null) {
                                emojiView.setImageDrawable(emojiIcon);
                                emojiView.setOnClickListener(this);
                                emojiView.setOnLongClickListener(this);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }

            // getAdapterPosition is negative when RecyclerView can't resolve a current position,
            // and the click is then dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // Recorded before handling so onEmojiViewClick and the skin popup know which position
            // the click came from.
            mClickPosition = position;
            EmojiViewData emojiViewData = null;
            if (position > -1) {
                if (position < mRecentEmojiCount) {
                    emojiViewData = mRecentList.get(position);
                } else {
                    emojiViewData = mEmojiViewDataList.get(position - mRecentEmojiCount);
                }

                // Entries with an empty URI or code are ignored.
                if (!TextUtils.isEmpty(emojiViewData.mImgUri) && !TextUtils.isEmpty(emojiViewData.mCoding)) {
                    onEmojiViewClick(view, emojiViewData);
                }
            }

        }

        @Override
        public boolean onLongClick(View view) {
            if (view == null) {
                return true;
            }

            int position = getAdapterPosition();
            if (position < 0) {
                return false;
            }
            mClickPosition = position;
            EmojiViewData emojiViewData = null;
            if (position < mRecentEmojiCount) {
                emojiViewData = mRecentList.get(position);
            } else {
                emojiViewData = mEmojiViewDataList.get(position - mRecentEmojiCount);
            }

            // Returning true consumes the long press whether or not a popup opens, so no click
            // follows it.
            if (mEmojiSkinEnable && emojiViewData.getSkinStatus() == 1) {
                showSkinPopupWindow(view, emojiViewData);
            }

            return true;
        }
    }

    /**
     * The suggest entry goes to onEmojiSuggestClick; any other emoji is reported with its current
     * skin and, when clicked outside the recent page, moved to the front of the recent list.
     */
    private void onEmojiViewClick(View view, EmojiViewData emojiViewData) {
        if (mHorizontalEmojiViewListener != null) {
            if (emojiViewData.mImgUri.equals("LinkToApp")) {
                mHorizontalEmojiViewListener.onEmojiSuggestClick(view);
            } else if (mHorizontalEmojiViewListener != null) {
                mHorizontalEmojiViewListener.onEmojiItemClick(view, emojiViewData.getCurrentEmojiSkin());
                if (mClickPosition > mRecentEmojiCount) {
                    updateRecentList(emojiViewData);
                }
            }
        }
    }

    private void showSkinPopupWindow(View view, EmojiViewData emojiSkinData) {
        // The popup is created once; its image size is the cell size less top and bottom padding.
        if (mSkinPopupWindow == null) {
            mSkinPopupWindow = new ImageSkinPopup(getContext());
            mSkinPopupWindow.setSkinPopupListener(this);
            mSkinPopupWindow.setImageWidthHeight(getItemHeightWidth() - view.getPaddingTop() * 2);
        }

        mSkinPopupWindow.checkShowSkinPopup(emojiSkinData, view, getWidth());
    }

    /**
     * Update "Recently Used" emoticons Kit
     * */
    private void updateRecentList(EmojiViewData emojiViewData) {
        // Entries match on both image URI and code. A new emoji goes to the front, dropping the
        // last slot when all are filled (with 25 filled, index 24 is removed); an existing one
        // above index 0 is moved to the front, and one at index 0 stays.
        boolean contains = false;
        int pos = -1;
        for (int i = 0; i < mRecentList.size(); i++) {
            EmojiViewData emojiData = mRecentList.get(i);
            if (emojiData.mImgUri.equals(emojiViewData.mImgUri) && emojiData.mCoding.equals(emojiViewData.mCoding)) {
                contains = true;
                pos = i;
                break;
            }
        }

        if (!contains) {
            if (mRecentList.size() >= mRecentEmojiCount) {
                mRecentList.remove(mRecentEmojiCount - 1);
            }
            mRecentList.add(0, emojiViewData);
            mEmojiRecyclerViewAdapter.notifyItemRangeChanged(0, mRecentList.size());
        } else if (pos > 0) {
            // The first visible position and its offset are saved and restored around the move so
            // the grid doesn't jump while the recent page reorders.
            int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
            int dx = 0;
            if (firstPosition >= 0) {
                View firstVisibleItem = mGridLayoutManager.findViewByPosition(firstPosition);
                dx = mGridLayoutManager.getDecoratedLeft(firstVisibleItem) - mGridLayoutManager.getLeftDecorationWidth(firstVisibleItem);
            }
            mRecentList.remove(pos);
            mRecentList.add(0, emojiViewData);
            mEmojiRecyclerViewAdapter.notifyItemMoved(pos, 0);

            if (firstPosition >= 0) {
                mGridLayoutManager.scrollToPositionWithOffset(firstPosition, dx);
            }
        }
        // Slot 0 is rebound in every case so it shows the emoji's current skin.
        mEmojiRecyclerViewAdapter.notifyItemChanged(0);
    }

}
