/*
 * A ListView that shows one row per sticker in an EmojiPagerData, through an inner adapter created
 * once in init. Each row is inflated from a layout holding a StickerPosterItemView, and that view
 * loads its own image. The adapter registers itself as the click handler on that view and forwards
 * each click, with the view's sticker, to the ItemClickListener. setPosterPagerData only stores
 * the data and does not notify the adapter; clearData does notify it.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import unnamed.EmojiPagerData;
import unnamed.R;
import unnamed.StickerData;

public class StickerPosterListView extends ListView {

    private EmojiPagerData pagerData;
    private LayoutInflater inflater;
    private PosterAdapter adapter;
    /**
     * May be null; clicks are then dropped.
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public StickerPosterListView(Context context) {
        super(context);
        init();
    }

    public StickerPosterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerPosterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        adapter = new PosterAdapter();
        setAdapter(adapter);
        // Zero divider height lets the poster rows sit directly against each other.
        setDividerHeight(0);
    }

    /**
     * Rows change only once the adapter is next notified or the list queries it again.
     */
    public void setPosterPagerData(EmojiPagerData pagerData) {
        this.pagerData = pagerData;

    }

    /**
     * The sticker list and extraData are cleared on the passed-in object itself, so anything else
     * holding the same EmojiPagerData sees the change. The reference is then dropped and the
     * adapter is notified, so the list shows zero rows.
     */
    public void clearData() {
        if (pagerData != null) {
            pagerData.stickers.clear();
            pagerData.extraData = null;
            setPosterPagerData(null);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    public class PosterAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            // No data or a null sticker list counts as an empty list.
            if ((pagerData == null) || (pagerData.stickers == null)) {
                return 0;
            }
            return pagerData.stickers.size();
        }

        @Override
        public Object getItem(int position) {
            if ((pagerData != null) &&
                    (pagerData.stickers != null) &&
                    (position < pagerData.stickers.size())) {
                return pagerData.stickers.get(position);
            } else {
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (pagerData == null) {
                convertView = null;
            }
            else {
                // Recycled rows are reused; only a missing row is inflated, and it is inflated
                // without a parent.
                if (convertView == null)
                {
                    convertView = inflater.inflate(R.layout.sticker_poster_item,null);
                }

                // The row layout must contain a StickerPosterItemView with this id, or the cast or
                // the call below fails.
                StickerPosterItemView localStickerPosterItemView = (StickerPosterItemView)convertView.findViewById(R.id.sticker_poster_img_item);
                // Rebinding a recycled row starts a new image load for this position's sticker.
                localStickerPosterItemView.setPosterPagerData(pagerData.stickers.get(position));
                localStickerPosterItemView.setOnClickListener(this);

            }

            return convertView;

        }

        @Override
        public void onClick(View v) {
            // Only poster item views carry a sticker, so clicks from any other view are ignored.
            if (v instanceof StickerPosterItemView){
                if (listener != null){
                    listener.onItemClicked(v,((StickerPosterItemView) v).getPosterViewData());
                }
                return;
            }
        }
    }

    public interface ItemClickListener{
        void onItemClicked(View v,StickerData posterData);
    }
}
