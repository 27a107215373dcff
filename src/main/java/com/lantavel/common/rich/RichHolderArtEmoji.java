/*
 * Provides an art-emoji tab content area: a pager of emoji packages, with a scrolling icon
 * indicator and a simple page indicator kept on the same position. The host drives it through
 * onCreate, onSelect, onUnSelect and onDestroy. onSelect builds the views if needed and asks
 * ArtEmojiManager to scan local packages; the manager's messages arrive on a main-looper Handler
 * that adds each package and, once the scan reports completion, requests the cached remote list
 * and then a fresh network list through RemoteInteractor. mListData backs the pager and both
 * indicators; page 0 is the recently used list, which clicks on other pages update and which is
 * saved to a JSON file on unselect and destroy. Local packages whose names start with a dot are
 * also kept in mInternalList, which survives unselect while the other packages are released.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lantavel.common.artemojimodule.data.ArtEmoji;
import com.lantavel.common.artemojimodule.data.ArtEmojiItem;
import com.lantavel.common.artemojimodule.data.ArtEmojiManager;
import com.lantavel.common.artemojimodule.data.ArtEmojiPkg;
import com.lantavel.common.artemojimodule.data.JsonDecoder;
import com.lantavel.common.artemojimodule.utils.Utils;
import com.lantavel.common.artemojimodule.view.ArtEmojiPage;
import com.lantavel.common.artemojimodule.view.ArtEmojiPanel;
import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.uimodule.PageIndicator;
import com.lantavel.common.uimodule.ScrollIndicator;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.lantavel.common.uimodule.coolviewpager.RecyclePagerAdapter;
import com.lantavel.common.utilsmodule.AppUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * RichHolderArtEmoji，支持创意表情的内容区域
 */
public class RichHolderArtEmoji extends LinearLayout
        implements RichChoice,
        RemoteInteractor.RemoteResponseListener,
        ArtEmojiPage.ArtEmojiPageListener,
        CoolViewPager.OnPageChangeListener,
        ScrollIndicator.RichIndicatorListener {

    /**
     * The log tag is ArtEmojiPanel's simple name, so debug lines from this class appear under that
     * tag.
     */
    private final static String TAG = ArtEmojiPanel.class.getSimpleName();

    private CoolViewPager mViewPager;
    private PanelPageAdapter mPagerAdapter;
    private RichItemClickListener mRichItemClickListener;
    /**
     * Backs the pager, both indicators and getExistedItem. Index 0 is the recently used page,
     * later indexes hold local packages in scan order and remote items placed by
     * onGetArtEmojiResponse. It is cleared on unselect and refilled on the next select.
     */
    private ArrayList<ArtEmojiItem> mListData;
    /**
     * Runs on the main looper and is registered with ArtEmojiManager in initHandler, so scan
     * results touch the views on the UI thread.
     */
    private Handler mUIHandler;
    /**
     * Loading drawables are handed to every page in setupView and set to null in onDestroy.
     */
    private Drawable mLoadingBk;
    private Drawable mLoadingIcon;
    private Drawable mLoadErrorIcon;

    /**
     * Read from the manifest meta-data key ARTEMOJI_APPID, with "default" when it is absent; the
     * URL built from it is both the request key and the match key in every response callback.
     */
    private String mAppId;
    private String mGetArtEmojiUrl;

    /**
     * Stored so that a visibility set before onCreate is applied once the indicator view exists.
     */
    private int mIndicatorVisible = View.VISIBLE;
    private int mSimpleIndicatorVisible = View.GONE;

    private PageIndicator mSimplePageIndicator;
    private ScrollIndicator mRichIndicator;

    /**
     * Local items whose package name starts with a dot. They are not released on unselect, and
     * onSelect re-adds these same objects to mListData.
     */
    private ArrayList<ArtEmojiItem> mInternalList;
    /**
     * Scratch list filled by decoding each remote response and cleared afterwards; it is null
     * after onDestroy.
     */
    private ArrayList<RemotePkgInfo> mRemoteBuffer;

    /**
     * Indicator icon resource names are built as this prefix, the last dot-separated segment of a
     * package name, and one of the two postfixes.
     */
    private static final String INDICATOR_ICON_PREFIX = "rich_ic_art_emoji_";
    private static final String INDICATOR_ICON_POSTFIX_NORMAL = "_normal";
    private static final String INDICATOR_ICON_POSTFIX_SELECTED = "_selected";

    /**
     * One list object shared with mRichIndicator; clearAndAddIndicatorList refills it in place and
     * hands it back.
     */
    private ArrayList<ScrollIndicator.ScrollIndicatorItemData> mScrollIndicatorItemDataList;

    private static final String APPID_KEY = "ARTEMOJI_APPID";

    public RichHolderArtEmoji(Context context) {
        super(context);
    }

    public RichHolderArtEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichHolderArtEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this view and wires the pager, the adapter and both indicators. The
     * other lifecycle methods treat a non-null mViewPager as proof that this has run, and onSelect
     * calls it when mViewPager is still null.
     */
    @Override
    public void onCreate() {
        Resources res = getContext().getResources();
        View.inflate(getContext(), R.layout.rich_holder_art_emoji, this);

        mViewPager = (CoolViewPager) findViewById(R.id.rich_holder_artemoji);

        mRichIndicator = (ScrollIndicator) findViewById(R.id.rich_holder_artemoji_indicator);
        mSimplePageIndicator = (PageIndicator) findViewById(R.id.rich_simple_indicator);

        mPagerAdapter = new PanelPageAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        mListData = new ArrayList<>();
        mInternalList = new ArrayList<>();
        mRemoteBuffer = new ArrayList<>();
        mScrollIndicatorItemDataList = new ArrayList<>();

        mAppId = AppUtils.getValueFromMetaData(getContext(), APPID_KEY, "default");
        mGetArtEmojiUrl = RemoteUrlFactory.assembleGetAdsListUrl(mAppId);

        // The indicator starts with the empty shared list, so both indicators show zero pages
        // until clearAndAddIndicatorList runs.
        mRichIndicator.setIndicator(mScrollIndicatorItemDataList);
        mRichIndicator.setItemBackground(null, res.getDrawable(R.drawable.hev_vp_double_indicator_normal));
        mRichIndicator.setRichListener(this);
        mRichIndicator.setVisibility(mIndicatorVisible);

        mSimplePageIndicator.setIndicatorDrawable(res.getDrawable(R.drawable.rich_simple_indicator_normal),
                res.getDrawable(R.drawable.rich_simple_indicator_selected));
        mSimplePageIndicator.setTotalPage(mScrollIndicatorItemDataList.size());
        mSimplePageIndicator.setVisibility(mSimpleIndicatorVisible);

        // The handler has to be registered before onSelect posts a scan task, because the manager
        // reports scan results through it.
        initHandler();

        // Default loading drawables; a later setRes call affects only pages bound after it.
        setRes(res.getDrawable(R.drawable.rich_poster_background),
                res.getDrawable(R.drawable.ic_loading),
                res.getDrawable(R.drawable.ic_load_error));
    }

    @Override
    public void onSelect() {
        // Builds the views on first selection when the host has not called onCreate.
        if (mViewPager == null) {
            onCreate();
        }

        if (mViewPager != null) {
            // Internal items are restored first, so they take the front positions, including page
            // 0, which is the recent page; the pager then opens on page 1.
            if (mInternalList != null && !mInternalList.isEmpty()) {
                mListData.addAll(mInternalList);
                clearAndAddIndicatorList();
                mPagerAdapter.notifyDataSetChanged();
                if (mListData.size() > 0) {
                    mViewPager.setCurrentItem(1);
                }
            }

            // The listener is registered before the scan starts, so the cache and network
            // responses that follow the scan reach onCacheResponse and onResponse.
            RemoteInteractor.getInstance(getContext()).addListener(this);
            ImageLoaderWrapper.resumeImageLoader();

            //开启扫描列表，以及获取创意表情，如若处于缓存时期，先扫描，后获取缓存
            if (mListData != null) {
                // The task argument is 3 when nothing was restored and 2 when internal items
                // already fill the list; the values are passed to ArtEmojiManager as they are.
                if (mListData.isEmpty()) {
                    ArtEmojiManager.getInstance(getContext()).postScanArtEmojiPkgTask(3);
                } else {
                    ArtEmojiManager.getInstance(getContext()).postScanArtEmojiPkgTask(2);
                }
            }
        }
    }

    @Override
    public void onUnSelect() {
        // Order matters: the recent list is saved and remote image URLs are evicted while
        // mListData still holds its items, and only then is the list cleared.
        if (mViewPager != null) {
            //保存缓存
            saveRecentJsonFile();

            // Cancelling the request and removing the listener keep a late response from adding
            // items to the list that is about to be emptied.
            RemoteInteractor.getInstance(getContext()).cancelRequest(mGetArtEmojiUrl);
            RemoteInteractor.getInstance(getContext()).removeListener(this);
            ArtEmojiManager.getInstance(getContext()).cancelTask();
            cleanImageLoaderCache();

            // Internal items are not released because onSelect re-adds the same objects; every
            // other local package is released, then all items are dropped.
            if (mListData != null && mInternalList != null) {
                //内部列表的数据保留，其余释放
                for (ArtEmojiItem itemData : mListData) {
                    if (itemData != null && !mInternalList.contains(itemData)) {
                        if (itemData.mArtEmojiData != null) {
                            itemData.mArtEmojiData.release();
                        }
                    }
                }
                mListData.clear();
                // Notifying the adapter lets the pager drop the pages of the emptied list.
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unlike onUnSelect, this releases the internal items too, destroys the manager rather
        // than just cancelling its task, and detaches the adapter.
        if (mViewPager != null) {
            saveRecentJsonFile();

            RemoteInteractor.getInstance(getContext()).cancelRequest(mGetArtEmojiUrl);
            RemoteInteractor.getInstance(getContext()).removeListener(this);
            ArtEmojiManager.getInstance(getContext()).destroy();

            cleanImageLoaderCache();
            if (mListData != null) {
                for (ArtEmojiItem itemData : mListData) {
                    if (itemData != null
                            && itemData.mArtEmojiData != null) {
                        itemData.mArtEmojiData.release();
                    }
                }
                mListData.clear();
            }

            if (mInternalList != null) {
                for (ArtEmojiItem itemData : mInternalList) {
                    if (itemData != null
                            && itemData.mArtEmojiData != null) {
                        itemData.mArtEmojiData.release();
                    }
                }
                mInternalList.clear();
            }

            if (mPagerAdapter != null) {
                // The pager is detached from the adapter before the adapter releases its views.
                mViewPager.setAdapter(null);
                mPagerAdapter.release();
            }
            // mRemoteBuffer becomes null here, so onGetArtEmojiResponse cannot run after destroy
            // without failing.
            mRemoteBuffer = null;
            mLoadingBk = null;
            mLoadingIcon = null;
            mLoadErrorIcon = null;
        }
    }

    @Override
    public Drawable getTabIconSelected() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_pressed);
    }

    @Override
    public Drawable getTabIconNormal() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_normal);
    }

    @Override
    public void setRichItemClickListener(RichChoice.RichItemClickListener richItemClickListener) {
        mRichItemClickListener = richItemClickListener;
    }

    @Override
    public void onRemotePkgClick(RemotePkgInfo remotePkgInfo) {
    }

    /**
     * Passes the clicked string to the host listener with a null first argument, then records it
     * on the recent page unless the click came from page 0 itself.
     */
    @Override
    public void onArtEmojiPageClick(String artEmoji) {
        if (mRichItemClickListener != null) {
            mRichItemClickListener.onRichItemClick(null, artEmoji);
        }

        //为最近使用添加
        //当点击最近使用时，不处理
        if (artEmoji != null
                && mViewPager.getCurrentItem() != 0
                && mListData.get(0).mArtEmojiData != null
                && mListData.get(0).mArtEmojiData.mArtEmojiList != null) {

            // Page 0's list is edited in place, and the adapter is notified afterwards so the
            // recent page redraws.
            ArrayList<ArtEmoji> artEmojiList = mListData.get(0).mArtEmojiData.mArtEmojiList;

            //remove重复项目
            for (int i = 0; i < artEmojiList.size(); i++) {
                if (artEmoji.equals(artEmojiList.get(i).mData)) {
                    artEmojiList.remove(i);
                }
            }

            //存储不到12，不需要移除尾部
            if (artEmojiList.size() >= 12) {
                // A list of 12 loses index 11, its last entry, and prepending the new one brings
                // it back to 12; a list of 5 just grows to 6.
                artEmojiList.remove(11);
            }

            ArtEmoji artEmojiItem = new ArtEmoji();
            // The rank is the size before insertion; for example, a list trimmed from 12 to 11
            // gives rank 11.
            artEmojiItem.mRank = artEmojiList.size();
            artEmojiItem.mData = artEmoji;
            artEmojiList.add(0, artEmojiItem);

            mPagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResponse(String requestUrl, Object response) {
        // Only the art-emoji list URL is handled. A response that is not a JSONObject fails the
        // cast, which is caught, and null is passed on.
        if (mGetArtEmojiUrl != null && mGetArtEmojiUrl.equals(requestUrl)) {
            JSONObject object = null;
            try {
                object = (JSONObject) response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetArtEmojiResponse(object, false);
        }
    }

    @Override
    public void onCacheResponse(String requestUrl, Object response) {
        // A cached copy of the list. The true flag makes onGetArtEmojiResponse follow it with a
        // network request.
        if (mGetArtEmojiUrl != null && mGetArtEmojiUrl.equals(requestUrl)) {
            JSONObject object = null;
            try {
                object = (JSONObject) response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetArtEmojiResponse(object, true);
        }
    }

    @Override
    public void onErrorResponse(String requestUrl, VolleyError error) {
        // Failures are only logged, and only in debug builds; the list stays as it is.
        if (mGetArtEmojiUrl != null && mGetArtEmojiUrl.equals(requestUrl)) {
            // The message covers three cases: no error object, an error without a network
            // response, and an error with a status code.
            String msg = "get request url: " + requestUrl + " error: ";
            if (error == null) {
                msg = msg + " unkown";
            } else if (error.networkResponse == null) {
                msg = msg + error.getClass().getSimpleName() + " status code null";
            } else {
                msg = msg + error.getClass().getSimpleName() + " status code: " + error.networkResponse.statusCode;
            }
            if (Utils.isDebugBuild()) {
                Log.d(TAG, msg);
            }
        }
    }

    @Override
    public void OnIndicatorItemClick(int position) {
        if (mViewPager != null) {
            // Jumps to the tapped page without a scroll animation.
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps both indicators on the same position as the pager.
        mRichIndicator.setCurrentPager(position);
        mSimplePageIndicator.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * These drawables are passed to each page in setupView, so pages already bound keep the old
     * ones until they are rebound.
     */
    public void setRes(Drawable loadingBk,
                       Drawable loadingIcon,
                       Drawable loadErrorIcon) {
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrorIcon;
    }

    private void initHandler() {
        mUIHandler = new Handler(getContext().getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // A message that is not one of the three handled codes, or that throws while
                    // being handled, returns false and is reported as unhandled.
                    switch (msg.what) {
                        //扫描完成
                        case 10000: {
                            // Completion of the full scan needs no work here; the remote fetch
                            // starts from the cache-scan message below.
                            return true;
                        }
                        //扫描到一个本地创意表情包
                        case 10001: {
                            // msg.obj carries the package found by the scan.
                            onUIScanArtEmojiPkg((ArtEmojiPkg) msg.obj);
                            return true;
                        }
                        //缓存扫描完成，开始读取远程缓存
                        case 10002: {
                            // Jumps to page 1 only when a package page follows the recent page,
                            // then requests the cached remote list, whose answer starts the
                            // cache-then-network chain.
                            if (mListData.size() > 1)
                                mViewPager.setCurrentItem(1, false);
                            postGetArtEmojiCache();
                            return true;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Registers the handler with ArtEmojiManager.
        ArtEmojiManager.getInstance(getContext()).addListener(mUIHandler);
    }

    private void onUIScanArtEmojiPkg(ArtEmojiPkg emojiPkg) {
        updateArtEmojiShow(emojiPkg, null);
    }

    //更新已有数据
    private void updateArtEmojiShow(ArtEmojiPkg localPkg, RemotePkgInfo remotePkg) {
        // Does nothing before onCreate. A local package is merged into an existing item with the
        // same name or else appended; a remote package is appended only if no item matches it. The
        // indicator is rebuilt in every case.
        if (mViewPager != null) {
            if (localPkg != null) {
                ArtEmojiItem oldItem = getExistedItem(localPkg.mPkgName);
                //如果存在更新
                if (oldItem != null) {
                    // The existing item keeps its position and identity: its data is overwritten
                    // from the new scan result, which is then released, so a rescan does not add a
                    // second page.
                    oldItem.mArtEmojiData.copyFrom(localPkg);
                    localPkg.release();
                }
                //不存在则添加，若包名为.则引入内部列表中
                else {
                    ArtEmojiItem artEmojiItem = new ArtEmojiItem(localPkg, null);
                    // Dot-prefixed packages go into the internal list as well as the pager list,
                    // so they survive onUnSelect.
                    if (localPkg.mPkgName.startsWith(".")) {
                        mInternalList.add(artEmojiItem);
                    }
                    mListData.add(artEmojiItem);
                    mPagerAdapter.notifyDataSetChanged();
                }
            } else if (remotePkg != null) {
                //如果本地包不存在，附属没有才加
                if (getExistedItem(remotePkg.mData) == null) {
                    ArtEmojiItem artEmojiItem = new ArtEmojiItem(null, remotePkg);
                    mListData.add(artEmojiItem);
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
            clearAndAddIndicatorList();
        }
    }

    /**
     * Local items are matched on their package name, and remote items on their data string. The first
     * match wins, and null is returned for a null name.
     */
    private ArtEmojiItem getExistedItem(String pkgName) {
        if (mListData != null && pkgName != null) {
            for (ArtEmojiItem item : mListData) {
                if (item != null) {
                    boolean isExisted = false;
                    //本地包比较包名，远程包比较数据
                    if (item.mArtEmojiData != null) {
                        if (pkgName.equals(item.mArtEmojiData.mPkgName)) {
                            isExisted = true;
                        }
                    } else if (item.mRemoteData != null) {
                        if (pkgName.equals(item.mRemoteData.mData)) {
                            isExisted = true;
                        }
                    }
                    if (isExisted) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 清除图片缓存
     */
    private void cleanImageLoaderCache() {
        // Only the image URLs of remote items are evicted from the shared memory cache; local
        // packages are left alone.
        MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
        if (mListData != null && memoryCache != null) {
            for (ArtEmojiItem item : mListData) {
                if (item != null
                        && item.mRemoteData != null) {
                    memoryCache.remove(item.mRemoteData.mImgUrl);
                }
            }
        }
    }

    /*
     * 保存最近使用列表的缓存
     */
    private void saveRecentJsonFile() {
        // Writes page 0's list to the manager's recent file name under the app files directory,
        // giving filesDir + "/" + name. Nothing is written when the list is empty, when page 0 has
        // no local data, or when the manager gives no file name.
        String recentFileName = ArtEmojiManager.getInstance(getContext()).getRecentFileName();
        if (mListData != null
                && mListData.size() > 0) {
            ArtEmojiItem artEmojiItem = mListData.get(0);
            if (artEmojiItem != null && artEmojiItem.mArtEmojiData != null) {

                ArrayList<ArtEmoji> artEmojiList = artEmojiItem.mArtEmojiData.mArtEmojiList;
                if (artEmojiList != null && recentFileName != null) {
                    String jsonFilePath = getContext().getApplicationContext().getFilesDir() + "/" + recentFileName;
                    JsonDecoder.saveRecentJsonFile(jsonFilePath, artEmojiList);
                }
            }
        }
    }

    /**
     * Any pending request for the same URL is cancelled before a network JSON request is posted;
     * the two true flags are passed to RemoteInteractor as they are.
     */
    private void postGetArtEmoji() {
        if (Utils.isDebugBuild()) {
            Log.d(TAG, "postGetArtEmoji: " + mGetArtEmojiUrl);
        }
        RemoteInteractor.getInstance(getContext()).cancelRequest(mGetArtEmojiUrl);
        RemoteInteractor.getInstance(getContext()).postGetJsonObjectRequest(mGetArtEmojiUrl, true, true);
    }

    /**
     * Cancels any pending request for the URL, then asks for the stored JSON; the answer arrives
     * in onCacheResponse.
     */
    private void postGetArtEmojiCache() {
        if (Utils.isDebugBuild()) {
            Log.d(TAG, "postGetArtEmojiCache: " + mGetArtEmojiUrl);
        }
        RemoteInteractor.getInstance(getContext()).cancelRequest(mGetArtEmojiUrl);
        RemoteInteractor.getInstance(getContext()).postGetCacheJson(mGetArtEmojiUrl);
    }

    /**
     * Decodes the remote list, removes all remote-only items, then adds the remote items whose
     * packages are not installed. The first of these goes to index 2 and the rest go to the end:
     * [recent, A, B] plus R1 and R2 gives [recent, A, R1, B, R2]. With fewer than two items in the
     * list, no remote item is added.
     */
    private void onGetArtEmojiResponse(JSONObject object, boolean fromCache) {
        mRemoteBuffer.clear();
        RemoteRawDecoder.decodeRemoteListRaw(mRemoteBuffer, object);
        ArrayList<ArtEmojiItem> artEmojiBuffers = new ArrayList<>();
        // The cache path always continues to the network request, even when the cache holds
        // nothing; the network path ends the chain.
        if (fromCache) {
            //缓存不为空才更新
            if (!mRemoteBuffer.isEmpty()) {
                // Removing the earlier remote items first means the network answer replaces the
                // cache answer instead of duplicating it; an empty response leaves them in place.
                cleanRemotePkgInfo();
                for (RemotePkgInfo remoteInfo : mRemoteBuffer) {
                    //如果本地包不存在，附属没有才加
                    if (remoteInfo != null
                            && !isArtEmojiPkgInstalled(remoteInfo.mData)) {
                        ArtEmojiItem artEmojiItem = new ArtEmojiItem(null, remoteInfo);
                        artEmojiBuffers.add(artEmojiItem);
                    }
                }
                if (mListData.size() > 1 && artEmojiBuffers.size() > 0) {
                    mListData.add(2, artEmojiBuffers.get(0));
                    artEmojiBuffers.remove(0);
                    mListData.addAll(artEmojiBuffers);
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
            //读取完缓存后开始读取远程
            postGetArtEmoji();
        } else {
            if (!mRemoteBuffer.isEmpty()) {
                cleanRemotePkgInfo();
                for (RemotePkgInfo remoteInfo : mRemoteBuffer) {
                    //如果本地包不存在，附属没有才加
                    if (remoteInfo != null
                            && !isArtEmojiPkgInstalled(remoteInfo.mData)) {
                        ArtEmojiItem artEmojiItem = new ArtEmojiItem(null, remoteInfo);
                        artEmojiBuffers.add(artEmojiItem);
                    }
                }
                //只有远程成功后才缓存
                RemoteInteractor.getInstance(getContext()).postCacheJson(
                        mGetArtEmojiUrl, object);
                // The network JSON is stored for the next cache read only when it decoded to at
                // least one entry; an empty answer leaves the old cache.
                if (mListData.size() > 1 && artEmojiBuffers.size() > 0) {
                    mListData.add(2, artEmojiBuffers.get(0));
                    artEmojiBuffers.remove(0);
                    mListData.addAll(artEmojiBuffers);
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        }
        //清理不复杂，可能会出现闪烁（不要紧的）
        clearAndAddIndicatorList();
        artEmojiBuffers.clear();
        mRemoteBuffer.clear();
    }

    /**
     * 清理可能存在的远程包
     */
    private void cleanRemotePkgInfo() {
        // Every item without local data is treated as remote-only and removed; the adapter is
        // notified only if something was removed.
        if (mListData != null) {
            ArrayList<ArtEmojiItem> buffer = new ArrayList<>();
            for (ArtEmojiItem item : mListData) {
                //没有本地包一定有远程包，无需其他分析
                if (item != null
                        && item.mArtEmojiData == null) {
                    buffer.add(item);
                }
            }
            if (mListData.removeAll(buffer)) {
                mPagerAdapter.notifyDataSetChanged();
            }
            buffer.clear();
        }
    }

    private boolean isArtEmojiPkgInstalled(String pkg) {
        boolean exsited = false;
        // Maps the remote install-source string to a package name; a null result counts as not
        // installed.
        String realPkg = SuggestInfoUtils.getPkgNameFromInstallSource(pkg);
        if (mListData != null && realPkg != null) {
            for (ArtEmojiItem item : mListData) {
                if (item != null && item.mArtEmojiData != null) {
                    if (realPkg.equals(item.mArtEmojiData.mPkgName)) {
                        exsited = true;
                        break;
                    }
                }
            }
        }
        return exsited;
    }


    /**
     * Rebuilds one indicator entry per mListData item, in list order, and then hands the shared
     * list and its size to both indicators. It must run after every change to the list, or the
     * indicators lose step with the pager.
     */
    private void clearAndAddIndicatorList() {
        mScrollIndicatorItemDataList.clear();
        for (int i = 0; i < mListData.size(); i++) {
            Drawable selected;
            Drawable normal;
            // Page 0 always gets the recent icons, looked up by resource name.
            if (i == 0) {
                //第一页为最近使用
                selected = ResUtils.getDrawable(getContext(), "recent_icon_pressed");
                normal = ResUtils.getDrawable(getContext(), "recent_icon_default");
            } else {
                if (mListData.get(i).mArtEmojiData != null) {
                    selected = getIndicatorSelectedDrawable(mListData.get(i).mArtEmojiData.mPkgName);
                    normal = getIndicatorNormalDrawable(mListData.get(i).mArtEmojiData.mPkgName);
                } else if (mListData.get(i).mRemoteData != null) {
                    selected = getIndicatorSelectedDrawable(mListData.get(i).mRemoteData.mData);
                    normal = getIndicatorNormalDrawable(mListData.get(i).mRemoteData.mData);
                } else {
                    // An item with neither local nor remote data gets the generic tab icons.
                    selected = getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_pressed);
                    normal = getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_normal);
                }
            }
            ScrollIndicator.ScrollIndicatorItemData scrollIndicatorItemData =
                    new ScrollIndicator.ScrollIndicatorItemData(selected, normal);

            mScrollIndicatorItemDataList.add(scrollIndicatorItemData);
        }
        mRichIndicator.setIndicator(mScrollIndicatorItemDataList);
        mSimplePageIndicator.setTotalPage(mScrollIndicatorItemDataList.size());
    }

    /**
     * Uses the last dot-separated segment of the name. For "com.x.cat" it tries
     * rich_ic_art_emoji_cat_normal, then rich_ic_art_emoji_cat, then the generic normal icon when
     * each lookup yields null.
     */
    private Drawable getIndicatorNormalDrawable(String pkgName) {
        Drawable drawable = null;
        if (pkgName == null) {
            drawable = getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_normal);
        } else {
            String[] splits = pkgName.split("\\.");
            int lastSplitIndex = splits.length - 1;
            // The name needs at least two segments: "cat" gives one segment and falls back to the
            // generic icon, ".cat" splits to "" and "cat" and uses "cat", and "." splits to no
            // segments.
            if (lastSplitIndex > 0 && splits != null) {
                String lastSplit = splits[lastSplitIndex];
                drawable = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + lastSplit + INDICATOR_ICON_POSTFIX_NORMAL);
                if (drawable == null) {
                    drawable = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + lastSplit);
                }
            }
            if (drawable == null) {
                drawable = getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_normal);
            }
        }
        return drawable;
    }

    /**
     * Mirrors getIndicatorNormalDrawable with the _selected postfix and the generic pressed icon.
     */
    private Drawable getIndicatorSelectedDrawable(String pkgName) {
        Drawable drawable = null;
        if (pkgName == null) {
            drawable = getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_pressed);
        } else {
            String[] splits = pkgName.split("\\.");
            int lastSplitIndex = splits.length - 1;
            if (lastSplitIndex > 0 && splits != null) {
                String lastSplit = splits[lastSplitIndex];
                drawable = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + lastSplit + INDICATOR_ICON_POSTFIX_SELECTED);
                if (drawable == null) {
                    drawable = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + lastSplit);
                }
            }
            if (drawable == null) {
                drawable = getContext().getResources().getDrawable(R.drawable.rich_choice_artemoji_pressed);
            }
        }
        return drawable;
    }

    //创意表情分页适配器
    public class PanelPageAdapter extends RecyclePagerAdapter {
        /**
         * Pages are recycled views. setupView binds a page to mListData at the given position each
         * time the pager shows it, so edits to the list appear only after notifyDataSetChanged.
         */
        @Override
        protected void setupView(View convertView, int position) {
            ArtEmojiItem itemData = mListData.get(position);
            ArtEmojiPage contentView = (ArtEmojiPage) convertView;
            Resources res = getContext().getResources();
            // Background and text colour are set on every bind, because a recycled page may come
            // from another position.
            contentView.setItemBackgroundDrawable(res.getDrawable(R.drawable.rich_artemoji_background));
            contentView.setItemTextColor(res.getColor(android.R.color.primary_text_light));

            if (mListData != null && contentView != null && itemData != null
                    && position >= 0 && position < mListData.size()) {
                // The loading drawables current at bind time are used, and clicks on the page come
                // back to onArtEmojiPageClick.
                contentView.setLoadingRes(mLoadingBk, mLoadingIcon, mLoadErrorIcon);
                contentView.setListener(RichHolderArtEmoji.this);
                contentView.setData(itemData);
            }
        }

        @Override
        protected View createNewView() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent; attaching the view is left to the pager adapter.
            return inflater.inflate(R.layout.art_emoji_page, null);
        }

        @Override
        protected void cleanView(View convertView, int position) {
            ArtEmojiPage contentView = (ArtEmojiPage) convertView;
            if (contentView != null) {
                // Lets a page drop its content before the view is reused or discarded.
                contentView.clean();
            }
        }

        @Override
        public int getCount() {
            // The page count follows mListData, which is why every edit to the list is followed by
            // notifyDataSetChanged.
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key object for each page is its view.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A local package gives its name, a remote one its title, and any other case gives
            // null.
            String title = null;
            if (mListData != null
                    && position >= 0 && position < mListData.size()) {
                ArtEmojiItem item = mListData.get(position);
                if (item != null) {
                    if (item.mArtEmojiData != null)
                        title = item.mArtEmojiData.mName;
                    else if (item.mRemoteData != null)
                        title = item.mRemoteData.mTitle;
                }
            }
            return title;
        }
    }

    //--------
    //设置分页指示器
    //--------
    public void setIndicatorVisibility(int visibility) {
        // Before onCreate the value is only stored, and onCreate applies it.
        mIndicatorVisible = visibility;
        if (mRichIndicator != null) {
            mRichIndicator.setVisibility(mIndicatorVisible);
        }
    }

    public void setSimpleIndicatorVisibility(int visibility) {
        // Before onCreate the value is only stored, and onCreate applies it; the simple indicator
        // starts out hidden.
        mSimpleIndicatorVisible = visibility;
        if (mSimplePageIndicator != null) {
            mSimplePageIndicator.setVisibility(mSimpleIndicatorVisible);
        }
    }
}
