/*
 * Tests ThemeActivity's built-in and online theme grids. mHost is attached to ThemeManager to
 * record the current theme package each time onApplyTheme is called. Teardown destroys the
 * activity, detaches the host and restores the default theme, because ThemeManager is shared
 * across tests. One test starts a server and stops it at once, so the online load fails while the
 * built-in themes still show and apply. The other pages through the online themes and taps one
 * that is not installed.
 */
package com.selrorex.onemms.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.AppTheme;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.sms.common.thememodule.data.SmsThemeInfo;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    private ActivityController<ThemeActivity> mController;
    /**
     * One entry per onApplyTheme call, so its size counts how many times a theme was applied.
     */
    private final ArrayList<String> mApplied = new ArrayList<String>();
    private final ThemeManager.ThemeHost mHost = new ThemeManager.ThemeHost() {
        @Override
        public void onApplyTheme() {
            mApplied.add(ThemeManager.get().getCurrentThemePkg());
        }
    };

    @After
    public void restoreDefaultTheme() {
        mController.pause().stop().destroy();
        // Detaching keeps the shared ThemeManager from calling this test's host after the test
        // ends.
        ThemeManager.get().detachHost(mHost);
        ThemeManager.get().applyTheme(AppTheme.getDefaultThemePkg());
    }

    @Test
    public void withTheServerStoppedBuiltInThemesShowAndApplyingOneSwitchesTheTheme() throws Exception {
        // Started and stopped at once, so the online list has no server to load from.
        ContentServer stopped = ContentHost.start();
        stopped.stop();
        mController = Robolectric.buildActivity(ThemeActivity.class).setup();
        ThemeActivity activity = mController.get();
        final TextView hint = (TextView) activity.findViewById(R.id.sms_online_theme_hint);
        // Waits until the online hint shows the load-failed text, which marks the end of the
        // failed load.
        ContentHost.idleUntil(() -> activity.getString(R.string.sms_theme_load_failed).equals(hint.getText().toString()));

        GridView local = (GridView) activity.findViewById(R.id.sms_local_theme_gridview);
        // Five built-in themes show even without the server.
        assertEquals(5, local.getAdapter().getCount());
        // Built-in theme ids are the theme name, an underscore and the app's package name.
        String pink = "pink_" + activity.getPackageName();
        assertEquals(pink, ((SmsThemeInfo) local.getAdapter().getItem(1)).mPkg);
        // Attached just before the click, so only that one apply is recorded and the size is 1.
        ThemeManager.get().attachHost(mHost);
        local.performItemClick(null, 1, 1);

        assertEquals(pink, ThemeManager.get().getCurrentThemePkg());
        assertEquals(1, mApplied.size());
        // The expected colour is read from the pink theme's own drawable and compared with
        // ThemeManager's stored primary colour.
        int pinkColor = ((ColorDrawable) activity.getResources().getDrawable(R.drawable.pink_onemmstheme_primary_color)).getColor();
        assertEquals(pinkColor, ThemeManager.get().getColor("onemmstheme_primary_color"));
        // the screen is a host too: its selected tab took the new colour
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.sms_theme_tabs);
        assertEquals(pinkColor, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void onlineThemesArePagedAndOneNotInstalledOpensTheStore() throws Exception {
        ContentServer server = ContentHost.start();
        try {
            mController = Robolectric.buildActivity(ThemeActivity.class).setup();
            ThemeActivity activity = mController.get();
            final GridView online = (GridView) activity.findViewById(R.id.sms_online_theme_gridview);
            // The first page holds 12 themes; selecting the last one, position 11, loads the next
            // page and brings the count to 16.
            ContentHost.idleUntil(() -> online.getAdapter().getCount() == 12);
            online.setSelection(11);
            ContentHost.idleUntil(() -> online.getAdapter().getCount() == 16);

            // The first online theme is not installed, so tapping it opens its store page and
            // leaves the default theme in place.
            online.performItemClick(null, 0, 0);
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString(), store.getDataString()
                    .startsWith("market://details?id=com.selrorex.onemms.theme.ocean&referrer="));
            assertEquals(AppTheme.getDefaultThemePkg(), ThemeManager.get().getCurrentThemePkg());
        } finally {
            server.stop();
        }
    }
}
