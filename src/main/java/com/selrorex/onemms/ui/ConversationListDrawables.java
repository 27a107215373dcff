/*
 * Keeps one shared set of conversation-list colors and selection drawables, read from the
 * ThemeManager. get() creates the instance on first use. The constructor fills every field through
 * onApplyTheme() before registering the instance as a theme host. onApplyTheme() recomputes all
 * cached values together, and the getters only pick between precomputed values.
 */
package com.selrorex.onemms.ui;

import android.graphics.drawable.Drawable;

import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;

public class ConversationListDrawables implements ThemeManager.ThemeHost {
    private static ConversationListDrawables sInstance;

    /**
     * Lazy creation: the first caller builds the instance, and every later call returns that same
     * object.
     */
    public static ConversationListDrawables get() {
        if (sInstance == null) {
            sInstance = new ConversationListDrawables();
        }
        return sInstance;
    }

    private int mThemeColor;
    private int mListItemTitleColor;
    private int mListItemTitleUnreadColor;
    private int mListItemReadColor;
    private int mListItemUnreadColor;
    private int mListItemSubColor;
    private int mListItemErrorColor;
    private Drawable mListItemSelectChecked;
    private Drawable mListItemSelectUncheck;

    private ConversationListDrawables() {
        // Loading before attachHost means the getters return theme values as soon as the instance
        // exists.
        onApplyTheme();
        ThemeManager.get().attachHost(this);
    }

    @Override
    public void onApplyTheme() {
        mThemeColor = ThemeManager.get().getColor("onemmstheme_primary_color");
        mListItemTitleColor = ThemeManager.get().getColor("onemmstheme_conv_list_title_text_color");
        // The unread title color has no theme key of its own; it is derived from the read title
        // color with blendColorByShadow(…, 200, 255).
        mListItemTitleUnreadColor = ThemeUtils.blendColorByShadow(mListItemTitleColor, 200, 255);
        mListItemReadColor = ThemeManager.get().getColor("onemmstheme_conv_list_text_color");
        // The unread body color is derived from the read body color in the same way.
        mListItemUnreadColor = ThemeUtils.blendColorByShadow(mListItemReadColor, 200, 255);
        mListItemSubColor = ThemeManager.get().getColor("onemmstheme_conv_list_sub_text_color");
        mListItemErrorColor = ThemeManager.get().getColor("onemmstheme_error_hint_color");
        mListItemSelectChecked = ThemeManager.get().getDrawable("onemmstheme_list_item_select_checked");
        mListItemSelectUncheck = ThemeManager.get().getDrawable("onemmstheme_list_item_select_uncheck");
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    /**
     * Callers pass the conversation's unread state and get the blended or the plain theme color.
     */
    public int getListItemTitleColor(boolean isUnread) {
        return isUnread ? mListItemTitleUnreadColor : mListItemTitleColor;
    }

    public int getListItemTextColor(boolean isUnread) {
        return isUnread ? mListItemUnreadColor : mListItemReadColor;
    }

    public int getListItemSubColor() {
        return mListItemSubColor;
    }

    /**
     * true returns the checked drawable and false returns the unchecked one.
     */
    public Drawable getListItemSelectDrawable(boolean select) {
        return select ? mListItemSelectChecked : mListItemSelectUncheck;
    }
}
