/*
 * Drives the conversation screen under Robolectric against a real conversation in the app's
 * database. Each test starts from three seeded SMS messages and opens the activity from the intent
 * the app itself records as started. It then checks the message list, the compose box, what the
 * shadow SmsManager recorded as sent, and the conversation row read back through ListProbe.
 * Sending always goes through send(), which types into the compose box, clicks send and drains the
 * main looper before any assertion. Preferences for delayed send and the signature are written
 * before send() is called.
 */
package com.selrorex.onemms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseWrapper;
import com.selrorex.onemms.datamodel.data.ListProbe;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.BuglePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String mConversationId;
    private ConversationActivity mActivity;

    /**
     * Seeds timestamps 1000, 2000 and 3000 so the expected list order is fixed: incoming,
     * outgoing, incoming.
     */
    @Before
    public void openConversation() {
        final DatabaseWrapper db = DataModel.get().getDatabase();
        mConversationId = BugleDatabaseOperations.getOrCreateConversation(db, "+15551230001");
        BugleDatabaseOperations.insertNewMessage(db,
                MessageData.createIncomingSmsMessage(mConversationId, "Are you coming?", 1000, false));
        BugleDatabaseOperations.insertNewMessage(db,
                MessageData.createOutgoingSmsMessage(mConversationId, "On my way", 2000));
        BugleDatabaseOperations.insertNewMessage(db,
                MessageData.createIncomingSmsMessage(mConversationId, "Great", 3000, false));
        UIIntents.get().launchConversationActivity(app, mConversationId, null, null, false, null, null,
                mConversationId);
        // launchConversationActivity only records a start on the shadow application, so the
        // activity is built from that recorded intent with the same extras the app passes.
        final Intent intent = shadowOf(app).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper, so tests see the filled list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binds a fresh row from the list's adapter at the given position instead of reading on-screen
     * children, so it works for rows outside the visible area too.
     */
    private String messageText(final int position) {
        final ListView list = (ListView) mActivity.findViewById(R.id.message_list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.message_text))
                .getText().toString();
    }

    private void send(final String text) {
        ((EditText) mActivity.findViewById(R.id.compose_message_text)).setText(text);
        mActivity.findViewById(R.id.send_message_button).performClick();
        // Idles so the work posted by the click has finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int messageCount() {
        return ((ListView) mActivity.findViewById(R.id.message_list)).getAdapter().getCount();
    }

    @Test
    public void showsTheMessagesOldestFirstUnderTheOtherParty() throws Exception {
        assertEquals("+15551230001", mActivity.getSupportActionBar().getTitle().toString());
        assertEquals(3, messageCount());
        assertEquals("Are you coming?", messageText(0));
        assertEquals("On my way", messageText(1));
        assertEquals("Great", messageText(2));
        // open, so read in the list
        final Cursor row = new ListProbe(false).awaitRows(1);
        row.moveToFirst();
        assertEquals(1, row.getInt(row.getColumnIndex("read")));
    }

    @Test
    public void sentReplyJoinsTheThreadTheListAndGoesOut() throws Exception {
        send("See you soon");
        assertEquals(4, messageCount());
        assertEquals("See you soon", messageText(3));
        // A successful send also empties the compose box; the expected text is "", not null.
        assertEquals("", ((EditText) mActivity.findViewById(R.id.compose_message_text)).getText().toString());

        final ShadowSmsManager.TextSmsParams sms =
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15551230001", sms.getDestinationAddress());
        assertEquals("See you soon", sms.getText());

        // The conversation row's snippet_text follows the last message sent.
        final Cursor row = new ListProbe(false).awaitRows(1);
        row.moveToFirst();
        assertEquals("See you soon", row.getString(row.getColumnIndex("snippet_text")));
    }

    @Test
    public void emptyComposeBoxSendsNothing() {
        // Whitespace-only text counts as empty: the list keeps its three seeded messages and no
        // SMS params are recorded.
        send("   ");
        assertEquals(3, messageCount());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void delayedSendCountsDownOnTheSendButtonThenSends() throws Exception {
        // Writes into the shared-preferences file named by BuglePrefs, with commit so the value is
        // stored before the send; the loops below treat 500 ms as half the delay.
        app.getSharedPreferences(BuglePrefs.getApplicationPrefs().getSharedPreferencesName(), 0).edit()
                .putString("delayed_send_pref_key", "1").commit();
        send("Later");
        final View ring = mActivity.findViewById(R.id.delayed_send_view);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // the ring's frames, as a device draws them, for half of the delay: nothing goes out yet
        final long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 500) {
            frame();
        }
        assertEquals(3, messageCount());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // Stops once the ring hides or 5000 ms have passed, so a send that never fires ends the
        // loop and fails on the assertions below instead of hanging.
        while (ring.getVisibility() == View.VISIBLE && System.currentTimeMillis() - start < 5000) {
            frame();
        }
        assertEquals(View.GONE, ring.getVisibility());
        assertEquals(4, messageCount());
        assertEquals("Later", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    /**
     * Simulates one frame: draws the whole window into a 1x1 bitmap so draw-driven animation steps
     * run, then advances the looper 16 ms and sleeps 16 ms.
     */
    private void frame() throws InterruptedException {
        mActivity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Thread.sleep(16);
    }

    @Test
    public void signatureGoesWithTheReplyWhenSwitchedOn() {
        // One commit sets both keys: the switch on and the signature text.
        app.getSharedPreferences(BuglePrefs.getApplicationPrefs().getSharedPreferencesName(), 0).edit()
                .putBoolean("send_signature_switch_pref_key", true)
                .putString("send_signature_pref_key", "Ann").commit();
        send("Hi");
        // The signature is added after a newline: "Hi" and "Ann" give "Hi\nAnn".
        assertEquals("Hi\nAnn", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
