/*
 * Shows wallpaper thumbnails in a grid sized for three columns and reports taps to an
 * ItemClickListener. The inner adapter binds each WallpaperInfo. Items whose package contains
 * "default" get their preview set directly as a URI, while the rest are loaded through
 * ImageLoaderWrapper with this view as the loading listener. The URL of each finished image is
 * kept as a tag on its ImageView, so rebinding the same item skips a reload, and cells moved to
 * the scrap heap have their load cancelled. Each item's selected flag follows the "package" string
 * in the wallpaper preferences.
 */
package com.selrorex.onemms.wallpaper.view;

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

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.wallpaper.data.WallpaperInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.selrorex.onemms.util.CompatUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class WallGridView extends GridView implements ImageLoadingListener,
		AbsListView.RecyclerListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<WallpaperInfo> mWallpaperInfo;
	private WallGridAdapter mGridAdapter;
	private ItemClickListener mItemClickListener;
	private SharedPreferences mPre;

	private Drawable mMoreAppImgLoadingIc;
	private Drawable mMoreAppImgFailIc;
	/**
	 * Size given to each thumbnail; computed in onMeasure and applied to the image in every
	 * getView call.
	 */
	private int mItemWidth, mItemHeight;
	/** 每个item长宽的比例 */
	private float mWidthHeightRatio = 0.7f;

	private String mCurrentWall = null;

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

	private void init(Context context) {
		mContext = context.getApplicationContext();
		mPre = BugleApplication.getAppContext().getmWallPre();
		mInflater = LayoutInflater.from(mContext);
		mWallpaperInfo = new ArrayList<WallpaperInfo>();
		Resources resources = mContext.getResources();
		TypedValue typedValue = new TypedValue();
		resources.getValue(R.dimen.wallpaper_width_height_ratio, typedValue,
				true);
		mWidthHeightRatio = typedValue.getFloat();
		mGridAdapter = new WallGridAdapter();
		setAdapter(mGridAdapter);
		// Registers this view so onMovedToScrapHeap can cancel loads for recycled cells.
		setRecyclerListener(this);
	}

	public void destroy() {
		// Covers only the children attached now; each one must contain a wallpaper_poster image.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView != null) {
				ImageView image = (ImageView) childView
						.findViewById(R.id.wallpaper_poster);
				ImageLoaderWrapper.cancelLoadTask(image);
				image.setImageDrawable(null);
			}
		}
		if (mWallpaperInfo != null) {
			final MemoryCache memoryCache = ImageLoaderWrapper
					.getMemoryCache();
			if (memoryCache != null) {
				// Evicts each item's small-preview key from the shared memory cache and then
				// empties the list, so the grid has no items until data is set again.
				for (WallpaperInfo t : mWallpaperInfo) {
					if (t != null && t.getmSmallpreview() != null) {
						memoryCache.remove(t.getmSmallpreview());
					}
				}
			}
			mWallpaperInfo.clear();
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Shows the loading drawable and clears the URL tag, so a bind during the load does not
		// treat the cell as already showing this image; with no loading drawable set, nothing
		// changes.
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (mMoreAppImgLoadingIc != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setImageDrawable(mMoreAppImgLoadingIc);
				imageView.setTag(R.id.wallpaper_tag_url, null);
			}
		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (mMoreAppImgFailIc != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setImageDrawable(mMoreAppImgFailIc);
				imageView.setTag(R.id.wallpaper_tag_url, null);
			}
		}

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Records the loaded URL on the view; getView compares this tag with the item's preview
		// URL to decide whether to load again.
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(loadedImage);
				imageView.setTag(R.id.wallpaper_tag_url, imageUri);
			}
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	public void setLoadingRes(Drawable prepare, Drawable fail) {
		mMoreAppImgLoadingIc = prepare;
		mMoreAppImgFailIc = fail;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Cancels the pending load of a recycled cell so a late image does not land in a view now
		// bound to another item.
		ImageView imageView = (ImageView) view
				.findViewById(R.id.wallpaper_poster);
		if (imageView != null) {
			ImageLoaderWrapper.cancelLoadTask(imageView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Splits the width into three, then subtracts two horizontal spacings and both paddings: a
		// width of 1080 with spacing 10 and no padding gives 360 - 20 = 340, and a ratio of 0.7
		// gives a height of (int) 485.7 = 485. An UNSPECIFIED width yields 0 from mathMeasure
		// before the subtractions.
		mItemWidth = mathMeasure(widthMeasureSpec)
				/ 3
				- CompatUtils
						.gridview_getHorizontalSpacing(this) * 2
				- getPaddingLeft() - getPaddingRight();
		mItemHeight = (int) (mItemWidth / mWidthHeightRatio);
	}

	/**
	 * Returns the spec size for EXACTLY and AT_MOST; UNSPECIFIED yields 0.
	 */
	private int mathMeasure(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		}
		return result;
	}

	public int getItemCount() {
		return mWallpaperInfo == null ? 0 : mWallpaperInfo.size();
	}

	public void setItemClickListener(ItemClickListener iItemClickListener) {
		mItemClickListener = iItemClickListener;
	}

	public void updateView() {
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes every item whose package does not contain "default", so only local entries stay;
	 * each item must have a non-null package here.
	 */
	private void fiterOnlineWallpaper() {
		ArrayList<WallpaperInfo> onlineList = new ArrayList<WallpaperInfo>();
		for (WallpaperInfo item : mWallpaperInfo) {
			if (!item.getmPackage()
					.contains("default")) {
				onlineList.add(item);
			}
		}
		mWallpaperInfo.removeAll(onlineList);
	}

	/**
	 * Replaces the online items with the new list, appended after the local "default" entries that
	 * keep their order; a null or empty list leaves the grid unchanged.
	 */
	public void setWallInfo(ArrayList<WallpaperInfo> wallpaperInfo) {
		if (wallpaperInfo == null || wallpaperInfo.isEmpty()
				|| mWallpaperInfo == null) {
			return;
		}
		fiterOnlineWallpaper();
		if (wallpaperInfo != null) {
			mWallpaperInfo.addAll(wallpaperInfo);
		}
		setCurrentWall();
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends a later page after the current items without filtering, then refreshes the selection
	 * and the grid.
	 */
	public void addWallInfos(ArrayList<WallpaperInfo> wallpaperInfo) {
		if (wallpaperInfo == null || wallpaperInfo.isEmpty()
				|| mWallpaperInfo == null) {
			return;
		}
		mWallpaperInfo.addAll(wallpaperInfo);
		setCurrentWall();
		mGridAdapter.notifyDataSetChanged();
	}

	public void addWallInfo(WallpaperInfo wallpaperInfo) {
		if (wallpaperInfo == null || mWallpaperInfo == null) {
			return;
		}
		// Inserts at the front, so the new item takes position 0, the cell that shows the add
		// button.
		mWallpaperInfo.add(0, wallpaperInfo);
		setCurrentWall();
		mGridAdapter.notifyDataSetChanged();
	}

	public void setDefaultWallInfos() {
		setCurrentWall();
		updateView();
	}

	public void setCurrentWall() {
		// The saved package, or "" when none is stored; each item is cleared and then set only if
		// its package equals this value, while items with a null package keep their previous flag.
		mCurrentWall = mPre.getString(
				"package", "");

		if (mWallpaperInfo != null) {
			for (int i = 0; i < mWallpaperInfo.size(); i++) {
				WallpaperInfo wallpaperInfo = mWallpaperInfo.get(i);
				if (wallpaperInfo != null && wallpaperInfo.getmPackage() != null) {
					{
						wallpaperInfo.setmSelected(false);
						if (wallpaperInfo.getmPackage().equals(
								mCurrentWall)) {
							wallpaperInfo.setmSelected(true);
						}
					}
				}
			}
		}

	}

	public void addWallPreview(WallpaperInfo info) {
		if (mWallpaperInfo != null) {
			// Inserts at index 1, so the list must already hold at least one item; unlike the
			// other adders it does not notify the adapter, so updateView must follow.
			mWallpaperInfo.add(1, info);
			setCurrentWall();
		}
	}

	public class WallGridAdapter extends BaseAdapter implements OnClickListener {
		@Override
		public int getCount() {
			return mWallpaperInfo.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			return position < 0 || position >= mWallpaperInfo.size() ? null
					: mWallpaperInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tv;
			ImageView imageView;
			ImageView selectImg;
			ImageView addImg;
			TextView titleText;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the layout and caches its child views in a ViewHolder only for new cells;
			// recycled cells reuse the holder stored as their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(WallGridView.this.getContext())
						.inflate(R.layout.wall_gride_item, parent, false);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.wallpaper_poster);
				holder.selectImg = (ImageView) convertView
						.findViewById(R.id.wallpaper_selected_img);
				holder.addImg = (ImageView) convertView
						.findViewById(R.id.wallpaper_add_img);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.wallpaper_title);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wall_gride_item, null);
			}

			convertView.setOnClickListener(this);
			// The position tag lets the shared onClick find the item without a separate listener
			// per cell.
			convertView.setTag(R.id.wallpaper_tag_position, position);
			WallpaperInfo data = position < 0 || position >= mWallpaperInfo.size() ? null
					: (WallpaperInfo) mWallpaperInfo.get(position);

			if (data != null) {
				if (mWallpaperInfo != null) {
					WallpaperInfo product = data;

					// 保证重用问题
					boolean load = true;
					// The URL tag is set only after a load completes, so a recycled cell already
					// showing this preview is not reloaded.
					String url = (String) holder.imageView
							.getTag(R.id.wallpaper_tag_url);
					if (url != null && url.equals(data.getmSmallpreview())) {
						load = false;
					}
					if (product.getmPackage()
							.contains("default")) {
						holder.tv.setVisibility(View.GONE);
						// Clearing the image and the URL tag first keeps a recycled cell from
						// showing, or claiming to hold, an online image from its previous item.
						holder.imageView.setImageURI(null);
						holder.imageView.setTag(R.id.wallpaper_tag_url, null);
						holder.imageView.setImageURI(Uri.parse(product
								.getmSmallpreview()));
					}
					else {
						holder.tv.setVisibility(View.GONE);

						if (load) {
							ImageLoaderWrapper.postDisplayTask(
									product.getmSmallpreview(), holder.imageView,
									WallGridView.this, null);
						}
					}
					holder.titleText.setText(product.getmTitle());
					holder.titleText.setSingleLine(true);
					holder.titleText.setEllipsize(TextUtils.TruncateAt.END);

					if (product.getmPackage() != null) {
						if (holder.selectImg != null) {
							if (product.getmSelect()) {
								holder.selectImg.setVisibility(View.VISIBLE);
							}
							else {
								holder.selectImg.setVisibility(View.GONE);
							}
						}
					}
				}
				// Only position 0 shows the add button; its click reports the item with isAdd
				// true, while a tap on the cell reports false.
				if (position == 0) {
					holder.addImg.setVisibility(View.VISIBLE);
				}
				else {
					holder.addImg.setVisibility(View.GONE);
				}
				holder.addImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mItemClickListener.onItemClick(
								(WallpaperInfo) mWallpaperInfo
										.get(position), true);
					}
				});
				// Sizes every bound image to the dimensions from onMeasure; an image without
				// layout params gets new LinearLayout params.
				ViewGroup.LayoutParams layoutParams = holder.imageView
						.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new LinearLayout.LayoutParams(mItemWidth,
							mItemHeight);
				}
				else {
					layoutParams.width = mItemWidth;
					layoutParams.height = mItemHeight;
				}
				holder.imageView.setLayoutParams(layoutParams);
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			
			// Reads the position stored at bind time and checks it against the current list, which
			// may have changed since the cell was bound.
			Object objPosition = v.getTag(R.id.wallpaper_tag_position);
			if (objPosition == null) {
				return;
			}
			int position = (Integer) objPosition;
			if (mItemClickListener != null && mWallpaperInfo != null && position >= 0
					&& position < mWallpaperInfo.size()) {
				mItemClickListener.onItemClick((WallpaperInfo) mWallpaperInfo
						.get(position), false);
			}
		}
	}

	/** The listener interface for receiving itemClick events. */
	public interface ItemClickListener {

		public void onItemClick(WallpaperInfo uid, boolean isAdd);
	}

}
