/*
 * Builds a theme picker whose pages sit in a ViewPager with a row of text tabs. onCreateView
 * creates the online page as page 0. startLoadingThemeData adds the local grid page once and
 * refills it with the built-in themes followed by installed packages that match the prefix. It
 * then rebuilds the tabs and pager and starts the online load when an app id is set. Taps on
 * either page reach onItemClick, which hands the tapped SmsThemeInfo to the listener. Call the
 * setters before startLoadingThemeData, and call that only after onCreateView, since it uses
 * mViewPager, mTabs and mOnlineContainer.
 */
package com.sms.common.thememodule.view;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.util.ResUtils;
import com.sms.common.thememodule.data.SmsThemeInfo;

import java.util.ArrayList;

/**
 * Theme picker with two pages: the online themes of the content server ("Hot") and the local ones,
 * the built-in themes followed by the installed theme packages. A tap on a theme goes to the
 * listener.
 */
public class SmsThemePickerFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Index is the page and tab position: 0 is the online page, 1 the local page when one is
     * added.
     */
    private final ArrayList<ContentData> mContentList = new ArrayList<ContentData>();
    /**
     * One adapter for the fragment's life; each startLoadingThemeData replaces its contents.
     */
    private final SmsThemeAdapter mLocalAdapter = new SmsThemeAdapter();
    private SmsThemePickerListener mListener;
    private ArrayList<SmsThemeInfo> mBuildInThemes = new ArrayList<SmsThemeInfo>();
    private String mThemeAppId;
    private String mNameRes;
    private String mPkgPrefix;
    private String mPreviewRes;
    /**
     * Defaults to true, so the local page is shown unless turned off before loading.
     */
    private boolean mNeedLocalContainer = true;
    private int mTabSelectColor;
    private int mTabUnselectColor;
    private ViewPager mViewPager;
    private LinearLayout mTabs;
    private OnlineSmsThemeContainer mOnlineContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sms_theme_picker_fragment, container, false);
        mViewPager = (ViewPager) root.findViewById(R.id.sms_theme_view_pager);
        mTabs = (LinearLayout) root.findViewById(R.id.sms_theme_tabs);
        mOnlineContainer = (OnlineSmsThemeContainer) inflater.inflate(R.layout.sms_theme_online_page, mViewPager, false);
        mOnlineContainer.setOnItemClickListener(this);
        // The view can be created again after onDestroyView; clearing drops the old pages so the
        // list restarts with only the new online page.
        mContentList.clear();
        mContentList.add(new ContentData(getString(R.string.sms_theme_tab_online), mOnlineContainer));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Releases the online page with the view it belongs to.
        mOnlineContainer.release();
        super.onDestroyView();
    }

    public void setSmsThemePickerListener(SmsThemePickerListener listener) {
        mListener = listener;
    }

    /** App id of the online list; the source id is the listener's to put in store links. */
    public void setThemeAppId(String appId, String sourceId) {
        mThemeAppId = appId;
    }

    public void setLocalBuildInThemeList(ArrayList<SmsThemeInfo> themes) {
        // Null becomes an empty list. A non-null list is stored as given, so it is read again on
        // each load.
        mBuildInThemes = themes == null ? new ArrayList<SmsThemeInfo>() : themes;
    }

    /**
     * Installed theme packages are those whose name starts with pkgPrefix; their name and preview
     * are their resources named nameRes and previewRes.
     */
    public void setResData(String nameRes, String pkgPrefix, String previewRes) {
        mNameRes = nameRes;
        mPkgPrefix = pkgPrefix;
        mPreviewRes = previewRes;
    }

    public void needLocalContainer(boolean need) {
        mNeedLocalContainer = need;
    }

    /** Fills the pages and asks the server for the first online page. */
    public void startLoadingThemeData() {
        // The size check adds the local page only once per created view; later calls only refresh
        // its data.
        if (mNeedLocalContainer && mContentList.size() < 2) {
            View local = LayoutInflater.from(getActivity()).inflate(R.layout.sms_theme_local_page, mViewPager, false);
            GridView grid = (GridView) local.findViewById(R.id.sms_local_theme_gridview);
            grid.setAdapter(mLocalAdapter);
            grid.setOnItemClickListener(this);
            mContentList.add(new ContentData(getString(R.string.sms_theme_tab_local), local));
        }
        // Copies the built-in list so that adding installed themes never changes mBuildInThemes;
        // built-in themes come first.
        ArrayList<SmsThemeInfo> local = new ArrayList<SmsThemeInfo>(mBuildInThemes);
        local.addAll(getInstalledThemes());
        mLocalAdapter.setData(local);
        setupPages();
        // Without an app id no online request is made.
        if (mThemeAppId != null) {
            mOnlineContainer.startLoading(mThemeAppId);
        }
    }

    public void setCurrentTheme(String formatPkg) {
        mLocalAdapter.setCurrentTheme(formatPkg);
        // Both pages get the same string, so the tick follows the theme on either page.
        mOnlineContainer.setCurrentTheme(formatPkg);
    }

    public void setTabTextColor(int selectColor, int unselectColor) {
        mTabSelectColor = selectColor;
        mTabUnselectColor = unselectColor;
        // Before onCreateView, updateTabs returns early; the colours are kept and applied when
        // setupPages runs.
        updateTabs();
    }

    public ArrayList<ContentData> getmContentList() {
        return mContentList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The cast holds as long as both the grid and the online page hold SmsThemeInfo items.
            mListener.clickItem((SmsThemeInfo) parent.getItemAtPosition(position));
        }
    }

    private ArrayList<SmsThemeInfo> getInstalledThemes() {
        ArrayList<SmsThemeInfo> themes = new ArrayList<SmsThemeInfo>();
        Context context = getActivity();
        // Without a prefix no packages are scanned and the local page shows only the built-in
        // themes.
        if (mPkgPrefix == null) {
            return themes;
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            String pkg = info.packageName;
            // Only packages whose name starts with the prefix are opened; a null context from
            // ResUtils skips that package.
            Context pkgContext = pkg.startsWith(mPkgPrefix) ? ResUtils.getPkgContext(context, pkg) : null;
            if (pkgContext != null) {
                // The display name is read from the theme package's own resources by the name in
                // mNameRes. The preview URL points at the drawable named mPreviewRes in that
                // package.
                String name = ThemeUtils.getStringFromRes(pkgContext.getResources(), mNameRes, pkg, pkg);
                themes.add(new SmsThemeInfo(name, LocalResUtils.assembleInstalledResUrl(context, mPreviewRes,
                        "drawable", pkg), pkg, null, null));
            }
        }
        return themes;
    }

    private void setupPages() {
        // Tabs are rebuilt from mContentList on every call, so repeated loads don't duplicate
        // them.
        mTabs.removeAllViews();
        for (int i = 0; i < mContentList.size(); i++) {
            // A final copy of the index for the click listener to capture.
            final int page = i;
            TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.sms_theme_tab, mTabs, false);
            tab.setText(mContentList.get(i).mTitle);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            mTabs.addView(tab);
        }
        // The pager shows the ContentData views themselves. isViewFromObject compares by identity
        // because instantiateItem returns the page view as its key.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mContentList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mContentList.get(position).mContainer;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mContentList.get(position).mTitle;
            }
        });
        // Recolours the tabs whenever a swipe or a tab tap changes the page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        if (mTabs == null) {
            return;
        }
        // A tab's index matches its page's index, since both come from mContentList in the same
        // order.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(
                    i == mViewPager.getCurrentItem() ? mTabSelectColor : mTabUnselectColor);
        }
    }

    /** A page of the picker: its tab title and its view. */
    public static class ContentData {
        /**
         * Title shown on the page's tab, in the same order as the pager.
         */
        private final String mTitle;
        private final View mContainer;

        ContentData(String title, View container) {
            mTitle = title;
            mContainer = container;
        }

        public View getmContainer() {
            return mContainer;
        }
    }

    public interface SmsThemePickerListener {
        void clickItem(SmsThemeInfo info);
    }
}
