package com.selrorex.onemms.ui.appsettings;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.selrorex.onemms.code.R;

/**
 * Edit-text preference whose summary shows the current text, or an empty hint when there is none,
 * and that can cap input length.
 */
public class ShowEditTextPreference extends EditTextPreference {
	private int mMaxEditLen;

	private String mStrEmpty;

	public ShowEditTextPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {
		// If you are curious: TypedArray is a needed mechanism to work nicely
		// with "styled" parameters; helps deliver the right value to a specific
		// theme, etc. You always call recycle() when you're done with it.
		final TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.ShowEditPreference, 0, 0);
		// Zero or absent means no length limit is applied.
		mMaxEditLen = a.getInteger(R.styleable.ShowEditPreference_maxEditLen, 0);
		mStrEmpty = a.getString(R.styleable.ShowEditPreference_emptyHint);
		a.recycle();

		// Falls back to the app's generic empty string when no emptyHint attribute is given.
		if (mStrEmpty == null) {
			final Resources res = context.getResources();
			mStrEmpty = res.getString(R.string.empty);
		}
	}

	@Override
	protected void onBindView(final View view) {
		// Summary is set before the parent binds so the new value is what gets drawn.
		String s = getText();
		if (TextUtils.isEmpty(s))
			s = mStrEmpty;
		setSummary(s);

		super.onBindView(view);
	}

	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			String str = getEditText().getText().toString();
			// Normalizes an empty result to "" before storing it.
			if (TextUtils.isEmpty(str)) {
				str = "";
			}
			// Stored only when the change listener accepts it; setText also notifies, so the
			// summary refreshes at once.
			if (callChangeListener(str)) {
				setText(str);
			}
		}
		
		// The positive result is handled above, so the parent only closes the dialog.
		super.onDialogClosed(false);
	}

	@Override
	protected void onAddEditTextToDialogView(final View dialogView,
			final EditText editText) {
		super.onAddEditTextToDialogView(dialogView, editText);

		// A filter is added only for a positive limit, e.g. maxEditLen 20 stops input at 20
		// characters.
		if (0 < mMaxEditLen) {
			final InputFilter[] fa = new InputFilter[1];
			fa[0] = new InputFilter.LengthFilter(mMaxEditLen);
			editText.setFilters(fa);
		}
	}
	
	/**
	 * Sets the text and calls {@link #notifyChanged()} so the summary is refreshed.
	 */
	@Override
	public void setText(String text) {
		super.setText(text);

		notifyChanged();
	}
}
