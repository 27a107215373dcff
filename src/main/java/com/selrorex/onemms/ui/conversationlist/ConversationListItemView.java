/*
 * Shows one conversation row and turns touches on it into calls to its host. bind rebuilds the
 * row's data from the cursor's current position and sets text, unread style, avatar and checkmark.
 * applyTheme must run before the first bind, because bind relies on the font and background it
 * prepares. ConversationListSwipeHelper moves the row through setSwipeTranslationX and reports a
 * finished swipe through onSwipeComplete. The host decides what a click, a long click, a call or a
 * delete does.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.ConversationListItemData;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.ContactIconView;
import com.selrorex.onemms.ui.ConversationListDrawables;
import com.selrorex.onemms.ui.SnackBarInteraction;
import com.selrorex.onemms.util.BuglePrefs;
import com.selrorex.onemms.util.ColorEmojiHelper;
import com.selrorex.onemms.util.Dates;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;

import java.util.List;

/**
 * One row of the conversation list: avatar, name, newest message, its time and an unread mark.
 * A click opens the conversation, a long click selects it, a sideways swipe calls or deletes it.
 */
public class ConversationListItemView extends FrameLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * What the row asks of the list that holds it, including its selection state and what to do on
     * click, long click and a finished swipe.
     */
    public interface HostInterface {
        void onConversationClicked(ConversationListItemData conversationListItemData,
                boolean isLongClick, ConversationListItemView conversationView);

        boolean isConversationSelected(String conversationId);

        boolean isSwipeAnimatable();

        boolean isSelectionMode();

        boolean isDefaultSmsApp();

        List<SnackBarInteraction> getSnackBarInteractions();

        void startFullScreenPhotoViewer(Uri initialPhoto, Rect initialPhotoBounds, Uri photosUri);

        void startFullScreenVideoViewer(Uri videoUri);

        void launchDialConversation(ConversationListItemData conversationListItemData);

        void launchDeleteConversation(ConversationListItemData conversationListItemData);

        void addConversationData(ConversationListItemData conversationListItemData);
    }

    /**
     * Rebuilt by each bind and handed to the host on click, long click and swipe.
     */
    private ConversationListItemData mData;
    private HostInterface mHostInterface;
    private View mSwipeBackground;
    private ImageView mCallIcon;
    private ImageView mDeleteIcon;
    private View mSwipeableContent;
    /**
     * The pressed-state background from applyTheme, kept so it can be put back when a swipe ends.
     */
    private Drawable mContentBackground;
    private ContactIconView mContactIconView;
    private ImageView mCheckmarkView;
    private TextView mNameView;
    private TextView mSnippetView;
    private TextView mTimestampView;
    private ImageView mUnreadView;
    private View mDivider;
    /**
     * Set by applyTheme; bind uses it for the name's bold or normal style.
     */
    private Typeface mFont;

    public ConversationListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSwipeBackground = findViewById(R.id.swipe_background);
        mCallIcon = (ImageView) findViewById(R.id.swipe_call_icon);
        mDeleteIcon = (ImageView) findViewById(R.id.swipe_delete_icon);
        mSwipeableContent = findViewById(R.id.swipeable_content);
        mContactIconView = (ContactIconView) findViewById(R.id.conversation_icon);
        mCheckmarkView = (ImageView) findViewById(R.id.conversation_checkmark);
        mNameView = (TextView) findViewById(R.id.conversation_name);
        mSnippetView = (TextView) findViewById(R.id.conversation_snippet);
        mTimestampView = (TextView) findViewById(R.id.conversation_timestamp);
        mUnreadView = (ImageView) findViewById(R.id.conversation_unread);
        mDivider = findViewById(R.id.conversation_divider);
        // The listeners sit on the content that moves with a swipe, not on the whole frame.
        mSwipeableContent.setOnClickListener(this);
        mSwipeableContent.setOnLongClickListener(this);
    }

    /** Colours, font and pictures of the current theme (or wallpaper theme). */
    public void applyTheme() {
        // Call before bind, because bind and setSwipeTranslationX(0) use mFont and
        // mContentBackground, which are null until this runs.
        final WallpaperTheme theme = WallpaperTheme.get();
        mNameView.setTextColor(theme.getColor("title_text_color", "onemmstheme_conv_list_title_text_color"));
        mSnippetView.setTextColor(theme.getColor("text_color", "onemmstheme_conv_list_text_color"));
        mTimestampView.setTextColor(theme.getColor("sub_text_color", "onemmstheme_conv_list_sub_text_color"));
        mFont = FontSet.get().getFont("bubble_font");
        mSnippetView.setTypeface(mFont);
        mTimestampView.setTypeface(mFont);
        mDivider.setBackgroundDrawable(theme.getColorDrawable("list_drvider", "onemmstheme_list_divider"));
        mContentBackground = ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(
                getContext(), theme.getColorDrawable("pressed_bk", "onemmstheme_pressed_bk")), null);
        mSwipeableContent.setBackgroundDrawable(mContentBackground);
        final ThemeManager themeManager = ThemeManager.get();
        mUnreadView.setImageDrawable(themeManager.getDrawable("onemmstheme_conv_list_ic_unread"));
        mCallIcon.setImageDrawable(themeManager.getDrawable("onemmstheme_conv_list_ic_call"));
        mDeleteIcon.setImageDrawable(themeManager.getDrawable("onemmstheme_conv_list_ic_delete"));
    }

    public void bind(final Cursor cursor, final HostInterface hostInterface, final boolean hideMessage) {
        mHostInterface = hostInterface;
        // A new item each time: the host may keep the item of a selected row.
        mData = new ConversationListItemData();
        mData.bind(cursor);
        final float emojiSize = getResources().getDimension(R.dimen.color_emoji_size);
        ColorEmojiHelper.get().applyColorEmojiWithTextView(mNameView, mData.getName(), true, emojiSize);
        ColorEmojiHelper.get().applyColorEmojiWithTextView(mSnippetView,
                hideMessage ? "" : mData.getSnippetText(), true, emojiSize);
        mTimestampView.setText(Dates.getConversationTimeString(mData.getTimestamp()));
        final boolean unread = !mData.getIsRead();
        // Unread rows get a bold name and the unread mark; if mFont is still null, the name falls
        // back to the default typeface in that style.
        mNameView.setTypeface(mFont, unread ? Typeface.BOLD : Typeface.NORMAL);
        mUnreadView.setVisibility(unread ? VISIBLE : GONE);

        // The avatar switch hides the icon entirely; otherwise a missing icon string is passed as
        // a null URI, along with the contact details.
        if (BuglePrefs.getApplicationPrefs().getBoolean(R.string.hide_conv_list_avatar_switch_key)) {
            mContactIconView.setVisibility(GONE);
        } else {
            mContactIconView.setVisibility(VISIBLE);
            mContactIconView.setImageResourceUri(mData.getIcon() != null ? Uri.parse(mData.getIcon()) : null,
                    mData.getParticipantContactId(), mData.getParticipantLookupKey(),
                    mData.getOtherParticipantNormalizedDestination());
        }
        // Selection mode shows the checkmark, checked or unchecked for this conversation id;
        // outside it the mark is hidden.
        if (hostInterface.isSelectionMode()) {
            mCheckmarkView.setVisibility(VISIBLE);
            mCheckmarkView.setImageDrawable(ConversationListDrawables.get().getListItemSelectDrawable(
                    hostInterface.isConversationSelected(mData.getConversationId())));
        } else {
            mCheckmarkView.setVisibility(GONE);
        }
        // A recycled row may have been left mid-swipe, so bind always returns it to rest.
        setSwipeTranslationX(0);
    }

    @Override
    public void onClick(final View v) {
        mHostInterface.onConversationClicked(mData, false, this);
    }

    @Override
    public boolean onLongClick(final View v) {
        mHostInterface.onConversationClicked(mData, true, this);
        return true;
    }

    public boolean isSwipeAnimatable() {
        // False until the first bind sets the host, so the swipe helper leaves an unbound row
        // alone.
        return mHostInterface != null && mHostInterface.isSwipeAnimatable();
    }

    /** Moves the row sideways, showing the call (right) or delete (left) action behind it. */
    public void setSwipeTranslationX(final float translationX) {
        mSwipeableContent.setTranslationX(translationX);
        // At rest the swipe background is hidden and the pressed-state background returns.
        if (translationX == 0) {
            mSwipeBackground.setVisibility(INVISIBLE);
            mSwipeableContent.setBackgroundDrawable(mContentBackground);
            return;
        }
        // The sign picks the side: 40 shows the call background and icon, while -40 shows the
        // delete ones. The content gets the list background, so only the strip it uncovers shows
        // the action.
        final boolean toRight = translationX > 0;
        mSwipeBackground.setVisibility(VISIBLE);
        mSwipeBackground.setBackgroundDrawable(ThemeManager.get().getDrawable(toRight
                ? "onemmstheme_conv_list_item_call_bk" : "onemmstheme_conv_list_item_delete_bk"));
        mCallIcon.setVisibility(toRight ? VISIBLE : INVISIBLE);
        mDeleteIcon.setVisibility(toRight ? INVISIBLE : VISIBLE);
        mSwipeableContent.setBackgroundDrawable(ThemeManager.get().getDrawable("onemmstheme_conv_list_bk"));
    }

    public void onSwipeComplete(final boolean toRight) {
        if (toRight) {
            // True comes from a rightward swipe and places a call; false comes from a leftward one
            // and deletes.
            mHostInterface.launchDialConversation(mData);
        } else {
            mHostInterface.launchDeleteConversation(mData);
        }
    }
}
