package com.selrorex.onemms.ui;

import android.graphics.drawable.Drawable;

import com.selrorex.onemms.theme.data.ThemeManager;

/**
 * Message bubbles of the current theme: the bubble drawable (tinted with the bubble colour) and
 * the text colour of incoming and outgoing messages. Read from ThemeManager on each call, so a
 * bubble chosen a moment ago is what the next view gets.
 */
public class ConversationDrawables {
    private static ConversationDrawables sInstance;

    /**
     * The instance is created on first call without locking. It keeps no state, because every
     * value is read from ThemeManager on each call.
     */
    public static ConversationDrawables get() {
        if (sInstance == null) {
            sInstance = new ConversationDrawables();
        }
        return sInstance;
    }

    /**
     * A new drawable for each view (the bubble with its arrow). The bubble screens ask for the
     * selected, stretchable, left-to-right form, the only one the themes hold.
     */
    public Drawable getBubbleDrawable(boolean selected, boolean incoming, boolean stretchable, boolean rtl) {
        return ThemeManager.get().getDrawableWithState(
                incoming ? "onemmstheme_conv_in_bubble" : "onemmstheme_conv_out_bubble");
    }

    public int getBubbleTextColor(boolean incoming, boolean selected, boolean rtl) {
        // Only incoming picks the colour; selected and rtl give the same colour either way.
        return ThemeManager.get().getColor(
                incoming ? "onemmstheme_conv_in_text_color" : "onemmstheme_conv_out_text_color");
    }
}
