/*
 * Keeps one manager per process, built on the application context, with a single HandlerThread
 * that runs scans one at a time. Callers register Handlers, start a scan with a mode, and receive
 * the results as messages on each handler's own thread. A task id shared between callers and the
 * worker lets a newer scan, cancelTask or destroy silence a scan that is still running, since
 * every post checks it under the listener lock.
 */
package com.lantavel.common.artemojimodule.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lantavel.common.artemojimodule.R;
import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.remotemodule.core.utils.InstalledPackageManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds the art emoji pages on a worker thread and posts each to every listener's handler:
 * 10000 when a scan starts, 10001 with one ArtEmojiPkg, 10002 when it is done. The internal
 * pages (package names starting with ".") come first: the recent list, then the host's own
 * art_emoji.json; then the installed com.lantavel.artemoji* packages.
 */
public class ArtEmojiManager {
    public static final int MSG_SCAN_START = 10000;
    public static final int MSG_SCAN_PKG = 10001;
    public static final int MSG_SCAN_DONE = 10002;
    /** Scan modes are flags: 1 the internal pages, 2 the installed packages (3 both). */
    public static final int SCAN_INTERNAL = 1;
    public static final int SCAN_INSTALLED = 2;

    private static final String RECENT_FILE_NAME = "ArtEmojiRecent.json";
    private static final String RECENT_PKG = ".recent";
    private static final String INTERNAL_PKG = ".internal";

    private static ArtEmojiManager sInstance;

    private final Context mContext;
    /**
     * Guarded by its own monitor; post holds it while checking the task id and sending, so a clear
     * in destroy cannot interleave with a send.
     */
    private final ArrayList<Handler> mListeners = new ArrayList<>();
    private final HandlerThread mThread;
    private final Handler mWorkHandler;
    /** Raised by every new task and by cancelTask, so a scan that is overtaken posts no more. */
    private volatile int mTaskId;

    public static synchronized ArtEmojiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ArtEmojiManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private ArtEmojiManager(Context context) {
        mContext = context;
        mThread = new HandlerThread("ArtEmojiManager");
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());
    }

    public void addListener(Handler handler) {
        synchronized (mListeners) {
            // Duplicates are ignored, so each handler receives each message once.
            if (!mListeners.contains(handler)) {
                mListeners.add(handler);
            }
        }
    }

    /**
     * The recent list is read from this name inside the app's files directory.
     */
    public String getRecentFileName() {
        return RECENT_FILE_NAME;
    }

    public void postScanArtEmojiPkgTask(final int mode) {
        // Raising the id first makes any running scan stop posting; removing callbacks drops a
        // queued scan that has not started, while the running one still runs to its end, silently.
        final int taskId = ++mTaskId;
        mWorkHandler.removeCallbacksAndMessages(null);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                scan(mode, taskId);
            }
        });
    }

    public void cancelTask() {
        mTaskId++;
        mWorkHandler.removeCallbacksAndMessages(null);
    }

    /** Stops the worker and forgets the listeners; the next getInstance makes a new manager. */
    public void destroy() {
        cancelTask();
        synchronized (mListeners) {
            mListeners.clear();
        }
        mThread.quit();
        // Same monitor as the synchronized getInstance, so a concurrent getInstance sees either
        // this manager or null, and a newer instance is not cleared.
        synchronized (ArtEmojiManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private void scan(int mode, int taskId) {
        // Start and done are posted whatever the mode; mode 0 yields just these two messages.
        post(MSG_SCAN_START, null, taskId);
        if ((mode & SCAN_INTERNAL) != 0) {
            String recentPath = mContext.getFilesDir() + "/" + RECENT_FILE_NAME;
            ArrayList<ArtEmoji> recent = JsonDecoder.decodeArtEmojiList(JsonDecoder.getRecentFileData(recentPath));
            // Keeps the first RECENT_COUNT entries: with 5 decoded and a limit of 3, indexes 4 and
            // then 3 are removed.
            while (recent.size() > ArtEmojiElement.RECENT_COUNT) {
                recent.remove(recent.size() - 1);
            }
            // The recent page is posted even when empty, unlike the other pages, which are skipped
            // when they have no emoji.
            post(MSG_SCAN_PKG, new ArtEmojiPkg(RECENT_PKG, mContext.getString(R.string.hev_recent), 0, recent), taskId);
            ArtEmojiPkg internal = readPkg(mContext, INTERNAL_PKG);
            if (internal != null) {
                post(MSG_SCAN_PKG, internal, taskId);
            }
        }
        if ((mode & SCAN_INSTALLED) != 0) {
            for (ApplicationInfo info : InstalledPackageManager.getInstance().getInstalledApplicationInfoList(mContext)) {
                if (info.packageName.startsWith(ArtEmojiElement.PKG_PREFIX)) {
                    // A package whose context cannot be made is skipped.
                    Context pkgContext = ResUtils.getPkgContext(mContext, info.packageName);
                    ArtEmojiPkg pkg = pkgContext == null ? null : readPkg(pkgContext, info.packageName);
                    if (pkg != null) {
                        post(MSG_SCAN_PKG, pkg, taskId);
                    }
                }
            }
        }
        post(MSG_SCAN_DONE, null, taskId);
    }

    /** A package's art emoji, highest rank first, named by its art_name (else app_name) string. */
    private static ArtEmojiPkg readPkg(Context pkgContext, String pkgName) {
        ArrayList<ArtEmoji> list = JsonDecoder.decodeArtEmojiFromAssets(pkgContext, ArtEmojiElement.ART_EMOJI_DATA);
        if (list == null || list.isEmpty()) {
            return null;
        }
        Collections.sort(list, new ArtEmojiComparator());
        String name = getPkgString(pkgContext, ArtEmojiElement.ART_NAME);
        return new ArtEmojiPkg(pkgName, name != null ? name : getPkgString(pkgContext, ArtEmojiElement.APP_NAME), 0, list);
    }

    private static String getPkgString(Context pkgContext, String resName) {
        // getIdentifier gives 0 when the package has no such string, and then null comes back;
        // readPkg falls back from art_name to app_name on null.
        int id = pkgContext.getResources().getIdentifier(resName, "string", pkgContext.getPackageName());
        return id == 0 ? null : pkgContext.getString(id);
    }

    private void post(int what, Object obj, int taskId) {
        synchronized (mListeners) {
            // A stale task posts nothing; the check and the sends happen under one lock.
            if (taskId != mTaskId) {
                return;
            }
            for (Handler handler : mListeners) {
                handler.sendMessage(Message.obtain(handler, what, obj));
            }
        }
    }
}
