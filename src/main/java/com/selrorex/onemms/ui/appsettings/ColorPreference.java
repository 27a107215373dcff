/*
 * A checkbox preference whose check box draws a color swatch instead of a check mark: the chosen
 * color tints a shape when enabled, and a fixed disabled color tints it otherwise.
 * setBackgroundColor applies the color once the check box view exists and persists it as an int
 * when the preference is persistent. A non-persistent color set before the view exists is held in
 * mPendingSetColor until onBindView applies it. A color value of 0 means "no color yet".
 */
package com.selrorex.onemms.ui.appsettings;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeUtils;

public class ColorPreference extends CheckBoxPreference {

	private CheckBox mCheckBox;
	private Drawable mColorShape;

	private int mColor;
	/**
	 * Non-zero only for a non-persistent color set while mCheckBox was still null.
	 */
	private int mPendingSetColor;
	/**
	 * Read from the XML default value and used as the fallback when no int has been persisted.
	 */
	private int mDefaultColor;

	private int mDisabledColor;

	/**
	 * Holds only state_enabled, so the enabled shape applies just to enabled views.
	 */
	private static final int[] VIEW_FOCUSED_STATE_SET = new int[] { android.R.attr.state_enabled };

	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		Resources res = context.getResources();
		mColor = 0;

		mPendingSetColor = 0;

		mColorShape = res.getDrawable(R.drawable.ic_setting_cb_bk_shape);
		mDisabledColor = res.getColor(R.color.setting_item_disabled_color);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View v = super.onCreateView(parent);

		mCheckBox = (CheckBox) v.findViewById(android.R.id.checkbox);
		if (mCheckBox != null) {
			// With mColor still 0 the default button drawable is kept; onBindView applies the
			// color later.
			if (mColor != 0) {
				Drawable enabledShape = ThemeUtils.composeTintedDrawable(
						mColorShape, mColor);
				Drawable disabledShape = ThemeUtils.composeTintedDrawable(
						mColorShape, mDisabledColor);

				mCheckBox.setButtonDrawable(assembleStateDrawable(
						enabledShape, disabledShape));
			}

			mCheckBox.setOnClickListener(null);
		}
		return v;
	}

	/**
	 * Sets the color shown by the check box and persists it if this
	 * preference is persistent.
	 * 
	 * @param color
	 *            the color to show; while the view is not created yet, a
	 *            non-persistent color is kept until the view is bound.
	 */
	public void setBackgroundColor(int color) {
		// Example: a non-persistent red set before the view exists stores red in mPendingSetColor;
		// on bind, mColor is 0, so red is passed here again, drawn, and the pending value is
		// cleared.
		if (mColor != color || mPendingSetColor != 0) {
			if (mCheckBox != null) {
				Drawable enabledShape = ThemeUtils.composeTintedDrawable(
						mColorShape, color);
				Drawable disabledShape = ThemeUtils.composeTintedDrawable(
						mColorShape, mDisabledColor);

				mCheckBox.setButtonDrawable(assembleStateDrawable(
						enabledShape, disabledShape));
				mCheckBox.setOnClickListener(null);
				mColor = color;
				mPendingSetColor = 0;
			} else if (!isPersistent()) {
				mPendingSetColor = color;
			}
			if (isPersistent())
				persistInt(color);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		mDefaultColor = a.getColor(index, 0);
		return mDefaultColor;
	}

	@Override
	public void setChecked(boolean checked) {
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// A value that can't be cast to Integer is caught and printed, leaving the color unset.
		if (isPersistent() && defaultValue != null) {
			try {
				setBackgroundColor((Integer) defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		if (isPersistent()) {
			try {
				// Reads the stored int, or mDefaultColor when nothing is stored, and applies it to
				// the new view.
				setBackgroundColor(getPersistedInt(mDefaultColor));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			int color = mColor == 0 ? mPendingSetColor : mColor;
			if (color != 0)
				setBackgroundColor(color);
		}
	}

	private Drawable assembleStateDrawable(Drawable enabled, Drawable disabled) {
		StateListDrawable stateDr = new StateListDrawable();
		stateDr.addState(VIEW_FOCUSED_STATE_SET, enabled);
		// The wildcard matches every state, so it has to be added after the enabled entry, since
		// the first matching entry wins.
		stateDr.addState(StateSet.WILD_CARD, disabled);

		return stateDr;
	}
}
