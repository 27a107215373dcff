/*
 * A hot-theme container that adds nothing to OnlineSmsThemeContainer: each of its three
 * constructors passes its arguments straight to the matching superclass constructor.
 */
package com.sms.common.thememodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 短信主题下热门主题容器
 */

public class HotSmsThemeContainer extends OnlineSmsThemeContainer {

    public HotSmsThemeContainer(Context context) {
        super(context);
    }

    public HotSmsThemeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSmsThemeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
