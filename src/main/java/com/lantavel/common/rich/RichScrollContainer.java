/*
 * Hosts a horizontal emoji pager and an indicator bar with left, right and rich buttons, plus a
 * rich chooser panel inflated from a ViewStub on the first rich-button press. Construction
 * inflates the layout, reads styled attributes into fields, wires the pager before the indicator,
 * which needs it, and then applies a colour theme. Clicks from the pager, the chooser and the bar
 * buttons all arrive here and are relayed to one RichEmojiListener when one is set. The rich
 * button and indicator taps switch between pager and chooser, and onMeasure can pin the container
 * to a fixed pixel height.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.hev.view.HorizontalEmojiRecyclerView;
import com.lantavel.common.hev.view.HorizontalIndicator;
import com.lantavel.common.hev.view.RepeatButton;
import com.lantavel.common.uimodule.customsize.CustomSizeLinearLayout;

import java.util.ArrayList;

public class RichScrollContainer extends FrameLayout implements RichChooser.RickEmojiListener, HorizontalEmojiRecyclerView.HorizontalEmojiViewListener, View.OnClickListener {

    /**
     * With no attribute set, getDimension returns its fallback unchanged, so these defaults act as
     * raw pixels; the indicator height, for example, becomes exactly 150 px.
     */
    private static final int DEFAULT_ITEM_SPAN_SPACE = 10;
    private static final int DEFAULT_PAGER_SPAN_SPACE = 50;
    private static final int DEFAULT_LINE_COUNT = 5;
    private static final int DEFAULT_INDICATOR_HEIGHT = 150;
    private static final int DEFAULT_TITLE_HEIGHT = 70;
    private static final boolean DEFAULT_LEFT_RIGHT_VISIBLE = true;
    private static final int DEFAULT_RECENT_RANK_COUNT = 5;

    private int mItemSpanSpace = DEFAULT_ITEM_SPAN_SPACE;
    private int mPagerSpanSpace = DEFAULT_PAGER_SPAN_SPACE;
    private int mHorizonLineCount = DEFAULT_LINE_COUNT;
    private int mTitleHeight = DEFAULT_TITLE_HEIGHT;
    private boolean mLeftVisible = DEFAULT_LEFT_RIGHT_VISIBLE;
    private boolean mRightVisible = DEFAULT_LEFT_RIGHT_VISIBLE;
    private int mRecentRankCount = DEFAULT_RECENT_RANK_COUNT;
    private ImageView mLeftView;
    private ImageView mRichButton;
    private RepeatButton mRightView;
    private Resources mRes;
    /**
     * Used for the indicator tabs and shown behind the rich button while the chooser is open; it
     * stays null until setIndicatorItemBackground is called, so the rich button then gets no
     * highlight.
     */
    private Drawable mIndicatorBackground;
    private int mIndicatorHeight = DEFAULT_INDICATOR_HEIGHT;
    private int mRichChooserIndicatorHeight = DEFAULT_INDICATOR_HEIGHT;
    private CustomSizeLinearLayout mIndicatorContainer;
    private HorizontalEmojiRecyclerView mHorizontalEmojiRecyclerView;
    private HorizontalIndicator mHorizontalIndicator;
    /**
     * Pixel height enforced by onMeasure; zero or less means take the parent's height, and the
     * first such measure stores that height here.
     */
    private int mHeight;
    /**
     * Theme selector from hev_theme; configTheme maps 1 to the black theme and every other value
     * to the white one.
     */
    private int mTheme;
    private RichChooser mRichChooser;
    /**
     * Read only when the chooser is first inflated, so setRichChoices must come before the first
     * rich-button click to reach the chooser.
     */
    private RichChoice[] mRichChoices;
    private RichEmojiListener mRichEmojiListener;

    /**
     * Outward callbacks; the container implements methods of the same names from its own listener
     * interfaces and forwards each call here, dropping it when no listener is set.
     */
    public interface RichEmojiListener {
        /**
         * rich emoji item onclick
         */
        void onRichEmojiItemClick(View view, Object object);

        /**
         * emoji item onclick
         */
        void onEmojiItemClick(View view, EmojiViewData emojiViewData);

        /**
         * left item onclick
         */
        void onLeftButtonClick(View view);

        /**
         * right item onclick
         */
        void onRightButtonClick(View view);

        /**
         * suggestView onclick
         */
        void onTitleSuggestClick(View view);

        /**
         * suggestEmoji onclick
         */
        void onEmojiSuggestClick(View view);
    }

    /**
     * Left empty; the chooser's own left and right views are set GONE when it is inflated.
     */
    @Override
    public void onRichBottomBarLeftViewClick(View view) {

    }

    public void setRichEmojiListener(RichEmojiListener richEmojiListener) {
        mRichEmojiListener = richEmojiListener;
    }

    public RichScrollContainer(Context context) {
        super(context);
        init(null);
    }

    public RichScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Inflation must come first because every later step finds its views with findViewById; with
     * null attrs the fields keep their defaults and mHeight stays 0.
     */
    public void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.rich_scroll_container, this);
        mRes = getResources();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiView);
            mPagerSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_pager_span_space, DEFAULT_PAGER_SPAN_SPACE);
            mItemSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_item_span_space, DEFAULT_ITEM_SPAN_SPACE);
            mHorizonLineCount = typedArray.getInteger(R.styleable.EmojiView_hev_line_count, DEFAULT_LINE_COUNT);
            mIndicatorHeight = (int) typedArray.getDimension(R.styleable.EmojiView_hev_indicator_height, DEFAULT_INDICATOR_HEIGHT);
            mRichChooserIndicatorHeight = (int) typedArray.getDimension(R.styleable.EmojiView_hev_rich_chooser_indicator_height, DEFAULT_INDICATOR_HEIGHT);
            mTitleHeight = (int) typedArray.getDimension(R.styleable.EmojiView_hev_title_height, DEFAULT_TITLE_HEIGHT);
            mLeftVisible = typedArray.getBoolean(R.styleable.EmojiView_hev_left_button_visible, DEFAULT_LEFT_RIGHT_VISIBLE);
            mRightVisible = typedArray.getBoolean(R.styleable.EmojiView_hev_right_button_visible, DEFAULT_LEFT_RIGHT_VISIBLE);
            mRecentRankCount = typedArray.getInteger(R.styleable.EmojiView_hev_recent_rank_count, DEFAULT_RECENT_RANK_COUNT);
            mTheme = typedArray.getInt(R.styleable.EmojiView_hev_theme, 0);

            // read android:layout_height as a pixel size
            int custom_height = 0;
            // A second TypedArray is used because android:layout_height is not part of the
            // EmojiView styleable.
            int attrs_arr[] = new int[]{android.R.attr.layout_height};
            TypedArray typedArray_layout_height = getContext().obtainStyledAttributes(attrs, attrs_arr);

            try {
                // A missing attribute yields -1 and any exception leaves custom_height at 0; both
                // are at most 0, so onMeasure then falls back to the parent's height instead of
                // forcing one.
                custom_height = typedArray_layout_height.getDimensionPixelSize(0, -1);
            } catch (Exception e) {
                // keep the default height
            } finally {
                // Recycling in finally releases both arrays on the failure path as well; neither
                // may be read after this.
                typedArray.recycle();
                typedArray_layout_height.recycle();
            }
            mHeight = custom_height;
        }
        // Order matters: the indicator is handed mHorizontalEmojiRecyclerView, and configTheme
        // styles views both earlier calls look up, so reordering would reach null fields.
        initHorizontalEmojiView();
        initHorizontalIndicator();
        configTheme();
    }

    /**
     * Called lazily from onRichButtonClick. The choices and chooser indicator height are copied in
     * now, so later setRichChoices or setRichChooserIndicatorHeight calls do not reach an inflated
     * chooser. ViewStub.inflate replaces the stub in the layout, so a second run would find no
     * stub.
     */
    public void initRichChooser() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_rich_chooser);
        mRichChooser = (RichChooser) viewStub.inflate();
        mRichChooser.setRightVisibility(View.GONE);
        mRichChooser.setLeftVisibility(View.GONE);
        // Chooser item clicks come back through onRichEmojiItemClick and are relayed outward.
        mRichChooser.setRickEmojiListener(this);
        Drawable indicatorItemBackground = getResources().getDrawable(R.drawable.hev_vp_double_indicator_normal);
        mRichChooser.setIndicatorItemBackground(null, ResUtils.copyDrawable(indicatorItemBackground));
        mRichChooser.setRichChoices(mRichChoices);
        mRichChooser.setCurrentPositionSelect();
        mRichChooser.setIndicatorBarHeight(mRichChooserIndicatorHeight);
    }

    /**
     * Pushes the attribute-derived sizes into the pager and registers this container for its item,
     * suggestion and indicator callbacks.
     */
    public void initHorizontalEmojiView() {
        mHorizontalEmojiRecyclerView = (HorizontalEmojiRecyclerView) findViewById(R.id.horizontal_emoji_view);
        mHorizontalEmojiRecyclerView.setItemSpanSpace(mItemSpanSpace);
        mHorizontalEmojiRecyclerView.setPagerSpanSpace(mPagerSpanSpace);
        mHorizontalEmojiRecyclerView.setIndicatorHeight(mIndicatorHeight);
        mHorizontalEmojiRecyclerView.setHorizonLineCount(mHorizonLineCount);
        mHorizontalEmojiRecyclerView.setTitleHeight(mTitleHeight);
        mHorizontalEmojiRecyclerView.setRecentRankCount(mRecentRankCount);
        mHorizontalEmojiRecyclerView.setEmojiViewListener(this);
    }

    public void initHorizontalIndicator() {
        mHorizontalIndicator = (HorizontalIndicator) findViewById(R.id.horizontal_indicator);
        mIndicatorContainer = (CustomSizeLinearLayout) findViewById(R.id.hev_indicator_bar);
        // Indicator taps go straight to the pager, which also receives the bar container; this is
        // why the pager must be set up first.
        mHorizontalIndicator.setHorizontalIndicatorListener(mHorizontalEmojiRecyclerView);
        mHorizontalEmojiRecyclerView.setIndicatorContainerView(mIndicatorContainer);
        mIndicatorContainer.setHeight(mIndicatorHeight);
        mLeftView = (ImageView) findViewById(R.id.hev_left_img);
        mRightView = (RepeatButton) findViewById(R.id.hev_right_img);
        mRichButton = (ImageView) findViewById(R.id.hev_rich_img);
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mRichButton.setOnClickListener(this);
        // Visibility follows the attribute flags, which the theme methods later check before
        // setting button icons.
        mLeftView.setVisibility(mLeftVisible ? View.VISIBLE : View.GONE);
        mRightView.setVisibility(mRightVisible ? VISIBLE : GONE);
        adjustLeftAndRightViewSize();
    }

    /**
     * The same list drives the pager and the indicator tabs; the tabs take mIndicatorBackground as
     * it stands now, so call setIndicatorItemBackground first for it to apply.
     */
    public void setEmojiViewData(ArrayList<EmojiPagerData> emojiViewData) {
        mHorizontalEmojiRecyclerView.setHorizontalEmojiViewData(emojiViewData);
        mHorizontalIndicator.setIndicator(emojiViewData, mIndicatorBackground, null);
    }

    public void setRichChoices(RichChoice[] richChoices) {
        mRichChoices = richChoices;
    }

    public void setEmojiThemePkgName(String theme) {
        mHorizontalEmojiRecyclerView.setEmojiThemePkgName(theme);
    }

    /**
     * Updates the field, resizes the bar container, then reshapes the three bar buttons to the new
     * height.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.mIndicatorHeight = indicatorHeight;
        mIndicatorContainer.setHeight(indicatorHeight);
        adjustLeftAndRightViewSize();
    }

    private void adjustLeftAndRightViewSize() {
        // One shared LayoutParams makes each bar button a square of side mIndicatorHeight, for
        // example 150 by 150 px with the default.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mIndicatorHeight, mIndicatorHeight);
        mLeftView.setLayoutParams(lp);
        mRightView.setLayoutParams(lp);
        mRichButton.setLayoutParams(lp);
    }

    public void setTitleHeight(int titleHeight) {
        mHorizontalEmojiRecyclerView.setTitleHeight(titleHeight);
    }

    public void setIndicatorItemBackground(Drawable drawable) {
        mIndicatorBackground = drawable;
        mHorizontalIndicator.setItemBackground(drawable);
    }

    public void setRichChooserIndicatorHeight(int height) {
        mRichChooserIndicatorHeight = height;
    }

    public void setTitleTextColor(int color) {
        mHorizontalEmojiRecyclerView.setTitleTextColor(color);
    }

    public void setEmojiItemBackground(Drawable drawable) {
        mHorizontalEmojiRecyclerView.setEmojiItemBackground(drawable);
    }

    public void setWidth(int width) {
        mHorizontalEmojiRecyclerView.setWidth(width);
    }

    /**
     * Stored for onMeasure; a positive value fixes the container's height from the next measure
     * pass, while zero or less lets the parent decide.
     */
    public void setHeight(int width) {
        this.mHeight = width;
    }

    public void setHorizonLineCount(int lineCount) {
        mHorizontalEmojiRecyclerView.setHorizonLineCount(lineCount);
    }

    public void setPagerSpanSpace(int pagerSpanSpace) {
        mHorizontalEmojiRecyclerView.setPagerSpanSpace(pagerSpanSpace);
    }

    public void setItemSpanSpace(int itemSpanSpace) {
        this.mItemSpanSpace = itemSpanSpace;
        mHorizontalEmojiRecyclerView.setItemSpanSpace(itemSpanSpace);
    }

    public void setSuggestEmoji(Drawable suggest) {
        mHorizontalEmojiRecyclerView.setSuggestEmoji(suggest);
    }

    public void setEnableSuggestEmoji(boolean enableSuggestEmoji) {
        mHorizontalEmojiRecyclerView.setEnableSuggestEmoji(enableSuggestEmoji);
    }

    public void setEnableSuggestTitle(boolean enableSuggestTitle) {
        mHorizontalEmojiRecyclerView.setEnableSuggestTitle(enableSuggestTitle);
    }

    private void configTheme() {
        // Cases 0, 2 and default all resolve to the white theme; only 1 selects black.
        switch (mTheme) {
            case 0:
                applyWhiteTheme();
                break;
            case 1:
                applyBlackTheme();
                break;
            case 2:
                applyWhiteTheme();
                break;
            default:
                applyWhiteTheme();
                break;
        }
    }

    /**
     * Left and right icons are set only for buttons flagged visible at this moment, so a button
     * shown later through setLeftVisible or setRightVisible keeps whatever image it had.
     */
    private void applyWhiteTheme() {
        mHorizontalEmojiRecyclerView.setBackgroundColor(mRes.getColor(R.color.hev_white_theme_bg));
        if (mLeftVisible) {
            mLeftView.setImageDrawable(mRes.getDrawable(R.drawable.hev_white_keyboard_click));
        }
        if (mRightVisible) {
            mRightView.setImageDrawable(mRes.getDrawable(R.drawable.hev_white_delete_click));
        }
        mHorizontalIndicator.setItemBackground(mRes.getDrawable(R.drawable.hev_white_icon_bg_pressed));
        mHorizontalEmojiRecyclerView.setEmojiItemBackground(mRes.getDrawable(R.drawable.hev_white_item_click));
        mHorizontalEmojiRecyclerView.setTitleTextColor(mRes.getColor(R.color.hev_white_title_color));
    }

    private void applyBlackTheme() {
        mHorizontalEmojiRecyclerView.setBackgroundColor(mRes.getColor(R.color.hev_black_theme_bg));
        if (mLeftVisible) {
            mLeftView.setImageDrawable(mRes.getDrawable(R.drawable.hev_black_keyboard_click));
        }
        if (mRightVisible) {
            mRightView.setImageDrawable(mRes.getDrawable(R.drawable.hev_black_delete_click));
        }
        mHorizontalIndicator.setItemBackground(mRes.getDrawable(R.drawable.hev_black_icon_bg_pressed));
        mHorizontalEmojiRecyclerView.setEmojiItemBackground(mRes.getDrawable(R.drawable.hev_black_item_click));
        mHorizontalEmojiRecyclerView.setTitleTextColor(mRes.getColor(R.color.hev_black_title_color));
    }

    public void setRichButtonDrawable(Drawable drawable) {
        mRichButton.setImageDrawable(drawable);
    }

    /**
     * The flag is checked only by the theme methods, which run during init, so changing it now
     * affects visibility alone.
     */
    public void setRightVisible(boolean rightVisible) {
        mRightVisible = rightVisible;
        mRightView.setVisibility(rightVisible ? VISIBLE : GONE);
    }

    public void setLeftVisible(boolean leftVisible) {
        mLeftVisible = leftVisible;
        mLeftView.setVisibility(leftVisible ? VISIBLE : GONE);
    }

    public void setLeftImgDrawable(Drawable src) {
        mLeftView.setImageDrawable(src);
    }

    public void setRightImgDrawable(Drawable src) {
        mRightView.setImageDrawable(src);
    }

    /**
     * Unlike setLeftVisible and setRightVisible, these change the view only and leave the
     * visibility flags as they were.
     */
    public void setLeftImgVisibility(int vis) {
        mLeftView.setVisibility(vis);
    }

    public void setRightImgVisibility(int vis) {
        mRightView.setVisibility(vis);
    }

    public void setSuggestTitleViewText(String title, ColorStateList color) {
        mHorizontalEmojiRecyclerView.setSuggestTitleViewText(title, color);
    }

    public void setSuggestTitleViewVisibility() {
        mHorizontalEmojiRecyclerView.setSuggestTitleViewVisibility();
    }

    public void setEmojiSkinEnable(boolean emojiSkinEnable) {
        mHorizontalEmojiRecyclerView.setEmojiSkinEnable(emojiSkinEnable);
    }

    public void saveRecentlyPager() {
        mHorizontalEmojiRecyclerView.saveRecentlyPager();
    }

    /**
     * you can call this method to set right imgView event {@link OnTouchListener} or {@link android.view.View.OnClickListener} and so on
     *
     * @return imageView
     */
    public ImageView getIndicatorRightView() {
        return mRightView;
    }

    /**
     * you can call this method to set left imgView event {@link OnTouchListener} or {@link android.view.View.OnClickListener} and so on
     *
     * @return imageView
     */
    public ImageView getIndicatorLeftView() {
        return mLeftView;
    }

    public void skinPopupWindowDismiss() {
        mHorizontalEmojiRecyclerView.skinPopupWindowDismiss();
    }

    public void resetEmojiViewData(ArrayList<EmojiPagerData> emojiViewData) {
        mHorizontalEmojiRecyclerView.resetHorizontalEmojiViewData(emojiViewData);
        mHorizontalIndicator.setIndicator(emojiViewData, mIndicatorBackground, null);
    }

    public void release() {
        mHorizontalEmojiRecyclerView.release();
    }

    public void clearRecentJsonFile() {
        EmojiDataFactory.clearRecentJsonFile(getContext());
    }

    @Override
    public void onRichEmojiItemClick(View view, Object object) {
        // Each relay below is dropped without notice while mRichEmojiListener is null.
        if (mRichEmojiListener != null) {
            mRichEmojiListener.onRichEmojiItemClick(view, object);
        }
    }

    @Override
    public void onEmojiItemClick(View view, EmojiViewData emojiViewData) {
        if (mRichEmojiListener != null) {
            mRichEmojiListener.onEmojiItemClick(view, emojiViewData);
        }
    }

    @Override
    public void onLeftButtonClick(View view) {
        if (mRichEmojiListener != null) {
            mRichEmojiListener.onLeftButtonClick(view);
        }
    }

    @Override
    public void onRightButtonClick(View view) {
        if (mRichEmojiListener != null) {
            mRichEmojiListener.onRightButtonClick(view);
        }
    }

    @Override
    public void onTitleSuggestClick(View view) {
        if (mRichEmojiListener != null) {
            mRichEmojiListener.onTitleSuggestClick(view);
        }
    }

    @Override
    public void onEmojiSuggestClick(View view) {
        if (mRichEmojiListener != null) {
            mRichEmojiListener.onEmojiSuggestClick(view);
        }
    }

    @Override
    public void onRichBottomBarRightViewClick(View view) {

    }

    /**
     * isShown is true only when the pager and all its ancestors are visible. First press: the
     * chooser is inflated, the pager hidden, every indicator tab deselected and the rich button
     * highlighted. The next press restores the pager and clears the highlight.
     */
    public void onRichButtonClick(View view) {
        if (mRichChooser == null) {
            initRichChooser();
        }
        if (mHorizontalEmojiRecyclerView.isShown()) {
            mHorizontalEmojiRecyclerView.setVisibility(View.GONE);
            mRichChooser.setVisibility(View.VISIBLE);
            mHorizontalIndicator.setAllUnSelect();
            mRichButton.setBackgroundDrawable(mIndicatorBackground);
        } else {
            mRichChooser.setVisibility(View.GONE);
            mHorizontalEmojiRecyclerView.setVisibility(View.VISIBLE);
            mRichButton.setBackgroundDrawable(null);
            // Selecting the stored current page again restores the tab highlight that
            // setAllUnSelect cleared.
            mHorizontalIndicator.setCurrentPager(mHorizontalIndicator.getCurrentPager());
        }
    }

    @Override
    public void onIndicatorClick(int position) {
        // An indicator tap while the chooser is open returns to the pager; the null check covers a
        // chooser that was never inflated.
        if (!mHorizontalEmojiRecyclerView.isShown()) {
            mRichButton.setBackgroundDrawable(null);
            mHorizontalEmojiRecyclerView.setVisibility(View.VISIBLE);
            if (mRichChooser != null) {
                mRichChooser.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once mHeight is positive the height spec is forced to EXACTLY mHeight, so the first
        // measured height sticks: a first pass offering 800 px stores 800, and later passes
        // offering 600 still measure at 800. A parent size of 0 keeps mHeight at 0, so it keeps
        // following the parent.
        if (mHeight <= 0) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; other ids are ignored. Left and right go to the listener, while the
        // rich button switches between pager and chooser.
        if (v.getId() == R.id.hev_left_img) {
            onLeftButtonClick(v);
        } else if (v.getId() == R.id.hev_rich_img) {
            onRichButtonClick(v);
        } else if (v.getId() == R.id.hev_right_img) {
            onRightButtonClick(v);
        }
    }
}
