/*
 * Robolectric tests that open the customize-look screen through the same UIIntents launch the side
 * menu uses, tap its preference rows and follow the screens each row starts. One test picks a
 * primary colour in ColorChoiceActivity, hands the result back to the customize screen and reads
 * the action bar's drawn pixels. Another registers a fake package holding a font and checks that
 * the conversation's message text uses it. A third picks a font size and checks that the open
 * screens restart with larger text. ThemeManager and FontSet are process-wide singletons, so
 * restoreLook resets both after every test.
 */
package com.selrorex.onemms.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseWrapper;
import com.selrorex.onemms.datamodel.data.MessageData;
import com.selrorex.onemms.theme.data.AppTheme;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.ui.conversation.ConversationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Customize look, reached the way the side menu reaches it (UIIntents), and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class CustomizeLookTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held as a field so the font size test can compare the activity it tapped with the instance
     * the controller holds after the screen restarts.
     */
    private ActivityController<CustomizeLookActivity> mCustomize;

    @After
    public void restoreLook() {
        // Puts back the default theme and clears the bubble font (a null path), so a later test
        // does not start with the colour or font this test chose.
        ThemeManager.get().applyTheme(AppTheme.getDefaultThemePkg());
        FontSet.get().applyFont(FontSet.BUBBLE_FONT, null);
    }

    /**
     * launchCustomizeActivity only records the start intent on the shadow application, and
     * getNextStartedActivity removes it from that record. Building from that intent with setup()
     * runs create through resume, so the screen gets exactly the extras the side menu's launch
     * would give it.
     */
    private CustomizeLookActivity openCustomize() {
        UIIntents.get().launchCustomizeActivity(app);
        mCustomize = Robolectric.buildActivity(CustomizeLookActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        return mCustomize.get();
    }

    /** Taps a row of the activity's preference list. */
    static void click(Activity a, String key) {
        // Walks every adapter position rather than only the visible children, and matches on the
        // preference key, not the title, so the row is found wherever it sits in the list.
        ListView list = (ListView) a.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The click needs no real view, only the position and an id equal to that
                // position.
                list.performItemClick(null, i, i);
                // Runs work the click posted, such as starting the next screen or showing a
                // dialog, before the caller inspects the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing key fails the test here instead of silently tapping nothing.
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void aPrimaryColourPickedFromTheListColoursTheActionBar() {
        CustomizeLookActivity a = openCustomize();
        click(a, a.getString(R.string.color_theme_primary_key));
        // The primary colour row starts the chooser for a result, and the request code tells the
        // customize screen which colour the answer sets.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CustomizeLookActivity.RESULT_CODE_PRIMARY_COLOR, request.requestCode);

        // Built from the recorded request intent, so the chooser receives the same extras the
        // customize screen sent.
        ColorChoiceActivity choice = Robolectric.buildActivity(ColorChoiceActivity.class, request.intent)
                .setup().get();
        ListView colours = (ListView) choice.findViewById(R.id.list_view);
        colours.getChildAt(0).findViewById(R.id.text3).performClick();   // purple, the first row's third block
        // Picking a block finishes the chooser at once, with no confirm step.
        assertEquals(true, choice.isFinishing());
        // Robolectric does not pass results between separately built activities, so the chooser's
        // result code and intent are given to the customize screen by hand, and the looper is then
        // idled so the work of its result handling runs.
        shadowOf(a).receiveResult(request.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The chosen colour is stored under the primary colour key in ThemeManager.
        assertEquals(0xff9c27b0, ThemeManager.get().getColor("onemmstheme_primary_color"));
        View bar = a.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // The bar is drawn into a bitmap of its own laid-out size, which depends on the fixed
        // screen qualifiers; native graphics mode makes the pixels real. The sampled pixel sits 4
        // px in from the right edge at half the height.
        Bitmap bmp = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bmp));
        assertEquals(0xff9c27b0, bmp.getPixel(bar.getWidth() - 4, bar.getHeight() / 2));
    }

    @Test
    public void aFontFromAnInstalledFontPackageBecomesTheMessagesFont() throws Exception {
        // Registers a package whose assets hold Serif.ttf, so the font picker has a second source
        // besides the system font.
        installFontPackage("com.example.fonts", "Serif.ttf");
        // An incoming message gives the conversation one row whose text view can be checked later.
        String conversationId = BugleDatabaseOperations.getOrCreateConversation(
                DataModel.get().getDatabase(), "+15551230002");
        BugleDatabaseOperations.insertNewMessage(DataModel.get().getDatabase(),
                MessageData.createIncomingSmsMessage(conversationId, "Hello", 1000, false));

        CustomizeLookActivity a = openCustomize();
        click(a, a.getString(R.string.font_setting_key));
        FontSettingActivity fonts = Robolectric.buildActivity(FontSettingActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) fonts.findViewById(R.id.font_picker_gridview);
        // the system font, then the package's font; the colour emoji font of the app is left out
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the package's font, after the system font at position 0.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen font is stored as the package name and the asset file name joined by a colon.
        assertEquals("com.example.fonts:Serif.ttf", FontSet.get().getFontPath(FontSet.BUBBLE_FONT));

        TextView text = messageText(openConversation(conversationId));
        // Same Typeface instance as FontSet holds, and not the default one, so the bubble really
        // uses the loaded font.
        assertSame(FontSet.get().getFont(FontSet.BUBBLE_FONT), text.getTypeface());
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
    }

    @Test
    public void aLargerFontSizeRestartsTheScreensWithLargerText() {
        DatabaseWrapper db = DataModel.get().getDatabase();
        String conversationId = BugleDatabaseOperations.getOrCreateConversation(db, "+15551230003");
        BugleDatabaseOperations.insertNewMessage(db,
                MessageData.createIncomingSmsMessage(conversationId, "Hello", 1000, false));
        ActivityController<ConversationActivity> conversation = openConversation(conversationId);
        // The size is read before any change, as the baseline for the final comparison.
        float before = messageText(conversation).getTextSize();

        CustomizeLookActivity a = openCustomize();
        click(a, a.getString(R.string.font_size_pref_key));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);   // "Huge", 1.3
        shadowOf(Looper.getMainLooper()).idle();

        // A new font scale recreates the customize screen, so the controller now holds a different
        // instance from the one tapped.
        assertNotSame(a, mCustomize.get());
        // The conversation opened before the change was also recreated and now carries the 1.3
        // scale picked in the dialog.
        assertEquals(1.3f, conversation.get().getResources().getConfiguration().fontScale, 0.001f);
        assertTrue(messageText(conversation).getTextSize() > before);
    }

    private ActivityController<ConversationActivity> openConversation(String conversationId) {
        // Launching only records the intent; the activity is then built from that recorded intent.
        UIIntents.get().launchConversationActivity(app, conversationId, null, null, false, null, null, conversationId);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Idling lets the message list load its rows before messageText reads the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static TextView messageText(ActivityController<ConversationActivity> c) {
        ListView list = (ListView) c.get().findViewById(R.id.message_list);
        // Asks the adapter for a fresh view of position 0, the one message each test inserts, so
        // the view reflects the current font settings and not a recycled child.
        return (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.message_text);
    }

    /** An installed package that carries a font at the root of its assets (a copy of the app's own). */
    private void installFontPackage(String pkg, String fontFile) throws Exception {
        // A temporary zip file stands in for the package's APK and is removed when the JVM exits.
        File apk = File.createTempFile("fonts", ".apk");
        apk.deleteOnExit();
        // The single entry is placed under assets/ with the requested name, and its bytes are
        // copied from the app's own color emoji font file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream font = new FileInputStream("src/main/assets/ColorEmojiFont.ttf")) {
            zip.putNextEntry(new ZipEntry("assets/" + fontFile));
            font.transferTo(zip);
            zip.closeEntry();
        }
        // AssetManager's public no-argument constructor and addAssetPath are hidden API, so both
        // are reached by reflection to load assets from the temporary file.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The package manager now reports the package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        // The shared resources map ties the package name to Resources built on those assets, so
        // code that asks for that package's resources can open the font file.
        ShadowPackageManager.resources.put(pkg, new Resources(assets,
                app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
    }
}
