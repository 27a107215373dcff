/*
 * Hosts a theme picker fragment, feeds it the app's built-in themes plus the settings it needs to
 * load more, and reacts when the user picks a theme. onCreate sets the layout, then
 * initFragmentData finds the fragment, fills it and starts loading, then initHandler schedules a
 * check of installed packages that sets the "hide_ads" preference. A click either applies the
 * theme through ThemeManager or, if its package is neither installed nor built in, starts an
 * install. onDestroy detaches the listener and drops the built-in list.
 */
package com.selrorex.onemms.theme.ui;

import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.AppTheme;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.util.FirebaseEventUtils;
import com.selrorex.onemms.util.StatsUtils;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.sms.common.thememodule.data.SmsThemeInfo;
import com.sms.common.thememodule.view.SmsThemePickerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as the fragment's listener, so the fragment calls clickItem back on this activity.
 */
public class ThemeActivity extends BugleActionBarActivity implements SmsThemePickerFragment.SmsThemePickerListener {

    private final static String TAG = ThemeActivity.class.getSimpleName();
    private Handler mUIHandler;
    private int mTabSelectTextColor = 0x0;
    private int mTabUnselectTextColor = 0x0;
    private final static String SOURCE_ID_THEME_LIST = "onesmstheme";
    private String mPkgName = null;
    /**
     * Built-in themes in the picker's format; it is null before initFragmentData and after
     * onDestroy, which isInternalTheme guards against.
     */
    private ArrayList<SmsThemeInfo> mInternalPkgList = null;
    private SmsThemePickerFragment mSmsThemePickerFragment = null;
    /**
     * The only message the handler acts on.
     */
    private static final int CHECK_ONLINE_THEME_NUM = 1;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);
        setTranslucent(this);
        // Must follow setContentView, because the fragment is looked up by id in that layout.
        initFragmentData();
        initHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is unset so the fragment cannot call back into this finished activity.
        if (mInternalPkgList != null) {
            mInternalPkgList.clear();
        }
        mInternalPkgList = null;
        if (mSmsThemePickerFragment != null) {
            mSmsThemePickerFragment.setSmsThemePickerListener(null);
        }
        mSmsThemePickerFragment = null;
        RemoteInteractor.getInstance(this).release();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean consumed = true;
        // The superclass gets the first chance; only if it declines is the Up (home) item handled
        // here by finishing.
        if (!super.onOptionsItemSelected(item)) {
            final int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    private void initFragmentData() {
        final FragmentManager fm = getFragmentManager();
        // The cast fails if the layout holds another fragment type under this id, and a missing
        // fragment makes the next line throw.
        mSmsThemePickerFragment = (SmsThemePickerFragment) fm.findFragmentById(R.id.sms_theme_picker_content);
        // The list is built before setLocalBuildInThemeList, which would otherwise get null.
        mSmsThemePickerFragment.setSmsThemePickerListener(this);
        // 组装并设置内建主题
        assembleInternalTheme();
        // 设置主题来源
        mPkgName = BugleApplication.getAppContext().getPackageName();
        mSmsThemePickerFragment.setThemeAppId(BugleApplication.getAppContext().getThemeAppId(),
                SOURCE_ID_THEME_LIST);
        mSmsThemePickerFragment.setLocalBuildInThemeList(mInternalPkgList);
        // 设置本地数据（在资源Module中的主题默认名称，包，以及预览图片）
        mSmsThemePickerFragment.setResData("onemmstheme_name", "com.selrorex.onemms.theme", "onemmstheme_preview");
        // 设置是否使用本地容器
        mSmsThemePickerFragment.needLocalContainer(true);
        // 数据准备好后，开始加载数据
        mSmsThemePickerFragment.startLoadingThemeData();

        // Runs after mSmsThemePickerFragment is assigned, since onApplyTheme pushes tab colors
        // into it.
        onApplyTheme();
        mSmsThemePickerFragment.setCurrentTheme(ThemeManager.get().getCurrentThemePkg());
    }

    private void initHandler() {
        mUIHandler = new Handler(getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(final Message msg) {
                try {
                    // Any exception here is printed and the message is reported unhandled by
                    // returning false.
                    switch (msg.what) {
                        case CHECK_ONLINE_THEME_NUM:
                            // Writes happen only through the handler, 500 ms after onCreate, not
                            // on the creating call itself.
                            if (isContainsThreeOnlineTheme()) {
                                mDefaultPref.edit().putBoolean("hide_ads", true).commit();
                            } else {
                                mDefaultPref.edit().putBoolean("hide_ads", false).commit();
                            }

                            return true;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });
        // The 500 ms delay postpones the package scan until after onCreate returns.
        mUIHandler.sendEmptyMessageDelayed(CHECK_ONLINE_THEME_NUM, 500);
    }

    /**
     * 判断该用户是否安装三款以上主题
     */
    private boolean isContainsThreeOnlineTheme() {
        final ArrayList<String> allThemePkg = new ArrayList<String>();
        final ArrayList<String> allApp = new ArrayList<String>();
        final PackageManager packageManager = getPackageManager();
        final List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);

        // When packageName is empty the applicationInfo package name is used instead.
        for (int i = 0; i < pkgList.size(); i++) {
            final PackageInfo packageInfo = pkgList.get(i);
            String pkg = packageInfo.packageName;
            if (TextUtils.isEmpty(pkg)) {
                pkg = packageInfo.applicationInfo.packageName;
            }
            allApp.add(pkg);
        }

        int num = 0;
        for (int i = 0; i < allApp.size(); i++) {
            // A substring match, so any package name with this prefix anywhere in it counts; the
            // scan stops at the third match, so the method answers "at least three", not "exactly
            // three".
            if (allApp.get(i).contains("com.selrorex.onemms.theme")) {
                allThemePkg.add(allApp.get(i));
                num++;

                if (3 == num) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 值为变化的文字颜色使用统一接口获取
     */
    @Override
    public void onApplyTheme() {
        super.onApplyTheme();
        mTabSelectTextColor = ThemeManager.get().getColor("onemmstheme_primary_color");
        // The unselected tab color is derived from the primary color, so both tab colors change
        // together on each theme change.
        mTabUnselectTextColor = ThemeUtils.blendColorByShadow(mTabSelectTextColor, 230, 120);
        mSmsThemePickerFragment.setTabTextColor(mTabSelectTextColor, mTabUnselectTextColor);
    }

    // 组装内建主题的数据对象
    private void assembleInternalTheme() {
        final Random random = new Random(System.currentTimeMillis());
        mInternalPkgList = new ArrayList<SmsThemeInfo>();
        final ArrayList<AppTheme> internalThemeList = ThemeManager.get().getInternalThemeList();
        for (final AppTheme appTheme : internalThemeList) {
            // Entries that are null or have no formatted package name are skipped, since that name
            // is what clicks are matched against.
            if (appTheme == null || appTheme.getFormatPkgName() == null) {
                continue;
            }
            // nextInt(10000) gives 0 to 9999, so the download count shown is 10001 to 20000; for
            // example 0 gives 10001.
            final int fakeDownload = random.nextInt(10000) + 1 + 10000;
            final String previewUri = LocalResUtils.assembleInstalledResUrl(this, appTheme.getPreviewRes(), "drawable",
                    appTheme.getPkgName());
            SmsThemeInfo smsThemeInfo = new SmsThemeInfo(appTheme.getThemeName(), previewUri,
                    appTheme.getFormatPkgName(), Integer.toString(fakeDownload), "5");
            mInternalPkgList.add(smsThemeInfo);
        }
        // The received list is emptied once its entries have been copied into mInternalPkgList.
        internalThemeList.clear();
    }

    @Override
    public void clickItem(final SmsThemeInfo smsThemeInfo) {
        // The click decides between install and apply: if srcId is not installed and pkg is not a
        // built-in theme, only dstId is set and the install flow starts; otherwise only
        // launchPkgName is set and the theme is applied, so each event carries exactly one of the
        // two.
        String pkg = smsThemeInfo.mPkg;
        // 主题来源
        final String themeSource = SOURCE_ID_THEME_LIST;
        // 源ID
        final String srcId = SuggestInfoUtils.getPkgNameFromInstallSource(pkg);
        // 目的地ID
        String dstId = null;
        // app的包名
        String launchPkgName = null;
        // 本地未安装apk就跳到市场下载，否则应用该主题
        if (!(SuggestInfoUtils.isApkInstalled(this, srcId) || isInternalTheme(pkg))) {
            // 事件传递数据
            dstId = srcId;
            // 去安装
            SuggestInfoUtils.goToInstallApk(this, pkg, mPkgName, themeSource);
        } else {
            // 切换主题时将壁纸包名与小图清空
            mWallPre.edit().putString("package", "").commit();
            // Wallpaper package, thumbnail and color flag are reset before applyTheme, so the new
            // theme does not keep the old wallpaper settings.
            mWallPre.edit().putString("smallview", "").commit();
            mWallPre.edit().putBoolean("save_wall_color", false).commit();
            // 事件传送数据
            launchPkgName = srcId;
            // 应用主题
            ThemeManager.get().applyTheme(pkg);
            // 设置列表状态
            mSmsThemePickerFragment.setCurrentTheme(ThemeManager.get().getCurrentThemePkg());
        }
        // 点击主题事件
        FirebaseEventUtils.postThemeListClickEvent(srcId, dstId, launchPkgName);
        // 点击主题事件
        StatsUtils.postThemeListClickEvent(srcId, dstId, launchPkgName);
    }

    /**
     * Compares against the formatted package names stored by assembleInternalTheme, so pkg must
     * use the same form as SmsThemeInfo.mPkg.
     */
    private boolean isInternalTheme(final String pkg) {
        if (mInternalPkgList == null) {
            return false;
        }
        // An empty or null pkg never matches, so it returns false.
        if (!TextUtils.isEmpty(pkg)) {
            for (int i = 0; i < mInternalPkgList.size(); i++) {
                if (pkg.equals(mInternalPkgList.get(i).mPkg)) {
                    return true;
                }
            }
        }
        return false;
    }

}
