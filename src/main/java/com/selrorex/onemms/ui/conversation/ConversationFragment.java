/*
 * Lists one conversation's messages from the database and sends replies as SMS. Messages are
 * queried again whenever the conversations URI changes while the fragment is resumed. Each reload
 * tells the host the conversation's name and message count, and it marks the conversation read
 * when the host is in front. Below the compose box, one shared container switches between the
 * emoji panel and the media picker, both made on first use, and the keyboard opening hides it.
 * setHost and setConversationInfo go before the view is created, because onCreateView reads the
 * draft.
 */
package com.selrorex.onemms.ui.conversation;

import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landeza.data.GifItemData;
import com.landeza.sticker.StickerViewData;
import com.landeza.utils.StickerUtils;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.rich.RichChooser;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseHelper;
import com.selrorex.onemms.datamodel.DatabaseHelper.MessageColumns;
import com.selrorex.onemms.datamodel.MessagingContentProvider;
import com.selrorex.onemms.datamodel.data.ConversationConfigPolicy;
import com.selrorex.onemms.datamodel.data.ConversationListItemData;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.datamodel.data.MessagePartData;
import com.selrorex.onemms.receiver.PopSendStatusReceiver;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.DelayedSendView;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.ui.appsettings.SendConversationSettingsActivity;
import com.selrorex.onemms.ui.mediapicker.MediaPicker;
import com.selrorex.onemms.util.ColorEmojiHelper;
import com.selrorex.onemms.util.Dates;
import com.selrorex.onemms.util.ImeUtil;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;

import java.io.File;
import java.util.ArrayList;

/**
 * The messages of one conversation, oldest first, and the compose box that replies to it. Hosted
 * by ConversationActivity and by the message popups, which it tells about what happens here.
 */
public class ConversationFragment extends Fragment implements View.OnClickListener, TextWatcher,
        ImeUtil.ImeStateObserver, ThemeManager.ThemeHost {

    /**
     * Callbacks the fragment needs from whatever hosts it; with no host set, loading and every
     * host callback here are skipped.
     */
    public interface ConversationFragmentHost {
        void onStartComposeMessage();

        void onConversationMetadataUpdated();

        boolean shouldResumeComposeMessage();

        void onFinishCurrentConversation();

        void invalidateActionBar();

        void dismissActionMode();

        ActionMode getActionMode();

        void onConversationMessagesUpdated(int numberOfMessages);

        void onConversationParticipantDataLoaded(int numberOfParticipants);

        boolean isActiveAndFocused();

        void registerImeStateObserver(ImeUtil.ImeStateObserver observer);

        void unregisterImeStateObserver(ImeUtil.ImeStateObserver observer);

        boolean isImeOpen();

        void onDisplayHeightChanged(int heightMeasureSpec);

        /** Asks a popup for its larger (true) or normal height. */
        void onConversationchangMaxHeight(boolean increase);

        boolean isPopConversation();
    }

    /**
     * Column order matters: the adapter and loadData read by index, with 1 as the text, 2 as the
     * received timestamp and 3 as the status.
     */
    private static final String[] MESSAGE_PROJECTION = { MessageColumns._ID, MessageColumns.TEXT,
            MessageColumns.RECEIVED_TIMESTAMP, MessageColumns.STATUS };
    /** The compose box asks a popup for more room past this many lines. */
    private static final int COMPOSE_LINES_FOR_MAX_HEIGHT = 2;

    private ConversationFragmentHost mHost;
    private String mConversationId;
    private MessageData mDraft;
    /**
     * The row found by the last load; it stays null until then, which keeps sendMessage from
     * sending.
     */
    private ConversationListItemData mConversation;
    private String mConversationName;

    private FrameLayout mRootView;
    private ListView mMessageList;
    private MessageAdapter mAdapter;
    private EditText mComposeEditText;
    private ImageButton mSendButton;
    /** Where the compose box's input panels (emoji, media picker) are shown; empty by default. */
    private FrameLayout mComposeInputs;
    /** Shows the emoji panel (mRichChooser, made on first use) in mComposeInputs. */
    private ImageButton mEmojiButton;
    private RichChooser mRichChooser;
    /** Shows the media picker (mMediaPicker, made on first use) in mComposeInputs. */
    private ImageButton mAttachButton;
    private MediaPicker mMediaPicker;
    /** The stickers and GIFs added to the message, shown in mAttachmentsView. */
    private final ArrayList<MessagePartData> mAttachments = new ArrayList<MessagePartData>();
    private LinearLayout mAttachmentsView;
    /**
     * The last height state reported to a popup host, so the host is told only when the state
     * changes.
     */
    private boolean mComposeAtMaxHeight;

    /**
     * new Handler() ties change callbacks to the looper of the thread that builds the fragment, so
     * loadData runs there and may touch views.
     */
    private final ContentObserver mMessagesObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            loadData();
        }
    };

    public void setHost(final ConversationFragmentHost host) {
        mHost = host;
    }

    public void setConversationInfo(final Context context, final String conversationId,
            final MessageData draftData) {
        mConversationId = conversationId;
        mDraft = draftData;
    }

    /** The other party's name, or the number when the conversation has no contact. */
    public String getConversationName() {
        return mConversationName;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The root reports each height it gets, which tells the host whether the keyboard is up.
        mRootView = new FrameLayout(getActivity()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (mHost != null) {
                    mHost.onDisplayHeightChanged(heightMeasureSpec);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Inflates into the custom root, so the layout's children sit inside the FrameLayout that
        // reports its heights.
        inflater.inflate(R.layout.conversation_fragment, mRootView, true);
        mMessageList = (ListView) mRootView.findViewById(R.id.message_list);
        mComposeEditText = (EditText) mRootView.findViewById(R.id.compose_message_text);
        mSendButton = (ImageButton) mRootView.findViewById(R.id.send_message_button);
        mComposeInputs = (FrameLayout) mRootView.findViewById(R.id.compose_inputs_container);
        mAttachmentsView = (LinearLayout) mRootView.findViewById(R.id.compose_attachments);
        mAdapter = new MessageAdapter(getActivity());
        mMessageList.setAdapter(mAdapter);
        mSendButton.setOnClickListener(this);
        // The draft's text is placed before the text watcher is attached, so filling it in does
        // not count as the user starting to compose.
        if (mDraft != null) {
            mComposeEditText.setText(mDraft.getMessageText());
        }
        mComposeEditText.addTextChangedListener(this);
        // The panel buttons must be found before onApplyTheme, which sets their icons.
        setupEmojiPanel();
        setupMediaPicker();
        setHasOptionsMenu(true);
        // Registered so that a theme change calls onApplyTheme again; it is detached in
        // onDestroyView.
        ThemeManager.get().attachHost(this);
        onApplyTheme();
        return mRootView;
    }

    @Override
    public void onApplyTheme() {
        final ThemeManager theme = ThemeManager.get();
        WallpaperTheme.get().applyWallpaper(mRootView, "onemmstheme_conv_bk");
        mComposeEditText.setBackgroundDrawable(theme.getDrawableWithState("onemmstheme_conv_input_bubble"));
        mComposeEditText.setTextColor(theme.getColor("onemmstheme_conv_input_text_color"));
        mComposeEditText.setHintTextColor(theme.getColor("onemmstheme_conv_input_sub_text_color"));
        mComposeEditText.setTypeface(FontSet.get().getFont(FontSet.BUBBLE_FONT));
        mSendButton.setImageDrawable(theme.getDrawableWithState("onemmstheme_conv_ic_send"));
        mEmojiButton.setImageDrawable(theme.getDrawableWithState("onemmstheme_conv_ic_input_emoji"));
        mAttachButton.setImageDrawable(theme.getDrawableWithState("onemmstheme_conv_ic_attach"));
        // Rebinding all rows makes the list pick up the new bubble drawables and colours.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens on the whole conversations URI tree (descendants included), so a change to any
        // conversation reloads this one.
        getActivity().getContentResolver().registerContentObserver(
                MessagingContentProvider.CONVERSATIONS_URI, true, mMessagesObserver);
        if (mHost != null) {
            mHost.registerImeStateObserver(this);
            // Focus goes to the compose box only when the host asks to resume composing.
            if (mHost.shouldResumeComposeMessage()) {
                mComposeEditText.requestFocus();
            }
        }
        // Loads now as well, because changes made while paused were not observed.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(mMessagesObserver);
        if (mHost != null) {
            mHost.unregisterImeStateObserver(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThemeManager.get().detachHost(this);
        if (mRichChooser != null) {
            // the tabs save their recent lists
            mRichChooser.release();
            mRichChooser = null;
        }
        if (mMediaPicker != null) {
            mMediaPicker.destroy();
            mMediaPicker = null;
        }
        // Passing null empties the list and lets the adapter close the current cursor.
        mAdapter.changeCursor(null);
    }

    /** Loads the conversation and its messages again, and marks them read while in view. */
    private void loadData() {
        // Skipped until a host and a conversation are set and the view exists, which also covers
        // observer calls that arrive after the view is gone.
        if (mHost == null || mConversationId == null || getView() == null) {
            return;
        }
        mConversation = ConversationListItemData.getExistingConversation(
                DataModel.get().getDatabase(), mConversationId);
        if (mConversation == null) {
            // deleted meanwhile
            mHost.onFinishCurrentConversation();
            return;
        }
        mConversationName = TextUtils.isEmpty(mConversation.getName())
                ? mConversation.getOtherParticipantNormalizedDestination() : mConversation.getName();
        mHost.onConversationMetadataUpdated();
        mHost.onConversationParticipantDataLoaded(1);
        // Sorted by received time, with the row id breaking ties, so messages with equal
        // timestamps keep a stable order.
        final Cursor cursor = DataModel.get().getDatabase().query(DatabaseHelper.MESSAGES_TABLE,
                MESSAGE_PROJECTION, MessageColumns.CONVERSATION_ID + "=?",
                new String[] { mConversationId },
                MessageColumns.RECEIVED_TIMESTAMP + ", " + MessageColumns._ID);
        // a search hit opens at the message it found, anything else at the newest message; a reload
        // that adds or removes no message keeps the list where it is
        final String found = getActivity().getIntent().getStringExtra(
                UIIntents.UI_INTENT_EXTRA_RECEIVED_TIMESTAMP);
        // The number of rows in the previous cursor; 0 on the first load.
        final int loaded = mAdapter.getCount();
        // The default position is the last row, the newest message.
        int position = cursor.getCount() - 1;
        // The search runs only on the first load and compares the timestamp column as a string
        // with the extra. For example, the extra "1500" matches a row whose timestamp reads 1500,
        // and that row becomes the position; without a match the position stays at the newest
        // message.
        while (found != null && loaded == 0 && cursor.moveToNext()) {
            if (found.equals(cursor.getString(2))) {
                position = cursor.getPosition();
                break;
            }
        }
        // changeCursor closes the previous cursor, so only one query stays open.
        mAdapter.changeCursor(cursor);
        // Example: 10 rows before and 11 now scrolls to the newest message, while 10 before and 10
        // now leaves the scroll where it is.
        if (cursor.getCount() != loaded) {
            mMessageList.setSelection(position);
        }
        mHost.onConversationMessagesUpdated(cursor.getCount());
        // The conversation is marked read only while the host is resumed, so messages that arrive
        // in the background stay unread.
        if (!mConversation.getIsRead() && mHost.isActiveAndFocused()) {
            BugleDatabaseOperations.markConversationRead(DataModel.get().getDatabase(), mConversationId);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v == mSendButton) {
            // The delay applies only to non-blank text; blank text goes straight to sendMessage,
            // which ignores it.
            if (SendConversationSettingsActivity.isDelayed()
                    && TextUtils.getTrimmedLength(mComposeEditText.getText()) > 0) {
                startDelayedSend();
            } else {
                sendMessage();
            }
        }
    }

    /** Delayed sending: the ring over the send button counts the delay down, then the message goes. */
    private void startDelayedSend() {
        final DelayedSendView ring = (DelayedSendView) mRootView.findViewById(R.id.delayed_send_view);
        // The ring is sized to the send button it covers and given the configured delay.
        ring.setData(mSendButton.getWidth(), mSendButton.getHeight(),
                SendConversationSettingsActivity.getsDelayedTime());
        ring.setDelayedSendListener(new DelayedSendView.afterDelayedSendCompleteListener() {
            @Override
            public void startDelayedSend() {
                ring.setVisibility(View.GONE);
                sendMessage();
            }
        });
        ring.setVisibility(View.VISIBLE);
        ring.startDraw();
    }

    /**
     * Stores the text of the compose box as an outgoing message and sends it; the result of the
     * send is broadcast as PopSendStatusReceiver.MESSAGE_SENT, which the popups listen for.
     */
    private void sendMessage() {
        String text = mComposeEditText.getText().toString();
        // Blank text, or a conversation that has not loaded yet, sends nothing and leaves the box
        // as it is.
        if (TextUtils.getTrimmedLength(text) == 0 || mConversation == null) {
            return;
        }
        final ConversationConfigPolicy policy = new ConversationConfigPolicy(mConversationId);
        // A signature is appended on its own line only when it is switched on and non-empty for
        // this conversation.
        if (policy.getSignatureSwitch() && !TextUtils.isEmpty(policy.getSignatureText())) {
            text = text + "\n" + policy.getSignatureText();
        }
        // the SMS carries the text; the stickers and GIFs are not sent (no MMS here)
        BugleDatabaseOperations.insertNewMessage(DataModel.get().getDatabase(),
                MessageData.createOutgoingSmsMessage(mConversationId, text, System.currentTimeMillis()));
        // The attachments are dropped once the message is stored.
        mAttachments.clear();
        mAttachmentsView.removeAllViews();
        mAttachmentsView.setVisibility(View.GONE);
        final Context context = getActivity();
        // setPackage keeps the status broadcast inside this app.
        final PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(PopSendStatusReceiver.MESSAGE_SENT_ACTION).setPackage(context.getPackageName()),
                0);
        final SmsManager smsManager = SmsManager.getDefault();
        final String destination = mConversation.getOtherParticipantNormalizedDestination();
        // The first entry of calculateLength is the number of SMS parts the text needs, and more
        // than one part goes the multipart way; for example, a plain 200-character text needs 2
        // parts.
        if (SmsMessage.calculateLength(text, false)[0] > 1) {
            final ArrayList<String> parts = smsManager.divideMessage(text);
            // the result of the last part tells that the whole message went out
            final ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < parts.size(); i++) {
                sentIntents.add(i == parts.size() - 1 ? sentIntent : null);
            }
            smsManager.sendMultipartTextMessage(destination, null, parts, sentIntents, null);
        } else {
            smsManager.sendTextMessage(destination, null, text, sentIntent, null);
        }
        // Clearing the box runs afterTextChanged, which can shrink a popup back to its normal
        // height.
        mComposeEditText.setText(null);
        // Reloads so the stored message appears in the list.
        loadData();
    }

    /** Back first closes what the compose box has open; false when there is nothing to close. */
    public boolean onBackPressed() {
        // An open action mode is dismissed first, before any panel is closed.
        if (mHost != null && mHost.getActionMode() != null) {
            mHost.dismissActionMode();
            return true;
        }
        // When the emoji panel or the media picker is open, back hides it instead of leaving.
        if (mComposeInputs != null && mComposeInputs.getVisibility() == View.VISIBLE) {
            hideComposeInputs();
            return true;
        }
        return false;
    }

    /** Hides the keyboard and the compose box's input panels. */
    public void hideAllComposeInputs() {
        // There is nothing to hide before the view exists.
        if (mComposeEditText == null) {
            return;
        }
        ImeUtil.get().hideImeKeyboard(getActivity(), mComposeEditText);
        hideComposeInputs();
    }

    private void hideComposeInputs() {
        mComposeInputs.setVisibility(View.GONE);
        // The action bar and the menu change as the media picker leaves.
        onMediaPickerChanged();
    }

    private void setupEmojiPanel() {
        mEmojiButton = (ImageButton) mRootView.findViewById(R.id.compose_emoji_button);
        mEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A second tap while the emoji panel shows switches back to the keyboard.
                if (mRichChooser != null && mRichChooser.getParent() == mComposeInputs
                        && mComposeInputs.getVisibility() == View.VISIBLE) {
                    showKeyboard();
                    return;
                }
                if (mRichChooser == null) {
                    // the sticker and GIF tabs show their images through Fresco
                    BugleApplication.getAppContext().initFrseco();
                    // The container is passed only for layout params (attach false); the chooser
                    // is added to it below.
                    mRichChooser = (RichChooser) LayoutInflater.from(getActivity()).inflate(
                            R.layout.rich_chooser, mComposeInputs, false);
                    mRichChooser.setRickEmojiListener(mEmojiListener);
                    mRichChooser.setRichChoices();
                }
                // Both panels share the container, so the other panel is taken out first.
                mComposeInputs.removeAllViews();
                mComposeInputs.addView(mRichChooser, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.compose_emoji_panel_height)));
                // Hiding the keyboard first keeps it from sharing the space with the panel.
                ImeUtil.get().hideImeKeyboard(getActivity(), mComposeEditText);
                mComposeInputs.setVisibility(View.VISIBLE);
                // With the emoji panel in place of the media picker, this clears the picker's
                // items from the action bar and the menu.
                onMediaPickerChanged();
            }
        });
    }

    /** The attach button shows the media picker in mComposeInputs, or the keyboard again. */
    private void setupMediaPicker() {
        mAttachButton = (ImageButton) mRootView.findViewById(R.id.compose_attach_button);
        mAttachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isMediaPickerShown()) {
                    showKeyboard();
                    return;
                }
                if (mMediaPicker == null) {
                    mMediaPicker = (MediaPicker) LayoutInflater.from(getActivity()).inflate(
                            R.layout.media_picker, mComposeInputs, false);
                    mMediaPicker.setMediaPickerListener(mMediaPickerListener);
                }
                mComposeInputs.removeAllViews();
                mComposeInputs.addView(mMediaPicker, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.compose_media_picker_height)));
                ImeUtil.get().hideImeKeyboard(getActivity(), mComposeEditText);
                mComposeInputs.setVisibility(View.VISIBLE);
                onMediaPickerChanged();
            }
        });
    }

    private boolean isMediaPickerShown() {
        // The picker counts as shown only while it is the container's child and the container is
        // visible, because the emoji panel can take its place.
        return mMediaPicker != null && mMediaPicker.getParent() == mComposeInputs
                && mComposeInputs.getVisibility() == View.VISIBLE;
    }

    /** While the media picker shows, its tab names the action bar and adds its menu items. */
    private void onMediaPickerChanged() {
        if (mHost != null) {
            mHost.invalidateActionBar();
        }
        // invalidateOptionsMenu rebuilds the menu, which runs onCreateOptionsMenu below.
        getActivity().invalidateOptionsMenu();
    }

    /** Called by the host as it sets the conversation's name in the action bar. */
    public void updateActionBar(final ActionBar actionBar) {
        if (isMediaPickerShown()) {
            mMediaPicker.updateActionBar(actionBar);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (isMediaPickerShown()) {
            mMediaPicker.onCreateOptionsMenu(inflater, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Items are offered to the picker only while it shows; otherwise false lets other handlers
        // take them.
        return isMediaPickerShown() && mMediaPicker.onOptionsItemSelected(item);
    }

    /** A GIF picked joins the message; a single pick (or the confirmed selection) closes the picker. */
    private final MediaPicker.MediaPickerListener mMediaPickerListener = new MediaPicker.MediaPickerListener() {
        @Override
        public void onItemsSelected(final MessagePartData item, final boolean dismiss) {
            // With dismiss false, the picker stays open for more picks.
            addAttachment(item);
            if (dismiss) {
                hideComposeInputs();
            }
        }

        @Override
        public void onItemUnselected(final MessagePartData item) {
            // Parts are matched by their content URI.
            removeAttachment(item.getContentUri());
        }

        @Override
        public void onConfirmItemSelection() {
            hideComposeInputs();
        }

        @Override
        public void onChooserChanged() {
            onMediaPickerChanged();
        }
    };

    private void showKeyboard() {
        // The panel is hidden first; otherwise onImeStateChanged would hide it when the keyboard
        // opens, except while the GIF search flag is set.
        hideComposeInputs();
        mComposeEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mComposeEditText, 0);
    }

    /**
     * The emoji panel writes into the compose box at the cursor; its keyboard key gives the
     * keyboard back.
     */
    private final RichChooser.RickEmojiListener mEmojiListener = new RichChooser.RickEmojiListener() {
        @Override
        public void onRichBottomBarLeftViewClick(final View view) {
            showKeyboard();
        }

        @Override
        public void onRichBottomBarRightViewClick(final View view) {
            // a delete key: the text before the cursor loses one character, a whole emoji included
            mComposeEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            mComposeEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }

        @Override
        public void onRichEmojiItemClick(final View view, final Object data) {
            // Stickers and GIFs become attachments, not text.
            if (data instanceof StickerViewData || data instanceof GifItemData) {
                onMediaItemClick(data);
                return;
            }
            // An emoji inserts its coding string and a plain string goes in as it is; any other
            // data is ignored.
            final String text = data instanceof EmojiViewData ? ((EmojiViewData) data).mCoding
                    : data instanceof String ? (String) data : null;
            if (text == null) {
                return;
            }
            final Editable editable = mComposeEditText.getText();
            final int start = mComposeEditText.getSelectionStart();
            final int end = mComposeEditText.getSelectionEnd();
            // The selection is -1 when the box has none, and then the text goes to the end.
            if (start < 0) {
                editable.append(text);
            } else {
                // A selection is replaced by the emoji, and min and max cover a backward
                // selection; for example, start 5 and end 2 replace characters 2 to 5.
                editable.replace(Math.min(start, end), Math.max(start, end), text);
            }
        }
    };

    /**
     * A sticker joins the message as a file copied from its package, a GIF as its file in Fresco's
     * disk cache; like the media picker, a GIF long-pressed again (unchecked) leaves it.
     */
    private void onMediaItemClick(final Object data) {
        final MessagePartData part;
        if (data instanceof GifItemData) {
            final GifItemData gif = (GifItemData) data;
            part = new MessagePartData("image/gif", gif.mUriFile);
            if (gif.mIsLongClick && !gif.mIsChecked) {
                removeAttachment(part.getContentUri());
                return;
            }
        } else {
            final StickerViewData sticker = (StickerViewData) data;
            // The sticker's image type picks both the file and the MIME type, gif or png.
            final boolean animated = "gif".equals(sticker.mImageType);
            final File file = animated
                    ? StickerUtils.getGifFile(getActivity(), sticker.mPkgName, sticker.mImgName)
                    : StickerUtils.getPngFile(getActivity(), sticker.mPkgName, sticker.mImgName);
            if (file == null) {
                // no storage; StickerUtils has said so
                return;
            }
            part = new MessagePartData(animated ? "image/gif" : "image/png", Uri.fromFile(file));
        }
        addAttachment(part);
    }

    /** Adds the part to the message (once), with a preview and its remove button. */
    private void addAttachment(final MessagePartData part) {
        // A part added again is moved to the end of the row.
        removeAttachment(part.getContentUri());
        mAttachments.add(part);
        final int size = getResources().getDimensionPixelSize(R.dimen.compose_attachment_size);
        final FrameLayout item = new FrameLayout(getActivity());
        final ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageURI(part.getContentUri());
        item.addView(image, new FrameLayout.LayoutParams(size, size));
        final ImageView remove = new ImageView(getActivity());
        remove.setImageDrawable(ThemeManager.get().getDrawable("onemmstheme_conv_ic_remove_attach"));
        remove.setContentDescription(getString(R.string.compose_remove_attachment));
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                removeAttachment(part.getContentUri());
            }
        });
        item.addView(remove, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // Tagged with the URI so that removeAttachment can find this preview.
        item.setTag(part.getContentUri());
        mAttachmentsView.addView(item, new LinearLayout.LayoutParams(size, size));
        mAttachmentsView.setVisibility(View.VISIBLE);
    }

    private void removeAttachment(final Uri uri) {
        // Walks backward, so removing by index does not skip the next entry.
        for (int i = mAttachments.size() - 1; i >= 0; i--) {
            if (mAttachments.get(i).getContentUri().equals(uri)) {
                mAttachments.remove(i);
                mAttachmentsView.removeView(mAttachmentsView.findViewWithTag(uri));
            }
        }
        // The row hides once its last part is removed.
        mAttachmentsView.setVisibility(mAttachments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onImeStateChanged(final boolean imeOpen) {
        // the keyboard takes the place of an input panel, but not for the GIF search field's typing
        if (imeOpen && !ImeUtil.getSearchViewClickStatus()) {
            hideComposeInputs();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mHost == null) {
            return;
        }
        // Only typing in a focused box counts as starting to compose.
        if (s.length() > 0 && mComposeEditText.hasFocus()) {
            mHost.onStartComposeMessage();
        }
        // Example: a third line makes the count 3, which is more than 2, and asks a popup for the
        // larger height; going back to 2 lines asks for the normal height.
        final boolean maxHeight = mComposeEditText.getLineCount() > COMPOSE_LINES_FOR_MAX_HEIGHT;
        // Only a popup host is told, and only when the state flips.
        if (mHost.isPopConversation() && maxHeight != mComposeAtMaxHeight) {
            mComposeAtMaxHeight = maxHeight;
            mHost.onConversationchangMaxHeight(maxHeight);
        }
    }

    /** One bubble a message: received ones on the left, ours on the right. */
    private static class MessageAdapter extends CursorAdapter {
        MessageAdapter(final Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.conversation_message_view, parent, false);
        }

        @Override
        public void bindView(final View view, final Context context, final Cursor cursor) {
            // The status column (index 3) decides the side; any status other than incoming counts
            // as ours.
            final boolean incoming = cursor.getInt(3) == MessageData.STATUS_INCOMING;
            final String side = incoming ? "in" : "out";
            final ThemeManager theme = ThemeManager.get();
            final LinearLayout bubble = (LinearLayout) view.findViewById(R.id.message_bubble);
            final TextView text = (TextView) view.findViewById(R.id.message_text);
            final TextView time = (TextView) view.findViewById(R.id.message_time);
            ((LinearLayout) view).setGravity(incoming ? Gravity.LEFT : Gravity.RIGHT);
            // a bubble leaves room on the other side
            final int margin = context.getResources().getDimensionPixelSize(
                    R.dimen.conversation_message_side_margin);
            ((LinearLayout.LayoutParams) bubble.getLayoutParams()).setMargins(incoming ? 0 : margin, 0,
                    incoming ? margin : 0, 0);
            // Theme keys are built from the side, for example "onemmstheme_conv_in_bubble" for a
            // received message.
            bubble.setBackgroundDrawable(theme.getDrawableWithState("onemmstheme_conv_" + side + "_bubble"));
            text.setTextColor(theme.getColor("onemmstheme_conv_" + side + "_text_color"));
            time.setTextColor(theme.getColor("onemmstheme_conv_" + side + "_sub_text_color"));
            text.setTypeface(FontSet.get().getFont(FontSet.BUBBLE_FONT));
            time.setTypeface(FontSet.get().getFont(FontSet.BUBBLE_FONT));
            // The text (index 1) goes through the colour-emoji helper at the colour-emoji size.
            ColorEmojiHelper.get().applyColorEmojiWithTextView(text, cursor.getString(1), true,
                    context.getResources().getDimension(R.dimen.color_emoji_size));
            // Index 2 is the received timestamp.
            time.setText(Dates.getConversationTimeString(cursor.getLong(2)));
        }
    }
}
