/*
 * Builds an emoji keyboard panel from an inflated layout: a horizontally paged emoji RecyclerView,
 * a category indicator strip, and left and right buttons beside that strip. Construction reads XML
 * attributes, pushes the sizing values into the recycler, makes the recycler the indicator's
 * listener, then applies a colour theme. Most public setters forward to the recycler or indicator,
 * and a few also keep a copy here for later use. Button clicks go to the listener given to
 * setHorizontalEmojiViewListener, which must be set before either button can be tapped.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.uimodule.customsize.CustomSizeLinearLayout;

import java.util.ArrayList;

public class HorizontalEmojiView extends FrameLayout implements View.OnClickListener {

    /**
     * 最近行数
     */
    private static final int DEFAULT_RECENT_RANK_COUNT = 5;

    /**
     * 默认的项目间距
     */
    private static final int DEFAULT_ITEM_SPAN_SPACE = 10;

    /**
     * 默认的页面间距
     */
    private static final int DEFAULT_PAGER_SPAN_SPACE = 50;

    /**
     * 默认的行数
     */
    private static final int DEFAULT_LINE_COUNT = 5;

    /**
     * 默认的indicator高度
     */
    private static final int DEFAULT_INDICATOR_HEIGHT = 150;

    /**
     * 默认的title高度
     */
    private static final int DEFAULT_TITLE_HEIGHT = 70;

    /**
     * 默认的左右按钮可见性
     */
    private static final boolean DEFAULT_LEFT_RIGHT_VISIBLE = true;

    private HorizontalEmojiRecyclerView mHorizontalEmojiRecyclerView;

    private HorizontalIndicator mHorizontalIndicator;

    /**
     * indicator背景
     */
    private Drawable mIndicatorBackground;

    /**
     * 项目间距
     */
    private int mItemSpanSpace = DEFAULT_ITEM_SPAN_SPACE;

    /**
     * 页面间距
     */
    private int mPagerSpanSpace = DEFAULT_PAGER_SPAN_SPACE;

    /**
     * 期望显示的行数
     */
    private int mHorizonLineCount = DEFAULT_LINE_COUNT;

    /**
     * indicator相关按钮
     */
    private ImageView mLeftView;
    private RepeatButton mRightView;

    /**
     * indicator容器
     */
    private CustomSizeLinearLayout mIndicatorContainer;

    /**
     * indicator容器高度
     */
    private int mIndicatorHeight;

    private Resources mRes;

    /**
     * Theme code read from the hev_theme attribute and used once by configTheme.
     */
    private int mTheme;

    /**
     * title高度
     */
    private int mTitleHeight = DEFAULT_TITLE_HEIGHT;

    /**
     * 左侧按钮Visibile
     */
    private boolean mLeftVisible = DEFAULT_LEFT_RIGHT_VISIBLE;
    /**
     * 右侧按钮Visibile
     */
    private boolean mRightVisible = DEFAULT_LEFT_RIGHT_VISIBLE;

    /**
     * 最近行数，默认为5
     */
    private int mRecentRankCount = DEFAULT_RECENT_RANK_COUNT;

    /**
     * Fixed height of the whole view in pixels. Zero or negative means the parent's measure spec
     * decides, and onMeasure then caches that size here.
     */
    private int mHeight;

    /**
     * Null until setHorizontalEmojiViewListener is called, and onClick dereferences it without a
     * check.
     */
    private HorizontalEmojiRecyclerView.HorizontalEmojiViewListener mListener;

    public HorizontalEmojiView(Context context) {
        super(context);
        init(null);
    }

    public HorizontalEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Every field holding a child view is filled here by the inflate and findViewById calls, so
     * this must run before any setter. Without attrs, all settings keep their defaults, and
     * mIndicatorHeight stays 0 because it has no initializer.
     */
    public void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_emoji_view_container, this);
        mRes = getResources();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiView);

            // getDimension returns pixels already resolved from dp or sp. The cast truncates, so
            // 10.6 px becomes 10, and the fallback constants are taken as raw pixels.
            mPagerSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_pager_span_space, DEFAULT_PAGER_SPAN_SPACE);
            mItemSpanSpace = (int) typedArray.getDimension(R.styleable.EmojiView_hev_item_span_space, DEFAULT_ITEM_SPAN_SPACE);
            mHorizonLineCount = typedArray.getInteger(R.styleable.EmojiView_hev_line_count, DEFAULT_LINE_COUNT);
            mIndicatorHeight = (int) typedArray.getDimension(R.styleable.EmojiView_hev_indicator_height, DEFAULT_INDICATOR_HEIGHT);
            mTitleHeight = (int) typedArray.getDimension(R.styleable.EmojiView_hev_title_height, DEFAULT_TITLE_HEIGHT);
            mLeftVisible = typedArray.getBoolean(R.styleable.EmojiView_hev_left_button_visible, DEFAULT_LEFT_RIGHT_VISIBLE);
            mRightVisible = typedArray.getBoolean(R.styleable.EmojiView_hev_right_button_visible, DEFAULT_LEFT_RIGHT_VISIBLE);
            mRecentRankCount = typedArray.getInteger(R.styleable.EmojiView_hev_recent_rank_count, DEFAULT_RECENT_RANK_COUNT);
            mTheme = typedArray.getInt(R.styleable.EmojiView_hev_theme, 0);
            // layout_height is read through a plain attribute array so that a height given in XML
            // becomes the fixed height that onMeasure enforces.
            int[] attrsArray = {
                    android.R.attr.layout_height
            };
            TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
            try {
                // If the value cannot be read as a dimension, the exception is swallowed and
                // mHeight keeps 0. With the default of -1 the result is the same: onMeasure falls
                // back to the parent's height.
                mHeight = ta.getDimensionPixelSize(0, -1);
            } catch (Exception e) {
            } finally {
                // Both arrays are recycled in finally, so they are released even when the read
                // throws.
                typedArray.recycle();
                ta.recycle();
            }
        }
        // Order matters. The recycler must be found before indicator setup, which hands it to the
        // indicator and the container. configTheme needs the recycler, the indicator and both
        // buttons to exist.
        initHorizontalEmojiView();
        initHorizontalIndicator();
        configTheme();
    }

    public void initHorizontalEmojiView() {
        mHorizontalEmojiRecyclerView = (HorizontalEmojiRecyclerView) findViewById(R.id.horizontal_emoji_view);
        // These attribute values seed the recycler; later setters update it directly.
        mHorizontalEmojiRecyclerView.setItemSpanSpace(mItemSpanSpace);
        mHorizontalEmojiRecyclerView.setPagerSpanSpace(mPagerSpanSpace);
        mHorizontalEmojiRecyclerView.setIndicatorHeight(mIndicatorHeight);
        mHorizontalEmojiRecyclerView.setHorizonLineCount(mHorizonLineCount);
        mHorizontalEmojiRecyclerView.setTitleHeight(mTitleHeight);
        mHorizontalEmojiRecyclerView.setRecentRankCount(mRecentRankCount);

    }

    public void initHorizontalIndicator() {
        mHorizontalIndicator = (HorizontalIndicator) findViewById(R.id.horizontal_indicator);
        mIndicatorContainer = (CustomSizeLinearLayout) findViewById(R.id.hev_indicator_bar);

        // The recycler itself listens to the indicator, so indicator events reach it with no code
        // in this class.
        mHorizontalIndicator.setHorizontalIndicatorListener(mHorizontalEmojiRecyclerView);
        mHorizontalEmojiRecyclerView.setIndicatorContainerView(mIndicatorContainer);
        mIndicatorContainer.setHeight(mIndicatorHeight);
        mLeftView = (ImageView) findViewById(R.id.hev_left_img);
        mRightView = (RepeatButton) findViewById(R.id.hev_right_img);
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        // These flags also decide whether applyWhiteTheme and applyBlackTheme give a button its
        // theme icon.
        mLeftView.setVisibility(mLeftVisible ? VISIBLE : GONE);
        mRightView.setVisibility(mRightVisible ? View.VISIBLE : GONE);
        adjustLeftAndRightViewSize();
    }

    /**
     * 设置emoji数据
     *
     * @param emojiViewData
     */
    public void setEmojiViewData(ArrayList<EmojiPagerData> emojiViewData) {
        mHorizontalEmojiRecyclerView.setHorizontalEmojiViewData(emojiViewData);
        // The indicator is built from the same list as the recycler. It receives
        // mIndicatorBackground, which is null unless setIndicatorItemBackground was called first.
        mHorizontalIndicator.setIndicator(emojiViewData, mIndicatorBackground, null);

    }

    /**
     * 设置emoji的资源包名
     * @param pkgName
     */
    public void setEmojiThemePkgName(String pkgName) {
        mHorizontalEmojiRecyclerView.setEmojiThemePkgName(pkgName);
    }

    /**
     * 设置indicator高度
     *
     * @param height
     */
    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        // The indicator container and the button sizes follow the new value, but the recycler
        // keeps the indicator height it was given at construction.
        mIndicatorContainer.setHeight(height);
        adjustLeftAndRightViewSize();
    }

    private void adjustLeftAndRightViewSize() {
        // Both buttons become squares whose side equals the indicator height, for example 150 by
        // 150 px with the default. The two buttons share one LayoutParams instance.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIndicatorHeight, mIndicatorHeight);
        mLeftView.setLayoutParams(layoutParams);
        mRightView.setLayoutParams(layoutParams);
    }

    /**
     * 设置title高度
     *
     * @param height
     */
    public void setTitleHeight(int height) {
        mHorizontalEmojiRecyclerView.setTitleHeight(height);
    }


    /**
     * 设置indicator每个item的背景
     *
     * @param background
     */
    public void setIndicatorItemBackground(Drawable background) {
        mIndicatorBackground = background;
        mHorizontalIndicator.setItemBackground(background);
    }

    /**
     * 设置title文字颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        mHorizontalEmojiRecyclerView.setTitleTextColor(color);
    }


    /**
     * 设置emoji每个项目的背景
     *
     * @param background
     */
    public void setEmojiItemBackground(Drawable background) {
        mHorizontalEmojiRecyclerView.setEmojiItemBackground(background);
    }

    /**
     * 设置emoji RecyclerView的宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        mHorizontalEmojiRecyclerView.setWidth(width);
    }

    /**
     * 设置整个视图的高度
     *
     * @param height
     */
    public void setHeight(int height) {
        // Takes effect at the next measure pass, since nothing here requests a layout. It
        // overrides a height read from XML or cached by onMeasure.
        mHeight = height;
    }

    /**
     * 设置横向行数
     *
     * @param count
     */
    public void setHorizonLineCount(int count) {
        // Only the recycler is updated; mHorizonLineCount here keeps its earlier value.
        mHorizontalEmojiRecyclerView.setHorizonLineCount(count);
    }

    /**
     * 设置页面间距，左右间距
     *
     * @param spanSpace
     */
    public void setPagerSpanSpace(int spanSpace) {
        mHorizontalEmojiRecyclerView.setPagerSpanSpace(spanSpace);
    }

    /**
     * 设置项目间距
     *
     * @param spanSpace
     */
    public void setItemSpanSpace(int spanSpace) {
        // Unlike the line-count and pager-spacing setters, this one also keeps the value here.
        mItemSpanSpace = spanSpace;
        mHorizontalEmojiRecyclerView.setItemSpanSpace(spanSpace);
    }

    public void setSuggestEmoji(Drawable suggestDrawable) {
        mHorizontalEmojiRecyclerView.setSuggestEmoji(suggestDrawable);
    }

    public void setEnableSuggestEmoji(boolean enable) {
        mHorizontalEmojiRecyclerView.setEnableSuggestEmoji(enable);
    }

    public void setEnableSuggestTitle(boolean enable) {
        mHorizontalEmojiRecyclerView.setEnableSuggestTitle(enable);
    }

    private void configTheme() {
        // Cases 0, 2 and default all select the white theme, so only a theme code of 1 gives the
        // black one.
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
     * A theme is applied only once, from init, so backgrounds and colours passed to the public
     * setters afterwards replace what this sets.
     */
    private void applyWhiteTheme() {
        mHorizontalEmojiRecyclerView.setBackgroundColor(mRes.getColor(R.color.hev_white_theme_bg));
        if (mLeftVisible) {
            mLeftView.setImageDrawable(mRes.getDrawable(R.drawable.hev_white_keyboard_click));
        }
        if (mRightVisible) {
            mRightView.setImageDrawable(mRes.getDrawable(R.drawable.hev_white_delete_click));
        }
        // The theme background goes to the indicator only. mIndicatorBackground is left unchanged,
        // so later setEmojiViewData calls still pass that field.
        mHorizontalIndicator.setItemBackground(mRes.getDrawable(R.drawable.hev_white_icon_bg_pressed));
        mHorizontalEmojiRecyclerView.setEmojiItemBackground(mRes.getDrawable(R.drawable.hev_white_item_click));
        mHorizontalEmojiRecyclerView.setTitleTextColor(mRes.getColor(R.color.hev_white_title_color));
        mHorizontalEmojiRecyclerView.setSuggestTitleViewBackgroundColor(mRes.getColor(R.color.hev_white_theme_bg));
    }

    private void applyBlackTheme() {

        // Mirrors applyWhiteTheme step for step, using the black resources.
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
        mHorizontalEmojiRecyclerView.setSuggestTitleViewBackgroundColor(mRes.getColor(R.color.hev_black_theme_bg));

    }

    /**
     * 设置删除按钮可见性
     *
     * @param visible
     */
    public void setRightVisible(boolean visible) {
        // Keeps the flag in step with the view. The theme icon is not applied again when a button
        // that started hidden is shown.
        mRightVisible = visible;
        mRightView.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * 设置切换按钮可见性
     *
     * @param visible
     */
    public void setLeftVisible(boolean visible) {
        mLeftVisible = visible;
        mLeftView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftImgDrawable(Drawable scr) {
        mLeftView.setImageDrawable(scr);
    }

    public void setRightImgDrawable(Drawable scr) {
        mRightView.setImageDrawable(scr);
    }

    /**
     * Unlike setLeftVisible, this changes only the view and leaves mLeftVisible as it was. It also
     * accepts INVISIBLE, which keeps the button's space in the strip.
     */
    public void setLeftImgVisibility(int visibility) {
        mLeftView.setVisibility(visibility);
    }

    public void setRightImgVisibility(int visibility) {
        mRightView.setVisibility(visibility);
    }

    public void setSuggestTitleViewText(String text, ColorStateList color) {
        mHorizontalEmojiRecyclerView.setSuggestTitleViewText(text, color);
    }

    public void setSuggestTitleViewVisibility() {
        mHorizontalEmojiRecyclerView.setSuggestTitleViewVisibility();
    }

    public void setEmojiSkinEnable(boolean enable) {
        mHorizontalEmojiRecyclerView.setEmojiSkinEnable(enable);
    }

    public void saveRecentlyPager() {
        mHorizontalEmojiRecyclerView.saveRecentlyPager();
    }

    /**
     * The RepeatButton is returned as an ImageView, which it must extend for this return to
     * compile.
     */
    public ImageView getIndicatorRightView() {
        return mRightView;
    }

    public ImageView getIndicatorLeftView() {
        return mLeftView;
    }

    public void skinPopupWindowDismiss(){
        mHorizontalEmojiRecyclerView.skinPopupWindowDismiss();
    }
    /**
     * 重置emoji数据
     *
     * @param emojiPagerDatas
     */
    public void resetEmojiViewData(ArrayList<EmojiPagerData> emojiPagerDatas) {
        mHorizontalEmojiRecyclerView.resetHorizontalEmojiViewData(emojiPagerDatas);
        // The indicator is rebuilt from the new list with the same stored background as in
        // setEmojiViewData.
        mHorizontalIndicator.setIndicator(emojiPagerDatas, mIndicatorBackground, null);

    }

    public void release() {
        mHorizontalEmojiRecyclerView.release();
    }

    public void clearRecentJsonFile() {
        EmojiDataFactory.clearRecentJsonFile(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with mHeight 0 and a parent offering AT_MOST 800, mHeight becomes 800 and the
        // spec passes through unchanged. Every later pass then forces EXACTLY 800, even if the
        // parent offers a different size.
        if (mHeight <= 0) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHorizontalEmojiViewListener(HorizontalEmojiRecyclerView.HorizontalEmojiViewListener listener) {
        // The listener is kept here for button clicks and also handed to the recycler, so both
        // report to the same object. Passing null makes later button taps fail in onClick.
        mListener = listener;
        mHorizontalEmojiRecyclerView.setEmojiViewListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the two inflated buttons reach the listener; any other
        // view registered with this click listener is ignored.
        if (v.getId() == R.id.hev_left_img) {
            mListener.onLeftButtonClick(v);
        } else if (v.getId() == R.id.hev_right_img) {
            mListener.onRightButtonClick(v);
        }
    }
}
