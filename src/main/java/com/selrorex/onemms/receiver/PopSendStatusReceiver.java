package com.selrorex.onemms.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the message popup while it shows its reply box: when the reply has gone out,
 * tells the popup (through a new intent) so that it closes the reply.
 */
public class PopSendStatusReceiver extends BroadcastReceiver {
    /**
     * Any other action is ignored.
     */
    public static final String MESSAGE_SENT_ACTION =
            "com.selrorex.onemms.receiver.PopSendStatusReceiver.MESSAGE_SENT";
    // ConversationPopupActivity and its INTENT_KEY_POP_SEND_MESSAGE_SUCCESS
    private static final String POPUP_ACTIVITY =
            "com.selrorex.onemms.ui.conversation.ConversationPopupActivity";
    private static final String EXTRA_SEND_SUCCESS = "conversation_send_message_success";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The sent PendingIntent of SmsManager reports the outcome in the result code.
        if (MESSAGE_SENT_ACTION.equals(intent.getAction()) && getResultCode() == Activity.RESULT_OK) {
            // Sent only when the reply went out. SINGLE_TOP brings it to the popup already
            // showing, and NEW_TASK is required to start an activity from a receiver.
            final Intent popup = new Intent().setClassName(context, POPUP_ACTIVITY)
                    .putExtra(EXTRA_SEND_SUCCESS, true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(popup);
        }
    }
}
