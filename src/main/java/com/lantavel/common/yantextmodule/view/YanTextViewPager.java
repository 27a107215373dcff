/*
 * A view pager that shows pages of text entries. Some pages come from packages scanned by a data
 * manager, and others come from a remote list fetched by URL. configPanel must run first, because
 * it builds the paint, the lists, the main-thread handler, the data manager and the adapter. The
 * handler is registered with the data manager. It appends each item that arrives in message 10001,
 * and on message 10002 it asks for the cached remote list. That cache callback then fires a
 * network request. onOpen registers for remote responses and starts a scan, onClose saves the
 * recent list and empties the pages, and onDestroy releases everything.
 */
package com.lantavel.common.yantextmodule.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.lantavel.common.yantextmodule.data.JsonDecoder;
import com.lantavel.common.yantextmodule.data.ListConvert;
import com.lantavel.common.yantextmodule.data.YanTextDataManager;
import com.lantavel.common.yantextmodule.data.YanTextPagerItem;
import com.lantavel.common.yantextmodule.data.YanTextPkg;
import com.lantavel.common.yantextmodule.utils.StatsUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;

import org.json.JSONObject;

public class YanTextViewPager extends CoolViewPager implements RemoteInteractor.RemoteResponseListener, YanTextPagerAdapter.PagerAdapterListener {



    /**
     * Used by the data manager and ListConvert together with mTextPaint to lay out text. It stays
     * 0 until configPanel runs.
     */
    private int mContentWidth = 0;
    private float mTextSize;
    private Paint mTextPaint;

    private String mPkgPrefix;

    private String mStatsEventPrefix;

    private YanTextDataManager mYanTextDataManager;
    private Handler mUIHandler = null;

    private YanTextPagerAdapter mYanPagerAdapter;

    /**
     * The same instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the pages. It must not be reassigned after configPanel.
     */
    private ArrayList<YanTextPagerItem> mPagerDataList;
    /**
     * Holds items whose package name starts with ".". It survives onClose, so onOpen can put them
     * back before a rescan.
     */
    private ArrayList<YanTextPagerItem> mPagerInternalDataList;

    /**
     * Scratch list for decoded remote entries. It is cleared before and after each response.
     */
    private ArrayList<RemotePkgInfo> mRemoteBuffer;

    private int mInternalResId;
    private YanTextViewPagerListener mYanTextListener;

    private String mAppId;
    private String mGetYantextUrl;
    /**
     * Stays null until the first click on a page other than 0. saveRecentJsonFile skips saving
     * while it is null.
     */
    private ArrayList<String> mRecentList;

    public YanTextViewPager(Context context) {
        super(context);
        init();
    }

    public YanTextViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    private void release() {

    }

    /**
     * Must be called before setRes, onOpen, onClose or onDestroy, because those methods use the
     * lists, the adapter and the data manager created here.
     */
    public void configPanel(int contentWidth, int resId, String pkgPrefix, String appId, String prefix, float textSize) {
        mAppId = appId;
        mGetYantextUrl = RemoteUrlFactory.assembleGetAdsListUrl(mAppId);
        mContentWidth = contentWidth;
        mInternalResId = resId;
        mPkgPrefix = pkgPrefix;
        mStatsEventPrefix = prefix;
        mTextSize = textSize;
        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);

        mPagerDataList = new ArrayList<>();

        mPagerInternalDataList = new ArrayList<>();

        mRemoteBuffer = new ArrayList<>();

        // Must run after the width, res id, prefix and paint are set, because initHandler passes
        // all of them to the data manager.
        initHandler();

        mYanPagerAdapter = new YanTextPagerAdapter(mContext, mPagerDataList, mStatsEventPrefix, mTextSize);
        this.setAdapter(mYanPagerAdapter);
        mYanPagerAdapter.setPagerAdapterListListener(this);
    }

    private void initHandler() {
        // Built on the main looper, so list changes and adapter notifications made in response to
        // messages happen on the UI thread.
        mUIHandler = new Handler(mContext.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 10000:
                            return true;

                        // Every item is appended to the visible list. Items whose package name
                        // starts with "." are also kept in the internal list for later reopening.
                        case 10001:
                            YanTextPagerItem yantextItem = (YanTextPagerItem) msg.obj;
                            mPagerDataList.add(yantextItem);
                            if (yantextItem != null && yantextItem.mYanTextPkg != null &&
                                    yantextItem.mYanTextPkg.mPkgName != null && yantextItem.mYanTextPkg.mPkgName.startsWith(".")) {
                                mPagerInternalDataList.add(yantextItem);
                            }
                            if (mYanPagerAdapter != null) {
                                mYanPagerAdapter.notifyDataSetChanged();
                            }
                            return true;
                        case 10002:
                            //查询联网列表接口
                            if (mPagerDataList.size() > 1) {
                                setCurrentItem(1, false);
                            }
                            postGetYanTextCache();
                            return true;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed. The message then falls through to
                    // return false.
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Created after the handler so that addListener receives a non-null handler.
        mYanTextDataManager = new YanTextDataManager(mContext, mContentWidth, mInternalResId, mPkgPrefix, mTextPaint);
        mYanTextDataManager.addListener(mUIHandler);
    }

    public void setRes(Drawable bkDrawable, Drawable iconInternetLoading, Drawable iconInternetError) {
        if (mYanPagerAdapter != null) {
            mYanPagerAdapter.setLoadingRes(bkDrawable, iconInternetLoading, iconInternetError);
        }
    }

    public void setYanTextPanelListener(YanTextViewPagerListener yanTextListener) {
        this.mYanTextListener = yanTextListener;
    }

    public void onOpen() {
        RemoteInteractor.getInstance(mContext).addListener(this);
        // Restores the internal items that onClose left out of the cleared visible list.
        mPagerDataList.addAll(mPagerInternalDataList);
        mYanPagerAdapter.notifyDataSetChanged();
        if (mPagerDataList.size() > 1) {
            this.setCurrentItem(1, false);
        }

        // The list is still empty only when no internal items were ever recorded, for example on
        // the first open, so scan mode 3 runs. Otherwise mode 2 runs.
        if (mPagerDataList.size() == 0) {//未加载过
            mYanTextDataManager.postScanYanTextPkgTask(3);
        } else {
            mYanTextDataManager.postScanYanTextPkgTask(2);
        }
    }

    public void onClose() {
        // Must run before the list is cleared, because it reads the package of item 0.
        saveRecentJsonFile();
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
        // Runs before the loop and the clear, because it walks mPagerDataList to find image URLs.
        cleanImageLoaderCache();
        for (int i = 0; i < mPagerDataList.size(); i++) {
            // Text lists are cleared only for packages not starting with ".". Internal items keep
            // their text because onOpen reuses them.
            if (mPagerDataList.get(i).mYanTextPkg != null && mPagerDataList.get(i).mYanTextPkg.mPkgName != null &&
                    !mPagerDataList.get(i).mYanTextPkg.mPkgName.startsWith(".") && mPagerDataList.get(i).mYanTextPkg.mYanTextList != null) {
                mPagerDataList.get(i).mYanTextPkg.mYanTextList.clear();
            }
            if (mPagerDataList.get(i).mRemoteData != null) {
                mPagerDataList.get(i).mRemoteData = null;
            }
        }
        mPagerDataList.clear();
        mYanPagerAdapter.notifyDataSetChanged();
    }


    /**
     * Evicts the image of each remote item from the shared memory cache, keyed by its image URL.
     */
    private void cleanImageLoaderCache() {
        final MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
        if (mPagerDataList != null && memoryCache != null) {
            for (YanTextPagerItem item : mPagerDataList) {
                if (item != null && item.mRemoteData != null) {
                    memoryCache.remove(item.mRemoteData.mImgUrl);
                }
            }
        }
    }

    public void onDestroy() {
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
        cleanImageLoaderCache();
        for (int i = 0; i < mPagerDataList.size(); i++) {
            if (mPagerDataList.get(i).mYanTextPkg != null && mPagerDataList.get(i).mYanTextPkg.mYanTextList != null)
                mPagerDataList.get(i).mYanTextPkg.mYanTextList.clear();
            else if (mPagerDataList.get(i).mRemoteData != null) {
                mPagerDataList.get(i).mRemoteData = null;
            }
        }
        // Unlike onClose, the internal items lose their text here too, since nothing reopens them.
        for (int i = 0; i < mPagerInternalDataList.size(); i++) {
            if (mPagerInternalDataList.get(i).mYanTextPkg != null && mPagerInternalDataList.get(i).mYanTextPkg.mYanTextList != null) {
                mPagerInternalDataList.get(i).mYanTextPkg.mYanTextList.clear();
            }
        }
        mPagerDataList.clear();
        mPagerInternalDataList.clear();
        mRemoteBuffer.clear();
        // The adapter is detached from the pager before it is released.
        this.setAdapter(null);
        mYanPagerAdapter.release();
        mYanPagerAdapter.notifyDataSetChanged();
        mYanTextDataManager.destroy();
        mYanTextListener = null;
    }

    private void saveRecentJsonFile() {
        if (mPagerDataList != null && mPagerDataList.size() > 0) {
            YanTextPagerItem item = mPagerDataList.get(0);
            if (item != null) {
                YanTextPkg yantextPkg = item.mYanTextPkg;
                if (yantextPkg != null && mRecentList != null) {
                    // The recent list is written under the app's files directory, using the file
                    // name of item 0's package.
                    String path = this.mContext.getApplicationContext().getFilesDir() + "/" + yantextPkg.mFileName;
                    JsonDecoder.saveRecentJsonFile(path, mRecentList);
                }
            }
        }
    }

    private void postGetYanText() {
        // Any pending request for the same URL is cancelled first, so one fetch of this URL is
        // posted at a time.
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mGetYantextUrl, true, true);
    }

    private void postGetYanTextCache() {
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).postGetCacheJson(mGetYantextUrl);
    }

    @Override
    public void onPagerItemClick(String yanText, String pkgName) {
        // Clicks on page 0 do not reorder the recent list.
        if (this.getCurrentItem() != 0) {// not recent
            mRecentList = mYanTextDataManager.getRecentList();
            // Moves the text to the front and caps the list at 15 entries. Example: with 15
            // entries not containing the text, index 14 is dropped and the text is inserted, which
            // leaves 15. If the text was already present, its removal leaves 14, so nothing else
            // is dropped.
            mRecentList.remove(yanText);
            // keep at most 15 recent entries
            if (mRecentList.size() >= 15) {
                mRecentList.remove(14);
            }
            mRecentList.add(0, yanText);
            if (mPagerDataList.get(0).mYanTextPkg != null) {
                // Page 0's text is rebuilt from the updated recent list with the current width and
                // paint.
                mPagerDataList.get(0).mYanTextPkg.mYanTextList = ListConvert.getConvertDataArrayList(mContentWidth, mTextPaint, mRecentList);
            }
            mYanPagerAdapter.notifyDataSetChanged();
        }
        if (mYanTextListener != null) {
            mYanTextListener.itemOnClickListener(yanText);
        }
        // Text clicks are reported with a null destination. Poster clicks below pass their
        // destination package.
        StatsUtils.postYanTextClickEvent(mContext, mStatsEventPrefix, pkgName, null);
    }

    @Override
    public void onPagerPosterClick(String pkgName, String DstPkg) {
        StatsUtils.postYanTextClickEvent(mContext, mStatsEventPrefix, pkgName, DstPkg);
    }

    @Override
    public void onResponse(String url, Object obj) {
        // The interactor is a shared instance, so responses are filtered to this pager's URL. A
        // failed cast leaves jsonObject null, and null is passed on.
        if (mGetYantextUrl != null && mGetYantextUrl.equals(url)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = (JSONObject) obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetYanTextResponse(jsonObject, false);
        }
    }

    @Override
    public void onErrorResponse(String url, VolleyError volleyError) {

    }

    @Override
    public void onCacheResponse(String url, Object obj) {
        // Same URL filter and cast as onResponse, but it marks the data as coming from the cache.
        if (mGetYantextUrl != null && mGetYantextUrl.equals(url)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = (JSONObject) obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetYanTextResponse(jsonObject, true);
        }
    }

    /**
     * Both paths decode into the buffer and drop the old remote pages. Each remote entry whose
     * package is not among the local pages is then wrapped as a page. The first new page goes in
     * at index 2, and the rest are appended. Example: [P0, A, B, C] with remote [R1, R2] gives
     * [P0, A, R1, B, C, R2]. Pages are inserted only when more than one page already exists.
     */
    private void onGetYanTextResponse(JSONObject jsonObject, boolean isCache) {
        ArrayList<YanTextPagerItem> listData = new ArrayList<YanTextPagerItem>();
        mRemoteBuffer.clear();
        RemoteRawDecoder.decodeRemoteListRaw(mRemoteBuffer, jsonObject);
        if (isCache) {
            if (!mRemoteBuffer.isEmpty()) {
                //检查已安装
                cleanListRemotePkgInfo();
                for (int i = 0; i < mRemoteBuffer.size(); i++) {
                    if (!isYanTextPkgInstalled(mRemoteBuffer.get(i).mData)) {
                        YanTextPagerItem itemData = new YanTextPagerItem();
                        itemData.mRemoteData = mRemoteBuffer.get(i);
                        listData.add(itemData);
                    }
                }

                if (mPagerDataList.size() > 1 && listData.size() > 0) {
                    mPagerDataList.add(2, listData.get(0));
                    listData.remove(0);
                    mPagerDataList.addAll(listData);
                    mYanPagerAdapter.notifyDataSetChanged();

                }
            }
            // The network request is posted after every cache response, including an empty one, so
            // fresh data follows the cached view.
            postGetYanText();
        } else {
            if (!mRemoteBuffer.isEmpty()) {
                //检查已安装
                cleanListRemotePkgInfo();
                for (int i = 0; i < mRemoteBuffer.size(); i++) {
                    if (!isYanTextPkgInstalled(mRemoteBuffer.get(i).mData)) {
                        YanTextPagerItem itemData = new YanTextPagerItem();
                        itemData.mRemoteData = mRemoteBuffer.get(i);
                        listData.add(itemData);
                    }
                }

                // A non-empty network result is written back to the cache for the next open.
                RemoteInteractor.getInstance(mContext).postCacheJson(mGetYantextUrl, jsonObject);
                if (mPagerDataList.size() > 1 && listData.size() > 0) {
                    mPagerDataList.add(2, listData.get(0));
                    listData.remove(0);
                    mPagerDataList.addAll(listData);
                    mYanPagerAdapter.notifyDataSetChanged();
                }
            }
        }
        listData.clear();
        mRemoteBuffer.clear();
    }

    /**
     * Items without a package are the remote pages. Removing them first lets each response replace
     * the earlier remote pages instead of adding duplicates.
     */
    private void cleanListRemotePkgInfo() {
        if (mPagerDataList != null) {
            ArrayList<YanTextPagerItem> listData = new ArrayList<YanTextPagerItem>();
            for (YanTextPagerItem item : mPagerDataList) {
                if (item != null && item.mYanTextPkg == null) {
                    listData.add(item);
                }
            }
            if (mPagerDataList.removeAll(listData)) {
                mYanPagerAdapter.notifyDataSetChanged();
            }
            listData.clear();
        }
    }

    /**
     * The remote entry's data is mapped to a package name and compared with the local pages. A
     * null mapping counts as not installed, so the entry is still shown.
     */
    private boolean isYanTextPkgInstalled(String packageName) {
        final String pkg = SuggestInfoUtils.getPkgNameFromInstallSource(packageName);
        if (mPagerDataList != null && pkg != null) {
            for (YanTextPagerItem item : mPagerDataList) {
                if (item != null) {
                    YanTextPkg tpkg = item.mYanTextPkg;
                    if (tpkg != null && pkg.equals(tpkg.mPkgName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Receives the text of each clicked entry from any page.
     */
    public interface YanTextViewPagerListener {
        public void itemOnClickListener(String text);
    }
}
