/*
 * Exercises the emoji panel that the compose box's emoji button opens in a ConversationActivity,
 * rendered with native graphics at a fixed phone-sized configuration. Each test opens a fresh
 * conversation and opens the panel through openPanel, which returns the RichChooser placed first
 * in the inputs container. The panel is then driven by view ids: tabs through selectTab, and
 * smiley taps through tapSmiley, which finds the page whose first item is GRINNING among the shown
 * views of a tree walk. Results are read from the compose box text and from the shadow SmsManager.
 * The controller is kept in a field because teardown and the recents test must pause, stop and
 * destroy it, and open() can build a new activity for the same conversation.
 */
package com.selrorex.onemms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.view.VPDoubleEmojiPagerView;
import com.lantavel.common.rich.RichChooser;
import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.Shots;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.ui.UIIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The emoji panel of the conversation's compose box: its toggle, tabs, delete key and recents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationEmojiPanelTest {
    private static final String GRINNING = "\uD83D\uDE00";
    private static final String JOY = "\uD83D\uDE02";
    /**
     * The index of JOY on the page that starts with GRINNING; the send and recents assertions
     * depend on it.
     */
    private static final int JOY_POSITION = 3;
    /**
     * Indexes into the rich_grid_tab strip; selectTab clicks the child at the same index.
     */
    private static final int TAB_YAN_TEXT = 2;
    private static final int TAB_ART_EMOJI = 4;

    private final Application app = RuntimeEnvironment.getApplication();
    private String mConversationId;
    private ActivityController<ConversationActivity> mController;
    private Activity mActivity;

    @Before
    public void openConversation() {
        mConversationId = BugleDatabaseOperations.getOrCreateConversation(DataModel.get().getDatabase(),
                "+15551230002");
        // Kept apart from the @Before method so the recents test can reopen the same conversation
        // in a new activity.
        open();
    }

    @After
    public void closeConversation() {
        // the panel's tabs let go of their workers
        mController.pause().stop().destroy();
    }

    private void open() {
        UIIntents.get().launchConversationActivity(app, mConversationId, null, null, false, null, null,
                mConversationId);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start and resume to visible; the controller
        // is kept for the lifecycle calls later.
        mController = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        mActivity = mController.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText composeBox() {
        return (EditText) mActivity.findViewById(R.id.compose_message_text);
    }

    /**
     * Checks that the container became visible before its first child is taken, so a panel that
     * did not open fails here with a clear assertion.
     */
    private RichChooser openPanel() {
        mActivity.findViewById(R.id.compose_emoji_button).performClick();
        idle();
        final ViewGroup inputs = (ViewGroup) mActivity.findViewById(R.id.compose_inputs_container);
        assertEquals(View.VISIBLE, inputs.getVisibility());
        return (RichChooser) inputs.getChildAt(0);
    }

    private void selectTab(final RichChooser panel, final int tab) {
        final AdapterView<?> tabs = (AdapterView<?>) panel.findViewById(R.id.rich_grid_tab);
        // performItemClick needs the tab's laid-out child at that index; the position and the id
        // passed are both the index.
        tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
        idle();
    }

    /** The shown views of the given class under the root, in tree order. */
    private static <T extends View> List<T> find(final View root, final Class<T> type) {
        final List<T> found = new ArrayList<T>();
        // A view counts only when isShown, meaning it and all its ancestors are visible and
        // attached, so pages of hidden tabs are skipped even though the walk still descends into
        // them.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The emoji pages (of the emoji tab) whose first emoji is the given one. */
    private static List<VPDoubleEmojiPagerView> pagesStartingWith(final View root, final String emoji) {
        final List<VPDoubleEmojiPagerView> pages = new ArrayList<VPDoubleEmojiPagerView>();
        for (VPDoubleEmojiPagerView page : find(root, VPDoubleEmojiPagerView.class)) {
            // Empty pages are skipped before position 0 is read. In the recents test, matching on
            // the first mCoding is what separates the page whose only item is JOY from the smiley
            // page.
            if (page.getCount() > 0 && emoji.equals(((EmojiViewData) page.getItemAtPosition(0)).mCoding)) {
                pages.add(page);
            }
        }
        return pages;
    }

    /** Taps the emoji on the first page of the smileys (😀 😬 😁 😂 …). */
    private void tapSmiley(final View panel, final int position) {
        // Takes the first matching page; with no shown page starting with GRINNING, get(0) throws
        // IndexOutOfBoundsException.
        final VPDoubleEmojiPagerView page = pagesStartingWith(panel, GRINNING).get(0);
        page.performItemClick(page.getChildAt(position), position, position);
        idle();
    }

    private static void await(final Callable<Boolean> condition) throws Exception {
        // Tab contents that fill in later are waited for with this helper rather than a single
        // idle().
        ContentHost.idleUntil(condition);
    }

    @Test
    public void emojiGoesInAtTheCursorDeleteTakesItOutAndTheTextIsSent() throws Exception {
        composeBox().setText("Hi !");
        // The cursor goes to index 3, between the space and '!', so the test checks the insertion
        // point: "Hi !" becomes "Hi " + GRINNING + "!".
        composeBox().setSelection(3);
        final RichChooser panel = openPanel();
        tapSmiley(panel, 0);
        assertEquals("Hi " + GRINNING + "!", composeBox().getText().toString());
        Shots.save(mActivity, "target/screenshots/conversation_emoji_panel.png");

        // The indicator bar's right button deletes the emoji before the cursor. The result "Hi !"
        // shows that the whole two-char string is removed, not one char of it.
        panel.findViewById(R.id.rich_chooser_indicator_bar_right_button).performClick();
        assertEquals("Hi !", composeBox().getText().toString());

        // The cursor stays after "Hi ", so JOY lands there; the SMS text must equal "Hi " + JOY +
        // "!".
        tapSmiley(panel, JOY_POSITION);
        mActivity.findViewById(R.id.send_message_button).performClick();
        idle();
        assertEquals("Hi " + JOY + "!",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void keyboardKeyAndToggleCloseThePanel() {
        final RichChooser panel = openPanel();
        // The indicator bar's left button hides the container, and a second press of the emoji
        // button while the panel is open hides it too.
        panel.findViewById(R.id.rich_chooser_indicator_bar_left_button).performClick();
        assertFalse(mActivity.findViewById(R.id.compose_inputs_container).isShown());
        openPanel();
        mActivity.findViewById(R.id.compose_emoji_button).performClick();
        assertFalse(mActivity.findViewById(R.id.compose_inputs_container).isShown());
    }

    @Test
    public void yanTextTabWritesTheKaomojiTapped() throws Exception {
        final RichChooser panel = openPanel();
        selectTab(panel, TAB_YAN_TEXT);
        final List<TextView> shown = new ArrayList<TextView>();
        // The kaomoji fill in later, so the test waits until at least one yantext_view1 is shown;
        // clearing shown on each try keeps only the latest pass.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown.clear();
                for (TextView view : find(panel, TextView.class)) {
                    if (view.getId() == R.id.yantext_view1) {
                        shown.add(view);
                    }
                }
                return !shown.isEmpty();
            }
        });
        final String kaomoji = shown.get(0).getText().toString();
        assertFalse(kaomoji.isEmpty());
        // There is no idle after the click, so the text must already be in the compose box when
        // the assertion runs.
        shown.get(0).performClick();
        assertEquals(kaomoji, composeBox().getText().toString());
    }

    @Test
    public void artEmojiTabWritesTheArtTapped() throws Exception {
        final RichChooser panel = openPanel();
        selectTab(panel, TAB_ART_EMOJI);
        final List<TextView> shown = new ArrayList<TextView>();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown.clear();
                for (TextView view : find(panel, TextView.class)) {
                    if (view.getId() == R.id.art_emoji_item_text) {
                        shown.add(view);
                    }
                }
                return !shown.isEmpty();
            }
        });
        final String art = shown.get(0).getText().toString();
        // The click goes to the text view's parent, the list item, rather than the text view
        // itself.
        assertTrue(art.contains("\u2665"));
        ((View) shown.get(0).getParent()).performClick();
        assertEquals(art, composeBox().getText().toString());
    }

    @Test
    public void emojiTappedIsOnceInTheRecentPageAfterReopening() {
        tapSmiley(openPanel(), JOY_POSITION);
        // Destroying this activity and building a new one checks that recents outlive the
        // activity, not only the panel.
        mController.pause().stop().destroy();

        open();
        RichChooser panel = openPanel();
        assertEquals(1, pagesStartingWith(panel, JOY).size());
        // After one tap, the page starting with JOY holds exactly that one item.
        assertEquals(1, pagesStartingWith(panel, JOY).get(0).getCount());

        // Taps JOY a second time, then selects entry 0 of hev_vp_indicator; the page starting with
        // JOY must still hold one item, so a repeated emoji is not listed twice.
        tapSmiley(panel, JOY_POSITION);
        final AdapterView<?> categories = (AdapterView<?>) panel.findViewById(R.id.hev_vp_indicator);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        idle();
        assertEquals(1, pagesStartingWith(panel, JOY).get(0).getCount());
    }
}
