/*
 * Callbacks a camera focus indicator implements for focus start, success, failure and clearing.
 */
package com.selrorex.onemms.ui.mediapicker.camerafocus;

public interface FocusIndicator {
    public void showStart();
    public void showSuccess(boolean timeout);
    public void showFail(boolean timeout);
    public void clear();
}
