/*
 * A remove-ads text button that starts hidden, is shown by updateVisibility only while ads are not
 * removed, and hides itself when the purchase call reports success.
 */
package com.selrorex.onemms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.R;
import unnamed.SkinResources;
import unnamed.RemoveAdsHelper;

public class GobuyTextView extends TextView {
	public GobuyTextView(Context context) {
		super(context);
		init();
	}

	public GobuyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Reapplies the skin background and text color before deciding visibility, so a theme change
	 * is picked up on each call.
	 */
	public void updateVisibility() {
		applyTheme();

		if (RemoveAdsHelper.isAdsRemoved(getContext())) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	public void applyTheme() {
		setBackgroundDrawable(SkinResources.getInstance().getDrawable("onemmstheme_conv_list_drawer_buy_removeads_bk"));
		setTextColor(SkinResources.getInstance().getColor("onemmstheme_conv_list_drawer_buy_removeads_text_color"));
	}

	private void init() {
		setVisibility(View.GONE);
		setText(R.string.remove_ads);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays visible when buyRemoveAds returns false.
				if(RemoveAdsHelper.buyRemoveAds(getContext())){
					setVisibility(View.GONE);
				}
			}
		});
	}
}
