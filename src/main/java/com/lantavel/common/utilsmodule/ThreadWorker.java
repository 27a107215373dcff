package com.lantavel.common.utilsmodule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A worker thread and the main thread, each with a handler: messages sent to mWorkHandler run
 * onWorkHandler on the worker, messages sent to mUIHandler run onUIHandler on the main thread.
 */
public abstract class ThreadWorker {
    private HandlerThread mThread;
    protected Handler mWorkHandler;
    protected Handler mUIHandler;
    /** The work posted last; cancelCurrentWork drops it while it waits. */
    protected Message mCurrentWork;

    public ThreadWorker() {
        // Started in the constructor, so every instance owns a running thread until destroy.
        mThread = new HandlerThread(getClass().getSimpleName());
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return onWorkHandler(msg);
            }
        });
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return onUIHandler(msg);
            }
        });
    }

    protected abstract boolean onWorkHandler(Message msg);

    protected abstract boolean onUIHandler(Message msg);

    public void cancelCurrentWork() {
        if (mCurrentWork != null && mWorkHandler != null) {
            // Removes every waiting message with the same what, not only mCurrentWork. Work
            // already running is not stopped.
            mWorkHandler.removeMessages(mCurrentWork.what);
        }
        mCurrentWork = null;
    }

    /** Drops what waits on both handlers and ends the worker thread. */
    public void destroy() {
        mWorkHandler.removeCallbacksAndMessages(null);
        mUIHandler.removeCallbacksAndMessages(null);
        mThread.quit();
        // Nulled so cancelCurrentWork does nothing after destroy. It checks for this null.
        mWorkHandler = null;
        mUIHandler = null;
    }
}
