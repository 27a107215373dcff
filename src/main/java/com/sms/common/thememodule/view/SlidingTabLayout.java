package com.sms.common.thememodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The theme module's name for the shared tab row (com.lantavel.common.uimodule.SlidingTabLayout),
 * used by the bubble screens' layouts; TabColorizer and every setter come from there.
 */
public class SlidingTabLayout extends com.lantavel.common.uimodule.SlidingTabLayout {

    /**
     * The two-argument constructor is the one the layout inflater calls for this class's XML tags.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
