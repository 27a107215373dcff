/*
 * Hosts an emoji picker with two interchangeable pagers: a single pager and a double pager. Only
 * the one picked by the layout mode is shown, under a category indicator and above a bottom bar
 * with a left button, a right button and a center area. Caller pages are copied into one list
 * owned here, and that list is handed to the indicator and the active pager. When suggestion is
 * on, a marker item is put first on the second page; tapping it opens a dialog that installs or
 * switches to the suggested package. Every child callback lands here: item taps go to the skin
 * popup, the suggest dialog or the registered VPContainerListener, and page changes keep the
 * indicator in step.
 */
package com.lantavel.common.hev.view;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiCacheList;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.skin.ImageSkinPopup;
import com.lantavel.common.hev.suggest.SimpleSuggestDialog;
import com.lantavel.common.hev.suggest.SuggestDialog;
import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.uimodule.customsize.CustomSizeLinearLayout;

import java.util.ArrayList;

/**
 * The container is the one listener for its indicator, both pagers, both bottom bar buttons, the
 * skin popup and the suggest dialog, so all routing between them lives in this class.
 */
public class VPEmojiContainer extends FrameLayout implements VPIndicator.VPIndicatorListener
, VPEmojiView.VPListener, VPDoubleEmojiView.VPDoubleListener, View.OnClickListener, ImageSkinPopup.SkinPopupListener, SuggestDialog.SuggestDialogListener {
	/**
	 * Marker written into both mImgUri and mCoding of the injected suggestion item; click handlers
	 * check mImgUri against it to tell that item from real emojis.
	 */
	public static final String LINK_APP_EMOJI_CODE_URL = "LinkToApp";
    /**
     * Combined with a package name to form a per-package boolean key in the default shared
     * preferences.
     */
    private static final String PREF_KEY_FRIST_ENABLE_SUGGEST_PKG_PREFIX = "pref_key_mms_first_enable_suggest_pkg_prefix";

	/**
	 * Fallbacks used only when a layout attribute is absent; getDimension returns these as raw
	 * pixel counts.
	 */
	private static final int DEFAULT_INDICATOR_HEIGHT = 80;
	/**
	 * With this default the bottom bar gets zero height unless the attribute or setBottomBarHeight
	 * supplies one.
	 */
	private static final int DEFAULT_BOTTOM_BAR_HEIGHT = 0;
	private static final int DEFAULT_NUM_COLUMNS = 6;
	private static final float DEFAULT_ITEM_SPAN_SPACE = 10;
	private static final int DEFAULT_INDICATOR_PADDING = 0;
	private static final int DEFAULT_DOUBLE_INDICATOR_HEIGHT = 10;
	private static final int DEFAULT_DOUBLE_INDICATOR_CONTAINER_HEIGHT = 20;
	private static final int DEFAULT_DOUBLE_VERTICAL_COUNT = 5;
	private static final int DEFAULT_DOUBLE_HORIZONTAL_COUNT = 4;
	
	/**
	 * Mode 0 is also what mMode holds when the view is built without attributes, since init then
	 * leaves it at its Java default.
	 */
	public static final int MODE_DOUBLE_PAGER_EMOJI = 0;
	public static final int MODE_VERTICAL_PAGER_EMOJI = 1;

	/**
	 * Overall size split among the children in onMeasure; it comes from the measure spec unless
	 * fixed by setWidth or setHeight.
	 */
	private int mWidth;
	private int mHeight;
    private int mMode;
    
    private int mIndicatorHeight;
    private int mBottomBarHeight;
    
    private int mPaddingTop;
    private int mPaddingBottom;
	private int mVPNumColumns;
	private int mVPHorizontalNumColumns;
	private float mVPItemSpanSpace;

	private int mVPDoubleIndicatorHeight;
	private int mVPDoubleIndicatorContainerHeight;
	private int mVPDoubleVerticalCount;
	private int mVPDoubleHorizontalCount;
	private float mVPDoubleItemSpanSpace;
	private int mVPDoubleIndicatorContainerPaddingTop;
	private int mVPDoubleIndicatorContainerPaddingBottom;

    private VPIndicator mVpIndicator;
    private CustomSizeLinearLayout mVpBottomBar;
    private VPEmojiView mVpEmojiView;
    private VPItemImageView mBottomBarLeftImageView;
    private LinearLayout mBottomBarCenterLayout;
    private VPItemImageView mBottomBarRightImageView;
    private VPDoubleEmojiView mVpDoubleEmojiView;
    
    private Drawable mItemBg;
    private Resources mRes;

    private Resources mImgRes;
    private Context mImgResContext;
    
    /**
     * Container-owned copies of the caller's pages; the indicator and the active pager receive
     * this same list, so changes to it show up in both.
     */
    private ArrayList<EmojiPagerData> mEmojiDataList;

    /**
     * Once set by setWidth or setHeight these are never cleared, so the explicit size wins over
     * every later measure pass.
     */
    private boolean isSetWidthMethodUsed;
    private boolean isSetHeightMethodUsed;
    
    private VPContainerListener mVPListener;

    private boolean mEnableSuggestEmojiFunction;
    private boolean mShowSuggestEmoji;
	private Drawable mSuggestEmojiIcon;
	private String mSuggestEmojiPkgName;
	private String mSuggestEmojiSummary;
	private String mSuggestEmojiTitle;
	private Drawable mSuggestEmojiPoster;
	private SimpleSuggestDialog mSimpleSuggestDialog;
	/**
	 * Mirror of the stored first-enable preference for the current suggest package.
	 */
	private boolean mSuggestPkgFirstEnable;
	
	private ImageSkinPopup mSkinPopupWindow;
	private boolean mEmojiSkinEnable;
	
	//Emoji分页的数据初始化，在Skin打开的情况下，Skin变化后的Cache数据初始化，需要用到                                                  
	//可以调用这两个接口。
    public static void loadCacheList(Context context, ArrayList<EmojiPagerData> dataList, String path) {
    	EmojiCacheList.loadCacheList(context, dataList, path);
    }
    /**
     * Releases the cache before loading again, so the new path and data fully replace the old
     * entries.
     */
    public static void reLoadCacheList(Context context, ArrayList<EmojiPagerData> dataList, String path) {
    	EmojiCacheList.release();
    	EmojiCacheList.loadCacheList(context, dataList, path);
    }
    public static void releaseCacheList() {
    	EmojiCacheList.release();
    }
    
	public VPEmojiContainer(Context context) {
		super(context);
		init(null);
	}

	public VPEmojiContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public VPEmojiContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	/**
	 * Reads layout attributes, inflates the child layout, wires all listeners and shows the pager
	 * for the chosen mode.
	 */
	private void init(AttributeSet attrs) {
        mRes = getContext().getResources();
		// Without attributes every size and count field keeps its Java default of 0 rather than
		// the DEFAULT_ constants, so the setters must be called.
		if(attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.VPEmojiPagerView);
			mMode = a.getInt(R.styleable.VPEmojiPagerView_hev_vp_layout_mode, MODE_DOUBLE_PAGER_EMOJI);
			mVPNumColumns = a.getInteger(R.styleable.VPEmojiPagerView_hev_vp_num_columns, DEFAULT_NUM_COLUMNS);
			mIndicatorHeight = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_indicator_height, DEFAULT_INDICATOR_HEIGHT);
			mBottomBarHeight = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_bottom_bar_height, DEFAULT_BOTTOM_BAR_HEIGHT);
			mPaddingTop = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_indicator_padding_top, DEFAULT_INDICATOR_PADDING);
			mPaddingBottom = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_indicator_padding_bottom, DEFAULT_INDICATOR_PADDING);
			mVPItemSpanSpace = a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_item_span_space, DEFAULT_ITEM_SPAN_SPACE);

			mVPDoubleIndicatorHeight = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_double_indicator_height, DEFAULT_DOUBLE_INDICATOR_HEIGHT);
			mVPDoubleIndicatorContainerHeight = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_double_indicator_container_height, DEFAULT_DOUBLE_INDICATOR_CONTAINER_HEIGHT);
			mVPDoubleIndicatorContainerPaddingTop = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_indicator_container_padding_top, DEFAULT_INDICATOR_PADDING);
			mVPDoubleIndicatorContainerPaddingBottom = (int) a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_indicator_container_padding_bottom, DEFAULT_INDICATOR_PADDING);
			mVPDoubleVerticalCount = a.getInteger(R.styleable.VPEmojiPagerView_hev_vp_double_vertical_count, DEFAULT_DOUBLE_VERTICAL_COUNT);
			mVPDoubleHorizontalCount = a.getInteger(R.styleable.VPEmojiPagerView_hev_vp_double_horizontal_count, DEFAULT_DOUBLE_HORIZONTAL_COUNT);
			mVPDoubleItemSpanSpace = a.getDimension(R.styleable.VPEmojiPagerView_hev_vp_double_item_span_space, DEFAULT_ITEM_SPAN_SPACE);
		}
		
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.hev_vp_layout, this);
		mVpEmojiView = (VPEmojiView) findViewById(R.id.hev_vp_emojiview);
		mVpIndicator = (VPIndicator) findViewById(R.id.hev_vp_indicator);
        mVpBottomBar = (CustomSizeLinearLayout) findViewById(R.id.hev_vp_bottom_bar);
        mBottomBarLeftImageView = (VPItemImageView) findViewById(R.id.hev_vp_bottom_bar_left_view);
        mBottomBarRightImageView = (VPItemImageView) findViewById(R.id.hev_vp_bottom_bar_right_view);
        mBottomBarCenterLayout = (LinearLayout) findViewById(R.id.hev_vp_bottom_bar_center_view);
        mVpDoubleEmojiView = (VPDoubleEmojiView) findViewById(R.id.hev_vp_double_emojiview);
        
        mVpEmojiView.setVPListener(this);
        mBottomBarLeftImageView.setOnClickListener(this);
        mBottomBarRightImageView.setOnClickListener(this);
        mVpDoubleEmojiView.setVPDoubleListener(this);
        mVpIndicator.setVPIndicatorListener(this);
        
		// The bottom bar's horizontal padding reuses the item span space, so its buttons line up
		// with the grid edges.
		mVpBottomBar.setPadding((int) mVPItemSpanSpace, 0, (int) mVPItemSpanSpace, 0);
		mVpIndicator.setPaddingTopBottom(mPaddingTop, mPaddingBottom);
		mVpDoubleEmojiView.setIndicatorPaddingTopBottom(mVPDoubleIndicatorContainerPaddingTop, mVPDoubleIndicatorContainerPaddingBottom);
		
        // Any mode value other than 1 falls to the else branch and shows the double pager.
        if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
        	mVpEmojiView.setVisibility(View.VISIBLE);
        	mVpDoubleEmojiView.setVisibility(View.INVISIBLE);
        }else{
        	mVpEmojiView.setVisibility(View.INVISIBLE);
        	mVpDoubleEmojiView.setVisibility(View.VISIBLE);
        }

        mEmojiDataList = new ArrayList<EmojiPagerData>();
        isSetWidthMethodUsed = false;
        isSetHeightMethodUsed = false;
        mEnableSuggestEmojiFunction = false;
        mShowSuggestEmoji = false;
        
        mEmojiSkinEnable = false;
	}
	
	/**
	 * Frees both pagers and the indicator, then empties the copied page lists.
	 */
	public void release() {
		mVpEmojiView.release();
		mVpDoubleEmojiView.release();
		mVpIndicator.release();
		clearEmojiDataList();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each pass splits the current size: the pagers get what is left after the indicator and
		// bottom bar, e.g. height 600 with indicator 80 and bar 0 leaves 520.
		if(!isSetWidthMethodUsed) {
			mWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		if(!isSetHeightMethodUsed) {
			mHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		mVpEmojiView.setWidthHeight(mWidth, mHeight - mIndicatorHeight - mBottomBarHeight);
        mVpIndicator.setWidthHeight(mWidth, mIndicatorHeight);
        mVpBottomBar.setWidthHeight(mWidth, mBottomBarHeight);
        
        mVpDoubleEmojiView.setWidthHeight(mWidth, mHeight - mIndicatorHeight - mBottomBarHeight);
        
        // Both bottom bar buttons are made square, with sides equal to the bar height.
        mBottomBarLeftImageView.setHeight(mBottomBarHeight);
        mBottomBarLeftImageView.setWidth(mBottomBarHeight);
        mBottomBarRightImageView.setHeight(mBottomBarHeight);
        mBottomBarRightImageView.setWidth(mBottomBarHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Pins the width for every later measure pass instead of using the measure spec.
	 */
	public void setWidth(int width) {
		mWidth = width;
		isSetWidthMethodUsed = true;
	}
	
	public void setHeight(int height) {
		mHeight = height;
		isSetHeightMethodUsed = true;
	}

	public void setEmojiLayoutMode(int mode) {
        // Values other than the two mode constants are ignored; a real switch gives the shared
        // list to the pager that becomes visible, then releases the hidden one and refreshes it.
        if(getEmojiLayoutMode() != mode){
        	if (mode == MODE_VERTICAL_PAGER_EMOJI) {
        		mMode = mode;
	        	mVpEmojiView.setVisibility(View.VISIBLE);
				mVpDoubleEmojiView.setVisibility(View.GONE);
        		
				mVpEmojiView.resetEmojiPagerDataList(mEmojiDataList);
	        	mVpDoubleEmojiView.release();
				mVpDoubleEmojiView.emojiNotifyDataSetChanged();
			} else if (mode == MODE_DOUBLE_PAGER_EMOJI){
				mMode = mode;
	        	mVpEmojiView.setVisibility(View.GONE);
	        	mVpDoubleEmojiView.setVisibility(View.VISIBLE);
	        	
	        	mVpDoubleEmojiView.resetEmojiPagerDataList(mEmojiDataList);
				mVpEmojiView.release();
				mVpEmojiView.emojiNotifyDataSetChanged();
			}
        }
	}
	
	public int getEmojiLayoutMode() {

		return mMode;
	}

	/**
	 * When enabled, the suggestion shows unless the package is installed and its first-enable
	 * preference is already true; disabling clears the package name and icon.
	 */
	public void setEnableSuggestEmoji(boolean enable, String pkgName) {
		mEnableSuggestEmojiFunction = enable;
		//Enable
		if(mEnableSuggestEmojiFunction) {
			mSuggestEmojiPkgName = pkgName;
			mSuggestPkgFirstEnable = getPrefFirstEnable(getContext(), mSuggestEmojiPkgName);
			if(isInstallEmojiViewSuggestPkg() && mSuggestPkgFirstEnable) {
				mShowSuggestEmoji = false;
			}else{
				mShowSuggestEmoji = true;
			}
		}else{
			mSuggestEmojiPkgName = null;
			mSuggestEmojiIcon = null;
			mShowSuggestEmoji = false;
		}
		// This only inserts the marker item when the conditions hold; it never removes one
		// inserted earlier.
		setSuggestEmojiToList();
	}
	
	/**
	 * Stored only; it reaches the children at the next onMeasure.
	 */
	public void setIndicatorHeight(int height) {
		mIndicatorHeight = height;
	}
	
	public void setBottomBarHeight(int height) {
		mBottomBarHeight = height;
	}
	
	/**
	 * Updates the single pager at once; setLayout pushes the stored value again after data is set.
	 */
	public void setVPNumColumns(int numColumns) {
		mVPNumColumns = numColumns;
		mVpEmojiView.setNumColumns(mVPNumColumns);
	}

	public void setVPHorizontalNumColumns(int numColumns) {
		mVPHorizontalNumColumns = numColumns;
		mVpEmojiView.setHorizontalNumColumns(mVPHorizontalNumColumns);
	}
	
	public void setVPItemSpanSpace(float spanSpace) {
		mVPItemSpanSpace = spanSpace;
		mVpEmojiView.setItemSpanSpace(mVPItemSpanSpace);
	}
	
	public void setVPDoubleItemSpanSpace(float spanSpace) {
		mVPDoubleItemSpanSpace = spanSpace;
		mVpDoubleEmojiView.setItemSpanSpace(mVPDoubleItemSpanSpace);
	}
	
	public void setDoubleVerticalHorizontalCount(int verticalCount, int horizontalCount) {
		mVPDoubleVerticalCount = verticalCount;
		mVPDoubleHorizontalCount = horizontalCount;
		mVpDoubleEmojiView.setVerticalHorizontalCount(mVPDoubleVerticalCount, mVPDoubleHorizontalCount);
	}
	
	public void setDoublePagerModeIndicatorTitleTextColor(int color) {
		if(mVpDoubleEmojiView != null){
			mVpDoubleEmojiView.setIndicatorTitleViewTextColor(color);
		}
	}
	
	public void setDoubleIndicatorHeight(int height) {
		mVPDoubleIndicatorHeight = height;
		mVpDoubleEmojiView.setDoubleIndicatorHeight(mVPDoubleIndicatorHeight);
	}
	
	public void setDoubleIndicatorContainerHeight(int height) {
		mVPDoubleIndicatorContainerHeight = height;
		mVpDoubleEmojiView.setDoubleIndicatorContainerHeight(mVPDoubleIndicatorContainerHeight);
	}
	
	public void setIndicatorPaddingTopBottom(int top, int bottom) {
		mPaddingTop = top;
		mPaddingBottom = bottom;
		mVpIndicator.setPaddingTopBottom(mPaddingTop, mPaddingBottom);
	}
		
	public void setVPDoubleIndicatorPaddingTopBottom(int top, int bottom) {
		mVpDoubleEmojiView.setIndicatorPaddingTopBottom(top, bottom);
	}
		
	public void setVPDoubleIndicatorTextSize(float textSize) {
		mVpDoubleEmojiView.setIndicatorTitleViewTextSize(textSize);
	}
	
	public void setDoubleIndicatorDrawable(Drawable normal, Drawable select) {
		mVpDoubleEmojiView.setDoubleIndicatorDrawable(normal, select);
	}
	
	public void setBottomLeftViewDrawable(Drawable drawable) {
		mBottomBarLeftImageView.setImageDrawable(drawable);
	}
	
	public void setBottomRightViewDrawable(Drawable drawable) {
		mBottomBarRightImageView.setImageDrawable(drawable);
	}

	public void setEmojiItemBackground(Drawable background) {
		mItemBg = background;
		if(mVpEmojiView != null) {
			mVpEmojiView.setEmojiItemBackground(background);
		}
		if(mVpDoubleEmojiView != null) {
			mVpDoubleEmojiView.setEmojiItemBackground(background);
		}
	}

	
	/**
	 * 将View添加到底部栏中间的布局中。
	 * @param view
	 */
	public void setBottomBarCenterLayout(View view) {
		// Each call appends another child to the center layout; nothing here removes earlier ones.
		mBottomBarCenterLayout.addView(view);
	}
	
	public LinearLayout getBottomBarCenterLayout() {
		return mBottomBarCenterLayout;
	}
	
	/**
	 * 设置Emoji主题包名
	 */
	public void setEmojiThemePkgName(String pkgName){
		// Emoji drawables are later loaded from this package's context and resources; if resolving
		// fails, the trace is printed and the previous values stay.
		try{
			mImgResContext = ResUtils.getPkgContext(getContext(), pkgName);
			mImgRes = mImgResContext.getResources();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setIndicatorItemBackground(Drawable background) {
		mVpIndicator.setItemViewBackground(null, background);
	}
	
	public void setIndicatorItemBackground(Drawable normal, Drawable background) {
		mVpIndicator.setItemViewBackground(normal, background);
	}
	
	public void setIndicatorWrappeItemBackground(Drawable normal, Drawable background) {
		mVpIndicator.setItemWrapperViewBackground(normal, background);
	}
	
	/**
	 * Each drawable is set as a background, on the left button, right button, bottom bar and
	 * indicator in that order.
	 */
	public void setItemBackground(Drawable bottomLeft, Drawable bottomRight, Drawable bottomBar, Drawable indicator) {
		mBottomBarLeftImageView.setBackgroundDrawable(bottomLeft);
		mBottomBarRightImageView.setBackgroundDrawable(bottomRight);
		mVpBottomBar.setBackgroundDrawable(bottomBar);
		mVpIndicator.setBackgroundDrawable(indicator);
	}
	
	public void setButtomBarPadding(int left, int top, int right, int bottom) {
		mVpBottomBar.setPadding(left, top, right, bottom);
	}

	/**
	 * 设置Emoji的数据，数据的的每个EmojiPagerData代表一个页面. 
	 * List中的页面顺序，同时也代表了在顶部Indicator中的显示顺序
	 * @param list
	 */
	public void setEmojiDatas(ArrayList<EmojiPagerData> list) {
		// Appends to the pages already held rather than replacing them, so repeated calls build up
		// pages; resetEmojiViewData clears first.
		addEmojiListAndEmojiSuggest(list);
		mVpIndicator.setIndicator(mEmojiDataList);
		if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
			mVpEmojiView.setEmojiPagerDataList(mEmojiDataList);
		}else{
			mVpDoubleEmojiView.setEmojiPagerDataList(mEmojiDataList);
		}
		setLayout();
	}

	/**
	 * 设置Emoji的数据，数据的的每个EmojiPagerData代表一个页面. 
	 * List中的页面顺序，同时也代表了在顶部Indicator中的显示顺序
	 * @param list
	 */
	public void setEmojiDatas(ArrayList<EmojiPagerData> list, boolean isAddOtherIconInLast, Drawable otherIcon) {
		// Same flow, but the indicator can also show an extra trailing icon, whose taps arrive in
		// OnOtherIconInLastClick.
		addEmojiListAndEmojiSuggest(list);
		mVpIndicator.setIndicator(mEmojiDataList, isAddOtherIconInLast, otherIcon);
		if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
			mVpEmojiView.setEmojiPagerDataList(mEmojiDataList);
		}else{
			mVpDoubleEmojiView.setEmojiPagerDataList(mEmojiDataList);
		}
		setLayout();
	}

	/**
	 * Replaces all data through the reset methods of the indicator and active pager; unlike
	 * setEmojiDatas it does not call setLayout.
	 */
	public void resetEmojiViewData(ArrayList<EmojiPagerData> list) {
		clearEmojiDataList();
		addEmojiListAndEmojiSuggest(list);
		mVpIndicator.resetIndicator(mEmojiDataList);
		if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
			mVpEmojiView.resetEmojiPagerDataList(mEmojiDataList);
		}else{
			mVpDoubleEmojiView.resetEmojiPagerDataList(mEmojiDataList);
		}
	}

	public void setIndicatorIcons(ArrayList<Drawable[]> list, Drawable otherIcon) {
		if(mVpIndicator != null) {
			// Null or empty icon lists leave the indicator unchanged.
			if(list != null && list.size() > 0) {
				mVpIndicator.setIndicatorIcons(list, otherIcon);
			}
		}
	}

	//添加EmojiList和添加SuggestEmoji两个功能用到的方法需要一起使用。
	private void addEmojiListAndEmojiSuggest(ArrayList<EmojiPagerData> list) {
		// Each page gets a new EmojiPagerData with its own item list, so a later clear here or an
		// inserted suggestion item does not change the caller's lists.
		if(mEmojiDataList != null && list != null) {
			for(int i = 0; i < list.size(); i++){
				ArrayList<EmojiViewData> copyDatas = new ArrayList<EmojiViewData>();
				copyDatas.addAll(list.get(i).mViewDatas);
				EmojiPagerData emojiPagerData = new EmojiPagerData(copyDatas, list.get(i).mTitle, list.get(i).mIcon);
				mEmojiDataList.add(emojiPagerData);
			}
			// Runs after the pages are in place, since the marker goes into the page at index 1.
			setSuggestEmojiToList();
		}
	}
	
	/**
	 * Empties each copied item list and then the page list itself; the pages are the container's
	 * own copies, so caller data is untouched.
	 */
	private void clearEmojiDataList() {
		if(mEmojiDataList != null) {
			for(int i = 0; i < mEmojiDataList.size(); i++){
				if(mEmojiDataList.get(i).mViewDatas != null) {
					mEmojiDataList.get(i).mViewDatas.clear();
				}
			}
			mEmojiDataList.clear();
		}
	}
	
	/**
	 * Pushes stored column, spacing and indicator settings into both pagers after data is
	 * assigned.
	 */
	private void setLayout() {
		mVpEmojiView.setNumColumns(mVPNumColumns);
		mVpEmojiView.setItemSpanSpace(mVPItemSpanSpace);

		mVpDoubleEmojiView.setVerticalHorizontalCount(mVPDoubleVerticalCount, mVPDoubleHorizontalCount);
		mVpDoubleEmojiView.setDoubleIndicatorHeight(mVPDoubleIndicatorHeight);
		mVpDoubleEmojiView.setDoubleIndicatorContainerHeight(mVPDoubleIndicatorContainerHeight);

		mVpDoubleEmojiView.setItemSpanSpace(mVPDoubleItemSpanSpace);
	}
	
    /**
     * Delegates to whichever pager the current mode shows.
     */
    public void saveRecentlyPager() {
    	if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
    		mVpEmojiView.saveRecentlyPager();
    	}else{
    		mVpDoubleEmojiView.saveRecentlyPager();
    	}
	}

	public void setCategoryPager(int index) {
		if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
			mVpEmojiView.setCurrentItem(index, false);
		}else{
			mVpDoubleEmojiView.setCurrentCategoryPagerIndex(index);
		}
	}
	
	private void createSuggestDialog() {
		// Built only once, so title, summary and poster set after the first tap do not reach the
		// dialog.
		if(mSimpleSuggestDialog == null){
			int padding = (int) getResources().getDimension(R.dimen.hev_suggest_dlg_padding);
			// Size is the container minus padding on each side, e.g. width 720 with padding 24
			// gives 672.
			mSimpleSuggestDialog = new SimpleSuggestDialog(getContext(), mSuggestEmojiTitle, 
					mSuggestEmojiSummary, mSuggestEmojiPoster, VPEmojiContainer.this, 
					0, padding, 
					this.getWidth() - 2 * padding, this.getHeight() - 2 * padding);
			Window win = mSimpleSuggestDialog.getWindow();
			WindowManager.LayoutParams winLp = win.getAttributes();
			// The dialog borrows this view's window token, so the view must be attached to a
			// window when the dialog is first built.
			IBinder token = VPEmojiContainer.this.getWindowToken();
			winLp.token = token;
			winLp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			win.setAttributes(winLp);
			// FLAG_ALT_FOCUSABLE_IM changes the dialog's input method interaction, as its Android
			// documentation describes.
			win.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}
	
	/**
	 * Only the small poster goes to the pagers now; the big poster, title and summary are read
	 * when the dialog is first built.
	 */
	public void setSuggestDialogRes(Drawable smallPoster, Drawable bigPoster, String title, String summary) {
		mSuggestEmojiIcon = smallPoster;
		mSuggestEmojiPoster = bigPoster;
		mSuggestEmojiTitle = title;
		mSuggestEmojiSummary = summary;
		
		mVpEmojiView.setSuggestEmoji(mSuggestEmojiIcon);
		mVpDoubleEmojiView.setSuggestEmoji(mSuggestEmojiIcon);
	}

    private void setSuggestEmojiToList() {
        // Returns early unless suggestion is shown, there are more than two pages, page 1 has
        // items, and its first item has a non-null mImgUri that is not already the marker, which
        // also keeps the marker from being added twice.
        if(!mShowSuggestEmoji || mEmojiDataList.size() <= 2 || mEmojiDataList.get(1).mViewDatas == null || mEmojiDataList.get(1).mViewDatas.size() <= 0 
        		|| (mEmojiDataList.get(1).mViewDatas.get(0).mImgUri == null || mEmojiDataList.get(1).mViewDatas.get(0).mImgUri == LINK_APP_EMOJI_CODE_URL)) return;
        
		EmojiViewData suggestEmojiViewData = new EmojiViewData();
		suggestEmojiViewData.mImgUri = LINK_APP_EMOJI_CODE_URL;
		suggestEmojiViewData.mCoding = LINK_APP_EMOJI_CODE_URL;
		// Prepends the marker, e.g. page 1 items [a, b] become [marker, a, b].
		mEmojiDataList.get(1).mViewDatas.add(0, suggestEmojiViewData);
		if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
			mVpEmojiView.emojiNotifyDataSetChanged();
		}else{
			mVpDoubleEmojiView.emojiNotifyDataSetChanged();
		}
    }

	
    private boolean isInstallEmojiViewSuggestPkg() {
        // Decided by SuggestInfoUtils.isApkInstalled for the stored suggest package name.
        return SuggestInfoUtils.isApkInstalled(getContext(), mSuggestEmojiPkgName);
    }
    
    private boolean isEnableEmojiViewSuggestPkg() {
    	// True when the active emoji theme, as read by EmojiThemeManager, equals the suggest
    	// package name.
    	String currentPkg = EmojiThemeManager.getCurrentTheme(getContext());
    	return currentPkg.equals(mSuggestEmojiPkgName);
    }
	
    public static void setPrefFirstEnable(Context context, String suggestEmoji, boolean isEnable) {
    	if(suggestEmoji != null) {
        	Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        	// The write is synchronous through commit, and a null package name skips it.
        	editor.putBoolean(PREF_KEY_FRIST_ENABLE_SUGGEST_PKG_PREFIX + suggestEmoji, isEnable).commit();
    	}
    }

    public static boolean getPrefFirstEnable(Context context, String suggestEmoji) {
    	boolean result = false;
    	if(suggestEmoji != null) {
    		// A null name or a missing key both give false.
    		result = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KEY_FRIST_ENABLE_SUGGEST_PKG_PREFIX + suggestEmoji, false);
    	}
    	return result;
    }

	@Override
	public void OnIndicatorItemClick(int page) {
		if(mMode == MODE_VERTICAL_PAGER_EMOJI) {
			mVpEmojiView.setCurrentItem(page, false);
		}else{
			mVpDoubleEmojiView.setCurrentCategoryPagerIndex(page);
		}
	}
	
	@Override
	public void OnOtherIconInLastClick(View view) {
		if(mVPListener != null){
			mVPListener.onBottomBarRightViewClick(view);
		}
	}
	
	public void setVPContainerListener(VPContainerListener l){
		mVPListener = l;
	}
	
	/**
	 * Callbacks the host implements to get button taps, emoji picks, page changes and package
	 * switch requests.
	 */
	public interface VPContainerListener{
		public void onBottomBarLeftViewClick(View view);
		public void onEmojiItemClick(View view, EmojiViewData emojiViewData);
		public void onBottomBarRightViewClick(View view);
		public void onCategoryPagerChange(int position);
		public void onChangeEmojiPkg(String pkgName);
	}

	@Override
	public void onVPDoublePagerItemClick(View view,
			EmojiViewData emojiViewData) {
		// Nothing happens without a listener, including the suggest dialog and the skin popup.
		if(mVPListener != null){
			if(emojiViewData.mImgUri != null && emojiViewData.mImgUri == LINK_APP_EMOJI_CODE_URL) {
				createSuggestDialog();
				mSimpleSuggestDialog.show();
			} else if(mEmojiSkinEnable && emojiViewData.getSkinStatus() == 1) {
		        if(mSkinPopupWindow == null) {
		        	mSkinPopupWindow = new ImageSkinPopup(getContext());
		        	mSkinPopupWindow.setSkinPopupListener(this);
		        	// The popup image size comes from the first tapped item only, e.g. width 100
		        	// with top padding 10 gives 80.
		        	mSkinPopupWindow.setImageWidthHeight(view.getWidth() - 2 * view.getPaddingTop());
		        }
				mSkinPopupWindow.checkShowSkinPopup(emojiViewData, view, this.getWidth());
			} else {
				mVPListener.onEmojiItemClick(view, emojiViewData);
			}
		}
	}

	@Override
	public void onVPDoublePageSelected(int position) {
		mVpIndicator.setCurrentPager(position);
		if(mVPListener != null){
			mVPListener.onCategoryPagerChange(position);
		}
	}

	@Override
	public Drawable onVPDoubleLoading(String emojiCode) {
		return ResUtils.getDrawable(mImgResContext, mImgRes, emojiCode);
	}

	@Override
	public void onVPPagerItemClick(View view, EmojiViewData emojiViewData) {
		if(mVPListener != null){
			if(emojiViewData.mImgUri != null && emojiViewData.mImgUri == LINK_APP_EMOJI_CODE_URL) {
				createSuggestDialog();
				mSimpleSuggestDialog.show();
			} else if(mEmojiSkinEnable && emojiViewData.getSkinStatus() == 1) {
		        if(mSkinPopupWindow == null) {
		        	mSkinPopupWindow = new ImageSkinPopup(getContext());
		        	mSkinPopupWindow.setSkinPopupListener(this);
		        	mSkinPopupWindow.setImageWidthHeight(view.getWidth() - 2 * view.getPaddingTop());
		        }
				mSkinPopupWindow.checkShowSkinPopup(emojiViewData, view, this.getWidth());
			} else {
				mVPListener.onEmojiItemClick(view, emojiViewData);
			}
		}		
	}

	@Override
	public Drawable onVPLoading(String emojiCode) {
		return ResUtils.getDrawable(mImgResContext, mImgRes, emojiCode);
	}

	@Override
	public void onVPPageSelected(int position) {
		mVpIndicator.setCurrentPager(position);
		if(mVPListener != null){
			mVPListener.onCategoryPagerChange(position);
		}
	}

	@Override
	public void onClick(View v) {
		// A button tap is forwarded only when a listener is registered.
		if(v == mBottomBarLeftImageView && mVPListener != null) {
			mVPListener.onBottomBarLeftViewClick(mBottomBarLeftImageView);
		}else if(v == mBottomBarRightImageView && mVPListener != null) {
			mVPListener.onBottomBarRightViewClick(mBottomBarRightImageView);
		}
	}

	@Override
	public void onYesBtnClick() {
		// Not installed means start install; installed but not the active theme means record first
		// enable, turn suggestion off and ask the host to switch packages.
		if(!isInstallEmojiViewSuggestPkg()) {
            // install emoji suggest pkg
        	SuggestInfoUtils.installApk(getContext().getApplicationContext(), mSuggestEmojiPkgName);
        }else{
        	if(!isEnableEmojiViewSuggestPkg()) {
        		mSuggestPkgFirstEnable = true;
        		//记录第一次设置 记录使用的包名。
        		setPrefFirstEnable(getContext(), mSuggestEmojiPkgName, mSuggestPkgFirstEnable);
        		
                // enable the suggest emoji pkg
            	String suggestPkgTemporary = mSuggestEmojiPkgName;
            	// The package name was copied before this call because disabling sets
            	// mSuggestEmojiPkgName to null.
            	setEnableSuggestEmoji(false, null);
            	if(mVPListener != null){
            		mVPListener.onChangeEmojiPkg(suggestPkgTemporary);
            	}
        	}
        }
		
		// Reached only through the dialog's own buttons, so the dialog already exists here.
		mSimpleSuggestDialog.dismiss();
	}

	@Override
	public void onNoBtnClick() {
		mSimpleSuggestDialog.dismiss();
	}

	@Override
	public boolean showEnableText() {
		return isInstallEmojiViewSuggestPkg();
	}

	@Override
	public void onEmojiSkinClick(View view, EmojiViewData emojiViewData) {
		if(mVPListener != null){
			// Reports the variant selected in the popup instead of the base emoji.
			mVPListener.onEmojiItemClick(view, emojiViewData.getCurrentEmojiSkin());
		}
		mSkinPopupWindow.dismiss();
	}

	@Override
	public Drawable getEmojiByName(EmojiViewData emojiViewData) {
		// Skin images are loaded by the item's mImgUri from the theme package resources.
		return ResUtils.getDrawable(mImgResContext, mImgRes, emojiViewData.mImgUri);
	}
	
	/**
	 * Only read by the item click handlers, so a change applies from the next tap.
	 */
	public void setEmojiSkinEnable(boolean enable) {
		mEmojiSkinEnable = enable;
	}

}
