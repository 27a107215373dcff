/*
 * Shows the conversation list in a RecyclerView, in one of three modes (normal, archived, or
 * forward-message), chosen by a boolean in the fragment arguments. The lifecycle drives the data
 * flow: onAttach binds a ConversationListData, onCreate starts its loader, onCreateView builds the
 * list, and each cursor delivered to onConversationListCursorUpdated either creates the adapter or
 * swaps its cursor, then updates the empty view. Clicks, selection and swipe questions from the
 * rows are passed on to the host given through setHost. The scroll position is kept across
 * recreation in two ways: through the saved instance state, and through position and offset values
 * stored in the application object.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewGroupCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.annotation.VisibleForAnimation;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.binding.Binding;
import com.selrorex.onemms.datamodel.binding.BindingBase;
import com.selrorex.onemms.datamodel.data.ConversationListData;
import com.selrorex.onemms.datamodel.data.ConversationListItemData;
import com.selrorex.onemms.ui.CleanableRecyclerView;
import com.selrorex.onemms.ui.ListEmptyView;
import com.selrorex.onemms.ui.SnackBarInteraction;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.Assert;
import com.selrorex.onemms.util.ImeUtil;
import com.selrorex.onemms.util.PrintlnLogUtil;

import java.util.List;

/**
 * A fragment that displays the list of conversations.
 */
public class ConversationListFragment extends Fragment implements
        ConversationListData.ConversationListDataListener,
        ConversationListItemView.HostInterface, View.OnClickListener,ConversationListItemSearchView.SearchEditTextChangeListener {

    // 是第一次初始化fragment
    private boolean isFirstInitFragment = true;

    /**
     * Host interface that this fragment communicates with.
     */
    public interface ConversationListFragmentHost {
        void onCreateConversationClick();

        boolean isConversationSelected(String conversationId);

        boolean isSelectionMode();

        boolean hasWindowFocus();

        boolean isSwipeAnimatable();

        void launchDialConversation(ConversationListItemData conversationListItemData);

        void launchDeleteConversation(ConversationListItemData conversationListItemData);

        void addConversationData(ConversationListItemData conversationListItemData);

        /**
         * Called when the user clicks on a conversation.
         */
        void onConversationClick(ConversationListData listData,
                                 ConversationListItemData conversationListItemData, boolean isLongClick,
                                 ConversationListItemView conversationView);

        void startSearchFragment();
    }

    public void onClick(View view) {

    }

    public interface SearchChangeListener {
        void afterTextChanged(Editable s);
    }

    private SearchChangeListener mSearchChangeListener;

    /**
     * Relays search text edits to the listener set through setmSearchChangeListener; when no
     * listener is set, the edit is dropped.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mSearchChangeListener != null) {
            mSearchChangeListener.afterTextChanged(s);
        }
    }

    public void setmSearchChangeListener(SearchChangeListener mSearchChangeListener) {
        this.mSearchChangeListener = mSearchChangeListener;
    }

    private Activity mActivity;
    /**
     * Created in the constructor and bound in onAttach. The data it holds stays valid until
     * onDestroy unbinds it, so every getData() call must fall between those two points.
     */
    final Binding<ConversationListData> mListBinding;
    private ConversationListAdapter mAdapter;
    private CleanableRecyclerView mRecyclerView;
    private ListEmptyView mEmptyListMessageView;
    /**
     * Saved layout-manager scroll state. It is filled in onPause or restored from the saved
     * bundle, and applied once a cursor arrives.
     */
    private Parcelable mListState;
    private ConversationListFragmentHost mHost;
    private boolean mArchiveMode;
    // Whether blocked contacts exist.
    private boolean mBlockedAvailable;
    private static final boolean VERBOSE = false;

    // This is the key into the fragment's saved instance state where the list view state is saved.
    private static final String SAVED_INSTANCE_STATE_LIST_VIEW_STATE_KEY = "conversationListViewState";

    // 首页fragment在转发消息模式的标识参数
    private static final String BUNDLE_FORWARD_MESSAGE_MODE = "forward_message_mode";
    // 首页fragment在私信模式的标识参数
    private static final String BUNDLE_ARCHIVED_MODE = "archived_mode";

    // 首页fragment构造的标识
    public static final String FRAGMENT_TAG = "conversation_list";

    private MenuItem mShowBlockedMenuItem;
    private boolean mIsDefaultSmsApp;
    private ImageView mStartNewConversationButton;
    private View mContentView;
    private SharedPreferences mDefaultPref;

    /**
     * Set with mArchiveMode in onAttach. Either flag stops the newest conversation from being
     * marked as seen.
     */
    private boolean mForwardMessageMode;    // 是否处于转发消息模式

    public void setmIsDefaultSmsApp(boolean mIsDefaultSmsApp) {
        this.mIsDefaultSmsApp = mIsDefaultSmsApp;
    }

    /**
     * If we are not archive mode, and we were scrolled to the first conversation in the list,
     * then mark the newest conversation as seen. Scrolling itself won't mark the newest
     * conversation as seen, but scrolling to the top of the list and then receiving a new message
     * will mark the new message as seen.
     */
    public void setScrolledToNewestConversationIfNeeded() {
        // Needs a non-null mHost, because hasWindowFocus is asked only after the top-position
        // check has passed.
        if (!mArchiveMode && !mForwardMessageMode) {    // 非私信模式且非转发消息模式时，滚动到最顶部才标记最新会话已看到
            if (isScrolledToFirstConversation() && mHost.hasWindowFocus()) {
                mListBinding.getData().setScrolledToNewestConversation(true);
            }
        }
    }

    /**
     * findFirstCompletelyVisibleItemPosition returns 0 only when the first row is fully on screen.
     * A list that is partly scrolled, or an empty list, which gives a negative position, counts as
     * not at the top.
     */
    private boolean isScrolledToFirstConversation() {
        final int firstItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition();
        return firstItemPosition == 0;
    }

    public ConversationListFragment() {
        // The binding is created here with no data. It is bound in onAttach, which runs before
        // onCreate uses getData().
        mListBinding = BindingBase.createBinding(this);
    }

    /**
     * 获取 用以 获取首页数据的 对象
     */
    public Binding<ConversationListData> getmListBinding() {
        return mListBinding;
    }

    public static ConversationListFragment createArchivedConversationListFragment() {
        return createConversationListFragment(BUNDLE_ARCHIVED_MODE);
    }

    public static ConversationListFragment createForwardMessageConversationListFragment() {
        return createConversationListFragment(BUNDLE_FORWARD_MESSAGE_MODE);
    }

    /**
     * Sets only the given key to true. The other mode key is absent, so onAttach reads it as
     * false. For example, the archived factory produces {archived_mode: true}, which gives
     * mArchiveMode true and mForwardMessageMode false.
     */
    public static ConversationListFragment createConversationListFragment(String bundleModeKeyName) {
        final ConversationListFragment fragment = new ConversationListFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(bundleModeKeyName, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintlnLogUtil.i(getClass().getSimpleName(), "onCreate StartTime");
        // Depends on onAttach having already bound the data. Passing the binding lets the data
        // check that loader results still belong to a live binding.
        mListBinding.getData().init(getLoaderManager(), mListBinding);
        mDefaultPref = BugleApplication.getAppContext().getmDefaultPref();
        PrintlnLogUtil.i(getClass().getSimpleName(), "onCreate EndTime");
    }

    @Override
    public void onResume() {
        super.onResume();
        PrintlnLogUtil.i(getClass().getSimpleName(), "onResume StartTime");
        Assert.notNull(mHost);
        // Re-checks the top position on return, so that a list already scrolled to the top marks
        // the newest conversation as seen without any scroll.
        setScrolledToNewestConversationIfNeeded();
        updateUi();
        if (mAdsView != null) {
            mAdsView.applyTheme();
            mAdsView.loadImage();
        }
        PrintlnLogUtil.i(getClass().getSimpleName(), "onResume EndTime");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding releases the data, and mHost is cleared so that setHost's null assertion
        // allows a new host if the fragment is reused.
        mListBinding.unbind();
        mHost = null;
        if (mAdsView != null) {
            mAdsView.uninit();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        PrintlnLogUtil.i(getClass().getSimpleName(), "onCreateView StartTime");

        final ViewGroup rootView =
                (ViewGroup) inflater.inflate(R.layout.conversation_list_fragment, container, false);
        PrintlnLogUtil.i(getClass().getSimpleName(), "onCreateView inflate success");
        mRecyclerView = (CleanableRecyclerView) rootView.findViewById(android.R.id.list);
        mRecyclerView.setFitsSystemWindows(true);

        mEmptyListMessageView = (ListEmptyView) rootView.findViewById(R.id.no_conversations_view);
        mEmptyListMessageView.setImageHint(R.drawable.ic_oobe_conv_list);
        mEmptyListMessageView.setVisibility(View.GONE);

        // The default layout params are overridden so that rows fill the width and wrap their
        // height.
        final LinearLayoutManager manager = new LinearLayoutManager(mActivity) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int mCurrentState = RecyclerView.SCROLL_STATE_IDLE;
            int height = 0;

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // The keyboard is hidden only during user drags and fling settling. This leaves
                // the keyboard alone when the list scrolls without a touch.
                if (mCurrentState == RecyclerView.SCROLL_STATE_DRAGGING ||
                        mCurrentState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Hide the keyboard on scroll
                    ImeUtil.get().hideImeKeyboard(mActivity, mRecyclerView);
                }

                // Scrolling away from the top clears the flag, so new messages that arrive while
                // the user is lower in the list stay unseen.
                if (isScrolledToFirstConversation()) {
                    // Even if we're set at the first conversation, wait for scrolling before
                    // marking the newest conversation as seen.
                    setScrolledToNewestConversationIfNeeded();
                } else {
                    mListBinding.getData().setScrolledToNewestConversation(false);
                }

                height += dy;

                // An ad image is loaded only when the ad header is the first attached child, that
                // is, when it is at the top of the visible rows.
                if (recyclerView.getChildAt(0) instanceof ConversationHeaderFbNativeAdsView){
                    mAdsView.loadImage();
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                mCurrentState = newState;
            }
        });

        mRecyclerView.addOnItemTouchListener(new ConversationListSwipeHelper(mRecyclerView));

        // Retrieve and save the list state if available (happens on configuration change).
        if (savedInstanceState != null) {
            mListState = savedInstanceState
                    .getParcelable(SAVED_INSTANCE_STATE_LIST_VIEW_STATE_KEY);
        }

        ViewGroupCompat.setTransitionGroup(rootView, false);

        setHasOptionsMenu(true);
        mContentView = rootView;
        PrintlnLogUtil.i(getClass().getSimpleName(), "onCreateView EndTime");
        return rootView;
    }

    private ConversationHeaderFbNativeAdsView mAdsView;

    /**
     * Inflates the ad header against the RecyclerView without attaching it, then gives it to the
     * adapter. mAdapter must already exist, so this works only after the first cursor has been
     * delivered. Nothing happens while the fragment is detached from an activity.
     */
    public void initAdsView() {
        if (mActivity != null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            mAdsView = (ConversationHeaderFbNativeAdsView) inflater.inflate(R.layout.conversation_row_native_ad, mRecyclerView, false);

            mAdapter.setmAdsView(mAdsView);
            mAdsView.init(mAdapter);
            mAdsView.showAds();
            mAdsView.applyTheme();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        PrintlnLogUtil.i(getClass().getSimpleName(), "onAttach StartTime");
        // When there are no arguments, both mode flags keep their default of false, which means
        // normal mode.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mArchiveMode = arguments.getBoolean(BUNDLE_ARCHIVED_MODE, false);
            mForwardMessageMode = arguments.getBoolean(BUNDLE_FORWARD_MESSAGE_MODE, false);
        }

        // The data is created for archive mode or normal mode. Forward-message mode uses the
        // normal data set and differs only in how this fragment behaves.
        mListBinding.bind(DataModel.get().createConversationListData(
                activity, this, mArchiveMode));
        PrintlnLogUtil.i(getClass().getSimpleName(), "onAttach EndTime");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the state of the list
        // (i.e. how far it's scrolled down, for use in configuration changes).
        if (mListState != null) {
            outState.putParcelable(SAVED_INSTANCE_STATE_LIST_VIEW_STATE_KEY, mListState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Save the list state (i.e. how far you're scrolled down, for use in orientation changes).
        mListState = mRecyclerView.getLayoutManager().onSaveInstanceState();

        // Mark the newest conversation as not seen
        mListBinding.getData().setScrolledToNewestConversation(false);
    }

    public void setHost(final ConversationListFragmentHost host) {
        // Asserts that a host is set at most once per attach. onDestroy resets mHost to null.
        Assert.isNull(mHost);
        mHost = host;
    }

    @Override
    public void onConversationListCursorUpdated(final ConversationListData data,
                                                final Cursor cursor) {
        PrintlnLogUtil.i(getClass().getSimpleName(), "onConversationListCursorUpdated StartTime");

        // Asserts that the callback comes from the currently bound data and not from a stale
        // instance.
        mListBinding.ensureBound(data);
        // The first cursor creates the adapter and installs it, so the scroll state can be
        // restored right away. Later cursors are swapped into the existing adapter.
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(mActivity, cursor, this, this);
            //初始化RecyclerView的adapter
            mRecyclerView.setAdapter(mAdapter);
            /*设置Adapter后，恢复之前保存的列表滚动状态 mListState*/
            if (mListState != null && cursor != null) {
                mRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
            }
        } else {
            // This will swap in the new cursor and cause a data changed event.
            final Cursor oldCursor = mAdapter.swapCursor(cursor);
            // Restores only when the old cursor was null. That case is a list being refilled after
            // recreation, whereas ordinary data updates must keep the user's current scroll
            // position.
            if (mListState != null && cursor != null && oldCursor == null) {
                // When you rotate your phone the list view is recycled so we need to update it now.
                mRecyclerView.getLayoutManager().onRestoreInstanceState(mListState);
            }
        }
        // A null cursor is treated the same as an empty one.
        updateEmptyListUi(cursor == null || cursor.getCount() == 0);
        PrintlnLogUtil.i(getClass().getSimpleName(), "onConversationListCursorUpdated EndTime");
    }

    @Override
    public void setBlockedParticipantsAvailable(final boolean blockedAvailable) {
        PrintlnLogUtil.i(getClass().getSimpleName(), "setBlockedParticipantsAvailable StartTime");
        mBlockedAvailable = blockedAvailable;
        // The flag is stored whether or not the menu item exists, and it is applied to the item
        // only when the item is present.
        if (mShowBlockedMenuItem != null) {
            mShowBlockedMenuItem.setVisible(blockedAvailable);
        }
        PrintlnLogUtil.i(getClass().getSimpleName(), "setBlockedParticipantsAvailable EndTime");
    }

    public void updateUi() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /*
        清理RecyclerView缓存并重建所有条目
     */
    public void refreshAllListItem() {
        mRecyclerView.cleanCacheAndRebuildItem();
    }

    /**
     * Cached view holders keep their old colors, so the list drops them and rebuilds every row.
     * mRecyclerView is null before onCreateView.
     */
    public void onApplyTheme() {
        if (mRecyclerView != null) {
            mRecyclerView.cleanCacheAndRebuildItem();
        }
        if (mAdsView != null) {
            mAdsView.applyTheme();
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onConversationClicked(ConversationListItemData conversationListItemData,
                                      boolean isLongClick, ConversationListItemView conversationView) {
        ConversationListData listData = mListBinding.getData();
        // listData is passed so the host can act on the same bound data set the row came from.
        mHost.onConversationClick(listData, conversationListItemData, isLongClick, conversationView);
    }

    @Override
    public boolean isConversationSelected(final String conversationId) {
        return mHost.isConversationSelected(conversationId);
    }

    @Override
    public boolean isSwipeAnimatable() {
        return mHost.isSwipeAnimatable();
    }

    /**
     * 更新无会话显示
     */
    private void updateEmptyListUi(final boolean isEmpty) {
        if (isEmpty) {
            int emptyListMessageId;
            // Before the first sync finishes, an empty cursor may only mean that no data has
            // arrived yet, so the sync message is shown in every mode.
            if (!mListBinding.getData().getHasFirstSyncCompleted()) {
                // We simply don't know yet if the list is empty or not.
                emptyListMessageId = R.string.conversation_list_first_sync_text;
            } else if (mArchiveMode) {
                emptyListMessageId = R.string.privated_conversation_list_empty_text;
            } else {
                emptyListMessageId = R.string.conversation_list_empty_text;
            }
            mEmptyListMessageView.setTextHint(emptyListMessageId);
            mEmptyListMessageView.setVisibility(View.VISIBLE);
            mEmptyListMessageView.setIsImageVisible(true);
            mEmptyListMessageView.setIsVerticallyCentered(true);
        } else {
            mEmptyListMessageView.setVisibility(View.GONE);

            // Runs once per fragment instance, on the first non-empty result. It restores the
            // position that onDestroyView stored in the application object, and it may start ads.
            if (isFirstInitFragment) {
                isFirstInitFragment = false;

                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (manager != null) {
                    manager.scrollToPositionWithOffset(BugleApplication.getAppContext().getConverListRVLastPosition(),
                            BugleApplication.getAppContext().getConverListRVLastOffset());
                }

                // The hide_ads preference defaults to false, so the ads check runs unless ads have
                // been turned off.
                if (!mDefaultPref.getBoolean("hide_ads", false)) {
                    final AdsRefreshControl adsRefreshControl = BugleApplication.getAppContext().getmAdLoadControl();
                    adsRefreshControl.init("");
                    // Ads are started only when the host activity is a ConversationListActivity,
                    // so the archived and forward hosts never start them.
                    if (adsRefreshControl.isNeedLoadAds() && mActivity instanceof ConversationListActivity) {
                        ((ConversationListActivity) mActivity).initAdsView();
                    }
                }
            }
        }
    }

    @Override
    public List<SnackBarInteraction> getSnackBarInteractions() {
        return null;
    }

    @VisibleForAnimation
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * {@inheritDoc} from ConversationListItemView.HostInterface
     */
    @Override
    public void startFullScreenPhotoViewer(final Uri initialPhoto, final Rect initialPhotoBounds,
                                           final Uri photosUri) {
        UIIntents.get().launchFullScreenPhotoViewer(mActivity, initialPhoto, initialPhotoBounds,
                photosUri);
    }

    @Override
    public void startFullScreenVideoViewer(final Uri videoUri) {
        UIIntents.get().launchFullScreenVideoViewer(mActivity, videoUri);
    }

    @Override
    public boolean isSelectionMode() {
        // Returns false when there is no host, so rows can ask this safely before setHost or after
        // onDestroy.
        return mHost != null && mHost.isSelectionMode();
    }

    @Override
    public boolean isDefaultSmsApp() {
        return mIsDefaultSmsApp;
    }

    @Override
    public void launchDialConversation(ConversationListItemData conversationListItemData) {
        mHost.launchDialConversation(conversationListItemData);
    }

    @Override
    public void launchDeleteConversation(ConversationListItemData conversationListItemData) {
        mHost.launchDeleteConversation(conversationListItemData);
    }

    @Override
    public void addConversationData(ConversationListItemData conversationListItemData) {
        mHost.addConversationData(conversationListItemData);
    }

    public void setContentViewShow(boolean isShow) {
        // Does nothing before onCreateView, because mContentView is set only there.
        if (mContentView != null) {
            if (isShow) {
                mContentView.setVisibility(View.VISIBLE);
            } else {
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    public ConversationListItemSearchView getListItemSearchView() {
        // Returns null until the adapter has created its search row holder and that holder has a
        // view.
        if (mAdapter != null && mAdapter.getmSearchViewHolder() != null
                && mAdapter.getmSearchViewHolder().getmView() != null) {
            return mAdapter.getmSearchViewHolder().getmView();
        }
        return null;
    }

    public void setHideMessage(boolean isHide) {
        // Needs mAdapter, which exists only after the first cursor update.
        mAdapter.setIsHideMessage(isHide);
    }

    @Override
    public void onDestroyView() {
        // The position is recorded before the super call, while the child views are still
        // attached. For example, if the top visible row is item 5 and it is scrolled 40 pixels
        // above the top, position 5 and offset -40 are stored. updateEmptyListUi later passes
        // these values to scrollToPositionWithOffset.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (manager != null) {
            View topView = manager.getChildAt(0);
            if (topView != null) {
                BugleApplication.getAppContext().setConverListRVLastPosition(manager.getPosition(topView));
                BugleApplication.getAppContext().setConverListRVLastOffset(topView.getTop());
            }
        }
        super.onDestroyView();
    }
}
