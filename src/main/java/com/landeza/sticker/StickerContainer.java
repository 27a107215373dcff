/*
 * A sticker panel that inflates a layout holding three children: a scroll indicator of page icons,
 * a paged sticker view, and a simple dot indicator with a title. setEmojiDatas rebuilds the
 * panel's own page list from the caller's data, derives one indicator item per page that has
 * icons, and hands both to the child views. onMeasure splits the panel height between the
 * indicators and the sticker view. Item clicks, poster clicks and page changes that come back from
 * the sticker view go on to the listener or update the indicators.
 */
package com.landeza.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantavel.common.uimodule.ScrollIndicator;
import com.lantavel.common.uimodule.customsize.CustomSizeFrameLayout;
import com.lantavel.common.uimodule.customsize.CustomSizePageIndicator;

import huiteng.gif.R;

import java.util.ArrayList;

public class StickerContainer extends FrameLayout implements StickerView.StickerListener, View.OnClickListener, ScrollIndicator.RichIndicatorListener {

    /**
     * Used only when XML attributes are present but leave out the column count; without attributes
     * the count stays 0.
     */
    private static final int DEFAULT_NUM_COLUMNS = 6;
    private static final float DEFAULT_ITEM_SPAN_SPACE = 10;

    /**
     * Once setWidth or setHeight runs, onMeasure stops taking that dimension from the measure
     * spec; neither flag is ever reset.
     */
    private boolean isSetWidthMethodUsed;
    private boolean isSetHeightMethodUsed;

    private ScrollIndicator mIndicator;
    private StickerView mStickerView;

    private int mWidth;
    private int mHeight;

    private int mIndicatorHeight;
    private int mIndicatorPaddingTop;
    private int mIndicatorPaddingBottom;

    private int mNumColumns;
    private float mItemSpanSpace;

    private StickerContainerListener mListener;

    private CustomSizePageIndicator mSimplePageIndicator;
    private CustomSizeFrameLayout mSimplePageIndicatorContainer;
    private TextView mSimplePageIndicatorTitleView;

    /**
     * Pages owned by this view, rebuilt from the caller's data and handed to the sticker view; a
     * page's index here is its position.
     */
    private ArrayList<StickerPagerData> mEmojiDataList;
    /**
     * Holds one item per page that has icons, so it can be shorter than mEmojiDataList.
     */
    private ArrayList<ScrollIndicator.ScrollIndicatorItemData> mScrollIndicatorItemDataList;


    public StickerContainer(Context context) {
        super(context);
        init(null);
    }

    public StickerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StickerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Resources resources = getContext().getResources();
        // Without attributes, the indicator height, its padding, the column count and the spacing
        // all stay 0.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Sticker);
            //默认高度
            mIndicatorHeight = (int) ta.getDimension(R.styleable.Sticker_sticker_indicator_height, resources.getDimension(R.dimen.sticker_emoji_indicator_height));
            //默认padding top值
            mIndicatorPaddingTop = (int) ta.getDimension(R.styleable.Sticker_sticker_indicator_padding_top, resources.getDimension(R.dimen.sticker_emoji_indicator_padding_top));
            //默认padding bottom值
            mIndicatorPaddingBottom = (int) ta.getDimension(R.styleable.Sticker_sticker_indicator_padding_bottom, resources.getDimension(R.dimen.sticker_emoji_indicator_padding_bottom));
            //一行列数
            mNumColumns = ta.getInteger(R.styleable.Sticker_sticker_num_columns, DEFAULT_NUM_COLUMNS);
            //间隔
            mItemSpanSpace = ta.getDimension(R.styleable.Sticker_sticker_item_span_space, DEFAULT_ITEM_SPAN_SPACE);
        }

        // Inflating into this view has to come before the findViewById lookups below, which depend
        // on the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.sticker_layout,this);
        mEmojiDataList = new ArrayList<>();
        mScrollIndicatorItemDataList = new ArrayList<>();

        mSimplePageIndicatorContainer = (CustomSizeFrameLayout) findViewById(R.id.hev_simple_indicator_container);
        mIndicator = (ScrollIndicator) findViewById(R.id.hev_sticker_indicator);
        mStickerView = (StickerView) findViewById(R.id.hev_sticker_view);
        mSimplePageIndicator = (CustomSizePageIndicator) findViewById(R.id.hev_simple_indicator);
        mSimplePageIndicatorTitleView = (TextView) findViewById(R.id.hev_simple_indicator_title);

        // The panel listens to both children so it can forward item clicks and keep the indicators
        // and pages in step.
        mStickerView.setStickerListener(this);
        mIndicator.setRichListener(this);
        // Only vertical padding comes from the attributes; setIndicatorPadding can replace it
        // later.
        mIndicator.setPadding(0, mIndicatorPaddingTop, 0, mIndicatorPaddingBottom);
        mSimplePageIndicator.setIndicatorDrawable(
                resources.getDrawable(R.drawable.rich_simple_indicator_normal),
                resources.getDrawable(R.drawable.rich_simple_indicator_selected));
    }

    /**
     * Releases the sticker view first, then empties the page list and the indicator list.
     */
    public void release() {
        mStickerView.release();
        clearEmojiDataList();
    }

    public void saveRecentlyPager() {
            mStickerView.saveRecentlyPager();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // For example, a spec width of 1080 is used unless setWidth was called, in which case the
        // stored width wins.
        if (!isSetWidthMethodUsed) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (!isSetHeightMethodUsed) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        int simpleIndicatorHeight = 0;
        int simpleIndicatorContainerHeight = 0;
        int simpleIndicatorTitleTextSize = 0;

        // A hidden simple indicator adds 0 to every size below, so the sticker view gets that
        // space.
        if(mSimplePageIndicatorContainer.getVisibility() == View.VISIBLE) {
            simpleIndicatorHeight = (int) getContext().getResources().getDimension(R.dimen.sticker_simple_indicator_height);
            simpleIndicatorContainerHeight = (int) getContext().getResources().getDimension(R.dimen.sticker_simple_indicator_container_height);
            simpleIndicatorTitleTextSize = (int) getContext().getResources().getDimension(R.dimen.sticker_simple_indicator_title_text_size);
        }

        int indicatorHeight = 0;
        if (mIndicator.getVisibility() == View.VISIBLE) {
            indicatorHeight = mIndicatorHeight;
        }

        mSimplePageIndicator.setWidthHeight(mWidth, simpleIndicatorHeight);
        mSimplePageIndicatorContainer.setWidthHeight(mWidth, simpleIndicatorContainerHeight);
        // The size is read in pixels, so it is given to the TextView as pixels.
        mSimplePageIndicatorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, simpleIndicatorTitleTextSize);

        mIndicator.setWidth(mWidth);
        mIndicator.setHeight(indicatorHeight);
        // The sticker view gets what remains after the indicator and the simple indicator
        // container. A height of 800 with a 100 indicator and a 60 container leaves 640.
        mStickerView.setWidthHeight(mWidth, mHeight - indicatorHeight - simpleIndicatorContainerHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * set width of panel
     *
     * @param width
     */
    public void setWidth(int width) {
        // No relayout is requested here; the value is used at the next measure pass and from then
        // on overrides the spec.
        mWidth = width;
        isSetWidthMethodUsed = true;
    }

    /**
     * set height of panel
     *
     * @param height
     */
    public void setHeight(int height) {
        mHeight = height;
        isSetHeightMethodUsed = true;
    }

    /**
     * add emoji list data
     *
     * @param emojiDataList
     */
    public void setEmojiDatas(ArrayList<StickerPagerData> emojiDataList) {
        // Clearing first makes each call replace the pages instead of adding to them; a null list
        // leaves the panel empty.
        clearEmojiDataList();
        addEmojiListAndEmojiSuggest(emojiDataList);
        // Indicator items exist only after the copy above, which builds them as its last step.
        mIndicator.setIndicator(mScrollIndicatorItemDataList);
        mSimplePageIndicator.setTotalPage(mEmojiDataList.size());
        mStickerView.setEmojiPagerDataList(mEmojiDataList);

        // Column count and spacing are pushed again once the sticker view has its new pages.
        setLayout();
    }

    /**
     * Each page is rebuilt as a plain StickerPagerData with a fresh list of its view data. Type,
     * package name, items, title, icons and poster carry over; subclass fields, such as a
     * StickerCategoryData's item list, do not.
     */
    private void addEmojiListAndEmojiSuggest(ArrayList<StickerPagerData> emojiDataList) {
        // mEmojiDataList is created in init, so this mainly guards a null argument, which also
        // skips building indicator items.
        if (mEmojiDataList == null || emojiDataList == null) {
            return;
        }

        for (int i = 0; i < emojiDataList.size(); i++) {
            ArrayList<StickerViewData> list = new ArrayList<>();
            if (emojiDataList.get(i).mViewDatas != null) {
                list.addAll(emojiDataList.get(i).mViewDatas);
            }
            StickerPagerData emojiPagerData = new StickerPagerData(emojiDataList.get(i).mType,emojiDataList.get(i).mPkgName);
            emojiPagerData.setStickerPagerData(list, emojiDataList.get(i).mTitle, emojiDataList.get(i).mIcon);
            emojiPagerData.setStickerPoster(emojiDataList.get(i).mPosterDrawableUri);
            mEmojiDataList.add(emojiPagerData);
        }

        addIndicatorList();
    }

    /**
     * clear emoji list data
     */
    private void clearEmojiDataList() {

        // Empties each stored page's view data before dropping the pages themselves.
        if (mEmojiDataList != null) {
            for (int i = 0; i < mEmojiDataList.size(); i++) {
                if (mEmojiDataList.get(i).mViewDatas != null) {
                    mEmojiDataList.get(i).mViewDatas.clear();
                }
            }
            mEmojiDataList.clear();
        }

        if (mScrollIndicatorItemDataList != null) {
            mScrollIndicatorItemDataList.clear();
        }
    }

    /**
     * Reapplies the stored column count and spacing, which the two setters also push straight
     * away.
     */
    private void setLayout() {
        mStickerView.setNumColumns(mNumColumns);
        mStickerView.setItemSpanSpace(mItemSpanSpace);
    }

    /**
     * Only stored; it takes effect at the next measure, and only while the indicator is visible.
     */
    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
    }

    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        mIndicator.setPadding(left, top, right, bottom);
    }

    public void setStickerNumColumns(int numColumns) {
        mNumColumns = numColumns;
        mStickerView.setNumColumns(mNumColumns);
    }

    public void setStickerItemSpanSpace(float itemSpanSpace) {
        mItemSpanSpace = itemSpanSpace;
        mStickerView.setItemSpanSpace(mItemSpanSpace);
    }

    public void setStickerListener(StickerContainerListener listener) {
        mListener = listener;
    }

    public void setIndicatorItemBackground(Drawable drawable) {
        mIndicator.setItemBackground(null, drawable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnIndicatorItemClick(int index) {
        // The tapped indicator index is used directly as the page index, which matches only when
        // every page has icons.
        mStickerView.setCurrentItem(index, false);
    }

    @Override
    public void onStickerItemClick(View view, StickerViewData data) {
        if (mListener != null) {
            mListener.onStickerItemClick(view, data);
        }
    }

    @Override
    public void onStickerPageSelected(int position) {
        mIndicator.setCurrentPager(position);

        // Page 0 sets the dot count to 0 and shows its own title. Other pages show dots with the
        // current position and no title; with 5 pages, selecting page 3 sets 5 dots with page 3
        // current. At least one page must be stored, since page 0 reads mEmojiDataList.
        if (position == 0) {
            mSimplePageIndicator.setTotalPage(0);
            mSimplePageIndicatorTitleView.setText(mEmojiDataList.get(position).mTitle);
        } else {
            mSimplePageIndicator.setTotalPage(mEmojiDataList.size());
            mSimplePageIndicator.setCurrentPage(position);
            mSimplePageIndicatorTitleView.setText("");
        }
    }

    /**
     * 接口监听类
     */
    public interface StickerContainerListener {
        /**
         * Implemented by the host; both callbacks are dropped while no listener is set.
         */
        void onStickerItemClick(View view, StickerViewData data);
        void onStickerPosterClick(View view, StickerPagerData data);
    }

    @Override
    public void onStickerPosterClick(View view, StickerPagerData data) {
        if (mListener != null) {
            mListener.onStickerPosterClick(view,data);
        }
    }

    /**
     * Pages without icons get no indicator item. Icon 0 is the normal state and icon 1 the
     * selected state, passed to the item in selected, normal order.
     */
    private void addIndicatorList() {
        for (int i = 0; i < mEmojiDataList.size(); i++) {
            if (mEmojiDataList.get(i).mIcon != null && mEmojiDataList.get(i).mIcon.length>0) {
                Drawable normal = mEmojiDataList.get(i).mIcon[0];
                Drawable selected = mEmojiDataList.get(i).mIcon[1];
                ScrollIndicator.ScrollIndicatorItemData scrollIndicatorItemData = new ScrollIndicator.ScrollIndicatorItemData(selected, normal);
                mScrollIndicatorItemDataList.add(scrollIndicatorItemData);
            }
        }
    }

    /**
     * Feeds onMeasure: a hidden indicator gives its height to the sticker view at the next
     * measure.
     */
    public void setIndicatorVisibility(int visibility) {
        mIndicator.setVisibility(visibility);
    }
    /**
     * Same rule for the simple indicator container and its height.
     */
    public void setSimpleIndicatorVisibility(int visibility) {
        mSimplePageIndicatorContainer.setVisibility(visibility);
    }
}
