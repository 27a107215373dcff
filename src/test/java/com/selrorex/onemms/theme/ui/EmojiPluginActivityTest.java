/*
 * Tests the emoji plugin picker against a local content server that ContentHost starts, with a
 * fake-installed flat plugin saved as the current emoji theme before each test. Setup waits until
 * the grid holds four tiles. Each test taps a tile's pressed view and checks the saved theme, the
 * tiles' installed and selected flags and any activity started. The first test also runs
 * ColorEmojiHelper on a tagged message text with the color emoji switch on and then off. Teardown
 * destroys the activity and then stops the server.
 */
package com.selrorex.onemms.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.TextView;

import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.util.BuglePrefs;
import com.selrorex.onemms.util.ColorEmojiHelper;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EmojiPluginActivityTest {
    private static final String FLAT = "com.selrorex.onemms.emoji.flat";
    private static final String GRIN = "\uD83D\uDE00";
    private static final String FLAG_US = "\uD83C\uDDFA\uD83C\uDDF8";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ContentServer mServer;
    private ActivityController<EmojiPluginActivity> mController;
    private GridView mGrid;

    @Before
    public void openWithTheServerRunning() throws Exception {
        // The server is started before the activity is built, so the picker's online request has
        // something to load from.
        mServer = ContentHost.start();
        // the flat plugin is installed and in use
        PackageInfo flat = new PackageInfo();
        flat.packageName = FLAT;
        shadowOf(mApp.getPackageManager()).installPackage(flat);
        // Saving the flat package as current makes its tile start out selected.
        EmojiThemeManager.saveCurrentTheme(mApp, FLAT);

        mController = Robolectric.buildActivity(EmojiPluginActivity.class).setup();
        mGrid = (GridView) mController.get().findViewById(R.id.more_app_list);
        // the built-in plugin and the three online ones
        ContentHost.idleUntil(() -> mGrid.getAdapter().getCount() == 4);
    }

    @After
    public void close() {
        mController.pause().stop().destroy();
        mServer.stop();
    }

    @Test
    public void choosingTheBuiltInPluginSavesItAndItsEmojiShowInMessagesWhileTheSwitchIsOn() throws Exception {
        // Tile order: position 0 is the online round plugin, 1 is the installed flat one, 3 is the
        // built-in one.
        assertEquals("Round emoji", item(0).mSuggestInfo.mTitle);
        assertTrue(item(1).mInstalled);
        assertTrue(item(1).mSelected);
        MoreAppInfo builtIn = item(3);
        assertEquals(mApp.getString(R.string.emoji_plugin_default_title), builtIn.mSuggestInfo.mTitle);
        assertTrue(builtIn.mInstalled);
        assertFalse(builtIn.mSelected);
        // The recent-emoji file is created here so the test can see that choosing a plugin deletes
        // it.
        File recent = new File(mApp.getFilesDir(), "HEVRecentlyEmoji");
        assertTrue(recent.createNewFile());

        tap(3);

        // Choosing the built-in plugin saves the app's own package name as the current emoji
        // theme.
        assertEquals(mApp.getPackageName(), EmojiThemeManager.getCurrentTheme(mApp));
        assertFalse(recent.exists());
        assertTrue(item(3).mSelected);
        assertFalse(item(1).mSelected);
        // An installed plugin is switched in place; no store page or other screen is started.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // a received message's text, as the popups and the conversation show it
        String text = ColorEmojiHelper.EMOJI_TAG + "See you " + GRIN + " at 8 " + FLAG_US;
        TextView view = new TextView(mApp);
        ColorEmojiHelper.get().applyColorEmojiWithTextView(view, text, 24f);
        Spanned shown = (Spanned) view.getText();
        ImageSpan[] emoji = shown.getSpans(0, shown.length(), ImageSpan.class);
        // Two image spans are expected: the first starts where GRIN starts, and the second ends at
        // the end of the text, so FLAG_US gets one span.
        assertEquals(2, emoji.length);
        assertEquals(text.indexOf(GRIN), shown.getSpanStart(emoji[0]));
        assertEquals(text.length(), shown.getSpanEnd(emoji[1]));
        // The spans draw images over the characters without changing them.
        assertEquals(text, shown.toString());

        // With the switch preference off, the helper sets plain text with no spans.
        BuglePrefs.getApplicationPrefs().putBoolean(mApp.getString(R.string.color_emoji_switch_key), false);
        ColorEmojiHelper.get().applyColorEmojiWithTextView(view, text, 24f);
        assertFalse(view.getText() instanceof Spanned);
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void anOnlinePluginNotInstalledOpensTheStore() {
        tap(0);

        // A plugin that is not installed opens its store page with a referrer appended, and the
        // current emoji theme stays on the flat plugin.
        Intent store = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString()
                .startsWith("market://details?id=com.selrorex.onemms.emoji.round&referrer="));
        assertEquals(FLAT, EmojiThemeManager.getCurrentTheme(mApp));
    }

    private MoreAppInfo item(int position) {
        return (MoreAppInfo) mGrid.getAdapter().getItem(position);
    }

    /** A tap on the tile's picture, as the user makes it. */
    private void tap(int position) {
        // getChildAt counts only the visible children, so the first visible position is subtracted
        // to reach the tile for an adapter position.
        mGrid.getChildAt(position - mGrid.getFirstVisiblePosition())
                .findViewById(R.id.more_app_emoji_plugin_pressed_view).performClick();
    }
}
