/*
 * Lays out a paged sticker view together with a scroll indicator and a simple page-dot indicator
 * with a title, all inflated from one layout. Pages passed to setEmojiDatas are copied into the
 * container's own list, and indicator items are built from that copy before the sticker view and
 * both indicators are filled. onMeasure splits the height: the indicator and the simple-indicator
 * container take fixed heights when visible, and the sticker view gets the rest. Sticker taps and
 * page changes from StickerView are relayed to the outer StickerListener and kept in step with the
 * indicators, and indicator taps move the sticker view to that page.
 */
package com.landeza.sticker.view;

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

import java.util.ArrayList;

import unnamed.EmojiPagerData;
import unnamed.StickerItem;
import unnamed.StickerR;

public class StickerContainer extends FrameLayout implements View.OnClickListener, StickerView.StickerListener, ScrollIndicator.RichListener {
    public interface StickerListener {
        public void onStickerClick(View view, StickerItem sticker);

        public void onStickerLongClick(View view, StickerItem sticker);
    }

    private ScrollIndicator scrollIndicator;
    private StickerView stickerView;
    private CustomSizePageIndicator pageIndicator;
    private CustomSizeFrameLayout simpleIndicatorContainer;
    private TextView simpleIndicatorTitle;
    /**
     * Used in onMeasure and taken from the measure spec, unless set through setWidth or setHeight,
     * which also set the matching fixed flag.
     */
    private int width;
    private int height;
    private boolean widthFixed;
    private boolean heightFixed;
    private StickerListener stickerListener;
    private ArrayList<EmojiPagerData> emojiPages;
    private ArrayList<ScrollIndicator.IndicatorItem> indicatorItems;

    /**
     * Indicator dimensions in pixels from XML attributes; like numColumns and itemSpanSpace, they
     * stay 0 when the view is built without an AttributeSet.
     */
    private int indicatorHeight;
    private int indicatorPaddingTop;
    private int indicatorPaddingBottom;
    private int numColumns;
    private float itemSpanSpace;


    public StickerContainer(Context context) {
        super(context);
        initAttributes((AttributeSet) null);
    }

    public StickerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public StickerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * With an AttributeSet, each missing attribute falls back to its dimension resource, 6 columns
     * or a 10 px span space; without one, nothing is read. The layout is inflated into this view
     * as root and the children are looked up before listeners are wired, and every later method
     * relies on these references.
     */
    private void initAttributes(AttributeSet attrs) {
        Resources resources = getContext().getResources();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    StickerR.styleable.Sticker);
            indicatorHeight = (int) (a.getDimension(
                    StickerR.styleable.Sticker_sticker_indicator_height, resources.getDimension(
                            StickerR.dimen.sticker_emoji_indicator_height)));
            indicatorPaddingTop = (int) (a.getDimension(
                    StickerR.styleable.Sticker_sticker_indicator_padding_top, resources.getDimension(
                            StickerR.dimen.sticker_emoji_indicator_padding_top)));
            indicatorPaddingBottom = (int) (a.getDimension(
                    StickerR.styleable.Sticker_sticker_indicator_padding_bottom, resources.getDimension(
                            StickerR.dimen.sticker_emoji_indicator_padding_bottom)));
            numColumns = a.getInteger(StickerR.styleable.Sticker_sticker_num_columns,
                    6);
            itemSpanSpace = a.getDimension(
                    StickerR.styleable.Sticker_sticker_item_span_space, 10.0F);
        }
        LayoutInflater.from(getContext()).inflate(StickerR.layout.sticker_layout, this);
        emojiPages = new ArrayList<EmojiPagerData>();
        indicatorItems = new ArrayList<ScrollIndicator.IndicatorItem>();
        simpleIndicatorContainer = (CustomSizeFrameLayout) findViewById(StickerR.id.hev_simple_indicator_container);
        scrollIndicator = (ScrollIndicator) findViewById(StickerR.id.hev_sticker_indicator);
        stickerView = (StickerView) findViewById(StickerR.id.hev_sticker_view);
        pageIndicator = (CustomSizePageIndicator) findViewById(StickerR.id.hev_simple_indicator);
        simpleIndicatorTitle = (TextView) findViewById(StickerR.id.hev_simple_indicator_title);
        stickerView.setStickerListener(this);
        scrollIndicator.setRichListener(this);
        scrollIndicator.setPadding(0, indicatorPaddingTop, 0, indicatorPaddingBottom);

        pageIndicator.setIndicatorDrawables(
                resources.getDrawable(StickerR.drawable.rich_simple_indicator_normal),
                resources.getDrawable(StickerR.drawable.rich_simple_indicator_selected));
    }


    /**
     * Releases the sticker view, removes its children and then empties the copied pages and
     * indicator items.
     */
    public void clearStickers() {
        stickerView.release();
        if (stickerView != null) {
            stickerView.removeAllViews();
        }
        clearPages();
    }

    public void pauseStickers() {
        stickerView.pause();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A size set through setWidth or setHeight overrides the spec size. Example for the
        // sticker height: 800 with a visible indicator of 100 and a visible simple-indicator
        // container of 60 gives setSize(width, 640); hiding both gives 800.
        if (!widthFixed) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (!heightFixed) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        int simpleIndicatorHeight = 0;
        int simpleIndicatorContainerHeight = 0;
        int simpleIndicatorTitleHeight = 0;
        if (simpleIndicatorContainer.getVisibility() == View.VISIBLE) {
            simpleIndicatorHeight = (int) getContext().getResources().getDimension(
                    StickerR.dimen.sticker_simple_indicator_height);
            simpleIndicatorContainerHeight = (int) getContext().getResources().getDimension(
                    StickerR.dimen.sticker_simple_indicator_container_height);
            // A dimension resource is used as the title text size. setTextSize is given that value
            // in pixels.
            simpleIndicatorTitleHeight = (int) getContext().getResources().getDimension(
                    StickerR.dimen.sticker_simple_indicator_title_text_size);
        }
        // This local shadows the field, so a hidden scroll indicator counts as 0 while the
        // configured height is kept.
        int indicatorHeight = 0;
        if (scrollIndicator.getVisibility() == View.VISIBLE) {
            indicatorHeight = this.indicatorHeight;
        }
        pageIndicator.setSize(width, simpleIndicatorHeight);
        simpleIndicatorContainer.setSize(width, simpleIndicatorContainerHeight);
        simpleIndicatorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, simpleIndicatorTitleHeight);
        scrollIndicator.setWidth(width);
        scrollIndicator.setHeight(indicatorHeight);
        // Child sizes are pushed before super.onMeasure measures the children.
        stickerView.setSize(width, height - indicatorHeight - simpleIndicatorContainerHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {


        super.onLayout(changed, l, t, r, b);

    }


    /**
     * Fixes the width for all later measure passes; nothing here clears the fixed flag.
     */
    public void setWidth(int width) {
        this.width = width;
        widthFixed = true;
    }

    public void setHeight(int height) {
        this.height = height;
        heightFixed = true;
    }


    /**
     * The order matters. clearPages drops the previous pages and indicator items, copyPages
     * refills both, and only then are the indicators and sticker view given the new lists. The
     * page dots count every copied page, and the grid settings are reapplied last.
     */
    public void setEmojiDatas(ArrayList<EmojiPagerData> pagers) {
        clearPages();
        copyPages(pagers);
        scrollIndicator.setIndicator(indicatorItems);
        pageIndicator.setTotalPage(emojiPages.size());
        stickerView.setEmojiPagerDataList(emojiPages);
        applyGridSettings();
    }

    /**
     * Builds a fresh EmojiPagerData per source page with a new sticker list; the StickerItem
     * objects, icons array and extra are shared with the caller's pages. A null list adds nothing
     * and builds no indicator items.
     */
    private void copyPages(ArrayList<EmojiPagerData> list) {
        if (this.emojiPages == null || list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();
            if (null != list.get(i).stickers) {
                stickers.addAll(list.get(i).stickers);
            }
            EmojiPagerData data = new EmojiPagerData(list
                    .get(i).key, list.get(i).type);
            data.setPageData(stickers,
                    list.get(i).title, list.get(i).icons);
            data.setExtra(list.get(i).extra);
            data.setState(list.get(i).getState());
            this.emojiPages.add(data);
        }
        buildIndicatorItems();
    }

    /**
     * Clears only the container's copies: each copied sticker list is emptied and its icons
     * reference dropped, then the page list and indicator items are cleared.
     */
    private void clearPages() {
        if (emojiPages != null) {
            for (int i = 0; i < emojiPages.size(); i++) {
                if (emojiPages.get(i).stickers == null) {
                    continue;
                }
                emojiPages.get(i).stickers.clear();
                emojiPages.get(i).icons = null;
            }
            emojiPages.clear();
        }
        if (indicatorItems != null) {
            indicatorItems.clear();
        }

    }


    private void applyGridSettings() {
        stickerView.setNumColumns(numColumns);
        stickerView.setItemSpanSpace(itemSpanSpace);
    }

    /**
     * Only stored; it affects the indicator height from the next measure pass.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    /**
     * Stored and pushed to the sticker view at once, and reapplied on each setEmojiDatas call.
     */
    public void setStickerNumColumns(int numColumns) {
        this.numColumns = numColumns;
        stickerView.setNumColumns(this.numColumns);
    }

    public void setStickerItemSpanSpace(float itemSpanSpace) {
        this.itemSpanSpace = itemSpanSpace;
        stickerView.setItemSpanSpace(this.itemSpanSpace);
    }

    public void setStickerListener(StickerListener listener) {
        this.stickerListener = listener;
    }

    public void setIndicatorIcons(Drawable normalIcon,
                                  Drawable highLightIcon) {
        this.scrollIndicator.setIcons(normalIcon, highLightIcon);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes the indicator index straight to the sticker view as its page index.
     */
    @Override
    public void onIndicatorSelected(int page) {
        stickerView.setCurrentPage(page, false);
    }

    @Override
    public void onStickerClick(View view, StickerItem sticker) {
        if (stickerListener != null) {
            stickerListener.onStickerClick(view, sticker);
        }
    }

    /**
     * Page 0 sets a total of 0 pages and shows page 0's title, so emojiPages must not be empty
     * then. Any other page sets the total and the current page with an empty title: with 5 pages
     * at position 3, the total is 5 and the current page 3.
     */
    @Override
    public void onPageSelected(int position) {
        scrollIndicator.setCurrentPager(position);
        if (position == 0) {
            pageIndicator.setTotalPage(0);
            simpleIndicatorTitle.setText(emojiPages
                    .get(position).title);
        } else {
            pageIndicator.setTotalPage(emojiPages.size());
            pageIndicator.setCurrentPage(position);
            simpleIndicatorTitle.setText("");
        }
    }

    @Override
    public void onStickerLongClick(View view, StickerItem sticker) {
        if (stickerListener != null) {
            stickerListener.onStickerLongClick(view, sticker);
        }
    }

    /**
     * Appends to indicatorItems, so callers clear the list first, as setEmojiDatas does through
     * clearPages.
     */
    private void buildIndicatorItems() {
        for (int i = 0; i < emojiPages.size(); i++) {
            if (emojiPages.get(i).icons != null
                    && emojiPages.get(i).icons.length > 0) {
                Drawable normalIcon = emojiPages.get(i).icons[0];
                // Index 0 is normal and index 1 is highlighted; a single icon serves as both.
                // Pages without icons get no indicator item, so item indexes can drift from page
                // indexes.
                Drawable highLightIcon = emojiPages.get(i).icons.length > 1
                        ? emojiPages.get(i).icons[1] : normalIcon;
                ScrollIndicator.IndicatorItem item = new ScrollIndicator.IndicatorItem(
                        highLightIcon, normalIcon);
                indicatorItems.add(item);
            }
        }
    }

    /**
     * Visibility of either indicator changes the heights that onMeasure subtracts from the sticker
     * view.
     */
    public void setIndicatorVisibility(int visibility) {
        scrollIndicator.setVisibility(visibility);
    }

    public void setSimpleIndicatorVisibility(int visibility) {
        simpleIndicatorContainer.setVisibility(visibility);
    }
}
