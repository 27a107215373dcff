/*
 * Wraps a SuggestDialog for callers. The constructor builds the dialog at the given bottom offset
 * and size, attaches the listener, and fills in the caller's title, summary and poster along with
 * the three fixed button labels below. The remaining methods forward to the wrapped dialog.
 */
package com.lantavel.common.hev.suggest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Window;

/**
 * 建议dialog简单封装，方便使用者使用.
 */
public class SimpleSuggestDialog {
    private Context mContext;
    private SuggestDialog mSuggestDialog;

    /**
     * Download and Enable are alternative labels for the same yes button; SuggestDialog chooses
     * between them each time it is shown.
     */
    public static final String DIALOG_YES_DOWNLOAD = "Download";
    public static final String DIALOG_YES_ENABLE = "Enable";
    public static final String DIALOG_NO = "Later";

    public SimpleSuggestDialog(Context context, String resultTitle, String resultSummary, Drawable poster, SuggestDialog.SuggestDialogListener listener, int x, int y, int width, int height) {
        mContext = context;
        mSuggestDialog = new SuggestDialog(mContext, x, y, width, height);
        mSuggestDialog.setListener(listener);
        mSuggestDialog.setInfo(resultTitle, resultSummary, poster, DIALOG_YES_DOWNLOAD, DIALOG_YES_ENABLE, DIALOG_NO);
    }

    public void show() {
        mSuggestDialog.show();
    }

    public void dismiss() {
        mSuggestDialog.dismiss();
    }

    public Window getWindow() {
        return mSuggestDialog.getWindow();
    }
}
