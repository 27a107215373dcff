/*
 * Hosts a two-level sticker picker: a grid of categories and, once one is opened, a grid of that
 * category's items, with a back label that returns to the categories or exits. Categories come
 * from two JSON feeds requested through RemoteInteractor, which reports back to this view as a
 * listener. At startup, a bundled asset for each feed is first written into the cache so the cache
 * answers before the network does. Package-backed categories (type 2 when installed, type 3 when
 * not) sit at the front of one shared list. GIF search categories (type 6) are appended after
 * them, and each one fires its own search request, whose result fills that category's items.
 */
package com.landeza.stickercategory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.landeza.data.StickerCategoryData;
import com.landeza.data.StickerItemData;
import com.landeza.sticker.StickerPagerData;
import com.landeza.utils.JsonDecoder;
import com.landeza.utils.StickerUtils;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;
import com.lantavel.common.utilsmodule.AppUtils;

import huiteng.gif.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerCategoriesContainer extends FrameLayout implements StickerCategoryGridView.StickerViewListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        StickerCategoriesGridView.StickerCategoriesListener,
        RemoteInteractor.RemoteResponseListener{

    private StickerCategoriesGridView mStickerCategoriesGridView;
    private StickerCategoryGridView mStickerCategoryGridView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mGifContainer;
    private TextView mBackView;
    private static final String CATEGORY_TITLE_ALL = " All";
    /**
     * Callbacks to the host: leaving the category grid, opening or tapping a category, and picking
     * an item.
     */
    public interface StickerCategoriesContainerListener{
        public void onExit();
        public void onStickerCategoryClick(StickerPagerData data);
        public void onStickerItemClick(View itemView, StickerItemData stickerData, boolean isMultiple);
    }

    private StickerCategoriesContainerListener mListener;

    /**
     * Titles of the type 6 categories from the latest GIF category feed; each title becomes one
     * search request.
     */
    private String[] mCategoryGifArray;

    private float mDefaultPadding;
    private float mDefaultSpacing;
    private int mGifContainerPadding;
    private int mGifHorizontalSpacing;
    private int mGifVerticalSpacing;

    /**
     * Shared by both feeds: package categories are inserted at index 0 and type 6 categories are
     * appended, so the two remove methods can each clear their own kind by type.
     */
    private ArrayList<StickerCategoryData> mCategoryDataList;

    private static final String STICKER_DEFAULT_FILE_NAME = "sticker_default.json";
    private static final String REMOTE_GIF_DEFAULT_FILE_NAME = "remote_gif_default.json";
    /**
     * Together with mCategoriesRemoteGifUrl, the key used to tell which feed a response belongs
     * to; any other URI is treated as a per-category search.
     */
    private String mUri;
    private String mCategoriesRemoteGifUrl;
    private static final String APPID_KEY = "STICKER_APPID";
    /**
     * Number of type 6 categories whose search results have arrived since the last GIF category
     * feed was applied; it drives the partial grid refresh.
     */
    private int mGetCategoryRemoteGifCount;

    public StickerCategoriesContainer(Context context) {
        super(context);
        init(null);
    }

    public StickerCategoriesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StickerCategoriesContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Without attrs, the three int padding and spacing fields keep their default of 0, so the
     * float defaults only apply through the styled attributes.
     */
    private void init(AttributeSet attrs) {
        Resources res = getContext().getResources();
        mDefaultPadding = res.getDimension(R.dimen.gif_default_padding);
        mDefaultSpacing = res.getDimension(R.dimen.gif_grid_spacing);

        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GifContainer);
            mGifContainerPadding = (int) typedArray.getDimension(R.styleable.GifContainer_gif_container_padding, mDefaultPadding);
            mGifHorizontalSpacing = (int) typedArray.getDimension(R.styleable.GifContainer_gif_horizontalSpacing, mDefaultSpacing);
            mGifVerticalSpacing = (int) typedArray.getDimension(R.styleable.GifContainer_gif_verticalSpacing, mDefaultSpacing);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sticker_container, this);

        mGifContainer = (FrameLayout) findViewById(R.id.gif_container);
        mStickerCategoriesGridView = (StickerCategoriesGridView) findViewById(R.id.gif_categories_grid_view);
        mStickerCategoryGridView = (StickerCategoryGridView) findViewById(R.id.gif_grid_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gif_swipe_refresh_widget);
        mBackView = (TextView) findViewById(R.id.gif_category_flag);

        mBackView.setText(CATEGORY_TITLE_ALL);

        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshMode(1);

        mStickerCategoryGridView.setGifViewListener(this);
        mBackView.setOnClickListener(this);
        mStickerCategoriesGridView.setStickerCategoriesListener(this);

        mGifContainer.setPadding(mGifContainerPadding, mGifContainerPadding, mGifContainerPadding, mGifContainerPadding);
        mStickerCategoryGridView.setHorizontalSpacing(mGifHorizontalSpacing);
        mStickerCategoryGridView.setVerticalSpacing(mGifVerticalSpacing);

        mStickerCategoryGridView.setWidthHeightItemRatio(1f);

        mStickerCategoriesGridView.setHorizontalSpacing(mGifHorizontalSpacing);
        mStickerCategoriesGridView.setVerticalSpacing(mGifVerticalSpacing);

        // Created before any request is posted, because cache callbacks write into this list.
        mCategoryDataList = new ArrayList<StickerCategoryData>();

        // Registering here means responses to the requests posted below reach onResponse and
        // onCacheResponse.
        RemoteInteractor.getInstance(getContext()).addListener(this);
        String appId = AppUtils.getValueFromMetaData(getContext(), APPID_KEY, "default");
        mUri = RemoteUrlFactory.assembleGetThemeListUrl(appId,1,30);


        // When the bundled asset was cached, read it back from the cache first; onCacheResponse
        // then posts the network request. If the asset failed to load, go straight to the network.
        if(postCacheStickerJson()) {
            postGetStickerCache(mUri);
        } else {
            postGetSticker(mUri);
        }

        // The second feed follows the same cache-then-network order, keyed by its own URL.
        mCategoriesRemoteGifUrl = RemoteUrlFactory.assembleGetAdsListUrl(appId, 1, 30);
        if(postCacheRemoteGifJson()) {
            postGetStickerCache(mCategoriesRemoteGifUrl);
        } else {
            postGetSticker(mCategoriesRemoteGifUrl);
        }
    }

    /**
     * Clears each category's items before the list itself, cancels the pending theme-list request,
     * and unregisters from RemoteInteractor.
     */
    public void release() {
        mStickerCategoryGridView.release();
        mStickerCategoriesGridView.release();
        if(mCategoryDataList!= null) {
            for(StickerCategoryData data : mCategoryDataList) {
                if(data.mGifDataList != null) {
                    data.mGifDataList.clear();
                }
            }
            mCategoryDataList.clear();
        }
        RemoteInteractor.getInstance(getContext()).cancelRequest(mUri);
        RemoteInteractor.getInstance(getContext()).removeListener(this);
    }

    public void refresh() {

        // Brings each category's type in line with the current install state. A type 3 whose
        // package is now installed gets its stickers. A type 2 whose package is gone becomes type
        // 3 and loses its items.
        for(int i=0;i<mCategoryDataList.size();i++) {
            StickerCategoryData stickerPagerData = mCategoryDataList.get(i);
            if(stickerPagerData.mType == 3 &&
                    SuggestInfoUtils.isApkInstalled(getContext(), stickerPagerData.mPkgName)) {
                stickerPagerData.mType = 2;
                stickerPagerData.setStickerData(
                        StickerUtils.getStickerCategoriesDataList(getContext(), stickerPagerData.mPkgName),
                        stickerPagerData.mTitle, null);
            } else if(stickerPagerData.mType == 2 &&
                    !SuggestInfoUtils.isApkInstalled(getContext(), stickerPagerData.mPkgName)) {
                stickerPagerData.mType = 3;
                if (stickerPagerData.mGifDataList != null) {
                    stickerPagerData.mGifDataList.clear();
                }
            }
        }

        // Both feeds are requested again from the network, and onResponse rebuilds their part of
        // the list when they arrive.
        postGetSticker(mUri);
        postGetSticker(mCategoriesRemoteGifUrl);

        ((BaseAdapter)mStickerCategoriesGridView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The back label has two roles: inside a category it returns to the category grid; on the
        // category grid it asks the host to exit.
        if(mBackView == v) {
            if(!isCategoriesVisibility()) {
                backCategories();
            } else {
                if(mListener != null) {
                    mListener.onExit();
                }
            }
        }
    }

    @Override
    public void onGifCategoryClick(View view, StickerCategoryData stickerPagerData) {

        // Type 6 categories already hold their search results, so they open straight away.
        if(stickerPagerData.mType == 6) {
            mStickerCategoryGridView.setGifData(stickerPagerData);
            changeCategoriesVisibility(false);
            if(stickerPagerData.mTitle !=null) {
                mBackView.setText(" " + stickerPagerData.mTitle);
            }
        } else if(stickerPagerData.mType == 3) {
            // A type 3 whose package has been installed since the list was built is promoted to
            // type 2 and loaded before it opens; if it is still missing, the install flow starts
            // instead.
            if(SuggestInfoUtils.isApkInstalled(getContext(), stickerPagerData.mPkgName)) {
                stickerPagerData.mType = 2;
                stickerPagerData.setStickerData(StickerUtils.getStickerCategoriesDataList(getContext(), stickerPagerData.mPkgName),
                        stickerPagerData.mTitle, null);
                // Items without a data URI get one built from their package and image name, so the
                // item grid has something to load.
                for (int i = 0; i < stickerPagerData.mGifDataList.size(); i++) {
                    if(stickerPagerData.mGifDataList.get(i).mDataUri == null) {
                        stickerPagerData.mGifDataList.get(i).mDataUri =
                                StickerUtils.getDataUri(getContext(), stickerPagerData.mGifDataList.get(i).mPkgName,
                                        stickerPagerData.mGifDataList.get(i).mImgName);
                    }
                }
                mStickerCategoryGridView.setGifData(stickerPagerData);
                changeCategoriesVisibility(false);
                if(stickerPagerData.mTitle !=null) {
                    mBackView.setText(" " + stickerPagerData.mTitle);
                }
            } else if(!SuggestInfoUtils.isApkInstalled(getContext(), stickerPagerData.mPkgName)) {
                SuggestInfoUtils.goToInstallApk(getContext(), stickerPagerData.mPkgName, null, null);
            }
        } else if(stickerPagerData.mType == 2) {
            // A type 2 whose package has been removed is demoted to type 3 and loses its items,
            // and the install flow starts instead of opening it.
            if(SuggestInfoUtils.isApkInstalled(getContext(), stickerPagerData.mPkgName)) {
                for (int i = 0; i < stickerPagerData.mGifDataList.size(); i++) {
                    if(stickerPagerData.mGifDataList.get(i).mDataUri == null) {
                        stickerPagerData.mGifDataList.get(i).mDataUri =
                                StickerUtils.getDataUri(getContext(), stickerPagerData.mGifDataList.get(i).mPkgName,
                                        stickerPagerData.mGifDataList.get(i).mImgName);
                    }
                }
                mStickerCategoryGridView.setGifData(stickerPagerData);
                changeCategoriesVisibility(false);
                if(stickerPagerData.mTitle !=null) {
                    mBackView.setText(" " + stickerPagerData.mTitle);
                }
            } else {
                stickerPagerData.mType = 3;
                if (stickerPagerData.mGifDataList != null) {
                    stickerPagerData.mGifDataList.clear();
                }
                SuggestInfoUtils.goToInstallApk(getContext(), stickerPagerData.mPkgName, null, null);
            }
        }

        // The host is notified for every click, including ones that started an install instead of
        // opening the category.
        if(mListener != null) {
            mListener.onStickerCategoryClick(stickerPagerData);
        }
    }

    @Override
    public void onGifClick(View itemView, StickerItemData stickerData, boolean isMultiple) {
        if(mListener != null) {
            mListener.onStickerItemClick(itemView, stickerData, isMultiple);
        }
    }

    /**
     * Loading and pull-to-refresh only clear the refresh indicator; neither one reloads data here.
     */
    @Override
    public void onFinishLoadJsonData() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(int refreshDirection) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the category grid again and restores the " All" label; the leading space matches the "
     * " + title form used when a category is opened.
     */
    public void backCategories() {

        changeCategoriesVisibility(true);
        mBackView.setText(CATEGORY_TITLE_ALL);
    }

    public void setStickerCategoriesContainerListener(StickerCategoriesContainerListener listener) {
        mListener = listener;
    }

    public void setEnableMultiple(boolean enableMultiple) {
        mStickerCategoryGridView.setEnableMultiple(enableMultiple);
    }

    /**
     * The value is stored and applied to both grids, so the item grid and the category grid always
     * use the same spacing.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        mGifHorizontalSpacing = horizontalSpacing;
        mStickerCategoryGridView.setHorizontalSpacing(horizontalSpacing);
        mStickerCategoriesGridView.setHorizontalSpacing(horizontalSpacing);
    }


    public void setVerticalSpacing(int verticalSpacing) {
        mGifVerticalSpacing = verticalSpacing;
        mStickerCategoryGridView.setVerticalSpacing(verticalSpacing);
        mStickerCategoriesGridView.setVerticalSpacing(verticalSpacing);
    }

    /**
     * One value is applied to all four sides of the GIF container.
     */
    public void setmGifContainerPadding(int padding) {
        mGifContainerPadding = padding;
        mGifContainer.setPadding(mGifContainerPadding, mGifContainerPadding,
                mGifContainerPadding, mGifContainerPadding);
    }

    public void setSelector(Drawable selector) {
        mStickerCategoryGridView.setSelector(selector);
        mStickerCategoriesGridView.setSelector(selector);
    }

    /**
     * Only one level is shown at a time: true shows the category grid and hides the item grid and
     * the swipe layout; false does the reverse.
     */
    private void changeCategoriesVisibility(boolean categories) {
        mStickerCategoryGridView.setVisibility(categories ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(categories ? View.GONE : View.VISIBLE);
        mStickerCategoriesGridView.setVisibility(categories ? View.VISIBLE : View.GONE);
    }

    private boolean isCategoriesVisibility() {
        return mStickerCategoriesGridView.getVisibility() == View.VISIBLE;
    }

    /**
     * A network response for a feed first removes that feed's old entries, then rebuilds them and
     * stores the JSON as the new cache. Any other URI is taken to be a category search result.
     */
    @Override
    public void onResponse(String uri, Object obj) {
        if (mUri.equals(uri) && obj != null) {
            removeSticker();
            setStickerPlugin(obj);
            // The object is cast to JSONObject, so the feed responses are assumed to be JSON
            // objects.
            RemoteInteractor.getInstance(getContext()).postCacheJson(uri, (JSONObject)obj);
        } else if(mCategoriesRemoteGifUrl.equals(uri) && obj != null) {
            removeRemoteGif();
            setRemoteGifCategories(obj);
            RemoteInteractor.getInstance(getContext()).postCacheJson(uri, (JSONObject)obj);
        } else {
            setRemoteGifCategory(uri,obj,true);
        }
    }

    /**
     * A cached feed is shown at once without removing anything, then its network request is posted
     * so fresh data follows. Cached search results are added but not written back to the cache.
     */
    @Override
    public void onCacheResponse(String uri, Object obj) {
        if (mUri.equals(uri) && obj != null) {
            setStickerPlugin(obj);
            postGetSticker(mUri);
        } else if(mCategoriesRemoteGifUrl.equals(uri) && obj != null) {
            setRemoteGifCategories(obj);
            postGetSticker(mCategoriesRemoteGifUrl);
        } else {
            setRemoteGifCategory(uri,obj,false);
        }
    }

    /**
     * Errors are ignored: the list keeps whatever the cache or earlier responses put in it.
     */
    @Override
    public void onErrorResponse(String uri, VolleyError error) {

    }

    /**
     * Each entry's "package", "title" and "smallpreview" are read. Missing packages become type 3
     * with no items, and installed ones become type 2 with items from StickerUtils.
     */
    private void setStickerPlugin(Object obj) {
        try {
            JSONObject json = (JSONObject) obj;
            JSONArray dataArray = (JSONArray) json.get("data");
            // Entries are collected in a buffer and added only after the whole array parses. A
            // parse error part way through therefore adds nothing and leaves the list as it was.
            ArrayList<StickerCategoryData> categoryListBuffer = new ArrayList<StickerCategoryData>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject objectBase = (JSONObject) dataArray.get(i);
                if (!SuggestInfoUtils.isApkInstalled(getContext(), objectBase.getString("package"))) {
                    StickerCategoryData data = new StickerCategoryData(3, objectBase.getString("package"), false);
                    data.setStickerPagerData(null, objectBase.getString("title"), null);
                    data.setStickerPoster(objectBase.getString("smallpreview"));
                    categoryListBuffer.add(data);
                } else {
                    StickerCategoryData data = new StickerCategoryData(2, objectBase.getString("package"), false);
                    data.setStickerData(StickerUtils.getStickerCategoriesDataList(getContext(), objectBase.getString("package")), objectBase.getString("title"), null);
                    data.setStickerPoster(objectBase.getString("smallpreview"));
                    categoryListBuffer.add(data);
                }
            }
            // Inserting at index 0 keeps package categories ahead of the type 6 categories, which
            // are appended.
            mCategoryDataList.addAll(0, categoryListBuffer);
        } catch (Exception ex) {
        }
        // The grid gets the list even when parsing failed, so it always shows the current
        // contents.
        mStickerCategoriesGridView.setPagerDatas(mCategoryDataList);
    }

    /**
     * Resets the arrival count before any search is posted, so the thresholds in
     * setRemoteGifCategory count only this feed's searches.
     */
    private void setRemoteGifCategories(Object obj) {
        mCategoryGifArray = JsonDecoder.getCategoriesArray((JSONObject)obj);
        mGetCategoryRemoteGifCount = 0;
        if (mCategoryGifArray == null) {
            return;
        }
        for(String str : mCategoryGifArray) {
            StickerCategoryData data = new StickerCategoryData(6, null, false);
            data.mTitle = str;


            // The title is used as the search term with spaces turned into '+'. For example,
            // "funny cats" gives q=funny+cats. The same string is later matched against response
            // URIs in setRemoteGifCategory.
            data.mRemoteGifUri = "http://api.giphy.com/v1/gifs/search?q=" + data.mTitle.replace(" ","+")+"&api_key=YOUR_GIPHY_API_KEY";
            postGetSticker(data.mRemoteGifUri);
            mCategoryDataList.add(data);
        }
    }

    /**
     * Finds the type 6 category whose search URI equals the response URI and appends one item per
     * URL decoded from the JSON. The break stops after the first match, so each response fills at
     * most one category.
     */
    private void setRemoteGifCategory(String url, Object obj, boolean isPostCache) {
        for(StickerCategoryData data : mCategoryDataList) {
            if(data.mRemoteGifUri != null && data.mRemoteGifUri.equals(url)) {
                ArrayList<String> urls = JsonDecoder.getSearchUrlListLow((JSONObject) obj);
                for (String str : urls) {
                    StickerItemData stickerItemData = new StickerItemData(Uri.parse(str), false,false, false,false);
                    data.mGifDataList.add(stickerItemData);
                }
                urls.clear();
                // Only network results are cached; results that came from the cache are not
                // written back.
                if (isPostCache) {
                    RemoteInteractor.getInstance(getContext()).postCacheJson(url, (JSONObject)obj);
                }
                mGetCategoryRemoteGifCount++;
                break;
            }
        }

        // refresh the grid once half of the categories have loaded, and again when all have
        if(mCategoryGifArray != null && (mGetCategoryRemoteGifCount == (mCategoryGifArray.length / 2) ||
                mGetCategoryRemoteGifCount == (mCategoryGifArray.length))) {
            ((BaseAdapter)mStickerCategoriesGridView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Drops every category that is not type 6, which clears the package-backed entries before a
     * fresh theme list is applied.
     */
    private void removeSticker() {
        Iterator<StickerCategoryData> it = mCategoryDataList.iterator();
        while(it.hasNext()) {
            StickerCategoryData data = it.next();
            if(data != null && 6 != data.mType) {
                it.remove();
            }
        }
    }

    /**
     * Drops the type 6 categories and cancels requests keyed by each item's data URI before
     * clearing its items.
     */
    private void removeRemoteGif() {
        Iterator<StickerCategoryData> it = mCategoryDataList.iterator();
        while(it.hasNext()) {
            StickerCategoryData data = it.next();
            if(data != null && 6 == data.mType) {
                if(data.mGifDataList != null) {
                    for(StickerItemData itemData : data.mGifDataList) {
                        RemoteInteractor.getInstance(getContext()).cancelRequest(itemData.mDataUri.toString());
                    }
                    data.mGifDataList.clear();
                }
                it.remove();
            }
        }
    }
    /**
     * Cancelling first leaves at most one request per URI queued from here, whether from the cache
     * or the network.
     */
    private void postGetStickerCache(String uri) {
        RemoteInteractor.getInstance(getContext()).cancelRequest(uri);
        RemoteInteractor.getInstance(getContext()).postGetCacheJson(uri);
    }

    /**
     * Same cancel-then-post order as the cache path, so repeated calls from refresh or cache
     * callbacks do not stack requests for one URL.
     */
    private void postGetSticker(String uri) {
        RemoteInteractor.getInstance(getContext()).cancelRequest(uri);
        RemoteInteractor.getInstance(getContext()).postGetJsonObjectRequest(uri, true, true);
    }

    /**
     * Reads the bundled asset line by line and stores the parsed JSON as the cache for mUri. Lines
     * are joined without separators, which JSON tolerates between tokens. It returns true only if
     * opening, parsing and caching all succeed. On any exception it returns false, and init then
     * goes straight to the network.
     */
    private boolean postCacheStickerJson() {
        boolean setCacheSuccess = false;
        BufferedReader reader = null;
        StringBuilder total = new StringBuilder();
        String line;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getContext().getAssets().open(STICKER_DEFAULT_FILE_NAME), "UTF-8"));

            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
            RemoteInteractor.getInstance(getContext()).postCacheJson(mUri, new JSONObject(total.toString()));
            setCacheSuccess = true;
        } catch (Exception e) {

        } finally {
            // The reader is closed whether or not parsing worked, and a failure while closing is
            // ignored.
            if(reader != null) {
                try {
                    reader.close();
                } catch(Exception e) {

                }
            }
        }

        return setCacheSuccess;
    }

    /**
     * Same as postCacheStickerJson, but it uses the GIF category asset and caches it under
     * mCategoriesRemoteGifUrl.
     */
    private boolean postCacheRemoteGifJson() {
        boolean setCacheSuccess = false;
        BufferedReader reader = null;
        StringBuilder total = new StringBuilder();
        String line;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getContext().getAssets().open(REMOTE_GIF_DEFAULT_FILE_NAME), "UTF-8"));

            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
            RemoteInteractor.getInstance(getContext()).postCacheJson(mCategoriesRemoteGifUrl, new JSONObject(total.toString()));
            setCacheSuccess = true;
        } catch (Exception e) {

        } finally {
            // Closed on every path; close errors do not change the result.
            if(reader != null) {
                try {
                    reader.close();
                } catch(Exception e) {

                }
            }
        }

        return setCacheSuccess;
    }
}
