/*
 * Robolectric tests that start CustomSettingsActivity with an intent and drive its fragment pages.
 * A fake MediaStore provider supplies the sounds that RingtoneManager lists, and page() finds the
 * nth fragment of a given class. After each test, finish() destroys the activity and restores the
 * default theme, so ThemeManager state does not leak into the next test. The tests cover listing
 * and picking ringtones from a caller-given choice, the store redirect when the plugin package is
 * missing, and bubble selection when it is installed.
 */
package com.common.bubble.module.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.common.bubble.module.view.BubbleColorView;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.AppTheme;
import com.selrorex.onemms.theme.data.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.RingtoneListFragment;
import unnamed.RingtonePrefs;

/** The bubble and ringtone screen, started by an intent as its callers would. */
@RunWith(RobolectricTestRunner.class)
public class CustomSettingsActivityTest {
    /**
     * The plugin package name: the store link must name it, and installing it in the shadow
     * package manager unlocks bubbles.
     */
    private static final String PLUGIN = "com.selrorex.onemms.flat";
    /**
     * The tests expect each sound's URI to be this base plus "/" plus its row id, for example id 2
     * gives INTERNAL + "/2".
     */
    private static final String INTERNAL = MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString();
    private ActivityController<CustomSettingsActivity> mController;

    /** The device's sound library: two message tones and one phone ringtone. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the internal audio URI has rows; any other query gets an empty cursor with the
            // requested columns.
            if (INTERNAL.equals(uri.toString())) {
                // A selection that names IS_RINGTONE is treated as the phone-ringtone query; any
                // other is treated as the message-tone query.
                boolean ringtones = selection != null && selection.contains(MediaStore.Audio.AudioColumns.IS_RINGTONE);
                if (ringtones) {
                    row(cursor, projection, 3, "Bell");
                } else {
                    row(cursor, projection, 1, "Chime");
                    row(cursor, projection, 2, "Ding");
                }
            }
            return cursor;
        }

        private static void row(MatrixCursor cursor, String[] projection, long id, String title) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // "_id" gets the row id and every other column gets the title, so the title is
                // found whatever its column index.
                values[i] = "_id".equals(projection[i]) ? (Object) id : title;
            }
            cursor.addRow(values);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaLibrary() {
        // Registered under the MediaStore authority before each test, so the activity's ringtone
        // queries reach this provider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
    }

    @After
    public void finish() {
        // ThemeManager.get() is shared across tests, so a bubble applied in one test must be reset
        // here.
        mController.pause().stop().destroy();
        ThemeManager.get().applyTheme(AppTheme.getDefaultThemePkg());
    }

    private CustomSettingsActivity start(Intent intent) {
        Context c = RuntimeEnvironment.getApplication();
        mController = Robolectric.buildActivity(CustomSettingsActivity.class,
                intent.setClass(c, CustomSettingsActivity.class)).setup();
        return mController.get();
    }

    private static <T extends Fragment> T page(CustomSettingsActivity a, Class<T> cls, int index) {
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        int seen = 0;
        for (Fragment f : pages) {
            // seen counts only fragments of the wanted class, so index 1 of RingtoneListFragment
            // is the second ringtone page.
            if (cls.isInstance(f) && seen++ == index) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName() + " " + index);
    }

    @Test
    public void ringtonesAreListedAndAPickIsStoredAndReturned() {
        CustomSettingsActivity a = start(new Intent()
                .putExtra("ringtone_name", "Chime")
                .putExtra("ringtone_uri_str", INTERNAL + "/1")
                .putExtra("needAddBubble", false));
        // With needAddBubble false, only the two ringtone pages are created.
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        ListView tones = (ListView) page(a, RingtoneListFragment.class, 0).getView();
        ListView system = (ListView) page(a, RingtoneListFragment.class, 1).getView();
        assertEquals(2, tones.getAdapter().getCount());
        assertEquals("Ding", tones.getAdapter().getItem(1));
        assertEquals("Bell", system.getAdapter().getItem(0));
        // The caller's URI INTERNAL/1 is Chime's, so position 0 starts checked.
        assertEquals(0, tones.getCheckedItemPosition());   // the caller's ringtone

        // Position 1 is Ding, whose URI is INTERNAL/2.
        tones.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Ding", shadow.getResultIntent().getStringExtra("ringtone_name"));
        assertEquals(INTERNAL + "/2", shadow.getResultIntent().getStringExtra("ringtone_uri_str"));
        // The pick is both returned to the caller and stored in RingtonePrefs.
        assertEquals(INTERNAL + "/2", RingtonePrefs.getRingtoneUri(a).toString());
        assertEquals(1, tones.getCheckedItemPosition());
        // The phone-ringtone list holds only Bell (INTERNAL/3), so it has no match for the stored
        // URI and nothing is checked.
        assertEquals(ListView.INVALID_POSITION, system.getCheckedItemPosition());
    }

    @Test
    public void withoutThePluginThePickOpensTheStoreAndChangesNothing() {
        // With no extras and no plugin installed, the guide dialog shows and the system's default
        // notification URI is stored.
        CustomSettingsActivity a = start(new Intent());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, RingtonePrefs.getRingtoneUri(a));

        ListView tones = (ListView) page(a, RingtoneListFragment.class, 0).getView();
        // Without the plugin, a tap opens the store page for it and leaves the result, the stored
        // URI and the checks as they were.
        tones.performItemClick(null, 1, 1);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=" + PLUGIN));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, RingtonePrefs.getRingtoneUri(a));
        // The default notification URI matches no list entry, so no position is checked.
        assertEquals(ListView.INVALID_POSITION, tones.getCheckedItemPosition());
    }

    @Test
    public void withThePluginABubbleBecomesTheThemesBubble() {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = PLUGIN;
        // Installing the plugin package before start means no guide dialog appears.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        CustomSettingsActivity a = start(new Intent());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        GridView bubbles = (GridView) page(a, BubbleColorView.class, 0).getView()
                .findViewById(R.id.bubble_custom_shape_list);
        // Tapping shape position 2 is expected to set the outgoing bubble drawable to
        // bubble_oval_out and to align the avatar to the bottom.
        bubbles.performItemClick(null, 2, 2);
        assertEquals("bubble_oval_out",
                ThemeManager.get().getCustomDrawableName("onemmstheme_conv_out_bubble"));
        assertTrue(ThemeManager.get().isCurrentConvAvatarAlignBottom());
    }
}
