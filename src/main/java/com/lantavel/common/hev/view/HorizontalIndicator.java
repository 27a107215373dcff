/*
 * A one-row GridView shows one icon per EmojiPagerData entry, highlights the current pager, and
 * lets the user jump to a pager by tapping or scroll the content by dragging across it.
 * setIndicator supplies the data and adapter, onMeasure splits the width evenly among the icons,
 * and setPositonWithSpan stores the page ranges and derives mRatio from them. setScrollPosition
 * keeps mCurrentPager in step with the content scroll. A tap saves the position of the pager being
 * left into mHistoryPosition and hands the saved values of the tapped pager to
 * HorizontalIndicatorListener. A horizontal drag past mScrollOffset is taken over and forwarded
 * through enterScrollMode, startScroll and exitScrollMode.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.lantavel.common.hev.utils.EmojiUtils;

import java.util.ArrayList;

public class HorizontalIndicator extends GridView implements AdapterView.OnItemClickListener {
	private IndicatorListener mListener;
	private HorizontalIndicatorListener mIndicatorListener;
	private Context mContext;
	private ArrayList<EmojiPagerData> mEmojiDataList;
	/**
	 * One row per pager; column 1 of the last row is the end value divided by the width to get
	 * mRatio.
	 */
	private int[][] mPagerPosition;
	private HorizontalIndicatorAdapter mAdapter;

	private boolean mIsScrolling;
	/**
	 * Content end over view width; while it is zero or below, drags fall through to plain GridView
	 * handling.
	 */
	private float mRatio;
	/**
	 * One row of three per pager: [0] the scroll offset and [1], [2] the two values from
	 * getCurrentPosition, written when a tap leaves that pager.
	 */
	private int mHistoryPosition[][];
	private int mScrollDx;
	private int mCurrentPager;
	private static final int SEARCH_ERROR = -1;
	private float mDownX;
	private boolean mFirstMove;
	private float mLastX;
	private int mIconWith;
	private int mIconHeight;
	private int mIconSize;
    private Drawable mItemBackground;

	private int mWidth;

	/**
	 * Horizontal travel in pixels a touch must exceed before it counts as a drag rather than a
	 * tap.
	 */
	private int mScrollOffset;

	public HorizontalIndicator(Context context) {
		super(context);
		init();
	}

	public HorizontalIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mContext = getContext().getApplicationContext();
		mIconWith = 0;
		mIconHeight = 0;
		mScrollOffset = mContext.getResources().getDimensionPixelOffset(R.dimen.horizontal_indicator_scroll_offset);
	}

	public void setHorizontalIndicatorListener(HorizontalIndicatorListener listener){
		mIndicatorListener = listener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (mWidth > 0) {
			if (null != mEmojiDataList && mEmojiDataList.size() > 0) {
				int iconNum = mEmojiDataList.size();

				int height = MeasureSpec.getSize(heightMeasureSpec);

				// Example: width 1000 with 8 pagers gives mIconWith 125; an unspecified height of
				// 0 falls back to 125, so each cell is square.
				mIconWith = mWidth / iconNum;
				if (height > 0) {
					mIconHeight = height;
				} else {
					mIconHeight = mIconWith;
				}

				// The icon is a square sized to the smaller side of its cell so it fits either
				// way.
				mIconSize = Math.min(mIconWith, mIconHeight);
			}
		}
	}

	public void setIndicator(ArrayList<EmojiPagerData> emojiDataList,Drawable itemBackground, IndicatorListener listener) {
		mEmojiDataList = emojiDataList;
		mItemBackground = itemBackground;
		mListener = listener;
		// A new array is built on each call, so saved positions from the previous data set are
		// dropped.
		mHistoryPosition = new int[mEmojiDataList.size()][3];
		mScrollDx = 0;
		// One column per pager keeps every icon in a single row, which lets child index stand for
		// pager index elsewhere.
		setNumColumns(mEmojiDataList.size());
		// The adapter is created once; later calls reuse it and only notify it of the change.
		if (null == getAdapter()) {
			mAdapter = new HorizontalIndicatorAdapter();
			setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// On newer platforms the GridView item click is used; otherwise the adapter attaches a
		// click listener to each item view, keyed by a position tag.
		if (EmojiBuildUtils.isMoreThanKITKAT()) {
			setOnItemClickListener(this);
		} else {
			mAdapter.setNeedCustomItemClick(true);
		}
	}

	public void setPositonWithSpan(int[][] positonWithSpan) {
		mPagerPosition = positonWithSpan;
		// mRatio is only derived after a measure pass has set mWidth; before that it keeps its old
		// value, which starts at 0.
		if (mWidth > 0) {
			if (null != mEmojiDataList && mEmojiDataList.size() > 0) {
				// The division is done in float: e.g. an end of 2500 over a width of 1000 gives a
				// ratio of 2.5, and an end of 900 gives 0.9.
				mRatio = (float) mPagerPosition[mEmojiDataList.size()-1][1] / mWidth;
			}
		}
	}

	public void setItemBackground(Drawable itemBackground) {

		mItemBackground = itemBackground;
	}

	public void setScrollPosition(int scrollDx) {
		mScrollDx = scrollDx;
		int currentPager = EmojiUtils.searchPosition(mPagerPosition,mScrollDx);
		// During a drag only the index is tracked, because the highlights are cleared; outside a
		// drag the icons are redrawn only when the pager actually changes.
		if (mIsScrolling) {
			mCurrentPager = currentPager;
		} else {
			if (currentPager!=mCurrentPager) {
				mCurrentPager = currentPager;
				refreshIndicatorImg();
			}
		}
	}
	
	public void setCurrentPager(int currentPager){
		mCurrentPager = currentPager;
		refreshIndicatorImg();
	}
	
	public int getCurrentPager(){
		return mCurrentPager;
	}

	/**
	 * Does nothing when no listener is set or when the scroll offset maps to no pager. Example: on
	 * pager 2 at offset 3400, with the listener returning {5, 12}, row 2 becomes {3400, 5, 12}.
	 * Tapping pager 0, whose row is still {0, 0, 0}, then sends toStartOfPager true with zeros.
	 */
	private void indicatorItemClick(int position) {
		if (null == mIndicatorListener) {
			return;
		}
		
		int currentPosition = EmojiUtils.searchPosition(mPagerPosition,mScrollDx);
		if (SEARCH_ERROR != currentPosition) {
			// 注意要把对应的锁定位置和所点击的位置一起带出
			mHistoryPosition[currentPosition][0] = mScrollDx;
			int[] listenerPosition = mIndicatorListener.getCurrentPosition();
			mHistoryPosition[currentPosition][1] = listenerPosition[0];
			mHistoryPosition[currentPosition][2] = listenerPosition[1];
			boolean toStartOfPager = false;
			// Tapping the current pager, or a pager with no saved offset or a zero [1] value, asks
			// the listener to go to that pager's start.
			if (currentPosition == position) {
				toStartOfPager = true;
			} else {
				if (0 == mHistoryPosition[position][0]
						|| 0 == mHistoryPosition[position][1]) {
					toStartOfPager = true;
				}
			}
			mIndicatorListener.onIndicatorItemClick(toStartOfPager, position,
					mHistoryPosition[position][1], mHistoryPosition[position][2],
					mHistoryPosition[position][0]);
			mCurrentPager = position;
			refreshIndicatorImg();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		indicatorItemClick(position);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a drag is in progress every event is intercepted; before that, the gesture is taken
		// from the item views as soon as horizontal travel exceeds mScrollOffset.
		if (!mIsScrolling) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				if (Math.abs(x - mDownX) > mScrollOffset) {
					return true;
				}
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = true;
		// When the emoji view is not showing, the widget behaves as a plain GridView.
		if (null != mIndicatorListener && mIndicatorListener.isEmojiViewShow()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mLastX = mDownX;
				mFirstMove = true;
				// Each new gesture starts outside scroll mode.
				mIsScrolling = false;
				ret = super.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				// A move goes to the GridView when the finger is beyond an edge and moving back
				// toward the view, or on the first move while still within the slop. Example: slop
				// 10 and down at 200; a first move to 205 stays normal, while 215 enters scroll
				// mode.
				if ((x < mLastX && x > getWidth())
						|| (x > mLastX && x < 0)
						|| (mFirstMove && x - mDownX < mScrollOffset && x
								- mDownX > -mScrollOffset)) {
					ret = super.onTouchEvent(ev);
				} else {
					if (mRatio <= 0) {
						ret = super.onTouchEvent(ev);
					} else {
						// enterScrollMode fires once per gesture, and the icon highlights are
						// cleared for the rest of the drag.
						if (!mIsScrolling) {
							mIndicatorListener.enterScrollMode(x, mRatio);
							setAllUnSelect();
							mIsScrolling = true;
						}
						mIndicatorListener.startScroll(x, mRatio);
						mLastX = x;
						// After the first scrolled move the slop test no longer applies, so small
						// later moves keep scrolling.
						mFirstMove = false;
						ret = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsScrolling) {
					// On release, x is the centre of the current pager's icon. Example: mIconWith
					// 125 on pager 3 gives 375 + 62 = 437, and on a width of 1000 the ratio is
					// 0.125.
					x = mIconWith * mCurrentPager + mIconWith / 2;
					// Fraction of the view width taken by one icon, computed in float.
					float ratio = (float) mIconWith / getWidth();
					mIndicatorListener.exitScrollMode(x, ratio);
					mIsScrolling = false;
				} else {
					ret = super.onTouchEvent(ev);
				}
				break;
			default:
				ret = super.onTouchEvent(ev);
			}
		} else {
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}

	/**
	 * Children are matched to pagers by index. The selected icon uses mIcon[1] and the custom
	 * background when one is set; all others use mIcon[0] on the transparent background.
	 */
	public void refreshIndicatorImg() {
		for (int i = 0; i < getChildCount(); i++) {
			View iconView = getChildAt(i).findViewById(R.id.hev_indicator_icon);
			if (null != iconView && iconView instanceof ImageView) {
				if (i == mCurrentPager) {
					((ImageView) iconView).setImageDrawable(mEmojiDataList
							.get(i).mIcon[1]);
                    if(null != mItemBackground){
                        iconView.setBackgroundDrawable(mItemBackground);
                    }else{
                        iconView.setBackgroundDrawable(getContext().getResources()
                                .getDrawable(
                                        R.drawable.hev_indicator_item_background_transparent));
                    }


				} else {
					((ImageView) iconView).setImageDrawable(mEmojiDataList
							.get(i).mIcon[0]);
					iconView.setBackgroundDrawable(getContext().getResources()
							.getDrawable(
									R.drawable.hev_indicator_item_background_transparent));
				}
			}
		}
	}
	
	/**
	 * Used when a drag starts, so no icon stays highlighted while the content moves freely.
	 */
	public void setAllUnSelect(){
		for (int i = 0; i < getChildCount(); i++) {
			View iconView = getChildAt(i).findViewById(R.id.hev_indicator_icon);
			if (null != iconView && iconView instanceof ImageView) {
			    ((ImageView) iconView).setImageDrawable(mEmojiDataList
						.get(i).mIcon[0]);
				iconView.setBackgroundDrawable(getContext().getResources()
						.getDrawable(
								R.drawable.hev_indicator_item_background_transparent));
			}
		}
	}

	@Override
	public void addChildrenForAccessibility(ArrayList<View> outChildren) {
		// Items are not exposed to accessibility services.
	}

	/**
	 * Sizes each cell to mIconWith by mIconHeight and centres a square icon of mIconSize inside
	 * it.
	 */
	private class HorizontalIndicatorAdapter extends BaseAdapter implements
			View.OnClickListener {
		private boolean needCustomItemClick = false;

		public void setNeedCustomItemClick(boolean needCustomItemClick) {
			this.needCustomItemClick = needCustomItemClick;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return null != mEmojiDataList ? mEmojiDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, and their layout params are overwritten below rather than
			// replaced.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.hev_indicator_item_layout, null);
			}

			if (needCustomItemClick) {
				// The tag carries the position that onClick reads back.
				convertView.setTag(Integer.valueOf(position));
				convertView.setOnClickListener(this);
			}

			View iconWrapperView = convertView;
			ImageView iconView = (ImageView) convertView.findViewById(R.id.hev_indicator_icon);
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) iconWrapperView.getLayoutParams();
			if (null == lp) {
				lp = new AbsListView.LayoutParams(mIconWith, mIconHeight);
			} else {
				lp.width = mIconWith;
				lp.height = mIconHeight;
			}
			iconWrapperView.setLayoutParams(lp);

			FrameLayout.LayoutParams lpIcon = (FrameLayout.LayoutParams) iconView.getLayoutParams();
			if (null == lpIcon) {
				lpIcon = new FrameLayout.LayoutParams(mIconSize, mIconSize,Gravity.CENTER);
			} else {
				lpIcon.width = mIconSize;
				lpIcon.height = mIconSize;
				lpIcon.gravity = Gravity.CENTER;
			}
			iconView.setLayoutParams(lpIcon);
			if (position == mCurrentPager) {
				iconView.setImageDrawable(mEmojiDataList.get(position).mIcon[1]);
                if(null != mItemBackground){
                    iconView.setBackgroundDrawable(mItemBackground);
                }else{
                    iconView.setBackgroundDrawable(getContext().getResources()
                            .getDrawable(
                                    R.drawable.hev_indicator_item_background_transparent));
                }
			} else {
				iconView.setImageDrawable(mEmojiDataList.get(position).mIcon[0]);
				iconView.setBackgroundDrawable(getContext().getResources()
						.getDrawable(
								R.drawable.hev_indicator_item_background_transparent));
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (position >= 0) {
				indicatorItemClick(position);
			}
		}
	}

	/**
	 * callback while click on indicator item.
	 */
	public interface IndicatorListener {
		public void OnIndicatorItemClick(int pagerPosition, int scrollDx);
	}
	
	public interface HorizontalIndicatorListener {
		public void enterScrollMode(float x, float ratio);

		public void exitScrollMode(float x, float ratio);

		public void startScroll(float x, float ratio);

		public boolean isEmojiViewShow();
		
		public void onIndicatorItemClick(boolean isClickSamePage,int pagerPosition,int pagerX,int classicPosition,int scrollDx);
		
		public int[] getCurrentPosition();
	}
}
