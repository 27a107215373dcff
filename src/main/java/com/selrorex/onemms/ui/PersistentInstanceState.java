/*
 * Saves, restores and resets an object's state as a Parcelable.
 */
package com.selrorex.onemms.ui;

import android.os.Parcelable;

public interface PersistentInstanceState {

    public Parcelable saveState();

    public void restoreState(Parcelable state);

    public void resetState();

}
