/*
 * A pager of sticker pages, one per EmojiPagerData, where each page is a StickerPagerView bound by
 * the inner adapter with shared column count, spacing and item background. Page 0 counts as the
 * recent page when its title equals "Recent". A local recentStickers list mirrors that page: it is
 * updated when a sticker is used, and it is copied back into page 0's data only when page 0
 * becomes selected. refreshPending tells the adapter to clear page caches on the next refresh. The
 * view's size comes only from setSize, because onMeasure forces those exact values.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.EmojiPagerData;
import unnamed.R;
import unnamed.StickerData;
import unnamed.StickerUtils;

public class StickerView extends CoolViewPager implements StickerPagerView.StickerPagerListener
{
    /**
     * Set by invalidatePages; reset by setEmojiPagerDataList, setNumColumns and syncRecent so that
     * a plain data refresh does not clear caches.
     */
    private boolean refreshPending;
    private int numColumns;
    private float itemSpanSpace;
    private int width;
    private int height;
    private boolean recentLoaded;
    /**
     * True when recentStickers has changed since it was last copied into page 0; cleared by
     * syncRecent.
     */
    private boolean recentDirty;
    private String recentTitle;
    private ArrayList<StickerData> recentStickers;
    /**
     * One cache shared by every page through fetchUri and cacheUri, emptied by clear.
     */
    private HashMap<String, Uri> uriCache;
    private ArrayList<EmojiPagerData> pagerDataList;
    private PagerAdapter pagerAdapter;
    private Drawable itemBackground;
    private StickerListener stickerListener;
    private
    CoolViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage;


    public StickerView(Context paramContext)
    {
        super(paramContext);
        init();
    }

    public StickerView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        init();
    }

    private void init()
    {
        this.refreshPending = false;
        this.recentLoaded = false;
        this.recentDirty = false;
        this.currentPage = 0;
        // The title page 0 must carry to be treated as the recent page.
        this.recentTitle = "Recent";
        this.recentStickers = new ArrayList<>();
        this.uriCache = new HashMap<>();

        this.pagerAdapter = new PagerAdapter();
        setAdapter(this.pagerAdapter);
        this.pageChangeListener = new CoolViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int arg1, float arg2, int arg3)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                currentPage = position;
                if (stickerListener != null)
                    stickerListener.onPageSelected(currentPage);
                // Reaching page 0 copies any pending recent changes into its data.
                if (currentPage == 0)
                    syncRecent();
            }

            @Override
            public void onPageScrollStateChanged(int position)
            {
            }
        };
        setOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * pagerDataList is the caller's list object, so clearing it here also empties the caller's
     * list; the pages are then invalidated so cached views are cleared.
     */
    public void clear()
    {
        if (this.recentStickers != null)
            this.recentStickers.clear();
        if (this.uriCache != null)
            this.uriCache.clear();
        if (this.pagerDataList != null)
        {
            this.pagerDataList.clear();
            invalidatePages();
        }
        if (this.pagerAdapter != null)
            this.pagerAdapter.clearViews();
    }

    /**
     * Until this is called both values are 0 and the pager measures 0×0.
     */
    public void setSize(int width,int height){
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        // The parent's specs are ignored; the size is always exactly width × height from setSize.
        super.onMeasure(MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    }

    /**
     * Null or empty lists are ignored and the current pages stay. The list is kept by reference.
     */
    public void setEmojiPagerDataList(ArrayList<EmojiPagerData> paramArrayList)
    {
        if ((paramArrayList == null) || (paramArrayList.size() <= 0))
            return;
        this.refreshPending = false;
        this.pagerDataList = paramArrayList;
        this.pagerAdapter.notifyDataSetChanged();
        // If the first page is the recent page, its stickers seed recentStickers; recentLoaded is
        // set only when that yields at least one sticker.
        if ((this.recentTitle.equals(this.pagerDataList.get(0).title)) && (this.pagerDataList.get(0).stickers != null))
        {
            this.recentStickers.clear();
            this.recentStickers.addAll(this.pagerDataList.get(0).stickers);
            if (this.recentStickers.size() > 0)
                this.recentLoaded = true;
        }
        selectDefaultPage();
    }

    // Moves to the second page when there is one; otherwise re-reports the current page.
    private void selectDefaultPage()
    {
        int i = this.currentPage;
        if (1 < getAdapter().getCount())
        {
            this.currentPage = 1;
            setCurrentItem(this.currentPage, false);
        }
        // When the index did not change, the listener is told directly here. For example, with a
        // single page and currentPage 0, index 0 is reported and the recent list is synced.
        if ((i == this.currentPage) && (this.stickerListener != null))
        {
            this.stickerListener.onPageSelected(this.currentPage);
            if (this.currentPage == 0)
                syncRecent();
        }
    }

    public void setNumColumns(int paramInt)
    {
        this.refreshPending = false;
        this.numColumns = paramInt;
        // Resets refreshPending so the refresh rebinds pages without clearing their caches.
        this.pagerAdapter.notifyDataSetChanged();
    }

    public void setItemSpanSpace(float paramFloat)
    {
        this.itemSpanSpace = paramFloat;
    }

    public void setEmojiItemBackground(Drawable paramDrawable)
    {
        this.itemBackground = paramDrawable;
    }

    public void invalidatePages()
    {
        this.refreshPending = true;
        this.pagerAdapter.notifyDataSetChanged();
    }

    // Moves the sticker to the front of the recent list, keeping at most 30 entries.
    @Override
    public void onItemLongClick(View v, StickerData localStickerData)
    {
        if (this.stickerListener != null)
            this.stickerListener.onStickerClick(v, localStickerData);
        if ((this.recentStickers != null) && (localStickerData.stickerName != null))
        {
            Iterator<StickerData> localIterator = this.recentStickers.iterator();
            while (localIterator.hasNext())
            {
                StickerData recentData = localIterator.next();
                // Matching on both group and sticker name removes any earlier copy, so the sticker
                // ends up only at the front.
                if ((recentData.groupName.equals(localStickerData.groupName)) && (recentData.stickerName.equals(localStickerData.stickerName)))
                    localIterator.remove();
            }
            // With 30 entries and no duplicate, the 30th is dropped and the new sticker is
            // inserted, leaving 30.
            if (this.recentStickers.size() >= 30)
                this.recentStickers.remove(29);
            this.recentStickers.add(0, localStickerData);
            // Page 0's own data is not touched here; syncRecent copies the list over when page 0
            // is next selected.
            this.recentDirty = true;
        }
    }

    @Override
    public void onItemClick(View v, StickerData positionInPager){
        if (this.stickerListener != null)
            this.stickerListener.onStickerLongClick(v, positionInPager);
    }

    @Override
    public Uri fetchUri(String key)
    {
        // Returns null on a cache miss.
        Uri result = null;
        if (this.uriCache != null)
            result = this.uriCache.get(key);
        return result;
    }

    @Override
    public void cacheUri(String paramString, Uri paramUri)
    {
        if (this.uriCache != null)
            this.uriCache.put(paramString, paramUri);
    }

    public void setStickerListener(StickerListener listener)
    {
        this.stickerListener = listener;
    }

    private void syncRecent()
    {
        if (this.recentDirty)
        {
            // Copies only when page 0 is titled as the recent list; pagerDataList must be non-empty
            // or get(0) throws.
            if ((this.pagerDataList != null) && (this.recentTitle.equals(this.pagerDataList.get(0).title)) && (this.pagerDataList.get(0).stickers != null))
            {
                this.refreshPending = false;
                this.pagerDataList.get(0).stickers.clear();
                this.pagerDataList.get(0).stickers.addAll(this.recentStickers);
                this.pagerAdapter.notifyDataSetChanged();
            }
            // Cleared even when page 0 is not the recent page, so the pending change is dropped in
            // that case.
            this.recentDirty = false;
        }
    }

    /**
     * Not called within this class; the owner must call it to persist the recent list through
     * StickerUtils.
     */
    public void saveRecent()
    {
        StickerUtils.saveRecentStickers(getContext(), this.recentStickers);
    }

    /**
     * Inflates each page from sticker_pager_item_layout. bindPage gives a StickerPagerView its
     * page data, the shared grid settings and this pager as listener, so item clicks and uri
     * caching come back to StickerView.
     */
    private class PagerAdapter extends com.lantavel.common.uimodule.coolviewpager.CoolPagerAdapter
    {
        PagerAdapter()
        {
        }

        @Override
        public int getCount()
        {
            int count = 0;
            if (pagerDataList != null)
                count = pagerDataList.size();
            return count;

        }

        @Override
        protected View createView()
        {
            return LayoutInflater.from(StickerView.this.getContext()).inflate(R.layout.sticker_pager_item_layout, null);
        }

        @Override
        protected void refreshPage(View view, int position)
        {
            // Page caches are cleared only after invalidatePages.
            if ((refreshPending) && ((view instanceof StickerPagerView)))
                ((StickerPagerView)view).clearCaches();
        }

        @Override
        protected void bindPage(View view, int position)
        {
            if (((view instanceof StickerPagerView)) && (pagerDataList != null))
            {
                StickerPagerView localStickerPagerView = (StickerPagerView)view;
                // position must lie within pagerDataList.
                localStickerPagerView.setEmojiPagerData(pagerDataList.get(position));
                localStickerPagerView.setStickerPagerListener(StickerView.this);
                localStickerPagerView.setGridNumColumns(numColumns);
                localStickerPagerView.setItemSpanSpace(itemSpanSpace);
                localStickerPagerView.setGridItemBackground(itemBackground);
            }
        }
    }

    public static abstract interface StickerListener{
        public abstract void onStickerClick(View paramView, StickerData stickerData);
        public abstract void onPageSelected(int index);
        public abstract void onStickerLongClick(View paramView, StickerData stickerData);
    }
}
