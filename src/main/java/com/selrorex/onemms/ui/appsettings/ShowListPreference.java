/*
 * A ListPreference whose summary shows the stored value, or, with the convertValueToName
 * attribute, the matching entry label. The XML default is captured in onGetDefaultValue and used
 * as the fallback whenever the summary is rebuilt, both on bind and after a confirmed dialog.
 */
package com.selrorex.onemms.ui.appsettings;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selrorex.onemms.code.R;

public class ShowListPreference extends ListPreference {

	private boolean mConvertValueToName;
	private String mDefaultValue;

	public ShowListPreference(final Context context) {
		this(context, null);
	}

	public ShowListPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.ShowListPreference, 0, 0);
		mConvertValueToName = a.getBoolean(R.styleable.ShowListPreference_convertValueToName, false);
		a.recycle();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		Object object = super.onGetDefaultValue(a, index);
		if (object != null && object instanceof String) {
			// Kept so the getPersistedString calls below have a fallback when nothing is stored
			// yet.
			mDefaultValue = (String) object;
			setSummary(mDefaultValue);
		}
		return object;
	}

	@Override
	protected void onBindView(final View view) {
		String s = getPersistedString(mDefaultValue);
		if (mConvertValueToName) {
			s = convertValueToName(s);
		}
		setSummary(s);

		super.onBindView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// The parent stores the selection first, so the value read below is already the new one.
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			String s = getPersistedString(mDefaultValue);
			if (mConvertValueToName) {
				s = convertValueToName(s);
			}
			
			setSummary(s);
		}
	}
	
	private String convertValueToName(String value) {
		// Searches the values for the stored string and returns the label at the same index;
		// values {a,b} with labels {A,B} turn b into B, while an unknown c ends at index 2 and is
		// returned unchanged.
		CharSequence[] entryValues = getEntries();
		CharSequence[] entries = getEntryValues();
		
		int index = 0;
		for (; index < entries.length; index++) {
			if (TextUtils.equals(entries[index], value)) {
				break;
			}
		}

		if (index < entryValues.length) {
			return entryValues[index].toString();
		} else {
			return value;
		}
	}
}
