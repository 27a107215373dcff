/*
 * Builds and destroys a pager page view and keeps its state persistent.
 */
package com.selrorex.onemms.ui;

import android.view.View;
import android.view.ViewGroup;

public interface PagerViewHolder extends PersistentInstanceState {

    public View getView(ViewGroup pager);

    public View destroyView();

}
