/*
 * Tests the SMS receiving path under Robolectric. Hand-built SMS-DELIVER PDUs are broadcast to the
 * app and the main looper is idled so the receiver runs. The results are read back from the
 * conversation list loader, the database, the shadowed NotificationManager and its channels, and
 * the activities started. Notification settings are written straight into the preferences the
 * settings screens use before delivering. A separate test feeds result codes to the popup's
 * sent-status receiver.
 */
package com.selrorex.onemms.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.data.ListProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SmsDeliverReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 text) from an international number. */
    public static byte[] pdu(final String from, final String text) {
        // Layout: SMSC length 0, first octet 0x04 of an SMS-DELIVER, the sender's digit count,
        // address type 0x91 for an international number, swapped-nibble digits, protocol id 0,
        // coding 0x08 for UCS-2, a seven-octet timestamp, then the user-data length in bytes and
        // the text.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        // Drops the leading '+' so only digits are encoded; the length byte counts digits, not
        // octets, e.g. 11 for +15551230001.
        String digits = from.substring(1);
        out.write(digits.length());
        out.write(0x91);
        // An odd digit count is padded with F so the last octet has a filler high nibble.
        if (digits.length() % 2 == 1) {
            digits += "F";
        }
        for (int i = 0; i < digits.length(); i += 2) {
            // Each octet holds two digits, the second in the high nibble: 15551230001F becomes 51
            // 55 21 03 00 F1.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0);
        out.write(0x08);
        out.write(new byte[] { 0x42, 0x10, 0x10, 0, 0, 0, 0 }, 0, 7);
        final byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        // UCS-2 user data length is in octets, two per character: 22 for "Hello there".
        out.write(ud.length);
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }

    private void deliver(final String from, final String text) {
        // Limited to the app's own package, and carrying the pdus array and 3gpp format extras of
        // an SMS_DELIVER broadcast.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .setPackage(app.getPackageName())
                .putExtra("pdus", new Object[] { pdu(from, text) })
                .putExtra("format", "3gpp"));
        // Runs the queued receiver on the main looper so the message is handled before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliveredSmsJoinsItsSendersConversation() throws Exception {
        // Bound before any delivery so the loader's later cursors reach the probe.
        final ListProbe list = new ListProbe(false);
        deliver("+15551230001", "Hello there");
        Cursor c = list.awaitRows(1);
        c.moveToFirst();
        assertEquals("+15551230001", c.getString(c.getColumnIndex("participant_normalized_destination")));
        assertEquals("Hello there", c.getString(c.getColumnIndex("snippet_text")));
        // A just-received message leaves its conversation unread.
        assertEquals(0, c.getInt(c.getColumnIndex("read")));

        deliver("+15551230001", "Second one");
        deliver("+15559990002", "Other sender");
        // Three messages from two senders make two conversations, not three.
        c = list.awaitRows(2);
        assertEquals(2, c.getCount());
        // Row 1 is the first sender, whose newest message is "Second one"; its conversation must
        // hold both of that sender's messages.
        c.moveToPosition(1);
        assertEquals("Second one", c.getString(c.getColumnIndex("snippet_text")));
        final String conversationId = c.getString(c.getColumnIndex("_id"));
        final Cursor messages = DataModel.get().getDatabase().rawQuery(
                "SELECT text FROM messages WHERE conversation_id=? ORDER BY _id", new String[] { conversationId });
        assertEquals(2, messages.getCount());
        messages.close();
    }

    private static String conversationOf(final String number) {
        final Cursor c = DataModel.get().getDatabase().rawQuery(
                "SELECT _id FROM conversations WHERE participant_normalized_destination=?", new String[] { number });
        // The number must already have a conversation; with no row, getString fails.
        c.moveToFirst();
        final String conversationId = c.getString(0);
        c.close();
        return conversationId;
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notificationOf(final String number) {
        // Notifications are looked up with the conversation id as tag and 0 as id, so each
        // conversation has at most one shown.
        return shadowOf(manager()).getNotification(conversationOf(number), 0);
    }

    private NotificationChannel channelOf(final Notification notification) {
        return manager().getNotificationChannel(notification.getChannelId());
    }

    /** What the settings screens write: the light, its colour and rate, the text privacy, the sound. */
    private void settings(final boolean light, final String colour, final String rate, final boolean privacy,
            final String sound) {
        // commit() writes synchronously, so the next delivery already reads the new values; colour
        // and rate are stored as strings.
        app.getSharedPreferences("bugle", Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.receive_led_switch_pref_key), light)
                .putString(app.getString(R.string.receive_led_color_pref_key), colour)
                .putString(app.getString(R.string.receive_led_frequency_pref_key), rate)
                .putBoolean(app.getString(R.string.receive_privacy_switch_pref_key), privacy)
                .putString(app.getString(R.string.notification_sound_pref_key), sound).commit();
    }

    @Test
    public void eachSenderGetsANotificationWithTheLightAndSoundOfTheSettings() throws Exception {
        // Light on with colour 255, rate 3000, text shown, and a media sound.
        settings(true, "255", "3000", false, "content://media/internal/audio/media/7");
        deliver("+15551230001", "Hello there");
        deliver("+15559990002", "Other sender");
        deliver("+15551230001", "Second one");
        // Three messages from two senders give two notifications: the second message from the
        // first sender replaces its earlier one.
        assertEquals(2, shadowOf(manager()).size());

        final Notification first = notificationOf("+15551230001");
        assertEquals("+15551230001", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Second one", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Other sender", notificationOf("+15559990002").extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString());
        // from Android 8 on, the channel plays the sound and the light; a changed setting makes a new one
        NotificationChannel channel = channelOf(first);
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), channel.getSound());
        assertTrue(channel.shouldShowLights());
        assertEquals(255, channel.getLightColor());
        settings(true, "65280", "3000", false, "content://media/internal/audio/media/8");
        deliver("+15559990002", "New settings");
        channel = channelOf(notificationOf("+15559990002"));
        assertEquals(Uri.parse("content://media/internal/audio/media/8"), channel.getSound());
        assertEquals(65280, channel.getLightColor());
        // the first sender's notification is still shown, so its channel stays; once none is, it goes
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), channelOf(first).getSound());
        assertEquals(2, manager().getNotificationChannels().size());
        manager().cancelAll();
        settings(true, "255", "3000", false, "content://media/internal/audio/media/9");
        deliver("+15559990002", "Newer settings");
        // After cancelAll no notification uses the older channels, so a further settings change
        // leaves just the channel the new delivery made.
        assertEquals(1, manager().getNotificationChannels().size());

        shadowOf(app).clearNextStartedActivities();
        // Tapping the first notification must open that sender's conversation by its id.
        first.contentIntent.send();
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selrorex.onemms.ui.conversation.ConversationActivity", opened.getComponent().getClassName());
        assertEquals(conversationOf("+15551230001"), opened.getStringExtra("conversation_id"));
    }

    @Test
    public void privacyHidesTheTextAndNoLightOrSoundWhenTheyAreOff() {
        // An empty sound string must give a channel with no sound at all.
        settings(false, "255", "3000", true, "");
        deliver("+15551230001", "Hello there");
        final Notification notification = notificationOf("+15551230001");
        // With privacy on, the message text is replaced by a fixed private string.
        assertEquals(app.getString(R.string.notification_private_text),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(channelOf(notification).getSound());
        assertFalse(channelOf(notification).shouldShowLights());
    }

    @Test
    public void deliveryWithoutPdusStoresNothing() {
        // An SMS_DELIVER with no pdus extra must not create any conversation.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        final Cursor c = DataModel.get().getDatabase().rawQuery("SELECT _id FROM conversations", null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void sentReplyReopensThePopupOnlyOnSuccess() {
        // Registered here so the ordered broadcasts below reach it.
        app.registerReceiver(new PopSendStatusReceiver(), new IntentFilter(PopSendStatusReceiver.MESSAGE_SENT_ACTION));
        final Intent sent = new Intent(PopSendStatusReceiver.MESSAGE_SENT_ACTION);
        // An ordered broadcast lets the test set the result code the receiver reads, here a
        // failure, which must start nothing.
        app.sendOrderedBroadcast(sent, null, null, null, 1 /* RESULT_ERROR_GENERIC_FAILURE */, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        final Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selrorex.onemms.ui.conversation.ConversationPopupActivity", popup.getComponent().getClassName());
        // On success the popup is reopened with the success flag set.
        assertEquals(true, popup.getBooleanExtra("conversation_send_message_success", false));
    }
}
