/*
 * Implements a side drawer panel that binds its menu rows, paints them from the current wallpaper
 * theme and fonts, and routes taps to settings, theme, customize, bubble, wallpaper, emoji plugin,
 * private box, share, rate and help screens. The constructor builds one reusable name-entry
 * dialog, and onFinishInflate then looks up the child views and registers this object as their
 * listener, so onApplyTheme and onClick depend on inflation having finished. Confirming the dialog
 * saves and redraws the user name, and any dismissal clears its field. Changing the avatar takes
 * two activity results: an image pick, then a square crop into a temporary file that is stored as
 * the avatar.
 */
package com.selrorex.onemms.ui.drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrolor.mobihelp.Mobihelp;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.CustomUserProvider;
import com.selrorex.onemms.theme.data.DumpTintedThemeElementAvtivity;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.theme.ui.CustomBubbleSettingActivity;
import com.selrorex.onemms.theme.ui.CustomWallpaperSettingActivity;
import com.selrorex.onemms.theme.ui.EmojiPluginActivity;
import com.selrorex.onemms.theme.ui.PasswordSettingAcivity;
import com.selrorex.onemms.ui.ContactIconView;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.ui.conversationlist.PrivatedConversationListActivity;
import com.selrorex.onemms.util.ColorEmojiHelper;
import com.selrorex.onemms.util.PrintlnLogUtil;
import com.selrorex.onemms.util.StatsUtils;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.utilsmodule.AppUtils;

/**
 * One object serves as view click, dialog button, dialog dismiss and long-click listener; the two
 * onClick overloads are told apart only by parameter type.
 */
public class OneSmsDrawer extends RelativeLayout implements View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnLongClickListener{
	
	/**
	 * Combined with the package name in onClick to build the install-source string passed along
	 * with the rating request.
	 */
	private static final String SOURCE_ID_DRAWER = "onemmsdrawer";
	
	/**
	 * Request codes that onPickAvatarResult uses to tell the picker result from the crop result;
	 * the hosting Activity receives these with its own results, so they must differ from its other
	 * request codes.
	 */
	public final static int REQUEST_CODE_PICK_FROM_PHOTO = 100;
	public final static int REQUEST_CODE_PICK_FROM_CUT = 101;
    
	private ContactIconView     mCustomAvatarView;
    private TextView            mCustomUserNameView;
    private TextView            mThemeView;
    private TextView            mCustomizeView;
    private TextView            mEmojiPluginView;
    private TextView            mBubbleView;
    private TextView            mWallpaperView;
    private TextView            mFaceBookView;
    private TextView            mPrivateBox;
    private TextView            mSettingView;
    private TextView            mShareView;
    private TextView            mRateView;
    private TextView            mFeedBackView;
    private View                mDividerView1;
    private View                mDividerView2;
    
	/**
	 * Created once in init and reused for every tap on the user name; release dismisses it.
	 */
	private Dialog              mInputDlg;
	private EditText            mInputEdit;
	
	/**
	 * Holds the application context, not an Activity, so each activity started through it needs
	 * FLAG_ACTIVITY_NEW_TASK, which is why the bubble, wallpaper, emoji plugin and private box
	 * launches add that flag.
	 */
	private Context mContext;
	private String mPkgName;
	/**
	 * Preferences file and key for the private box password; onClick treats an absent or empty
	 * stored value as "no password set".
	 */
	private final String PASSWORD_FILE = "private_box_password_file";
	private final String SAVE_PASSWORD = "save_password";
	private SharedPreferences mPrefs;
	
    public OneSmsDrawer(Context context) {
        super(context);
        init(context);
    }

    public OneSmsDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Shared by both constructors. The inflater and the dialog builder use the view's own context
     * rather than mContext, because an AlertDialog needs an Activity window to show in.
     */
    private void init(Context context) {
    	mContext = context.getApplicationContext();
    	mPkgName = mContext.getPackageName();
        mPrefs = mContext.getSharedPreferences(PASSWORD_FILE, Context.MODE_PRIVATE);
    	LayoutInflater li = LayoutInflater.from(context);
    	
    	// Inflated with a null parent because the layout is attached to the dialog through
    	// setView, not to this view.
    	View dlgContent = li.inflate(R.layout.dlg_input_user_name, null); 
    	mInputEdit = (EditText)dlgContent.findViewById(R.id.edit_input);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    	// Both buttons report to onClick(DialogInterface, int); only the positive button does
    	// anything there, and either one closes the dialog.
    	mInputDlg = builder.setTitle(R.string.input_custom_user_name)
    			.setView(dlgContent)
    			.setPositiveButton(R.string.confirm, this)
    			.setNegativeButton(R.string.cancel, this)
    			.create();
    	// Fires after confirm, cancel or back alike, so onDismiss is the single place where the
    	// edit field is cleared.
    	mInputDlg.setOnDismissListener(this);
    }
    
    /**
     * Child views exist only once inflation ends; before this runs every view field is null, so
     * onApplyTheme and onClick must not be called earlier.
     */
    @Override
	public void onFinishInflate() {
		super.onFinishInflate();
		PrintlnLogUtil.i(getClass().getSimpleName(),"onFinishInflate StartTime");
		mCustomAvatarView = (ContactIconView)findViewById(R.id.drawer_custom_avatar);
		mCustomUserNameView = (TextView)findViewById(R.id.drawer_user_name);
		mCustomizeView = (TextView) findViewById(R.id.item_customize);
		mEmojiPluginView = (TextView) findViewById(R.id.item_emoji_plugin);
		mPrivateBox = (TextView) findViewById(R.id.item_privatebox);
		mThemeView = (TextView)findViewById(R.id.item_theme);
		mSettingView = (TextView) findViewById(R.id.item_setting);
		mBubbleView = (TextView) findViewById(R.id.item_bubble);
		mWallpaperView = (TextView) findViewById(R.id.item_wallpaper);
		mFaceBookView = (TextView) findViewById(R.id.item_facebook);
		mShareView = (TextView) findViewById(R.id.item_share);
		mRateView = (TextView) findViewById(R.id.item_rate);
		mFeedBackView = (TextView) findViewById(R.id.item_feedback);
		mDividerView1 = findViewById(R.id.drawer_divider_1);
		mDividerView2 = findViewById(R.id.drawer_divider_2);
		mCustomAvatarView.setOnClickListener(this);
		mCustomUserNameView.setOnClickListener(this);
		mEmojiPluginView.setOnClickListener(this);
		mPrivateBox.setOnClickListener(this);
		mSettingView.setOnClickListener(this);
		mThemeView.setOnClickListener(this);
		mCustomizeView.setOnClickListener(this);
		mBubbleView.setOnClickListener(this);
		mWallpaperView.setOnClickListener(this);
		mFaceBookView.setOnClickListener(this);
		mShareView.setOnClickListener(this);
		mRateView.setOnClickListener(this);
		mFeedBackView.setOnClickListener(this);
		// Registering on the panel itself makes it clickable, so taps on blank areas are consumed
		// here. Such a tap matches no branch in onClick, and since the layout is not a TextView it
		// posts no stats event.
		setOnClickListener(this);
		// The long-press debug entry on the user name is wired only in debug builds, so
		// onLongClick never sees it in release builds.
		if(BugleApplication.isDebugBuild()) {
			mCustomUserNameView.setOnLongClickListener(this);
		}
		PrintlnLogUtil.i(getClass().getSimpleName(),"onFinishInflate EndTime");
	}
	
	/**
	 * Reloads the avatar, then recolors, re-fonts and re-icons the menu rows from WallpaperTheme
	 * and FontSet. It reads the avatar and name views set up in onFinishInflate, so it must run
	 * after inflation.
	 */
	public void onApplyTheme() {
		Context context = this.getContext();
		Resources resources = context.getResources();
		CustomUserProvider.loadAvatar(context.getApplicationContext());
		PrintlnLogUtil.i(getClass().getSimpleName(),"CustomUserProvider.loadAvatar success");
		CustomUserProvider.updateDefaultCustomAvatar(context);
		mCustomAvatarView.resetImage();
		mCustomAvatarView.setImageResourceUri(CustomUserProvider.getAvatarUri());
		// The avatar click listener is set again after its image is reset; onPickAvatarResult does
		// the same after its own reset.
		mCustomAvatarView.setOnClickListener(this);
		PrintlnLogUtil.i(getClass().getSimpleName(),"CustomUserProvider.getAvatarUri()");
		int textColor = WallpaperTheme.get().getFallbacktColor("onemmstheme_conv_list_drawer_text_color");
		int iconColor = WallpaperTheme.get().getFallbacktColor("onemmstheme_conv_list_drawer_icon_color");
		setBackgroundDrawable(WallpaperTheme.get().getFallbacktDrawable("onemmstheme_conv_list_drawer_bk"));
		mCustomUserNameView.setTextColor(textColor);
        // The user name goes through the emoji helper rather than setText, so emoji in it are
        // drawn as images at the color_emoji_size dimension.
        ColorEmojiHelper.get().applyColorEmojiWithTextView(mCustomUserNameView, CustomUserProvider.getUserName(context), true, getContext().getResources().getDimension(R.dimen.color_emoji_size));
        PrintlnLogUtil.i(getClass().getSimpleName(),"ColorEmojiHelper.get().applyColorEmojiWithTextView");
        mThemeView.setTextColor(textColor);
        mCustomizeView.setTextColor(textColor);
        mEmojiPluginView.setTextColor(textColor);
        mBubbleView.setTextColor(textColor);
        mWallpaperView.setTextColor(textColor);
        mPrivateBox.setTextColor(textColor);
        mSettingView.setTextColor(textColor);
        mShareView.setTextColor(textColor);
        mRateView.setTextColor(textColor);
        mFeedBackView.setTextColor(textColor);
        // Each row's pressed-state background comes from a separate lookup, clone and assemble
        // chain, so no two rows are given the same background object.
        mThemeView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mCustomizeView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mEmojiPluginView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mBubbleView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mWallpaperView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mPrivateBox.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mSettingView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mShareView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mRateView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        mFeedBackView.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(ThemeUtils.cloneDrawableWithState(context, WallpaperTheme.get().getFallbacktDrawable("onemmstheme_pressed_bk")),null));
        Drawable dividerDrawable = WallpaperTheme.get().getFallbacktDrawable("onemmstheme_conv_list_drawer_divider_color");
        // Unlike the row backgrounds, the two dividers share one drawable instance.
        mDividerView1.setBackgroundDrawable(dividerDrawable);
        mDividerView2.setBackgroundDrawable(dividerDrawable);
        mThemeView.setTypeface(FontSet.get().getFont("bubble_font"));
        mCustomizeView.setTypeface(FontSet.get().getFont("bubble_font"));
        mEmojiPluginView.setTypeface(FontSet.get().getFont("bubble_font"));
        mPrivateBox.setTypeface(FontSet.get().getFont("bubble_font"));
        mSettingView.setTypeface(FontSet.get().getFont("bubble_font"));
        mBubbleView.setTypeface(FontSet.get().getFont("bubble_font"));
        mWallpaperView.setTypeface(FontSet.get().getFont("bubble_font"));
        // The Facebook row gets the typeface only; this method does not change its text color,
        // background or icon.
        mFaceBookView.setTypeface(FontSet.get().getFont("bubble_font"));
        mShareView.setTypeface(FontSet.get().getFont("bubble_font"));
        mRateView.setTypeface(FontSet.get().getFont("bubble_font"));
        mFeedBackView.setTypeface(FontSet.get().getFont("bubble_font"));
        
        // Both paddings are resolved once and applied to every row after its icon is set, so all
        // rows end up with the same spacing.
        int paddingH = resources.getDimensionPixelSize(R.dimen.drawer_padding_h);
        int paddingV = resources.getDimensionPixelSize(R.dimen.drawer_padding_v);
        
        Drawable drawable = resources.getDrawable(R.drawable.ic_drawer_theme);
		// Each icon is tinted with the theme's icon color and placed at the row's left edge at its
		// intrinsic size by setCompoundDrawablesWithIntrinsicBounds.
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mThemeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mThemeView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_customize);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mCustomizeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mCustomizeView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_emoji_plugin);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mEmojiPluginView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mEmojiPluginView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_bubble);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mBubbleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mBubbleView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_wallpaper);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mWallpaperView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mWallpaperView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_privatebox);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mPrivateBox.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mPrivateBox.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_setting);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mSettingView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mSettingView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_shared);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mShareView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mShareView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_rate);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mRateView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mRateView.setPadding(paddingH, paddingV, paddingH, paddingV);
		
		drawable = resources.getDrawable(R.drawable.ic_drawer_feedback);
		drawable = ThemeUtils.composeTintedDrawable(drawable, iconColor, true);
		mFeedBackView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mFeedBackView.setPadding(paddingH, paddingV, paddingH, paddingV);
	}
	
	private void checkUserNameTextColor(){
	}
	
	/**
	 * Teardown call: it closes the name dialog if it is showing, then drops the dismiss listener
	 * so the dialog no longer refers back to this view.
	 */
	public void release() {
		mInputDlg.dismiss();
		mInputDlg.setOnDismissListener(null);
	}

	/**
	 * Dispatches by comparing the tapped view with each field; at most one branch runs.
	 * Afterwards, any tapped TextView with non-empty text posts that text as a stats event, so
	 * tapping the user name row reports the user's current name.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(mCustomAvatarView)) {
			setCustomAvatar();
		} else if(v.equals(mCustomUserNameView)) {
			// Pre-fills the field with the saved name and places the cursor at the end; for a
			// saved name "Ann", the selection goes to offset 3.
			mInputEdit.setText(CustomUserProvider.getUserName(getContext()));
			Selection.setSelection(mInputEdit.getText(), mInputEdit.length());
			mInputDlg.show();
		} else if (v.equals(mSettingView)) {
			UIIntents.get().launchSettingsActivity(getContext());
		} else if (v.equals(mThemeView)) {
			UIIntents.get().launchThemeActivity(getContext());
		}
		else if (v.equals(mCustomizeView)) {
			UIIntents.get().launchCustomizeActivity(getContext());
		}else if (v.equals(mBubbleView)) {
			Intent intent = new Intent(mContext,CustomBubbleSettingActivity.class); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else if (v.equals(mWallpaperView)) {
			Intent intent = new Intent(mContext, CustomWallpaperSettingActivity.class);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else if (v.equals(mFaceBookView)) {
			// the Facebook item has no action
		}else if (v.equals(mShareView)) {
			share();
		}else if (v.equals(mRateView)) {
			// The package name fills both of the first two arguments, with the drawer tag as the
			// third.
			String source_id = SuggestInfoUtils.assembleInstallSource(mPkgName, mPkgName, OneSmsDrawer.SOURCE_ID_DRAWER);
			SuggestInfoUtils.goToRateApk(mContext, source_id);
		}else if (v.equals(mFeedBackView)) {
			mobihelp();
		}else if (v.equals(mEmojiPluginView)){
			Intent intent = new Intent(mContext, EmojiPluginActivity.class);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else if (v.equals(mPrivateBox)) {
			// The default of "" makes a missing key count as empty. With no password, the private
			// list opens with isNullPass set; otherwise the password screen opens with isExitPass
			// true and mIsSetPass false.
			if(TextUtils.isEmpty(mPrefs.getString(SAVE_PASSWORD, ""))) {
				Intent intent = new Intent(mContext, PrivatedConversationListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isNullPass", true);
                mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, PasswordSettingAcivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isExitPass", true);
				intent.putExtra("mIsSetPass", false);
				mContext.startActivity(intent);
			}
		}
		if(v instanceof TextView&&!TextUtils.isEmpty(((TextView)v).getText())) {
			StatsUtils.postDrawerMenuItemClickEvent(((TextView)v).getText().toString());
		}
	}
	
	private void mobihelp(){
		Mobihelp.showConversations(mContext);
	}
	
	/**
	 * Registered only in debug builds. Returning true consumes the long press, so no click follows
	 * it; any other view returns false.
	 */
	@Override
	public boolean onLongClick(View v) {
		if(v.equals(mCustomUserNameView)) {
			Intent intent = new Intent(getContext(), DumpTintedThemeElementAvtivity.class);
			AppUtils.startActivitySafely(getContext(), intent);
			return true;
		}
		return false;
	}
	
	/**
	 * Sends a plain-text share intent with the subject and body read from string resources.
	 */
	private void share() {
        final Context context = getContext();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.share_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_content));
        AppUtils.startActivitySafely(context, shareIntent);
    }
    
    /**
     * Builds a mailto URI in which each part is encoded separately, so characters in the subject
     * or body cannot break the query; a title of "Hi & bye" becomes "Hi%20%26%20bye".
     */
    private void feedback() {
        final Context context = getContext();
        final Resources resources = context.getResources();
        final String address = resources.getString(R.string.feedback_address);
        final String title = resources.getString(R.string.feedback_title);
        final String text = resources.getString(R.string.feedback_text);
        final Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        
        final String uriText = "mailto:" + Uri.encode(address)
                + "?subject=" + Uri.encode(title)
                + "&body=" + Uri.encode(text);
        final Uri uri = Uri.parse(uriText);
        sendIntent.setData(uri);
        AppUtils.startActivitySafely(context, sendIntent);
    }

	/**
	 * Only the positive button counts. A null or empty entry returns early, leaving the saved name
	 * unchanged while the dialog still closes; a name made only of spaces is not empty and is
	 * saved.
	 */
	@Override
	public void onClick(DialogInterface dlg, int which) {
		if(DialogInterface.BUTTON_POSITIVE==which) {
			if (mInputEdit.getText() == null) {
				return;
			}
			String userName = mInputEdit.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				return;
			}
			
			// The name is saved first, then the label is redrawn from the same string, so the view
			// matches what was stored without reading it back.
			CustomUserProvider.saveUserName(getContext(), userName);
            ColorEmojiHelper.get().applyColorEmojiWithTextView(mCustomUserNameView, userName, true, getContext().getResources().getDimension(R.dimen.color_emoji_size));
			checkUserNameTextColor();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dlg) {
		// Clears the field so text typed and then cancelled does not stay in the reused dialog;
		// the next tap on the name fills it again from the saved value.
		mInputEdit.setText(null);
	}
	
	/**
	 * Must be called with the Activity's results, since both requests are started on the Activity.
	 * No result code is passed in, so a cancelled pick is skipped only when data is null, and a
	 * cancelled crop still reaches saveAvatar, whose return value decides whether the view
	 * refreshes. Any other request code only re-registers the click listener.
	 */
	public void onPickAvatarResult(int requestCode, Intent data) {
		if(requestCode==REQUEST_CODE_PICK_FROM_PHOTO) {
			if(data!=null) {
				Uri uri = data.getData();
				startCropPhoto(uri);
			}
		} else if(requestCode==REQUEST_CODE_PICK_FROM_CUT) {
			// The crop result is read from the temporary file named in startCropPhoto, not from
			// the intent, because the crop request asks for no returned data.
			if(CustomUserProvider.saveAvatar(getContext(), CustomUserProvider.getAvatarTmpFile())) {
				CustomUserProvider.updateAvatarCache();
				mCustomAvatarView.resetImage();
				mCustomAvatarView.setImageResourceUri(CustomUserProvider.getAvatarUri());
			}
		}
		mCustomAvatarView.setOnClickListener(this);
	}
	
	private void setCustomAvatar() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// getContext() is cast to Activity, so this view must be inflated with an Activity
		// context. When the picker cannot be started, a short toast reports it.
		if(!AppUtils.startActivityForResultSafely((Activity)getContext(), intent, REQUEST_CODE_PICK_FROM_PHOTO)) {
			Toast.makeText(getContext(), R.string.set_custom_avatar_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Requests a 1:1 crop scaled to the avatar size on both axes and saved as PNG to the temporary
	 * file URI. Because return-data is false, the image arrives only through that file, which the
	 * crop branch of onPickAvatarResult then stores.
	 */
	private void startCropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", 1);	
		intent.putExtra("aspectY", 1); 
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", CustomUserProvider.getAvatarSize());
		intent.putExtra("outputY", CustomUserProvider.getAvatarSize());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CustomUserProvider.getAvatarTmpFileUri());
		// A failure to launch the crop screen shows the same error toast as a failed pick, and the
		// earlier pick result is then dropped.
		if(!AppUtils.startActivityForResultSafely((Activity)getContext(), intent, REQUEST_CODE_PICK_FROM_CUT)) {
			Toast.makeText(getContext(), R.string.set_custom_avatar_error, Toast.LENGTH_SHORT).show();
		}
	}
	
}
