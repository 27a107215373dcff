/*
 * Shows one page of stickers from an EmojiPagerData in a grid, with a StickerItemView inflated
 * from a layout for each cell. The inner adapter reads the current pagerData on every call, so
 * replacing or clearing it changes what the grid shows once the adapter is notified. For each cell
 * it resolves an image Uri. It first asks the listener's URI cache under the key packageName + "_"
 * + name, and stores any freshly built Uri back through the listener. Item taps reach the listener
 * through onItemClick2 with the cell's StickerData.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import unnamed.EmojiPagerData;
import unnamed.R;
import unnamed.StickerData;
import unnamed.StickerUtils;

public class StickerGridView extends GridView {
    /**
     * Shared with whoever supplied it. clear() empties its sticker list in place, so other holders
     * of the same object see the change.
     */
    private EmojiPagerData pagerData;
    private StickerGridAdapter adapter;
    private float spanSpace;
    private Drawable emojiItemBackground;
    private LayoutInflater inflater;
    private StickerGridListener listener;

    public StickerGridView(Context context) {
        super(context);
        init();
    }

    public StickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here, so the inflater and the adapter exist before any setter runs.
     * setItemSpanSpace relies on the adapter being non-null.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        adapter = new StickerGridAdapter();
        setAdapter(adapter);
    }

    /**
     * Empties the sticker list and drops cachedItems on the current data, then detaches it so
     * getCount returns 0, and refreshes the grid. The background is dropped too, so cells built
     * afterwards get no replacement background.
     */
    public void clear() {
        if (pagerData != null) {
            pagerData.stickers.clear();
            pagerData.cachedItems = null;
            setEmojiPagerData(null);
        }
        emojiItemBackground = null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(StickerGridListener listener) {
        this.listener = listener;
    }

    public void setEmojiPagerData(EmojiPagerData pages) {
        this.pagerData = pages;
    }

    public EmojiPagerData getPagerData() {
        return pagerData;
    }

    public void setEmojiItemBackground(Drawable emojiItemBackground) {
        this.emojiItemBackground = emojiItemBackground;
    }

    /**
     * Cells read spanSpace only when they are built, so the adapter is notified to rebuild the
     * visible cells with the new spacing.
     */
    public void setItemSpanSpace(float spanSpace) {
        this.spanSpace = spanSpace;
        adapter.notifyDataSetChanged();
    }

    public interface StickerGridListener {
        public Uri fetchUri2(String key);
        public void cacheUri2(String key, Uri uri);
        public void onItemClick2(View view, StickerData stickerViewData);
    }

    public class StickerGridAdapter extends BaseAdapter implements OnClickListener {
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
            // With no data there is no cell to build. Below, stickers.get(position) is read
            // directly, relying on getCount to bound the position.
            if (pagerData == null)
                return null;
            // Recycled cells are reused, so every property below is set again for the new
            // position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sticker_item, null);
            }
            StickerItemView imageView = (StickerItemView) convertView.findViewById(R.id.sticker_element_stickerItem);
            String resName = pagerData.stickers.get(position).name;
            Uri uri = null;
            // Types 2 and 5 take the Uri from StickerUtils and cache it under packageName_name;
            // for example, package "pack" with name "smile" gives the key "pack_smile".
            if (pagerData.type == 2 ||
                    pagerData.type == 5) {
                if (listener != null) {
                    uri = listener.fetchUri2(pagerData.stickers.get(position).packageName+"_"+pagerData.stickers.get(position).name);
                }
                if (uri == null) {
                    uri = StickerUtils.getStickerUri(getContext(), pagerData.stickers.get(position).packageName, pagerData.stickers.get(position).name);
                    if (listener != null) {
                        listener.cacheUri2(pagerData.stickers.get(position).packageName+"_"+pagerData.stickers.get(position).name, uri);
                    }
                }
            } else if (pagerData.type != 4) {
                // Any type other than 2, 4 and 5 looks the name up as a drawable in the app
                // package and builds a res Uri whose path is the id. getIdentifier returns 0 when
                // nothing matches, giving path 0.
                int res_source = getContext().getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
                uri = new Uri.Builder().scheme("res").path(String.valueOf(res_source)).build();
            } else {
                // Type 4 prefers the sticker's preview URL when it is non-empty; otherwise it
                // falls back to StickerUtils exactly as types 2 and 5 do, with the same cache key.
                if (!pagerData.stickers.get(position).getPreviewUrl().isEmpty()) {
                    if (listener != null) {
                        uri = listener.fetchUri2(pagerData.stickers.get(position).packageName+"_"+pagerData.stickers.get(position).name);
                    }
                    if (uri == null) {
                        uri = Uri.parse(pagerData.stickers.get(position).getPreviewUrl());
                        if (listener != null) {
                            listener.cacheUri2(pagerData.stickers.get(position).packageName+"_"+pagerData.stickers.get(position).name, uri);
                        }
                    }
                } else {
                    if (listener != null) {
                        uri = listener.fetchUri2(pagerData.stickers.get(position).packageName+"_"+pagerData.stickers.get(position).name);
                    }
                    if (uri == null) {
                        uri = StickerUtils.getStickerUri(getContext(), pagerData.stickers.get(position).packageName, pagerData.stickers.get(position).name);
                        if (listener != null) {
                            listener.cacheUri2(pagerData.stickers.get(position).packageName+"_"+pagerData.stickers.get(position).name, uri);
                        }
                    }
                }
            }
            imageView.setDraweeViewUri(uri);
            // The cast binds before the division: spanSpace 10.7 becomes 10 and then 5, and
            // StickerItemView halves that again into 2 of padding on each side.
            imageView.setSpanSpace((int) spanSpace / 2);
            imageView.setItemRatio(1f);
            imageView.setStickerViewData(pagerData.stickers.get(position));
            imageView.setOnClickListener(this);
            if (emojiItemBackground != null) {
                // A new Drawable from the constant state gives each cell its own instance, since
                // one Drawable object cannot keep separate bounds and state for several views.
                convertView.setBackgroundDrawable(emojiItemBackground.getConstantState().newDrawable());
            }
            return convertView;
        }

        @Override
        public void onClick(View view) {
            // Only StickerItemView taps carry sticker data. Without a listener, taps are dropped.
            if (view instanceof StickerItemView) {
                if (listener != null) {
                    listener.onItemClick2(view, ((StickerItemView) view).getStickerViewData());
                }
            }
        }
    }
}
