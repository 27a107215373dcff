/*
 * Hosts a grid of remote suggestion entries and fills it from a JSON list fetched through a shared
 * remote interactor. onCreate must run first: it creates the list, configures the grid found by id
 * and registers this view as a response listener. onPostMoreData asks the listener for an id,
 * builds the list URL and requests the cached copy first. A cache response rebuilds the list and
 * then posts a network request, and a network response rebuilds the list and writes the JSON back
 * to the cache. The listener is consulted before and after each fill and on item clicks.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selrorex.onemms.flat.R;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.moreappmodule.MoreAppUtils;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmojiPluginContainer extends FrameLayout implements RemoteInteractor.RemoteResponseListener, EmojiPluginGridView.ItemClickListener {
    private static final String TAG = EmojiPluginContainer.class.getSimpleName();
    private EmojiPluginGridView mGridView = null;
    /**
     * Created in init and reused for every response, so the grid and the listener see one shared
     * instance. It stays null until onCreate, and the null-guarded methods do nothing before then.
     */
    private ArrayList<MoreAppInfo> mMoreAppInfo;

    /**
     * Must be set before onPostMoreData or any item click, since the private helpers above call it
     * directly.
     */
    private ContainerDataListener mContainerDataListener;

    private String getAppId() {
        return mContainerDataListener.getAppId();
    }

    public void setContainerDataListener(ContainerDataListener containerDataListener) {
        mContainerDataListener = containerDataListener;
    }

    private void beforeFetchData() {
        mContainerDataListener.beforeFetchData(mMoreAppInfo);
    }

    private void afterFetchData(ArrayList<MoreAppInfo> moreAppInfo) {
        mContainerDataListener.afterFetchData(moreAppInfo);
    }

    /**
     * Puts the given entries ahead of the remote ones. The next response clears the list, so
     * entries added here do not survive a rebuild.
     */
    public void addLocalMoreAppInfo(ArrayList<MoreAppInfo> moreAppInfoArrayList) {
        if (mMoreAppInfo != null) {
            mMoreAppInfo.addAll(0, moreAppInfoArrayList);
        }
    }

    public ArrayList<MoreAppInfo> getMoreAppData() {
        return mMoreAppInfo;
    }

    private void clickItem(MoreAppInfo item) {
        mContainerDataListener.clickItem(item, mMoreAppInfo);
    }

    public interface ContainerDataListener {
        String getAppId();

        void beforeFetchData(ArrayList<MoreAppInfo> moreAppInfoList);

        void afterFetchData(ArrayList<MoreAppInfo> moreAppInfoList);

        void clickItem(MoreAppInfo item, ArrayList<MoreAppInfo> moreAppInfoList);
    }

    /**
     * Sets mSelected only on entries whose suggestion data equals pkg, clears it on the rest and
     * skips null slots, then redraws. pkg must be non-null and onCreate must have found the grid.
     */
    public void setSelectPkg(String pkg) {
        if (mMoreAppInfo != null) {
            for (int i = 0; i < mMoreAppInfo.size(); i++) {
                MoreAppInfo data = mMoreAppInfo.get(i);
                if (data == null) {
                    continue;
                }
                if (pkg.equals(data.mSuggestInfo.mData)) {
                    data.mSelected = true;
                } else {
                    data.mSelected = false;
                }
            }
        }
        mGridView.updateView();
    }

    public EmojiPluginContainer(Context context) {
        super(context);
    }

    public EmojiPluginContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiPluginContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set by onPostMoreData; every response callback ignores URLs that differ from it, so replies
     * to other requests leave the list alone.
     */
    private String mMoreApplistUrl = null;
    private String mMoreAppId = null;

    public void onCreate() {
        init();
    }

    public void onResume() {
        ImageLoaderWrapper.resumeImageLoader();
    }

    public void onPause() {
        ImageLoaderWrapper.pauseImageLoader();
    }

    public void onDestroy() {
        // Unregisters from the interactor before the grid and the list are torn down.
        RemoteInteractor.getInstance(getContext()).removeListener(this);

        if (mGridView != null) {
            int count = mGridView.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = mGridView.getChildAt(i);
                if (v != null) {
                    // Each grid child is expected to contain this image view; its pending load is
                    // cancelled and its drawable dropped.
                    ImageView bitmap = (ImageView) v.findViewById(R.id.more_app_img_background);
                    ImageLoaderWrapper.cancelLoadTask(bitmap);
                    bitmap.setImageDrawable(null);
                }
            }
            mGridView.destroy();
        }

        if (mMoreAppInfo != null) {
            MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
            if (memoryCache != null) {
                // Evicts each entry's image URL from the image loader's memory cache before the
                // list is emptied, while the URLs are still reachable.
                for (MoreAppInfo moreAppInfo : mMoreAppInfo) {
                    if (moreAppInfo != null && moreAppInfo.mSuggestInfo != null && moreAppInfo.mSuggestInfo.mImgUrl != null) {
                        memoryCache.remove(moreAppInfo.mSuggestInfo.mImgUrl);
                    }
                }
            }
            mMoreAppInfo.clear();
        }
    }

    private void init() {
        mMoreAppInfo = new ArrayList<MoreAppInfo>();

        Resources res = this.getContext().getResources();
        Drawable placeholder = res.getDrawable(com.selrorex.onemms.code.R.drawable.more_app_ic_load_error);
        Drawable error = res.getDrawable(com.selrorex.onemms.code.R.drawable.more_app_ic_downloaded);
        // findViewById needs the grid already present as a child of this layout, so init has to
        // run after inflation.
        mGridView = (EmojiPluginGridView) findViewById(com.selrorex.onemms.code.R.id.more_app_list);
        mGridView.setItemBk(res.getDrawable(com.selrorex.onemms.code.R.drawable.more_app_action_bar_preview));
        mGridView.setLoadingRes(placeholder, error);
        mGridView.setItemClickListener(this);

        RemoteInteractor.getInstance(getContext()).addListener(this);
    }

    /**
     * The URL is rebuilt from the listener's id on every call. The cached copy is requested first;
     * the network fetch follows only once the cache response arrives.
     */
    public void onPostMoreData() {
        mMoreAppId = getAppId();
        mMoreApplistUrl = RemoteUrlFactory.assembleGetAdsListUrl(mMoreAppId);
        beforeFetchData();
        if (mGridView != null) {
            mGridView.updateView();
        }
        postGetMoreAppDataCache();
    }

    @Override
    public void onItemClick(MoreAppInfo appInfo) {
        clickItem(appInfo);
        mGridView.updateView();
    }

    @Override
    public void onResponse(String url, Object userData) {
        if (!TextUtils.isEmpty(mMoreApplistUrl) && mMoreApplistUrl.equals(url)) {
            JSONObject jsonObjectResponse = null;
            // A payload that is not a JSONObject is caught here, and null is passed on in place of
            // the response.
            try {
                jsonObjectResponse = (JSONObject) userData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // false marks this as network data, so it is written back to the cache instead of
            // triggering another fetch.
            onGetMoreAppResponse(jsonObjectResponse, false);
        }
    }

    @Override
    public void onCacheResponse(String url, Object userData) {
        // A null url never matches, and neither does any url while mMoreApplistUrl is still unset.
        if (null != url && url.equals(mMoreApplistUrl)) {
            JSONObject jsonObjectResponse = null;
            try {
                jsonObjectResponse = (JSONObject) userData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetMoreAppResponse(jsonObjectResponse, true);
        }
    }

    @Override
    public void onErrorResponse(String url, VolleyError error) {
        if (!TextUtils.isEmpty(mMoreApplistUrl) && mMoreApplistUrl.equals(url)) {
            // Failures are reported only in debug builds. An error without a network response
            // gives just its class name; one with a response also appends the HTTP status code.
            if (MoreAppUtils.isDebugBuild()) {
                String errorString = "get more app url: " + url + " error: ";
                if (error == null) {
                    errorString += "unkown";
                } else {
                    errorString += error.getClass().getSimpleName();
                    if (error.networkResponse != null) {
                        errorString += "error code: " + error.networkResponse.statusCode;
                    }
                }
                Log.d(TAG, errorString);

                showTip(errorString);
            }
        }
    }

    /**
     * Clears and refills the same list instance in decoded order. Nothing happens until init has
     * found the grid.
     */
    private void onGetMoreAppResponse(JSONObject jsonObjectResponse, boolean fromCache) {
        if (mGridView != null) {
            mMoreAppInfo.clear();

            ArrayList<RemotePkgInfo> suggestInfos = new ArrayList<RemotePkgInfo>();
            RemoteRawDecoder.decodeRemoteListRaw(suggestInfos, jsonObjectResponse);
            for (int i = 0; i < suggestInfos.size(); ++i) {
                MoreAppInfo appInfo = new MoreAppInfo();
                appInfo.mSuggestInfo = suggestInfos.get(i);
                mMoreAppInfo.add(appInfo);
            }
            suggestInfos.clear();

            // A cache hit is followed by a network fetch, and a network result is stored, so the
            // next onPostMoreData can show it first from cache.
            if (fromCache) {
                postFetchMoreAppData();
            } else {
                if (!TextUtils.isEmpty(mMoreApplistUrl)) {
                    RemoteInteractor.getInstance(getContext()).postCacheJson(mMoreApplistUrl, jsonObjectResponse);
                }
            }

            // The listener gets the list before the grid does, so any change it makes to the list
            // reaches the grid.
            afterFetchData(mMoreAppInfo);

            mGridView.setMoreAppInfo(mMoreAppInfo);

            if (MoreAppUtils.isDebugBuild()) {
                showMoreAppInfoResult();
            }
        }
    }

    private void postFetchMoreAppData() {
        // Any earlier request for this URL is cancelled before the network request is posted.
        RemoteInteractor.getInstance(getContext()).cancelRequest(mMoreApplistUrl);
        RemoteInteractor.getInstance(getContext()).postGetJsonObjectRequest(mMoreApplistUrl, true, true);
    }

    private void postGetMoreAppDataCache() {
        // Same cancel-then-post order as postFetchMoreAppData, but for the cached copy.
        RemoteInteractor.getInstance(getContext()).cancelRequest(mMoreApplistUrl);
        RemoteInteractor.getInstance(getContext()).postGetCacheJson(mMoreApplistUrl);
    }

    private void showMoreAppInfoResult() {
        for (int i = 0; i < mMoreAppInfo.size(); ++i) {
            MoreAppInfo appInfo = mMoreAppInfo.get(i);
            if (appInfo != null) {
                Log.d(TAG, appInfo.toString());
            }
        }
    }

    private void showTip(String tips) {
        Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
    }
}
