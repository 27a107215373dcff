/*
 * Robolectric tests that use the conversation list the way a user would: real SMS_DELIVER
 * broadcasts store incoming messages, and the list is reached through the launcher's loading
 * screen. Each test then checks rows, clicks, long-clicks, swipes and searches. `start()` sets the
 * shared `mActivity` and `mList`, so `awaitRows`, `row`, `swipe` and `search` work only after it
 * has run. Archive status and ids are read straight from the database through `conversationOf`.
 * Activities the app launches are taken one at a time from the shadow application's queue by
 * `nextStarted`.
 */
package com.selrorex.onemms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.Hosts;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.receiver.SmsDeliverReceiverTest;
import com.selrorex.onemms.ui.MyLoadingActivity;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.ui.conversation.ConversationActivity;
import com.selrorex.onemms.util.BuglePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {
    /**
     * The Robolectric application, used both to send the SMS broadcasts and to read the activities
     * that get started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); it stays null until then.
     */
    private ConversationListActivity mActivity;
    private RecyclerView mList;

    /**
     * Stores one incoming SMS the way the platform delivers it. The broadcast carries one PDU from
     * SmsDeliverReceiverTest.pdu in the "3gpp" format. It can run before start(), so the
     * conversation already exists at launch, or after it, so the open list has to update.
     */
    private void deliver(final String from, final String text) {
        // the incoming-message popups are the conversation tests' part
        BuglePrefs.getApplicationPrefs().putBoolean(app.getString(R.string.receive_popup_dialog_pref_key), false);
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .setPackage(app.getPackageName())
                .putExtra("pdus", new Object[] { SmsDeliverReceiverTest.pdu(from, text) })
                .putExtra("format", "3gpp"));
        // Advances the simulated clock by a minute so that posted and delayed work from the
        // receiver runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    /** The program's start: the launcher's loading screen, then the list it opens. */
    private void start() {
        Hosts.freshInstall(app);
        // Launches with the package's launch intent, so the loading screen gets the same intent as
        // a launcher tap.
        Robolectric.buildActivity(MyLoadingActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Seven simulated seconds let the loading screen's delayed work run. The list is then
        // built from the intent the loading screen started, so the list receives whatever extras
        // it set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        final Intent next = shadowOf(app).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(ConversationListActivity.class, next).setup().get();
        mList = (RecyclerView) mActivity.findViewById(android.R.id.list);
    }

    /**
     * Waits until the adapter's count and the number of attached child views both equal rows.
     * Checking the children as well means row(i) returns laid-out views; for example, awaitRows(2)
     * holds only once both conversations are bound.
     */
    private void awaitRows(final int rows) throws Exception {
        ContentHost.idleUntil(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() == rows
                && mList.getChildCount() == rows);
    }

    private String text(final View row, final int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Uses the child index as the adapter position, which relies on the list not being scrolled.
     */
    private ConversationListItemView row(final int position) {
        return (ConversationListItemView) mList.getChildAt(position);
    }

    /**
     * Returns the conversation id for a normalized destination, with " archived" appended when
     * archive_status is 1, or null when no row matches. For example, an archived conversation with
     * id "3" gives "3 archived". The cursor is closed in the finally block even if reading it
     * throws.
     */
    private static String conversationOf(final String number) {
        final Cursor c = DataModel.get().getDatabase().rawQuery(
                "SELECT _id, archive_status FROM conversations WHERE participant_normalized_destination=?",
                new String[] { number });
        try {
            return c.moveToFirst() ? c.getString(0) + (c.getInt(1) == 1 ? " archived" : "") : null;
        } finally {
            c.close();
        }
    }

    /**
     * Synthesizes a horizontal drag at the row's vertical centre: DOWN, a MOVE to a quarter of dx,
     * a MOVE to the full dx, then UP. Events are 10 ms apart and share one down time. For example,
     * a width of 1000 and dx = 200 give x values of 500, 550, 700 and 700. A positive dx drags to
     * the right.
     */
    private void swipe(final View row, final float dx) {
        final float x = row.getWidth() / 2f;
        // The events go to the list, not the row, so y is in the list's coordinates and adds the
        // row's top.
        final float y = row.getTop() + row.getHeight() / 2f;
        final long t = SystemClock.uptimeMillis();
        final int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP };
        final float[] xs = { x, x + dx / 4, x + dx, x + dx };
        for (int i = 0; i < actions.length; i++) {
            // The final 0 is the meta state: no modifier keys.
            mList.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], y, 0));
        }
        // Idling afterwards runs whatever the gesture posted, such as an activity start or a
        // delete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes and returns the next started intent, or null when nothing more was
     * started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listShowsConversationsOfIncomingSmsNewestFirst() throws Exception {
        // The first SMS arrives before launch and the second while the list is open, so the test
        // covers both the initial load and a live update; the newer conversation must be on top.
        deliver("+15551230001", "Hello there");
        start();
        awaitRows(1);
        deliver("+15559990002", "Are you coming?");
        awaitRows(2);

        assertEquals("+15559990002", text(row(0), R.id.conversation_name));
        assertEquals("Are you coming?", text(row(0), R.id.conversation_snippet));
        assertEquals("+15551230001", text(row(1), R.id.conversation_name));
        assertEquals("Hello there", text(row(1), R.id.conversation_snippet));
        assertFalse(text(row(0), R.id.conversation_timestamp).isEmpty());
        // Neither conversation has been opened, so the newest row still shows its unread marker.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.conversation_unread).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.no_conversations_view).getVisibility());
    }

    @Test
    public void emojiOfAReceivedMessageShowAsImagesWhileColourEmojiIsOn() throws Exception {
        // The escaped surrogate pair is a single emoji, so exactly one ImageSpan is expected in
        // the snippet.
        deliver("+15551230001", "Hi \uD83D\uDE00");
        start();
        awaitRows(1);
        final CharSequence snippet = ((TextView) row(0).findViewById(R.id.conversation_snippet)).getText();
        assertEquals(1, ((Spanned) snippet).getSpans(0, snippet.length(), ImageSpan.class).length);
    }

    @Test
    public void rowClickOpensThatConversation() throws Exception {
        deliver("+15551230001", "Hello there");
        start();
        awaitRows(1);
        // The click goes to the row's swipeable_content child.
        row(0).findViewById(R.id.swipeable_content).performClick();
        final Intent opened = nextStarted();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        // The conversation is not archived, so conversationOf returns the bare id that the intent
        // must carry.
        assertEquals(conversationOf("+15551230001"), opened.getStringExtra(UIIntents.UI_INTENT_EXTRA_CONVERSATION_ID));
    }

    @Test
    public void searchFindsAMessageByAWordHighlightsEachMatchAndOpensIt() throws Exception {
        // Only the first message contains the word, so one hit is expected. It contains the word
        // twice with different capitalisation, so the expected two highlights show that matching
        // ignores case.
        deliver("+15551230001", "Dinner at eight? dinner is late");
        deliver("+15559990002", "Nothing here");
        start();
        awaitRows(2);

        final RecyclerView results = search("dinner", 1);
        final View result = results.getChildAt(0);
        final CharSequence body = ((TextView) result.findViewById(R.id.search_list_body)).getText();
        assertTrue(body.toString(), body.toString().contains("Dinner at eight? dinner is late"));
        int highlighted = 0;
        // Each span is unwrapped with getUnderlying, so a background colour span is counted
        // whether it was set directly or wrapped in another CharacterStyle.
        for (CharacterStyle span : ((Spanned) body).getSpans(0, body.length(), CharacterStyle.class)) {
            highlighted += span.getUnderlying() instanceof BackgroundColorSpan ? 1 : 0;
        }
        assertEquals(2, highlighted);

        result.performClick();
        final Intent opened = nextStarted();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(conversationOf("+15551230001"), opened.getStringExtra(UIIntents.UI_INTENT_EXTRA_CONVERSATION_ID));
    }

    private Toolbar actionBar() {
        // The action bar is the appcompat toolbar, so it is looked up by the support library's id.
        return (Toolbar) mActivity.findViewById(android.support.v7.appcompat.R.id.action_bar);
    }

    /** Opens the action bar's search, types the query and waits for that many hits. */
    private RecyclerView search(final String query, final int hits) throws Exception {
        // Expands the search item, sets the query without submitting it (false), then waits until
        // the results list is shown with exactly hits children. The final idle runs work posted
        // after the results appeared.
        final MenuItem search = actionBar().getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
        final RecyclerView results = (RecyclerView) mActivity.findViewById(R.id.search_list);
        // hits is compared with the number of child views, so it must be small enough for every
        // result to be laid out.
        ContentHost.idleUntil(() -> results.isShown() && results.getChildCount() == hits);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void searchClosesByItsArrowAndByBackAndOpensAgain() throws Exception {
        deliver("+15551230001", "Dinner at eight");
        start();
        awaitRows(1);
        final MenuItem item = actionBar().getMenu().findItem(R.id.action_search);

        RecyclerView results = search("dinner", 1);
        // Clicks every ImageButton child of the bar, which with search open is only the collapse
        // arrow.
        for (int i = 0; i < actionBar().getChildCount(); i++) {
            // while the search is open, the bar's only button is its collapse arrow
            if (actionBar().getChildAt(i) instanceof ImageButton) {
                actionBar().getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.isActionViewExpanded());
        // Collapsing must hide the results and bring back the conversation list.
        assertFalse(results.isShown());
        assertTrue(mList.isShown());

        results = search("dinner", 1);
        final View window = mActivity.getWindow().getDecorView();
        // Back is sent as a DOWN/UP pair through the decor view. It must only collapse the search
        // and must not finish the activity.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.isActionViewExpanded());
        assertFalse(results.isShown());
        assertFalse(mActivity.isFinishing());
        // A third search checks that the search opens again after being closed with Back.
        search("dinner", 1);
    }

    @Test
    public void searchHitInAnOlderMessageOpensTheConversationAtThatMessage() throws Exception {
        // Thirty-five messages go to one number, and the fifth (i == 4) is the match, so it is
        // expected at list position 4, far from the newest messages.
        for (int i = 0; i < 35; i++) {
            deliver("+15551230001", i == 4 ? "Dinner at eight" : "Message " + i);
        }
        deliver("+15559990002", "Nothing here");
        start();
        awaitRows(2);
        // a tap, as the user's, leaves the screens in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // still unread: opening it marks it read; that reload, and one for another conversation's
        // message, keep the found message in view, and a message of its own shows the newest
        search("dinner", 1).getChildAt(0).performClick();
        final ListView found = messagesOf(nextStarted());
        // The found message must be inside the visible range right after opening.
        assertTrue(found.getFirstVisiblePosition() <= 4 && 4 <= found.getLastVisiblePosition());
        deliver("+15559990002", "Still nothing");
        assertTrue(found.getFirstVisiblePosition() <= 4 && 4 <= found.getLastVisiblePosition());
        deliver("+15551230001", "Are you there?");
        // The new message makes 36, at positions 0 to 35, so a last visible position of 35 means
        // the list moved to the newest one.
        assertEquals(35, found.getLastVisiblePosition());

        // Opened by a plain row click rather than from search, the same conversation must start at
        // its newest messages.
        row(0).findViewById(R.id.swipeable_content).performClick();
        final ListView newest = messagesOf(nextStarted());
        assertTrue(newest.getFirstVisiblePosition() > 4);
        assertEquals(35, newest.getLastVisiblePosition());
    }

    /**
     * Builds the conversation screen from the captured intent and idles so its messages load
     * before the list view is returned.
     */
    private ListView messagesOf(final Intent opened) {
        final ConversationActivity conversation =
                Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) conversation.findViewById(R.id.message_list);
    }

    @Test
    public void emptyDatabaseShowsTheEmptyListHint() throws Exception {
        start();
        final View empty = mActivity.findViewById(R.id.no_conversations_view);
        // With no SMS delivered, the test waits until the empty view becomes visible.
        ContentHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(mActivity.getString(R.string.conversation_list_empty_text),
                ((TextView) mActivity.findViewById(R.id.empty_text_hint)).getText().toString());
    }

    @Test
    public void headerAdIsLoadedButStaysAwayOnNoFill() throws Exception {
        deliver("+15551230001", "Hello there");
        start();
        awaitRows(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The adapter builds the ad view, but the count stays at one and child 0 is still a
        // conversation row, so the ad adds no row.
        final ConversationListAdapter adapter = (ConversationListAdapter) mList.getAdapter();
        assertNotNull(adapter.getmAdsView());
        assertEquals(1, adapter.getItemCount());
        assertTrue(mList.getChildAt(0) instanceof ConversationListItemView);
    }

    @Test
    public void longClickSelectsAndTheSelectionGoesToThePrivateBoxOrIsDeleted() throws Exception {
        deliver("+15551230001", "one");
        deliver("+15559990002", "two");
        start();
        awaitRows(2);
        final String first = conversationOf("+15551230001");

        // A long-click starts select mode with one row selected, and the title counts the
        // selection. Clicking row 0 raises it to "2", and clicking row 0 again lowers it to "1".
        // No click in this mode starts an activity.
        row(1).findViewById(R.id.swipeable_content).performLongClick();
        assertTrue(mActivity.isInConversationListSelectMode());
        assertEquals("1", mActivity.getSupportActionBar().getTitle().toString());
        row(0).findViewById(R.id.swipeable_content).performClick();
        assertEquals("2", mActivity.getSupportActionBar().getTitle().toString());
        row(0).findViewById(R.id.swipeable_content).performClick();
        assertEquals("1", mActivity.getSupportActionBar().getTitle().toString());
        assertNull(nextStarted());

        // Row 1, the older conversation, is still selected, so archiving it leaves one row. Its
        // database row stays with archive_status 1, and the select mode ends.
        shadowOf(mActivity).clickMenuItem(R.id.action_archive);
        awaitRows(1);
        assertFalse(mActivity.isInConversationListSelectMode());
        assertEquals(first + " archived", conversationOf("+15551230001"));
        assertEquals("two", text(row(0), R.id.conversation_snippet));

        row(0).findViewById(R.id.swipeable_content).performLongClick();
        // Deleting removes the conversation's database row entirely, so conversationOf returns
        // null.
        shadowOf(mActivity).clickMenuItem(R.id.action_delete);
        final View empty = mActivity.findViewById(R.id.no_conversations_view);
        ContentHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(conversationOf("+15559990002"));
    }

    @Test
    public void swipeRightCallsAndSwipeLeftDeletesButAShortSwipeDoesNothing() throws Exception {
        deliver("+15551230001", "one");
        start();
        awaitRows(1);

        // A drag of a fifth of the width must start nothing.
        swipe(row(0), mList.getWidth() / 5f);
        assertNull(nextStarted());
        // Half the width to the right opens the dialer for the sender's number.
        swipe(row(0), mList.getWidth() / 2f);
        final Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15551230001", call.getDataString());

        // Half the width to the left deletes the conversation.
        swipe(row(0), -mList.getWidth() / 2f);
        final View empty = mActivity.findViewById(R.id.no_conversations_view);
        ContentHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(conversationOf("+15551230001"));
    }
}
