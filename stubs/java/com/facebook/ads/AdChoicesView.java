package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network SDK's "AdChoices" badge of a native ad: an empty view
 * (no ad ever loads, so it is never shown).
 */
public class AdChoicesView extends View {
    /**
     * Draws nothing and ignores the ad, unlike the SDK's badge.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
