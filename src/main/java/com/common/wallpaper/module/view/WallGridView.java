/*
 * Shows wallpapers in a three-column grid whose cells are sized from the measured width and a
 * resource width/height ratio. WallGridAdapter binds each WallpaperInfo from the shared wallInfos
 * list. Most posters load through ImageLoaderHelper with this view as the load listener; packages
 * containing "default" load through setImageURI instead. The load callbacks record the loaded URL
 * in a keyed tag, so rebinding the same item skips a reload, and recycled cells have their pending
 * loads cancelled. Each item's selected flag is recomputed from the "package" preference whenever
 * items are added or reload runs.
 */
package com.common.wallpaper.module.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.GridViewUtils;
import unnamed.ImageFailReason;
import unnamed.ImageLoadListener;
import unnamed.ImageLoaderHelper;
import unnamed.ImageMemoryCache;
import unnamed.WallpaperInfo;
import unnamed.WallpaperR;

public class WallGridView extends GridView implements AbsListView.RecyclerListener, ImageLoadListener {
    /**
     * Backing list read by the adapter, the click handlers and updateSelection; it is created in
     * init and never reassigned, only filled and cleared.
     */
    private ArrayList<WallpaperInfo> wallInfos;
    private WallGridAdapter adapter;
    private LayoutInflater inflater;
    private SharedPreferences prefs;


    private Context context;
    private Drawable placeholderDrawable;
    private Drawable failedDrawable;


    private ItemClickListener itemClickListener;

    /**
     * Poster size in pixels, computed in onMeasure and applied to each poster in getView; both
     * stay zero until the first measure pass.
     */
    private int itemWidth;
    private int itemHeight;
    //0.7为默认ratio
    private float ratio = 0.7f;

    /**
     * Last value read from the "package" preference by updateSelection.
     */
    private String selectedPackage = null;


    public WallGridView(Context context) {
        super(context);
        init(context);
    }

    public WallGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The application context is used for the preferences file, named from the package name plus
     * ".wallpaper", and for inflation. The adapter and recycler listener are set last, after
     * wallInfos exists, because getCount reads it.
     */
    private void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(this.context.getPackageName() + ".wallpaper", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(this.context);
        wallInfos = new ArrayList<>();

        //ratio initialization
        Resources resources = this.context.getResources();
        TypedValue typedValue = new TypedValue();
        // The resource is resolved as a fraction and read with getFloat, replacing the 0.7 field
        // default; itemHeight is divided by this value.
        resources.getValue(WallpaperR.fraction.wallpaper_width_height_ratio, typedValue, true);
        this.ratio = typedValue.getFloat();
        adapter = new WallGridAdapter();
        setAdapter(adapter);
        setRecyclerListener(this);
    }


    /**
     * 释放资源
     */
    public void releaseImages() {
        // Walks only the attached children, cancelling each poster's pending load and clearing its
        // drawable. It then evicts every item's URL from the loader's memory cache before emptying
        // the list.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView == null) {
                continue;
            }
            ImageView img = (ImageView) childView.findViewById(WallpaperR.id.wallpaper_poster);
            ImageLoaderHelper.cancelDisplay(img);
            img.setImageDrawable(null);
        }
        if (wallInfos != null) {
            ImageMemoryCache cache = ImageLoaderHelper.getMemoryCache();
            if (cache != null) {
                for (WallpaperInfo info : wallInfos) {
                    if (info != null && info.getImageUrl() != null) {
                        cache.remove(info.getImageUrl());
                    }
                }
            }
            wallInfos.clear();
        }
    }


    /**
     * Receives the bound WallpaperInfo; clickAddView is true when the add image on cell 0 was
     * tapped and false for a tap on the cell itself.
     */
    public interface ItemClickListener {
        public void onItemClick(WallpaperInfo info, boolean clickAddView);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * Shows the placeholder centred and clears the URL tag, so an interrupted load is retried on
     * the next bind; without a placeholder both are left unchanged.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (placeholderDrawable != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageDrawable(placeholderDrawable);
                view.setTag(WallpaperR.id.wallpaper_tag_url, null);
            }
        }
    }

    /**
     * Works like onLoadingStarted but uses the failure drawable, so a failed URL is requested
     * again when the cell is next bound.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, ImageFailReason failReason) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (failedDrawable != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageDrawable(failedDrawable);
                view.setTag(WallpaperR.id.wallpaper_tag_url, null);
            }
        }
    }

    /**
     * Stores imageUri in the URL tag only after a bitmap arrives; getView compares this tag with
     * the item URL to decide whether to reload.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (loadedImage != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(loadedImage);
                view.setTag(WallpaperR.id.wallpaper_tag_url, imageUri);
            }
        }
    }


    /**
     * Reuses inflated cells through a ViewHolder kept in the plain view tag, while the position
     * sits in a separate keyed tag that onClick reads.
     */
    public class WallGridAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return wallInfos.size();
        }

        /**
         * Returns null for a position outside the list instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= wallInfos.size()) {
                return null;
            }
            return wallInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(WallpaperR.layout.wall_gride_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = ((TextView) convertView.findViewById(WallpaperR.id.tv));
                viewHolder.posterView = (ImageView) convertView.findViewById(WallpaperR.id.wallpaper_poster);
                viewHolder.selectedView = (ImageView) convertView.findViewById(WallpaperR.id.wallpaper_selected_img);
                viewHolder.addView = (ImageView) convertView.findViewById(WallpaperR.id.wallpaper_add_img);
                viewHolder.titleView = (TextView) convertView.findViewById(WallpaperR.id.wallpaper_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (convertView == null) {
                convertView = inflater.inflate(WallpaperR.layout.wall_gride_item, null);
            }
            convertView.setOnClickListener(this);
            // Written on every bind, because a recycled cell still carries the position it showed
            // last.
            convertView.setTag(WallpaperR.id.wallpaper_tag_position, position);

            // 校验下标合法性
            WallpaperInfo info = null;
            if (position >= 0 && position < wallInfos.size()) {
                info = wallInfos.get(position);
            }

            if (info != null) {
                if (wallInfos != null) {
                    //判断有没有更新url,如果url不同,那么才去加载图片
                    String tag = (String) viewHolder.posterView.getTag(WallpaperR.id.wallpaper_tag_url);
                    // needUpdate is false only when the tag equals the item URL; a null tag, as
                    // left by a started or failed load, always leads to a reload.
                    boolean needUpdate = !(tag != null && tag.equals(info.getImageUrl()));
                    // Packages containing "default" load through setImageURI directly, not the
                    // loader. Setting null first makes ImageView drop its cached URI so the same
                    // URI is re-resolved. A null package name goes through the loader.
                    if (info.getPackageName() != null && info.getPackageName().contains("default")) {
                        viewHolder.textView.setVisibility(View.GONE);
                        viewHolder.posterView.setTag(WallpaperR.id.wallpaper_tag_url, null);
                        viewHolder.posterView.setImageURI(null);
                        viewHolder.posterView.setImageURI(Uri.parse(info.getImageUrl()));
                    } else {
                        viewHolder.textView.setVisibility(View.GONE);
                        if (needUpdate) {
                            // Passing this view as the listener routes the started, failed and
                            // complete callbacks above to this poster.
                            ImageLoaderHelper.displayImage(info.getImageUrl(), viewHolder.posterView, WallGridView.this, null);
                        }
                    }
                    viewHolder.titleView.setText(info.getTitle());
                    viewHolder.titleView.setSingleLine(true);
                    viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);


                    // The selected mark is only updated for items with a package name; their
                    // isSelected value comes from updateSelection.
                    if (info.getPackageName() != null && viewHolder.selectedView != null) {
                        if (info.isSelected()) {
                            viewHolder.selectedView.setVisibility(VISIBLE);

                        } else {
                            viewHolder.selectedView.setVisibility(GONE);
                        }
                    }
                }
                //addView is visible only on position 0
               if(position==0){
                   viewHolder.addView.setVisibility(View.VISIBLE);
               }else {
                   viewHolder.addView.setVisibility(View.GONE);
               }


                // The listener captures this bind's position, so the add image reports the item at
                // that index; a new listener replaces the old one on every bind.
                viewHolder.addView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(wallInfos.get(position), true);
                    }
                });

                // The poster size is forced on every bind from itemWidth and itemHeight; a view
                // with no LayoutParams gets LinearLayout ones.
                ViewGroup.LayoutParams lp = viewHolder.posterView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                } else {
                    lp.width = itemWidth;
                    lp.height = itemHeight;
                }
                viewHolder.posterView.setLayoutParams(lp);
            }
            return convertView;
        }

        /**
         * Cached child lookups for one cell, created once per inflated view.
         */
        class ViewHolder {
            ImageView posterView;
            ImageView selectedView;
            ImageView addView;
            TextView textView;
            TextView titleView;
        }

        /**
         * Views without the keyed position tag are ignored, as are positions past the end of the
         * list after it has shrunk.
         */
        @Override
        public void onClick(View v) {
            if (v.getTag(WallpaperR.id.wallpaper_tag_position) == null) {
                return;
            }
            int position = (int) v.getTag(WallpaperR.id.wallpaper_tag_position);
            if (itemClickListener != null && wallInfos != null && position >= 0 && position < wallInfos.size()) {
                itemClickListener.onItemClick(wallInfos.get(position), false);
            }

        }


    }

    /**
     * Either argument may be null, which makes the matching load callback leave the poster
     * unchanged.
     */
    public void setPlaceholders(Drawable placeholder, Drawable failed) {
        placeholderDrawable = placeholder;
        failedDrawable = failed;
    }


    /**
     * Cancels the pending load of a cell entering the scrap heap, so a late bitmap does not land
     * on a cell that has been rebound to another item.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        ImageView iv = (ImageView) view.findViewById(WallpaperR.id.wallpaper_poster);
        if (iv != null) {
            ImageLoaderHelper.cancelDisplay(iv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // One third of the spec size, minus two horizontal spacings and both paddings. Example:
        // EXACTLY 1080 with spacing 10 and padding 20 on each side gives 360 - 20 - 40 = 300, and
        // a ratio of 0.7 gives itemHeight 300 / 0.7 = 428 after truncation.
        itemWidth = getSpecSize(widthMeasureSpec) / 3 - (2 * GridViewUtils.getHorizontalSpacing(WallGridView.this)) - getPaddingLeft() - getPaddingRight();
        itemHeight = (int) (itemWidth / ratio);
    }

    private int getSpecSize(int spec) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            // AT_MOST uses the available size, while UNSPECIFIED yields a zero item width.
            size = Math.max(0, size);
            return size;
        }

        return 0;
    }

    public int getItemCount() {
        return null == wallInfos ? 0 : wallInfos.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Redraws cells from the current list without recomputing selection; use reload when the
     * preference may have changed.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 设置数据
     *
     * @param infos 要添加的数据
     */
    public void setWallInfo(ArrayList<WallpaperInfo> infos) {
        // Appends to the current items rather than replacing them; a null or empty list changes
        // nothing.
        if (null != infos && !infos.isEmpty() && wallInfos != null) {

            if (infos != null) {
                wallInfos.addAll(infos);
            }

            // Selection is recomputed before notifying, so the new cells bind with the right mark.
            updateSelection();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多
     *
     * @param inLists 要追加的数据
     */
    public void appendWalls(final ArrayList<WallpaperInfo> inLists) {
        if (null != inLists && !inLists.isEmpty() && wallInfos != null) {
            wallInfos.addAll(inLists);
            updateSelection();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Inserts at index 0, the cell that shows the add image.
     */
    public void prependWall(WallpaperInfo info) {
        if (info != null && wallInfos != null) {
            wallInfos.add(0, info);
            updateSelection();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新皮肤展示状况并刷新
     */
    public void reload() {
        updateSelection();
        refreshAdapter();
    }


    /**
     * 更新皮肤展示
     */
    public void updateSelection() {
        // Reread on every call so a preference change made elsewhere is picked up. Each item with
        // a package name is cleared and then marked only if that name equals this value, so
        // several items sharing the package are all marked.
        selectedPackage = prefs.getString("package", "");
        if (wallInfos == null) {
            return;
        }

        for (int i = 0; i < wallInfos.size(); i++) {
            WallpaperInfo info = wallInfos.get(i);
            // Items with a null package name keep their previous selected flag.
            if (info == null || info.getPackageName() == null) {
                continue;
            }
            info.setSelected(false);
            if (info.getPackageName().equals(selectedPackage)) {
                info.setSelected(true);
            }
        }
    }


    /**
     * Inserts after the first item, so the list must already hold at least one item or
     * ArrayList.add throws IndexOutOfBoundsException. The adapter is not notified here; the new
     * cell appears after refreshAdapter or reload.
     */
    public void insertWall(WallpaperInfo info) {
        if (wallInfos != null) {
            wallInfos.add(1, info);
            updateSelection();
        }
    }


}
