package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the search row at the top of the list (iOS-style themes); it tells its host
 * when it gains or loses focus.
 */
public class ConversationListSearchView extends EditText {

    public interface ConversationSearchViewHost {
        void onFocusChange(boolean hasFocus);
    }

    /**
     * Null until set, and focus changes go unreported while it is.
     */
    private ConversationSearchViewHost mHost;

    public ConversationListSearchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConversationSearchViewHost(final ConversationSearchViewHost host) {
        mHost = host;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction,
            final Rect previouslyFocusedRect) {
        // The field's own focus handling runs before the host hears of it.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mHost != null) {
            mHost.onFocusChange(focused);
        }
    }
}
