/*
 * Handles the SMS_DELIVER broadcast: it joins the parts of a message into one text, stores it
 * under the sender's conversation in a single transaction, reads that conversation's list row
 * back, and posts a notification from it. When the popup preference is on, it also starts the
 * message popup with the row's fields as extras. postNotification reads the per-conversation
 * settings through ConversationConfigPolicy and, on Android O and later, picks or makes a
 * notification channel that matches them, deleting channels that no shown notification uses.
 */
package com.selrorex.onemms.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseWrapper;
import com.selrorex.onemms.datamodel.data.ConversationConfigPolicy;
import com.selrorex.onemms.datamodel.data.ConversationListItemData;
import com.selrorex.onemms.datamodel.data.ConversationReadListData;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.ui.conversation.NewConversationPopupActivity;
import com.selrorex.onemms.util.BuglePrefs;

/**
 * Receives each SMS delivered to the app as the default SMS app and stores it in the
 * conversation with its sender, which is made on the sender's first message, then notifies of it.
 */
public class SmsDeliverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction())) {
            return;
        }
        final SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // There is nothing to store when decoding gave no parts or a null first part, since the
        // sender address comes from parts[0].
        if (parts == null || parts.length == 0 || parts[0] == null) {
            return;
        }
        // A long message comes in parts, in order, all from one sender.
        final StringBuilder text = new StringBuilder();
        for (final SmsMessage part : parts) {
            // Null parts are skipped, so a three-part message with a null middle part stores the
            // first and third texts joined.
            if (part != null) {
                text.append(part.getDisplayMessageBody());
            }
        }
        final DataModel dataModel = DataModel.get();
        final DatabaseWrapper db = dataModel.getDatabase();
        final String conversationId;
        // one transaction, so that the list never loads a new conversation without its message
        db.beginTransaction();
        try {
            // The conversation is found or made from the first part's displayed sender address.
            conversationId = BugleDatabaseOperations.getOrCreateConversation(db,
                    parts[0].getDisplayOriginatingAddress());
            BugleDatabaseOperations.insertNewMessage(db, MessageData.createIncomingSmsMessage(
                    conversationId, text.toString(), System.currentTimeMillis(),
                    dataModel.isConversationListScrolledToNewestConversation()));
            // Marks the work for commit; endTransaction in the finally block ends the transaction
            // whether or not an exception was thrown.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // The row is read after the commit, so it holds the conversation's name, icon and
        // participant fields for the notification and the popup.
        final ConversationListItemData conversation =
                ConversationListItemData.getExistingConversation(db, conversationId);
        postNotification(context, conversation, text.toString());
        // The popup starts only when the receive-popup preference is on; the notification is
        // posted either way.
        if (BuglePrefs.getApplicationPrefs().getBoolean(R.string.receive_popup_dialog_pref_key)) {
            // The message popup, a page for this message (a second one adds a page to it).
            context.startActivity(new Intent(context, NewConversationPopupActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(ConversationReadListData.EXTRA_CONVERSATION_ID, conversationId)
                    .putExtra(ConversationReadListData.EXTRA_NAME, conversation.getName())
                    .putExtra(ConversationReadListData.EXTRA_SNIPPET_TEXT, text.toString())
                    .putExtra(ConversationReadListData.EXTRA_TIMESTAMP, conversation.getTimestamp())
                    .putExtra(ConversationReadListData.EXTRA_ICON, conversation.getIcon())
                    .putExtra(ConversationReadListData.EXTRA_PARTICIPANT_CONTACT_ID,
                            conversation.getParticipantContactId())
                    .putExtra(ConversationReadListData.EXTRA_PARTICIPANT_LOOKUP_KEY,
                            conversation.getParticipantLookupKey())
                    .putExtra(ConversationReadListData.EXTRA_PARTICIPANT_NORMALIZED_DESTINATION,
                            conversation.getOtherParticipantNormalizedDestination()));
        }
    }

    /**
     * The conversation's notification, replaced by its next message: the sender and the text (a
     * generic line while the privacy switch is on), with the sound and the light of its settings.
     */
    private static void postNotification(final Context context,
            final ConversationListItemData conversation, final String text) {
        // The sound, light and privacy settings come from this conversation's policy.
        final ConversationConfigPolicy policy = new ConversationConfigPolicy(conversation.getConversationId());
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.s_app_icon)
                .setContentTitle(TextUtils.isEmpty(conversation.getName())
                        ? conversation.getOtherParticipantNormalizedDestination() : conversation.getName())
                .setContentText(policy.getPrivacySwitch()
                        ? context.getString(R.string.notification_private_text) : text)
                .setSound(policy.getRingUri())
                .setAutoCancel(true)
                .setContentIntent(UIIntents.get().getPendingIntentForConversationActivity(context,
                        conversation.getConversationId()));
        if (policy.getLedSwitch()) {
            // The frequency serves as both the on time and the off time in milliseconds, so 500
            // blinks half a second on and half a second off.
            final int frequency = (int) policy.getLedFrequency();
            builder.setLights(policy.getLedColor(), frequency, frequency);
        }
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // a channel's sound and light are fixed once made: one channel for each setting, the last
            // and those whose notifications are still shown only
            final String channelId = "messages " + policy.getRingUri() + " "
                    + (policy.getLedSwitch() ? policy.getLedColor() : "off");
            if (manager.getNotificationChannel(channelId) == null) {
                // Pruning runs only when a new id is needed, and it checks each existing channel
                // against the active notifications.
                for (final NotificationChannel old : manager.getNotificationChannels()) {
                    if (!isChannelShown(manager, old.getId())) {
                        manager.deleteNotificationChannel(old.getId());
                    }
                }
                final NotificationChannel channel = new NotificationChannel(channelId,
                        context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(policy.getRingUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.enableLights(policy.getLedSwitch());
                channel.setLightColor(policy.getLedColor());
                manager.createNotificationChannel(channel);
            }
            // Posting on O and later needs a channel id; the builder gets the one just found or
            // made.
            builder.setChannelId(channelId);
        }
        // Using the conversation id as the tag, with the fixed id 0, is what keeps one
        // notification per conversation.
        manager.notify(conversation.getConversationId(), 0, builder.build());
    }

    private static boolean isChannelShown(final NotificationManager manager, final String channelId) {
        // Scans this app's active notifications and returns true at the first one whose channel id
        // matches, or false when none does.
        for (final StatusBarNotification shown : manager.getActiveNotifications()) {
            if (channelId.equals(shown.getNotification().getChannelId())) {
                return true;
            }
        }
        return false;
    }
}
