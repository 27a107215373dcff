/*
 * Lets the user restyle the incoming and outgoing message bubbles of the current theme and
 * previews the result on two sample bubbles. A sliding tab bar over a three-page ViewPager offers
 * a background grid, a shape grid and a color list. Each pick writes string values for theme
 * element keys through ThemeManager, after clearing its cache and the old custom keys. Color
 * pickers write the chosen hex into mDefaultPref, and colorChanged reads it back from there.
 * Shared flags (mIsInBubbleSelected, mIsSelectedBgItem, isClickCustomizeBubbleBgColor) and the
 * scratch array mValues link these paths, so the order of clicks decides which keys a later
 * callback writes.
 */
package com.selrorex.onemms.theme.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.keyboard.colorpicker.ColorPickerDialog;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.ConversationDrawables;
import com.selrorex.onemms.ui.appsettings.CustomBubbleViewpagerAdapter;
import com.sms.common.thememodule.view.SlidingTabLayout;

import java.util.ArrayList;

/**
 * Acts as its own listener for tabs, pages, grid items, view clicks, the color list and the color
 * picker dialogs, so every callback reads and writes the same fields.
 */
public class CustomBubbleSettingActivity extends BugleActionBarActivity
        implements SlidingTabLayout.TabColorizer,
                   ColorListViewAdapter.ColorListItemClickListener,
                   View.OnClickListener,
                   ViewPager.OnPageChangeListener,
                   AdapterView.OnItemClickListener,
                    ColorPickerDialog.OnColorChangedListener{

    private static final String TAG = CustomBubbleSettingActivity.class.getSimpleName();

    /**
     * Sample bubbles: tapping one selects it as the target of later color changes and plays the
     * pulse animation on it.
     */
    private ViewGroup mCustomInBubbleView;
    private ViewGroup mCustomOutBubbleView;

    private TextView mCustomInBubbleText;
    private TextView mCustomOutBubbleText;

    private LinearLayout mBubbleChoose;

    private ImageView mChangeLeftColor;
    private ImageView mChangeRightColor;

    private ViewPager mViewpager;
    /**
     * Pages in tab order: background grid, shape grid, color list. This order must match
     * mTitleList.
     */
    private ArrayList<View> mViewList = new ArrayList<View>();
    private CustomBubbleViewpagerAdapter mViewpagerAdapter;
    private SlidingTabLayout mSlidingTab = null;
    private int mCurrentPagePosition = 0;

    /**
     * Tab titles, positionally paired with mViewList by the pager adapter.
     */
    private ArrayList<String> mTitleList = new ArrayList<String>() {
        {
            add("Background");
            add("Shape");
            add("Color");
        }
    };

    /**
     * Keys written when a shape or background is applied. The order matches mValues slots 0..6: in
     * bubble, in bubble without arrow, in text color, then the same three for out, then avatar
     * alignment.
     */
    private static final String[] CUSTOM_BUBBLE_ELEMENTS = {
            "onemmstheme_conv_in_bubble",
            "onemmstheme_conv_in_bubble_no_arrow",
            "onemmstheme_conv_in_text_color",
            "onemmstheme_conv_out_bubble",
            "onemmstheme_conv_out_bubble_no_arrow",
            "onemmstheme_conv_out_text_color",
            "onemmstheme_conv_avatar_align_bottom"
    };

    /**
     * Superset of CUSTOM_BUBBLE_ELEMENTS that also holds both bubble color keys, so applying a
     * shape or background also drops any custom bubble color.
     */
    private static final String[] CLEAN_CUSTOM_BUBBLE_ELEMENTS = {
        "onemmstheme_conv_in_bubble_color",
        "onemmstheme_conv_in_bubble",
        "onemmstheme_conv_in_bubble_no_arrow",
        "onemmstheme_conv_in_text_color",
        "onemmstheme_conv_out_bubble_color",
        "onemmstheme_conv_out_bubble",
        "onemmstheme_conv_out_bubble_no_arrow",
        "onemmstheme_conv_out_text_color",
        "onemmstheme_conv_avatar_align_bottom"
};

    /**
     * Background grid adapter (page 0) and shape grid adapter (page 1); both lists are built from
     * parsed array resources in initData.
     */
    private CustomBubbleListViewAdapter mBgAdapter;
    private CustomBubbleListViewAdapter mShapeAdapter;

    private GridView mCustomBubbleShapeList;
    private ArrayList<CustomBubbleShapeInfo> mDatas;

    private GridView mBubbleShapeList;
    private ArrayList<CustomBubbleShapeInfo> mBgDatas;

    /**
     * Pulse timing: the select animation runs 400 ms and is first played 800 ms after creation,
     * once layout has settled.
     */
    private static final long ANIM_DURATION = 400;
    private static final long SHOW_SELECT_DELAY = 800;
    private static final float SCALE_CYCLE = 1.4f;
    private static final float SCALE_NORMAL = 1.0f;
    private static final float SCALE_FACTOR = 1.1f;
    private static final String PROPERTY_NAME_SCAN_X = "scaleX";
    private static final String PROPERTY_NAME_SCAN_Y = "scaleY";
    /**
     * Preference keys under which each ColorPickerDialog stores its chosen hex color in
     * mDefaultPref; changeBubbleBgOrTextColor reads them back.
     */
    private static final String LEFT_BUBBLE_TEXT_COLOR = "left_bubble_text_color";
    private static final String Right_BUBBLE_TEXT_COLOR = "right_bubble_text_color";
    private static final String COLOR_PICKER = "color_picker";

    /**
     * Shared animators. playSelectEffect retargets them at whichever bubble and text are selected
     * before each run.
     */
    private ObjectAnimator mAnimBubbleSelectX;
    private ObjectAnimator mAnimBubbleSelectY;
    private ObjectAnimator mAnimTextSelectX;
    private ObjectAnimator mAnimTextSelectY;
    private AnimatorSet mAnimSetSelect;
    /**
     * Runs MSG_SHOW_SELECT on the main looper; onDestroy removes any pending one.
     */
    private Handler mUIHandler;
    private static final int MSG_SHOW_SELECT = 100;

    /**
     * Scratch array sized to CUSTOM_BUBBLE_ELEMENTS (7). It is reused by the color path, which
     * fills only as many leading slots as it has colors.
     */
    private String[] mValues;

    /**
     * Per-side color keys: bubble color first, text color second, matching the two colors a color
     * list item supplies.
     */
    private static final String[] COLOR_CUSTOM_IN_BUBBLE_ELEMENTS = {
        "onemmstheme_conv_in_bubble_color",
        "onemmstheme_conv_in_text_color"
};
    private static final String[] COLOR_CUSTOM_OUT_BUBBLE_ELEMENTS = {
        "onemmstheme_conv_out_bubble_color",
        "onemmstheme_conv_out_text_color"
};
    /**
     * Single-key arrays used when only the text color of one side changes from a picker.
     */
    private static final String[] COLOR_CUSTOM_IN_BUBBLE_TEXT = {
            "onemmstheme_conv_in_text_color"
    };
    private static final String[] COLOR_CUSTOM_OUT_BUBBLE_TEXT = {
            "onemmstheme_conv_out_text_color"
    };
    /**
     * Written with the theme's primary color when the default background is restored on theme type
     * 0.
     */
    private static final String[] CUSTOM_CONV_IN_BUBBLE_COLOR = {
        "onemmstheme_conv_in_bubble_color"
    };
    private String mPkgName;

    private ColorListView mListView;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView hands mDatas and mBgDatas to the
        // adapters. The views must exist before onApplyTheme paints the preview bubbles.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bubble_color_activity);
        setTranslucent(this);
        initData();
        initView();
        onApplyTheme();
        initHandler();
    }

    /**
     * Called here from onCreate and possibly again by the base class; it repaints the preview from
     * the current theme drawables.
     */
    @Override
    public void onApplyTheme() {
        super.onApplyTheme();
        updateBubble();
    }

    private void initData() {
        // One slot per key in CUSTOM_BUBBLE_ELEMENTS; the package name is later passed to
        // assemableCustomDrawable.
        mValues = new String[CUSTOM_BUBBLE_ELEMENTS.length];
        mPkgName = getPackageName();
        // scale animations played on the selected bubble and its text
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
        // Two lists from two array resources: mDatas feeds the shape page, mBgDatas the background
        // page.
        mDatas = CustomBubbleShapeInfo.parseDatas(this, R.array.bubble_custom_shape_list);
        mBgDatas = CustomBubbleShapeInfo.parseDatas(this, R.array.bubble_shape_list);
        // Marks the in-use items now; the adapters are still null here, so only the data flags
        // change and initView shows them later.
        updateShapeSelectedShow();
        updateBgSelectedShow();

        // Each dialog saves under its own key, and all three report back through colorChanged on
        // this activity.
        mLeftColorDialog = new ColorPickerDialog(this, LEFT_BUBBLE_TEXT_COLOR);
        mLeftColorDialog.setmListener(this);
        mRightColorDialog = new ColorPickerDialog(this, Right_BUBBLE_TEXT_COLOR);
        mRightColorDialog.setmListener(this);
        mBgColorDialog = new ColorPickerDialog(this, COLOR_PICKER);
        mBgColorDialog.setmListener(this);
    }

    /**
     * Holds the last computed color for unselected tab titles, derived from the accent color.
     */
    private int mTabUnSelectTextColor = 0;
    /**
     * Colors the tab at position with the accent color and all other tabs with a blend of the
     * accent color. Any exception, such as a tab child that is not a TextView, is caught and only
     * printed.
     */
    private void updateTabTitle(int position) {
        if (mSlidingTab != null) {
            try {
                ViewGroup topView = (ViewGroup) mSlidingTab.getTabStrip();
                for (int i = 0; i < topView.getChildCount(); i++) {
                    TextView textview = (TextView) topView.getChildAt(i);
                    if (position == i) {
                        textview.setTextColor(ThemeManager.get().getColor(
                                "onemmstheme_accent_color"));
                    } else {
                        mTabUnSelectTextColor = ThemeUtils.blendColorByShadow(
                                ThemeManager.get().getColor("onemmstheme_accent_color"), 230, 120);
                        textview.setTextColor(mTabUnSelectTextColor);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the three pages, wires each grid to its adapter and data, and registers this
     * activity as listener for all clicks and page changes.
     */
    private void initView() {
        mCustomInBubbleView = (ViewGroup) findViewById(R.id.custom_in_bubble_view);
        mCustomInBubbleText = (TextView) findViewById(R.id.custom_in_bubble_text);
        mCustomOutBubbleView = (ViewGroup) findViewById(R.id.custom_out_bubble_view);
        mCustomOutBubbleText = (TextView) findViewById(R.id.custom_out_bubble_text);
        mBubbleChoose = (LinearLayout) findViewById(R.id.bubble_choose);
        mChangeLeftColor = (ImageView) findViewById(R.id.change_left_text_color);
        mChangeRightColor = (ImageView) findViewById(R.id.change_right_text_color);
        mViewpager = (ViewPager) findViewById(R.id.custom_bubble_viewpager);
        // The shape layout is inflated twice, so both grids share the same id but are separate
        // instances. onItemClick tells them apart by reference.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(
                R.layout.custom_bubble_viewpager_color, null);
        ViewGroup shapview = (ViewGroup) getLayoutInflater().inflate(
                R.layout.custom_bubble_viewpager_shape, null);
        ViewGroup backgroundview = (ViewGroup) getLayoutInflater().inflate(
                R.layout.custom_bubble_viewpager_shape, null);

        mViewList.add(backgroundview);
        mViewList.add(shapview);
        mViewList.add(view);
        mBubbleShapeList = (GridView) backgroundview
                .findViewById(R.id.bubble_custom_shape_list);
        mBgAdapter = new CustomBubbleListViewAdapter(this);
        mBubbleShapeList.setAdapter(mBgAdapter);
        mBgAdapter.setBubbleDrawableData(mBgDatas);

        mCustomBubbleShapeList = (GridView) shapview
                .findViewById(R.id.bubble_custom_shape_list);
        mShapeAdapter = new CustomBubbleListViewAdapter(this);
        mCustomBubbleShapeList.setAdapter(mShapeAdapter);
        mShapeAdapter.setBubbleDrawableData(mDatas);


        mViewpagerAdapter = new CustomBubbleViewpagerAdapter(mViewList,
                mTitleList);
        mViewpager.setAdapter(mViewpagerAdapter);
        // The second argument is 2, the length of the out-bubble color key list, which matches the
        // two colors each item passes to onColorItemClick.
        mListView = (ColorListView) view.findViewById(R.id.list_view);
        mListView.setColorData(R.array.bubble_color_list,
                COLOR_CUSTOM_OUT_BUBBLE_ELEMENTS.length, 0, this);
        mSlidingTab = (SlidingTabLayout) findViewById(R.id.tab_sliding);
        mSlidingTab.setDistributeEvenly(true);
        mSlidingTab.setCustomTabView(R.layout.sms_theme_tab_view,
                R.id.tab_title);
        mSlidingTab.setCustomTabColorizer(this);
        // setViewPager creates the tab views, so updateTabTitle can only find text views to color
        // after this call.
        mSlidingTab.setViewPager(mViewpager);
        mSlidingTab.setOnPageChangeListener(this);
        updateTabTitle(mCurrentPagePosition);
        mSlidingTab.setSelectedIndicatorColors(ThemeManager.get().getColor("onemmstheme_accent_color"));

        mBubbleChoose.setBackgroundColor(Color.parseColor("#ececec"));
        mCustomInBubbleView.setOnClickListener(this);
        mCustomOutBubbleView.setOnClickListener(this);
        mChangeLeftColor.setOnClickListener(this);
        mChangeRightColor.setOnClickListener(this);
        // Both the tab layout and the pager report page changes to this activity. onPageSelected
        // only stores the position and recolors the tabs, so a repeated call gives the same
        // result.
        mViewpager.addOnPageChangeListener(this);
        mCustomBubbleShapeList.setOnItemClickListener(this);
        mBubbleShapeList.setOnItemClickListener(this);
    }

    /**
     * The single message plays the pulse on the selected bubble. With the default
     * mIsInBubbleSelected of true, the incoming bubble pulses once after 800 ms.
     */
    private void initHandler() {
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                switch (msg.what) {
                    case MSG_SHOW_SELECT:
                        playSelectEffect(mIsInBubbleSelected);
                        break;
                    default:
                        handled = false;
                }
                return handled;
            }
        });

        mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_SELECT, SHOW_SELECT_DELAY);
    }

    /**
     * Skipped until initView has found the preview views. Between in and out, only the second flag
     * passed to getBubbleDrawable changes, and only the first flag passed to getBubbleTextColor.
     */
    private void updateBubble() {
        if (mCustomInBubbleView != null) {
            mCustomInBubbleView.setBackgroundDrawable(ConversationDrawables.get()
                    .getBubbleDrawable(true, true, true, false));
            mCustomOutBubbleView.setBackgroundDrawable(ConversationDrawables.get()
                    .getBubbleDrawable(true, false, true, false));

            final int colorIn = ConversationDrawables.get().getBubbleTextColor(
                    true, false, false);
            mCustomInBubbleText.setTextColor(colorIn);

            final int colorOut = ConversationDrawables.get().getBubbleTextColor(
                    false, false, false);
            mCustomOutBubbleText.setTextColor(colorOut);
        }
    }

    /**
     * Removing the pending message prevents playSelectEffect from touching views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeMessages(MSG_SHOW_SELECT);
        mLeftColorDialog = null;
        mRightColorDialog = null;
        mBgColorDialog = null;
    }

    /**
     * Lets the base class handle the item first; otherwise only the home button is consumed, by
     * closing the screen.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (!super.onOptionsItemSelected(item)) {
            final int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the exit transition each time the screen closes, including from the home button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.color_activity_anim_tow1, R.anim.color_activity_anim_tow2);
    }
    /**
     * True while the background color dialog opened from the color list is pending;
     * changeBubbleBgOrTextColor uses it to choose between bubble color and text color.
     */
    private boolean isClickCustomizeBubbleBgColor = false;
    private ColorPickerDialog mBgColorDialog;
    @Override
    public void onColorItemClick(int[] values) {
        mColors = values;
        if (values[0] == Color.parseColor(mDefaultPref.getString(COLOR_PICKER, "#999ddcf9"))) {
            isClickCustomizeBubbleBgColor = true;
            if (mBgColorDialog != null) {
                if (!mBgColorDialog.isShow()) {
                    mBgColorDialog.show();
                }
            }
        } else {
            isClickCustomizeBubbleBgColor = false;
            updateBubbleBackgroundColor(values);
        }
    }

    /**
     * Which side later color and text changes go to; true means the incoming bubble.
     */
    private boolean mIsInBubbleSelected = true;

    /**
     * Tapping a bubble only selects it and pulses it. The text color buttons also select their
     * side and clear the background flag, so the picker result is applied as a text color.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(mCustomInBubbleView)) {
            mIsInBubbleSelected = true;
            playSelectEffect(mIsInBubbleSelected);
        } else if (view.equals(mCustomOutBubbleView)) {
            mIsInBubbleSelected = false;
            playSelectEffect(mIsInBubbleSelected);
        } else if (view.equals(mChangeLeftColor)) {
            mIsInBubbleSelected = true;
            isClickCustomizeBubbleBgColor = false;
            if (mLeftColorDialog != null) {
                if (!mLeftColorDialog.isShow()) {
                    mLeftColorDialog.show();
                }
            }
        } else if (view.equals(mChangeRightColor)) {
            mIsInBubbleSelected = false;
            isClickCustomizeBubbleBgColor = false;
            if (mRightColorDialog != null) {
                if (!mRightColorDialog.isShow()) {
                    mRightColorDialog.show();
                }
            }
        }
    }

    /**
     * isIn picks which bubble pulses. The other bubble and its text are reset to normal scale,
     * because the cycle interpolator stops partway: sin(2π·1.4) ≈ 0.59, so the last pulsed view
     * stays at about 1.06.
     */
    private void playSelectEffect(boolean isIn) {
        final View viewIn, viewInText, viewOut, viewOutText;
        if (isIn) {
            viewIn = mCustomInBubbleView;
            viewInText = mCustomInBubbleText;
            viewOut = mCustomOutBubbleView;
            viewOutText = mCustomOutBubbleText;
        } else {
            viewIn = mCustomOutBubbleView;
            viewInText = mCustomOutBubbleText;
            viewOut = mCustomInBubbleView;
            viewOutText = mCustomInBubbleText;
        }

        mAnimBubbleSelectX.setTarget(viewIn);
        mAnimBubbleSelectY.setTarget(viewIn);
        // Records the current scale of the new target as the start value before the shared set
        // starts again.
        mAnimBubbleSelectX.setupStartValues();
        mAnimBubbleSelectY.setupStartValues();

        mAnimTextSelectX.setTarget(viewInText);
        mAnimTextSelectY.setTarget(viewInText);
        mAnimTextSelectX.setupStartValues();
        mAnimTextSelectY.setupStartValues();

        viewOut.setScaleX(SCALE_NORMAL);
        viewOut.setScaleY(SCALE_NORMAL);
        viewOutText.setScaleX(SCALE_NORMAL);
        viewOutText.setScaleY(SCALE_NORMAL);

        mAnimSetSelect.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only the tab colors depend on the page; no data is reloaded on page change.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPagePosition = position;
        updateTabTitle(mCurrentPagePosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**
     * Marks the background item whose id matches the stored custom drawable name, treating null as
     * "default". It also sets mIsSelectedBgItem, which makes the next color list pick reset the
     * bubbles instead of coloring them.
     */
    private void updateBgSelectedShow() {
        String name = ThemeManager.get().getCustomDrawableName(
                CustomBubbleShapeInfo.getIdElement());
        if (name == null) {
            name = "default";
        }
        for (CustomBubbleShapeInfo data : mBgDatas) {
            if (TextUtils.equals(name, data.getId())) {
                data.mIsUsed = true;
                // A non-default background always counts as selected. The default one counts only
                // on theme type 1 with a resource prefix other than "black".
                if (!TextUtils.equals(name, "default")) {
                    mIsSelectedBgItem = true;
                } else {
                    if (ThemeManager.get().getCurrentThemeType() == 1) {
                        if (!TextUtils.equals("black",
                                ThemeManager.get().getResPrefix())) {
                            mIsSelectedBgItem = true;
                        }
                    }
                }
            } else {
                data.mIsUsed = false;
            }
        }
        if (mBgAdapter != null) {
            mBgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same id match as the background list but over mDatas; it only flags items and never touches
     * mIsSelectedBgItem.
     */
    private void updateShapeSelectedShow() {
        String name = ThemeManager.get().getCustomDrawableName(
                CustomBubbleShapeInfo.getIdElement());
        if (name == null) {
            name = "default";
        }
        for (CustomBubbleShapeInfo data : mDatas) {
            if (TextUtils.equals(name, data.getId())) {
                data.mIsUsed = true;
            } else {
                data.mIsUsed = false;
            }
        }
        if (mShapeAdapter != null) {
            mShapeAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Shape pick: it clears the background flag so later color picks apply, then writes all
        // seven element values built from the item. Cleaning the nine keys first also removes any
        // custom bubble color.
        if (parent.equals(mCustomBubbleShapeList)) {
            mIsSelectedBgItem = false;
            CustomBubbleShapeInfo data = mDatas.get(position);
            // Drawable names become theme values through assemableCustomDrawable, and color ints
            // through colorIntToStr. Slot order must follow CUSTOM_BUBBLE_ELEMENTS.
            mValues[0] = ThemeManager.get().assemableCustomDrawable(mPkgName,
                    data.mInBubbleShape);
            mValues[1] = ThemeManager.get().assemableCustomDrawable(mPkgName,
                    data.mInBubbleNoArrowShape);
            mValues[2] = ThemeUtils.colorIntToStr(data.mInBubbleTextColor);

            mValues[3] = ThemeManager.get().assemableCustomDrawable(mPkgName,
                    data.mOutBubbleShape);
            mValues[4] = ThemeManager.get().assemableCustomDrawable(mPkgName,
                    data.mOutBubbleNoArrowShape);
            mValues[5] = ThemeUtils.colorIntToStr(data.mOutBubbleTextColor);
            mValues[6] = ThemeUtils.colorIntToStr(data.mAvatarAlignBottom);

            ThemeManager.get().clearDrawableAndColorCache();
            ThemeManager.get().cleanCustomElements(CLEAN_CUSTOM_BUBBLE_ELEMENTS);
            ThemeManager.get().applyCustomElements(CUSTOM_BUBBLE_ELEMENTS, mValues);
            // The background check runs after the write so that a non-default stored name sets
            // mIsSelectedBgItem again.
            updateBgSelectedShow();
            updateShapeSelectedShow();
            ThemeManager.get().updateUIWithCurrentTheme();
        } else if (parent.equals(mBubbleShapeList)) {
            mIsSelectedBgItem = true;
            CustomBubbleShapeInfo data = mBgDatas.get(position);
            if ("default".equals(data.getId())) {
                mIsSelectedBgItem = false;
                ThemeManager.get().clearDrawableAndColorCache();
                // Theme type 0 resets custom elements and then colors the incoming bubble with the
                // primary color. Other types write empty strings for all seven keys after
                // cleaning.
                if (ThemeManager.get().getCurrentThemeType() == 0) {
                    ThemeManager.get().resetCustomElement();
                    ThemeManager.get().applyCustomElements(
                            CUSTOM_CONV_IN_BUBBLE_COLOR, 
                            new String[] { ThemeUtils
                                    .colorIntToStr(ThemeManager.get()
                                            .getColor("onemmstheme_primary_color")) });
                } else {
                    mValues[0] = "";
                    mValues[1] = "";
                    mValues[2] = "";
                    mValues[3] = "";
                    mValues[4] = "";
                    mValues[5] = "";
                    mValues[6] = "";
                    ThemeManager.get().cleanCustomElements(
                            CLEAN_CUSTOM_BUBBLE_ELEMENTS);
                    ThemeManager.get().applyCustomElements(
                            CUSTOM_BUBBLE_ELEMENTS, mValues);
                }
            } else {
                // A non-default background is applied exactly like a shape, with all seven slots
                // filled from the item.
                mValues[0] = ThemeManager.get().assemableCustomDrawable(
                        mPkgName, data.mInBubbleShape);
                mValues[1] = ThemeManager.get().assemableCustomDrawable(
                        mPkgName, data.mInBubbleNoArrowShape);
                mValues[2] = ThemeUtils.colorIntToStr(data.mInBubbleTextColor);

                mValues[3] = ThemeManager.get().assemableCustomDrawable(
                        mPkgName, data.mOutBubbleShape);
                mValues[4] = ThemeManager.get().assemableCustomDrawable(
                        mPkgName, data.mOutBubbleNoArrowShape);
                mValues[5] = ThemeUtils.colorIntToStr(data.mOutBubbleTextColor);
                mValues[6] = ThemeUtils.colorIntToStr(data.mAvatarAlignBottom);

                ThemeManager.get().clearDrawableAndColorCache();
                ThemeManager.get().cleanCustomElements(CLEAN_CUSTOM_BUBBLE_ELEMENTS);
                ThemeManager.get().applyCustomElements(CUSTOM_BUBBLE_ELEMENTS, mValues);
            }
            // Both lists are refreshed because they match the same stored name, so a pick in one
            // grid can clear the mark in the other.
            updateShapeSelectedShow();
            updateBgSelectedShow();
            ThemeManager.get().updateUIWithCurrentTheme();
        }
    }

    /**
     * Returns 0 for every position; as a color int, 0 is fully transparent.
     */
    @Override
    public int getIndicatorColor(int position) {
        if (position ==0) {
            return 0;
        } else if (position == 1){
            return 0;
        } else {
            return 0;
        }
    }

    private ColorPickerDialog mLeftColorDialog;
    private ColorPickerDialog mRightColorDialog;

    /**
     * Runs after any of the three dialogs reports a change; which one it was is inferred from the
     * flags.
     */
    @Override
    public void colorChanged() {
        changeBubbleBgOrTextColor();
    }
    /**
     * Colors from the last color list item tapped; stays null until onColorItemClick runs.
     */
    private int[] mColors;

    /**
     * Applies a color picker result. The background branch needs mColors set by onColorItemClick,
     * which is the only code that raises isClickCustomizeBubbleBgColor.
     */
    private void changeBubbleBgOrTextColor() {
        String hexColor;
        if (isClickCustomizeBubbleBgColor) {
            hexColor = mDefaultPref.getString(COLOR_PICKER, "#999ddcf9");
            // Replaces only the first (bubble) color of the tapped item, and keeps its text color.
            mColors[0] = Color.parseColor(hexColor);
            updateBubbleBackgroundColor(mColors);
            isClickCustomizeBubbleBgColor = false;
        } else {
            // Text branch: the preview text is set directly from the saved hex, and only the text
            // color key of the selected side is rewritten in the theme.
            if (mIsInBubbleSelected) {
                hexColor = mDefaultPref.getString(LEFT_BUBBLE_TEXT_COLOR, "");
                if (!TextUtils.isEmpty(hexColor)) {
                    mCustomInBubbleText.setTextColor(Color
                            .parseColor(hexColor));
                }
                String[] value = new String[1];
                value[0] = ThemeUtils.colorIntToStr(Color
                        .parseColor(hexColor));
                ThemeManager.get().clearDrawableAndColorCache();
                ThemeManager.get().cleanCustomElements(COLOR_CUSTOM_IN_BUBBLE_TEXT);
                ThemeManager.get().applyCustomElements(COLOR_CUSTOM_IN_BUBBLE_TEXT, value);
            } else {
                hexColor = mDefaultPref.getString(Right_BUBBLE_TEXT_COLOR, "");
                if (!TextUtils.isEmpty(hexColor)) {
                    mCustomOutBubbleText.setTextColor(Color
                            .parseColor(hexColor));
                }
                String[] value = new String[1];
                value[0] = ThemeUtils.colorIntToStr(Color
                        .parseColor(hexColor));
                ThemeManager.get().clearDrawableAndColorCache();
                ThemeManager.get().cleanCustomElements(COLOR_CUSTOM_OUT_BUBBLE_TEXT);
                ThemeManager.get().applyCustomElements(COLOR_CUSTOM_OUT_BUBBLE_TEXT, value);
            }
        }
    }

    /**
     * True when a background item (or the default on a type-1 non-black theme) is in use; see
     * updateBgSelectedShow.
     */
    private boolean mIsSelectedBgItem = false;

    /**
     * With a background selected, a color pick restores the defaults instead. Otherwise each color
     * becomes a string in mValues[i] and is written under the selected side's two color keys;
     * values may hold at most seven entries.
     */
    private void updateBubbleBackgroundColor(int[] values) {
        if (mIsSelectedBgItem) {
            mIsSelectedBgItem = false;
            ThemeManager.get().clearDrawableAndColorCache();
            // Same reset as picking the "default" background item.
            if (ThemeManager.get().getCurrentThemeType() == 0) {
                ThemeManager.get().resetCustomElement();
                ThemeManager.get().applyCustomElements(
                        CUSTOM_CONV_IN_BUBBLE_COLOR, 
                        new String[] { ThemeUtils.colorIntToStr(ThemeManager.get()
                                .getColor("onemmstheme_primary_color")) });
            } else {
                mValues[0] = "";
                mValues[1] = "";
                mValues[2] = "";
                mValues[3] = "";
                mValues[5] = "";
                mValues[4] = "";
                mValues[6] = "";
                ThemeManager.get().cleanCustomElements(CLEAN_CUSTOM_BUBBLE_ELEMENTS);
                ThemeManager.get().applyCustomElements(CUSTOM_BUBBLE_ELEMENTS, mValues);
            }
            // On a type-1 non-black theme this sets mIsSelectedBgItem back to true, so every later
            // color pick resets again and shows the toast below.
            updateBgSelectedShow();
            updateShapeSelectedShow();
            ThemeManager.get().updateUIWithCurrentTheme();
            if (ThemeManager.get().getCurrentThemeType() == 1) {
                if (!TextUtils.equals("black",
                        ThemeManager.get().getResPrefix())) {
                    Toast.makeText(CustomBubbleSettingActivity.this,
                            R.string.no_change_bubble_bg_color,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // For a two-color item, slot 0 gets the bubble color and slot 1 the text color,
            // matching the key order in the in and out color arrays.
            for (int i = 0; i < values.length; i++) {
                mValues[i] = ThemeUtils.colorIntToStr(values[i]);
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
            // The grid thumbnails are redrawn so they reflect the new colors; the selection flags
            // are left unchanged.
            if (mShapeAdapter != null) {
                mShapeAdapter.notifyDataSetChanged();
            }
            if (mBgAdapter != null) {
                mBgAdapter.notifyDataSetChanged();
            }
        }
    }
}
