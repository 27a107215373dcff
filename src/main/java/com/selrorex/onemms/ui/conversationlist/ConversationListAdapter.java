/*
 * Binds conversations from a cursor to RecyclerView rows, plus two optional leading rows managed
 * through the base class: a search row and an inserted ad row. The search row appears only under
 * an iOS-style theme, and its holder is kept so callers can reach the search view. The inserted
 * row count is 0 until the header ad view sets it to 1 after an ad loads. That row always wraps
 * the single view passed to setmAdsView. Conversation rows are inflated and themed when created,
 * then bound from the cursor with the current hide-message flag.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.InsertCursorRecyclerAdapter;
import com.selrorex.onemms.util.PrintlnLogUtil;

/**
 * Adapter for showing a list of conversations (imagine that!)
 */
public class ConversationListAdapter extends InsertCursorRecyclerAdapter {
    private final ConversationListItemView.HostInterface mClivHostInterface;
    private final ConversationListItemSearchView.SearchEditTextChangeListener mChangeListener;
    private ConversationListSearchViewHolder             mSearchViewHolder;
    /**
     * Number of inserted ad rows reported to the base class; only
     * ConversationHeaderFbNativeAdsView changes it, to 1 after a load and 0 on uninit.
     */
    private int                                          mInsertCount   = 0;
    /**
     * One shared ad view; every insert holder wraps this same instance.
     */
    private ConversationHeaderFbNativeAdsView            mAdsView;
    /**
     * Passed to each conversation row on bind; a change reaches rows only when they are bound
     * again.
     */
    private boolean isHideMessage = false;

    public static class ConversationListViewHolder extends
            RecyclerView.ViewHolder {
        final ConversationListItemView mView;

        public ConversationListViewHolder(final ConversationListItemView view) {
            super(view);
            mView = view;
        }
    }

    public static class InsertListViewHolder extends RecyclerView.ViewHolder {
        final ConversationHeaderFbNativeAdsView mView;

        public InsertListViewHolder(final ConversationHeaderFbNativeAdsView view) {
            super(view);
            mView = view;
        }
    }

    public void setIsHideMessage(boolean isHideMessage){
        this.isHideMessage = isHideMessage;
    }

    public static class ConversationListSearchViewHolder extends
            RecyclerView.ViewHolder {
        final ConversationListItemSearchView mView;

        public ConversationListSearchViewHolder(
                final ConversationListItemSearchView view) {
            super(view);
            mView = view;
        }

        public ConversationListItemSearchView getmView() {
            return this.mView;
        }

    }

    public ConversationListAdapter(final Context context, final Cursor cursor,
            final ConversationListItemView.HostInterface hostInterface,
            final ConversationListItemSearchView.SearchEditTextChangeListener changeListener) {
        super(context, cursor, 0);
        mClivHostInterface = hostInterface;
        mChangeListener = changeListener;

        // With stable ids, RecyclerView keys rows by item id rather than by position.
        setHasStableIds(true);
    }

    public ConversationListSearchViewHolder getmSearchViewHolder() {
        return mSearchViewHolder;
    }

    public void setInsertCount(int count) {
        mInsertCount = count;
    }

    public void setmAdsView(ConversationHeaderFbNativeAdsView mAdsView) {
        this.mAdsView = mAdsView;
    }
    public ConversationHeaderFbNativeAdsView getmAdsView() {
        return mAdsView;
    }

    @Override
    public int getInsertCount() {
        return mInsertCount;
    }

    @Override
    public int getSearchCount() {
        // One search row under an iOS-style theme, none otherwise.
        return (ThemeManager.get().isCurrentIosStyle()) ? 1 : 0;
    }

    @Override
    public void bindInsertViewHolder(RecyclerView.ViewHolder holder,
                                     Context context) {

    }

    @Override
    public InsertListViewHolder createInsertViewHolder(Context context, ViewGroup parent, int viewType) {
        // Returns null when no ad view is registered; addFbNativeAdsView only raises the insert
        // count after setmAdsView, so this row is created only when that view exists.
        return mAdsView != null ? new InsertListViewHolder(mAdsView) : null;
    }

    @Override
    public void bindSearchViewHolder(RecyclerView.ViewHolder holder,
            Context context) {
    }

    @Override
    public RecyclerView.ViewHolder createSearchViewHolder(Context context,
            ViewGroup parent, int viewType) {
        PrintlnLogUtil.i(getClass().getSimpleName(),"createSearchViewHolder StartTime");
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        ConversationListItemSearchView view = (ConversationListItemSearchView) layoutInflater
                .inflate(R.layout.conversation_list_item_search, parent, false);
        PrintlnLogUtil.i(getClass().getSimpleName(),"createSearchViewHolder.inflate");
        view.applyTheme();
        PrintlnLogUtil.i(getClass().getSimpleName(),"createSearchViewHolder.applytheme");
        view.setmChangeListener(mChangeListener);
        // Kept so getmSearchViewHolder can return it; each new search holder replaces the previous
        // one.
        mSearchViewHolder = new ConversationListSearchViewHolder(view);
        PrintlnLogUtil.i(getClass().getSimpleName(),"createSearchViewHolder EndTime");
        return mSearchViewHolder;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder,
            final Context context, final Cursor cursor) {
        PrintlnLogUtil.i(getClass().getSimpleName(),"bindViewHolder StartTime");
        final ConversationListViewHolder cvh = (ConversationListViewHolder) holder;

        // The row view draws itself from the cursor's current position, using the host interface
        // and the hide-message flag.
        final ConversationListItemView view = cvh.mView;

        // Bind the cursor to the view.
        view.bind(cursor, mClivHostInterface, isHideMessage);
        PrintlnLogUtil.i(getClass().getSimpleName(),"bindViewHolder EndTime");
    }

    @Override
    public ConversationListViewHolder createViewHolder(final Context context,
            final ViewGroup parent, final int viewType) {
        PrintlnLogUtil.i(getClass().getSimpleName(),"createViewHolder StartTime");
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final ConversationListItemView view = (ConversationListItemView) layoutInflater
                .inflate(R.layout.conversation_list_item_view, parent, false);
        PrintlnLogUtil.i(getClass().getSimpleName(),"createViewHolder.inflate");
        // The theme is applied once, at creation, so a recycled row keeps the colors it was
        // created with.
        view.applyTheme();
        PrintlnLogUtil.i(getClass().getSimpleName(),"createViewHolder.applytheme");
        PrintlnLogUtil.i(getClass().getSimpleName(),"createViewHolder EndTime");
        return new ConversationListViewHolder(view);
    }
}
