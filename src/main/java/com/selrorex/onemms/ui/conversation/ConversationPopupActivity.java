/*
 * Shows incoming conversations in a popup window, one pager page per conversation, with a header
 * showing the icon, name and time of the current page, plus dial, close and reply buttons.
 * mListData is the single list behind the pager adapter: the launching intent supplies the first
 * entry, and later intents insert newer entries at index 0. Reply hides the pager, enlarges the
 * popup and hosts a ConversationFragment under the tag "conversation". Leaving reply mode removes
 * every page of the replied conversation and returns to the pager, or finishes when none remain. A
 * message-sent broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.selrorex.onemms.ui.conversation;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.ConversationReadListData;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.receiver.PopSendStatusReceiver;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.ContactIconView;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.Assert;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.ImeUtil;
import com.selrorex.onemms.util.OsUtil;
import com.selrorex.onemms.util.PhoneUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.lantavel.common.uimodule.PageIndicator;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;

import java.util.ArrayList;

/**
 * Acts as the ConversationFragment host; most host callbacks below are no-ops because the popup
 * has no action bar or IME tracking.
 */
public class ConversationPopupActivity extends Activity implements View.OnClickListener,
        CoolViewPager.OnPageChangeListener, ConversationFragment.ConversationFragmentHost{

	
	private ImageView mDialNumberView;	
	private ImageView mClosePopView;
	/**
	 * Boolean extra; when true on launch the activity finishes, and when true in onNewIntent
	 * during reply mode it drops the replied conversation's pages.
	 */
	public static final String INTENT_KEY_POP_SEND_MESSAGE_SUCCESS="conversation_send_message_success";
	
	private ContactIconView mConversationIconView;
	private TextView mConversationNameView;
	private TextView mConversationTimeView;
	private Button mConversationClose;
	private Button mConversationReply;
	
	private View mConversationCloseWrapper;
	private View mConversationReplyWrapper;
	
	private View mTopBar;
	
	private CoolViewPager mConversationViewPager;
	private ConversationPopViewPagerAdapter mViewAdapter;
	private PageIndicator mPageIndicator;
	/**
	 * The adapter receives this same list object, so every add or remove here reaches the pager
	 * after notifyDataSetChanged; pager position N shows entry N.
	 */
	private ArrayList<ConversationReadListData> mListData=null;
	/**
	 * Entries read back from saved state; updateData merges them ahead of the launching intent's
	 * entry, then clears and nulls this field so they are merged once.
	 */
	private ArrayList<ConversationReadListData> mSaveListData=null;
	private PopSendStatusReceiver mReceiver;
	private View mConversationPopLayout;
	private View mConversationReadLayout;
	/**
	 * True while the reply fragment is shown; while set, onNewIntent only stores new entries and
	 * leaves the pager untouched.
	 */
	private boolean needContactPickerFragment;
	
	private static final String SAVED_INSTANCE_LIST_DATA_KEY = "listdata";
	
	/**
	 * Conversation open in the reply fragment; saved under "conversation_id" and used to pick
	 * which pages to drop when leaving reply mode.
	 */
	private  String mConversationId;
	
	/**
	 * Set when the fragment was rebound after recreation; forces onConversationchangMaxHeight to
	 * use the read-mode height until a new reply starts.
	 */
	private boolean needRestoreFragment;
	
	/**
	 * Keeps the last parsed icon, so a page whose entry has no icon shows the previous page's Uri.
	 */
	private Uri mIconUri;
	
	/**
	 * Set only in onRestoreInstanceState and reported only in the null-conversation-id events.
	 */
	private boolean mIsDestroy = false;

	private static final String TAG = ConversationPopupActivity.class
            .getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.conversation_read_pop_activity);	
		this.setFinishOnTouchOutside(false); 
		// A transparent decor leaves only the themed popup layout visible.
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT); 
		try {
		    // On recreation the FragmentManager re-attaches the reply fragment, so it is rebound
		    // to the saved conversation id and this activity as host.
		    if (savedInstanceState != null) {
		        mSaveListData = savedInstanceState
		                .getParcelableArrayList(SAVED_INSTANCE_LIST_DATA_KEY);
		        ConversationFragment fragment = getConversationFragment();
		        if (fragment != null) {
		        	mConversationId=savedInstanceState.getString("conversation_id");
		            if(TextUtils.isEmpty(mConversationId)){
		            	StatsUtils.postPopupEmptyConversationEvent(this,
                                "restore:finish",
                                mConversationId, null);
		            	// finish() only schedules the close; onCreate still continues into
		            	// initView, applyTheme and initData below.
		            	finish();
		            }else{
		            	needRestoreFragment=true;
		            	fragment.setConversationInfo(this,
		                    mConversationId, null);
				        fragment.setHost(this);
				        StatsUtils.postPopupEmptyConversationEvent(this,
                                "restore",
                                mConversationId, null);
		            }
		           
		           // The container is hidden so the recreated popup opens on the pager, while the
		           // fragment stays attached.
		           if(findViewById(R.id.conversation_reply_fragment)!=null)
		        	   findViewById(R.id.conversation_reply_fragment).setVisibility(View.GONE);
		        }
		        
		        
		    } else {
			// On a fresh launch, "_id" is the conversation id; an empty id finishes, and the
			// send-success flag only changes the event label.
			final String conversationId = getIntent().getStringExtra("_id");
			    if(TextUtils.isEmpty(conversationId)){
			        final boolean sendSuccess = getIntent().getBooleanExtra(INTENT_KEY_POP_SEND_MESSAGE_SUCCESS, false);
			        if(sendSuccess)
			            StatsUtils.postPopupEmptyConversationEvent(this,
	                        "onCreate:finish:sendSucc",
	                        conversationId, null);
			        else
			            StatsUtils.postPopupEmptyConversationEvent(this,
	                        "onCreate:finish",
	                        conversationId, null);
			        
			        finish();
			    }else
			        StatsUtils.postPopupEmptyConversationEvent(this,
                        "onCreate",
                        conversationId, null);
		    }
		}catch(Exception e){
		    e.printStackTrace();
			finish();
		}
		// initView must run first, because applyTheme and initData use the views it looks up.
		initView();
		applyTheme();
		initData();
		
		FirebaseEventUtils.postOpenActivityEvent(this, TAG);
		
		StatsUtils.postOpenActivityEvent(this, TAG);
	}
	
	/**
	 * A new receiver is created on each onResume, and onPause unregisters that same instance.
	 */
	private void initReceiver() {
		mReceiver = new PopSendStatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selrorex.onemms.receiver.PopSendStatusReceiver.MESSAGE_SENT");
		registerReceiver(mReceiver,filter);
	}
	
	private void initView(){
		mConversationViewPager = (CoolViewPager) findViewById(R.id.conversation_content_view_page);
		mDialNumberView = (ImageView)this.findViewById(R.id.dial_number_view);
		mClosePopView = (ImageView)this.findViewById(R.id.close_view);
		
		mConversationIconView = (ContactIconView) findViewById(R.id.conversation_icon);
	    mConversationNameView = (TextView) findViewById(R.id.conversation_name);
	    mConversationTimeView = (TextView) findViewById(R.id.conversation_timestamp);
	    mConversationClose=(Button)findViewById(R.id.close_conversation);
	    mConversationReply=(Button)findViewById(R.id.reply_conversation);
	    mConversationCloseWrapper=findViewById(R.id.close_conversation_wrapper);
	    mConversationReplyWrapper=findViewById(R.id.reply_conversation_wrapper);
	    mPageIndicator=(PageIndicator)findViewById(R.id.page_indicator);
	    mConversationPopLayout=findViewById(R.id.conversation_pop_layout);
	    mConversationReadLayout=findViewById(R.id.conversation_read_layout);
	    mTopBar=findViewById(R.id.popup_top);
	    mConversationViewPager.setFocusable(false);
	}
	
	private void applyTheme(){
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
		
		final int primaryColor = ThemeManager.get().getColor(
                "onemmstheme_primary_color");
        final int dividerColor = ThemeManager.get().getColor(
                "onemmstheme_popup_divider_color");
        final int textColor = ThemeManager.get().getColor(
                "onemmstheme_popup_text_color");
        // INVISIBLE hides the avatar but keeps its space, so the header layout does not shift.
        if(ThemeManager.get().isCurrentPopupHideAvatar())
        	mConversationIconView.setVisibility(View.INVISIBLE);
        
        mConversationClose.setTextColor(textColor);
        mConversationReply.setTextColor(textColor);
        
        final View colorView1=findViewById(R.id.view1);
        final View colorView2=findViewById(R.id.view2);
        final View colorView3=findViewById(R.id.view3);
        
        final Drawable normalCloseDrawable=	ThemeManager.get().getDrawable("onemmstheme_popup_btn_close_normal_bk");
        final Drawable pressedCloseDrawable=ThemeManager.get().getDrawable("onemmstheme_popup_btn_close_pressed_bk");
        
        // When the theme supplies both close-button images, the three color bars are hidden and
        // both buttons use themed pressed and normal drawables. Otherwise the bars take the
        // primary and divider colors.
        if(normalCloseDrawable!=null&&pressedCloseDrawable!=null){
        	colorView1.setVisibility(View.INVISIBLE);
        	colorView2.setVisibility(View.INVISIBLE);
        	colorView3.setVisibility(View.INVISIBLE);
        	mConversationClose.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(pressedCloseDrawable, normalCloseDrawable));
        	mConversationReply.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(
        			ThemeManager.get().getDrawable("onemmstheme_popup_btn_reply_pressed_bk")
        			, ThemeManager.get().getDrawable("onemmstheme_popup_btn_reply_normal_bk")));
        }else{
			colorView1.setBackgroundColor(primaryColor);
			colorView2.setBackgroundColor(dividerColor);
			colorView3.setBackgroundColor(dividerColor);
			mConversationClose.setBackgroundDrawable(ThemeUtils.assembleDefaultPressedDrawable(this));
			mConversationReply.setBackgroundDrawable(ThemeUtils.assembleDefaultPressedDrawable(this));
		}
        
        mConversationNameView.setTextColor(textColor);
        mConversationTimeView.setTextColor(ThemeManager.get().getColor(
                "onemmstheme_popup_sub_text_color"));
        mDialNumberView.setImageDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_ic_call"));
        mClosePopView.setImageDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_ic_close"));
		mConversationPopLayout.setBackgroundDrawable(ThemeManager.get().getDrawable("onemmstheme_popup_bk"));
		mPageIndicator.setIndicatorDrawable(ThemeManager.get().getDrawable("onemmstheme_indicator_normal"),ThemeManager.get().getDrawable("onemmstheme_indicator_selected"));

	}
	
	
	private void initData(){
		needContactPickerFragment=false;
		// A new empty list is created before the adapter is given it, so the adapter and the
		// activity share one object.
		mListData = new ArrayList<ConversationReadListData>();
		mViewAdapter=new ConversationPopViewPagerAdapter(this);
		mViewAdapter.setCnvReadDta(mListData);
		// Data is filled before setAdapter, so the pager's first layout already sees every entry.
		updateData();
		mConversationViewPager.setAdapter(mViewAdapter);
		mConversationViewPager.setOnPageChangeListener(this);
		updateView(0);
	}
	
	/**
	 * Builds the launching intent's entry and appends it, then inserts the restored entries ahead
	 * of it. Example: with saved [C, B] and launch entry A, the list becomes [C, B, A]. This
	 * matches onSaveInstanceState, which drops the last entry.
	 */
	private void updateData(){
		Intent intent=getIntent();
		if(intent==null)
			finish();
		final boolean sendSuccess = intent.getBooleanExtra(INTENT_KEY_POP_SEND_MESSAGE_SUCCESS, false);
		if (sendSuccess) {
        	// A send-success launch leaves the list empty, so updateView(0) then changes nothing.
        	finish();
        }else{
        	ConversationReadListData readListData = new ConversationReadListData();
    		readListData.bind(intent);
    		mListData.add(readListData);
    		if(mSaveListData!=null&&mSaveListData.size()!=0){
    			// The indicator appears only when restored pages exist; a single fresh entry hides
    			// it.
    			mPageIndicator.setVisibility(View.VISIBLE);
    			mListData.addAll(0, mSaveListData);
    			mPageIndicator.setTotalPage(mListData.size());
    			mSaveListData.clear();
    			mSaveListData=null;
    		}
    		else
    			mPageIndicator.setVisibility(View.GONE);    		
        }
		
	}
	
	/**
	 * getIntent() is never replaced here, so later reads of it still return the launching intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if(intent!=null){
			if(needContactPickerFragment){
				boolean sendSuccess = intent.getBooleanExtra(INTENT_KEY_POP_SEND_MESSAGE_SUCCESS, false);
				// A send success during reply mode means the reply went out: drop that
				// conversation's pages and return to the pager, or finish if none remain.
				if(sendSuccess){
					if(!handleBackForMultipleMessages())
						finish();
					return;
				}
			
			}
			final ConversationReadListData readLiseData = new ConversationReadListData();
			readLiseData.bind(intent);
			// Entries with an empty id are discarded; valid ones go to index 0, so the newest
			// conversation is the first page.
			if(!TextUtils.isEmpty(readLiseData.getConversationId())){
				mListData.add(0,readLiseData);
				
				// During reply mode the entry waits in the list; handleBackForMultipleMessages
				// later refreshes the pager with it.
				if(!needContactPickerFragment){
					mPageIndicator.setVisibility(View.VISIBLE);
					// The adapter must be notified before setCurrentItem so the pager knows the
					// new count.
					mViewAdapter.notifyDataSetChanged();
					mConversationViewPager.setCurrentItem(0);
					mPageIndicator.setTotalPage(mListData.size());					
					updateView(0);
				}
			}
			// Logged for every non-null intent, including those whose id was empty.
			StatsUtils.postPopupEmptyConversationEvent(this,
                    "onNewIntent",readLiseData.getConversationId(),
                    readLiseData.getOtherParticipantNormalizedDestination());
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only when there is more than one entry, as a copy without the last entry, because
		// updateData rebuilds that entry from the launching intent. With one entry nothing is
		// saved.
		if(mListData!=null&&1<mListData.size()){
			ArrayList<ConversationReadListData> mSaveData= new ArrayList<ConversationReadListData>(mListData);
			mSaveData.remove(mSaveData.size()-1);
			outState.putParcelableArrayList(
	                SAVED_INSTANCE_LIST_DATA_KEY,mSaveData);
		}
		// Lets onCreate rebind the reply fragment to the same conversation.
		if(!TextUtils.isEmpty(mConversationId))
			outState.putString("conversation_id",mConversationId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only records recreation; all UI is rebuilt in onCreate.
		mIsDestroy = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mListData!=null)
			mListData.clear();
		if(mSaveListData!=null)
			mSaveListData.clear();
		if(mViewAdapter!=null)
			mViewAdapter.onDestroy();
		// Detaching the host stops the surviving fragment from calling back into this finished
		// activity.
		if(getConversationFragment()!=null)
			getConversationFragment().setHost(null);
		if(mConversationViewPager!=null)
			mConversationViewPager.setOnPageChangeListener(null);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	/**
	 * Keeps the header and indicator in step with the page being shown.
	 */
	@Override
	public void onPageSelected(int position) {
		updateView(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onBackPressed() {
		// The fragment gets first refusal, then reply mode tries to fall back to the pager, and
		// only then does the default back action finish.
		ConversationFragment fragment=getConversationFragment();
		if (fragment != null && fragment.onBackPressed()) {
			return;
        }
		if(needContactPickerFragment){
			if(handleBackForMultipleMessages())
				return;
		}
		super.onBackPressed();
	}
	

	/**
	 * Returns true when it switched back to the pager because other pages remain, and false when
	 * the caller should finish. Every entry with the replied id is removed; for example [X, Y, X]
	 * with id X leaves [Y], so the indicator is hidden. Any exception also yields false.
	 */
	private boolean handleBackForMultipleMessages(){
		boolean isNeedBack=true;
		try{
			final ArrayList<ConversationReadListData> reomveList=new ArrayList<ConversationReadListData>();
			if(mListData!=null&&!TextUtils.isEmpty(mConversationId)){
				for(ConversationReadListData datas:mListData){
					if(TextUtils.equals(datas.getConversationId(), mConversationId)){
						reomveList.add(datas);
					}
				}
				mListData.removeAll(reomveList);				
				
				if(mListData.size()>0){
					mConversationReadLayout.setVisibility(View.VISIBLE);
					
					final FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					if(getConversationFragment()!=null){
						getConversationFragment().hideAllComposeInputs();
						// commitAllowingStateLoss lets this run even after state was saved, as can
						// happen when it is reached from onNewIntent.
						transaction.remove(getConversationFragment());
						transaction.commitAllowingStateLoss();
				
					}
					findViewById(R.id.conversation_reply_fragment).setVisibility(View.GONE);
					needContactPickerFragment=false;
					ViewGroup.LayoutParams params=mConversationPopLayout.getLayoutParams();
					// Restores the read-mode height that startReplyConversationPage enlarged.
					final int hegiht=getResources().getDimensionPixelSize(R.dimen.conversation_pop_activity_height);
					params.height=hegiht;
					mConversationPopLayout.setLayoutParams(params);
					if(1<mListData.size())
						mPageIndicator.setVisibility(View.VISIBLE);
					else
						mPageIndicator.setVisibility(View.GONE);   
					// Notify first, then jump to page 0 and refresh the header, as in onNewIntent.
					mViewAdapter.notifyDataSetChanged();
					mConversationViewPager.setCurrentItem(0);
					mPageIndicator.setTotalPage(mListData.size());					
					updateView(0);
					
					return isNeedBack;
				}
			}
			isNeedBack=false;
		}catch(Exception e){
			e.printStackTrace();
			isNeedBack=false;
		}
		return isNeedBack;
	}

	@Override
	protected void onResume() {
		super.onResume();
		initReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.dial_number_view){
			dialNumber();
		}else if(id==R.id.close_view||id==R.id.close_conversation){
			finish();
		}else if(id==R.id.reply_conversation){
			startReplyConversationPage();
		}else if(id==R.id.close_conversation_wrapper){
			// The wrappers forward to their buttons, so the larger touch area behaves the same as
			// the button.
			mConversationClose.performClick();
		}else if(id==R.id.reply_conversation_wrapper){
			mConversationReply.performClick();
		}
	}

	/**
	 * Enters reply mode for the current page: hides the pager area, grows the popup to reply
	 * height and opens the fragment. needRestoreFragment is cleared so height callbacks follow the
	 * fragment again.
	 */
	private void startReplyConversationPage(){
		needContactPickerFragment=true;
		needRestoreFragment=false;
		mConversationReadLayout.setVisibility(View.GONE);
		
		ViewGroup.LayoutParams params=mConversationPopLayout.getLayoutParams();
		final int hegiht=getResources().getDimensionPixelSize(R.dimen.conversation_pop_reply_height);
		params.height=hegiht;
		mConversationPopLayout.setLayoutParams(params);
		
		final int currentItemIndex=mConversationViewPager.getCurrentItem();
		final String conversationIdNeedReOpen = mListData.get(currentItemIndex)
                .getConversationId();
		
		
		// An empty id cannot be replied to, so the state is reported, the conversation list is
		// opened instead, and the popup closes.
		if (TextUtils.isEmpty(conversationIdNeedReOpen)) {
		    String realConversationId = null;
            Intent intent = getIntent();
            if (intent != null) {
                realConversationId = intent
                        .getStringExtra("_id");
            }
		    FirebaseEventUtils.postConvIdNullEvent(this, realConversationId, mIsDestroy, currentItemIndex, mListData.size());
		    StatsUtils.postConvIdNullEvent(this, realConversationId, mIsDestroy, currentItemIndex, mListData.size());
		    UIIntents.get().launchConversationListActivity(this);
		    finish();
		}
		else {
    		updateUiState(conversationIdNeedReOpen);
    		findViewById(R.id.conversation_reply_fragment).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always creates a new fragment, adding it when none exists and replacing the old one
	 * otherwise, under the tag that getConversationFragment looks up.
	 */
	private void updateUiState(String conversationId) {
		mConversationId=conversationId;
		// when changes to new conversation, ConversationFragment update data.
		final Intent intent = getIntent();
		final FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		ConversationFragment fragment=getConversationFragment();
		ConversationFragment newFragment;

		if (fragment == null) {
			newFragment=new ConversationFragment();
			transaction.add(R.id.conversation_reply_fragment,
					newFragment, "conversation");
		} else {
			newFragment=new ConversationFragment();
			transaction.replace(R.id.conversation_reply_fragment,
					newFragment, "conversation");
		}
		// draft_data comes from getIntent(), which stays the launching intent because onNewIntent
		// never calls setIntent.
		MessageData draftData = (MessageData) intent
				.getParcelableExtra("draft_data");
		
		// Host and conversation are set before commit, so they are in place before the fragment's
		// lifecycle starts.
		newFragment.setHost(this);
		newFragment.setConversationInfo(this,
				conversationId, draftData);
		transaction.commitAllowingStateLoss();
		
		Drawable topDrawable=ThemeManager.get().getDrawable("onemmstheme_popup_reply_bk_top");
		// Reply-mode theme images replace the defaults only when the theme supplies them; a top
		// image also clears the popup background.
		if(topDrawable!=null){
			mConversationPopLayout.setBackgroundDrawable(null);
			mTopBar.setBackgroundDrawable(topDrawable);
				
		}
		Drawable dialDrawable=ThemeManager.get().getDrawable("onemmstheme_popup_reply_ic_call");
		if(dialDrawable!=null){
			mDialNumberView.setImageDrawable(dialDrawable);
		}
		Drawable closeDrawable=ThemeManager.get().getDrawable("onemmstheme_popup_reply_ic_close");
		if(closeDrawable!=null){
			mClosePopView.setImageDrawable(closeDrawable);
		}
	}
	
    /**
     * Returns null when no fragment with the tag "conversation" has been added.
     */
    public ConversationFragment getConversationFragment() {
        final FragmentManager fm = getFragmentManager();
        return (ConversationFragment) fm
                .findFragmentByTag("conversation");
    }
	
	private void dialNumber(){
        // Devices without voice calling ignore the dial button.
        if(!PhoneUtils.getDefault().isVoiceCapable())
            return;
        if (mListData
                .get(mConversationViewPager.getCurrentItem())
                .getOtherParticipantNormalizedDestination() != null) {
            final String number = mListData
                    .get(mConversationViewPager.getCurrentItem())
                    .getOtherParticipantNormalizedDestination();
            Assert.notNull(number);
            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Passes the display's center, computed from its width and height halves, to the call
            // launcher.
            final Point centerPoint = new Point(display.getWidth() / 2,
                    display.getHeight() / 2);
            UIIntents.get().launchPhoneCallActivity(this, number, centerPoint);
        }
	}
    
	private void updateView(int currentItem){
		// Bounds guard, so an empty list leaves the header unchanged.
		if(mListData.size()>currentItem){
			if(mListData.get(currentItem).getIcon()!=null)
				mIconUri=Uri.parse(mListData.get(currentItem).getIcon());
			mConversationIconView.setImageResourceUri(mIconUri,
					mListData.get(currentItem).getParticipantContactId(),
					mListData.get(currentItem).getParticipantLookupKey(),
	                mListData.get(currentItem)
	                .getOtherParticipantNormalizedDestination());
			mConversationNameView.setText(mListData.get(currentItem).getName());
			mConversationTimeView.setText(mListData.get(currentItem).getFormattedTimestamp());
			mPageIndicator.setCurrentPage(currentItem);
		}
		
	}


	@Override
	public void onStartComposeMessage() {
		
		
	}

	@Override
	public void onConversationMetadataUpdated() {
		
		
	}

	@Override
	public boolean shouldResumeComposeMessage() {
		// Returning false tells the fragment not to resume composing on its own.
		return false;
	}

	@Override
	public void onFinishCurrentConversation() {
		// finishAfterTransition exists only from Android L onward, so older versions use finish().
		if (OsUtil.isAtLeastL()) {
			finishAfterTransition();
        } else {
        	finish();
        }
	}

	@Override
	public void invalidateActionBar() {
		
		
	}

	@Override
	public void dismissActionMode() {
		
		
	}

	@Override
	public ActionMode getActionMode() {
		return null;
	}

	@Override
	public void onConversationMessagesUpdated(int numberOfMessages) {
		
		
	}

	@Override
	public void onConversationParticipantDataLoaded(int numberOfParticipants) {
		
		
	}

	@Override
	public boolean isActiveAndFocused() {
		// Reports active only while this popup window holds focus.
		return hasWindowFocus();
	}

	@Override
	public void registerImeStateObserver(ImeUtil.ImeStateObserver observer) {
		
	}

	@Override
	public void unregisterImeStateObserver(ImeUtil.ImeStateObserver observer) {
		
		
	}

	@Override
	public boolean isImeOpen() {
		// IME state is not tracked, so the fragment always sees it as closed.
		return false;
	}

	@Override
	public void onDisplayHeightChanged(int height) {
		
	}

	@Override
	public void onConversationchangMaxHeight(boolean addExtraHeight) {
		// Chooses the maximum or normal reply height. A fragment rebound after recreation keeps
		// the read-mode height instead, because needRestoreFragment overrides both choices.
		ViewGroup.LayoutParams params=mConversationPopLayout.getLayoutParams();
		int hegiht=0;
		if(addExtraHeight)
			hegiht=getResources().getDimensionPixelSize(R.dimen.conversation_pop_reply_max_height);
		else
			hegiht=getResources().getDimensionPixelSize(R.dimen.conversation_pop_reply_height);
		if(needRestoreFragment)
			hegiht=getResources().getDimensionPixelSize(R.dimen.conversation_pop_activity_height);
		params.height=hegiht;
		mConversationPopLayout.setLayoutParams(params);
	}

	@Override
	public boolean isPopConversation() {
		// Tells the fragment it is hosted in the popup, not a full conversation screen.
		return true;
	}

}
