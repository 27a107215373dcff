/*
 * Lists emoji plugins, both built into the app and fetched by a MoreAppFragment, and lets the user
 * pick one as the emoji theme. On creation, a saved theme package that is no longer installed is
 * replaced by the app's own package, with emoji reloaded and the recent-emoji file cleared.
 * initData builds the built-in entries from a resource array, and initView marks which entries are
 * installed before handing them to the fragment together with the selected package. A click on an
 * installed plugin makes it the current theme; a click on a plugin that is not installed goes to
 * its install page, and both cases are logged.
 */
package com.selrorex.onemms.theme.ui;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.util.ColorEmojiHelper;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.ResUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.lantavel.common.hev.data.EmojiDataFactory;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.moreappmodule.MoreAppFragment;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;

import java.util.ArrayList;

public class EmojiPluginActivity extends BugleActionBarActivity implements
        MoreAppFragment.MoreAppListener {

    private static final String TAG = EmojiPluginActivity.class.getSimpleName();

    /**
     * Source id passed along when sending the user to install a plugin.
     */
    private static final String SOURCE_ID = "onemmsemojiplugin";

    private MoreAppFragment mFragment;
    private String mPkgName;
    //info of the built-in emoji plugins
    private ArrayList<MoreAppInfo> mLocalInfo;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_plugin_activity);
        setTranslucent(this);

        // Falls back to the app's own package when the saved emoji theme is not installed, so the
        // picker never shows a missing package as selected.
        if (!ResUtils.isPkgInstalled(this, EmojiThemeManager.getCurrentTheme(this))) {
            EmojiThemeManager.saveCurrentTheme(this, this.getPackageName());

            ColorEmojiHelper.get().reloadColorEmoji();

            //clear recent json file
            EmojiDataFactory.clearRecentJsonFile(this);
        }
        initData();
        initView();

        onApplyTheme();
    }

    /**
     * Builds the built-in entries from the array resource "internal_emoji_plugin_list", read as
     * triples of title, install data and drawable name.
     */
    private void initData() {
        mPkgName = getPackageName();
        mLocalInfo = new ArrayList<>();
        final Resources resources = getResources();
        int titleArrayResId = resources.getIdentifier("internal_emoji_plugin_list", "array", mPkgName);
        TypedArray titleArray = resources.obtainTypedArray(titleArrayResId);
        int length = titleArray.length();
        // A length that is not a multiple of three yields no entries at all; a length of 6 gives
        // two entries, read at indexes 0 and 3.
        if (length % 3 == 0) {
            for (int i = 0; i < length; i += 3) {
                MoreAppInfo info = new MoreAppInfo();
                RemotePkgInfo itemInfo = new RemotePkgInfo();
                itemInfo.mTitle = titleArray.getString(i);
                itemInfo.mData = titleArray.getString(i + 1);
                final int id = resources.getIdentifier(titleArray.getString(i + 2), "drawable", mPkgName);
                // The drawable name is resolved to an id within this package and turned into an
                // image URL the fragment can load.
                itemInfo.mImgUrl = LocalResUtils.assembleInstalledResUrl(id, "drawable", mPkgName);
                info.mSuggestInfo = itemInfo;
                mLocalInfo.add(info);
            }
        }
        // The typed array is recycled after reading, whatever its length.
        titleArray.recycle();
    }

    private void initView() {
        final FragmentManager fm = getFragmentManager();
        mFragment = (MoreAppFragment) fm.findFragmentById(R.id.emoji_fragment);

        // Installed flags are set before the list reaches the fragment, so built-in entries show
        // their installed state from the start.
        checkApkExist(mLocalInfo);

        mFragment.setLocalMoreAppInfo(mLocalInfo);

        final String pkg = EmojiThemeManager.getCurrentTheme(this);
        mFragment.setSelectPkg(pkg);
        mFragment.setMoreAppListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (!super.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == android.R.id.home) {
                this.finish();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the built-in list and releases the RemoteInteractor obtained for this activity.
        mLocalInfo.clear();
        RemoteInteractor.getInstance(this).release();
    }

    @Override
    public String getAppId() {
        // Gives the fragment, through the listener interface, the app-level emoji plugin id.
        return BugleApplication.getAppContext().getEmojiPluginAppId();
    }

    @Override
    public void clickItem(final MoreAppInfo clickItem, final ArrayList<MoreAppInfo> itemInfo) {
        final String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(clickItem.mSuggestInfo.mData);
        // A null package name, parsed from the entry's install data, ends the click with nothing
        // done and nothing logged.
        if (pkgName != null) {
            String goTo = null; //log dst pkg name;
            String choosePkg = null; //log choose pkg name;
            if (SuggestInfoUtils.isApkInstalled(this, pkgName)) {
                // Marks the first entry in the fragment's list whose install data matches the
                // clicked one as installed, then stops.
                for (MoreAppInfo info : itemInfo) {
                    if (TextUtils.equals(info.mSuggestInfo.mData, clickItem.mSuggestInfo.mData)) {
                        info.mInstalled = true;
                        break;
                    }
                }
                choosePkg = pkgName;
                // The new theme is saved before emoji are reloaded and recents cleared, then the
                // fragment is told to show it as selected.
                EmojiThemeManager.saveCurrentTheme(this, pkgName);
                ColorEmojiHelper.get().reloadColorEmoji();

                //clear recent json file
                EmojiDataFactory.clearRecentJsonFile(this);

                mFragment.setSelectPkg(pkgName);
            } else {
                goTo = pkgName; //log dst pkg name
                //if not installed, go to install it
                SuggestInfoUtils.goToInstallApk(this, pkgName, mPkgName, SOURCE_ID);
            }

            //log event
            FirebaseEventUtils.postEmojiPluginClickEvent(pkgName, goTo, choosePkg);
            // Exactly one of goTo and choosePkg is non-null: choosePkg when an installed plugin
            // was chosen, goTo when the user was sent to install it.
            StatsUtils.postEmojiPluginClickEvent(pkgName, goTo, choosePkg);
        }
    }

    @Override
    public void beforeFetchData(ArrayList<MoreAppInfo> info) {
    }

    @Override
    public void afterFetchData(ArrayList<MoreAppInfo> itemInfo) {
    }

    /**
     * Sets the installed flag both ways, so a stale true is cleared; a null list or null entries
     * are skipped.
     */
    private void checkApkExist(ArrayList<MoreAppInfo> remoteAppInfoArrayList) {
        if (remoteAppInfoArrayList != null) {
            for (int i = 0; i < remoteAppInfoArrayList.size(); i++) {
                MoreAppInfo info = remoteAppInfoArrayList.get(i);
                if (info != null) {
                    final String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(info.mSuggestInfo.mData);
                    if (SuggestInfoUtils.isApkInstalled(this, pkgName)) {
                        info.mInstalled = true;
                    } else {
                        info.mInstalled = false;
                    }
                }
            }
        }
    }
}
