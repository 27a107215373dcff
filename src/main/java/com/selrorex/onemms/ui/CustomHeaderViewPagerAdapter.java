/*
 * A fixed-page adapter that asks each page's holder for its tab title, passing the application
 * context from Factory so no Activity context is needed.
 */
package com.selrorex.onemms.ui;

import com.selrorex.onemms.Factory;

public class CustomHeaderViewPagerAdapter extends FixedViewPagerAdapter<CustomHeaderPagerViewHolder> {

    public CustomHeaderViewPagerAdapter(CustomHeaderPagerViewHolder[] viewHolders) {
        super(viewHolders);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getViewHolder(position, false).getPageTitle(Factory.get().getApplicationContext());
    }
}
