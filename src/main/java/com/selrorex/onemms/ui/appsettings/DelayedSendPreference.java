/*
 * ListPreference subclass that adds no behavior of its own; each constructor passes its arguments
 * straight to the matching ListPreference constructor.
 */
package com.selrorex.onemms.ui.appsettings;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * Can be declared in preference XML, which uses the (Context, AttributeSet) constructor.
 */
public class DelayedSendPreference extends ListPreference {
	public DelayedSendPreference(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public DelayedSendPreference(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DelayedSendPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DelayedSendPreference(Context context) {
		super(context);
	}

}
