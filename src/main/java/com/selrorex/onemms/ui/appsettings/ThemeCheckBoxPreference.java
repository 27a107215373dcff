/*
 * A checkbox preference whose box is redrawn in the current theme colors once its view exists.
 * onCreateView finds the checkbox and calls applyTheme, which picks a primary color, builds
 * checked and unchecked images in enabled and disabled variants, and installs them as one
 * state-driven button drawable. The disabled variants use a fixed color that init reads from
 * resources.
 */
package com.selrorex.onemms.ui.appsettings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;

public class ThemeCheckBoxPreference extends CheckBoxPreference {
	private CheckBox mCheckBox;
	private int mDisabledColor;
	/**
	 * The order of these sets in assembleCheckedStateDrawable matters, because a StateListDrawable
	 * uses the first added set that the view's state satisfies.
	 */
	private static final int[] sStateSetChecked = new int[] {
		 android.R.attr.state_checked, android.R.attr.state_enabled };
	private static final int[] sStateSetCheckedDisabled = new int[] {
		 android.R.attr.state_checked };
	private static final int[] sStateSetUnChecked = new int[] {
		 android.R.attr.state_enabled };

	public ThemeCheckBoxPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ThemeCheckBoxPreference(final Context context, final AttributeSet attrs,
		final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {
		final Resources res = context.getResources();
		mDisabledColor = res.getColor(R.color.setting_item_disabled_color);
	}
	
	public void applyTheme() {
		// Does nothing until onCreateView has found the checkbox.
		if (mCheckBox != null) {
			final Resources res = getContext().getResources();
			
			Drawable actionBarBk = ThemeManager.get().getDrawable("onemmstheme_action_bar_bk");
			final int primaryColor;
			// A plain-color action bar background supplies the color directly; any other drawable
			// falls back to the theme's primary color entry.
			if (actionBarBk instanceof ColorDrawable) {
				primaryColor = ThemeUtils.getColorFromDrawable(actionBarBk);
			} else {
				primaryColor = ThemeManager.get().getColor("onemmstheme_primary_color");
			}
			
			final Drawable cbChecked = res.getDrawable(R.drawable.ic_setting_cb_checked_shape);
			final Drawable cbUncheckd = res.getDrawable(R.drawable.ic_setting_cb_bk_shape);
			final Drawable cbChkedMain = ThemeUtils.composePartTintedDrawable(cbChecked, cbUncheckd, primaryColor);
			final Drawable cbChkedMainDisabled = ThemeUtils.composePartTintedDrawable(cbChecked, cbUncheckd, mDisabledColor);
			final Drawable cbUncheckedMain = res.getDrawable(R.drawable.ic_setting_cb_unchecked);
			final Drawable cbUncheckedMainDisabled = ThemeUtils.composeTintedDrawable(cbUncheckedMain, mDisabledColor);
			final Drawable checkDr = assembleCheckedStateDrawable(cbChkedMain, cbUncheckedMain, 
				cbChkedMainDisabled, cbUncheckedMainDisabled);
			mCheckBox.setButtonDrawable(checkDr);
		}
	}

	@Override
	protected View onCreateView(final ViewGroup parent) {
		final View view = super.onCreateView(parent);
		
		mCheckBox = (CheckBox) view.findViewById(android.R.id.checkbox);
		applyTheme();

		return view;
	}
	
	private Drawable assembleCheckedStateDrawable(final Drawable checkedMain,
			final Drawable uncheckedBk, final Drawable checkedMain_disabled,
			final Drawable uncheckedBk_disabled) {
		StateListDrawable stateDr = new StateListDrawable();
		// A checked, enabled box stops at the first set; a checked, disabled box fails the first
		// on enabled and matches the second on checked alone. An unchecked, disabled box matches
		// none of the three and falls to WILD_CARD, which must stay last because it matches every
		// state.
		stateDr.addState(sStateSetChecked, checkedMain);
		stateDr.addState(sStateSetCheckedDisabled, checkedMain_disabled);
		stateDr.addState(sStateSetUnChecked, uncheckedBk);
		stateDr.addState(StateSet.WILD_CARD, uncheckedBk_disabled);
		
		return stateDr;
	}
}
