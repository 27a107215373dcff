/*
 * Builds and fires the intents that move between the app's activities. It also makes the
 * notification intent that reopens a conversation, and the plain platform intents for dialing, app
 * settings and viewing media. A single shared instance is reached through get().
 * ConversationActivity and ConversationFragment read back most of the extra keys declared here.
 */
package com.selrorex.onemms.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.theme.ui.CustomizeLookActivity;
import com.selrorex.onemms.theme.ui.ThemeActivity;
import com.selrorex.onemms.ui.appsettings.ApplicationSettingsActivity;
import com.selrorex.onemms.ui.conversation.ConversationActivity;
import com.selrorex.onemms.ui.conversationlist.ConversationListActivity;
import com.lantavel.common.utilsmodule.AppUtils;

/**
 * The intents that open the app's screens and the platform's.
 */
public class UIIntents {
    /**
     * These keys are shared between the senders here and the conversation screen that reads them;
     * renaming one breaks the reading side.
     */
    public static final String UI_INTENT_EXTRA_CONVERSATION_ID = "conversation_id";
    public static final String UI_INTENT_EXTRA_DRAFT_DATA = "draft_data";
    public static final String UI_INTENT_EXTRA_RECEIVED_TIMESTAMP = "received_timestamp";
    public static final String UI_INTENT_EXTRA_THREAD_ID = "thread_id";

    /**
     * Created eagerly when the class loads, so get() never returns null.
     */
    private static final UIIntents sInstance = new UIIntents();

    public static UIIntents get() {
        return sInstance;
    }

    public void launchConversationListActivity(Context context) {
        Intent intent = new Intent(context, ConversationListActivity.class);
        // CLEAR_TOP brings back an existing conversation list and closes what lies above it in its
        // task, instead of stacking a new list on top; NEW_TASK lets a non-activity context start
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens a conversation. A search result also gives the time of the message it found and its
     * thread, so the conversation can show that message.
     */
    public void launchConversationActivity(Context context, String conversationId, MessageData draft,
            Bundle activityOptions, boolean withCustomTransition, String receivedTimestamp,
            String threadId, String searchConversationId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(UI_INTENT_EXTRA_CONVERSATION_ID, conversationId);
        if (draft != null) {
            intent.putExtra(UI_INTENT_EXTRA_DRAFT_DATA, draft);
        }
        // The timestamp and thread id are put even when null; ConversationFragment searches for
        // the timestamp's message only when that extra is non-null.
        intent.putExtra(UI_INTENT_EXTRA_RECEIVED_TIMESTAMP, receivedTimestamp);
        intent.putExtra(UI_INTENT_EXTRA_THREAD_ID, threadId);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, needs NEW_TASK; from an activity, the conversation joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, activityOptions);
    }

    /** Opens a conversation from its notification. */
    public PendingIntent getPendingIntentForConversationActivity(Context context, String conversationId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(UI_INTENT_EXTRA_CONVERSATION_ID, conversationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // a request code for each conversation keeps their extras apart
        return PendingIntent.getActivity(context, conversationId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This launcher and the settings and customize launchers add NEW_TASK unconditionally, so they
     * can be called with the application context.
     */
    public void launchThemeActivity(Context context) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The settings, as their top level (with the advanced entry). */
    public void launchSettingsActivity(Context context) {
        Intent intent = new Intent(context, ApplicationSettingsActivity.class);
        intent.putExtra("top_level_settings", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void launchCustomizeActivity(Context context) {
        Intent intent = new Intent(context, CustomizeLookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The platform's page of this app (permissions, notifications, default apps). */
    public Intent getAdvancedSettingsIntent(Context context) {
        // A package: URI built from this app's own package name selects this app's details page.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /** Opens the platform dialer on the number (no call permission needed). */
    public void launchPhoneCallActivity(Context context, String phoneNumber, Point clickPosition) {
        // ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AppUtils.startActivitySafely(context, intent);
    }

    /** Shows a photo in the platform's viewer. */
    public void launchFullScreenPhotoViewer(Activity activity, Uri initialPhoto, Rect initialPhotoBounds,
            Uri photosUri) {
        // The read grant lets the chosen viewer open a content URI that it could not read with its
        // own permissions.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(initialPhoto, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        AppUtils.startActivitySafely(activity, intent);
    }

    /** Plays a video in the platform's player. */
    public void launchFullScreenVideoViewer(Activity activity, Uri videoUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(videoUri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        AppUtils.startActivitySafely(activity, intent);
    }
}
