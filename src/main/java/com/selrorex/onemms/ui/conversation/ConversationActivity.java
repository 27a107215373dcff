package com.selrorex.onemms.ui.conversation;

import android.os.Bundle;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BugleActionBarActivity;

/**
 * One conversation, opened by {@link com.selrorex.onemms.ui.UIIntents#launchConversationActivity}
 * with the conversation's id.
 */
public class ConversationActivity extends BugleActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        onApplyTheme();
    }
}
