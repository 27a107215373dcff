/*
 * A RelativeLayout placeholder that, once inflated, looks up its divider child by id and keeps it
 * in a field. findViewById gives null when the layout has no such child.
 */
package com.common.ads.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ResourceIds;

public class FbConvAdsPlaceHolderView extends RelativeLayout {
    private View dividerView;

    public FbConvAdsPlaceHolderView(Context context) {
        super(context);
    }

    public FbConvAdsPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbConvAdsPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        dividerView = findViewById(ResourceIds.Id.place_holder_divider);
    }
}
