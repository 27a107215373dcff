/*
 * Tests the popups an incoming SMS can open by broadcasting SMS_DELIVER to the app with a PDU from
 * SmsDeliverReceiverTest. The activity the app then started is taken from the shadow application.
 * The newer NewConversationPopupActivity is built from that intent and checked for its paged
 * messages, sender name, page indicator and dial button; its reply button hands off to
 * ConversationPopupReplyActivity. The older ConversationPopupActivity is built by redirecting the
 * same intent to its class; it replies in place and must keep its pages across recreation. reply()
 * returns the sent PendingIntent so a test can fire it with a chosen result code and check whether
 * the screen closes.
 */
package com.selrorex.onemms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.receiver.SmsDeliverReceiverTest;
import com.selrorex.onemms.util.BuglePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationPopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An SMS as the platform delivers it; returns the activity that it started, if any. */
    private Intent deliver(final String from, final String text) {
        // setPackage makes the broadcast explicit to this app; "pdus" and "format" are the extras
        // a platform SMS_DELIVER intent carries.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .setPackage(app.getPackageName())
                .putExtra("pdus", new Object[] { SmsDeliverReceiverTest.pdu(from, text) })
                .putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, as when the popup preference is off.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the popup's pages (those it holds), in no given order. */
    private static List<String> pageTexts(final Activity popup) {
        final CoolViewPager pager = (CoolViewPager) popup.findViewById(R.id.conversation_content_view_page);
        final List<String> texts = new ArrayList<String>();
        // Only the pager's existing child views are read, so a page not yet created is absent.
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.conversation_content_view_item))
                    .getText().toString());
        }
        // Sorting makes the result independent of child order, so expected lists are written
        // alphabetically, for example "Call me" before "Lunch at noon?".
        Collections.sort(texts);
        return texts;
    }

    private static String name(final Activity popup) {
        return ((TextView) popup.findViewById(R.id.conversation_name)).getText().toString();
    }

    /** Types a reply into the popup's conversation and sends it; returns the sent PendingIntent. */
    private static PendingIntent reply(final Activity popup, final String text) {
        ((EditText) popup.findViewById(R.id.compose_message_text)).setText(text);
        popup.findViewById(R.id.send_message_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sent PendingIntent is kept so the test can later fire it with a result code,
        // standing in for the radio's report.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
    }

    @Test
    public void incomingSmsOpensThePopupWhenSetAndAddsAPagePerMessage() {
        // With this key false, delivery starts no activity, so deliver() returns null.
        BuglePrefs.getApplicationPrefs().putBoolean("receive_popup_dialog_pref_key", false);
        assertNull(deliver("+15551230001", "Not shown"));

        BuglePrefs.getApplicationPrefs().putBoolean("receive_popup_dialog_pref_key", true);
        final Intent first = deliver("+15551230001", "Lunch at noon?");
        assertEquals(NewConversationPopupActivity.class.getName(), first.getComponent().getClassName());
        final ActivityController<NewConversationPopupActivity> popup =
                Robolectric.buildActivity(NewConversationPopupActivity.class, first).setup();
        final Activity a = popup.get();
        assertEquals("+15551230001", name(a));
        // A single message hides the page indicator.
        assertEquals(View.GONE, a.findViewById(R.id.page_indicator).getVisibility());
        assertEquals(Arrays.asList("Lunch at noon?"), pageTexts(a));

        // The second delivery's intent goes to the running popup through newIntent instead of a
        // new activity being built.
        popup.newIntent(deliver("+15559990002", "Call me"));
        shadowOf(Looper.getMainLooper()).idle();
        final CoolViewPager pager = (CoolViewPager) a.findViewById(R.id.conversation_content_view_page);
        // Two messages give two pages and a visible indicator; "Call me", the later one, is at
        // position 0.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.page_indicator).getVisibility());
        assertEquals(Arrays.asList("Call me", "Lunch at noon?"), pageTexts(a));
        // the newest first
        assertEquals(0, pager.getCurrentItem());
        assertEquals("+15559990002", name(a));
        // Moving to page 1 brings back the first sender's name, so the name follows the current
        // page.
        pager.setCurrentItem(1);
        assertEquals("+15551230001", name(a));

        // dials the party of the page shown
        a.findViewById(R.id.dial_number_view).performClick();
        final Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // ACTION_DIAL with a tel: Uri opens the dialer with the number filled in rather than
        // placing the call.
        assertEquals("tel:+15551230001", call.getDataString());
    }

    @Test
    public void replyScreenSendsAndClosesOnlyWhenTheSendSucceeds() throws Exception {
        final Intent incoming = deliver("+15551230001", "Lunch at noon?");
        final Activity popup = Robolectric.buildActivity(NewConversationPopupActivity.class, incoming).setup().get();
        popup.findViewById(R.id.reply_conversation).performClick();
        // The reply button finishes the popup; the reply screen's intent is read from the shadow
        // application.
        assertTrue(popup.isFinishing());
        final Intent replyIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationPopupReplyActivity.class.getName(), replyIntent.getComponent().getClassName());

        final Activity replyScreen =
                Robolectric.buildActivity(ConversationPopupReplyActivity.class, replyIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+15551230001", name(replyScreen));
        final PendingIntent sent = reply(replyScreen, "Yes, see you");
        assertEquals("+15551230001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        // A failure code leaves the screen open; only the RESULT_OK fired after it makes the
        // screen finish.
        sent.send(app, 1 /* RESULT_ERROR_GENERIC_FAILURE */, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(replyScreen.isFinishing());
        sent.send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replyScreen.isFinishing());
    }

    @Test
    public void olderPopupRepliesInPlaceAndClosesAfterTheSend() throws Exception {
        final Intent incoming = deliver("+15551230001", "Lunch at noon?");
        // setClass sends the delivered intent, extras included, to the older popup class.
        final ActivityController<ConversationPopupActivity> controller = Robolectric.buildActivity(
                ConversationPopupActivity.class, incoming.setClass(app, ConversationPopupActivity.class)).setup();
        final Activity popup = controller.get();
        popup.findViewById(R.id.reply_conversation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Replying in place hides the read layout and shows the reply fragment within the same
        // activity.
        assertEquals(View.GONE, popup.findViewById(R.id.conversation_read_layout).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.conversation_reply_fragment).getVisibility());

        reply(popup, "Yes").send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // PopSendStatusReceiver hands the success back to the popup, which then closes
        final Intent success = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationPopupActivity.class.getName(), success.getComponent().getClassName());
        // Only when this success intent arrives through newIntent does the popup finish.
        controller.newIntent(success);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void olderPopupKeepsItsPagesWhenRecreated() {
        final Intent first = deliver("+15551230001", "Lunch at noon?");
        ActivityController<ConversationPopupActivity> controller = Robolectric.buildActivity(
                ConversationPopupActivity.class, first.setClass(app, ConversationPopupActivity.class)).setup();
        controller.newIntent(deliver("+15559990002", "Call me"));
        // recreate() saves instance state, destroys the activity and builds a new one. Both pages,
        // the indicator and the newest sender's name must come back from that state.
        controller = controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        final Activity popup = controller.get();
        assertEquals(Arrays.asList("Call me", "Lunch at noon?"), pageTexts(popup));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.page_indicator).getVisibility());
        assertEquals("+15559990002", name(popup));
    }
}
