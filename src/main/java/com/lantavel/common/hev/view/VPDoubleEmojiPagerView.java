/*
 * Shows one page of emoji cells as a grid, one cell per EmojiViewData entry, each sized as a
 * square from the measured area split by the two counts. The inner adapter reads the data, counts,
 * cell size, drawables and listener from the outer view's fields. For each cell it asks the
 * listener for a drawable by image URI and applies the square size, a copied background and
 * padding. Clicks reach the listener's onPagerItemClick through the grid's item-click callback
 * when EmojiBuildUtils.isMoreThanKITKAT() is true, and otherwise through per-cell click listeners
 * tagged with the position.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.EmojiBuildUtils;

import java.util.ArrayList;

public class VPDoubleEmojiPagerView extends GridView implements AdapterView.OnItemClickListener{
	private DoubleEmojiViewAdapter mAdapter;
	/**
	 * mVerticalCount sets the column count and divides the width, mHorizontalCount divides the
	 * height; a zero in either skips cell sizing.
	 */
	private int mVerticalCount,mHorizontalCount;
	/**
	 * Side of a square cell, set in onMeasure and read by getView and getItemHeightWidth; stays
	 * zero until a measure pass runs with data and both counts non-zero.
	 */
	private int mItemHeightWidth;
	private int mWidth,mHeight;
	private float mItemSpanSpace;
	private VPDoublePagerListener mListener;
	private ArrayList<EmojiViewData> mViewDatas;
	private LayoutInflater mInflater;
	private Drawable mEmojiItemBackground;
	private Drawable mSuggestDrawable;

	public VPDoubleEmojiPagerView(Context context) {
		super(context);
		init();
	}

	public VPDoubleEmojiPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VPDoubleEmojiPagerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		mInflater = LayoutInflater.from(getContext());
		mAdapter = new DoubleEmojiViewAdapter();
		setAdapter(mAdapter);
		// Only one click path is wired: here the grid reports item clicks, otherwise getView
		// attaches a listener to each cell.
		if(EmojiBuildUtils.isMoreThanKITKAT()){
			this.setOnItemClickListener(this);
		}
	}
	public void release(){
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The sizes above are stored even when this returns early.
		if(mViewDatas == null || mVerticalCount == 0 || mHorizontalCount == 0){
			return;
		}
		// Example: 800 by 300 with counts 8 and 2 gives 100 and 150, so each cell is 100 square.
		int width = mWidth / mVerticalCount;
		int hight = mHeight / mHorizontalCount;
		mItemHeightWidth = Math.min(width, hight);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mListener == null || mViewDatas == null || position >= mViewDatas.size()){
			return;
		}
		mListener.onPagerItemClick(view, mViewDatas.get(position));
	}
	
	public void setListener(VPDoublePagerListener listener) {
		mListener = listener;
	}
	
	public void setEmojiPagerData(ArrayList<EmojiViewData> datas){
		mViewDatas = datas;
	}

	public void setCount(int vCount, int hCount){
		mVerticalCount = vCount;
		mHorizontalCount = hCount;
		// A zero count leaves the grid's previous column setting in place.
		if(mVerticalCount != 0){
			this.setNumColumns(mVerticalCount);
		}
	}
	
	public void setItemSpanSpace(float spanSpace){
		mItemSpanSpace = spanSpace;
		// Redraws the cells so the new padding applies; the drawable setters do not refresh.
		mAdapter.notifyDataSetChanged();
	}
	public void  setEmojiItemBackground(Drawable drawable){
		mEmojiItemBackground = drawable;
	}
	public void setSuggestEmoji(Drawable drawable){
		mSuggestDrawable = drawable;
	}
	public int getItemHeightWidth(){
		return mItemHeightWidth;
	}
	
	/**
	 * A adapter to show emoji view
	 *
	 */
	public class DoubleEmojiViewAdapter extends BaseAdapter implements View.OnClickListener{  

		@Override
		public int getCount() {
			return mViewDatas!=null ? mViewDatas.size() : 0;
		}  
  
		@Override  
		public Object getItem(int i) {  
			return (mViewDatas != null && i < mViewDatas.size()) ? mViewDatas.get(i):0;  
		}  
  
		@Override  
		public long getItemId(int i) {  
			return i;  
		}
		 @Override
		 public void onClick(View v) {

			 // The tag is the position set in getView; a missing or non-Integer tag is ignored.
			 if(v.getTag() == null || !(v.getTag() instanceof Integer)){
				 return;
			 }

			 int position = (int) v.getTag();

			 if(mViewDatas == null || mListener == null
					 || position < 0 || position >= mViewDatas.size()){
				 return;
			 }
			 mListener.onPagerItemClick(v,mViewDatas.get(position));
		 }
		@Override  
		public View getView(int position, View view, ViewGroup viewGroup) {
			if (mViewDatas == null){
				return  null;
			}
			if(view == null){
				view = mInflater.inflate(R.layout.hev_vp_item_layout, null);
			}


			// Tagging each bound cell with its position lets onClick look up the matching data.
			if(!EmojiBuildUtils.isMoreThanKITKAT()){
				// older platforms handle clicks on the item itself
				view.setOnClickListener(this);
				view.setTag(position);
			}

			// Without a listener the cell is returned with no image, size, background or padding
			// applied.
			if(mListener != null) {
				String uri = mViewDatas.get(position).mImgUri;
				Drawable drawable = mListener.onLoading(uri);
				((VPItemImageView) view).setImageDrawable(drawable);
				((VPItemImageView) view).setWidth(mItemHeightWidth);
				((VPItemImageView) view).setHeight(mItemHeightWidth);

				//LinkToApp
				if("LinkToApp".equals(uri) && mSuggestDrawable != null){
					((VPItemImageView) view).setImageDrawable(mSuggestDrawable);
				}

				if (mEmojiItemBackground != null) {
					// Each cell gets its own drawable from the constant state, because a single
					// Drawable shared by several views would share bounds and state.
					Drawable newDrawable = mEmojiItemBackground.getConstantState().newDrawable();
					view.setBackgroundDrawable(newDrawable);
				}
				
				// The float is cast before halving, so 11.8 becomes 11 and gives 5 on each side;
				// two neighbours together are then about the full span apart.
				int spaceSize = (int)mItemSpanSpace/2;
				view.setPadding(spaceSize, spaceSize, spaceSize, spaceSize);
			}
			return view;
		}
	}

	/**
	 * onLoading supplies the drawable for each cell's URI while binding; onPagerItemClick receives
	 * the clicked view and its data.
	 */
	public interface VPDoublePagerListener {
		Drawable onLoading(String imgUrl);
		void onPagerItemClick(View view, EmojiViewData viewData);
	}
}
