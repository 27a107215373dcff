/*
 * Shows a tip popup for the private box list, choosing its text from whether the list is the
 * archived one. The constructor stores the mode and activity, then builds the view, then loads the
 * app's default preferences. Width and arrow margin scale with the activity's screen width.
 * Showing the window through showAtLocation writes a per-mode boolean flag to those preferences,
 * and tapping the content dismisses it.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BugleActionBarActivity;

/**
 * use for show the privatebox message tips
 *
 */
public class PrivateboxUsagePopupWindow extends PopupWindow {
	/**
	 * Assigned after initView runs, but only read in showAtLocation, so that order is fine.
	 */
	private SharedPreferences mDefaultPre;
	public static final String SHOW_ARCHIVED_POPUP = "show_archived_popup";
	public static final String SHOW_UNARCHIVED_POPUP = "show_unarchived_popup";
	private boolean isArchived;
	private BugleActionBarActivity activity;

	public PrivateboxUsagePopupWindow(Context context, boolean isArchived,
			BugleActionBarActivity activity) {
		super(context);
		this.isArchived = isArchived;
		// Must be set before initView, which reads this activity's display metrics to size the
		// window and arrow.
		this.activity = activity;
		initView(context);
		mDefaultPre = BugleApplication.getAppContext()
				.getmDefaultPref();
	}

	private void initView(Context context) {
		View myView = LayoutInflater.from(context).inflate(
				R.layout.private_box_usage_pop_window, null);
		// show message content depend on the current conversation list whether
		// is
		// privatebox or not
		TextView pop_text = (TextView) myView
				.findViewById(R.id.pop_text);
		if (isArchived) {
			pop_text.setText(R.string.popup_to_private);
		} else {
			pop_text.setText(R.string.popup_out_private);
		}
		// dynamically set the margin of popup arrow
		ImageView iv = (ImageView) myView.findViewById(R.id.popup_arrow);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv.getLayoutParams();
		// Right margin of the arrow is about a fifth of the screen width, for example 1080 / 5.06
		// = 213.4, cast down to 213 px.
		ll.rightMargin = (int) (activity.getResources().getDisplayMetrics().widthPixels / 5.06);
		iv.setLayoutParams(ll);
		// popup main View
		setContentView(myView);
		// Integer division happens first, so 1080 px gives 1080 / 25 = 43, then 43 * 22 = 946 px,
		// slightly under 22/25 of the width.
		setWidth(activity.getResources().getDisplayMetrics().widthPixels / 25 * 22);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		ColorDrawable cd = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		// A transparent drawable leaves only the inflated layout's own look visible.
		setBackgroundDrawable(cd);
		// set the event when touch popup item
		myView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * override the showAtLocation method ,record the corresponding key to
	 * the default preferences
	 * */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The flag is only written by this overload, after the window is shown, and commit writes
		// it synchronously.
		super.showAtLocation(parent, gravity, x, y);
		if (isArchived) {
			mDefaultPre.edit().putBoolean(SHOW_ARCHIVED_POPUP, true)
					.commit();
		} else {
			mDefaultPre.edit().putBoolean(SHOW_UNARCHIVED_POPUP, true)
					.commit();
		}
	}

}
