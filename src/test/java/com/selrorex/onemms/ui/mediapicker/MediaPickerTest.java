/*
 * Robolectric tests for the conversation screen's media picker. Each test calls open() to launch
 * the conversation for NUMBER, then attach() or openTab() to show the picker and pick a tab by its
 * position in the tab strip. The tests check what each tab changes: the current theme, the
 * wallpaper preference, the emoji plugin, or the compose box's attachments. Before each test a
 * content server is started and the conversation id is set, and close() needs open() to have run.
 * close() then tears the activity down, stops the server and puts the default theme back.
 */
package com.selrorex.onemms.ui.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.landeza.data.GifItemData;
import com.landeza.view.GifGridView;
import com.landeza.view.GifItemView;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.Drawees;
import com.selrorex.onemms.Shots;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.theme.data.AppTheme;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.ui.conversation.ConversationActivity;
import com.selrorex.onemms.wallpaper.view.WallGridView;

import contentserver.ContentServer;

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

/** The compose box's media picker, opened by the attach button: its tabs and what each does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaPickerTest {
    /**
     * Child positions in the tab strip, in the order the first test asserts: GIFs, Themes,
     * Wallpapers, Emoji plugins.
     */
    private static final int TAB_GIF = 0;
    private static final int TAB_THEME = 1;
    private static final int TAB_WALLPAPER = 2;
    private static final int TAB_EMOJI_PLUGIN = 3;
    /**
     * Used to create the conversation and also as the expected action bar title once the picker is
     * closed.
     */
    private static final String NUMBER = "+15551230004";

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer mServer;
    private String mConversationId;
    private ActivityController<ConversationActivity> mController;
    private ConversationActivity mActivity;

    @Before
    public void openConversation() throws Exception {
        // Stopped again in close(), so each test gets its own server.
        mServer = ContentHost.start();
        // This id is the one open() launches and the one the sent-message query filters on.
        mConversationId = BugleDatabaseOperations.getOrCreateConversation(DataModel.get().getDatabase(), NUMBER);
    }

    private void open() {
        UIIntents.get().launchConversationActivity(app, mConversationId, null, null, false, null, null,
                mConversationId);
        // Builds the activity from the intent that launchConversationActivity just started, so it
        // gets those extras; setup() drives it through create, start and resume.
        mController = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        mActivity = mController.get();
        idle();
    }

    @After
    public void close() {
        // Assumes open() ran; every test here calls it, so mController is set.
        mController.pause().stop().destroy();
        mServer.stop();
        // Undoes the theme tab test's change, so later tests start from the default theme.
        ThemeManager.get().applyTheme(AppTheme.getDefaultThemePkg());
    }

    private static void idle() {
        // Runs every main-looper task already due, so posted UI work is done before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MediaPicker attach() {
        mActivity.findViewById(R.id.compose_attach_button).performClick();
        idle();
        // The picker is taken to be the container's first child after the click; if it is not, the
        // cast throws.
        return (MediaPicker) ((ViewGroup) mActivity.findViewById(R.id.compose_inputs_container)).getChildAt(0);
    }

    private MediaPicker openTab(final int tab) {
        final MediaPicker picker = attach();
        ((ViewGroup) picker.findViewById(R.id.mediapicker_tabstrip)).getChildAt(tab).performClick();
        idle();
        return picker;
    }

    private String title() {
        return mActivity.getSupportActionBar().getTitle().toString();
    }

    private boolean pickerShown() {
        // Whether the picker shows is judged by the container's visibility, not by the picker
        // view.
        return mActivity.findViewById(R.id.compose_inputs_container).getVisibility() == View.VISIBLE;
    }

    private List<Uri> attachments() {
        final ViewGroup previews = (ViewGroup) mActivity.findViewById(R.id.compose_attachments);
        final List<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < previews.getChildCount(); i++) {
            // Each preview keeps its attachment's Uri as its tag; the list follows the previews'
            // order.
            uris.add((Uri) previews.getChildAt(i).getTag());
        }
        return uris;
    }

    private static boolean cached(final GifItemData data) {
        // Rebuilds a request for the GIF's URL and looks up its encoded key in the main disk
        // cache, so this is true only once the image has been fetched and stored.
        return ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(DefaultCacheKeyFactory
                .getInstance().getEncodedCacheKey(ImageRequestBuilder.newBuilderWithSource(data.mUrl).build()));
    }

    /** The first view of the class under root, in tree order. */
    private static <T extends View> T find(final View root, final Class<T> type) {
        // Pre-order depth-first search: the root is checked before its children. Returns null when
        // no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // A view that is not a ViewGroup fails the loop condition at once and has no children to
        // search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            final T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The GIF tab's cells, once the grid holds count GIFs and the first ones are on disk. */
    private static List<GifItemView> gifs(final MediaPicker picker, final int count) throws Exception {
        final GifGridView grid = (GifGridView) picker.findViewById(R.id.gif_grid_view);
        // Waits until the adapter holds exactly count GIFs and at least min(count, 3) cells are
        // laid out; count 8 needs 3 cells, count 2 needs 2.
        Drawees.idleUntil(() -> grid.getAdapter().getCount() == count && grid.getChildCount() >= Math.min(count, 3));
        final List<GifItemView> cells = new ArrayList<GifItemView>();
        for (int i = 0; i < Math.min(count, 3); i++) {
            cells.add((GifItemView) grid.getChildAt(i));
        }
        // Only these first cells must be on disk, so a later click or screenshot has their images.
        Drawees.idleUntil(() -> cells.stream().allMatch(cell -> cached(cell.getData())));
        return cells;
    }

    @Test
    public void attachShowsThePickersTabsAndBackClosesIt() throws Exception {
        open();
        final MediaPicker picker = attach();
        final ViewGroup tabs = (ViewGroup) picker.findViewById(R.id.mediapicker_tabstrip);
        // Content descriptions in strip order; only index 0 (GIFs) should start selected.
        final String[] names = { "GIFs", "Themes", "Wallpapers", "Emoji plugins" };
        assertEquals(names.length, tabs.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getChildAt(i).getContentDescription());
            assertEquals(i == TAB_GIF, tabs.getChildAt(i).isSelected());
        }
        assertEquals("GIFs", title());
        // Expects the trending list to hold exactly 8 GIFs.
        gifs(picker, 8);
        Drawees.awaitShown(picker, 3);
        Shots.save(mActivity, "target/screenshots/media_picker_gif_tab.png");

        // Back closes the picker, and the title goes back to the conversation's number.
        mActivity.onBackPressed();
        assertTrue(!pickerShown());
        assertEquals(NUMBER, title());
    }

    @Test
    public void themeTabAppliesABuiltInTheme() throws Exception {
        open();
        final MediaPicker picker = openTab(TAB_THEME);
        assertEquals("Themes", title());
        final GridView local = (GridView) picker.findViewById(R.id.sms_local_theme_gridview);
        final String pink = "pink_" + app.getPackageName();
        // Clicks position 1 with id 1 of the built-in theme grid; the expected package is "pink_"
        // plus the app's package name.
        local.performItemClick(null, 1, 1);
        assertEquals(pink, ThemeManager.get().getCurrentThemePkg());
        Shots.save(mActivity, "target/screenshots/media_picker_theme_tab.png");
    }

    @Test
    public void wallpaperTabSetsAWallpaperFromTheServer() throws Exception {
        open();
        final MediaPicker picker = openTab(TAB_WALLPAPER);
        final WallGridView grid = (WallGridView) picker.findViewById(R.id.wall_gridview);
        // Waits for 7 wallpapers to load; the view for position 1 is then built through the
        // adapter and clicked.
        ContentHost.idleUntil(() -> grid.getItemCount() == 7);
        grid.getAdapter().getView(1, null, grid).performClick();
        final BugleApplication bugle = BugleApplication.getAppContext();
        // The chosen wallpaper's package is read back from the "package" preference; the ""
        // default would fail this check.
        assertEquals("com.selrorex.onemms.wallpaper.blue_sky", bugle.getmWallPre().getString("package", ""));
        assertTrue(bugle.isWallpaperTheme());
        Shots.save(mActivity, "target/screenshots/media_picker_wallpaper_tab.png");
    }

    @Test
    public void emojiPluginTabSwitchesThePlugin() throws Exception {
        // A plugin package is installed and made current first, so the tab lists it and choosing
        // the built-in plugin is a real switch.
        final PackageInfo flat = new PackageInfo();
        flat.packageName = "com.selrorex.onemms.emoji.flat";
        shadowOf(app.getPackageManager()).installPackage(flat);
        EmojiThemeManager.saveCurrentTheme(app, flat.packageName);
        open();
        final GridView grid = (GridView) openTab(TAB_EMOJI_PLUGIN).findViewById(R.id.more_app_list);
        // Both the adapter and the laid-out children must reach 4, so getChildAt(3) exists.
        ContentHost.idleUntil(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() == 4);
        // the built-in plugin
        grid.getChildAt(3).findViewById(R.id.more_app_emoji_plugin_pressed_view).performClick();
        assertEquals(app.getPackageName(), EmojiThemeManager.getCurrentTheme(app));
        Shots.save(mActivity, "target/screenshots/media_picker_emoji_plugin_tab.png");
    }

    @Test
    public void aTrendingGifPickedJoinsTheMessageUntilItIsSent() throws Exception {
        open();
        final GifItemView gif = gifs(attach(), 8).get(0);
        gif.performClick();
        idle();
        // The GIF's local file Uri is the value expected as the attachment.
        final Uri file = gif.getData().mUriFile;
        assertEquals(1, attachments().size());
        assertEquals(file, attachments().get(0));
        // A single pick closes the picker.
        assertTrue(!pickerShown());
        assertEquals(NUMBER, title());
        Shots.save(mActivity, "target/screenshots/media_picker_gif_picked.png");

        ((EditText) mActivity.findViewById(R.id.compose_message_text)).setText("Look");
        mActivity.findViewById(R.id.send_message_button).performClick();
        idle();
        // Sending clears the attachments.
        assertEquals(0, attachments().size());
        final Cursor sent = DataModel.get().getDatabase().rawQuery(
                "SELECT text FROM messages WHERE conversation_id = ? ORDER BY _id DESC", new String[] { mConversationId });
        sent.moveToFirst();
        assertEquals("Look", sent.getString(0));
        sent.close();
    }

    @Test
    public void aSearchInTheActionBarThenMultiSelectAddsSeveralGifsUntilConfirmed() throws Exception {
        open();
        final MediaPicker picker = attach();
        mActivity.findViewById(R.id.action_gif_search).performClick();
        idle();
        // The SearchView is found by scanning the whole decor view for its class.
        final SearchView search = find(mActivity.getWindow().getDecorView(), SearchView.class);
        // styled by the chooser
        assertEquals("Search GIFs", find(search, SearchView.SearchAutoComplete.class).getHint().toString());
        // Submits "dog"; the grid is then expected to hold 2 GIFs.
        search.setQuery("dog", true);
        final List<GifItemView> dogs = gifs(picker, 2);
        assertTrue(dogs.get(0).getData().mUrl.getPath().endsWith("/img/gif_dog_1.png"));

        // With multi-select on, each click adds an attachment and the picker stays open.
        mActivity.findViewById(R.id.action_gif_multiselect).performClick();
        idle();
        dogs.get(0).performClick();
        dogs.get(1).performClick();
        idle();
        assertEquals(2, attachments().size());
        assertTrue(pickerShown());
        Shots.save(mActivity, "target/screenshots/media_picker_gif_multiselect.png");

        // A second click confirms: the picker closes and both attachments stay.
        mActivity.findViewById(R.id.action_gif_multiselect).performClick();
        idle();
        assertTrue(!pickerShown());
        assertEquals(2, attachments().size());
    }
}
