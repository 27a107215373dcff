/*
 * Shows a themed popup window for replying to one conversation. It reads the contact name, time,
 * avatar data, phone number, conversation id and an optional draft from the launching intent,
 * fills a header bar with them, and hosts a ConversationFragment under the tag "conversation" as
 * the compose area. Without a conversation id it opens the conversation list and finishes instead.
 * While resumed, it listens for a sent-message broadcast and closes itself when that broadcast
 * carries RESULT_OK. The fragment calls back through the host interface, whose methods here mostly
 * do nothing, to resize the reply area or to finish the popup.
 */
package com.selrorex.onemms.ui.conversation;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.ContactIconView;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.Assert;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.ImeUtil;
import com.selrorex.onemms.util.OsUtil;
import com.selrorex.onemms.util.PhoneUtils;
import com.selrorex.onemms.util.StatsUtils;

/**
 * Popup activity for replying to a conversation.
 */
public class ConversationPopupReplyActivity extends Activity implements View.OnClickListener,
        ConversationFragment.ConversationFragmentHost {
    /**
     * Used as the event name for the analytics posts in onCreate.
     */
    private static final String TAG = ConversationPopupReplyActivity.class.getSimpleName();
    /**
     * Extra keys read from the launching intent by initView and dialNumber; the stored key strings
     * differ from some constant names, so senders must use the constants.
     */
    public static final String  NAME = "name";
    public static final String  CONTACTID = "contactId";
    public static final String  TIME = "time";
    public static final String  LOCKUPKEY = "lookupKey";
    public static final String  ICON_URI = "icon_uri";
    public static final String  PHONE_NUMBER = "phone_number";
    public static final String INTENT_KEY_POP_SEND_MESSAGE_SUCCESS = "conversation_send_message_success";


    private boolean needContactPickerFragment;

    private boolean mIsDestroy = false;


    private TextView mConversationNameView;
    private TextView mConversationTimeView;
    private ImageView mDialNumberView;
    private ImageView mClosePopView;
    private ContactIconView mConversationIconView;
    private Uri mIconUri;
	/**
	 * Created anew on every resume and unregistered on every pause, so at most one instance is
	 * registered at a time.
	 */
	private PopupSendStatusReceiver mReceiver;
	private View mTopBar;
	private View mConversationPopReplyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.conversation_read_pop_reply_activity);
        
        // Touches outside the window do not close the popup; it closes through the close button,
        // back, a successful send or the fragment.
        setFinishOnTouchOutside(false);
        // Makes the decor transparent so only the themed reply layout is visible.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // initView must run first because startReplyConversationPage and updateUiState use the
        // views it looks up.
        initView();
        startReplyConversationPage();
        
        FirebaseEventUtils.postOpenActivityEvent(this, TAG);
        StatsUtils.postOpenActivityEvent(this, TAG);
    }


    /**
     * Pairs with unregisterReceiver in onPause; calling this twice without a pause would leave the
     * earlier receiver registered.
     */
    private void initReceiver(){
    	mReceiver =  new PopupSendStatusReceiver();
    	
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(PopupSendStatusReceiver.MESSAGE_SENT_ACTION);
    	registerReceiver(mReceiver, intentFilter);
    }
    
    private void initView(){
    	Intent intent = getIntent();
    	
        mDialNumberView = (ImageView) findViewById(R.id.dial_number_view);
        mClosePopView = (ImageView) findViewById(R.id.close_view);
        mConversationIconView = (ContactIconView)findViewById(R.id.conversation_icon);
        mConversationNameView = (TextView)findViewById(R.id.conversation_name);
        mConversationTimeView = (TextView)findViewById(R.id.conversation_timestamp);
        
        mConversationPopReplyLayout = findViewById(R.id.conversation_pop_reply_layout);
        mTopBar = findViewById(R.id.popup_top);
        
        mConversationNameView.setTypeface(FontSet.get().getFont("bubble_font"));
        mConversationTimeView.setTypeface(FontSet.get().getFont("bubble_font"));
        
        mDialNumberView.setOnClickListener(this);
        mClosePopView.setOnClickListener(this);
    	
        int color = ThemeManager.get().getColor("onemmstheme_popup_text_color");

        // INVISIBLE rather than GONE keeps the avatar's space, so the name and time do not shift.
        boolean isPopupHideAvatar = ThemeManager.get().isCurrentPopupHideAvatar();
        if(isPopupHideAvatar){
        	mConversationIconView.setVisibility(View.INVISIBLE);
        }
        
        mConversationNameView.setTextColor(color);
        
        mConversationTimeView.setTextColor(ThemeManager.get().getColor("onemmstheme_popup_sub_text_color"));

        mDialNumberView.setImageDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_ic_call"));
        mClosePopView.setImageDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_ic_close"));
        // Base background for the whole reply layout; updateUiState clears it when the theme
        // supplies a separate top-bar drawable.
        mConversationPopReplyLayout.setBackgroundDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_bk"));
        
        
        // The avatar is loaded only when the icon URI, lookup key and phone number are all
        // non-empty and the contact id is not 0; otherwise the view keeps its layout default.
        if(!TextUtils.isEmpty(intent.getStringExtra(ICON_URI)) && 0 != intent.getLongExtra(CONTACTID,0) && !TextUtils.isEmpty(intent.getStringExtra(LOCKUPKEY)) && !TextUtils.isEmpty(intent.getStringExtra(PHONE_NUMBER))){
        	mIconUri = Uri.parse(intent.getStringExtra(ICON_URI));
        	mConversationIconView.setImageResourceUri(mIconUri, intent.getLongExtra(CONTACTID,0), intent.getStringExtra(LOCKUPKEY), intent.getStringExtra(PHONE_NUMBER));
        }
        
		// An empty or missing name or time leaves the layout's default text in place.
		if (!TextUtils.isEmpty(intent.getStringExtra(NAME))) {
			mConversationNameView.setText(intent.getStringExtra(NAME));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra(TIME))) {
			mConversationTimeView.setText(intent.getStringExtra(TIME));
		}
		
	}
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIsDestroy = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // Back is offered to the fragment first; the activity handles it only when there is no
        // fragment or the fragment declines.
        final ConversationFragment conversationFragment = getConversationFragment();
        if (conversationFragment == null || !conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens here, not in onCreate, so the receiver is active only while the
        // popup is in the foreground.
        initReceiver();
    }
    
    @Override
    protected void onPause() {
       super.onPause();
       unregisterReceiver(mReceiver);
    }
    
    
    /**
     * The popup does not track the soft keyboard: these hooks do nothing, and isImeOpen always
     * reports false.
     */
    @Override
    public void registerImeStateObserver(final ImeUtil.ImeStateObserver observer) {
    }

    @Override
    public void unregisterImeStateObserver(final ImeUtil.ImeStateObserver observer) {
    }

    @Override
    public boolean isImeOpen() {
        return false;
    }

    @Override
    public void onDisplayHeightChanged(final int heightMeasureSpec) {

    }

    @Override
    public boolean isActiveAndFocused() {
        // The fragment's notion of active is answered by whether this window currently has input
        // focus.
        return hasWindowFocus();
    }


    @Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.dial_number_view) {
			// Call this number.
			dialNumber();
		} else if (viewId == R.id.close_view) {
			finish();
		}
	}
    
    /**
     * Starts at the base height; onConversationchangMaxHeight later switches between this value
     * and the max height.
     */
    private void startReplyConversationPage() {
        needContactPickerFragment = true;
        
        // Set the reply layout height.
        ViewGroup.LayoutParams lp = mConversationPopReplyLayout.getLayoutParams();  
        int h = (int) getResources().getDimensionPixelSize(R.dimen.conversation_pop_reply_height);
        lp.height = h;
        mConversationPopReplyLayout.setLayoutParams(lp);
        
        final String conversationId = getIntent().getStringExtra("conversation_id");

        if (TextUtils.isEmpty(conversationId)) {
            // There is no conversation id in the intent, so go to the conversation list.
                UIIntents.get().launchConversationListActivity(this);
            finish();
        } else {
            // We have a conversation id in this intent.
            updateUiState(conversationId);
        }
    }
    
    private void updateUiState(final String conversationId) {

        final Intent intent = getIntent();

        // Add or reuse the conversation fragment.
        final FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Reuses a fragment already held by the fragment manager, for example after recreation, so
        // a second one is not added under the same tag.
        ConversationFragment conversationFragment = getConversationFragment();
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
            ft.add(R.id.conversation_reply_fragment, conversationFragment, "conversation");
        }
        
        // The draft may be absent; it is passed to the fragment as is.
        final MessageData draftData = intent.getParcelableExtra("draft_data");
        
        // Host and conversation info are set before the commit, so they apply to a new or a reused
        // fragment alike.
        conversationFragment.setHost(this);
        
        conversationFragment.setConversationInfo(this, conversationId, draftData);
        
        ft.commit();
      
      // Each reply-specific theme drawable overrides the one from initView only when the theme
      // provides it; a top-bar drawable also removes the whole-layout background.
      Drawable top = ThemeManager.get().getDrawable("onemmstheme_popup_reply_bk_top");
      if(top != null){
		  mConversationPopReplyLayout.setBackgroundDrawable(null);
    	  mTopBar.setBackgroundDrawable(top);
      }
      
      top = ThemeManager.get().getDrawable("onemmstheme_popup_reply_ic_call");
      if(top != null){
    	  mDialNumberView.setImageDrawable(top);
      }
      
      top = ThemeManager.get().getDrawable("onemmstheme_popup_reply_ic_close");
      if(top != null){
    	  mClosePopView.setImageDrawable(top);
      }
      
    }

    /**
     * Looks up the same tag used when adding in updateUiState; returns null before the first
     * commit.
     */
    private ConversationFragment getConversationFragment() {
        return (ConversationFragment) getFragmentManager().findFragmentByTag("conversation");
    }


    /* package */class PopupSendStatusReceiver extends BroadcastReceiver {
        public static final String MESSAGE_SENT_ACTION =
                "com.selrorex.onemms.receiver.PopSendStatusReceiver.MESSAGE_SENT";

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            int resultCode = getResultCode();
            // Only a sent broadcast whose result code is RESULT_OK closes the popup; any other
            // code leaves it open.
            if (PopupSendStatusReceiver.MESSAGE_SENT_ACTION.equals(action)) {
                if (resultCode == Activity.RESULT_OK) {
                    ConversationPopupReplyActivity.this.finish();
                }
            }
        }
    }
    
    private void dialNumber(){
        // Does nothing on devices without voice capability or when the phone number extra is
        // missing or empty.
        if (PhoneUtils.getDefault().isVoiceCapable()) {
        	
        	if(!TextUtils.isEmpty(getIntent().getStringExtra(PHONE_NUMBER))){
        	  String number = getIntent().getStringExtra(PHONE_NUMBER);
        	  Assert.notNull(number);
	          final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	          final Display display = wm.getDefaultDisplay();
	          // The touch point is the display centre; a 1080 by 1920 display gives (540, 960).
	          final Point touchPoint =
	                  new Point(display.getWidth() / 2, display.getHeight() / 2);
	          UIIntents.get().launchPhoneCallActivity(this, number, touchPoint);
        	}
          }
    }

	@Override
	public void onStartComposeMessage() {
	}

	@Override
	public void onFinishCurrentConversation() {
      // On Lollipop and later the exit runs any window transition; older versions just finish.
      if (OsUtil.isAtLeastL()) {
          finishAfterTransition();
      } else {
          finish();
      }
	}

	/**
	 * The popup has no action mode, so callers receive null.
	 */
	@Override
	public ActionMode getActionMode() {
		//no action here
		return null;
	}
	
	@Override
	public void onConversationMessagesUpdated(final int totalCount) {
	}

	@Override
	public void onConversationParticipantDataLoaded(final int totalParticipantCount) {
	}

	@Override
	public boolean shouldResumeComposeMessage() {
		return false;
	}

	@Override
	public void invalidateActionBar() {
	}

	@Override
	public void dismissActionMode() {
	}

	@Override
	public void onConversationMetadataUpdated() {
	}

	/**
	 * true picks the max height dimension and false picks the base one; the new height is applied
	 * through the layout params.
	 */
	@Override
	public void onConversationchangMaxHeight(boolean increase) {
		ViewGroup.LayoutParams lp = mConversationPopReplyLayout.getLayoutParams();  
		int h;
		if(increase){
			h = (int) getResources().getDimensionPixelSize(R.dimen.conversation_pop_reply_max_height);
		}else{
			h = (int) getResources().getDimensionPixelSize(R.dimen.conversation_pop_reply_height);
		}
		 lp.height = h;
		 mConversationPopReplyLayout.setLayoutParams(lp);
	}

	/**
	 * Tells the fragment it is running inside the popup rather than the full conversation screen.
	 */
	@Override
	public boolean isPopConversation() {
		return true;
	}
	
}
