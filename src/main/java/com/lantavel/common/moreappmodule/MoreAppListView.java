package com.lantavel.common.moreappmodule;

import android.content.Context;
import android.util.AttributeSet;

import com.selrorex.onemms.ui.mediapicker.EmojiPluginGridView;

/**
 * The more-app grid under the module's name: the emoji plugin grid of the media picker, which
 * MoreAppContainer looks up and fills.
 */
public class MoreAppListView extends EmojiPluginGridView {
    /**
     * Only the attribute constructors exist, so this view can be made from layout XML, not from a
     * context alone.
     */
    public MoreAppListView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public MoreAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
