/*
 * Hosts the conversation list fragment in a drawer layout. Outside multi-select, the action bar
 * button opens and closes the side menu; in multi-select it goes to the parent's home action.
 * Search can start from the action bar search item or from the list's text row through
 * afterTextChanged. Both paths go through startSearchFragment, doSearch and hideSearch. The search
 * fragment is added over the list the first time it is needed and is only shown or hidden after
 * that. Theme changes pass from onApplyTheme to both fragments, the drawer and the options menu.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeElement;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.GobuyTextView;
import com.selrorex.onemms.ui.NewMyLoadingActivity;
import com.selrorex.onemms.ui.drawer.OneSmsDrawer;
import com.selrorex.onemms.util.PrintlnLogUtil;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;

/**
 * The conversation list, where the program lands after the loading screen: the list of
 * conversations, with a message search from the action bar (or from the list's search row in
 * iOS-style themes) shown over the list, and the side menu (OneSmsDrawer) opened from the action bar.
 */
public class ConversationListActivity extends AbstractConversationListActivity implements
        ConversationListFragment.SearchChangeListener,
        ConversationListSearchFragment.ConversationListSearchFragmentHost {

    /** Told by the fullscreen ad screen whether its ad loaded. */
    public interface LoadingListener {
        void adsLoaded(boolean loaded);
    }

    /**
     * Null until a search fragment attaches, whether added by startSearchFragment or restored by
     * the framework.
     */
    private ConversationListSearchFragment mSearchFragment;
    /**
     * Stays null while the parent's menu is in use; exitSearchMode checks for that.
     */
    private MenuItem mSearchItem;
    private DrawerLayout mDrawerLayout;
    private OneSmsDrawer mDrawer;
    private ActionBarDrawerToggle mDrawerToggle;

    /** The fullscreen ad screen, when shown over the list, reports its outcome here. */
    private final LoadingListener mLoadingListener = new LoadingListener() {
        @Override
        public void adsLoaded(final boolean loaded) {
            PrintlnLogUtil.i(getTag(), "fullscreen ad loaded: " + loaded);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list_activity);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawer = (OneSmsDrawer) findViewById(R.id.drawer);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // On recreation the framework restores the list fragment itself, and adding another here
        // would put a second list in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.conversation_list_container,
                    new ConversationListFragment(), ConversationListFragment.FRAGMENT_TAG).commit();
        }
        // Paired with the clearing in onDestroy.
        NewMyLoadingActivity.setLoadingAdsListener(mLoadingListener);
        setTranslucent(this);
        onApplyTheme();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the restored state is in place, so the toggle's icon matches whether the
        // drawer was left open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        super.onAttachFragment(fragment);
        // Both fragments are hooked up as they attach, so a restored fragment is wired like a new
        // one; this is the only place mSearchFragment is assigned.
        if (fragment instanceof ConversationListFragment) {
            ((ConversationListFragment) fragment).setmSearchChangeListener(this);
        } else if (fragment instanceof ConversationListSearchFragment) {
            mSearchFragment = (ConversationListSearchFragment) fragment;
            mSearchFragment.setHost(this);
        }
    }

    @Override
    public void onApplyTheme() {
        super.onApplyTheme();
        WallpaperTheme.get().applyWallpaper(findViewById(R.id.conversation_list_container),
                "onemmstheme_conv_list_bk");
        // Either fragment may be absent when a theme is applied; the search fragment exists only
        // after the first search.
        if (mConversationListFragment != null) {
            mConversationListFragment.onApplyTheme();
        }
        if (mSearchFragment != null) {
            mSearchFragment.onApplyTheme();
        }
        mDrawer.onApplyTheme();
        // the search icon, in the new colours
        supportInvalidateOptionsMenu();
        ((GobuyTextView) findViewById(R.id.drawer_buy_remove_ads)).updateVisibility();
    }

    @Override
    protected void updateActionBar(final ActionBar actionBar) {
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayHomeAsUpEnabled(true);
        super.updateActionBar(actionBar);
        // the menu button outside multi-select, the back arrow in it, both in the icon colour
        mDrawerToggle.setHomeAsUpIndicator(WallpaperTheme.get().getDrawable("action_bar_icon_color",
                "onemmstheme_ic_action_bar_back"));
        mDrawerToggle.getDrawerArrowDrawable().setColor(WallpaperTheme.get().getColor(
                "action_bar_icon_color", ThemeElement.ACTION_BAR_DRAWER_ICON_COLOR));
        // In multi-select the drawer indicator is turned off, so the toggle shows the back
        // drawable set above; syncState then redraws it.
        mDrawerToggle.setDrawerIndicatorEnabled(!isInConversationListSelectMode());
        mDrawerToggle.syncState();
    }

    /** Outside multi-select the action bar's button opens and closes the side menu. */
    @Override
    public void onActionBarHome() {
        // Select mode is checked first, so there the button leaves select mode through the parent
        // instead of moving the drawer.
        if (isInConversationListSelectMode()) {
            super.onActionBarHome();
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** The side menu's avatar: the picked picture (100), then its crop (101). */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the two avatar request codes reach the drawer; a cancelled
        // pick or crop stops at the parent.
        if (resultCode == RESULT_OK && (requestCode == OneSmsDrawer.REQUEST_CODE_PICK_FROM_PHOTO
                || requestCode == OneSmsDrawer.REQUEST_CODE_PICK_FROM_CUT)) {
            mDrawer.onPickAvatarResult(requestCode, data);
        }
    }

    /** Called by the list once it has rows: the list's header ad. */
    public void initAdsView() {
        if (mConversationListFragment != null) {
            mConversationListFragment.initAdsView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // When the parent's handling returns true, its menu stands and no search item is made, so
        // mSearchItem keeps its earlier value.
        if (super.onCreateOptionsMenu(menu)) {
            return true;
        }
        getMenuInflater().inflate(R.menu.conversation_list_menu, menu);
        mSearchItem = menu.findItem(R.id.action_search);
        mSearchItem.setIcon(WallpaperTheme.get().getDrawable("action_bar_icon_color",
                "onemmstheme_ic_action_bar_search"));
        mSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(final MenuItem item) {
                startSearchFragment();
                // Returning true lets the search field expand; the collapse handler below likewise
                // lets it close after ending the search.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(final MenuItem item) {
                hideSearch();
                return true;
            }
        });
        ((SearchView) mSearchItem.getActionView()).setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(final String query) {
                        // False leaves submit to the SearchView's own handling, because results
                        // already follow each text change.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(final String newText) {
                        // A new menu's search field reports its empty text before any search.
                        if (mSearchFragment != null) {
                            // Empty text becomes null, the same value hideSearch passes.
                            mSearchFragment.doSearch(TextUtils.isEmpty(newText) ? null : newText);
                        }
                        return true;
                    }
                });
        return true;
    }

    /** Shows the search over the list; its results come with each doSearch. */
    @Override
    public void startSearchFragment() {
        if (mSearchFragment == null) {
            final FragmentManager fm = getFragmentManager();
            fm.beginTransaction().add(R.id.conversation_list_container,
                    new ConversationListSearchFragment(), ConversationListSearchFragment.FRAGMENT_TAG)
                    .commit();
            // Runs the add now, so that onAttachFragment has set mSearchFragment and the
            // fragment's view exists before the next line uses them; otherwise mSearchFragment
            // would still be null here.
            fm.executePendingTransactions();
            mSearchFragment.getView().setBackgroundDrawable(
                    ThemeManager.get().getDrawable("onemmstheme_conv_list_bk"));
        }
        // On later calls only this line runs, showing the existing fragment again.
        mSearchFragment.setContentViewShow(true);
    }

    /** Hides the search and its results, showing the list again. */
    @Override
    public void exitSearchMode() {
        hideSearch();
        // Collapsing fires onMenuItemActionCollapse, which calls hideSearch a second time; that
        // only repeats the same null search and hide.
        if (mSearchItem != null && mSearchItem.isActionViewExpanded()) {
            mSearchItem.collapseActionView();
        }
    }

    private void hideSearch() {
        if (mSearchFragment != null) {
            // Searches for null, as an emptied search field does, before hiding the fragment.
            mSearchFragment.doSearch(null);
            mSearchFragment.setContentViewShow(false);
        }
    }

    /** The search row of iOS-style themes: its text searches, an empty one ends the search. */
    @Override
    public void afterTextChanged(final Editable s) {
        // Each edit of the row lands here. The first non-empty text adds or shows the search, and
        // later text only searches again. Deleting to empty ends the search and collapses the
        // action bar search if it is open.
        if (TextUtils.isEmpty(s)) {
            exitSearchMode();
        } else {
            startSearchFragment();
            mSearchFragment.doSearch(s.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then leaves multi-select, and only then leaves the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (isInConversationListSelectMode()) {
            exitMultiSelectState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener set in onCreate, so the loading screen no longer reports to this
        // activity.
        NewMyLoadingActivity.setLoadingAdsListener(null);
        mDrawer.release();
    }
}
