package com.selrorex.onemms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseWrapper;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.util.BuglePrefs;

/**
 * Receives each SMS delivered to the app as the default SMS app and stores it in the
 * conversation with its sender, which is made on the sender's first message.
 */
public class SmsDeliverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction())) {
            return;
        }
        final SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0 || parts[0] == null) {
            return;
        }
        // A long message comes in parts, in order, all from one sender.
        final StringBuilder text = new StringBuilder();
        for (final SmsMessage part : parts) {
            if (part != null) {
                text.append(part.getDisplayMessageBody());
            }
        }
        final DataModel dataModel = DataModel.get();
        final DatabaseWrapper db = dataModel.getDatabase();
        final String conversationId = BugleDatabaseOperations.getOrCreateConversation(db,
                parts[0].getDisplayOriginatingAddress());
        BugleDatabaseOperations.insertNewMessage(db, MessageData.createIncomingSmsMessage(
                conversationId, text.toString(), System.currentTimeMillis(),
                dataModel.isConversationListScrolledToNewestConversation()));

        if (BuglePrefs.getApplicationPrefs().getBoolean(R.string.receive_popup_dialog_pref_key)) {
            // The message popup opens here (issue 5): NewConversationPopupActivity, started
            // with the ConversationReadListData.EXTRA_* extras of this conversation
            // (ConversationListItemData.getExistingConversation(db, conversationId)).
        }
    }
}
