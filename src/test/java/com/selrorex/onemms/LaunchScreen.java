package com.selrorex.onemms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.BindException;
import java.time.Duration;

/**
 * Not a test (the name matches none of surefire's patterns): the program's start under Robolectric,
 * with the content server of stubs/ running.
 * Starts the launcher activity (or -Dactivity=fully.qualified.Name), writes a PNG of it, runs the
 * main looper past the loading delay and follows each activity it starts, writing a PNG of each
 * screen to -Dshots (default target/screenshots).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LaunchScreen {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.freshInstall(app);
        ContentServer server = startContentServer();
        String dir = System.getProperty("shots", "target/screenshots");
        String name = System.getProperty("activity");
        // An empty -Dactivity counts as unset. A named class must be an Activity in the app,
        // because the cast below is unchecked.
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // At most five screens, so activities that keep starting one another cannot loop forever.
        // The loop ends early when a screen starts nothing.
        for (int step = 1; intent != null && step <= 5; step++) {
            String cls = intent.getComponent().getClassName();
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent)
                    .setup().get();
            // Screens are numbered in the order they start; for example, step 2 of a class named
            // HomeActivity gives "2-HomeActivity.png".
            File png = Shots.save(a, dir + "/" + step + "-" + cls.substring(cls.lastIndexOf('.') + 1) + ".png");
            System.out.printf("screen %d: %s (title '%s') -> %s%n", step, cls, a.getTitle(), png.getAbsolutePath());
            // This advances Robolectric's clock by ten seconds without waiting in real time, so
            // posts delayed by the loading screen run and can start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Only the earliest started activity is followed, so a single chain is traced.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Null when the port was already taken; a server already running there is left alone.
        if (server != null) {
            server.stop();
        }
    }

    /** The content server (stubs/content) at the address the app is set to; null if one runs there. */
    private static ContentServer startContentServer() throws Exception {
        try {
            // The port comes from the app's base URL, so the app's requests reach these stubs.
            return new ContentServer(Uri.parse(RemoteUrlFactory.getBaseUrl()).getPort(), new File("stubs/content"));
        } catch (BindException e) {
            return null;
        }
    }
}
