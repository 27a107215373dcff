/*
 * Shows the paged online theme list of one app id in a grid, driven by RemoteInteractor callbacks.
 * startLoading resets paging and asks for page 1 from the stored copy. onCacheResponse shows that
 * copy if there is one, then requests page 1 from the server, whose reply replaces the grid and is
 * stored again. Later pages are requested by onScroll once the last cell is visible, and they are
 * appended. mUrl names the one request in flight, and callbacks for any other URL are ignored.
 * release cancels that request and removes this listener.
 */
package com.sms.common.thememodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.selrorex.onemms.code.R;
import com.sms.common.thememodule.data.SmsThemeInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The online themes of an app id, a page at a time: the stored first page shows at once, then the
 * server's; scrolling to the end asks for the next page until a page comes back short.
 */
public class OnlineSmsThemeContainer extends FrameLayout implements
        RemoteInteractor.RemoteResponseListener, AbsListView.OnScrollListener {
    /**
     * Page size sent to the server, and also the end test: a page with fewer items than this means
     * there are no more.
     */
    static final int PAGE_COUNT = 12;

    private final SmsThemeAdapter mAdapter = new SmsThemeAdapter();
    private GridView mGridView;
    private TextView mHintView;
    private String mAppId;
    private String mUrl;
    /**
     * 1-based number of the last page requested; it is 0 before startLoading.
     */
    private int mPage;
    /**
     * Set from a request until its reply or error. onScroll fires many times in a row, and this
     * keeps it from asking for the same page again.
     */
    private boolean mLoading;
    /**
     * Set when a page comes back short. It stops scroll loading until startLoading clears it.
     */
    private boolean mNoMore;

    public OnlineSmsThemeContainer(Context context) {
        super(context);
    }

    public OnlineSmsThemeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineSmsThemeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up here, so setOnItemClickListener, setCurrentTheme's effect and
        // startLoading all need the layout inflated first.
        mGridView = (GridView) findViewById(R.id.sms_online_theme_gridview);
        mHintView = (TextView) findViewById(R.id.sms_online_theme_hint);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(this);
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    void setCurrentTheme(String formatPkg) {
        mAdapter.setCurrentTheme(formatPkg);
    }

    /** Loads the first page of the app id's themes. */
    public void startLoading(String appId) {
        mAppId = appId;
        mPage = 0;
        mNoMore = false;
        // The listener is added before the first request is posted, so that request's replies
        // reach this view.
        RemoteInteractor.getInstance(getContext()).addListener(this);
        mHintView.setText(R.string.sms_theme_loading);
        mHintView.setVisibility(View.VISIBLE);
        loadNextPage();
    }

    private void loadNextPage() {
        RemoteInteractor interactor = RemoteInteractor.getInstance(getContext());
        // Drops the previous request, if any, before mUrl is replaced. Its late replies would fail
        // the URL check in any case.
        interactor.cancelRequest(mUrl);
        mPage++;
        mLoading = true;
        mUrl = RemoteUrlFactory.assembleGetThemeListUrl(mAppId, mPage, PAGE_COUNT);
        // Page 1 starts from the stored JSON so the grid fills at once, and the network request
        // follows from onCacheResponse. Later pages go straight to the network.
        if (mPage == 1) {
            interactor.postGetCacheJson(mUrl);
        } else {
            interactor.postGetJsonObjectRequest(mUrl, true, true);
        }
    }

    public void release() {
        RemoteInteractor.getInstance(getContext()).cancelRequest(mUrl);
        RemoteInteractor.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onCacheResponse(String url, Object response) {
        if (url != null && url.equals(mUrl)) {
            if (response instanceof JSONObject) {
                mAdapter.setData(decode((JSONObject) response));
                mHintView.setVisibility(View.GONE);
            }
            // The server is asked whether or not a stored copy existed, so page 1 is refreshed
            // every time the cache answers.
            RemoteInteractor.getInstance(getContext()).postGetJsonObjectRequest(mUrl, true, true);
        }
    }

    @Override
    public void onResponse(String url, Object response) {
        if (url == null || !url.equals(mUrl)) {
            return;
        }
        // A reply that is not a JSONObject is passed to decode and to the cache as null.
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
        ArrayList<SmsThemeInfo> themes = decode(json);
        // Page 1 replaces the grid, including any cached items, and its JSON becomes the next
        // stored copy. Later pages are appended.
        if (mPage == 1) {
            mAdapter.setData(themes);
            RemoteInteractor.getInstance(getContext()).postCacheJson(url, json);
        } else {
            mAdapter.addData(themes);
        }
        // For example, 12 themes leave paging open, while 7 or 0 end it.
        mNoMore = themes.size() < PAGE_COUNT;
        mLoading = false;
        mHintView.setText(R.string.sms_theme_empty);
        // From here on the hint shows only when no theme at all was found.
        mHintView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(String url, VolleyError error) {
        if (url == null || !url.equals(mUrl)) {
            return;
        }
        // the page is asked again on the next scroll to the end
        mPage--;
        // Clearing mLoading lets onScroll retry. If page 3 fails, mPage drops to 2 and the retry
        // builds the page-3 URL again. If page 1 fails, mPage drops to 0 and a retry goes through
        // the stored-copy path again. With an empty grid there is no retry, because onScroll needs
        // totalItemCount above 0.
        mLoading = false;
        // The failure hint appears only over an empty grid. Items already shown stay in place.
        if (mAdapter.getCount() == 0) {
            mHintView.setText(R.string.sms_theme_load_failed);
            mHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when the last visible cell reaches the end of the data. The totalItemCount check
        // keeps an empty grid from loading, and a null mAppId means startLoading has not run.
        if (!mLoading && !mNoMore && mAppId != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    private static ArrayList<SmsThemeInfo> decode(JSONObject json) {
        ArrayList<RemotePkgInfo> infos = new ArrayList<RemotePkgInfo>();
        RemoteRawDecoder.decodeRemoteListRaw(infos, json);
        ArrayList<SmsThemeInfo> themes = new ArrayList<SmsThemeInfo>();
        for (RemotePkgInfo info : infos) {
            // Only the title, image URL and mData carry over, and mData becomes the theme id.
            // Downloads and rating stay null.
            themes.add(new SmsThemeInfo(info.mTitle, info.mImgUrl, info.mData, null, null));
        }
        return themes;
    }
}
