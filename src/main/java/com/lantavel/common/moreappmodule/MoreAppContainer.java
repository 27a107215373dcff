package com.lantavel.common.moreappmodule;

import android.content.Context;
import android.util.AttributeSet;

import com.selrorex.onemms.ui.mediapicker.EmojiPluginContainer;

/**
 * The more-app list loader under the module's name: the emoji plugin container of the media
 * picker does the same job (remote list, cache first, ContainerDataListener), so this is that one.
 */
public class MoreAppContainer extends EmojiPluginContainer {
    /**
     * All constructors pass straight to the parent, so it can be made in code or from layout XML.
     */
    public MoreAppContainer(Context context) {
        super(context);
    }

    public MoreAppContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreAppContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
