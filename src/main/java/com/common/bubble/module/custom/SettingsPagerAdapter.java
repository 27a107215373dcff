/*
 * Feeds a ViewPager from two parallel lists held by reference: position n is the fragment pages[n]
 * titled titles[n], and the page count comes from the fragment list alone.
 */
package com.common.bubble.module.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of CustomSettingsActivity: its fragments, titled for the tab row.
 */
public class SettingsPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mPages;
    private final ArrayList<String> mTitles;

    public SettingsPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages, ArrayList<String> titles) {
        super(fm);
        // Both lists are stored as given, not copied, so later changes the caller makes to either
        // list show here.
        mPages = pages;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
