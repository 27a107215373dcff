/*
 * Shows a single row of page-indicator icons as a GridView whose column count equals the number of
 * icon entries, each entry a Drawable array with the normal image at index 0 and the current-page
 * image at index 1. The setIndicator, setIndicatorIcons and resetIndicator methods fill the shared
 * icon list, may append one extra trailing icon, set the column count and notify the inner
 * adapter. onMeasure forces the size given by setWidthHeight and splits the width evenly among the
 * icons before the adapter sizes each cell. Taps reach the listener either through the grid's item
 * click or through per-cell click handlers tagged with their position.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.utils.EmojiBuildUtils;
import com.lantavel.common.hev.utils.ResUtils;

import java.util.ArrayList;

public class VPIndicator extends GridView implements AdapterView.OnItemClickListener {

	/**
	 * OnIndicatorItemClick fires for every tapped cell; when the tapped cell is the appended extra
	 * icon, OnOtherIconInLastClick fires first.
	 */
	public interface VPIndicatorListener {
		public void OnOtherIconInLastClick(View v);
		public void OnIndicatorItemClick(int position);
	}
	
	private static final int SEARCH_ERROR = -1;
	
	private int mPaddingTop;
	private int mPaddingBottom;
	private int mHeight;
	private int mWidth;
	/**
	 * Cell sizes stay 0 until a measure runs with a positive width and a non-empty icon list.
	 */
	private int mIconWidth = 0;
	private int mIconHeight = 0;
	private int mIconSize;	
	
	/**
	 * One entry per column, read by index in getView.
	 */
	private ArrayList<Drawable[]> mIconArrayList = new ArrayList<Drawable[]>();
	private Drawable mItemNormalBackground;
	private Drawable mItemSelectedBackground;
	private Drawable mItemWrapperNormalBackground;
	private Drawable mItemWrapperSelectedBackground;

	private VPIndicatorListener mListener;
	private int mCurrentPager;

	private HorizontalIndicatorAdapter mAdapter;

	/**
	 * True only while the list's last entry is the appended extra icon; click handling and getView
	 * treat that last position specially.
	 */
	private boolean mIsAddOtherIconInLast = false;
	/**
	 * Set only by the three-argument setIndicator; setIndicatorIcons and resetIndicator reuse the
	 * stored value.
	 */
	private boolean mEnableAddOtherIconInLast = false;
	/**
	 * A one-slot array, so the extra icon can sit in the list like any other entry and is read at
	 * index 0.
	 */
	private Drawable mOtherIcons[] = new Drawable[1];

	public VPIndicator(Context context) {
		super(context);
		init();
	}

	public VPIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VPIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mAdapter = new HorizontalIndicatorAdapter();
		setAdapter(mAdapter);
		setSelector(R.drawable.transparent_drawable);
		// When EmojiBuildUtils.isMoreThanKITKAT() is true, taps go through onItemClick; otherwise
		// getView tags each cell with its position and attaches the adapter's onClick, so only one
		// path is active.
		if (EmojiBuildUtils.isMoreThanKITKAT()) {
			setOnItemClickListener(this);
		}
	}
	
	/**
	 * The adapter is not notified here, so the grid keeps its current cells until the next data
	 * change.
	 */
	public void release(){
		mIconArrayList.clear();
	}

	public void setWidthHeight(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions are forced to the setWidthHeight values regardless of the parent, so
		// without that call the grid measures as 0 by 0.
		int myWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
		int myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
		// Recomputed on every measure so getView uses sizes for the current icon count.
		calculateWidthHeight();
		super.onMeasure(myWidthMeasureSpec, myHeightMeasureSpec);
	}
	
	private void calculateWidthHeight(){
		int size;
		int height;
		if (mWidth > 0 && mIconArrayList != null && mIconArrayList.size() > 0) {
			size        = mIconArrayList.size();
			height      = mHeight - mPaddingTop - mPaddingBottom;
			// Example: width 720 with 6 icons gives 120 per cell; integer division drops any
			// remainder.
			mIconWidth  = mWidth / size;
			// Height 100 with padding 10 and 10 gives 80-tall cells and icon size min(120, 80) =
			// 80; if padding leaves no height, cells become square at the cell width.
			if (height > 0) {
				mIconHeight = height;
			} else {
				mIconHeight = mIconWidth;
			}
			mIconSize = Math.min(mIconWidth, mIconHeight);
		}
	}

	public void setVPIndicatorListener(VPIndicatorListener listener) {
		mListener = listener;
	}

	/**
	 * Only the highlighted cell changes, so rebinding through the adapter is enough.
	 */
	public void setCurrentPager(int currentPager) {
		mCurrentPager = currentPager;
		refreshIndicatorImg();
	}

	public void setIndicator(ArrayList<EmojiPagerData> emojiDataList) {
		// A null list is ignored and keeps the current icons; this variant never appends the extra
		// icon.
		if(emojiDataList != null) {
			mIconArrayList.clear();
			for (int i = 0; i < emojiDataList.size(); i++) {
				mIconArrayList.add(emojiDataList.get(i).mIcon);
			}
			mIsAddOtherIconInLast = false;
			setNumColumns(mIconArrayList.size());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void setIndicator(ArrayList<EmojiPagerData> emojiDataList, boolean enableAddOtherIconInLast, Drawable OtherIconInLast) {
		if(emojiDataList != null) {
			mIconArrayList.clear();
			for (int i = 0; i < emojiDataList.size(); i++) {
				mIconArrayList.add(emojiDataList.get(i).mIcon);
			}
			mEnableAddOtherIconInLast = enableAddOtherIconInLast; 
			// Example: 6 pages with the option on give 7 columns; 7 pages give 7 columns with no
			// extra icon.
			mIsAddOtherIconInLast = 6 >= mIconArrayList.size() && mEnableAddOtherIconInLast;
			
			if(mEnableAddOtherIconInLast) {
				// Stored even when not appended now, so resetIndicator can add it later if the
				// count drops to six or fewer.
				mOtherIcons[0] = OtherIconInLast;
			}
			if(mIsAddOtherIconInLast) {
				// The shared array is added, so a later change to mOtherIcons[0] also changes this
				// list entry.
				mIconArrayList.add(mOtherIcons);
			}
			setNumColumns(mIconArrayList.size());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the caller's list itself, so the appended extra icon also lands in the caller's list.
	 * Column count and the extra-icon flag are updated to match.
	 */
	public void setIndicatorIcons(ArrayList<Drawable[]> iconList, Drawable IconInLast) {
		if (iconList!=null && iconList.size() != 0){
			mIconArrayList.clear();
			mIconArrayList = iconList;
			
			// Uses the enable flag from an earlier three-argument setIndicator call; a null or
			// empty list is ignored.
			mIsAddOtherIconInLast = mIconArrayList.size() <= 6 && mEnableAddOtherIconInLast;
			if(mIsAddOtherIconInLast) {
				if(IconInLast != null) {
					// A non-null IconInLast gets its own one-element array; otherwise the stored
					// extra icon array is reused.
					mIconArrayList.add(new Drawable[]{IconInLast});
				} else {
					mIconArrayList.add(mOtherIcons);
				}
			}
			setNumColumns(mIconArrayList.size());
			mAdapter.notifyDataSetChanged();
		}
	}

	public void resetIndicator(ArrayList<EmojiPagerData> emojiDataList) {
		if(emojiDataList != null) {
			mIconArrayList.clear();
			for (int i = 0; i < emojiDataList.size(); i++) {
				mIconArrayList.add(emojiDataList.get(i).mIcon);
			}
			mIsAddOtherIconInLast = 6 >= mIconArrayList.size() && mEnableAddOtherIconInLast;
			
			if(mIsAddOtherIconInLast) {
				mIconArrayList.add(mOtherIcons);
			}
			setNumColumns(mIconArrayList.size());
			// Unlike setIndicator, cell sizes are recomputed right away instead of waiting for the
			// next measure.
			calculateWidthHeight();
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setItemWrapperViewBackground(Drawable normal, Drawable selected) {
		mItemWrapperNormalBackground = normal;
		mItemWrapperSelectedBackground = selected;
		mAdapter.notifyDataSetChanged();
	}

	public void setItemViewBackground(Drawable normal, Drawable selected) {
		mItemNormalBackground = normal;
		mItemSelectedBackground = selected;
		mAdapter.notifyDataSetChanged();
	}

	public void setPaddingTopBottom(int top, int bottom) {
		mPaddingTop = top;
		mPaddingBottom = bottom;
		// Stored as well, so calculateWidthHeight can subtract the padding from the forced height.
		setPadding(0, mPaddingTop, 0, mPaddingBottom);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (null != mListener) {
			
			// The extra icon fires both callbacks, then OnIndicatorItemClick with its position.
			if(mIsAddOtherIconInLast && position == mIconArrayList.size() - 1) {
				mListener.OnOtherIconInLastClick(view);
			}
			mListener.OnIndicatorItemClick(position);
		}
	}

	private void refreshIndicatorImg() {
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private class HorizontalIndicatorAdapter extends BaseAdapter implements OnClickListener{

		@Override
		public void onClick(View v) {
			final int position;
			// Cells without an Integer tag are ignored; getView sets the tag only on the path
			// where this handler is attached.
			if (v.getTag() == null || !(v.getTag() instanceof Integer))
				return;
			position = (Integer) v.getTag(); 
			// The range check drops a tag left over from a longer list.
			if (null != mListener && position >= 0  && position < mIconArrayList.size()) {

				if (mIsAddOtherIconInLast && position == mIconArrayList.size() - 1) {
					mListener.OnOtherIconInLastClick(v);
				}
				mListener.OnIndicatorItemClick(position);
			}
		}
		
		@Override
		public int getCount() {
			int count = 0;
			if (mIconArrayList != null) {
				count = mIconArrayList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified by position only; icon arrays are read straight from
			// mIconArrayList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View iconWrapperView;
			final ImageView iconView;

			if (convertView == null) {
				// Inflated without a parent, so the params set below are what size the cell.
				convertView = (View) LayoutInflater.from(getContext()).inflate(R.layout.hev_indicator_item_layout, null);
			}

			AbsListView.LayoutParams lp;
			FrameLayout.LayoutParams lpIcon;
			
			if (!EmojiBuildUtils.isMoreThanKITKAT()) {
				// Re-tagged on every bind, so a recycled cell reports its current position.
				convertView.setTag(position);
				convertView.setOnClickListener(this);
			}
			
			iconWrapperView = (View) convertView;
			iconView = (ImageView) convertView.findViewById(R.id.hev_indicator_icon);
			
			// Params on recycled cells are updated in place to the current cell size.
			lp = (AbsListView.LayoutParams) iconWrapperView.getLayoutParams();
			if (lp == null) {
				lp = new AbsListView.LayoutParams(mIconWidth, mIconHeight);
			} else {
				lp.width = mIconWidth;
				lp.height = mIconHeight;
			}
			iconWrapperView.setLayoutParams(lp);
			lpIcon = (FrameLayout.LayoutParams) iconView.getLayoutParams();
			if (lpIcon == null) {
				lpIcon = new FrameLayout.LayoutParams(mIconSize, mIconSize, Gravity.CENTER);
			} else {
				lpIcon.width   = mIconSize;
				lpIcon.height  = mIconSize;
				lpIcon.gravity = Gravity.CENTER;
			}
			iconView.setLayoutParams(lpIcon);

			// Checked first, so the extra icon always shows its normal image and backgrounds even
			// when its position equals mCurrentPager.
			if (position == mIconArrayList.size() - 1 && mIsAddOtherIconInLast) {
				iconView.setImageDrawable(mIconArrayList.get(position)[0]);

				// Each cell gets the result of ResUtils.copyDrawable rather than the stored
				// Drawable itself.
				iconView.setBackgroundDrawable(ResUtils.copyDrawable(mItemNormalBackground));
				iconWrapperView.setBackgroundDrawable(ResUtils.copyDrawable(mItemWrapperNormalBackground));
			} else if (position == mCurrentPager) {
				// The image is set only if the entry has at least two drawables; otherwise a
				// recycled view keeps its previous image.
				if (mIconArrayList.get(position) != null && 1 < mIconArrayList.get(position).length) {
					iconView.setImageDrawable(mIconArrayList.get(position)[1]);
				}

				iconView.setBackgroundDrawable(ResUtils.copyDrawable(mItemSelectedBackground));
				iconWrapperView.setBackgroundDrawable(ResUtils.copyDrawable(mItemWrapperSelectedBackground));
			} else {
				// Same guard for the normal image at index 0.
				if (mIconArrayList.get(position) != null && mIconArrayList.get(position).length > 0) {
					iconView.setImageDrawable(mIconArrayList.get(position)[0]);
				}

				iconView.setBackgroundDrawable(ResUtils.copyDrawable(mItemNormalBackground));
				iconWrapperView.setBackgroundDrawable(ResUtils.copyDrawable(mItemWrapperNormalBackground));
			}
			return convertView;
		}
	}

}
