package com.selrorex.onemms.ui.conversationlist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selrorex.onemms.code.R;

/**
 * The conversation list, where the program lands after the loading screen.
 */
public class ConversationListActivity extends AppCompatActivity {

    /** Told by the fullscreen ad screen whether its ad loaded. */
    public interface LoadingListener {
        void adsLoaded(boolean loaded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list_activity);
    }
}
