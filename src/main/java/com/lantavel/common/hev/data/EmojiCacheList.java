/*
 * Preloads the emoji drawables of a set of pages on one background HandlerThread and keeps them in
 * a static list. loadCacheList copies the pages into a shared buffer, creates the thread and
 * handler on first use, and posts a load message. The worker reads each image name from the
 * resources of the given package, caches every drawable it gets, then empties the buffer. release
 * raises a stop flag and posts a clear message, which the same thread runs after any load already
 * queued.
 */
package com.lantavel.common.hev.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lantavel.common.hev.utils.ResUtils;

import java.util.ArrayList;

/**
 * 用于将Emoji列表缓存起来，供后面使用
 */

public class EmojiCacheList {

    private static final String TAG = EmojiCacheList.class.getSimpleName();
    //加载的线程
    private static HandlerThread sWorkThread;
    //加载的Handler
    private static Handler sWorkHandler;
    /**
     * Message codes for the worker handler: one runs a load pass over the buffer, the other
     * empties the drawable cache.
     */
    private static final int LOAD_DRAWABLE_MESSAGE = 0x1;
    private static final int CLEAR_DRAWABLE = 0x2;
    //存储Drawable的List
    private static ArrayList<Drawable> sEmojiDrawableCacheList = new ArrayList<Drawable>();
    //存储从插件获取的EmojiPager的数据，用于传递给子线上加载写入Drawable
    private static ArrayList<EmojiPagerData> sEmojiPagerDataBuffer = new ArrayList<EmojiPagerData>();
    /**
     * Application context from the latest loadCacheList call, used by the worker to build the
     * package context; written under the buffer lock.
     */
    private static Context sContext;
    private static String sPkgName;
    /**
     * Stop flag: set by release, reset at the start of each loadCacheList, and checked by the
     * worker after every entry so a load can end midway.
     */
    private static boolean sShopLoadEmoji;

    /**
     * 该方法需要在取得Emoji列表的数据之后马上调用
     */
    public static void loadCacheList(
            final Context context,
            ArrayList<EmojiPagerData> emojiDataList,
            final String pkgName) {
        // Any null argument returns before the stop flag is reset; an empty list resets the flag
        // but starts no work.
        if (context == null || emojiDataList == null || pkgName == null) {
            return;
        }
        sShopLoadEmoji = false;
        if (emojiDataList.size() > 0 && pkgName != null) {
            // The worker holds this lock for a whole pass, so new pages are appended either before
            // that pass starts or after it has emptied the buffer.
            synchronized (sEmojiPagerDataBuffer) {
                sContext = context.getApplicationContext();

                sPkgName = pkgName;
                for (int index = 0; index < emojiDataList.size(); index++) {
                    // Each page's entry list is copied into a new list, so clearing the buffer's
                    // lists after a load leaves the caller's lists intact; the entries, title and
                    // icons are shared.
                    ArrayList<EmojiViewData> viewData = new ArrayList<EmojiViewData>();
                    viewData.addAll(emojiDataList.get(index).mViewDatas);
                    EmojiPagerData data = new EmojiPagerData(viewData, emojiDataList.get(index).mTitle, emojiDataList.get(index).mIcon);
                    sEmojiPagerDataBuffer.add(data);
                }
            }
            // Thread and handler are static and created once, so every call feeds the same queue.
            if (sWorkThread == null) {
                sWorkThread = new HandlerThread(TAG);
                sWorkThread.start();
            }
            if (sWorkHandler == null) {
                sWorkHandler = new Handler(sWorkThread.getLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        boolean result = false;
                        // Returns true only for the two known codes; any other code is left to the
                        // handler's default handling.
                        switch (msg.what) {
                            case LOAD_DRAWABLE_MESSAGE:
                                loadEmojiDrawableCacheList();
                                result = true;
                                break;
                            case CLEAR_DRAWABLE:
                                cleanCacheList();
                                result = true;
                                break;
                        }
                        return result;
                    }
                });
            }
            if (sWorkHandler != null) {
                // One load message per call; when several are queued, the first drains the buffer
                // and the later ones find it empty.
                sWorkHandler.sendEmptyMessage(LOAD_DRAWABLE_MESSAGE);
            }
        }
    }

    /**
     * (在子线程)加载Emoji Drawable
     */
    private static void loadEmojiDrawableCacheList() {
        // Runs on the worker thread and holds the buffer lock for the whole pass, so loadCacheList
        // blocks until the pass ends.
        try {
            synchronized (sEmojiPagerDataBuffer) {
                Context context;
                context = ResUtils.getPkgContext(sContext, sPkgName);

                Resources res = context.getResources();
                for (int index = 0; index < sEmojiPagerDataBuffer.size(); index++) {
                    EmojiPagerData data = sEmojiPagerDataBuffer.get(index);
                    if (data.mViewDatas != null) {
                        for (int subIndex = 0; subIndex < data.mViewDatas.size(); subIndex++) {
                            // Null entries and entries without an image name are skipped, and a
                            // null drawable from ResUtils is not cached.
                            if (data.mViewDatas.get(subIndex) != null &&
                                    data.mViewDatas.get(subIndex).mImgUri != null && res != null && context != null) {
                                String uri = data.mViewDatas.get(subIndex).mImgUri;
                                Drawable drawable = ResUtils.getDrawable(context, res, uri);
                                if (drawable != null) {
                                    sEmojiDrawableCacheList.add(drawable);
                                }
                            }
                            // Checked after every entry, skipped ones included: once release has
                            // run, the buffer is emptied and the pass ends, while drawables cached
                            // so far stay until the clear message runs.
                            if (sShopLoadEmoji) {
                                for (int index2 = 0; index2 < sEmojiPagerDataBuffer.size(); index2++) {
                                    sEmojiPagerDataBuffer.get(index2).mViewDatas.clear();
                                }
                                sEmojiPagerDataBuffer.clear();
                                return;
                            }
                        }
                    }
                }
                // After a full pass the copied lists and the buffer are emptied, so the next load
                // message handles only pages added later.
                for (int index2 = 0; index2 < sEmojiPagerDataBuffer.size(); index2++) {
                    sEmojiPagerDataBuffer.get(index2).mViewDatas.clear();
                }
                sEmojiPagerDataBuffer.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 该方法需要在不需要使用列表中的Drawable后调用。
     */
    private static void cleanCacheList() {
        // Runs on the worker thread through the clear message, after any load queued ahead of it.
        if (sEmojiDrawableCacheList != null) {
            sEmojiDrawableCacheList.clear();
        }
    }

    /**
     * 停止(在子线程)加载Emoji Drawable
     */
    public static void release() {
        // The flag is set directly so a running pass stops at its next entry; the clear is queued
        // only while the thread is alive.
        sShopLoadEmoji = true;
        if (sWorkHandler != null && sWorkThread.isAlive()) {
            sWorkHandler.sendEmptyMessage(CLEAR_DRAWABLE);
        }
    }
}
