package com.selrorex.onemms.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class ImeUtil {
    /** Told when the soft keyboard opens or closes. */
    public interface ImeStateObserver {
        void onImeStateChanged(boolean imeOpen);
    }

    private static final ImeUtil sInstance = new ImeUtil();
    /**
     * This is one process-wide flag shared by every caller, not one per instance.
     */
    private static boolean sSearchViewClicked;

    public static ImeUtil get() {
        return sInstance;
    }

    /** Set while the GIF search field is open, cleared when its query is submitted. */
    public static void setSearchViewClickStatus(final boolean clicked) {
        sSearchViewClicked = clicked;
    }

    public static boolean getSearchViewClickStatus() {
        return sSearchViewClicked;
    }

    public void hideImeKeyboard(final Context context, final View v) {
        final InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no manager or no view there is nothing to hide. Flags 0 hide the keyboard however
        // it was opened.
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
