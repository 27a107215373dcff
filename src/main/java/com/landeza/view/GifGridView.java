/*
 * A GridView that fetches GIF listings as JSON through the shared RemoteInteractor, decodes them
 * with JsonDecoder into the GifData list, and shows each entry in a GifItemView through the inner
 * adapter. Trending, search and offset paging all work by setting mCurrentGifUrl and posting a
 * request; responses for any other URL are ignored, and mRefreshMore decides whether a response
 * replaces the list or appends to it. Adapter refreshes go through a Handler with three message
 * codes: 0 for an error, 1 for loaded data, 2 for a plain redraw. Item views report taps back
 * here, and the grid forwards them through GifViewListener while tracking multi-select mode and
 * the playing item. release undoes the registration made in init.
 */
package com.landeza.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.landeza.data.GifData;
import com.landeza.data.GifItemData;
import com.landeza.utils.JsonDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;

import huiteng.gif.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description: GridView组件，接管下载和点击事件，以及接管数据，提供接口，实现加载新Gif
 * 1、GifGridView的默认接口是趋势gif，通过一个固定的url接口实现
 * 2、搜索gif，指定搜索关键字，搜索个数(或基于默认)
 * 3、下拉刷新时按偏移量加载更多
 */
public class GifGridView extends GridView implements RemoteInteractor.RemoteResponseListener, GifItemView.GifItemListener {


    /**
     * Page size: the trending offset step, and the search limit when none is given.
     */
    private static final int DEFAULT_OFFSET = 25;

    // Giphy的默认趋势url接口
    private final String mTrendingGifJsonUrl = "https://api.giphy.com/v1/gifs/trending?api_key=YOUR_GIPHY_API_KEY";

    // 当前请求的url地址
    private String mCurrentGifUrl = mTrendingGifJsonUrl;

    // 搜索gif的json数据的url接口
    private String mSearchGifJsonUrl = "";

    /**
     * URL-encoded form of the last search term, as placed in the search URL.
     */
    private String mCurrentSearch = "";

    /**
     * Cached from getContext at init for inflation, toasts and RemoteInteractor lookups.
     */
    private Context mContext;

    // 主要做单个数据的呈现
    private GifAdapter mGifAdapter;

    // 显示到GridView上的数据
    private GifData mGifData;

    // 该回调只适合于GifGridView
    private GifViewListener mGifViewListener;

    /**
     * Built in init without an explicit Looper, so its messages run on the thread that created the
     * view.
     */
    private Handler mHandler;

    // 主要区分，是否是刷新数据List清除或者添加到List里面
    private boolean mRefreshMore;

    /**
     * Passed to an item view only when it is first inflated in getView.
     */
    private float mItemRatio = 1.33f;

    /**
     * Adapter position whose item gets the logo drawable as its background.
     */
    private static final int DEFAULT_LOGO_POSITION = 2;

    /**
     * Value of mCurrentPlay when no item is tracked as playing; it equals what indexOf returns for
     * a missing item.
     */
    private static final int ERROR_INDEX = -1;

    // 当前正在播放的项的位置
    private int mCurrentPlay = -1;

    // 是否具备多选能力。上层需要控制的话，由上层设置
    private boolean mEnableMultiple = true;

    /**
     * Host callbacks; onFinishLoadJsonData fires after both successful loads and errors.
     */
    public interface GifViewListener {
        public void onFinishLoadJsonData();

        public void onGifClick(View view, GifItemData updateGifData, boolean isMultiPleMode);
    }

    /**
     * Offset of the last page requested. Example with a search limit of 10: a new search resets it
     * to 0, then each pull adds 10, giving offsets 10 and 20.
     */
    private int mLoadGifOffset = 0;

    /**
     * Step added to the offset for search paging; the requested limit, or DEFAULT_OFFSET.
     */
    private int mLoadGifLimit = DEFAULT_OFFSET;

    public GifGridView(Context context) {
        super(context);
        init();
    }

    public GifGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registers this view with the RemoteInteractor singleton; release must be called to remove it
     * again.
     */
    private void init() {
        mContext = getContext();
        mRefreshMore = false;
        mGifData = new GifData(false);
        mGifAdapter = new GifAdapter();
        setAdapter(mGifAdapter);
        RemoteInteractor.getInstance(mContext).addListener(this);

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Message codes: 0 load error, 1 data loaded, 2 redraw only.
                switch (message.what) {

                    // Error: tell the host loading ended and show a toast.
                    case 0:
                        if (mGifViewListener != null) {
                            mGifViewListener.onFinishLoadJsonData();
                        }
                        Toast.makeText(mContext, R.string.get_json_error, Toast.LENGTH_SHORT).show();
                        if (mGifViewListener != null) {
                            mGifViewListener.onFinishLoadJsonData();
                        }
                        break;
                    // New data: redraw and tell the host loading ended, which stops the
                    // container's spinner.
                    case 1:
                        if (mGifAdapter != null) {
                            mGifAdapter.notifyDataSetChanged();
                        }
                        if (mGifViewListener != null) {
                            mGifViewListener.onFinishLoadJsonData();
                        }
                        break;

                    // Redraw only; the host is not told, so any refresh spinner keeps running.
                    case 2:
                        if (mGifAdapter != null) {
                            mGifAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Cancels the in-flight request, unregisters, empties the list and drops pending load and
     * error messages.
     */
    public void release() {
        RemoteInteractor.getInstance(mContext).cancelRequest(mCurrentGifUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
        if (mGifData != null && mGifData.mGifDataList != null) {
            mGifData.mGifDataList.clear();
        }
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);
        }
    }

    /**
     * With a cached copy for mCurrentGifUrl, shows it at once and still posts a request; since
     * mRefreshMore is false, the reply replaces the cached items. After a search, mCurrentGifUrl
     * is the search URL, not the trending one.
     */
    public void postTrendingGif() {
        mRefreshMore = false;
        // 读取缓存中的数据，然后发送一个Json请求
        JSONObject cacheJsonObject = RemoteInteractor.getInstance(mContext).getCacheJson(mCurrentGifUrl);
        if (cacheJsonObject != null) {
            ArrayList<String> searchUrlList = JsonDecoder.getSearchUrlListLow(cacheJsonObject);
            mGifData.mGifDataList.clear();
            mGifData.setGIfDataList(searchUrlList);
            searchUrlList.clear();
            mHandler.sendEmptyMessage(2);
            RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mCurrentGifUrl, true, true);
        } else {
            RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mCurrentGifUrl, true, true);
        }
    }

    /**
     * Empties the list and redraws; requests already posted are not cancelled here.
     */
    public void clearData() {
        if (mGifData != null && mGifData.mGifDataList != null) {
            mGifData.mGifDataList.clear();
            mHandler.sendEmptyMessage(2);
        }
    }

    public void setGifViewListener(GifViewListener listener) {
        mGifViewListener = listener;
    }

    /**
     * Toggles the mode stored in GifData and redraws so every item can show the new state.
     */
    public void setMultipleMode(boolean enable) {
        mGifData.mMultipleMode = enable;
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Ignored when searchText is null or num is not positive. Example: "cat dog" with 10 becomes
     * q=cat%20dog with limit=10, and later pages step by 10.
     */
    public void searchGif(String searchText, int num) {
        if (searchText != null && num > 0) {
            // Cancels the previous request before mCurrentGifUrl is replaced.
            RemoteInteractor.getInstance(mContext).cancelRequest(mCurrentGifUrl);
            String strValue = "" + num;
            mCurrentSearch = Uri.encode(searchText);
            mSearchGifJsonUrl = "https://api.giphy.com/v1/gifs/search?q="
                    + mCurrentSearch + "&api_key=YOUR_GIPHY_API_KEY&limit=" + strValue;
            mCurrentGifUrl = mSearchGifJsonUrl;
            RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mCurrentGifUrl, true, true);
            // Starts paging again, clears the playing item and sets replace mode, so the reply
            // replaces the current list.
            mLoadGifOffset = 0;
            mLoadGifLimit = num;
            mCurrentPlay = ERROR_INDEX;
            mRefreshMore = false;
        }
    }

    /**
     * Omits the limit parameter but pages by DEFAULT_OFFSET.
     */
    public void searchGif(String searchText) {
        if (searchText != null) {
            RemoteInteractor.getInstance(mContext).cancelRequest(mCurrentGifUrl);
            mCurrentSearch = Uri.encode(searchText);
            mSearchGifJsonUrl = "https://api.giphy.com/v1/gifs/search?q="
                    + mCurrentSearch + "&api_key=YOUR_GIPHY_API_KEY";
            mCurrentGifUrl = mSearchGifJsonUrl;
            mLoadGifLimit = DEFAULT_OFFSET;
            RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mCurrentGifUrl, true, true);
            mLoadGifOffset = 0;
            mCurrentPlay = ERROR_INDEX;
            mRefreshMore = false;
        }
    }

    /**
     * Append mode stays on until a new search or postTrendingGif turns it off. With no search URL,
     * trending pages step by 25 (offset 25, then 50); otherwise the search URL is used with the
     * search limit as step. The offset is appended to the base URL, not to mCurrentGifUrl, so
     * offsets never pile up.
     */
    public void reFreshMore() {
        mRefreshMore = true;
        RemoteInteractor.getInstance(mContext).cancelRequest(mCurrentGifUrl);
        if (mSearchGifJsonUrl.isEmpty()) {
            mLoadGifOffset += DEFAULT_OFFSET;
            mCurrentGifUrl = mTrendingGifJsonUrl + "&offset=" + mLoadGifOffset;
            RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mCurrentGifUrl, true, true);
        } else {
            mLoadGifOffset += mLoadGifLimit;
            mCurrentGifUrl = mSearchGifJsonUrl + "&offset=" + mLoadGifOffset;
            RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mCurrentGifUrl, true, true);
        }
    }


    /**
     * Redraws, but getView applies the ratio only to newly inflated views.
     */
    public void setWidthHeightItemRatio(float ratio) {
        mItemRatio = ratio;
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 点击GifItemView项触发的事件
     *
     * @param view
     * @param gifItemData
     * @param longClick
     */
    @Override
    public void onGifItemClick(View view, GifItemData gifItemData, boolean longClick) {
        // 上层回调处理
        if (mGifViewListener != null && gifItemData != null && gifItemData.mUrl != null) {
            // Forwarded with the current mode, before any toggle below.
            boolean loadingFinish = gifItemData.mHasCache;
            if (loadingFinish) {
                mGifViewListener.onGifClick(view, gifItemData, mGifData.mMultipleMode);
            } else {
                mGifViewListener.onGifClick(view, gifItemData, mGifData.mMultipleMode);
            }

            // A long press toggles multi-select only while the host allows it.
            if (longClick && mEnableMultiple) {
                setMultipleMode(!mGifData.mMultipleMode);
            }
        }
    }

    /**
     * Lets item views ask for the mode when they draw.
     */
    @Override
    public boolean isMultiple() {
        return mGifData.mMultipleMode;
    }

    public void setEnableMultiple(boolean enable) {
        mEnableMultiple = enable;
    }

    @Override
    public void onPlayClick(View view, GifItemData gifItemData) {
        boolean finished = false;
        // This stops every visible item other than the tapped one that is still playing. If none
        // is found, the item remembered in mCurrentPlay, unless it is the tapped one, is marked
        // stopped instead.
        for (int i = 0; i < this.getCount(); i++) {
            // getChildAt covers only attached children and gives null past them, which the
            // instanceof check skips.
            View item = this.getChildAt(i);
            if (item instanceof GifItemView) {
                GifItemData data = ((GifItemView) item).getData();
                if (data != gifItemData && data.mIsPlay) {
                    ((GifItemView) item).updatePlayStatus(false);
                    finished = true;
                }
            }
        }

        if (!finished && (mCurrentPlay != ERROR_INDEX)) {
            // Bounds check because the list may have been replaced or shortened since mCurrentPlay
            // was recorded.
            if (mCurrentPlay < mGifData.mGifDataList.size()
                    && mGifData.mGifDataList.get(mCurrentPlay) != gifItemData) {
                mGifData.mGifDataList.get(mCurrentPlay).mIsPlay = false;
            }
        }

        // indexOf gives -1 for an item not in the list, which is ERROR_INDEX.
        mCurrentPlay = mGifData.mGifDataList.indexOf(gifItemData);
    }

    /**
     * Shows a preset list without a request. A non-empty currentSearch also sets the search URL
     * and step, so a later pull pages that search from offset 25. mCurrentGifUrl is not changed
     * here.
     */
    public void setGifData(ArrayList<String> gifDataList, String currentSearch) {
        if (gifDataList != null) {
            RemoteInteractor.getInstance(mContext).cancelRequest(mCurrentGifUrl);
            mGifData.mGifDataList.clear();
            mGifData.setGIfDataList(gifDataList);
            mHandler.sendEmptyMessage(2);
            // Another category: its paging starts again and nothing plays.
            mLoadGifOffset = 0;
            mCurrentPlay = ERROR_INDEX;
        }
        if (currentSearch != null && !currentSearch.isEmpty()) {
            mCurrentSearch = Uri.encode(currentSearch);
            mSearchGifJsonUrl = "https://api.giphy.com/v1/gifs/search?q=" + mCurrentSearch + "&api_key=YOUR_GIPHY_API_KEY";
            mLoadGifLimit = DEFAULT_OFFSET;
        }
    }

    /**
     * 接管下载后的过程
     */
    @Override
    public void onResponse(String url, Object response) {
        // Responses for stale or other URLs are dropped; the listener is shared through the
        // RemoteInteractor singleton.
        if (mCurrentGifUrl.equals(url)) {
            if (!mRefreshMore) {
                mGifData.mGifDataList.clear();
            }

            ArrayList<String> searchUrlList = JsonDecoder.getSearchUrlListLow((JSONObject) response);

            mGifData.setGIfDataList(searchUrlList);
            searchUrlList.clear();

            // Cached under the exact URL, including any offset, which is the key postTrendingGif
            // reads.
            RemoteInteractor.getInstance(mContext).cacheJson(url, (JSONObject) response);
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onCacheResponse(String url, Object response) {
        if (mCurrentGifUrl.equals(url)) {
            if (!mRefreshMore) {
                mGifData.mGifDataList.clear();
            }
            ArrayList<String> searchUrlList = JsonDecoder.getSearchUrlListLow((JSONObject) response);
            mGifData.setGIfDataList(searchUrlList);
            searchUrlList.clear();
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onErrorResponse(String url, VolleyError volleyError) {
        // Errors for other URLs are ignored, like their responses.
        if (mCurrentGifUrl.equals(url)) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Reads mGifData directly, so each change to the list must be followed by a notify, which the
     * Handler messages provide.
     */
    public class GifAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return (mGifData != null && mGifData.mGifDataList != null) ?
                    mGifData.mGifDataList.get(i) : null;
        }

        @Override
        public int getCount() {
            return (mGifData != null && mGifData.mGifDataList != null) ?
                    mGifData.mGifDataList.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Inflate only when nothing is recycled; ratio and listener are set once per view,
            // while data, state and playback are reset on every bind.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.gif_item_layout, null);
                ((GifItemView) convertView).setRatio(mItemRatio);
                ((GifItemView) convertView).setListener(GifGridView.this);
            }
            ((GifItemView) convertView).setGifData(mGifData.mGifDataList.get(i));
            ((GifItemView) convertView).updateViewState();
            ((GifItemView) convertView).stopPlayStatus();
            // 显示logo
            if (i == DEFAULT_LOGO_POSITION) {
                // Only position 2 shows the logo; the else branch gives every other position the
                // plain background, which also clears the logo from a recycled view.
                Drawable logoDrawable = getContext().getResources().getDrawable(R.drawable.giphy_logo);
                ((GifItemView) convertView).setDraweeViewBackground(logoDrawable);
            } else {
                ((GifItemView) convertView).setDraweeViewBackground(getContext().getResources().getDrawable(R.color.gif_background));
            }
            return convertView;
        }
    }
}
