/*
 * Hosts the conversation list fragment and turns its clicks into actions: a plain click opens a
 * conversation, while a long click, or any click during multi-select, changes a selection kept in
 * this activity. Each change to the selection goes through onSelectionChanged, which refreshes the
 * action bar title, rebuilds the options menu and redraws the fragment. The rebuilt menu deletes
 * the selected conversations or flips their private-box status through BugleDatabaseOperations,
 * and after either action exitMultiSelectState clears the selection. The fragment reads the
 * selection back through the host queries near the end.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseHelper;
import com.selrorex.onemms.datamodel.DatabaseHelper.ConversationColumns;
import com.selrorex.onemms.datamodel.DatabaseWrapper;
import com.selrorex.onemms.datamodel.data.ConversationListData;
import com.selrorex.onemms.datamodel.data.ConversationListItemData;
import com.selrorex.onemms.theme.data.DumpTintedThemeElementAvtivity;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.UIIntents;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Base of the screens that show a conversation list (the main list and the private box): it is
 * the list fragment's host, opens a conversation on a click and keeps the multi-select mode that a
 * long click starts, whose action bar deletes the selected conversations or moves them into or out
 * of the private box.
 */
public abstract class AbstractConversationListActivity extends BugleActionBarActivity
        implements ConversationListFragment.ConversationListFragmentHost {

    /**
     * Set in onAttachFragment, so it is null until the fragment attaches; onSelectionChanged
     * checks for that before calling updateUi.
     */
    protected ConversationListFragment mConversationListFragment;
    /**
     * Selected conversations keyed by conversation id, so selecting the same id twice keeps a
     * single entry; insertion order is kept, and isSelectionArchived relies on it to find the
     * earliest selected item.
     */
    private final LinkedHashMap<String, ConversationListItemData> mSelectedConversations =
            new LinkedHashMap<String, ConversationListItemData>();
    /**
     * True from the first addConversationData until exitMultiSelectState, which also runs when the
     * last selected conversation is deselected.
     */
    private boolean mSelectMode;

    @Override
    public void onAttachFragment(final Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ConversationListFragment) {
            // Registering as host makes the fragment's click and selection callbacks arrive in
            // this activity.
            mConversationListFragment = (ConversationListFragment) fragment;
            mConversationListFragment.setHost(this);
        }
    }

    @Override
    protected void updateActionBar(final ActionBar actionBar) {
        if (mSelectMode) {
            // In select mode the title is the selection count, for example "3" with three
            // conversations selected.
            actionBar.setTitle(String.valueOf(mSelectedConversations.size()));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        super.updateActionBar(actionBar);
    }

    /** In multi-select mode this builds the selection's menu and returns true, else false. */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (!mSelectMode) {
            return false;
        }
        getMenuInflater().inflate(R.menu.conversation_list_select_menu, menu);
        menu.findItem(R.id.action_delete).setIcon(
                ThemeManager.get().getDrawable("onemmstheme_ic_action_bar_delete"));
        final MenuItem archive = menu.findItem(R.id.action_archive);
        if (isSelectionArchived()) {
            archive.setTitle(R.string.conversation_list_unarchive);
            archive.setIcon(ThemeManager.get().getDrawable("onemmstheme_ic_unlocked_small_light"));
        } else {
            archive.setIcon(ThemeManager.get().getDrawable("onemmstheme_ic_locked_small_light"));
        }
        // The tip gets the opposite of the selection's state, so a selection outside the private
        // box asks for the tip on moving conversations in.
        showPrivateboxUsageTip(!isSelectionArchived());
        return true;
    }

    /**
     * Once for each list, the tip on moving conversations into (isArchived) or out of the private
     * box, shown below the action bar with its arrow at the lock.
     */
    private void showPrivateboxUsageTip(final boolean isArchived) {
        final SharedPreferences prefs = BugleApplication.getAppContext().getmDefaultPref();
        final String shownKey = isArchived ? PrivateboxUsagePopupWindow.SHOW_ARCHIVED_POPUP
                : PrivateboxUsagePopupWindow.SHOW_UNARCHIVED_POPUP;
        final View actionBar = findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The shown flag is only read here; if it is already set, or the appcompat action bar view
        // is absent, no tip is scheduled.
        if (prefs.getBoolean(shownKey, false) || actionBar == null) {
            return;
        }
        // Posting defers the popup until the action bar has been laid out, so its height and
        // window position are valid.
        actionBar.post(new Runnable() {
            @Override
            public void run() {
                // The state is checked again because select mode may have ended, the flag may have
                // been set, or the activity may be finishing before the posted code runs.
                if (mSelectMode && !prefs.getBoolean(shownKey, false) && !isFinishing()) {
                    final int[] location = new int[2];
                    actionBar.getLocationInWindow(location);
                    // The popup's y offset places it just under the action bar; for example, with
                    // the bar at window y 72 and height 168, the popup sits at y 240, aligned to
                    // the right.
                    new PrivateboxUsagePopupWindow(AbstractConversationListActivity.this, isArchived,
                            AbstractConversationListActivity.this).showAtLocation(actionBar,
                            Gravity.TOP | Gravity.RIGHT, 0, location[1] + actionBar.getHeight());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onActionBarHome();
        } else if (id == R.id.action_delete) {
            final DatabaseWrapper db = DataModel.get().getDatabase();
            for (final String conversationId : mSelectedConversations.keySet()) {
                // Each selected conversation is deleted one by one, and exitMultiSelectState then
                // clears the selection and refreshes the screen.
                BugleDatabaseOperations.deleteConversation(db, conversationId);
            }
            exitMultiSelectState();
        } else if (id == R.id.action_archive) {
            // The direction comes from the earliest selected item, so a mixed selection whose
            // first pick is in the private box has every selected conversation moved out.
            final boolean archive = !isSelectionArchived();
            final DatabaseWrapper db = DataModel.get().getDatabase();
            for (final String conversationId : mSelectedConversations.keySet()) {
                BugleDatabaseOperations.updateConversationArchiveStatus(db, conversationId, archive);
            }
            exitMultiSelectState();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    private boolean isSelectionArchived() {
        // An empty selection counts as not archived; otherwise only the first value in insertion
        // order decides, for example selecting an archived conversation and then an unarchived one
        // gives true.
        return !mSelectedConversations.isEmpty()
                && mSelectedConversations.values().iterator().next().getIsArchived();
    }

    public boolean isInConversationListSelectMode() {
        return mSelectMode;
    }

    public void exitMultiSelectState() {
        mSelectMode = false;
        mSelectedConversations.clear();
        // Resets the title and menu to the normal state and lets the fragment drop its selection
        // marks.
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        if (getSupportActionBar() != null) {
            updateActionBar(getSupportActionBar());
        }
        // Invalidating makes the framework call onCreateOptionsMenu again, which adds or removes
        // the selection menu based on mSelectMode.
        supportInvalidateOptionsMenu();
        if (mConversationListFragment != null) {
            mConversationListFragment.updateUi();
        }
    }

    /** The debug option opens the list of the theme's tinted elements. */
    public void onActionBarDebug() {
        startActivity(new Intent(this, DumpTintedThemeElementAvtivity.class));
    }

    public void onActionBarHome() {
        if (mSelectMode) {
            exitMultiSelectState();
        }
    }

    /** Moves every conversation into the private box (true) or every one out of it (false). */
    public void onArchiveAllConversation(final boolean archive) {
        final DatabaseWrapper db = DataModel.get().getDatabase();
        final ArrayList<String> conversationIds = new ArrayList<String>();
        final Cursor cursor = db.query(DatabaseHelper.CONVERSATIONS_TABLE,
                new String[] { ConversationColumns._ID }, ConversationColumns.ARCHIVE_STATUS + "=?",
                new String[] { archive ? "0" : "1" }, null);
        try {
            while (cursor.moveToNext()) {
                conversationIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        // The ids are collected and the cursor closed before any update runs, so no write happens
        // while the query is still being read.
        for (final String conversationId : conversationIds) {
            BugleDatabaseOperations.updateConversationArchiveStatus(db, conversationId, archive);
        }
    }

    @Override
    public void onConversationClick(final ConversationListData listData,
            final ConversationListItemData conversationListItemData, final boolean isLongClick,
            final ConversationListItemView conversationView) {
        final String conversationId = conversationListItemData.getConversationId();
        // A click on an already selected conversation, in select mode, deselects it; removing the
        // last one leaves select mode entirely instead of showing an empty selection.
        if (mSelectMode && mSelectedConversations.containsKey(conversationId)) {
            mSelectedConversations.remove(conversationId);
            if (mSelectedConversations.isEmpty()) {
                exitMultiSelectState();
            } else {
                onSelectionChanged();
            }
        } else if (mSelectMode || isLongClick) {
            addConversationData(conversationListItemData);
        } else {
            UIIntents.get().launchConversationActivity(this, conversationId, null, null, false,
                    null, null, null);
        }
    }

    /** Selects the conversation, starting the multi-select mode. */
    @Override
    public void addConversationData(final ConversationListItemData conversationListItemData) {
        mSelectMode = true;
        mSelectedConversations.put(conversationListItemData.getConversationId(),
                conversationListItemData);
        onSelectionChanged();
    }

    @Override
    public boolean isConversationSelected(final String conversationId) {
        return mSelectedConversations.containsKey(conversationId);
    }

    @Override
    public boolean isSelectionMode() {
        return mSelectMode;
    }

    @Override
    public boolean isSwipeAnimatable() {
        // Swiping list items is turned off while conversations are being selected.
        return !mSelectMode;
    }

    @Override
    public void launchDialConversation(final ConversationListItemData conversationListItemData) {
        UIIntents.get().launchPhoneCallActivity(this,
                conversationListItemData.getOtherParticipantNormalizedDestination(), null);
    }

    @Override
    public void launchDeleteConversation(final ConversationListItemData conversationListItemData) {
        // Deletes this single conversation directly; the selection map is left unchanged.
        BugleDatabaseOperations.deleteConversation(DataModel.get().getDatabase(),
                conversationListItemData.getConversationId());
    }

    /** Nothing in the list offers to write a new conversation. */
    @Override
    public void onCreateConversationClick() {
    }
}
