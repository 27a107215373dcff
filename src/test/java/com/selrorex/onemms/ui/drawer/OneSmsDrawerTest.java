/*
 * Tests for the side menu of the conversation list. After the launch path through the loading
 * screen, a menu view is clicked and the next started intent is checked for its target and extras.
 * It also covers the remove-ads entry, with the purchase flag set for a test and reset, and the
 * user-name dialog. The last test follows the avatar's pick, then crop, then store sequence, with
 * the test itself writing the cropped picture.
 */
package com.selrorex.onemms.ui.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorex.onemms.Hosts;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.CustomUserProvider;
import com.selrorex.onemms.theme.ui.CustomBubbleSettingActivity;
import com.selrorex.onemms.theme.ui.CustomWallpaperSettingActivity;
import com.selrorex.onemms.theme.ui.CustomizeLookActivity;
import com.selrorex.onemms.theme.ui.EmojiPluginActivity;
import com.selrorex.onemms.theme.ui.PasswordSettingAcivity;
import com.selrorex.onemms.theme.ui.ThemeActivity;
import com.selrorex.onemms.ui.MyLoadingActivity;
import com.selrorex.onemms.ui.appsettings.ApplicationSettingsActivity;
import com.selrorex.onemms.ui.conversationlist.ConversationListActivity;
import com.selrorex.onemms.ui.conversationlist.PrivatedConversationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import unnamed.RemoveAdsHelper;

@RunWith(RobolectricTestRunner.class)
public class OneSmsDrawerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ConversationListActivity mActivity;

    /** The program's start: the launcher's loading screen, then the list it opens. */
    private void start() {
        Hosts.freshInstall(app);
        Robolectric.buildActivity(MyLoadingActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        mActivity = Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks a view by id, idles so its work runs, and returns the next started intent, or null
     * when the click started nothing.
     */
    private Intent click(final int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(final Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void actionBarOpensTheDrawerAndEachItemStartsItsScreen() {
        start();
        // The home item opens the drawer. The loop runs at most 60 frames of 16 ms, about one
        // simulated second. After each step it draws the decor view into a 1×1 bitmap so the slide
        // animation advances, and it stops as soon as the drawer is open.
        shadowOf(mActivity).clickMenuItem(android.R.id.home);
        final DrawerLayout drawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        // the menu slides in over the frames a device draws
        for (int frame = 0; frame < 60 && !drawerLayout.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            mActivity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        assertEquals(ThemeActivity.class.getName(), target(click(R.id.item_theme)));
        assertEquals(CustomizeLookActivity.class.getName(), target(click(R.id.item_customize)));
        final Intent settings = click(R.id.item_setting);
        assertEquals(ApplicationSettingsActivity.class.getName(), target(settings));
        // The settings screen is opened as the top-level settings page.
        assertTrue(settings.getBooleanExtra("top_level_settings", false));
        assertEquals(CustomBubbleSettingActivity.class.getName(), target(click(R.id.item_bubble)));
        assertEquals(CustomWallpaperSettingActivity.class.getName(), target(click(R.id.item_wallpaper)));
        assertEquals(EmojiPluginActivity.class.getName(), target(click(R.id.item_emoji_plugin)));

        // With no PIN stored, the menu opens the box directly. Once a PIN is written to the same
        // preferences file, the same item opens the PIN check instead.
        final Intent box = click(R.id.item_privatebox);
        assertEquals(PrivatedConversationListActivity.class.getName(), target(box));
        assertTrue(box.getBooleanExtra("isNullPass", false));
        app.getSharedPreferences("private_box_password_file", 0).edit().putString("save_password", "1234").commit();
        final Intent pin = click(R.id.item_privatebox);
        assertEquals(PasswordSettingAcivity.class.getName(), target(pin));
        assertTrue(pin.getBooleanExtra("isExitPass", false));

        assertEquals(Intent.ACTION_SEND, click(R.id.item_share).getAction());
        final Intent rate = click(R.id.item_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a "market" URI.
        assertEquals("market", rate.getData().getScheme());
        // no help desk, no store: nothing else opens, and without a purchase Remove ads stays
        assertNull(click(R.id.item_feedback));
        final TextView buy = (TextView) mActivity.findViewById(R.id.drawer_buy_remove_ads);
        assertEquals("Remove ads", buy.getText().toString());
        assertNull(click(R.id.drawer_buy_remove_ads));
        assertEquals(View.VISIBLE, buy.getVisibility());
    }

    @Test
    public void removeAdsIsHiddenOnceBought() {
        // The flag is set before start() so the drawer is built with ads already removed. The
        // finally block clears it so later tests start with the default.
        RemoveAdsHelper.setAdsRemovedForTest(true);
        try {
            start();
            assertEquals(View.GONE, mActivity.findViewById(R.id.drawer_buy_remove_ads).getVisibility());
        } finally {
            RemoveAdsHelper.setAdsRemovedForTest(false);
        }
    }

    @Test
    public void userNameDialogSavesAndShowsTheName() {
        start();
        click(R.id.drawer_user_name);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_input)).setText("Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann", CustomUserProvider.getUserName(app));
        assertEquals("Ann", ((TextView) mActivity.findViewById(R.id.drawer_user_name)).getText().toString());
    }

    @Test
    public void pickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        start();
        final Intent pick = click(R.id.drawer_custom_avatar);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a picked image URI must lead to a crop request.
        shadowOf(mActivity).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        final Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());

        // the crop app writes its picture where the intent says
        final Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        // The picture is written to the file path the crop intent names as its output.
        final File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect and the colour survives
            // unchanged.
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The crop result comes back with no data intent; the app must read the picture from the
        // output file.
        shadowOf(mActivity).receiveResult(crop, android.app.Activity.RESULT_OK, null);

        assertTrue(new File(CustomUserProvider.getAvatarUri().getPath()).isFile());
        final ImageView avatar = (ImageView) mActivity.findViewById(R.id.drawer_custom_avatar);
        // Pixel (4, 4) must have the fill colour, showing the drawer's avatar is drawn from the
        // written file.
        assertEquals(0xff3366cc, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(4, 4));
    }
}
