/*
 * Tests the wallpaper screen against a ContentServer that serves files from stubs/content. It
 * covers paging the server's wallpapers in with pulls, and picking one so its colours become the
 * wallpaper theme, then restoring the default. It also covers adding an own picture through the
 * pick and crop activities, saving colours from the colour-matching screen, and recovering after
 * the server is down. Results are read from the grid's adapter, the wallpaper preferences,
 * WallpaperTheme colours, toasts, a registered ThemeHost and freshly built conversation list
 * activities. Teardown detaches the host, destroys the last activity and stops the server.
 */
package com.selrorex.onemms.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeElement;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.conversationlist.ConversationListActivity;
import com.selrorex.onemms.wallpaper.data.WallpaperInfo;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.selrorex.onemms.wallpaper.view.WallGridView;
import com.selrorex.onemms.wallpaper.view.WallpaperColorMatchActivity;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class CustomWallpaperSettingActivityTest {
    /**
     * Theme element passed along with the wallpaper's text_color key, and compared against the
     * plain theme.
     */
    private static final String TEXT_COLOR = "onemmstheme_conv_list_text_color";
    private ContentServer mServer;
    private ActivityController<? extends Activity> mController;
    /**
     * Counts the host's onApplyTheme calls; a pick and a restore are each expected to add one.
     */
    private int mHostCalls;
    private final ThemeManager.ThemeHost mHost = new ThemeManager.ThemeHost() {
        @Override
        public void onApplyTheme() {
            mHostCalls++;
        }
    };

    @After
    public void tearDown() {
        ThemeManager.get().detachHost(mHost);
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * setup() creates and lays out the screen; the controller is kept so tearDown or a test can
     * destroy it.
     */
    private CustomWallpaperSettingActivity open() {
        ActivityController<CustomWallpaperSettingActivity> c =
                Robolectric.buildActivity(CustomWallpaperSettingActivity.class).setup();
        mController = c;
        return c.get();
    }

    private static WallGridView grid(Activity a) {
        return (WallGridView) a.findViewById(R.id.wall_gridview);
    }

    private static WallpaperInfo item(WallGridView grid, int position) {
        return (WallpaperInfo) grid.getAdapter().getItem(position);
    }

    private static View cell(WallGridView grid, int position) {
        // A new cell built by the adapter with no view to reuse, so no scrolling is needed; the
        // test relies on the adapter wiring its click handlers in getView.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Drags the wallpaper list upwards from its bottom, the pull for the next page. */
    private static void pull(Activity a) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) a.findViewById(R.id.refresh_layout);
        // Starts 10 pixels above the bottom edge and moves up 80 pixels four times, 10 ms apart,
        // releasing 320 pixels up at 50 ms.
        float from = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 100, from - 80 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, from - 320, 0));
    }

    private static SharedPreferences wallPrefs() {
        // The application's own wallpaper preferences, where the chosen package and preview paths
        // are kept.
        return BugleApplication.getAppContext().getmWallPre();
    }

    private static int wallpaperTextColor() {
        return WallpaperTheme.get().getColor("text_color", TEXT_COLOR);
    }

    private static View listBackground() {
        // A new list activity on each call, so its background reflects the wallpaper state at that
        // moment.
        return Robolectric.buildActivity(ConversationListActivity.class).setup().get()
                .findViewById(R.id.conversation_list_container);
    }

    @Test
    public void listsTheServersWallpapersAndAPullLoadsTheNextPage() throws Exception {
        mServer = ContentHost.start();
        CustomWallpaperSettingActivity a = open();
        final WallGridView grid = grid(a);
        // The page arrives off the main thread, so the looper is idled until 7 entries are in:
        // item 0 is the "default" entry, then the server's wallpapers.
        ContentHost.idleUntil(() -> grid.getItemCount() == 7);
        assertEquals("default", item(grid, 0).getmPackage());
        assertEquals("Blue sky", item(grid, 1).getmTitle());

        pull(a);
        // The second page adds two more, with Peach last.
        ContentHost.idleUntil(() -> grid.getItemCount() == 9);
        assertEquals("Peach", item(grid, 8).getmTitle());

        pull(a);
        // A third pull finds no more and only shows a toast; the count stays at 9.
        ContentHost.idleUntil(() -> a.getString(R.string.wallpaper_no_more_wallpaper)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, grid.getItemCount());
    }

    @Test
    public void pickingAWallpaperMakesItsColoursTheThemeAndRestoreDefaultUndoesIt() throws Exception {
        mServer = ContentHost.start();
        CustomWallpaperSettingActivity a = open();
        final WallGridView grid = grid(a);
        ContentHost.idleUntil(() -> grid.getItemCount() == 7);
        // The plain theme's colour, taken before the pick, is what restore must bring back.
        int plainColor = ThemeManager.get().getColor(TEXT_COLOR);
        // Attached after loading so only the pick and the restore are counted.
        ThemeManager.get().attachHost(mHost);

        // Tapping a cell selects it, records its package and small preview, turns the wallpaper
        // theme on with its text colour, and tells the host once.
        cell(grid, 1).performClick();

        WallpaperInfo sky = item(grid, 1);
        assertTrue(sky.getmSelect());
        assertEquals("com.selrorex.onemms.wallpaper.blue_sky", wallPrefs().getString("package", ""));
        assertEquals(sky.getmSmallpreview(), wallPrefs().getString("smallview", ""));
        BugleApplication app = BugleApplication.getAppContext();
        assertTrue(app.isWallpaperTheme());
        assertEquals(Color.parseColor("#1565c0"), wallpaperTextColor());
        assertEquals(1, mHostCalls);
        // kept in wallpaper_theme_list.json for the next start
        app.setmWallpaperThemeInfo(null);
        // The cached info was just cleared, so this get reads it again from storage.
        assertEquals("#1565c0", app.getWallpaperThemeInfo().getmTextColor());
        // the conversation list shows the picture behind its rows
        final View list = listBackground();
        // The picture is loaded in the background, so the test waits for a bitmap background.
        ContentHost.idleUntil(() -> list.getBackground() instanceof BitmapDrawable);

        // Restore default undoes each part of the pick and applies the theme once more; a new list
        // then has no picture behind it.
        shadowOf(a).clickMenuItem(R.id.restore_default);
        assertFalse(app.isWallpaperTheme());
        assertTrue(app.isWallpaperSmallViewEmpty());
        assertFalse(sky.getmSelect());
        assertEquals(plainColor, wallpaperTextColor());
        assertEquals(2, mHostCalls);
        assertFalse(listBackground().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void anOwnPictureIsPickedCroppedAndSavedAsTheNextLocalWallpaper() throws Exception {
        // The server is started and stopped at once; the grid then holds only the add cell and the
        // local pictures.
        ContentHost.start().stop();
        File saved2 = new File(BugleApplication.DATA_CACHE_PATH, ".wall_image2.png");
        // A stored .wall_image2.png is listed as "default2", right after the add cell at position
        // 0.
        writePng(saved2);
        CustomWallpaperSettingActivity a = open();
        WallGridView grid = grid(a);
        assertEquals("default2", item(grid, 1).getmPackage());

        cell(grid, 0).findViewById(R.id.wallpaper_add_img).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://gallery/images/7");
        File pickedFile = new File(BugleApplication.DATA_CACHE_PATH, "picked/7.png");
        writePng(pickedFile);
        // The picked URI resolves through the shadowed resolver to a cursor whose DATA column
        // holds the real file's path.
        RoboCursor media = new RoboCursor();
        media.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        media.setResults(new Object[][] {{pickedFile.getPath()}});
        shadowOf(a.getContentResolver()).setCursor(picked, media);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A good pick is followed by a crop request whose output extra names the file the crop
        // must write; the test writes that file itself.
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        writePng(cropped);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Saved as the next number after the existing 2; the crop file is removed and the
        // preferences select the new picture.
        File saved3 = new File(BugleApplication.DATA_CACHE_PATH, ".wall_image3.png");
        assertTrue(saved3.isFile());
        assertFalse(cropped.exists());
        assertEquals("default3", wallPrefs().getString("package", ""));
        assertEquals(saved3.getPath(), wallPrefs().getString("smallview", ""));
        assertEquals(saved3.getPath(), wallPrefs().getString("local_crop_image", ""));
        // The add cell plus the two local pictures.
        assertEquals(3, grid.getItemCount());

        // a cancelled pick saves nothing (not the picture picked before)
        cell(grid, 0).findViewById(R.id.wallpaper_add_img).performClick();
        pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Still just the two pictures saved so far.
        assertEquals(2, new File(BugleApplication.DATA_CACHE_PATH).list((d, n) -> n.startsWith(".wall_image")).length);

        // reopened, the list finds each picture under the name it was stored with
        mController.pause().stop().destroy();
        // Reopened, the list is rebuilt from the files and preferences, newest first, with the
        // saved choice selected.
        grid = grid(open());
        assertEquals("default3", item(grid, 1).getmPackage());
        assertTrue(item(grid, 1).getmSelect());
        assertEquals("default2", item(grid, 2).getmPackage());
    }

    /** The wallpaper screen's colour matching, as its menu opens it. */
    private WallpaperColorMatchActivity openColorMatching() {
        shadowOf(open()).clickMenuItem(R.id.custom_color_matching);
        // The intent the menu started is taken from the application's record and used to build the
        // colour screen; the wallpaper screen is destroyed first.
        Intent match = shadowOf(BugleApplication.getAppContext()).getNextStartedActivity();
        mController.pause().stop().destroy();
        ActivityController<WallpaperColorMatchActivity> c =
                Robolectric.buildActivity(WallpaperColorMatchActivity.class, match).setup();
        mController = c;
        return c.get();
    }

    /** Picks a colour for the row's element in the colour picker that the row opens. */
    private static void pick(WallpaperColorMatchActivity a, int row, int keyRes, String r, String g, String b) {
        PreferenceFragment settings = (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        // Checks the row's preference key first, so a shifted preference order fails here rather
        // than picking the wrong colour.
        assertEquals(a.getString(keyRes), settings.getPreferenceScreen().getPreference(row).getKey());
        // The click goes through the list with a fresh row view, as a tap on that preference
        // would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        // The picker must be the latest AlertDialog and showing before its fields are filled.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ((EditText) picker.findViewById(R.id.r)).setText(r);
        ((EditText) picker.findViewById(R.id.g)).setText(g);
        ((EditText) picker.findViewById(R.id.b)).setText(b);
        picker.findViewById(R.id.ok).performClick();
    }

    @Test
    public void colourMatchingSavesAPickedColourThatTheThemeThenReturns() throws Exception {
        ContentHost.start().stop();
        WallpaperColorMatchActivity a = openColorMatching();
        // 18, 52 and 86 are 0x12, 0x34 and 0x56, hence 0xff123456 below and "#ff123456" as stored.
        pick(a, 3, R.string.message_details_color_key, "18", "52", "86");   // "Message text": text_color
        // Saving turns the wallpaper theme on even though no wallpaper was picked.
        shadowOf(a).clickMenuItem(R.id.save_color_bt);

        BugleApplication app = BugleApplication.getAppContext();
        assertTrue(app.isWallpaperTheme());
        assertEquals(0xff123456, wallpaperTextColor());
        assertEquals(a.getString(R.string.save_setting), ShadowToast.getTextOfLatestToast());
        // Dropping the cached info shows the colour was written to storage, not only kept in
        // memory.
        app.setmWallpaperThemeInfo(null);
        assertEquals("#ff123456", app.getWallpaperThemeInfo().getmTextColor());
    }

    private static int titleColour(ConversationListActivity list) {
        Spanned title = (Spanned) list.getSupportActionBar().getTitle();
        // The title's colour is taken from its first foreground span.
        return title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedTitleBarColoursShowInTheListsActionBarUntilAThemeIsChosen() throws Exception {
        ContentHost.start().stop();
        // Created before the colours are saved and kept alive, so the test sees an open screen
        // update.
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        Toolbar bar = (Toolbar) list.findViewById(android.support.v7.appcompat.R.id.action_bar);
        WallpaperColorMatchActivity a = openColorMatching();
        // Row 1 sets the title text colour and row 0 the icon colour: 0xffffeb3b and 0xffe53935.
        pick(a, 1, R.string.title_bar_text_color_key, "255", "235", "59");
        pick(a, 0, R.string.title_bar_icon_key, "229", "57", "53");
        shadowOf(a).clickMenuItem(R.id.save_color_bt);
        // Idled so work the save posted to the main looper reaches the open list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xffffeb3b, titleColour(list));
        assertEquals(0xffe53935, ((DrawerArrowDrawable) bar.getNavigationIcon()).getColor());
        Bitmap search = ((BitmapDrawable) bar.getMenu().findItem(R.id.action_search).getIcon()).getBitmap();
        int[] pixels = new int[search.getWidth() * search.getHeight()];
        search.getPixels(pixels, 0, search.getWidth(), 0, 0, search.getWidth(), search.getHeight());
        // The search icon is recoloured in its bitmap, so some pixel must have exactly the icon
        // colour; native graphics make these pixels real.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == 0xffe53935));

        // Choosing local theme 1 must override the saved colours on the title, drawer icon and
        // search icon.
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ((GridView) themes.findViewById(R.id.sms_local_theme_gridview)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeManager.get().getColor("onemmstheme_action_bar_text_color"), titleColour(list));
        assertEquals(ThemeManager.get().getColor(ThemeElement.ACTION_BAR_DRAWER_ICON_COLOR),
                ((DrawerArrowDrawable) bar.getNavigationIcon()).getColor());
        assertEquals(ThemeManager.get().getDrawable("onemmstheme_ic_action_bar_search").getConstantState(),
                bar.getMenu().findItem(R.id.action_search).getIcon().getConstantState());
    }

    @Test
    public void withTheServerDownTheGridShowsItsErrorStateAndAFailedPageIsAskedAgain() throws Exception {
        mServer = ContentHost.start();
        // A port taken from a started server and then freed gives an address where nothing answers
        // yet.
        int port = Uri.parse(mServer.getBaseUrl()).getPort();
        mServer.stop();
        CustomWallpaperSettingActivity a = open();
        final WallGridView grid = grid(a);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.refresh_layout);
        ContentHost.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith("get more wallpaper error") && !refresh.isRefreshing());
        // Only the "default" entry remains after the failed load; the pull below asks again.
        assertEquals(1, grid.getItemCount());

        // A new server on the same port serves the stub content, so the grid's address works
        // again.
        mServer = new ContentServer(port, new File("stubs/content"));
        pull(a);
        ContentHost.idleUntil(() -> grid.getItemCount() == 7);

        // page 2 fails: page 1 is not added again, and the next pull asks for page 2 again
        mServer.stop();
        // Cleared so the wait below needs a new toast from this failure.
        ShadowToast.reset();
        pull(a);
        ContentHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !refresh.isRefreshing());
        // The failed second page leaves the first page's seven entries, not duplicated.
        assertEquals(7, grid.getItemCount());
        mServer = new ContentServer(port, new File("stubs/content"));
        pull(a);
        ContentHost.idleUntil(() -> grid.getItemCount() == 9);
        assertEquals("Peach", item(grid, 8).getmTitle());
    }

    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 36x64 PNG, written after its directory is created.
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
