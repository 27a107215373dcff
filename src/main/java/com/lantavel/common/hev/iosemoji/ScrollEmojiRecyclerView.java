/*
 * Shows emoji pages side by side in a horizontally scrolling list, one HorizontalEmojiPagerView
 * per EmojiPagerData, and reports the summed horizontal scroll offset to a ScrollRecyclerListener
 * so a caller can keep other views, such as a title strip, in step. Page data is copied into an
 * internal list that the inner adapter reads. The view also acts as every pager view's listener:
 * it loads emoji drawables from a chosen theme package and, on each click, moves the clicked emoji
 * to the front of a recent list. That recent list is written back into page 0 only when a scroll
 * state changes while page 0 is first visible and is titled as the recent page. Spacing, height,
 * line count and text settings live in fields that the adapter reads at bind time, so the setters
 * that change them trigger a rebind.
 */
package com.lantavel.common.hev.iosemoji;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.hev.view.oldhori.HorizontalEmojiPagerView;

import java.util.ArrayList;

public class ScrollEmojiRecyclerView extends RecyclerView implements HorizontalEmojiPagerView.EmojiPagerListener {

    /**
     * Defaults used when attrs is null or an attribute is absent; when given in XML, the two span
     * values are read with TypedArray.getDimension and so arrive as pixel sizes.
     */
    public static final int DEFAULT_PAGER_SPAN_SPACE = 50;
    public static final int DEFAULT_ITEM_SPAN_SPACE = 10;
    public static final int DEFAULT_LINE_COUNT = 3;
    public static final int LAYOUT_MODE_IMAGE_VIEW = 0;
    public static final int LAYOUT_MODE_TEXT_VIEW = 1;
    private HEVAdapter mHEVAdapter;
    private Context mContext;
    private ArrayList<EmojiPagerData> mEmojiDataList;
    private ArrayList<EmojiViewData> mRecentList;
    private int mPagerSpanSpace;
    private PagerDivider mPagerDivider;
    private int mItemSpanSpace;

    /**
     * Running sum of every dx seen by onScrolled, starting at 0 in init; initPosition overwrites
     * it with the caller's value rather than measuring it, and it is the offset handed to the
     * listener.
     */
    private int mScrollDx;
    /**
     * Goes false after a click changes mRecentList and back to true once page 0 has been
     * rewritten, so the copy happens at most once per batch of clicks.
     */
    private boolean isRecentListRefresh;    //是否刷新过最近表情列表

    private int mHorizonLineCount;

    /**
     * Set by setWidth and setHeight so that onMeasure stops replacing mWidth and mHeight with the
     * measure spec sizes.
     */
    private boolean isSetWidthMethodUsed;
    private boolean isSetHeightMethodUsed;

    private boolean mHasRecent;
    private String mRecentTitle;
    private LinearLayoutManager mRecyclerViewLayoutManager;


    //HorizontalEmojiPagerView
    private int mWidth;
    private int mHeight;
    private Drawable mItemBg;
    private ScrollRecyclerListener mListener;

    /**
     * Context and Resources of the theme package picked by setEmojiThemePkgName; onLoading looks
     * up drawables in them first.
     */
    private Context mImgResContext;
    private Resources mImgRes;
    private int mEmojiItemLayoutMode;
    private Typeface mItemTextViewTypeface;
    private float mItemTextViewTypeSize;

    /** {@link Resources} of application. */
    private Resources mRes;

    private OnScrollListener mScrollListener;


    public ScrollEmojiRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public ScrollEmojiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollEmojiRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The adapter creates its pager views with this application context rather than with the
        // context passed in.
        mContext = context.getApplicationContext();
        mRes = mContext.getResources();

        mRecentTitle = mRes.getString(R.string.hev_recent);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmojiView);
            mPagerSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_pager_span_space, DEFAULT_PAGER_SPAN_SPACE);
            mItemSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_item_span_space, DEFAULT_ITEM_SPAN_SPACE);
            mHorizonLineCount = typedArray.getInteger(R.styleable.EmojiView_hev_line_count, DEFAULT_LINE_COUNT);
        } else {
            mPagerSpanSpace = DEFAULT_PAGER_SPAN_SPACE;
            mItemSpanSpace = DEFAULT_ITEM_SPAN_SPACE;
            mHorizonLineCount = DEFAULT_LINE_COUNT;
        }

        // Default background given to every emoji cell until setEmojiItemBackground replaces it.
        mItemBg = getContext().getResources().getDrawable(R.drawable.hev_white_item_click);


        mScrollDx = 0;
        mHasRecent = false;
        // Starts true so that scroll-state changes do not rewrite page 0 before any click has
        // happened.
        isRecentListRefresh = true;

        isSetWidthMethodUsed = false;
        isSetHeightMethodUsed = false;

        mRecentList = new ArrayList<>();
        mEmojiDataList = new ArrayList<>();
        // The adapter holds the same list instance, so later clear and add calls on mEmojiDataList
        // are what it shows after notifyDataSetChanged.
        mHEVAdapter = new HEVAdapter(mContext, mEmojiDataList);
        setAdapter(mHEVAdapter);

        mRecyclerViewLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mRecyclerViewLayoutManager);

        mPagerDivider = new PagerDivider(mPagerSpanSpace);
        addItemDecoration(mPagerDivider);

        mScrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the scroll state changes while page 0 is first visible and carries the
                // recent title, pending clicks are copied into it; the flag is set first so later
                // state changes skip the copy.
                if (!isRecentListRefresh && mRecyclerViewLayoutManager.findFirstVisibleItemPosition() == 0
                        && mRecentTitle.equals(mEmojiDataList.get(0).mTitle)) {
                    isRecentListRefresh = true;
                    reFreshRecentData();
                }
                if (mListener != null) {
                    mListener.onScrollStateChanged(newState, mScrollDx);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Sum of dx over all callbacks; for example, scrolls of 300 and then -120 give
                // 180.
                mScrollDx += dx;
                if (mListener != null) {
                    mListener.onScrolled(mScrollDx);
                }
            }
        };
        setOnScrollListener(mScrollListener);
    }

    /**
     * Detaches the divider, lets each attached pager view free its resources and empties the
     * copied page lists and the recent list.
     */
    public void release() {
        if (mPagerDivider != null) {
            removeItemDecoration(mPagerDivider);
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HorizontalEmojiPagerView) {
                    ((HorizontalEmojiPagerView) getChildAt(i)).release();
                }
            }
        }
        clearAllList();
        mScrollListener = null;
    }

    /**
     * 清空Emoji水平列表
     */
    private void clearAllList() {
        // Each page's emoji list is cleared before the outer list; these are the copies made by
        // addAllEmojiDataList, so the lists the caller passed in are left intact.
        if (mEmojiDataList != null) {
            for (int i = 0; i < mEmojiDataList.size(); i++) {
                if (mEmojiDataList.get(i).mViewDatas != null) {
                    mEmojiDataList.get(i).mViewDatas.clear();
                }
            }
            mEmojiDataList.clear();
        }
        if (mRecentList != null) {
            mRecentList.clear();
        }
    }

    /**
     * 添加Emoji水平列表中的所有表情资源
     *
     * @param emojiDataList
     */
    private void addAllEmojiDataList(ArrayList<EmojiPagerData> emojiDataList) {
        if (mEmojiDataList != null && emojiDataList != null) {
            for (int i = 0; i < emojiDataList.size(); i++) {
                // A fresh list per page, so later clearing or refreshing of page 0 alters only
                // this copy; the EmojiViewData objects themselves are shared with the caller.
                ArrayList<EmojiViewData> viewDatas = new ArrayList<>();
                viewDatas.addAll(emojiDataList.get(i).mViewDatas);
                EmojiPagerData emojiPagerData = new EmojiPagerData(viewDatas, emojiDataList.get(i).mTitle, emojiDataList.get(i).mIcon);
                mEmojiDataList.add(emojiPagerData);
            }
        }
    }

    /**
     * Unlike setHorizontalEmojiViewData, this releases the attached pager views and clears every
     * page list before loading, then refills mRecentList from page 0 into a list that clearAllList
     * has just emptied. A null or empty list is ignored and the current pages stay.
     */
    public void resetHorizontalEmojiViewData(ArrayList<EmojiPagerData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HorizontalEmojiPagerView) {
                    ((HorizontalEmojiPagerView) getChildAt(i)).release();
                }
            }
            clearAllList();
            addAllEmojiDataList(dataList);
            if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle) && mEmojiDataList.get(0).mViewDatas != null) {
                mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
            }
            mHEVAdapter.notifyDataSetChanged();
            setLayout();
        }
    }

    /**
     * Replaces only the outer page list; mRecentList is replaced when the new page 0 is the recent
     * page and kept as it was otherwise.
     */
    public void setHorizontalEmojiViewData(ArrayList<EmojiPagerData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mEmojiDataList.clear();
            addAllEmojiDataList(dataList);
            mHEVAdapter.notifyDataSetChanged();

            if (mRecentTitle.equals(mEmojiDataList.get(0).mTitle) && mEmojiDataList.get(0).mViewDatas != null) {
                mRecentList.clear();
                mRecentList.addAll(mEmojiDataList.get(0).mViewDatas);
                if (mRecentList.size() > 0) {
                    mHasRecent = true;
                }
            }
            setLayout();
        }
    }

    public void setEmojiThemePkgName(String pkgName) {
        // A package other than the host app's is opened through ResUtils; if that throws, the
        // error is printed and the earlier theme context and resources stay in use.
        if (!getContext().getPackageName().equals(pkgName)) {
            try {
                mImgResContext = ResUtils.getPkgContext(getContext(), pkgName);
                mImgRes = mImgResContext.getResources();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mImgResContext = getContext().getApplicationContext();
            mImgRes = mImgResContext.getResources();
        }
    }


    private void setLayout() {
        // One cached view per page; combined with the adapter giving each position its own view
        // type, every page keeps its own pager view instead of rebinding a shared one.
        setItemViewCacheSize(mEmojiDataList.size());
    }

    public void initPosition(int position, int scrollDx) {
        // Positions at or beyond the page count are ignored, and mScrollDx then keeps its old
        // value.
        if (position < mHEVAdapter.getItemCount()) {
            mScrollDx = scrollDx;
            scrollToPosition(position);
        }
    }

    public void setWidth(int width) {
        mWidth = width;
        isSetWidthMethodUsed = true;
    }

    /**
     * The fixed height reaches each page at its next bind; without this call, onMeasure takes it
     * from the height spec.
     */
    public void setHeight(int height) {
        mHeight = height;
        isSetHeightMethodUsed = true;
    }

    /**
     * The decoration is swapped for a new one because a PagerDivider's space is fixed when it is
     * built.
     */
    public void setPagerSpanSpace(int pagerSpanSpace) {
        mPagerSpanSpace = pagerSpanSpace;
        if (mPagerDivider != null) {
            removeItemDecoration(mPagerDivider);
        }
        mPagerDivider = new PagerDivider(pagerSpanSpace);
        addItemDecoration(mPagerDivider);
    }

    /**
     * Rebinds all pages so that each one receives the new spacing.
     */
    public void setItemSpanSpace(int itemSpanSpace) {
        mItemSpanSpace = itemSpanSpace;
        mHEVAdapter.notifyDataSetChanged();
    }

    public void setHorizonLineCount(int horizonLineCount) {
        mHorizonLineCount = horizonLineCount;
        setLayout();
        mHEVAdapter.notifyDataSetChanged();
    }

    public void setEmojiItemBackground(Drawable itemBg) {
        mItemBg = itemBg;
    }

    /**
     * Writes the current recent list, including clicks that page 0 does not yet show.
     */
    public void saveRecentlyPager(){
        EmojiDataFactory.saveRecentJsonFile(mContext, mRecentList);
    }

    public void setEmojiViewListener(ScrollRecyclerListener listener) {
        mListener = listener;
    }

    /**
     * 刷新最近表情列表
     */
    private void reFreshRecentData() {
        // Overwrites page 0's copied list with mRecentList and rebinds only position 0; if page 0
        // has no list, nothing happens.
        if (mEmojiDataList.get(0).mViewDatas != null) {
            mEmojiDataList.get(0).mViewDatas.clear();
            mEmojiDataList.get(0).mViewDatas.addAll(mRecentList);
            mHEVAdapter.notifyItemChanged(0);
        }
    }

    public void setEmojiItemLayoutMode(int layoutMode, Typeface typeface, float textSize) {
        mEmojiItemLayoutMode = layoutMode;
        mItemTextViewTypeface = typeface;
        mItemTextViewTypeSize = textSize;
        mHEVAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isSetWidthMethodUsed) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (!isSetHeightMethodUsed) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public Drawable onLoading(String uri) {
        // Tries the theme package first; if no drawable is found there, the listener may supply
        // one, and null is returned when neither does.
        Drawable drawable = ResUtils.getDrawable(mImgResContext, mImgRes, uri);
        if (drawable == null && mListener != null) {
            drawable = mListener.loadSpecificDrawable(uri);
        }
        return drawable;
    }
    @Override
    public void onPagerItemClick(View imageView, EmojiViewData emojiData) {
        if (mListener != null) {
            mListener.onItemClick(imageView, emojiData);
        }
        // Entries whose image URI is LinkToApp are never recorded. The clicked emoji is removed
        // first, matched by equals, so it moves to the front instead of appearing twice; if the
        // list is still at the limit, the last slot is dropped. With a limit of 20 and 20 other
        // entries, index 19 goes, leaving 19, and the new entry makes 20.
        if (mRecentList != null && !"LinkToApp".equals(emojiData.mImgUri)) {
            mRecentList.remove(emojiData);
            if (mRecentList.size() >= EmojiThemeManager.getRecentCount()) {
                mRecentList.remove(EmojiThemeManager.getRecentCount() - 1);
            }
            mRecentList.add(0, emojiData);
            // Page 0 is updated later by the scroll listener, not here.
            isRecentListRefresh = false;
        }
    }

    class PagerDivider extends ItemDecoration {
        private int space;

        public PagerDivider(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets the gap, so consecutive pages are separated by space
            // pixels, and the last page is followed by the same gap.
            outRect.right = space;
        }
    }

    class HEVAdapter extends RecyclerView.Adapter<HEVAdapter.EmojiSelectViewHolder> {

        ArrayList<EmojiPagerData> mEmojiDataList;
        Context mContext;

        public HEVAdapter(Context context, ArrayList<EmojiPagerData> emojiDataList) {
            mContext = context;
            mEmojiDataList = emojiDataList;
        }

        @Override
        public int getItemCount() {
            return (mEmojiDataList != null) ? mEmojiDataList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a pager view built for one page is never
            // handed to another page.
            return position;
        }

        @Override
        public void onBindViewHolder(EmojiSelectViewHolder emojiSelectViewHolder, int position) {
            HorizontalEmojiPagerView horizontalEmojiPagerView = (HorizontalEmojiPagerView) emojiSelectViewHolder.itemView;
            // Current settings are pushed on every bind so that setter changes reach the page; the
            // listener is set even when the entry is null.
            if (position < mEmojiDataList.size() && mEmojiDataList.get(position) != null) {
                horizontalEmojiPagerView.setEmojiPagerView(mEmojiDataList.get(position), mHeight, mItemSpanSpace, mHorizonLineCount, mItemBg);
                horizontalEmojiPagerView.setItemLayoutMode(mEmojiItemLayoutMode);
                horizontalEmojiPagerView.setTextLayoutModeTypeface(mItemTextViewTypeface);
                horizontalEmojiPagerView.setTextLayoutModeSize(mItemTextViewTypeSize);
            }
            horizontalEmojiPagerView.setEmojiPagerListener(ScrollEmojiRecyclerView.this);
        }

        @Override
        public EmojiSelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            HorizontalEmojiPagerView horizontalEmojiPagerView = new HorizontalEmojiPagerView(mContext);
            EmojiSelectViewHolder emojiSelectViewHolder = new EmojiSelectViewHolder(horizontalEmojiPagerView);
            return emojiSelectViewHolder;
        }

        class EmojiSelectViewHolder extends RecyclerView.ViewHolder {

            public EmojiSelectViewHolder(View view) {
                super(view);
            }
        }
    }



    /**
     * Callbacks for the host. Scroll values are the running mScrollDx, and loadSpecificDrawable is
     * asked only when the theme resources yield no drawable.
     */
    public interface ScrollRecyclerListener {

        void onScrolled(int scrollDx);

        void onScrollStateChanged(int newState, int scrollDx);

        void onItemClick(View itemView, EmojiViewData emojiData);

        Drawable loadSpecificDrawable(String uri);

    }
}
