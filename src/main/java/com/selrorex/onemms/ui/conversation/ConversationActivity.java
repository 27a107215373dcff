/*
 * Shows one conversation by hosting a ConversationFragment and acting as its host. The fragment
 * reports metadata, back presses and root heights here. This activity answers with the action bar
 * title, its resumed state and whether the keyboard is open. The keyboard state is inferred from
 * the heights the fragment's root is measured at, and it is pushed to the registered observers,
 * the fragment among them.
 */
package com.selrorex.onemms.ui.conversation;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.ImeUtil;

import java.util.ArrayList;

/**
 * One conversation, opened by {@link com.selrorex.onemms.ui.UIIntents#launchConversationActivity}
 * with the conversation's id (and a draft): its ConversationFragment, with the other party in the
 * action bar.
 */
public class ConversationActivity extends BugleActionBarActivity
        implements ConversationFragment.ConversationFragmentHost {
    /**
     * Observers of the keyboard opening and closing; the fragment registers on resume and
     * unregisters on pause.
     */
    private final ArrayList<ImeUtil.ImeStateObserver> mImeStateObservers =
            new ArrayList<ImeUtil.ImeStateObserver>();
    private int mMaxDisplayHeight;
    private boolean mImeOpen;
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        final String conversationId =
                getIntent().getStringExtra(UIIntents.UI_INTENT_EXTRA_CONVERSATION_ID);
        // Without an id there is nothing to show, so the list opens and this activity finishes
        // before any fragment is made.
        if (TextUtils.isEmpty(conversationId)) {
            UIIntents.get().launchConversationListActivity(this);
            finish();
            return;
        }
        // After a configuration change the fragment manager has restored the fragment under its
        // tag, so a second one is not added.
        ConversationFragment fragment = getConversationFragment();
        if (fragment == null) {
            fragment = new ConversationFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.conversation_fragment_container, fragment, "conversation").commit();
        }
        // Host and conversation are set on new and restored fragments alike, because a restored
        // fragment is a new instance whose fields start empty.
        fragment.setHost(this);
        fragment.setConversationInfo(this, conversationId,
                (MessageData) getIntent().getParcelableExtra(UIIntents.UI_INTENT_EXTRA_DRAFT_DATA));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        onApplyTheme();
    }

    private ConversationFragment getConversationFragment() {
        return (ConversationFragment) getFragmentManager().findFragmentByTag("conversation");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up opens the conversation list explicitly, because the list may not be below this
            // activity in its task.
            UIIntents.get().launchConversationListActivity(this);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        final ConversationFragment fragment = getConversationFragment();
        // The fragment gets the first chance to handle back by closing an open panel; only when it
        // has nothing to close does back finish the activity.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStartComposeMessage() {
    }

    @Override
    public void onConversationMetadataUpdated() {
        invalidateActionBar();
    }

    @Override
    public boolean shouldResumeComposeMessage() {
        // a draft handed in is to be finished
        return getIntent().hasExtra(UIIntents.UI_INTENT_EXTRA_DRAFT_DATA);
    }

    @Override
    public void onFinishCurrentConversation() {
        finish();
    }

    /** The other party in the title, or the open media picker's tab. */
    @Override
    public void invalidateActionBar() {
        final ConversationFragment fragment = getConversationFragment();
        final ActionBar actionBar = getSupportActionBar();
        if (fragment != null && actionBar != null) {
            // The title is set first, so the fragment's update that follows can change it while
            // the media picker shows.
            actionBar.setTitle(fragment.getConversationName());
            fragment.updateActionBar(actionBar);
            updateActionBar(actionBar);
        }
    }

    @Override
    public void dismissActionMode() {
    }

    @Override
    public ActionMode getActionMode() {
        return null;
    }

    @Override
    public void onConversationMessagesUpdated(int numberOfMessages) {
    }

    @Override
    public void onConversationParticipantDataLoaded(int numberOfParticipants) {
    }

    @Override
    public boolean isActiveAndFocused() {
        // True between onResume and onPause; the fragment marks messages read only then.
        return mResumed;
    }

    @Override
    public void registerImeStateObserver(ImeUtil.ImeStateObserver observer) {
        mImeStateObservers.add(observer);
    }

    @Override
    public void unregisterImeStateObserver(ImeUtil.ImeStateObserver observer) {
        mImeStateObservers.remove(observer);
    }

    @Override
    public boolean isImeOpen() {
        return mImeOpen;
    }

    /** The keyboard is taken to be open while the conversation has lost a fifth of its height. */
    @Override
    public void onDisplayHeightChanged(int heightMeasureSpec) {
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        mMaxDisplayHeight = Math.max(mMaxDisplayHeight, height);
        // Example: with a largest height of 2000 px, the threshold is 2000 * 4 / 5 = 1600, so a
        // height below 1600 counts as keyboard open and 1600 or more as closed.
        final boolean imeOpen = height < mMaxDisplayHeight * 4 / 5;
        if (imeOpen != mImeOpen) {
            mImeOpen = imeOpen;
            // Iterates over a copy, so an observer may unregister itself inside its callback.
            for (ImeUtil.ImeStateObserver observer : new ArrayList<ImeUtil.ImeStateObserver>(mImeStateObservers)) {
                observer.onImeStateChanged(imeOpen);
            }
        }
    }

    @Override
    public void onConversationchangMaxHeight(boolean increase) {
    }

    @Override
    public boolean isPopConversation() {
        return false;
    }
}
