/*
 * Loads kaomoji pages off the main thread and broadcasts them to the registered Handlers.
 * postScanYanTextPkgTask bumps a task id and queues a scan on the worker thread. The scan reads
 * the recent file, the internal assets and the matching installed packages, builds one
 * YanTextPagerItem per page, and sends each through post. post drops the messages of any task that
 * is no longer the latest. destroy also bumps the id, so the later messages of a running scan are
 * dropped, then it clears the listeners and quits the thread.
 */
package com.lantavel.common.yantextmodule.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.remotemodule.core.utils.InstalledPackageManager;
import com.lantavel.common.yanemojimodule.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Finds the kaomoji pages on a worker thread and posts each to every listener's handler:
 * 10000 when a scan starts, 10001 with one YanTextPagerItem, 10002 when it is done. The internal
 * pages (package names starting with ".") come first: the recent list (page 0), then one page for
 * each of the host's assets that the internal array names; then the installed packages of the
 * prefix, each with its yan_text.json. An asset holds {"list":[{"data":"(^_^)"}, ...]}.
 */
public class YanTextDataManager {
    public static final int MSG_SCAN_START = 10000;
    public static final int MSG_SCAN_PKG = 10001;
    public static final int MSG_SCAN_DONE = 10002;
    /** Scan modes are flags: 1 the internal pages, 2 the installed packages (3 both). */
    public static final int SCAN_INTERNAL = 1;
    public static final int SCAN_INSTALLED = 2;

    private static final String RECENT_PKG = ".recent";

    private final Context mContext;
    private final int mContentWidth;
    private final int mInternalResId;
    private final String mPkgPrefix;
    private final Paint mTextPaint;
    /**
     * Guarded by its own monitor, which post also holds while it checks the task id and sends.
     */
    private final ArrayList<Handler> mListeners = new ArrayList<>();
    private final HandlerThread mThread;
    private final Handler mWorkHandler;
    /**
     * Replaced as a whole by each internal scan on the worker thread; volatile so that other
     * threads calling getRecentList see the new list.
     */
    private volatile ArrayList<String> mRecentList = new ArrayList<>();
    private volatile boolean mCreateYanTextList = true;
    /**
     * Incremented by postScanYanTextPkgTask and destroy and read by post on the worker; a task
     * whose id differs from it delivers nothing.
     */
    private volatile int mTaskId;

    public YanTextDataManager(Context context, int contentWidth, int internalArrayResId, String pkgPrefix, Paint textPaint) {
        // Keeps the application context, so the manager does not hold on to the Context passed in.
        mContext = context.getApplicationContext();
        mContentWidth = contentWidth;
        mInternalResId = internalArrayResId;
        mPkgPrefix = pkgPrefix;
        mTextPaint = textPaint;
        mThread = new HandlerThread("YanTextDataManager");
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());
    }

    public void addListener(Handler handler) {
        synchronized (mListeners) {
            if (!mListeners.contains(handler)) {
                mListeners.add(handler);
            }
        }
    }

    /** The recent texts, newest first: the recent page's own list, which callers edit. */
    public ArrayList<String> getRecentList() {
        return mRecentList;
    }

    /** false leaves each page's row list (mYanTextList) for the caller to build. */
    public void setCreateYanTextListFlag(boolean create) {
        mCreateYanTextList = create;
    }

    public void postScanYanTextPkgTask(final int mode) {
        // Example: two calls give ids 1 and 2. If scan 1 is already running, its remaining
        // messages are dropped because mTaskId is now 2.
        final int taskId = ++mTaskId;
        // Removes any scan still waiting in the queue; one that is already running is not
        // interrupted.
        mWorkHandler.removeCallbacksAndMessages(null);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                scan(mode, taskId);
            }
        });
    }

    public void destroy() {
        // Invalidates the later posts of a running scan. quit then drops queued tasks, but a
        // running scan still finishes its loop.
        mTaskId++;
        mWorkHandler.removeCallbacksAndMessages(null);
        synchronized (mListeners) {
            mListeners.clear();
        }
        mThread.quit();
    }

    private String getRecentFileName() {
        return mPkgPrefix + "_recent.json";
    }

    private void scan(int mode, int taskId) {
        post(MSG_SCAN_START, null, taskId);
        // Internal pages are posted first, so in a scan that includes them the recent page is the
        // first MSG_SCAN_PKG.
        if ((mode & SCAN_INTERNAL) != 0) {
            ArrayList<String> recent = JsonDecoder.getItemDataArray(
                    JsonDecoder.getRecentFileData(mContext.getFilesDir() + "/" + getRecentFileName()));
            // Keeps the first RECENT_COUNT entries, trimming from the end where the oldest texts
            // are.
            while (recent.size() > YanTextElement.RECENT_COUNT) {
                recent.remove(recent.size() - 1);
            }
            // Set before the page is posted, so a listener handling that message already gets this
            // list from getRecentList.
            mRecentList = recent;
            post(MSG_SCAN_PKG, newItem(mContext.getString(R.string.hev_recent), RECENT_PKG, recent), taskId);
            for (String asset : mContext.getResources().getStringArray(mInternalResId)) {
                String json = readAsset(mContext, asset);
                // Assets that cannot be read are skipped, so there can be fewer internal pages
                // than entries in the array.
                if (json != null) {
                    // The page's package name is "." plus the asset name, so asset "a.json" gives
                    // ".a.json". The page name comes from the host's own YAN_NAME string.
                    post(MSG_SCAN_PKG, newItem(getPkgString(mContext, YanTextElement.YAN_NAME), "." + asset,
                            JsonDecoder.getItemDataArray(json)), taskId);
                }
            }
        }
        if ((mode & SCAN_INSTALLED) != 0) {
            for (ApplicationInfo info : InstalledPackageManager.getInstance().getInstalledApplicationInfoList(mContext)) {
                // Matched by prefix only, so a prefix without a trailing separator also matches
                // longer package names.
                if (info.packageName.startsWith(mPkgPrefix)) {
                    Context pkgContext = ResUtils.getPkgContext(mContext, info.packageName);
                    // A package whose context cannot be made, or whose data asset is missing,
                    // gives no page.
                    String json = pkgContext == null ? null : readAsset(pkgContext, YanTextElement.YANTEXT_DATA);
                    if (json != null) {
                        post(MSG_SCAN_PKG, newItem(getPkgString(pkgContext, YanTextElement.YAN_NAME), info.packageName,
                                JsonDecoder.getItemDataArray(json)), taskId);
                    }
                }
            }
        }
        // Sent after every scan, including one that found no pages.
        post(MSG_SCAN_DONE, null, taskId);
    }

    private YanTextPagerItem newItem(String name, String pkgName, ArrayList<String> texts) {
        YanTextPkg pkg = new YanTextPkg();
        pkg.mName = name;
        pkg.mPkgName = pkgName;
        // Only the recent page gets a file name: the one it was loaded from under the app's files
        // folder.
        pkg.mFileName = RECENT_PKG.equals(pkgName) ? getRecentFileName() : null;
        pkg.mOriginalYanTextList = texts;
        // The flag is read for each page, so changing it during a scan affects only the pages
        // built afterwards.
        if (mCreateYanTextList) {
            pkg.mYanTextList = ListConvert.getConvertDataArrayList(mContentWidth, mTextPaint, texts);
        }
        YanTextPagerItem item = new YanTextPagerItem();
        item.mYanTextPkg = pkg;
        return item;
    }

    private static String getPkgString(Context pkgContext, String resName) {
        int id = pkgContext.getResources().getIdentifier(resName, "string", pkgContext.getPackageName());
        // getIdentifier returns 0 for a missing resource, and the page name is then null.
        return id == 0 ? null : pkgContext.getString(id);
    }

    private static String readAsset(Context pkgContext, String fileName) {
        try {
            InputStream in = pkgContext.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, gives null, which the scan treats as no
            // page.
            return null;
        }
    }

    private void post(int what, Object obj, int taskId) {
        synchronized (mListeners) {
            // A scan superseded by a newer postScanYanTextPkgTask or by destroy sends nothing from
            // this point on.
            if (taskId != mTaskId) {
                return;
            }
            for (Handler handler : mListeners) {
                // Message.obtain with the target handler gives each listener its own message, and
                // all listeners receive the same obj.
                handler.sendMessage(Message.obtain(handler, what, obj));
            }
        }
    }
}
