/*
 * Hosts a set of RichChoice pages in one frame, shows one at a time, and switches them from a
 * scrolling tab strip and a bar with left, switch and right buttons. setRichChoices destroys any
 * previous pages, adds the new ones that are Views, shows the first, builds one tab entry per page
 * and calls onCreate on the current one. Tab clicks come back through OnIndicatorItemClick into
 * setCurrentPosition, which toggles page visibility and the select callbacks. Item clicks from
 * pages and button clicks are relayed to one RickEmojiListener. Once enabled, holding the right
 * button repeats its callback through a main-looper Handler until the finger lifts.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavel.common.uimodule.ScrollIndicator;
import com.lantavel.common.uimodule.customsize.CustomSizeLinearLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class RichChooser extends LinearLayout implements RichChoice.RichItemClickListener, View.OnClickListener, View.OnTouchListener,
        ScrollIndicator.RichIndicatorListener {
    /**
     * Values of the rich_indicator_position attribute: TOP inflates the layout with the tab bar on
     * top, and any other value, including the default BOTTOM, inflates the other layout.
     */
    private static final int TOP = 1;
    private static final int BOTTOM = 2;
    // 按住右侧按钮后开始重复触发的延迟
    private static final long QUICK_PRESS_DELAY = 500;
    /**
     * Interval between repeated right-button callbacks once the hold delay has passed; each repeat
     * posts the next one this many milliseconds later.
     */
    private static final long REPEAT_PRESS_DELAY = 10;
    /**
     * Message what codes: the first is the delayed message posted on ACTION_DOWN, the second each
     * follow-up repeat. Both are removed on release or when repeat is disabled.
     */
    private static final int RIGHT_VIEW_START_REPEAT = 1110;
    private static final int RIGHT_VIEW_SCONTINUE_REPEAT = 1111;

    /**
     * Size forced in onMeasure: set through setWidth/setHeight, otherwise copied from the incoming
     * measure spec on each pass.
     */
    private int mWidth;
    private int mHeight;
    // 当前位置
    private int mCurrentPosition;
    private int mCurrentPager;
    private FrameLayout mSubjectLayout;
    private CustomSizeLinearLayout mIndicatorBar;
    private LinearLayout mSuggestView;
    private RichImageView mLeftView;
    private RichImageView mRightView;
    private ImageView mSwitchView;
    /**
     * Current pages; replaced by either setRichChoices overload, with every old page getting
     * onDestroy first.
     */
    private RichChoice[] mRichChoices;
    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    /**
     * Created only by setEnableRightViewLongClick(true); while null, holding the right button
     * gives no repeat.
     */
    private Handler mRepeatHandler;
    private FrameLayout mBottomCenterLayout;
    private ScrollIndicator mGridTab;

    private int mIndicatorBarHeight;
    private int mIndicatorBarLeftRightPadding;
    private int mIndicatorBarTopPadding;
    private int mIndicatorBarBottomPadding;
    private int mIndicatorPosition;
    private RickEmojiListener mListener;
    private ArrayList<ScrollIndicator.ScrollIndicatorItemData> mTabList;
    private boolean mEnableSuggestView;
    /**
     * True once setWidth/setHeight has been called; from then on onMeasure ignores the parent's
     * spec for that axis and measures it as EXACTLY.
     */
    private boolean isSetWidthMethodUsed;
    private boolean isSetHeightMethodUsed;
    /**
     * These are instance fields, yet they hold their values before init runs, because field
     * initializers run after super() and before the rest of each constructor.
     */
    private boolean DEFAULT_ENABLE_SUGGEST = false;
    private float DEFAULT_BOTTOM_BAR_HEIGHT = 0;
    private float DEFAULT_BOTTOM_BAR_PADDING = 0;

    public RichChooser(Context context) {
        super(context);
        init(null);
    }

    public RichChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RichChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads the bar size, paddings and position from XML, inflates one of two layouts into this
     * view, looks up its children and wires the buttons and tab strip to this class. With a null
     * AttributeSet nothing is read, so the sizes stay 0 and mIndicatorPosition is 0, which is not
     * TOP, so the bottom layout is used.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RichEmoji);
            // getDimension returns pixels as a float; the cast truncates, for example 48.7 becomes
            // 48.
            mIndicatorBarHeight = (int)typedArray.getDimension(R.styleable.RichEmoji_rich_indicator_bar_height, DEFAULT_BOTTOM_BAR_HEIGHT);
            mIndicatorBarLeftRightPadding = (int)typedArray.getDimension(R.styleable.RichEmoji_rich_indicator_bar_left_right_padding, DEFAULT_BOTTOM_BAR_PADDING);
            mIndicatorBarTopPadding = (int)typedArray.getDimension(R.styleable.RichEmoji_rich_indicator_bar_top_padding, DEFAULT_BOTTOM_BAR_PADDING);
            mIndicatorBarBottomPadding = (int)typedArray.getDimension(R.styleable.RichEmoji_rich_indicator_bar_bottom_padding, DEFAULT_BOTTOM_BAR_PADDING);
            mIndicatorPosition = typedArray.getInteger(R.styleable.RichEmoji_rich_indicator_position, BOTTOM);
        }
        mEnableSuggestView = DEFAULT_ENABLE_SUGGEST;

        if (mIndicatorPosition == TOP) {
            LayoutInflater.from(getContext()).inflate(R.layout.rich_layout_top_in, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.rich_layout, this);
        }
        // Both branches look up the same ids, so each layout has to contain every one of these
        // children.
        mSubjectLayout = (FrameLayout)findViewById(R.id.rich_chooser_subject);
        mGridTab = (ScrollIndicator)findViewById(R.id.rich_grid_tab);
        mBottomCenterLayout = (FrameLayout)findViewById(R.id.rich_chooser_indicator_bar_center_view);
        mSuggestView = (LinearLayout)findViewById(R.id.rich_suggest_view);
        mIndicatorBar = (CustomSizeLinearLayout)findViewById(R.id.rich_chooser_indicator_bar);
        mLeftView = (RichImageView)findViewById(R.id.rich_chooser_indicator_bar_left_button);
        mLeftView.setOnClickListener(this);
        mLeftView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.hev_white_keyboard_click));
        mSwitchView = (ImageView)findViewById(R.id.rich_chooser_indicator_bar_switch_button);
        mSwitchView.setOnClickListener(this);
        mSwitchView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.rich_transform_pressed));
        mRightView = (RichImageView)findViewById(R.id.rich_chooser_indicator_bar_right_button);
        mRightView.setOnClickListener(this);
        mRightView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.hev_white_delete_click));
        // The right button gets both a click listener and a touch listener: onTouch schedules the
        // repeat, while the click path still reports single taps.
        mRightView.setOnTouchListener(this);

        // The same horizontal padding is used on both bar edges and as right padding on the left
        // button, switch button and center frame, which spaces the items apart.
        mIndicatorBar.setPadding(mIndicatorBarLeftRightPadding, mIndicatorBarTopPadding, mIndicatorBarLeftRightPadding, mIndicatorBarBottomPadding);
        mLeftView.setPadding(0, 0, mIndicatorBarLeftRightPadding, 0);
        mSwitchView.setPadding(0, 0, mIndicatorBarLeftRightPadding, 0);
        mBottomCenterLayout.setPadding(0, 0, mIndicatorBarLeftRightPadding, 0);
        // set EmojiIndicator
        mGridTab.setRichListener(this);
        // Starts empty; setRichChoices fills it with one icon pair per choice and then asks
        // mGridTab to refresh.
        mTabList = new ArrayList<>();
        mGridTab.setIndicator(mTabList);
        // set SuggestView
        if (mEnableSuggestView) {
            mSwitchView.setVisibility(VISIBLE);
            mSuggestView.setVisibility(VISIBLE);
            mGridTab.setVerticalSpacing(8);
        }
        // Until setWidth or setHeight is called, onMeasure follows the parent's measure spec.
        isSetWidthMethodUsed = false;
        isSetHeightMethodUsed = false;
    }

    /**
     * Installs the built-in set of five holders in a fixed order, with the emoji holder at index
     * 0. Apart from building the array itself, it goes through the same steps as
     * setRichChoices(RichChoice[]).
     */
    public void setRichChoices() {
        // Old pages get onDestroy before their views are removed and the tab list is cleared.
        if (mRichChoices != null) {
            for (int i = 0; i < mRichChoices.length; i++) {
                mRichChoices[i].onDestroy();
            }
        }
        mSubjectLayout.removeAllViews();
        mTabList.clear();

        RichHolderEmoji richHolderEmoji = new RichHolderEmoji(getContext());
        richHolderEmoji.setRichItemClickListener(this);
        RichHolderGif richHolderGif = new RichHolderGif(getContext());
        richHolderGif.setRichItemClickListener(this);
        RichHolderYanText richHolderYanText = new RichHolderYanText(getContext());
        richHolderYanText.setRichItemClickListener(this);
        RichHolderSticker richHolderSticker = new RichHolderSticker(getContext());
        richHolderSticker.setRichItemClickListener(this);
        RichHolderArtEmoji richHolderArtEmoji = new RichHolderArtEmoji(getContext());
        richHolderArtEmoji.setRichItemClickListener(this);
        mRichChoices = new RichChoice[] {
                richHolderEmoji, richHolderGif, richHolderYanText, richHolderSticker, richHolderArtEmoji
        };
        if (mRichChoices != null) {
            for (int i = 0; i < mRichChoices.length; i++) {
                if (mRichChoices[i] instanceof View) {
                    mSubjectLayout.addView((View)mRichChoices[i]);
                }
                if (mRichChoices[i] instanceof View) {
                    if (i == 0) {
                        ((View)mRichChoices[i]).setVisibility(VISIBLE);
                        mCurrentPosition = 0;
                    } else {
                        ((View)mRichChoices[i]).setVisibility(GONE);
                    }
                }
            }
            for (int i = 0; i < mRichChoices.length; i++) {
                if (mRichChoices[i] != null) {
                    mTabList.add(new ScrollIndicator.ScrollIndicatorItemData(mRichChoices[i].getTabIconSelected(), mRichChoices[i].getTabIconNormal()));
                }
            }
            mGridTab.refreshIndicatorImg();
        }

        // Only the current page, normally index 0, is created here; the others are left for later
        // create or select calls.
        createRichChoice(mCurrentPosition);
    }

    /**
     * 设置自定义表情tab
     */
    public void setRichChoices(RichChoice[] richChoices) {
        // Every element of the old array must be non-null, since onDestroy is called on each one
        // without a check.
        if (mRichChoices != null) {
            for (int i = 0; i < mRichChoices.length; i++) {
                mRichChoices[i].onDestroy();
            }
        }
        mSubjectLayout.removeAllViews();
        mTabList.clear();

        // The caller's array is stored as is, and getRichChoices returns this same reference.
        mRichChoices = richChoices;

        if (mRichChoices != null) {
            for (int i = 0; i < mRichChoices.length; i++) {
                // Each page reports item clicks to this class, which forwards them to mListener.
                mRichChoices[i].setRichItemClickListener(this);
                // Only pages that are Views are added to the frame; index 0 is left visible and
                // the rest are set to GONE.
                if (mRichChoices[i] instanceof View) {
                    mSubjectLayout.addView((View)mRichChoices[i]);
                }
                if (mRichChoices[i] instanceof View) {
                    if (i == 0) {
                        ((View)mRichChoices[i]).setVisibility(VISIBLE);
                        mCurrentPosition = 0;
                    } else {
                        ((View)mRichChoices[i]).setVisibility(GONE);
                    }
                }
            }
            // One tab entry per page, in array order, holding its selected and normal icons.
            for (int i = 0; i < mRichChoices.length; i++) {
                if (mRichChoices[i] != null) {
                    mTabList.add(new ScrollIndicator.ScrollIndicatorItemData(mRichChoices[i].getTabIconSelected(), mRichChoices[i].getTabIconNormal()));
                }
            }
            mGridTab.refreshIndicatorImg();
        }

        // With a null array nothing is created; otherwise the page at mCurrentPosition gets
        // onCreate.
        createRichChoice(mCurrentPosition);
    }

    // 初始化(create)所有的RichChoice
    public void createAllRichChoices() {
        // Calls onCreate on every page, not just the current one as setRichChoices does.
        if (mRichChoices != null) {
            for (int i = 0; i < mRichChoices.length; i++) {
                mRichChoices[i].onCreate();
            }
        }
    }

    // 传入需要初始化(create)的RichChoice的位置 从0开始
    public void createRichChoice(int position) {
        // Only the upper bound is checked, so position must be 0 or more. For example, with five
        // pages a position of 5 or more does nothing.
        if (mRichChoices != null && position < mRichChoices.length) {
            mRichChoices[position].onCreate();
        }
    }

    /**
     * Destroys every page and empties the tab list; the pages array and the page views stay in
     * place.
     */
    public void release() {
        if (mRichChoices != null) {
            for (int i = 0; i < mRichChoices.length; i++) {
                mRichChoices[i].onDestroy();
            }
        }
        if (mTabList != null) {
            mTabList.clear();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both modes start as EXACTLY and are replaced by the parent's modes only for axes not
        // pinned by setWidth/setHeight. For example, after setWidth(720) with a parent spec of
        // AT_MOST 1080, the width spec becomes EXACTLY 720.
        int widthMode = MeasureSpec.EXACTLY;
        int heightMode = MeasureSpec.EXACTLY;
        if (!isSetWidthMethodUsed) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
        }
        if (!isSetHeightMethodUsed) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, heightMode);

        // Before super measures the children, the bar is sized to the full width and
        // mIndicatorBarHeight, and the left and right buttons get that same value as their width.
        mIndicatorBar.setWidthHeight(mWidth, mIndicatorBarHeight);
        mLeftView.setWidth(mIndicatorBarHeight);
        mRightView.setWidth(mIndicatorBarHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Pins the width used by onMeasure; the value applies on the next measure pass, since no
     * layout is requested here.
     */
    public void setWidth(int width) {
        mWidth = width;
        isSetWidthMethodUsed = true;
    }

    /**
     * Pins the height the same way setWidth pins the width.
     */
    public void setHeight(int height) {
        mHeight = height;
        isSetHeightMethodUsed = true;
    }

    /**
     * 设置表情选择事件监听器
     */
    public void setRickEmojiListener(RickEmojiListener listener) {
        mListener = listener;
    }

    /**
     * 改变表情面板的指示器样式
     */
    public void setTabSelector(Drawable sel) {
        mGridTab.setSelector(sel);
    }

    /**
     * Replaces whatever the suggest view held with this single view.
     */
    public void setSuggestView(View view) {
        mSuggestView.removeAllViews();
        mSuggestView.addView(view);
    }

    public LinearLayout getSuggestView() {
        return mSuggestView;
    }

    public RichChoice[] getRichChoices() {
        return mRichChoices;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setIndicatorItemBackground(Drawable normalDrawable, Drawable selectedDrawable) {
        mNormalDrawable = normalDrawable;
        mSelectedDrawable = selectedDrawable;
        mGridTab.setItemBackground(null, mSelectedDrawable);
    }

    /**
     * Enabling shows the switch button and suggest view and hides the tab strip; disabling does
     * the reverse. While enabled, the switch button toggles between the two in onClick.
     */
    public void setEnableSuggestView(boolean enable) {
        mEnableSuggestView = enable;
        if (mEnableSuggestView) {
            mSwitchView.setVisibility(VISIBLE);
            mSuggestView.setVisibility(VISIBLE);
            mGridTab.setVisibility(GONE);
        } else {
            mSwitchView.setVisibility(GONE);
            mSuggestView.setVisibility(GONE);
            mGridTab.setVisibility(VISIBLE);
        }
    }

    /**
     * Enabling creates the repeat Handler once, on the main looper. Disabling drops any pending
     * repeat messages and clears the Handler; onTouch and repeatRightViewClick check for that
     * before posting.
     */
    public void setEnableRightViewLongClick(boolean enable) {
        if (enable) {
            if (mRepeatHandler == null) {
                mRepeatHandler = new Handler(getContext().getMainLooper(), new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        // Only the two repeat codes carrying the right button are acted on.
                        // Returning false lets the Handler's own handleMessage run as well.
                        if ((msg.what == RIGHT_VIEW_START_REPEAT || msg.what == RIGHT_VIEW_SCONTINUE_REPEAT) && msg.obj.equals(mRightView)) {
                            repeatRightViewClick((View)msg.obj);
                        }
                        return false;
                    }
                });
            }
        } else {
            if (mRepeatHandler != null) {
                mRepeatHandler.removeMessages(RIGHT_VIEW_START_REPEAT);
                mRepeatHandler.removeMessages(RIGHT_VIEW_SCONTINUE_REPEAT);
                mRepeatHandler = null;
            }
        }
    }

    /**
     * Hides and unselects the current page without changing mCurrentPosition, so
     * setCurrentPositionSelect can bring the same page back. Pages that are not Views are skipped
     * by both methods.
     */
    public void setCurrentPositionUnSelect() {
        if (mRichChoices != null && mCurrentPosition < mRichChoices.length && mRichChoices[mCurrentPosition] instanceof View) {
            ((View)mRichChoices[mCurrentPosition]).setVisibility(GONE);
            mRichChoices[mCurrentPosition].onUnSelect();
        }
    }

    public void setCurrentPositionSelect() {
        if (mRichChoices != null && mCurrentPosition < mRichChoices.length && mRichChoices[mCurrentPosition] instanceof View) {
            ((View)mRichChoices[mCurrentPosition]).setVisibility(VISIBLE);
            mRichChoices[mCurrentPosition].onSelect();
        }
    }

    /**
     * Does nothing when no pages are set, the position is at or past the end, or it is already
     * current. Otherwise it moves the tab highlight, shows the chosen page with onSelect, and
     * hides every other page with onUnSelect. For example, going from 0 to 2 with five pages, page
     * 2 is selected and pages 0, 1, 3 and 4 all receive onUnSelect.
     */
    public void setCurrentPosition(int position) {
        if (mRichChoices != null && position < mRichChoices.length && mCurrentPosition != position) {
            mCurrentPosition = position;
            mGridTab.setCurrentPager(mCurrentPosition);
            for (int i = 0; i < mRichChoices.length; i++) {
                if (i == mCurrentPosition) {
                    if (mRichChoices[i] instanceof View) {
                        ((View)mRichChoices[i]).setVisibility(VISIBLE);
                        mRichChoices[i].onSelect();
                    }
                } else {
                    if (mRichChoices[i] instanceof View) {
                        ((View)mRichChoices[i]).setVisibility(GONE);
                        mRichChoices[i].onUnSelect();
                    }
                }
            }
        }
    }

    public void setRightDrawable(Drawable drawable) {
        mRightView.setImageDrawable(drawable);
    }

    public void setLeftDrawable(Drawable drawable) {
        mLeftView.setImageDrawable(drawable);
    }

    public void setButtonBackground(Drawable leftViewBackground, Drawable rightViewBackground, Drawable indicatorBarBackground) {
        mLeftView.setBackgroundDrawable(leftViewBackground);
        mRightView.setBackgroundDrawable(rightViewBackground);
        mIndicatorBar.setBackgroundDrawable(indicatorBarBackground);
    }

    public void setRightVisibility(int visibility) {
        mRightView.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility) {
        mLeftView.setVisibility(visibility);
    }

    /**
     * Only stored here; onMeasure applies it to the bar and to the left and right button widths on
     * the next pass.
     */
    public void setIndicatorBarHeight(int height) {
        mIndicatorBarHeight = height;
    }

    /**
     * Relays a click from any page to the chooser's listener, if one is set.
     */
    @Override
    public void onRichItemClick(View view, Object object) {
        if (mListener != null) {
            mListener.onRichEmojiItemClick(view, object);
        }
    }

    @Override
    public void OnIndicatorItemClick(int position) {
        setCurrentPosition(position);
    }

    /**
     * Marker with source retention and no members, used only to tag the emojiViewData parameter;
     * it is not kept past the source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public interface RickEmojiListener {
        public void onRichBottomBarLeftViewClick(View view);

        public void onRichBottomBarRightViewClick(View view);

        public void onRichEmojiItemClick(View view, @Type Object emojiViewData);
    }

    /**
     * The left and right buttons report to the listener only when one is set. The switch button
     * swaps visibility between the suggest view and the tab strip, depending on whether the tab
     * strip is visible now.
     */
    @Override
    public void onClick(View v) {
        if (v == mLeftView && mListener != null) {
            mListener.onRichBottomBarLeftViewClick(v);
        } else if (v == mSwitchView) {
            if (mGridTab.getVisibility() == VISIBLE) {
                if (mSuggestView != null) {
                    mSuggestView.setVisibility(VISIBLE);
                }
                mGridTab.setVisibility(GONE);
            } else {
                if (mSuggestView != null) {
                    mSuggestView.setVisibility(GONE);
                }
                mGridTab.setVisibility(VISIBLE);
            }
        } else if (v == mRightView && mListener != null) {
            mListener.onRichBottomBarRightViewClick(v);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mRightView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The first repeat fires 500 ms after the press; lifting earlier removes it,
                    // so only the ordinary click is reported.
                    if (mRepeatHandler != null) {
                        Message messageRepeat = new Message();
                        messageRepeat.what = RIGHT_VIEW_START_REPEAT;
                        messageRepeat.obj = mRightView;
                        mRepeatHandler.sendMessageDelayed(messageRepeat, QUICK_PRESS_DELAY);
                    }
                    break;
                // ACTION_UP and ACTION_CANCEL both remove any pending repeat.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mRepeatHandler != null) {
                        mRepeatHandler.removeMessages(RIGHT_VIEW_START_REPEAT);
                        mRepeatHandler.removeMessages(RIGHT_VIEW_SCONTINUE_REPEAT);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Reports one right-button press and, while the Handler exists, queues the next one
     * REPEAT_PRESS_DELAY later. This loop ends only when ACTION_UP/ACTION_CANCEL removes the
     * messages or repeat is disabled. Holding for one second gives the first repeat at 500 ms,
     * then up to about 50 more before release.
     */
    private void repeatRightViewClick(View view) {
        if (mListener != null) {
            mListener.onRichBottomBarRightViewClick(view);
        }
        if (mRepeatHandler != null) {
            Message message = new Message();
            message.what = RIGHT_VIEW_SCONTINUE_REPEAT;
            message.obj = mRightView;
            mRepeatHandler.sendMessageDelayed(message, REPEAT_PRESS_DELAY);
        }
    }

}
