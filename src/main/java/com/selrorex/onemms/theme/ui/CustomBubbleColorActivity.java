/*
 * Lets the user restyle chat bubbles: two preview bubbles (incoming and outgoing) sit above a
 * two-page pager holding a shape grid and a color list. Tapping a preview picks the side that
 * color choices edit and plays a short scale pulse on it. A color pick writes bubble and text
 * color values for that side into ThemeManager custom elements. A shape pick writes seven shape,
 * text-color and avatar values for both sides, or clears them all for the default shape. mValues
 * is shared scratch space for both writes, and onCreate must build data before views and views
 * before the handler.
 */
package com.selrorex.onemms.theme.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.ConversationDrawables;
import com.selrorex.onemms.ui.appsettings.CustomBubbleViewpagerAdapter;
import com.sms.common.thememodule.view.SlidingTabLayout;

import java.util.ArrayList;

public class CustomBubbleColorActivity extends BugleActionBarActivity implements SlidingTabLayout.TabColorizer,
        ColorListViewAdapter.ColorListItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = CustomBubbleColorActivity.class.getSimpleName();
    /**
     * Names of the View scaleX/scaleY properties that the ObjectAnimators drive through their
     * setters.
     */
    private static final String PROPERTY_NAME_SCAN_X = "scaleX";
    private static final String PROPERTY_NAME_SCAN_Y = "scaleY";
    /**
     * Order matters: index i here receives mValues[i] in onItemClick (0 to 2 incoming shape,
     * no-arrow shape and text color, 3 to 5 the same for outgoing, 6 avatar alignment).
     */
    private static final String[] CUSTOM_BUBBLE_ELEMENTS = {
            "onemmstheme_conv_in_bubble", "onemmstheme_conv_in_bubble_no_arrow", "onemmstheme_conv_in_text_color",
            "onemmstheme_conv_out_bubble", "onemmstheme_conv_out_bubble_no_arrow", "onemmstheme_conv_out_text_color",
            "onemmstheme_conv_avatar_align_bottom"
    };
    /**
     * Superset of CUSTOM_BUBBLE_ELEMENTS that adds both bubble color elements, so choosing any
     * shape, including the default, also drops an earlier color pick.
     */
    private static final String[] CLEAN_CUSTOM_BUBBLE_ELEMENTS = {
            "onemmstheme_conv_in_bubble_color","onemmstheme_conv_in_bubble", "onemmstheme_conv_in_bubble_no_arrow", "onemmstheme_conv_in_text_color",
            "onemmstheme_conv_out_bubble_color", "onemmstheme_conv_out_bubble", "onemmstheme_conv_out_bubble_no_arrow",
            "onemmstheme_conv_out_text_color", "onemmstheme_conv_avatar_align_bottom"
    };
    /**
     * Two names per side; onColorItemClick puts color[0] and color[1] into mValues[0] and
     * mValues[1] for these, and the length 2 is what initView passes to setColorData.
     */
    private static final String[] COLOR_CUSTOM_IN_BUBBLE_ELEMENTS = {
            "onemmstheme_conv_in_bubble_color", "onemmstheme_conv_in_text_color"
    };
    private static final String[] COLOR_CUSTOM_OUT_BUBBLE_ELEMENTS = {
            "onemmstheme_conv_out_bubble_color", "onemmstheme_conv_out_text_color"
    };
    /**
     * CycleInterpolator yields sin(2π·1.4·t), so the fraction swings to 1 and below 0 and ends
     * near 0.588; scale goes 1.0 → 1.1 → about 0.9 and stops near 1.059 after 400 ms.
     */
    private static final float SCALE_CYCLE = 1.4F;
    private static final float SCALE_FACTOR = 1.1F;
    private static final float SCALE_NORMAL = 1.0F;
    private static final long ANIM_DURATION = 400L;
    /**
     * Sized to CUSTOM_BUBBLE_ELEMENTS (7); a shape pick fills all seven slots, while a color pick
     * overwrites only the first color.length slots and leaves the rest from the last write.
     */
    private String[] mValues;
    private ObjectAnimator mAnimBubbleSelectX;
    private ObjectAnimator mAnimBubbleSelectY;
    private ObjectAnimator mAnimTextSelectX;
    private ObjectAnimator mAnimTextSelectY;
    /**
     * Plays all four scale animators at once; their targets are set fresh in each playSelectEffect
     * call.
     */
    private AnimatorSet mAnimSetSelect;
    private ViewGroup mCustomInBubbleView;
    private TextView mCustomInBubbleText;
    private ViewGroup mCustomOutBubbleView;
    private TextView mCustomOutBubbleText;
    private ColorListView mListView;
    /**
     * Side that color picks apply to and that the delayed highlight pulses; starts on the incoming
     * bubble.
     */
    private boolean mIsInBubbleSelected = true;
    private ViewPager mViewpager;
    private CustomBubbleViewpagerAdapter mViewpagerAdapter;
    private ArrayList<View> mViewList = new ArrayList<View>();
    private SlidingTabLayout mSlidingTab = null;
    private int mCurrentPagePosition = 0;
    /**
     * Tab titles in page order, which must match the order pages are added to mViewList in
     * initView (shape page first).
     */
    private ArrayList<String> mTitleList = new ArrayList<String>() {

        {
            add("Shape");
            add("Color");
        }
    };
    private int mTabUnSelectTextColor = 0;
    private GridView mCustomBubbleShapeList;
    private CustomBubbleListViewAdapter mShapeAdapter;
    private ArrayList<CustomBubbleShapeInfo> mDatas;
    private static final long SHOW_SELECT_DELAY = 800L;
    private Handler mUIHandler;
    private static final int MSG_SHOW_SELECT = 100;
    private String mPkgName;
    /**
     * True after a shape pick, making updateBubble redraw both previews; a color pick clears it so
     * only the selected side is redrawn.
     */
    private boolean mIsShapeItemOnclick = true;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bubble_color_activity);
        setTranslucent(this);
        // initData must come first: it fills mDatas, which initView hands to the shape adapter.
        initData();
        initView();
        onApplyTheme();
        // Runs last because the delayed message animates views that initView looked up.
        initHandler();
    }

    @Override
    public void onApplyTheme() {
        super.onApplyTheme();
        updateBubble();
    }

    /**
     * Animators are created with null targets and only get real targets in playSelectEffect, so
     * they must not be started before that.
     */
    private void initData() {
        mValues = new String[CUSTOM_BUBBLE_ELEMENTS.length];
        mPkgName = getPackageName();
        TimeInterpolator interpolatorSelect = new CycleInterpolator(SCALE_CYCLE);
        mAnimBubbleSelectX = ObjectAnimator.ofFloat(null, PROPERTY_NAME_SCAN_X, SCALE_NORMAL, SCALE_FACTOR);
        mAnimBubbleSelectY = ObjectAnimator.ofFloat(null, PROPERTY_NAME_SCAN_Y, SCALE_NORMAL, SCALE_FACTOR);
        mAnimBubbleSelectX.setDuration(ANIM_DURATION);
        mAnimBubbleSelectY.setDuration(ANIM_DURATION);
        mAnimBubbleSelectX.setInterpolator(interpolatorSelect);
        mAnimBubbleSelectY.setInterpolator(interpolatorSelect);
        mAnimTextSelectX = ObjectAnimator.ofFloat(null, PROPERTY_NAME_SCAN_X, SCALE_NORMAL, SCALE_FACTOR);
        mAnimTextSelectY = ObjectAnimator.ofFloat(null, PROPERTY_NAME_SCAN_Y, SCALE_NORMAL, SCALE_FACTOR);
        mAnimTextSelectX.setDuration(ANIM_DURATION);
        mAnimTextSelectY.setDuration(ANIM_DURATION);
        mAnimTextSelectX.setInterpolator(interpolatorSelect);
        mAnimTextSelectY.setInterpolator(interpolatorSelect);
        mAnimSetSelect = new AnimatorSet();
        mAnimSetSelect.playTogether(mAnimBubbleSelectX, mAnimBubbleSelectY, mAnimTextSelectX, mAnimTextSelectY);
        // Returns an empty list when the array's length is not a multiple of 8, leaving the shape
        // grid empty.
        mDatas = CustomBubbleShapeInfo.parseDatas(this, R.array.bubble_custom_shape_list);
        // Sets mIsUsed on the parsed entries before the adapter first binds them.
        updateSelectedShow();
    }

    /**
     * Colors the title at position with the accent color and every other tab with a blend of it;
     * each tab child is cast to TextView, and any exception is printed and leaves the rest of the
     * tabs uncolored.
     */
    private void updateTabTitle(int position) {
        if (mSlidingTab != null) {
            try {
                ViewGroup tabStrip = (ViewGroup) mSlidingTab.getTabStrip();
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tab = tabStrip.getChildAt(i);
                    TextView titleView = (TextView) tab;
                    if (position == i) {
                        titleView.setTextColor(ThemeManager.get().getColor("onemmstheme_accent_color"));
                    } else {
                        mTabUnSelectTextColor = ThemeUtils.blendColorByShadow(
                                ThemeManager.get().getColor("onemmstheme_accent_color"), 230, 120);
                        titleView.setTextColor(mTabUnSelectTextColor);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page order is shape view then color view, matching mTitleList and the 0/1 positions used in
     * onPageSelected.
     */
    private void initView() {
        mCustomInBubbleView = (ViewGroup) findViewById(R.id.custom_in_bubble_view);
        mCustomInBubbleText = (TextView) findViewById(R.id.custom_in_bubble_text);
        mCustomOutBubbleView = (ViewGroup) findViewById(R.id.custom_out_bubble_view);
        mCustomOutBubbleText = (TextView) findViewById(R.id.custom_out_bubble_text);
        mViewpager = (ViewPager) findViewById(R.id.custom_bubble_viewpager);
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_bubble_viewpager_color, null);
        ViewGroup shapview = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_bubble_viewpager_shape, null);
        mViewList.add(shapview);
        mViewList.add(view);
        mCustomBubbleShapeList = (GridView) shapview.findViewById(R.id.bubble_custom_shape_list);
        mShapeAdapter = new CustomBubbleListViewAdapter(this);
        mCustomBubbleShapeList.setAdapter(mShapeAdapter);
        // The adapter keeps this same list, so mIsUsed changes made by updateSelectedShow show
        // after notifyDataSetChanged.
        mShapeAdapter.setBubbleDrawableData(mDatas);
        mViewpagerAdapter = new CustomBubbleViewpagerAdapter(mViewList, mTitleList);
        mViewpager.setAdapter(mViewpagerAdapter);
        mListView= (ColorListView) view.findViewById(R.id.list_view);
        // Passes 2 colors per item and this activity, which implements ColorListItemClickListener
        // and so receives onColorItemClick.
        mListView.setColorData(R.array.bubble_color_list, COLOR_CUSTOM_OUT_BUBBLE_ELEMENTS.length, 0, this);
        mSlidingTab = (SlidingTabLayout) findViewById(R.id.tab_sliding);
        mSlidingTab.setDistributeEvenly(true);
        mSlidingTab.setCustomTabView(R.layout.sms_theme_tab_view, R.id.tab_title);
        mSlidingTab.setCustomTabColorizer(this);
        mSlidingTab.setViewPager(mViewpager);
        mSlidingTab.setOnPageChangeListener(this);
        // Colors the tab titles for the initial page 0 before the user swipes.
        updateTabTitle(mCurrentPagePosition);
        mSlidingTab.setSelectedIndicatorColors(ThemeManager.get().getColor(
                "onemmstheme_accent_color"));
        mCustomInBubbleView.setOnClickListener(this);
        mCustomOutBubbleView.setOnClickListener(this);
        mViewpager.addOnPageChangeListener(this);
        mCustomBubbleShapeList.setOnItemClickListener(this);
        // Preview views now exist, so this call draws them rather than being skipped by
        // updateBubble's null check.
        updateBubble(); // inflate end
    }

    /**
     * Handler on the main looper; MSG_SHOW_SELECT pulses whichever side mIsInBubbleSelected names
     * at that moment, and other message codes return false to mark them unhandled.
     */
    private void initHandler() {
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                boolean ret = true;
                switch (message.what) {
                    case MSG_SHOW_SELECT:
                        playSelectEffect(mIsInBubbleSelected);
                        break;
                    default:
                        ret = false;
                }
                return ret;
            }
        });
        // Fires once, 800 ms after creation, to show which bubble starts selected.
        mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_SELECT, SHOW_SELECT_DELAY);
    }

    /**
     * Reloads preview drawables and text colors from ConversationDrawables; the null check skips
     * work when views have not been looked up. The incoming and outgoing calls differ only in the
     * incoming/outgoing flag. Example: after a color pick with the outgoing side selected, both
     * flags are false, so only the outgoing preview is redrawn.
     */
    private void updateBubble() {
        if (mCustomInBubbleView != null) {
            if (mIsShapeItemOnclick||mIsInBubbleSelected) {
                boolean isBubbleStrachable = true;
                boolean isRightToLeft = false;
                int inBubbleTextColor = ConversationDrawables.get().getBubbleTextColor(true,
                        false, isRightToLeft);
                mCustomInBubbleView.setBackgroundDrawable(ConversationDrawables.get().getBubbleDrawable(
                        true, true, isBubbleStrachable, isRightToLeft));
                mCustomInBubbleText.setTextColor(inBubbleTextColor);
            }
            if (mIsShapeItemOnclick||!mIsInBubbleSelected) {
                boolean isBubbleStrachable = true;
                boolean isRightToLeft = false;
                int outBubbleTextColor = ConversationDrawables.get().getBubbleTextColor(false,
                        false, isRightToLeft);
                mCustomOutBubbleView.setBackgroundDrawable(ConversationDrawables.get().getBubbleDrawable(
                        true, false, isBubbleStrachable, isRightToLeft));
                mCustomOutBubbleText.setTextColor(outBubbleTextColor);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending highlight so it cannot animate views after the activity is destroyed.
        mUIHandler.removeMessages(MSG_SHOW_SELECT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean ret = true;
        // The parent handles the item first; only when it declines does home close the screen, and
        // any other item reports false.
        if (!super.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == android.R.id.home) {
                finish();
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the custom exit animation replaces the default
        // transition.
        overridePendingTransition(R.anim.color_activity_anim_tow1,
                R.anim.color_activity_anim_tow2);
    }

    /**
     * Converts the picked ints to color strings, then for the selected side clears ThemeManager's
     * drawable/color cache, removes old custom values and applies the new pair; the cache is
     * cleared first so later lookups read the new values.
     */
    @Override
    public void onColorItemClick(int[] color) {
        mIsShapeItemOnclick=false;
        for (int i = 0; i < color.length; i++) {
            mValues[i] = ThemeUtils.colorIntToStr(color[i]);
        }
        if (mIsInBubbleSelected) {
            ThemeManager.get().clearDrawableAndColorCache();
            ThemeManager.get().cleanCustomElements(COLOR_CUSTOM_IN_BUBBLE_ELEMENTS);
            ThemeManager.get().applyCustomElements(COLOR_CUSTOM_IN_BUBBLE_ELEMENTS, mValues);
        } else {
            ThemeManager.get().clearDrawableAndColorCache();
            ThemeManager.get().cleanCustomElements(COLOR_CUSTOM_OUT_BUBBLE_ELEMENTS);
            ThemeManager.get().applyCustomElements(COLOR_CUSTOM_OUT_BUBBLE_ELEMENTS, mValues);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mCustomInBubbleView)) {
            mIsInBubbleSelected = true;
            playSelectEffect(true);
        } else if (v.equals(mCustomOutBubbleView)) {
            mIsInBubbleSelected = false;
            playSelectEffect(false);
        }
    }

    /**
     * Retargets the shared animators to the chosen bubble and its text, then resets the other side
     * to scale 1.0 so a pulse that ended near 1.059 does not stay enlarged.
     */
    private void playSelectEffect(boolean isInBubble) {
        View selectBubbleView;
        View selectTextView;
        View unSelectBubbleView;
        View unSelectTextView;
        if (isInBubble) {
            selectBubbleView = mCustomInBubbleView;
            selectTextView = mCustomInBubbleText;
            unSelectBubbleView = mCustomOutBubbleView;
            unSelectTextView = mCustomOutBubbleText;
        } else {
            selectBubbleView = mCustomOutBubbleView;
            selectTextView = mCustomOutBubbleText;
            unSelectBubbleView = mCustomInBubbleView;
            unSelectTextView = mCustomInBubbleText;
        }
        mAnimBubbleSelectX.setTarget(selectBubbleView);
        mAnimBubbleSelectY.setTarget(selectBubbleView);
        mAnimBubbleSelectX.setupStartValues();
        mAnimBubbleSelectY.setupStartValues();
        mAnimTextSelectX.setTarget(selectTextView);
        mAnimTextSelectY.setTarget(selectTextView);
        mAnimTextSelectX.setupStartValues();
        mAnimTextSelectY.setupStartValues();
        unSelectBubbleView.setScaleX(SCALE_NORMAL);
        unSelectBubbleView.setScaleY(SCALE_NORMAL);
        unSelectTextView.setScaleX(SCALE_NORMAL);
        unSelectTextView.setScaleY(SCALE_NORMAL);
        mAnimSetSelect.start();
    }

    @Override
    public int getIndicatorColor(int position) {
        return 0;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    /**
     * Only pages 0 and 1 exist; any other position leaves the tab colors unchanged.
     */
    @Override
    public void onPageSelected(final int position) {
        if (position == 0) {
            mCurrentPagePosition = 0;
            updateTabTitle(mCurrentPagePosition);
        } else if (position == 1) {
            mCurrentPagePosition = 1;
            updateTabTitle(mCurrentPagePosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    /**
     * Reads the stored custom drawable for the outgoing bubble element and marks each entry whose
     * id matches it, treating null as the default shape. Example: if nothing is stored, only the
     * "default" entry gets mIsUsed = true.
     */
    private void updateSelectedShow() {
        String selected = ThemeManager.get().getCustomDrawableName(CustomBubbleShapeInfo.getIdElement());
        if (selected == null) {
            selected = CustomBubbleShapeInfo.DEFAULT_SHAPE;
        }
        for (CustomBubbleShapeInfo info : mDatas) {
            if (TextUtils.equals(selected, info.getId())) {
                info.mIsUsed = true;
            } else {
                info.mIsUsed = false;
            }
        }
    }

    /**
     * position indexes mDatas because the grid's adapter holds that same list.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        mIsShapeItemOnclick=true;
        CustomBubbleShapeInfo info = mDatas.get(position);
        // The default shape removes all nine custom elements instead of writing values, returning
        // the bubbles to the theme's own look.
        if (CustomBubbleShapeInfo.DEFAULT_SHAPE.equals(info.getId())) {
            ThemeManager.get().clearDrawableAndColorCache();
            ThemeManager.get().cleanCustomElements(CLEAN_CUSTOM_BUBBLE_ELEMENTS);
            ThemeManager.get().updateUIWithCurrentTheme();

        } else {
            // Slots 0 to 6 follow CUSTOM_BUBBLE_ELEMENTS order exactly; shapes become drawable
            // references built from this package, and colors become strings.
            mValues[0] = ThemeManager.get().assemableCustomDrawable(mPkgName, info.mInBubbleShape);
            mValues[1] = ThemeManager.get().assemableCustomDrawable(mPkgName, info.mInBubbleNoArrowShape);
            mValues[2] = ThemeUtils.colorIntToStr(info.mInBubbleTextColor);
            mValues[3] = ThemeManager.get().assemableCustomDrawable(mPkgName, info.mOutBubbleShape);
            mValues[4] = ThemeManager.get().assemableCustomDrawable(mPkgName, info.mOutBubbleNoArrowShape);
            mValues[5] = ThemeUtils.colorIntToStr(info.mOutBubbleTextColor);
            mValues[6] = ThemeUtils.colorIntToStr(info.mAvatarAlignBottom);
            ThemeManager.get().clearDrawableAndColorCache();
            // Cleaning with the nine-name list also removes any earlier color pick before the
            // seven shape values are applied.
            ThemeManager.get().cleanCustomElements(CLEAN_CUSTOM_BUBBLE_ELEMENTS);
            ThemeManager.get().applyCustomElements(CUSTOM_BUBBLE_ELEMENTS, mValues);
        }
        // Recomputes the used marks from what ThemeManager now stores and redraws the grid.
        updateSelectedShow();
        mShapeAdapter.notifyDataSetChanged();
    }

}
