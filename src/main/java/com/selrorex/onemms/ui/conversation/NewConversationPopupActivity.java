/*
 * Shows a popup window with one page per conversation entry, each built by binding a launch intent
 * into a ConversationReadListData. The entries live in mListData, which initData hands to the
 * pager adapter, and a page position is used directly as an index into that list. The first entry
 * comes from the starting intent; each later intent from onNewIntent is put in front, and the
 * pager jumps back to it. The header (icon, name, time, indicator) is redrawn from the selected
 * entry by updateView. The buttons then dial the entry's number, close the popup, or open a reply
 * screen for the current entry.
 */
package com.selrorex.onemms.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.ConversationReadListData;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.ContactIconView;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.Assert;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.PhoneUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.lantavel.common.uimodule.PageIndicator;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;

import java.util.ArrayList;

/**
 * Serves as its own click listener for every control and its own page listener for the pager.
 */
public class NewConversationPopupActivity extends Activity implements View.OnClickListener, CoolViewPager.OnPageChangeListener {
	private ImageView mDialNumberView;// Dial button
	private ImageView mClosePopView;
	private CoolViewPager mConversationViewPager;
	private ContactIconView mConversationIconView;
	private TextView mConversationNameView;
	private TextView mConversationTimeView;
	private Button mConversationClose;
	private Button mConversationReply;
	private View mConversationCloseWrapper;
	private View mConversationReplyWrapper;
	private ConversationPopViewPagerAdapter mViewAdapter;
	/**
	 * Page order equals list order; index 0 is always the newest entry once onNewIntent has
	 * inserted one.
	 */
	private ArrayList<ConversationReadListData> mListData = null;
	private PageIndicator mPageIndicator;
	private View mConversationPopLayout;
	private View mConversationReadLayout;
	private View mTopBar;
	/**
	 * Kept across pages: updateView only replaces it when the entry has an icon string, so an
	 * entry without one is drawn with the last parsed Uri.
	 */
	private Uri mIconUri;
	private static final String TAG = NewConversationPopupActivity.class.getSimpleName();

	/**
	 * Becomes true only in onRestoreInstanceState and is sent along with the empty-conversation-id
	 * report in startReplyConversationPage.
	 */
	private boolean mIsDestroy = false;

	/**
	 * While false, onNewIntent refreshes the adapter, pager position and indicator; initData sets
	 * it to false.
	 */
	private boolean needContactPickerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_conversation_read_pop_activity);
		// Touches outside the window do not close it, so only the close controls and back dismiss
		// the popup.
		setFinishOnTouchOutside(false);
		final Window window = getWindow();
		// A transparent decor background lets only the themed popup layout drawable show.
		window.getDecorView().setBackgroundColor(0);
		// initView must run first, because initData uses the pager and page indicator it looks up.
		initView();
		initData();
		FirebaseEventUtils.postOpenActivityEvent(this, TAG);
		StatsUtils.postOpenActivityEvent(this, TAG);
	}

	private void initView() {
		mConversationViewPager = (CoolViewPager) findViewById(R.id.conversation_content_view_page);
		mDialNumberView = (ImageView) findViewById(R.id.dial_number_view);
		mClosePopView = (ImageView) findViewById(R.id.close_view);
		mConversationIconView = (ContactIconView) findViewById(R.id.conversation_icon);
		mConversationNameView = (TextView) findViewById(R.id.conversation_name);
		mConversationTimeView = (TextView) findViewById(R.id.conversation_timestamp);
		mConversationClose = (Button) findViewById(R.id.close_conversation);
		mConversationReply = (Button) findViewById(R.id.reply_conversation);
		mConversationCloseWrapper = findViewById(R.id.close_conversation_wrapper);
		mConversationReplyWrapper = findViewById(R.id.reply_conversation_wrapper);
		mPageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
		mConversationPopLayout = findViewById(R.id.conversation_pop_layout);
		mConversationReadLayout = findViewById(R.id.conversation_read_layout);
		mTopBar = findViewById(R.id.popup_top);

		mConversationNameView.setTypeface(FontSet.get().getFont("bubble_font"));
		mConversationTimeView.setTypeface(FontSet.get().getFont("bubble_font"));
		mConversationClose.setTypeface(FontSet.get().getFont("bubble_font"));
		mConversationReply.setTypeface(FontSet.get().getFont("bubble_font"));
		mDialNumberView.setOnClickListener(this);
		mClosePopView.setOnClickListener(this);
		mConversationClose.setOnClickListener(this);
		mConversationReply.setOnClickListener(this);
		mConversationCloseWrapper.setOnClickListener(this);
		mConversationReplyWrapper.setOnClickListener(this);

		int primaryColor = ThemeManager.get().getColor("onemmstheme_primary_color");
		int dividerColor = ThemeManager.get().getColor("onemmstheme_popup_divider_color");
		int textColor = ThemeManager.get().getColor("onemmstheme_popup_text_color");
		// INVISIBLE keeps the avatar's space, so the name and time stay in the same place.
		if (ThemeManager.get().isCurrentPopupHideAvatar()) {
			mConversationIconView.setVisibility(View.INVISIBLE);
		}

		mConversationClose.setTextColor(textColor);
		mConversationReply.setTextColor(textColor);

		//This section is used to modify popup theme's color
		View divider1 = findViewById(R.id.view1);
		View divider2 = findViewById(R.id.view2);
		View divider3 = findViewById(R.id.view3);

		Drawable closeNormalDrawable = ThemeManager.get().getDrawable("onemmstheme_popup_btn_close_normal_bk");
		Drawable closePressedDrawable = ThemeManager.get().getDrawable("onemmstheme_popup_btn_close_pressed_bk");
		// Which style is used depends only on the two close drawables; when both exist the
		// dividers are hidden and the reply button also takes theme drawables.
		if (closeNormalDrawable != null && closePressedDrawable != null) {
			divider1.setVisibility(View.INVISIBLE);
			divider2.setVisibility(View.INVISIBLE);
			divider3.setVisibility(View.INVISIBLE);
			mConversationClose.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(closePressedDrawable, closeNormalDrawable));
			Drawable replyPressedDrawable = ThemeManager.get().getDrawable("onemmstheme_popup_btn_reply_pressed_bk");
			Drawable replyNormalDrawable = ThemeManager.get().getDrawable("onemmstheme_popup_btn_reply_normal_bk");
			mConversationReply.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(replyPressedDrawable, replyNormalDrawable));
		} else {
			divider1.setBackgroundColor(primaryColor);
			divider2.setBackgroundColor(dividerColor);
			divider3.setBackgroundColor(dividerColor);
			mConversationClose.setBackgroundDrawable(ThemeUtils.assembleDefaultPressedDrawable(this));
			mConversationReply.setBackgroundDrawable(ThemeUtils.assembleDefaultPressedDrawable(this));
		}
		mConversationNameView.setTextColor(textColor);
		mConversationTimeView.setTextColor(ThemeManager.get().getColor("onemmstheme_popup_sub_text_color"));
		mDialNumberView.setImageDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_ic_call"));
		mClosePopView.setImageDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_ic_close"));
		mConversationPopLayout.setBackgroundDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_bk"));

		mPageIndicator.setIndicatorDrawable(ThemeManager.get().getDrawable("onemmstheme_indicator_normal"),
				ThemeManager.get().getDrawable("onemmstheme_indicator_selected"));
		mConversationViewPager.setFocusable(false);
	}

	private void initData() {
        this.needContactPickerFragment = false;
		mListData = new ArrayList<>();
        // With one entry there is nothing to page through, so the indicator stays hidden until
        // onNewIntent adds a second entry.
        mPageIndicator.setVisibility(View.GONE);

		mViewAdapter = new ConversationPopViewPagerAdapter(this);
		mViewAdapter.setCnvReadDta(mListData);
		// The first entry is added before setAdapter, so the pager sees it on its first layout.
		updateData();
		mConversationViewPager.setAdapter(mViewAdapter);
		mConversationViewPager.setOnPageChangeListener(this);
		// Fills the header for the starting entry, since onPageSelected may not fire for the
		// initial page.
		updateView(0);
	}

	private void updateData() {
		Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
		// Each intent becomes a new entry; nothing checks whether an intent for the same
		// conversation is already in the list, so it gets a second page.
		ConversationReadListData readListData = new ConversationReadListData();
		readListData.bind(intent);
		mListData.add(readListData);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			ConversationReadListData data = new ConversationReadListData();
			data.bind(intent);
			mListData.add(0, data);
			if (!this.needContactPickerFragment) {
				mPageIndicator.setVisibility(View.VISIBLE);
				mViewAdapter.notifyDataSetChanged();
				mConversationViewPager.setCurrentItem(0);
				mPageIndicator.setTotalPage(mListData.size());
				updateView(0);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Marks that the activity was rebuilt from saved state, which the reply path later
		// reports.
		mIsDestroy = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared list and lets the adapter release its own resources as the activity
		// goes away.
		if (mListData != null) {
			mListData.clear();
		}
		if (mViewAdapter != null) {
			mViewAdapter.onDestroy();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateView(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dial_number_view) {
			dialNumber();
		} else if (id == R.id.close_view) {
			finish();
		} else if (id == R.id.close_conversation) {
			finish();
		} else if (id == R.id.reply_conversation) {
			startReplyConversationPage();
		} else if (id == R.id.close_conversation_wrapper) {
			// The wrapper views give the buttons a larger touch area. performClick re-enters
			// onClick with the button's own id, so both paths act the same.
			mConversationClose.performClick();
		} else if (id == R.id.reply_conversation_wrapper) {
			mConversationReply.performClick();
		}
	}

	/**
	 * Works on the entry under the pager's current item. With no conversation id it reports the
	 * starting intent's "_id" extra, the restore flag, the index and the list size, then opens the
	 * conversation list. Otherwise it passes the entry's fields to the reply screen. Both branches
	 * close the popup.
	 */
	private void startReplyConversationPage() {
		int currentIndex = mConversationViewPager.getCurrentItem();
		String conversationId = mListData.get(currentIndex).getConversationId();
		if (TextUtils.isEmpty(conversationId)) {
			String id = null;
			Intent intent = getIntent();
			if (intent != null) {
				id = intent.getStringExtra("_id");
			}
			FirebaseEventUtils.postConvIdNullEvent(this, id, mIsDestroy, currentIndex, mListData.size());
			StatsUtils.postConvIdNullEvent(this, id, mIsDestroy, currentIndex, mListData.size());

			// The conversation list is opened instead of a reply screen that would have no
			// conversation to load.
			UIIntents.get().launchConversationListActivity(this);
			finish();
		} else {
			Intent intent = new Intent(this, ConversationPopupReplyActivity.class);
			intent.putExtra("conversation_id", conversationId);
			intent.putExtra("phone_number", mListData.get(currentIndex)
					.getOtherParticipantNormalizedDestination());
			intent.putExtra("icon_uri", mListData.get(currentIndex).getIcon());
			intent.putExtra("name", mListData.get(currentIndex).getName());
			intent.putExtra("time", mListData.get(currentIndex).getFormattedTimestamp());
			intent.putExtra("contactId", mListData.get(currentIndex).getParticipantContactId());
			intent.putExtra("lookupKey", mListData.get(currentIndex).getParticipantLookupKey());
			startActivity(intent);
			finish();
		}
	}

	private void dialNumber() {
		// Dialing happens only on a voice-capable device when the current entry has a normalized
		// destination; otherwise the tap does nothing.
		if (PhoneUtils.getDefault().isVoiceCapable() &&
				mListData.get(mConversationViewPager.getCurrentItem()).getOtherParticipantNormalizedDestination() != null) {
			String number = mListData.get(mConversationViewPager.getCurrentItem())
					.getOtherParticipantNormalizedDestination();
			Assert.notNull(number);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The call screen gets the display's center as its origin point; for example, a
			// 1080x1920 display gives (540, 960).
			Point centerPoint = new Point(display.getWidth() / 2, display.getHeight() / 2);
			UIIntents.get().launchPhoneCallActivity(this, number, centerPoint);
		}
	}

	private void updateView(int page) {
		// Positions past the end of the list are ignored, so no header field changes if the list
		// is shorter than the page number.
		if (mListData.size() > page) {
			if (mListData.get(page).getIcon() != null) {
				mIconUri = Uri.parse(mListData.get(page).getIcon());
			}
			mConversationIconView.setImageResourceUri(mIconUri,
					mListData.get(page).getParticipantContactId(),
					mListData.get(page).getParticipantLookupKey(),
					mListData.get(page).getOtherParticipantNormalizedDestination());
			mConversationNameView.setText(mListData.get(page).getName());
			mConversationTimeView.setText(mListData.get(page).getFormattedTimestamp());
			// Moves the indicator's highlight to the page whose data was just shown.
			mPageIndicator.setCurrentPage(page);
		}
	}

}
