/*
 * Checks the launcher start path on a fresh install: the launch intent resolves to
 * MyLoadingActivity, which shows "Messages". After seven seconds of main looper time it starts
 * ConversationListActivity and finishes. A second launch finishes at once and goes straight to the
 * conversation list, as the existing comment explains.
 */
package com.selrorex.onemms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selrorex.onemms.Hosts;
import com.selrorex.onemms.ui.conversationlist.ConversationListActivity;
import com.welvatia.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launcher() {
        // The launcher intent comes from the package manager, so the test follows the app's
        // declared entry point.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherShowsLoadingScreenThenOpensConversationList() {
        Hosts.freshInstall(app);
        Intent launch = launcher();
        assertEquals(MyLoadingActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MyLoadingActivity> c = Robolectric.buildActivity(MyLoadingActivity.class, launch).setup();
        assertEquals("Messages", ((TextView) c.get().findViewById(R.id.message_tv)).getText().toString());

        // Advances the looper clock by seven seconds, running the delayed work that moves on to
        // the conversation list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
        // The list screen is built from the recorded intent before the second launch.
        Robolectric.buildActivity(ConversationListActivity.class, next).setup();

        // a failed ad load holds further loads back for two hours: the next start goes straight on
        ActivityController<MyLoadingActivity> again = Robolectric.buildActivity(MyLoadingActivity.class, launcher()).setup();
        // The second loading screen finishes during setup, with no wait.
        assertTrue(again.get().isFinishing());
        assertEquals(ConversationListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
