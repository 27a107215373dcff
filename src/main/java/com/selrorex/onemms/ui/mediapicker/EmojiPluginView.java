/*
 * Sets up the emoji plugin panel. When it is inflated, it falls back to the host app's own emoji
 * theme if the saved theme package is no longer installed. It then builds the built-in plugin
 * entries from a resource array and hands them, with the current theme, to the EmojiPluginFragment
 * found in its activity. As that fragment's listener it handles item taps, either switching the
 * emoji theme to an installed plugin or opening its install flow, and reports each tap to
 * analytics.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.util.ColorEmojiHelper;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.ResUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;

import java.util.ArrayList;

public class EmojiPluginView extends LinearLayout implements EmojiPluginFragment.MoreAppListener {
    /**
     * Source identifier passed to the install flow for plugins that aren't installed.
     */
    private static final String SOURCE_ID = "onemmsemojiplugin";
    private EmojiPluginFragment mFragment;
    private String mPkgName;
    private ArrayList<MoreAppInfo> mLocalInfo;
    private FragmentManager mFr;

    public EmojiPluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(0xFFFFFFFF);
        // When the saved theme package is missing, the theme becomes the host package, and the
        // color emoji and the recent list are rebuilt to match.
        if (!ResUtils.isPkgInstalled(getContext(), EmojiThemeManager.getCurrentTheme(getContext()))) {
            EmojiThemeManager.saveCurrentTheme(getContext(), getContext().getPackageName());
            ColorEmojiHelper.get().reloadColorEmoji();
            EmojiDataFactory.clearRecentJsonFile(getContext());
        }
        initData();
        initView();
    }

    private void initData() {
        mPkgName = BugleApplication.getAppContext().getPackageName();
        mLocalInfo = new ArrayList<>();
        Resources res = getResources();
        // The array is looked up by name in this app's package at run time.
        int internalId = res.getIdentifier("internal_emoji_plugin_list", "array",
                mPkgName);
        TypedArray array = res.obtainTypedArray(internalId);
        int len = array.length();
        // Entries come in triples: title, install source, drawable name
        if (len % 3 == 0) {
            for (int i = 0; i < len; i += 3) {
                MoreAppInfo moreAppInfo = new MoreAppInfo();
                RemotePkgInfo suggestInfo = new RemotePkgInfo();
                suggestInfo.mTitle = array.getString(i);
                suggestInfo.mData = array.getString(i + 1);
                int resId = res.getIdentifier(array.getString(i + 2), "drawable",
                        mPkgName);
                // The image URL refers to the drawable named by the third value of the triple, in
                // this package.
                suggestInfo.mImgUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", mPkgName);
                moreAppInfo.mSuggestInfo = suggestInfo;
                mLocalInfo.add(moreAppInfo);
            }
        }
        array.recycle();
    }

    private void initView() {
        if (getContext() instanceof AppCompatActivity) {
            mFr = ((AppCompatActivity) getContext()).getFragmentManager();
        } else if (getContext() instanceof Activity) {
            mFr = ((Activity) getContext()).getFragmentManager();
        }
        if (mFr != null) {
            // The fragment must already be part of the activity's layout under this id; it is
            // looked up here, not created.
            mFragment = (EmojiPluginFragment) mFr.findFragmentById(R.id.emoji_fragment);
            checkApkExist(mLocalInfo);
            mFragment.setLocalMoreAppInfo(mLocalInfo);
            String pkg = EmojiThemeManager.getCurrentTheme(getContext());
            mFragment.setSelectPkg(pkg);
            // The listener is set last because setting it makes the fragment's container post its
            // data, and by then the local entries and the current selection are already in place.
            mFragment.setMoreAppListener(this);
        }
    }

    @Override
    public void beforeFetchData(ArrayList<MoreAppInfo> moreAppInfo) {

    }

    @Override
    public void afterFetchData(ArrayList<MoreAppInfo> moreAppInfo) {

    }

    @Override
    public void clickItem(MoreAppInfo itemInfo, ArrayList<MoreAppInfo> moreAppInfo) {
        String pkg = SuggestInfoUtils.getPkgNameFromInstallSource(itemInfo.mSuggestInfo.mData);
        // A null package from the install source means the tap is ignored and no event is posted.
        if (pkg != null) {
            String dstPkg = null;
            String launchPkg = null;
            // If installed, every entry with the same install source is marked installed, and the
            // plugin becomes the emoji theme and is selected. If not installed, its install flow
            // opens.
            if (SuggestInfoUtils.isApkInstalled(getContext(), pkg)) {
                for (MoreAppInfo itemInfo1 : moreAppInfo) {
                    if (TextUtils.equals(itemInfo1.mSuggestInfo.mData, itemInfo.mSuggestInfo.mData)) {
                        itemInfo1.mInstalled = true;
                    }
                }
                launchPkg = pkg;
                EmojiThemeManager.saveCurrentTheme(getContext(),pkg);
                ColorEmojiHelper.get().reloadColorEmoji();
                EmojiDataFactory.clearRecentJsonFile(getContext());
                mFragment.setSelectPkg(pkg);
            } else {
                dstPkg = pkg;
                SuggestInfoUtils.goToInstallApk(getContext(), pkg, mPkgName, SOURCE_ID);
            }
            // dstPkg is set only when an install is requested and launchPkg only when the theme
            // was switched, so each event shows which path was taken.
            FirebaseEventUtils.postEmojiPluginClickEvent(pkg, dstPkg, launchPkg);
            StatsUtils.postEmojiPluginClickEvent(pkg, dstPkg, launchPkg);
        }
    }

    @Override
    public String getAppId() {
        return BugleApplication.getAppContext().getEmojiPluginAppId();
    }

    /**
     * The same installed check as in EmojiPluginFragment, applied here to the local entries before
     * they are handed over.
     */
    private void checkApkExist(ArrayList<MoreAppInfo> moreAppInfo) {
        if (moreAppInfo == null) {
            return;
        }
        for (int i = 0; i < moreAppInfo.size(); i++) {
            MoreAppInfo data = moreAppInfo.get(i);
            if (data == null) {
                continue;
            }
            String pkg = SuggestInfoUtils.getPkgNameFromInstallSource(data.mSuggestInfo.mData);
            if (SuggestInfoUtils.isApkInstalled(getContext(), pkg)) {
                data.mInstalled = true;
            } else {
                data.mInstalled = false;
            }

        }
    }

    public void clearData(){
        if(mLocalInfo != null){
            mLocalInfo.clear();
        }
        mLocalInfo = null;
        if(mFragment != null){
            // Without a fragment manager the method returns early and mFragment stays set.
            if(mFr == null) return;
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            mFr.beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
        mFragment = null;
    }
}
