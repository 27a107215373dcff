/*
 * Tests for the private box, the list of conversations whose archive_status is 1, and for the PIN
 * screen that guards it. The PIN is kept under "save_password" in the "private_box_password_file"
 * preferences. `drawerPrivateBox` builds the intent the side menu would start, which is the box
 * when no PIN is stored and the PIN screen otherwise. `openPin` stores the PIN activity in fields
 * that `tap`, `type` and `prompt` then read. Lists are checked through their RecyclerView rows,
 * and archive state through direct database queries.
 */
package com.selrorex.onemms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.receiver.SmsDeliverReceiverTest;
import com.selrorex.onemms.theme.ui.PasswordSettingAcivity;
import com.selrorex.onemms.util.BuglePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrivateBoxTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file that holds the PIN; tests write it to set up a stored PIN and read it
     * to check one was saved.
     */
    private SharedPreferences mPrefs;
    /**
     * Kept so a test can pause, stop and destroy the PIN screen itself.
     */
    private ActivityController<PasswordSettingAcivity> mPinController;
    private PasswordSettingAcivity mPin;

    @Before
    public void setUp() {
        // Incoming-message popups are turned off before any SMS is delivered.
        mPrefs = app.getSharedPreferences("private_box_password_file", Context.MODE_PRIVATE);
        BuglePrefs.getApplicationPrefs().putBoolean(app.getString(R.string.receive_popup_dialog_pref_key), false);
    }

    /** An incoming SMS, its conversation then moved into the private box when asked. */
    private void deliver(final String from, final String text, final boolean archive) throws Exception {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(app.getPackageName())
                .putExtra("pdus", new Object[] { SmsDeliverReceiverTest.pdu(from, text) })
                .putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        if (archive) {
            final Cursor c = DataModel.get().getDatabase().rawQuery(
                    "SELECT _id FROM conversations WHERE participant_normalized_destination=?", new String[] { from });
            c.moveToFirst();
            BugleDatabaseOperations.updateConversationArchiveStatus(DataModel.get().getDatabase(), c.getString(0), true);
            c.close();
        }
    }

    /** The conversation's id, or null unless it is in the private box. */
    private static String archivedConversationOf(final String number) {
        // Matches only rows with archive_status 1, so an unarchived or deleted conversation both
        // give null.
        final Cursor c = DataModel.get().getDatabase().rawQuery("SELECT _id FROM conversations"
                + " WHERE participant_normalized_destination=? AND archive_status=1", new String[] { number });
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** What the side menu's private-box item starts (OneSmsDrawer.onClick). */
    private Intent drawerPrivateBox() {
        if (TextUtils.isEmpty(mPrefs.getString("save_password", ""))) {
            return new Intent(app, PrivatedConversationListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("isNullPass", true);
        }
        return new Intent(app, PasswordSettingAcivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("isExitPass", true).putExtra("mIsSetPass", false);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Asserts the intent really targets the box before building the activity from it.
     */
    private PrivatedConversationListActivity openBox(final Intent intent) {
        assertEquals(PrivatedConversationListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivatedConversationListActivity.class, intent).setup().get();
    }

    private void openPin(final Intent intent) {
        assertEquals(PasswordSettingAcivity.class.getName(), intent.getComponent().getClassName());
        // Builds and sets up the PIN screen, then idles so its first prompt is in place.
        mPinController = Robolectric.buildActivity(PasswordSettingAcivity.class, intent).setup();
        mPin = mPinController.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keys on the number pad (1..9 are its first nine keys, a space the blank tenth, 0 the eleventh). */
    private void tap(final String digits) {
        final GridView pad = (GridView) mPin.findViewById(R.id.numbers_gv);
        for (char c : digits.toCharArray()) {
            final int position = c == '0' ? 10 : c == ' ' ? 9 : c - '1';
            // The clicked child, its position and an id equal to the position are passed as a real
            // tap would pass them.
            pad.performItemClick(pad.getChildAt(position), position, position);
        }
    }

    private void type(final String digits) {
        tap(digits);
        // The one-second idle lets the delayed work after a fourth digit end before the next
        // input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the shake after a 4th digit
    }

    private String prompt() {
        return ((TextView) mPin.findViewById(R.id.enter_tv)).getText().toString();
    }

    /**
     * Static and typed to the abstract list activity, so it works for the main list as well as the
     * box.
     */
    private static RecyclerView awaitRows(final AbstractConversationListActivity box, final int rows)
            throws Exception {
        final RecyclerView list = (RecyclerView) box.findViewById(android.R.id.list);
        ContentHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() == rows);
        return list;
    }

    private static String snippet(final RecyclerView list, final int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.conversation_snippet)).getText().toString();
    }

    /**
     * On a first visit the box asks before setting a PIN. Confirming starts the PIN screen in set
     * mode (isExitPass false). A mismatched second entry shows the failure toast and stores
     * nothing. Entering 1234 again stores it, and the PIN screen finishes. The box then shows only
     * the archived conversation, and its menu offers to change the PIN.
     */
    @Test
    public void firstVisitSetsAPinTwiceThenTheBoxShowsTheArchivedConversations() throws Exception {
        deliver("+15551230001", "secret", true);
        deliver("+15559990002", "public", false);
        final PrivatedConversationListActivity box = openBox(drawerPrivateBox());
        final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());

        final Intent set = nextStarted();
        assertFalse(set.getBooleanExtra("isExitPass", true));
        openPin(set);
        assertEquals(app.getString(R.string.please_set_password), prompt());
        type("1234");
        mPin.findViewById(R.id.sure_tv).performClick();
        assertEquals(app.getString(R.string.re_enter_password), prompt());
        type("1235");
        mPin.findViewById(R.id.sure_tv).performClick();
        assertEquals(app.getString(R.string.set_pass_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("", mPrefs.getString("save_password", ""));
        type("1234");
        mPin.findViewById(R.id.sure_tv).performClick();
        assertEquals("1234", mPrefs.getString("save_password", ""));
        assertTrue(mPin.isFinishing());

        final RecyclerView list = awaitRows(box, 1);
        assertEquals("secret", snippet(list, 0));
        assertEquals(app.getString(R.string.item_privatebox), box.getSupportActionBar().getTitle().toString());
        // The menu is rebuilt now that a PIN is stored, so the set_pass item must read as a
        // change.
        box.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.change_pass),
                shadowOf(box).getOptionsMenu().findItem(R.id.set_pass).getTitle().toString());
        shadowOf(box).clickMenuItem(R.id.set_pass);
        assertTrue(nextStarted().getBooleanExtra("isExitPass", false)); // a change asks for the old PIN
    }

    @Test
    public void thePinCheckRefusesAWrongPinAndOpensTheBoxOnTheRightOne() throws Exception {
        deliver("+15551230001", "secret", true);
        // commit() writes the PIN at once, before the PIN screen reads it.
        mPrefs.edit().putString("save_password", "2580").commit();
        openPin(drawerPrivateBox());
        assertEquals(app.getString(R.string.please_enter_password), prompt());

        // A check against a stored PIN runs on the fourth digit, with no sure_tv tap. A wrong one
        // shows a toast, starts nothing and keeps the screen open.
        type("2581");
        assertEquals(app.getString(R.string.enter_pass_fail), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(mPin.isFinishing());

        type(" 2580");   // the blank key types nothing
        assertTrue(mPin.isFinishing());
        final Intent opened = nextStarted();
        // The box opened after a correct PIN gets isNullPass false, so no first-visit dialog
        // appears.
        assertFalse(opened.getBooleanExtra("isNullPass", true));
        final PrivatedConversationListActivity box = openBox(opened);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("secret", snippet(awaitRows(box, 1), 0));
    }

    @Test
    public void threeWrongPinsCloseThePinCheck() throws Exception {
        mPrefs.edit().putString("save_password", "2580").commit();
        openPin(drawerPrivateBox());
        type("1111");
        type("1111");
        assertFalse(mPin.isFinishing());
        type("1111");
        assertTrue(mPin.isFinishing());
        assertNull(nextStarted());

        openPin(drawerPrivateBox());
        tap("1111");
        // The screen is destroyed while the delayed work after the fourth tap is pending. The
        // following idle lets that work run after the destroy.
        mPinController.pause().stop().destroy();   // left while the pad shakes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void changingThePinAsksForTheOldOneFirst() throws Exception {
        mPrefs.edit().putString("save_password", "2580").commit();
        final PrivatedConversationListActivity box = openBox(
                new Intent(app, PrivatedConversationListActivity.class).putExtra("isNullPass", false));
        shadowOf(box).clickMenuItem(R.id.set_pass);
        openPin(nextStarted());
        assertEquals(app.getString(R.string.enter_old_pass), prompt());

        type("1111");
        assertEquals(app.getString(R.string.enter_pass_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.enter_old_pass), prompt());
        type("2580");
        assertEquals(app.getString(R.string.please_change_password), prompt());
        type("7777");
        mPin.findViewById(R.id.sure_tv).performClick();
        type("7777");
        mPin.findViewById(R.id.sure_tv).performClick();
        assertEquals("7777", mPrefs.getString("save_password", ""));
    }

    @Test
    public void backLeavesMultiSelectFirstAndCleanAllEmptiesTheBox() throws Exception {
        deliver("+15551230001", "secret", true);
        final ActivityController<PrivatedConversationListActivity> controller = Robolectric.buildActivity(
                PrivatedConversationListActivity.class, drawerPrivateBox()).setup();
        final PrivatedConversationListActivity box = controller.get();
        final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the first-visit dialog closes it and starts no PIN setup; the box stays open
        // without a PIN.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertNull(nextStarted());

        awaitRows(box, 1).getChildAt(0).findViewById(R.id.swipeable_content).performLongClick();
        assertTrue(box.isInConversationListSelectMode());
        // Back first ends select mode and leaves the box open; only a second Back, after
        // clean_all, finishes it.
        box.onBackPressed();
        assertFalse(box.isInConversationListSelectMode());
        assertFalse(box.isFinishing());

        shadowOf(box).clickMenuItem(R.id.clean_all);
        awaitRows(box, 0);
        // After clean_all no archived row remains for the number.
        assertNull(archivedConversationOf("+15551230001"));
        box.onBackPressed();
        assertTrue(box.isFinishing());

        // the prompt comes on the first visit only, even when it was cancelled
        controller.pause().stop().destroy();
        // The dialog from the first visit is cleared, so only a dialog from this new visit could
        // be found.
        ShadowAlertDialog.reset();
        openBox(drawerPrivateBox());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRecreatedBoxHoldsOneList() {
        final ActivityController<PrivatedConversationListActivity> controller = Robolectric.buildActivity(
                PrivatedConversationListActivity.class, drawerPrivateBox()).setup();
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());
    }

    /** The usage tip that the list shows, or null. */
    private static TextView tipOf(final Activity list) {
        shadowOf(Looper.getMainLooper()).idle();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(list.getWindowManager())).getViews()) {
            if (window.findViewById(R.id.pop_text) != null) {
                return (TextView) window.findViewById(R.id.pop_text);
            }
        }
        return null;
    }

    /** The text of the tip that a long-press shows, or null; a tap closes it, then Back ends multi-select. */
    private static String longPressTip(final AbstractConversationListActivity list) throws Exception {
        awaitRows(list, 1).getChildAt(0).findViewById(R.id.swipeable_content).performLongClick();
        final TextView tip = tipOf(list);
        if (tip != null) {
            ((View) tip.getParent()).performClick();
            assertNull(tipOf(list));
        }
        list.onBackPressed();
        return tip == null ? null : tip.getText().toString();
    }

    @Test
    public void eachListShowsItsPrivateBoxTipOnTheFirstLongPressOnly() throws Exception {
        deliver("+15551230001", "secret", true);
        deliver("+15559990002", "public", false);
        final ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        assertEquals(app.getString(R.string.popup_to_private), longPressTip(list));
        assertNull(longPressTip(list));

        final PrivatedConversationListActivity box = openBox(drawerPrivateBox());
        // Cancelling the first-visit dialog leaves the box open with no PIN.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(app.getString(R.string.popup_out_private), longPressTip(box));
        assertNull(longPressTip(box));
    }
}
