package com.selrorex.onemms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/** The content server of stubs/ on a free loopback port, with the app pointed at it. */
public final class ContentHost {
    private ContentHost() {
    }

    public static ContentServer start() throws Exception {
        // Port 0 asks for any free port, and getBaseUrl gives the one chosen.
        ContentServer server = new ContentServer(0, new File("stubs/content"));
        pointAppAt(server.getBaseUrl());
        return server;
    }

    public static void pointAppAt(String baseUrl) {
        // commit writes synchronously, so the URL is in place before the holder reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RemoteUrlFactory.KEY_BASE_URL, baseUrl).commit();
    }

    /** Runs the main looper until the condition holds (network and loader results arrive there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Checks first, then idles and sleeps 20 ms per round, and throws after 10 s.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs queued work without moving the looper's clock, so delayed posts won't
            // run. Drawees.idleUntil is for those.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
