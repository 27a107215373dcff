/*
 * Shows emoji plugin entries in a grid, binding each entry's title, remote image, installed mark
 * and selection mark through the inner adapter. Images load through ImageLoaderWrapper with this
 * view as the loading listener. The listener callbacks record the loaded URL in a tag on the
 * ImageView, so binding the same entry again skips reloading, and rows being recycled have their
 * pending loads cancelled. Item size is computed in onMeasure from the width and the padding of
 * the background set by setItemBk. Taps on an item's download button or pressed overlay reach the
 * ItemClickListener with the entry at the tagged position.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorex.onemms.flat.R;
import com.lantavel.common.moreappmodule.MoreAppFragment;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class EmojiPluginGridView extends GridView implements ImageLoadingListener, AbsListView.RecyclerListener{
	/**
	 * Item width divided by item height for the image area, used in onMeasure to derive the height
	 * from the width.
	 */
	private float mWidthHeightRatio = 1.304f;
    private boolean mIsUseNewStyle = false;
    
	private Drawable mMoreAppImgLoadingIc;
	private Drawable mMoreAppImgFailIc;
	private Drawable mSelectedDrawable;
	private Drawable mDownloadDrawable;
	private Drawable mClickDrawable;
	
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The adapter's own list; setMoreAppInfo refills it, so later changes to the caller's list
	 * don't show until the next call.
	 */
	private ArrayList<MoreAppInfo> mMoreAppInfo;
	private BaseAdapter mAdapter;
	private ItemClickListener mItemClickListener;

	private int mUnselectedTitleColor;
	private int mSelectedTitleColor;
	
	private static String sNativeSampleText = "🌹🌹🌹🌹🌹🌹🌹🌹\r\n" +
            "🌹😷😢😓😷😢💨🌹\r\n" +
            "🌹💝💉🍵💊💐💝🌹\r\n" +
            "🌹GetBetter Soon!🌹\r\n" +
            "🌹🌹🌹🌹🌹🌹🌹🌹";

	
	/**
	 * Padding of the item background; while it is null, onMeasure leaves the item size at 0.
	 */
	private Rect mRcItemBkPadding;
	private int mItemWidth;
	private int mItemHeight;

	private Drawable mItemBk;

	private TypefaceListener mTypefaceListener;
	
	public interface ItemClickListener {
		void onItemClick(MoreAppInfo moreAppInfo);
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Cancels any image load still pending for a row being recycled, so a late result doesn't
		// land in a view now bound to another entry.
		ImageView imageView = (ImageView) view.findViewById(R.id.more_app_img_background);
		if (imageView != null) {
			ImageLoaderWrapper.cancelLoadTask(imageView);
		}
	}

	public class MoreAppListAdapter extends BaseAdapter implements View.OnClickListener{
		@Override
		public int getCount() {
			return mMoreAppInfo.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= 0 && position < mMoreAppInfo.size())
				return mMoreAppInfo.get(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MoreAppInfo moreAppInfo = mMoreAppInfo.get(position);
			if(convertView == null) {
				convertView = mInflater.inflate(com.selrorex.onemms.code.R.layout.emoji_plugin_list_item,null);
			}
			convertView.setBackgroundDrawable(mItemBk);
			if(moreAppInfo != null) {
				View imgContainer = convertView.findViewById(com.selrorex.onemms.code.R.id.more_app_img_container);
				ImageView images = (ImageView)convertView.findViewById(com.selrorex.onemms.code.R.id.more_app_img_background);
				View pressedImage = convertView.findViewById(com.selrorex.onemms.code.R.id.more_app_emoji_plugin_pressed_view);
                ImageView selectImage = (ImageView)convertView.findViewById(com.selrorex.onemms.code.R.id.select_emoji);
                ImageView downImage = (ImageView)convertView.findViewById(com.selrorex.onemms.code.R.id.down_emoji);
				ImageButton button = (ImageButton)convertView.findViewById(com.selrorex.onemms.code.R.id.more_app_download_btn);
				// The position is stored on the button and on the pressed overlay, so the one
				// shared onClick can find the entry without a listener per row.
				button.setTag(com.selrorex.onemms.code.R.id.more_app_tag_position,position);
				button.setOnClickListener(this);
				TextView textView = (TextView) convertView.findViewById(com.selrorex.onemms.code.R.id.more_app_btn_title);
				textView.setText(moreAppInfo.mSuggestInfo.mTitle);

                button.setBackgroundResource(com.selrorex.onemms.code.R.drawable.more_app_dldbtn_purple_selector);

                pressedImage.setTag(R.id.more_app_tag_position, position);
                pressedImage.setOnClickListener(this);

				boolean isLoadImg = true;
				// The URL tag is set only by onLoadingComplete and cleared when a load starts or
				// fails, so a match means this view already shows this entry's image.
				String url = (String) images.getTag(com.selrorex.onemms.code.R.id.more_app_tag_url);
				if (url != null && url.equals(moreAppInfo.mSuggestInfo.mImgUrl)) {
					isLoadImg = false;
				}
				if(isLoadImg) { 
                    ImageLoaderWrapper.postDisplayTask(moreAppInfo.mSuggestInfo.mImgUrl, images, EmojiPluginGridView.this,null);                }

				// The image container is sized from the values computed in onMeasure, replacing
				// any size given by the layout.
				ViewGroup.LayoutParams lp = imgContainer.getLayoutParams();
				if (lp == null) {
					lp = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
				} else {
					lp.width = mItemWidth;
					lp.height = mItemHeight;
				}
				imgContainer.setLayoutParams(lp);

				// Installed entries show the downloaded mark and hide the download button; other
				// entries show the button.
				if (moreAppInfo.mInstalled) {
                    downImage.setVisibility(View.VISIBLE);
					button.setVisibility(View.GONE);
				} else {
                    downImage.setVisibility(View.GONE);
					button.setVisibility(View.VISIBLE);
				}
                if(moreAppInfo.mSelected) {
                    selectImage.setVisibility(View.VISIBLE);
                } else {
                    selectImage.setVisibility(View.GONE);
                }
			}
			return convertView;
		}

		@Override
		public void onClick(View view) {
			if (view.getTag(R.id.more_app_tag_position) != null) {
				int position = (Integer) view.getTag(R.id.more_app_tag_position);
				// Bounds are checked again because the list may have been replaced since the view
				// was bound.
				if (mItemClickListener != null && mMoreAppInfo != null && position >= 0 && position < mMoreAppInfo.size()) {
					mItemClickListener.onItemClick(mMoreAppInfo.get(position));
				}
			}
		}
	}

	public EmojiPluginGridView(final Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		init(context);
	}

	public EmojiPluginGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		mContext = context.getApplicationContext();
		mInflater = LayoutInflater.from(mContext);
		mMoreAppInfo = new ArrayList<MoreAppInfo>();
		// The style flag is read once from MoreAppFragment's static field at construction; later
		// changes there don't reach this view.
		mIsUseNewStyle = MoreAppFragment.mIsUseNewStyle;
		mAdapter = new MoreAppListAdapter();
		setAdapter(mAdapter);
		// Registers this view to hear about recycled rows; see onMovedToScrapHeap.
		setRecyclerListener(this);
	}

	public void destroy(){
		if(mMoreAppInfo != null){
			// The list is emptied without notifying the adapter, so the grid keeps its current
			// rows until the next updateView or setMoreAppInfo.
			mMoreAppInfo.clear();
		}
		setRecyclerListener(null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mRcItemBkPadding != null) {
			// Two columns share the width after each side's padding is taken twice. Example: an
			// exact width of 720 with left and right padding of 8 gives (720 - 16 - 16) / 2 = 344,
			// and a height of (int) (344 / 1.304) = 263.
			mItemWidth = (mathMeasure(widthMeasureSpec) - mRcItemBkPadding.left * 2 - mRcItemBkPadding.right * 2) / 2;
			mItemHeight = (int) (mItemWidth / mWidthHeightRatio);
		}
	}
	
	/**
	 * Returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
	 */
	private int mathMeasure(int measureSpec) {
		int result = 0;
		// Decode the measurement specifications.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		}
		return result;
	}

	public void setMoreAppInfo(ArrayList<MoreAppInfo> moreAppInfo) {
		mMoreAppInfo.clear();
		if (moreAppInfo != null) {
			mMoreAppInfo.addAll(moreAppInfo);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void updateView() {
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (view instanceof ImageView) {
			final ImageView imgIc = (ImageView) view;
			// The placeholder and the URL reset happen only if a loading drawable was given
			// through setLoadingRes.
			if (mMoreAppImgLoadingIc != null) {
				imgIc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imgIc.setImageDrawable(mMoreAppImgLoadingIc);
				imgIc.setTag(com.selrorex.onemms.code.R.id.more_app_tag_url, null);
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			ImageView imgIc = (ImageView) view;
			if (mMoreAppImgFailIc != null) {
				imgIc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imgIc.setImageDrawable(mMoreAppImgFailIc);
				imgIc.setTag(com.selrorex.onemms.code.R.id.more_app_tag_url, null);
			}
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view instanceof ImageView) {
			ImageView imgIc = (ImageView) view;
			if (loadedImage != null) {
				imgIc.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgIc.setImageBitmap(loadedImage);
				// Records the URL so getView can skip reloading it; a null bitmap leaves the tag
				// unchanged.
				imgIc.setTag(com.selrorex.onemms.code.R.id.more_app_tag_url, imageUri);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	public void setLoadingRes(Drawable iconDrawable, Drawable noticeIconDrawable) {
		this.mMoreAppImgLoadingIc = iconDrawable;
		this.mMoreAppImgFailIc = noticeIconDrawable;
	}

	public void setTypefaceListener(TypefaceListener typefaceListener) {
		mTypefaceListener = typefaceListener;
	}

	public void setViewBackground(Drawable clickBackground, Drawable selectedDrawable, Drawable downloadDrawable) {
		mClickDrawable = clickBackground;
		mSelectedDrawable = selectedDrawable;
		mDownloadDrawable = downloadDrawable;
	}

	public void setTitleColor(int selectedColor, int unSelectedColor) {
		mSelectedTitleColor = selectedColor;
		mUnselectedTitleColor = unSelectedColor;
	}

	public void setItemBk(Drawable bk) {
		// A new Rect is filled with the drawable's padding, so bk must not be null. requestLayout
		// makes onMeasure compute the item size again with this padding.
		mRcItemBkPadding = new Rect();
		mItemBk = bk;
		mItemBk.getPadding(mRcItemBkPadding);
		requestLayout();
		invalidate();
	}
}
