/*
 * Shows a grid of GIF categories, each with a preview taken from a Giphy search. init loads
 * category names from the cached theme-list JSON, or else from DefaultGifCategories.
 * postGifCategories then builds one GifCategoryData per name and posts a search request for each.
 * The RemoteInteractor callbacks match responses by URL, fill each item's URL list and count
 * answers in mGetCategoryCount; the grid refreshes once every search has answered. UI work goes
 * through mHandler by message code. release() must be called to unregister the view from
 * RemoteInteractor.
 */
package com.landeza.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.landeza.data.GifCategoryData;
import com.landeza.utils.JsonDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;

import huiteng.gif.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * GIF选择类目.
 */
public class GifCategoriesGridView extends GridView implements RemoteInteractor.RemoteResponseListener, AdapterView.OnItemClickListener {
    // GiFCategory 监听接口
    public interface GifCategoriesListener {
        void onGifCategoryClick(GifCategoryData categoryData);
    }

    /**
     * Counts answered searches, successes and failures alike, for the current category set; the
     * grid refreshes when it equals the list size, e.g. after all 28 default searches.
     */
    private int mGetCategoryCount = 0;

    private String[] mGifCategories;
    private String mCategoriesUrl;
    private GifCategoriesAdapter mCategoriesAdapter;
    private ArrayList<GifCategoryData> mGifCategoryDataList;
    /**
     * Fallback names, used when no cached theme list exists or the theme-list request fails before
     * any names are loaded.
     */
    private static final String[] DefaultGifCategories = new String[]{"Valentine's Day", "Lovers", "Kisses", "Love", "Hug", "Panda", "Minion", "Animals", "Mad", "Memes", "Music", "Dog", "OK", "Finger guns", "Yeah", "Cat", "Funny face", "Smiled", "Cute", "Cold", "Sad", "SpongeBob", "Happy", "Child and pet", "Out", "Fail", "Hearts", "Hollywood"};
    private Handler mHandler;
    private Context mContext;
    private float mItemRatio = 1.33f;
    public GifCategoriesGridView(Context context) {
        super(context);
        init();
    }

    public GifCategoriesGridView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifCategoriesGridView(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 初始化
    private void init() {
        mContext = getContext();
        RemoteInteractor.getInstance(mContext).addListener(this);
        mCategoriesUrl = RemoteUrlFactory.assembleGetThemeListUrl("onekeyboardgiftags", 1, 30);
        mGifCategoryDataList = new ArrayList<GifCategoryData>();
        mCategoriesAdapter = new GifCategoriesAdapter();
        setAdapter(mCategoriesAdapter);
        setOnItemClickListener(this);
        RemoteInteractor.getInstance(mContext).addListener(this);
        // The handler is bound to the thread that builds the view. Code 0 shows the load-error
        // toast, 1 refreshes the grid, 3 handles a failed theme-list request by posting the
        // current names or the defaults, and 4 posts the current names.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Toast.makeText(mContext, R.string.get_json_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        mCategoriesAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        if (mGifCategories != null && mGifCategories.length > 0) {
                            postGifCategories(mGifCategories);
                        } else {
                            mGifCategories = DefaultGifCategories;
                            postGifCategories(mGifCategories);
                        }
                        break;
                    case 4:
                        postGifCategories(mGifCategories);
                        break;
                }

                return false;
            }
        });

        // Cached names are posted through message 4, so their searches start after init returns.
        // If decoding yields null, nothing is posted and the grid stays empty until a refresh.
        JSONObject temp = RemoteInteractor.getInstance(mContext).getCacheJson(mCategoriesUrl);
        if (temp != null) {
            mGifCategories = JsonDecoder.getCategoriesArray(temp);
            mHandler.sendEmptyMessage(4);
        } else {//无缓存时加载默认类目
            mGifCategories = DefaultGifCategories;
            postGifCategories(mGifCategories);
        }
    }

    // 释放
    public void release() {
        // Empties the list, cancelling searches still pending, and drops queued refresh and error
        // messages before unregistering.
        clearGifCategoryDataList();
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);
        }
        RemoteInteractor.getInstance(mContext).removeListener(this);
    }

    /**
     * An item with a URL list has already been answered, so only its list is cleared; an item
     * without one may still be waiting, so its search is cancelled.
     */
    private void clearGifCategoryDataList() {
        if (mGifCategoryDataList != null) {
            for (int i = 0; i < mGifCategoryDataList.size(); i++) {
                if (mGifCategoryDataList.get(i).mGifUrlList != null) {
                    mGifCategoryDataList.get(i).mGifUrlList.clear();
                }
                else {
                    RemoteInteractor.getInstance(mContext).cancelRequest(mGifCategoryDataList.get(i).mSearchUrl);
                }
            }
            mGifCategoryDataList.clear();
        }
    }

    /**
     * Cancels any pending theme-list request before posting a new one, so only one is in flight;
     * its answer arrives in onResponse or onErrorResponse.
     */
    public void refreshCategoryData() {
        RemoteInteractor.getInstance(mContext).cancelRequest(mCategoriesUrl);
        // to get new categoires
        RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mCategoriesUrl, true, true);
        mGetCategoryCount = 0;
    }

    private void postGifCategories(String[] categories) {
        if (categories != null) {
            // The answers are counted afresh for the new set: answers to the old set's searches
            // would otherwise keep the count from ever matching its size.
            mGetCategoryCount = 0;
            if (mGifCategoryDataList.size() > 0) {
                clearGifCategoryDataList();
                mHandler.sendEmptyMessage(1);//notifyDataSetChanged();
            }
            String searchGifJsonUrl = null, search;
            GifCategoryData temp;
            // Spaces become '+' in the query, so "Finger guns" is searched as q=Finger+guns. Each
            // URL is kept in mSearchUrl, and responses are matched on it.
            for (int i = 0; i < categories.length; i++) {
                /* to replace the space**/
                search = categories[i].replace(" ", "+");
                //Async get json from giphy.com to analysis the GIF
                searchGifJsonUrl = "http://api.giphy.com/v1/gifs/search?q=" + search
                        + "&api_key=YOUR_GIPHY_API_KEY";
                temp = new GifCategoryData();
                temp.mTrendName = categories[i];
                temp.mSearchUrl = searchGifJsonUrl;
                RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(searchGifJsonUrl, true, true);
                mGifCategoryDataList.add(temp);
            }
            mHandler.sendEmptyMessage(1);// notifyDataSetChanged()
        }
    }

    /**
     * Adapter
     * GridView的实际适配器
     */

    class GifCategoriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (mGifCategoryDataList != null) ? mGifCategoryDataList.size() : 0;
        }


        @Override
        public Object getItem(int position) {
            return mGifCategoryDataList.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // The ratio is applied only to freshly inflated cells; recycled cells keep the one
            // they were given.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.gif_category_item_layout, null);
                //在这儿调用设置 Ratio的函数
                ((GifCategoryItemView) convertView).setRatio(mItemRatio);
            }
            ((GifCategoryItemView) convertView).setGIfCategoryData(mGifCategoryDataList.get(position));

            return convertView;
        }
    }


    /**
     * 点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The category is read from the cell itself rather than by position.
        if (mGifCategoriesListener != null && view instanceof GifCategoryItemView) {
            GifCategoryItemView gifView = (GifCategoryItemView) view;
            mGifCategoriesListener.onGifCategoryClick(gifView.getGifCategoryData());
        }
    }

    // 设置监听
    private GifCategoriesListener mGifCategoriesListener;
    public void setGifCategoriesListener(GifCategoriesListener listener) {
        mGifCategoriesListener = listener;
    }

    /**
     * Returns the live list that the adapter and callbacks use.
     */
    public ArrayList<GifCategoryData> getGIfCategoryDataList() {
        return mGifCategoryDataList;
    }

    //RemoteResponseListener
    @Override
    public void onResponse(String requestUrl, Object response) {
        // A theme-list answer is decoded, cached and re-posted via message 4, which replaces the
        // whole list. If titles fail to decode, the null is posted as a no-op and the old list
        // stays.
        if (mCategoriesUrl.equals(requestUrl)) {
            mGifCategories = JsonDecoder.getCategoriesArray((JSONObject) response);
            RemoteInteractor.getInstance(mContext).cacheJson(requestUrl, (JSONObject) response);
            mHandler.sendEmptyMessage(4);
        } else {
            for (int i = 0; i < mGifCategoryDataList.size(); i++) {
                if (requestUrl.equals(mGifCategoryDataList.get(i).mSearchUrl)) {
                    mGifCategoryDataList.get(i).mGifUrlList = JsonDecoder.getSearchUrlListLow((JSONObject) response);
                    mGetCategoryCount++;
                    // Duplicate category names give equal URLs, so one answer fills and counts
                    // each of them.
                    if (mGetCategoryCount == mGifCategoryDataList.size()) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * Cached answers are ignored here; cached categories are read directly in init.
     */
    @Override
    public void onCacheResponse(String requestUrl, Object response) {

    }


    @Override
    public void onErrorResponse(String requestUrl, VolleyError error) {
        // A failed search still counts as an answer, so the grid refreshes once all have answered.
        // The error toast appears only if nothing had answered yet.
        if (mCategoriesUrl.equals(requestUrl)) {
            mHandler.sendEmptyMessage(3);
        } else {
            for (int i = 0; i < mGifCategoryDataList.size(); i++) {
                if (requestUrl.equals(mGifCategoryDataList.get(i).mSearchUrl)) {
                    if (mGetCategoryCount == 0) {
                        mHandler.sendEmptyMessage(0);
                    }
                    mGetCategoryCount++;
                    if (mGetCategoryCount == mGifCategoryDataList.size()) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
