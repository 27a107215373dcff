/*
 * Shows an online sticker category as a paged grid fed by the OnlineStickerManager singleton.
 * Loading a page first asks for the cached copy. When that arrives, its items are merged and a
 * network request for the same page key follows, whose result is merged again and written back to
 * the cache. Callbacks are matched against currentKey, so answers for a page no longer wanted are
 * ignored. Progress reaches the listener as onLoading, onLoaded and onEmpty, and getMoreData
 * advances pagerData.page, which is rolled back when a page brings nothing.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EmojiPagerData;
import unnamed.OnlineStickerManager;
import unnamed.PageKeyBuilder;
import unnamed.R;
import unnamed.StickerData;
import unnamed.StickerLoadError;

public class StickerOnlineGridView extends GridView implements OnlineStickerManager.StickerLoadListener {
    private EmojiPagerData pagerData;
    private StickerOnlineGridAdapter adapter;
    private float spanSpace;
    private Drawable background;
    private LayoutInflater inflater;
    private StickerOnlineGridListener listener;
    /**
     * Key of the latest page request. It starts empty, so callbacks arriving before the first
     * request do not match.
     */
    private String currentKey = "";

    public StickerOnlineGridView(Context context) {
        super(context);
        init();
    }

    public StickerOnlineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerOnlineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        adapter = new StickerOnlineGridAdapter();
        setAdapter(adapter);
        // The view registers itself with the shared manager here and is unregistered only in
        // clear().
        OnlineStickerManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onLoadSuccess(String key, Object response) { // on Load Success
        if (currentKey.equals(key)) {
            parsePage(response, false, key);
            notifyLoaded();
            if (pagerData.page > 1 && (response == null || parseCount(response) <= 0)) {
                --pagerData.page;
            }
            Log.e("ONLINE_STICKER", "page:" + pagerData.page);
        }
    }

    private int parseCount(Object response) {
        // A missing or malformed "data" array counts as 0 items, which triggers the page rollback
        // in the callers.
        JSONObject jObj = (JSONObject) response;
        int count = 0;
        try {
            JSONArray dataArr = (JSONArray) jObj.get("data");
            count = dataArr.length();
        } catch (Exception e) {

        }
        return count;
    }

    @Override
    public void onCacheLoadSuccess(String key, Object response) { // on Load Cache Success
        if (currentKey.equals(key)) {
            parsePage(response, true, key);
            notifyLoaded();
            if (pagerData.page > 1 && (response == null || parseCount(response) <= 0)) {
                --pagerData.page;
            }
            Log.e("ONLINE_STICKER", "cache page:" + pagerData.page);
        }
    }

    @Override
    public void onLoadFailed(String key, StickerLoadError error) { // on Load failed
        if (currentKey.equals(key)) {
            notifyLoaded();
            notifyEmpty();
            if (pagerData.page > 1) {
                --pagerData.page;
            }
            Log.e("ONLINE_STICKER", "error page:" + pagerData.page);
        }
    }

    /**
     * Resets paging on the shared data to page 1 with more data expected, then cancels the pending
     * request and unregisters from the manager. init is the only place in this class that
     * registers, so afterwards this view gets no load callbacks.
     */
    public void clear() {
        if (pagerData != null) {
            pagerData.stickers.clear();
            pagerData.page = 1;
            pagerData.noMoreData = false;
        }
        background = null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        OnlineStickerManager.getInstance(getContext()).cancelRequest(currentKey);
        OnlineStickerManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(StickerOnlineGridListener listener) {
        this.listener = listener;
    }

    /**
     * Null is ignored and the previous data stays. A first page is requested only when the list is
     * empty and the page is below 2, so data that already holds stickers or a later page is shown
     * as it is.
     */
    public void setEmojiPagerData(EmojiPagerData pages) {
        if (pages != null) {
            this.pagerData = pages;
            if (pagerData.stickers.size() <= 0 && pagerData.page < 2) {
                getFirstPageData();
            }
        }
    }

    public void setEmojiItemBackground(Drawable emojiItemBackground) {
        this.background = emojiItemBackground;
    }

    public void setItemSpanSpace(float spanSpace) {
        this.spanSpace = spanSpace;
        adapter.notifyDataSetChanged();
    }

    public interface StickerOnlineGridListener {
        public Uri fetchUri(String key);

        public void cacheUri(String key, Uri uri);

        public void onLoaded();

        public void onEmpty();

        public void onLoading();

        public void onItemClick(View view, StickerData sticker);
    }

    private void requestPage(String pageKey) {
        // requestPage goes straight to the network and follows a cached load. reloadPage goes
        // through the cache first and starts every fresh page load.
        OnlineStickerManager.getInstance(getContext()).cancelRequest(pageKey);
        OnlineStickerManager.getInstance(getContext()).loadFromNetwork(pageKey, true, true);
    }

    private void reloadPage(String pageKey) {
        OnlineStickerManager.getInstance(getContext()).cancelRequest(pageKey);
        OnlineStickerManager.getInstance(getContext()).loadWithCache(pageKey);
    }

    private String buildPageKey(String cat, int page) {
        return PageKeyBuilder.build(cat, page, 30);
    }

    /**
     * Requires pagerData to be set. The page is pre-incremented before the key is built, so from
     * page 1 the request is for page 2. Once noMoreData is set, the call only shows a toast and
     * ends the loading state.
     */
    public void getMoreData() {
        notifyLoading();
        if (!pagerData.noMoreData) {
            String nextKey = buildPageKey(pagerData.getCategory(), ++pagerData.page);
            currentKey = nextKey;
            reloadPage(currentKey);
        } else {
            showNoMoreData();
            notifyLoaded();
        }
        Log.e("ONLINE_STICKER", "more page:" + pagerData.page);
    }

    private void getFirstPageData() {
        // Uses the current page number as it is, unlike getMoreData, which advances it first.
        notifyLoading();
        currentKey = buildPageKey(pagerData.getCategory(), pagerData.page);
        reloadPage(currentKey);
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    private void notifyEmpty() {
        if (listener != null) {
            // onEmpty fires only when the list exists and holds no stickers, so a failed later
            // page over a filled grid does not report empty.
            if (pagerData.stickers != null && pagerData.stickers.size() <= 0) {
                listener.onEmpty();
            }
        }
    }

    private void notifyLoading() {
        if (listener != null) {
            listener.onLoading();
        }
    }

    /**
     * Stickers are matched by preview URL, ignoring case. A match is removed and the new entry
     * appended, so it moves to the end: [A, B, C] plus B2 with B's URL gives [A, C, B2].
     */
    private void addSticker(StickerData data) {
        ArrayList<StickerData> array = pagerData.stickers;
        boolean exist = false;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getPreviewUrl().equalsIgnoreCase(data.getPreviewUrl())) {
                array.remove(i);
                array.add(data);
                exist = true;
                break;
            }
        }
        if (!exist) {
            array.add(data);
        }
    }

    /**
     * data_page is the page key, used both for the follow-up network request and for saving to the
     * cache.
     */
    private void parsePage(Object response, boolean fromCache, String data_page) {
        if (fromCache) {
            if (response != null) {
                try {
                    JSONObject jObj = (JSONObject) response;
                    JSONArray dataArr = (JSONArray) jObj.get("data");
                    // Each entry needs "title", "smallpreview" and "package". A missing field
                    // throws and ends this page's parse, while stickers already added stay in the
                    // list.
                    if (dataArr.length() >= 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject sticker_single = (JSONObject) dataArr.get(i);
                            String label = sticker_single.getString("title");
                            String smallPreview = sticker_single.getString("smallpreview");
                            // The media type is the text after the last dot of the preview URL, so
                            // ".../smile.gif" gives "gif" and the cell shows its play checkbox.
                            // With no dot, lastIndexOf gives -1 and the whole URL becomes the
                            // type.
                            String mediaSmallPreview = smallPreview.substring(smallPreview.lastIndexOf(".") + 1);
                            String packageName = sticker_single.getString("package");
                            StickerData data = new StickerData(packageName, label, mediaSmallPreview);
                            data.setPreviewUrl(smallPreview);
                            addSticker(data);
                        }
                        if (dataArr.length() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not the cached copy was present or parsed, so every cached load is
            // followed by a network load of the same page.
            requestPage(data_page);
        } else if (response != null) {
            JSONObject jObj = null;
            try {
                jObj = (JSONObject) response;
                JSONArray dataArr = (JSONArray) jObj.get("data");
                ArrayList<StickerData> array = pagerData.stickers;
                // An empty network page marks the end only when stickers are already shown. An
                // empty first page leaves noMoreData false and shows no toast.
                if (dataArr.length() <= 0) {
                    if (array != null && array.size() > 0) {
                        pagerData.noMoreData = true;
                        showNoMoreData();
                    }
                } else {
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject sticker_single = (JSONObject) dataArr.get(i);
                        String label = sticker_single.getString("title");
                        String smallPreview = sticker_single.getString("smallpreview");
                        String mediaSmallPreview = smallPreview.substring(smallPreview.lastIndexOf(".") + 1);
                        String packageName = sticker_single.getString("package");
                        StickerData data = new StickerData(packageName, label, mediaSmallPreview);
                        data.setPreviewUrl(smallPreview);
                        addSticker(data);
                    }
                    if (dataArr.length() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The response is saved even when its array was empty, so a later cached load sees the
            // same empty page.
            OnlineStickerManager.getInstance(getContext()).saveToCache(data_page, jObj);
        }
    }

    private void showNoMoreData() {
        Toast.makeText(getContext(), R.string.sticker_nomore_data, Toast.LENGTH_SHORT).show();
    }

    public class StickerOnlineGridAdapter extends BaseAdapter implements OnClickListener {
        @Override
        public int getCount() {
            if (pagerData == null) {
                return 0;
            }
            if (pagerData.stickers == null) {
                return 0;
            }
            return pagerData.stickers.size();
        }

        @Override
        public Object getItem(int position) {
            if (pagerData == null) {
                return Integer.valueOf(0);
            }
            if (pagerData.stickers == null) {
                return Integer.valueOf(0);
            }
            if (position < pagerData.stickers.size()) {
                return pagerData.stickers.get(position);
            }
            return Integer.valueOf(0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (pagerData == null)
                return null;
            ArrayList<StickerData> array = pagerData.stickers;
            if (array == null)
                return null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sticker_item, null);
            }
            StickerItemView imageView = (StickerItemView) convertView.findViewById(R.id.sticker_element_stickerItem);
            Uri uri = null;
            // Cells use the same packageName + "_" + name cache key as the local grid, and fall
            // back to parsing the preview URL.
            if (listener != null) {
                uri = listener.fetchUri(array.get(position).packageName + "_" + array.get(position).name);
            }
            if (uri == null) {
                uri = Uri.parse(array.get(position).getPreviewUrl());
                if (listener != null) {
                    listener.cacheUri(array.get(position).packageName + "_" + array.get(position).name, uri);
                }
            }
            imageView.setDraweeViewUri(uri);
            // Same halving as the local grid: spanSpace 10.7 becomes 5 here, then 2 of padding per
            // side inside the cell.
            imageView.setSpanSpace((int) spanSpace / 2);
            imageView.setItemRatio(1f);
            imageView.setStickerViewData(array.get(position));
            imageView.setOnClickListener(this);
            if (background != null) {
                // Each cell gets its own Drawable copied from the constant state, so cells never
                // share one instance.
                convertView.setBackgroundDrawable(background.getConstantState().newDrawable());
            }
            return convertView;
        }

        @Override
        public void onClick(View view) {
            if (view instanceof StickerItemView) {
                if (listener != null) {
                    listener.onItemClick(view, ((StickerItemView) view).getStickerViewData());
                }
            }
        }
    }
}
