/*
 * A themed checkbox preference that lays a transparent view over its own row view when that view
 * is created, provided an activity was supplied first, and removes the overlay on request.
 */
package com.selrorex.onemms.ui.appsettings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.TransparentView;
import unnamed.TransparentViewHelper;

public class TransparentViewCheckBoxPreference extends ThemeCheckBoxPreference {

	private TransparentView transparentHandle;
	private Activity activity;
	private View target;

	/**
	 * Must be called before the row view is created; otherwise no overlay is attached.
	 */
	public void setActivity(Activity activity){ this.activity = activity;}

	public TransparentViewCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransparentViewCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// Kept so the overlay can be placed over this row view.
		target = view;
		attachTransparentView();
		return view;
	}

	private void attachTransparentView() {
		if (activity != null && target != null) {
			transparentHandle = TransparentViewHelper.show(activity, target);
		}
	}

	public void detachTransparentView() {
		// Clearing the activity stops later onCreateView calls from attaching a new overlay until
		// setActivity is called again.
		activity = null;
		if (transparentHandle != null) {
			if (transparentHandle.isShowing()) {
				transparentHandle.dismiss();
			}
			transparentHandle = null;
		}
	}
}
