/*
 * Hosts a tabbed settings screen whose pages pick a message bubble style, an app ringtone or a
 * system ringtone. Before any page is built, a ringtone name and URI passed in the launching
 * intent are saved to RingtonePrefs and the guide is turned off; without them the stored defaults
 * are initialised. The activity is the listener for every page, the pager, the tab strip and the
 * download dialog. A ringtone pick updates every ringtone page and returns the stored ringtone as
 * the activity result. Bubble picks, and ringtone picks while the guide is on, go through only
 * when a separate app is installed; otherwise the user is sent to install it, and a dialog offers
 * that install on start while the guide is on.
 */
package com.common.bubble.module.custom;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.bubble.module.view.BubbleColorView;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.core.zero.view.RemoteDialog;
import com.lantavel.common.uimodule.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivitySetup;
import unnamed.BubbleConfig;
import unnamed.ModuleInitializer;
import unnamed.R;
import unnamed.RingtoneItem;
import unnamed.RingtoneListFragment;
import unnamed.RingtonePrefs;

public class CustomSettingsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, RingtoneListFragment.RingtoneSelectListener, BubbleColorView.BubbleColorListener, RemoteDialog.RemoteDialogListener, SlidingTabLayout.TabColorizer {

    private SettingsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    
    private String packageName;
    
    private RingtoneListFragment ringtoneFragment;
    private RingtoneListFragment systemRingtoneFragment;
    private BubbleColorView bubbleView;
    private RemoteDialog downloadDialog;
    
    /**
     * Pages and titles are parallel lists filled in the same order by initViewPager, so index i of
     * one names index i of the other and matches the tab at position i.
     */
    private ArrayList<Fragment> pages;
    
    private SlidingTabLayout tabLayout;
    private ArrayList<String> titles;
    
    /**
     * Starts true and is cleared only when the launching intent carries a ringtone; it decides
     * whether the download dialog is shown and whether ringtone picks depend on the install.
     */
    private boolean showGuide = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ModuleInitializer.init(this);
        ActivitySetup.apply(this);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_bg_color)));
        
        // drop fragments restored from a previous instance
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // New page instances are created below, and only they get this activity as their listener,
        // so restored copies would otherwise stay attached without one.
        if(fragments != null) {
            for(Fragment f : fragments) {
                getSupportFragmentManager().beginTransaction().remove(f).commit();
            }
        }
        
        // Must run before initViewPager and the showGuide check, since it sets showGuide and
        // writes the ringtone to RingtonePrefs before any page exists.
        initRingtoneFromIntent();
        
        setContentView(R.layout.activity_custom_settings);
        
        packageName = getPackageName();
        
        // Needs setContentView to have run first, because it looks up the pager and the tab strip
        // in that layout.
        initViewPager();
        if(showGuide)
            showDownloadDialog();
        finishInit();
        
    }

    private void initRingtoneFromIntent() {
        // Both extras must be present; a present but null value is stored as an empty string.
        // Example: a name extra with no URI extra falls through to the defaults branch and leaves
        // the guide on.
        if(getIntent().hasExtra("ringtone_name") && getIntent().hasExtra("ringtone_uri_str")) {
            String name = getIntent().getStringExtra("ringtone_name");
            if(name == null)
                name = "";
            
            String uriStr = getIntent().getStringExtra("ringtone_uri_str");
            if(uriStr == null)
                uriStr = "";
            
            RingtonePrefs.save(this, name, uriStr);
            showGuide = false;
        }
        else {
            RingtonePrefs.initDefault(this);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.message_ringtone_viewpager);
        pages = new ArrayList<Fragment>();
        titles = new ArrayList<String>();

        // The bubble page is optional and shown by default; when the extra is false only the two
        // ringtone pages exist and the app ringtone tab moves to index 0.
        if(getIntent().getBooleanExtra("needAddBubble", true)) {
            bubbleView = new BubbleColorView();
            bubbleView.setListener(this);
            pages.add(bubbleView);
            titles.add("Bubbles");
        }

        ringtoneFragment = new RingtoneListFragment();
        ringtoneFragment.setListener(this);
        // Only the first ringtone page is flagged for app ringtones; the second keeps the
        // fragment's default setting.
        ringtoneFragment.setAppRingtones(true);
        pages.add(ringtoneFragment);
        titles.add("Ringtones");
        
        systemRingtoneFragment = new RingtoneListFragment();
        systemRingtoneFragment.setListener(this);
        pages.add(systemRingtoneFragment);
        titles.add("System ringtones");
        
        pagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager(), pages, titles);

        viewPager.setAdapter(pagerAdapter);
        // With at most three pages, a limit of 3 on each side keeps all of them alive while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        
        tabLayout = (SlidingTabLayout) findViewById(R.id.message_ringtone_tab_sliding);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabView(R.layout.tab_view, R.id.tab_title);
        tabLayout.setCustomTabColorizer(this);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(this);
        // Colours the first tab as selected before any page change has been reported.
        updateTabTextColors(0);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.selected_indicator_color));
        
    }
    
    private void showDownloadDialog() {
        // Shown only while the app is missing; the dialog is built once and reused, and its button
        // index 0 is the download button handled in onButtonClicked.
        if(!isAppInstalled()) {
            if(downloadDialog == null)
                downloadDialog = new RemoteDialog(this, null, 0, 0, 0, 0, null, null, null);
            downloadDialog.setTitle(getResources().getString(R.string.app_name));
            downloadDialog.setMessage(getResources().getString(R.string.guide_download_dialog_message));
            downloadDialog.addButton(getResources().getString(R.string.download), 0);
            downloadDialog.setListener(this);
            downloadDialog.show();
        }
    }
    
    private boolean isAppInstalled() {
        // Resolves the external app's package name through SuggestInfoUtils and checks whether
        // that package is installed.
        return SuggestInfoUtils.isApkInstalled(this, SuggestInfoUtils.getPkgNameFromInstallSource("com.selrorex.onemms.flat"));
    }
    
    private void finishInit() {
    }

    /**
     * Gives the tab at position the selected colour and every other tab the unselected one, e.g.
     * position 1 of three tabs highlights only the middle tab. Each strip child is cast to
     * TextView; any exception stops the loop and is only printed.
     */
    private void updateTabTextColors(int position) {
        if(tabLayout != null) {
            TextView tabView = null;
            try{
                ViewGroup rootView = (ViewGroup) tabLayout.getTabStrip();
                for(int i = 0; i < rootView.getChildCount(); i ++) {
                    tabView = (TextView) rootView.getChildAt(i);
                    if(position == i)
                        tabView.setTextColor(getResources().getColor(R.color.selected_text_color));
                    else
                        tabView.setTextColor(getResources().getColor(R.color.unselected_text_color));
                        
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }
    
    @Override
    public void onRingtoneSelected(final RingtoneItem mediaItem) {
        // While the guide is on and the app is missing, a pick only opens the install page; no
        // page selection or result is set here.
        if(showGuide && !isAppInstalled()) {
            SuggestInfoUtils.goToInstallApk(CustomSettingsActivity.this, "com.selrorex.onemms.flat", getPackageName(), "messageringtone_custom");
        }
        else {
            // Every ringtone page is told of the pick, not only the one that sent it.
            for(Fragment f : pages) {
                if(f instanceof RingtoneListFragment) {
                    ((RingtoneListFragment) f).updateSelection(mediaItem);
                    // The result carries the ringtone currently stored in RingtonePrefs, not
                    // fields of mediaItem; -1 is RESULT_OK.
                    final Intent resultIntent = new Intent();
                    final String uriStr = RingtonePrefs.getRingtoneUri(this).toString();
                    final String name = RingtonePrefs.getRingtoneName(this);
                    resultIntent.putExtra("ringtone_uri_str", uriStr);
                    resultIntent.putExtra("ringtone_name", name);
                    setResult(-1, resultIntent);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        
    }

    @Override
    public void onPageSelected(int i) {
        updateTabTextColors(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        
    }

    @Override
    public void onDialogClosed(RemoteDialog dialog) {
    }

    @Override
    public void onButtonClicked(RemoteDialog dialog, int position) {
        // 0 is the download button added in showDownloadDialog; 4 only closes the dialog if it is
        // still showing.
        if(0 == position) {
            SuggestInfoUtils.goToInstallApk(CustomSettingsActivity.this, "com.selrorex.onemms.flat", getPackageName(), "messagebubble_custom");
            if(dialog != null)
                dialog.dismiss();
        }
        else if(4 == position) {
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity only when the superclass has not already consumed the event.
        boolean res = super.onOptionsItemSelected(item);
        if(res)
            return res;
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                res = true;
                break;
        }
        return res;
    }
    
    @Override
    public void onBubbleSelected(BubbleConfig config) {
        // Bubble picks depend on the install regardless of showGuide; the view is told to select
        // only when the app is present.
        if(isAppInstalled()) {
            if(bubbleView != null)
                bubbleView.selectBubble(config);
        }
        else
            SuggestInfoUtils.goToInstallApk(CustomSettingsActivity.this, "com.selrorex.onemms.flat", getPackageName(), "messagebubble_custom");
    }
    
    @Override
    public void onBubbleDeselected(BubbleConfig config) {
        
    }

    @Override
    public int getIndicatorColor(int position) {
        return 0;
    }

    @Override
    public void onBubbleReset() {
        
    }

    @Override
    public void onColorsChanged(int[] colors) {
        
    }

    @Override
    public void onLoadStarted() {
        
    }

    @Override
    public void onLoadFinished() {
        
    }

    @Override
    public void onLoadFailed() {
        
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Listeners are detached only from fragments still attached to an activity, so they stop
        // calling back into this instance; the bubble view is also released.
        if(ringtoneFragment != null && ringtoneFragment.getActivity() != null)
            ringtoneFragment.setListener((RingtoneListFragment.RingtoneSelectListener) null);

        if(systemRingtoneFragment != null && systemRingtoneFragment.getActivity() != null)
            systemRingtoneFragment.setListener((RingtoneListFragment.RingtoneSelectListener) null);

        if(bubbleView != null && bubbleView.getActivity() != null) {
            bubbleView.setListener((BubbleColorView.BubbleColorListener) null);
            bubbleView.release();
        }

        // The dialog loses its listener and is dismissed if still showing, so it does not outlive
        // the activity.
        if(downloadDialog != null) {
            downloadDialog.setListener((RemoteDialog.RemoteDialogListener) null);
            if(downloadDialog.isShowing())
                downloadDialog.dismiss();
        }
    }

    

}
