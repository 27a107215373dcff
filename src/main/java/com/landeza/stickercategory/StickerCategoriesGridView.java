/*
 * Shows sticker categories as a grid of cells, each with an image, a "#"-prefixed title and a
 * download icon. setPagerDatas swaps in the list that the inner adapter reads, and the adapter
 * binds each recycled or newly inflated cell from the entry at its position. Clicks go through the
 * adapter, which recovers the entry stored on the cell and forwards it to the
 * StickerCategoriesListener, so clicks only reach the listener when the cell layout's root is a
 * StickerCategoryItemView.
 */
package com.landeza.stickercategory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.landeza.data.StickerCategoryData;

import huiteng.gif.R;

import java.util.ArrayList;

public class StickerCategoriesGridView extends GridView {

    /**
     * Receives the clicked cell and the category bound to it; registered with
     * setStickerCategoriesListener.
     */
    public static interface StickerCategoriesListener{
        void onGifCategoryClick(View view, StickerCategoryData stickerCategoryData);
    }
    
    /**
     * Backing list for the adapter; null means an empty grid, and the caller's list object is kept
     * by reference.
     */
    private ArrayList<StickerCategoryData> mPagerDatas;
    /**
     * Width-to-height ratio applied to each cell's image; 1 gives square cells.
     */
    private float mItemRatio = 1f;
    private StickerCategoriesAdapter mAdapter;
    private StickerCategoriesListener mListener;
    
    public StickerCategoriesGridView(Context context) {
        super(context);
        init();
    }

    public StickerCategoriesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerCategoriesGridView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor goes through init, so mAdapter is set before any other method can use
        // it.
        mAdapter = new StickerCategoriesAdapter();
        setAdapter(mAdapter);
    }

    public void release(){
    }

    /**
     * Replaces the list and asks the grid to rebind; calling it again with the same list after
     * changing it in place also refreshes the cells.
     */
    public void setPagerDatas(ArrayList<StickerCategoryData> pagerDatas) {
        mPagerDatas = pagerDatas;
        mAdapter.notifyDataSetChanged();
    }

    public void setStickerCategoriesListener(StickerCategoriesListener listener) {
        mListener = listener;
    }


    /**
     * Acts both as the grid's data source and as the one click handler shared by all cells.
     */
    class StickerCategoriesAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid asks for no cells while no data is
            // set.
            return mPagerDatas != null ? mPagerDatas.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return mPagerDatas != null ? mPagerDatas.get(position) : null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated without a parent, so the root's layout params are not resolved against
                // the grid; the view is later reused for other positions through convertView.
                convertView = inflater.inflate(R.layout.sticker_category_layout, null);
            }
            
            // Set on every bind, so recycled cells keep pointing at this adapter.
            convertView.setOnClickListener(this);
            
            TextView categoryTitle = (TextView) convertView.findViewById(R.id.sticker_category_title);
            ImageView downloadImageView = (ImageView) convertView.findViewById(R.id.sticker_category_download);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.sticker_category_item_drawee_view);
            simpleDraweeView.setAspectRatio(mItemRatio);
            Drawable d = getContext().getResources().getDrawable(R.drawable.ic_loading_white);
            // A new hierarchy on each bind puts the loading drawable back as the placeholder until
            // the new controller's image arrives.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources()).setPlaceholderImage(d).build();                            
            simpleDraweeView.setHierarchy(hierarchy);
            
            if (mPagerDatas != null) {
                
                StickerCategoryData stickerCategoryData = mPagerDatas.get(position);
                
                // Stores the entry on the cell so onClick can return it; a root of any other type
                // is still drawn but never reports clicks.
                if(convertView instanceof StickerCategoryItemView){                    
                    ((StickerCategoryItemView)convertView).setStickerItemData(stickerCategoryData);                    
                }

                // When mType is 6 the cell shows the first entry of mGifDataList instead of the
                // poster, and an empty or null list clears the controller; with three items, the
                // first one's mDataUri is shown, animated.
                if (stickerCategoryData.mType == 6) {
                    if (stickerCategoryData.mGifDataList != null && stickerCategoryData.mGifDataList.size() > 0) {
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(stickerCategoryData.mGifDataList.get(0).mDataUri)
                                .setAutoPlayAnimations(true).build();
                        simpleDraweeView.setController(controller);
                    } else {
                        simpleDraweeView.setController(null);
                    }
                    
                    if (categoryTitle != null && !TextUtils.isEmpty(stickerCategoryData.mTitle)) {
                        // With a title of "cats" the cell reads "#cats"; an empty or null title
                        // blanks the text so a recycled cell drops its old title.
                        categoryTitle.setText("#" + stickerCategoryData.mTitle);
                    } else if (categoryTitle != null) {
                        categoryTitle.setText("");
                    }

                } else {
                    // For other types, a null poster URI clears the controller so a recycled cell
                    // does not keep an earlier category's image.
                    if (position < mPagerDatas.size() && stickerCategoryData.mPosterDrawableUri != null) {

                        // The poster is stored as a string and parsed into a Uri here; auto-play
                        // starts it if the image is animated.
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(stickerCategoryData.mPosterDrawableUri))
                                .setAutoPlayAnimations(true).build();
                        simpleDraweeView.setController(controller);
                    } else {
                        simpleDraweeView.setController(null);
                    }

                    if (categoryTitle != null && stickerCategoryData != null
                            && !TextUtils.isEmpty(stickerCategoryData.mTitle)) {
                        categoryTitle.setText("#" + stickerCategoryData.mTitle);
                    } else if (categoryTitle != null) {
                        categoryTitle.setText("");
                    }
                }
                
                // The download icon shows only for mType 3 and is set to GONE otherwise, which
                // also hides it on recycled cells.
                if (stickerCategoryData.mType == 3) {
                    downloadImageView.setVisibility(View.VISIBLE);
                } else {
                    downloadImageView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
        @Override
        public void onClick(View v) {
            // Any other view type, or no listener, makes the click do nothing.
            if(v instanceof StickerCategoryItemView && mListener != null){                
                mListener.onGifCategoryClick(v, ((StickerCategoryItemView)v).getStickerItemData());
            }
        }

    }

}
