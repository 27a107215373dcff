/*
 * Shows one page of emoji as a horizontal RecyclerView grid and sizes both the grid and this view
 * to the exact number of columns the page needs. The host calls setEmojiPagerView, which stores
 * the page data, builds a new adapter and layout manager, and computes item and view sizes. The
 * inner adapter reads those outer fields each time it binds an item. Item content comes through
 * EmojiPagerListener: onLoading supplies image drawables by URI, text items show the coding
 * string, and taps are reported through onPagerItemClick. The layout mode, typeface, size and
 * listener are read when items are created or bound, so they must be set first.
 */
package com.lantavel.common.hev.view.oldhori;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.EmojiUtils;
import com.lantavel.common.hev.utils.ResUtils;

public class HorizontalEmojiPagerView extends LinearLayout {

    private RecyclerView mPagerRecyclerView;
    private Context mContext;
    private EmojiPagerData mEmojiPagerData;
    private EmojiPagerListener mEmojiPagerListener;

    private EmojiPagerAdapter mEmojiSelectPagerAdapter;

    private Typeface mItemTextViewTypeface;
    private int mEmojiItemLayoutMode;
    private int mItemCount;
    private int mItemSpanSpace;
    private int mRecycleViewHeight;
    private int mRecycleViewWidth;
    private int mEmojiHeight;
    private int mEmojiWidth;
    /**
     * A single LayoutParams instance, built in setEmojiPagerView, is given to every item's inner
     * view so all cells share one width and height.
     */
    private FrameLayout.LayoutParams mImgParams;
    private Drawable mItemBg;
    /**
     * Number of rows in the horizontal grid; it is also the divisor for the column count, so it
     * must be positive.
     */
    private int mLineCount;

    private String mRecentTitle;
    private float mItemTextViewTypeSize;
    private Animation mShakingAnimation;

    public HorizontalEmojiPagerView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalEmojiPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalEmojiPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context.getApplicationContext();
        mRecentTitle = mContext.getResources().getString(R.string.hev_recent);
        // 0: image item layout, 1: text item layout
        mEmojiItemLayoutMode = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.hev_pager_layout, this);
        mPagerRecyclerView = (RecyclerView) (findViewById(R.id.hev_pager_grid_view));

    }

    /**
     * Half of itemSpanSpace becomes each item's padding on every side. The grid is set up only
     * when the height is positive and the data and RecyclerView exist; otherwise only span space,
     * line count and background are stored.
     */
    public void setEmojiPagerView(EmojiPagerData emojiPagerData, int recycleViewHeight, int itemSpanSpace, int lineCount, Drawable itemBg) {
        mItemSpanSpace = itemSpanSpace;
        mLineCount = lineCount;
        mItemBg = itemBg;
        if (0 < recycleViewHeight && null != emojiPagerData && null != mPagerRecyclerView) {
            mEmojiPagerData = emojiPagerData;
            mRecycleViewHeight = recycleViewHeight;

            // If the list is null, mItemCount keeps its earlier value, which is 0 before any list
            // has been set.
            if (null != mEmojiPagerData.mViewDatas) {
                mItemCount = mEmojiPagerData.mViewDatas.size();
            }

            mEmojiSelectPagerAdapter = new EmojiPagerAdapter(mContext, mItemCount);

            // With HORIZONTAL orientation the span count is the number of rows, and items fill
            // each column from top to bottom before starting the next.
            GridLayoutManager lm = new GridLayoutManager(mContext, mLineCount, GridLayoutManager.HORIZONTAL, false);
            mPagerRecyclerView.setLayoutManager(lm);
            mPagerRecyclerView.setAdapter(mEmojiSelectPagerAdapter);
            mEmojiHeight = EmojiUtils.getItemHeight(mRecycleViewHeight, mLineCount);
            mEmojiWidth = EmojiUtils.getItemWidth(mRecycleViewHeight, mLineCount);

            // The recent page is matched by its localized title, and its width comes from the
            // recent count rather than the list size.
            if (mRecentTitle.equals(emojiPagerData.mTitle)) {
                int listCount = EmojiThemeManager.getRecentCount() / mLineCount;

                if (0 < EmojiThemeManager.getRecentCount() % mLineCount) {
                    listCount++;
                }
                mRecycleViewWidth = mEmojiWidth * listCount;
            } else {
                // Columns = ceil(count / lines). For example, 10 items in 3 lines gives scale 3
                // and mod 1, so 4 columns and a width of 4 * mEmojiWidth.
                int mod = mItemCount % mLineCount;
                int scale = mItemCount / mLineCount;
                int i = mod > 0 ? scale + 1 : scale;
                mRecycleViewWidth = mEmojiWidth * i;
            }
            mImgParams =
                    new FrameLayout.LayoutParams(mEmojiWidth,mEmojiHeight);
            LayoutParams recycleParams = new LayoutParams(mRecycleViewWidth,mRecycleViewHeight);
            mPagerRecyclerView.setLayoutParams(recycleParams);
            // This view's own width is set to the grid width only when layout params are already
            // assigned.
            if(null != getLayoutParams()){
                getLayoutParams().width = mRecycleViewWidth;
            }
        }
    }

    /**
     * Only the direct children of the RecyclerView are cleared; each child also loses its
     * background.
     */
    public void release() {
        for (int i = 0; i < mPagerRecyclerView.getChildCount(); i++) {
            View emojiView = mPagerRecyclerView.getChildAt(i);
            if (emojiView instanceof ImageView) {
                ((ImageView) emojiView).setImageDrawable(null);
            } else if (emojiView instanceof TextView) {
                ((TextView) emojiView).setText(null);
            }
            emojiView.setBackgroundDrawable(null);
        }
    }

    /**
     * Values other than 0 and 1 are ignored. The mode takes effect only for view holders created
     * afterwards.
     */
    public void setItemLayoutMode(int layoutMode) {
        if (layoutMode == 0)
            mEmojiItemLayoutMode = 0;
        else if (layoutMode == 1)
            mEmojiItemLayoutMode = 1;
    }

    public void setTextLayoutModeTypeface(Typeface typeface) {
        mItemTextViewTypeface = typeface;
    }

    public void setTextLayoutModeSize(float size) {
        mItemTextViewTypeSize = size;
    }

    /**
     * A null listener is ignored, so an existing listener can't be cleared this way.
     */
    public void setEmojiPagerListener(EmojiPagerListener emojiPagerListener) {
        if (null != emojiPagerListener)
            mEmojiPagerListener = emojiPagerListener;
    }

    /**
     * Valid only after setEmojiPagerView has accepted data, because mEmojiPagerData is null before
     * that.
     */
    public String getTitle() {
        return mEmojiPagerData.mTitle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

     /**
      * An inner class, so every bind reads the outer view's current fields rather than copies.
      */
     class EmojiPagerAdapter extends RecyclerView.Adapter<EmojiPagerAdapter.EmojiPagerViewHolder> implements View.OnClickListener{

        private int mCount;
        private Context mContext;

        /**
         * The count is fixed when the adapter is built; changing the data afterwards needs a new
         * setEmojiPagerView call.
         */
        public EmojiPagerAdapter(Context context, int count) {
            mCount = count;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mCount;
        }

        @Override
        public void onBindViewHolder(EmojiPagerViewHolder emojiPagerViewHolder, int position) {
            View emojiItemView = emojiPagerViewHolder.itemView.findViewById(R.id.hev_emoji_item);
            // Recycled views have their size and padding reapplied here, so a change to the outer
            // fields reaches them on their next bind.
            emojiItemView.setLayoutParams(mImgParams);
            emojiItemView.setPadding(mItemSpanSpace / 2, mItemSpanSpace / 2, mItemSpanSpace / 2, mItemSpanSpace / 2);
            // Content is set only when there is a listener and the entry at this position has both
            // a URI and a coding; otherwise the else branches clear the view, so a recycled view
            // shows no stale content.
            if (null != mEmojiPagerListener
                    && null != mEmojiPagerData && null != mEmojiPagerData.mViewDatas
                    && position < mEmojiPagerData.mViewDatas.size()
                    && null != mEmojiPagerData.mViewDatas.get(position)
                    && null!= mEmojiPagerData.mViewDatas.get(position).mImgUri
                    && null != mEmojiPagerData.mViewDatas.get(position).mCoding) {
                if (emojiItemView instanceof ImageView) {
                    ImageView imageView = (ImageView) emojiItemView;
                    String uri = mEmojiPagerData.mViewDatas.get(position).mImgUri;
                    if(null != uri) {
                        // The drawable is loaded synchronously during bind. A null result leaves
                        // the view's current drawable unchanged.
                        Drawable emojiDrawable = mEmojiPagerListener.onLoading(uri);
                        if (null != emojiDrawable) {
                            imageView.setImageDrawable(emojiDrawable);
                        }
                    } else {
                        imageView.setImageDrawable(null);
                    }
                    // the link-to-app item shakes to draw attention
                    if("LinkToApp".equals(uri)){
                        // The animation is loaded once and the same instance is started on any
                        // view that shows this URI.
                        if(null == mShakingAnimation){
                            mShakingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shaking);
                        }
                        imageView.startAnimation(mShakingAnimation);
                    }

                } else if (emojiItemView instanceof TextView) {
                    // Text items get their coding only when a typeface is set; otherwise the text
                    // is left as inflated.
                    if (null != mItemTextViewTypeface) {
                        TextView textView = (TextView) emojiItemView;
                        textView.setTypeface(mItemTextViewTypeface);
                        textView.setText(mEmojiPagerData.mViewDatas.get(position).mCoding);
                        // A size of 0 keeps the layout's text size. setTextSize(float) interprets
                        // the value in sp.
                        if (0 != mItemTextViewTypeSize) {
                            textView.setTextSize(mItemTextViewTypeSize);
                        }
                    }
                }
            } else if (emojiItemView instanceof ImageView) {
                ImageView imageView = (ImageView) emojiItemView;
                imageView.setImageDrawable(null);
            } else if (emojiItemView instanceof TextView) {
                TextView textView = (TextView) emojiItemView;
                textView.setText(null);
            }

            // The adapter itself handles clicks and resolves the position in onClick.
            emojiItemView.setOnClickListener(this);
        }


         @Override
         public void onClick(View v) {
             // v is the item's inner view, so its holder gives the position. Can be NO_POSITION
             // (-1) while the view is detached, so the check below excludes a negative index.
             RecyclerView.ViewHolder holder = mPagerRecyclerView.findContainingViewHolder(v);
             int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
             if(null != mEmojiPagerListener && null != mEmojiPagerData.mViewDatas
                     && position >= 0 && position < mEmojiPagerData.mViewDatas.size()) {
                 mEmojiPagerListener.onPagerItemClick(v, mEmojiPagerData.mViewDatas.get(position));
             }
         }

         @Override
        public EmojiPagerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;

            if (mEmojiItemLayoutMode == 1) {
                // Inflated with no parent, so the root takes no layout params from the
                // RecyclerView.
                view = inflater.inflate(R.layout.hev_item_text_layout, null);
            } else {
                view = inflater.inflate(R.layout.hev_item_image_layout, null);
            }

            EmojiPagerViewHolder emojiSelectPagerViewHolder = new EmojiPagerViewHolder(view);

            if (null != mItemBg) {
                // Each view gets its own copy of the background. The field is overwritten with
                // that copy, so the next holder clones from it.
                mItemBg = ResUtils.cloneDrawableWithState(mContext, mItemBg);
                view.setBackgroundDrawable(mItemBg);
            }
            return emojiSelectPagerViewHolder;
        }

        class EmojiPagerViewHolder extends RecyclerView.ViewHolder {
            public EmojiPagerViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * onLoading runs on each bind of an image item and must return at once.
     */
    public interface EmojiPagerListener {

        Drawable onLoading(String url);

        void onPagerItemClick(View view, EmojiViewData emojiViewData);
    }

}
