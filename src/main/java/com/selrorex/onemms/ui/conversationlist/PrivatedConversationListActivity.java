/*
 * Hosts the archived conversation list under the private box title and manages a prompt to set a
 * password. onCreate reads a first-entry flag from a private preference file and an "isNullPass"
 * intent extra, and shows the prompt only when both are true. The options menu labels its password
 * item from the password stored in the same file, and onResume rebuilds the menu so that label
 * follows changes made in the password screen. onDestroy clears the first-entry flag, so the
 * prompt can appear at most during the first created instance.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.ui.PasswordSettingAcivity;
import com.selrorex.onemms.util.DebugUtils;

/**
 * Archived conversation list UI.
 */
public class PrivatedConversationListActivity extends
		AbstractConversationListActivity {
	/**
	 * Keys for a preference file separate from the app's default preferences.
	 */
	private final String PASSWORD_FILE = "private_box_password_file";
	private final String FRIST_ENTER = "first_enter_private_box";
	private final String SAVE_PASSWORD = "save_password";
	private AlertDialog mShowSetPassDialog;// will show when the user first enter
											// the privatebox && password is
											// null
	private boolean isFirstEnter;
	private SharedPreferences mPrefs;
	private boolean mNullPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onApplyTheme();
		mPrefs = getSharedPreferences(PASSWORD_FILE, Context.MODE_PRIVATE);
		isFirstEnter = mPrefs.getBoolean(FRIST_ENTER, true);
		// Defaults to false, so without the extra the password prompt never appears.
		mNullPass = getIntent().getBooleanExtra("isNullPass", false);

		final FragmentManager fm = getFragmentManager();

		ConversationListFragment listFragment = ConversationListFragment
				.createArchivedConversationListFragment();
		// After a recreation the framework has restored the list fragment already.
		if (savedInstanceState == null) {
			// On a fresh start the fragment is added. After recreation the restored one is reused,
			// and the new instance created above is left unused.
			fm.beginTransaction().add(android.R.id.content, listFragment).commit();
		}
		// Built on every create so onDestroy always has a dialog to dismiss, whether or not it was
		// shown.
		createDialog();
		if (mNullPass && isFirstEnter) {
			mShowSetPassDialog.show();
		}
	}

	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt)
				.setMessage(R.string.whether_set_pass)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (mShowSetPassDialog != null)
									mShowSetPassDialog.dismiss();
							}

						})
				.setPositiveButton(R.string.requires_sms_permissions_close_button,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (mShowSetPassDialog != null)
									mShowSetPassDialog.dismiss();
								Intent intent = new Intent(
										PrivatedConversationListActivity.this,
										PasswordSettingAcivity.class);
								// Equivalent to !mNullPass, so when the dialog is shown this extra
								// is always false.
								intent.putExtra("isExitPass", mNullPass ? false
										: true);
								intent.putExtra("mIsSetPass", true);
								PrivatedConversationListActivity.this
										.startActivity(intent);
							}
						}).setCancelable(false);
		mShowSetPassDialog = builder.create();
	}

	@Override
	public void onApplyTheme() {
		super.onApplyTheme();
	}

	@Override
	/**
	 * Called when the update action bar.
	 */
	protected void updateActionBar(ActionBar actionBar) {
		// When archived, draw a "back arrow" actionbar.
		actionBar.setTitle(getString(R.string.item_privatebox));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(
						R.color.archived_conversation_action_bar_background_color_dark)));
		actionBar.show();
		// Own title, up arrow and colour are set before the base class gets its turn.
		super.updateActionBar(actionBar);
	}

	@Override
	public void onBackPressed() {
		// First try to exit the multiselect mode.
		if (isInConversationListSelectMode()) {
			exitMultiSelectState();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates this menu only when the base class added none, and reports true either way so
		// the menu is always shown.
		if (!super.onCreateOptionsMenu(menu)) {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater()
					.inflate(R.menu.archived_conversation_list_menu, menu);
			// Show the debug options item only if debug logging is enabled.
			final MenuItem debugOptionsItem = menu
					.findItem(R.id.action_debug_options);
			if (debugOptionsItem != null) {
				final boolean enableDebugItems = DebugUtils.isDebugEnabled();
				debugOptionsItem.setVisible(enableDebugItems).setEnabled(
						enableDebugItems);
			}

			MenuItem setpassitem = menu.findItem(R.id.set_pass);
			String mSavePassword = mPrefs.getString(SAVE_PASSWORD, "");
			// An empty or missing stored password gives "set", anything else gives "change".
			if (TextUtils.isEmpty(mSavePassword)) {
				setpassitem.setTitle(R.string.set_pass);
			} else {
				setpassitem.setTitle(R.string.change_pass);
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		boolean ret = true;
		if (menuItem.getItemId() == R.id.action_debug_options) {
			onActionBarDebug();
		} else if (menuItem.getItemId() == android.R.id.home) {
			onActionBarHome();
		} else if (menuItem.getItemId() == R.id.set_pass) {
			Intent intent = new Intent(this, PasswordSettingAcivity.class);
			// Unlike the dialog, this extra comes from the stored password, so it is true once a
			// password is saved.
			intent.putExtra("isExitPass", !TextUtils.isEmpty(mPrefs.getString(SAVE_PASSWORD, "")));
			intent.putExtra("mIsSetPass", true);
			startActivity(intent);
		}else if (menuItem.getItemId() == R.id.clean_all) {
			onArchiveAllConversation(false);
		}else {
			ret = super.onOptionsItemSelected(menuItem);
		}
		return ret;
	}

	@Override
	public void onActionBarHome() {
		onBackPressed();
	}

	@Override
	public boolean isSwipeAnimatable() {
		// Swipe animation is turned off for this list.
		return false;
	}

	@Override
	public void startSearchFragment() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the menu so the set/change password title follows a password saved while this
		// activity was paused.
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShowSetPassDialog != null) {
			mShowSetPassDialog.dismiss();
		}
		mShowSetPassDialog = null;
		if (mPrefs != null) {
			// Cleared on every destroy, including one caused by recreation, so the prompt is not
			// offered again even if the user cancelled it.
			mPrefs.edit().putBoolean(FRIST_ENTER, false).commit();
		}
		mPrefs = null;
	}

}
