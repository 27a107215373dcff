/*
 * A pager view holder that also supplies its own tab title.
 */
package com.selrorex.onemms.ui;

import android.content.Context;

public interface CustomHeaderPagerViewHolder extends PagerViewHolder {
    CharSequence getPageTitle(Context context);
}
