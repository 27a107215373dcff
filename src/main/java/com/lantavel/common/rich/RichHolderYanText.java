/*
 * A keyboard-style panel that pages through groups of text items, one page per local or remote
 * package, with a recent-items page at index 0 and two synchronized page indicators. onCreate
 * inflates the views and starts a YanTextDataManager, whose results arrive on a main-looper
 * Handler and are appended to mPagerDataList, the list the pager adapter reads. Once local pages
 * are in, a cached remote listing is requested, then a fresh network request; remote entries not
 * matching a local package are inserted into the pager. onSelect refills and rescans the pages,
 * while onUnSelect and onDestroy save the recent list, drop remote requests and clear page data.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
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
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.common.yantextmodule.data.JsonDecoder;
import com.lantavel.common.yantextmodule.data.ListConvert;
import com.lantavel.common.yantextmodule.data.YanTextDataManager;
import com.lantavel.common.yantextmodule.data.YanTextPagerItem;
import com.lantavel.common.yantextmodule.data.YanTextPkg;
import com.lantavel.common.yantextmodule.utils.StatsUtils;
import com.lantavel.common.yantextmodule.view.YanTextPagerAdapter;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;

import org.json.JSONObject;

public class RichHolderYanText extends LinearLayout implements RichChoice,
        YanTextPagerAdapter.PagerAdapterListener,
        RemoteInteractor.RemoteResponseListener,
        CoolViewPager.OnPageChangeListener,
        ScrollIndicator.RichIndicatorListener {

    private static final String APPID_KEY = "YANTEXT_APP_APPID";

    private static final String INDICATOR_ICON_PREFIX = "rich_ic_yantext_";
    private static final String INDICATOR_ICON_POSTFIX_SELECTED = "_pressed";
    private static final String INDICATOR_ICON_POSTFIX_NORMAL = "_default";

    /**
     * The pager, the scrollable icon indicator and the dot indicator stay in step through
     * onPageSelected and OnIndicatorItemClick.
     */
    private CoolViewPager mViewPager;
    private ScrollIndicator mIndicator;
    private PageIndicator mSimplePageIndicator;
    /**
     * Shared with mYanPagerAdapter, which receives this same list in onCreate, so every change
     * here is followed by notifyDataSetChanged.
     */
    private ArrayList<YanTextPagerItem> mPagerDataList;
    /**
     * Pages whose package name starts with "."; they keep their text across onUnSelect and are
     * added back to the pager by onSelect.
     */
    private ArrayList<YanTextPagerItem> mPagerInternalDataList;
    private ArrayList<ScrollIndicator.ScrollIndicatorItemData> mScrollIndicatorItemDataList;
    /**
     * Stays null until the first item click, so saveRecentJsonFile writes nothing before then.
     */
    private ArrayList<String> mRecentList;
    private RichItemClickListener mRichItemClickListener;

    private YanTextPagerAdapter mYanPagerAdapter;

    private YanTextDataManager mYanTextDataManager;
    private Handler mUIHandler;

    private String mAppId;
    private String mGetYantextUrl;
    /**
     * Last width seen by onMeasure; 0 until then, and transformPagerList does nothing while it is
     * 0.
     */
    private int mContentWidth;
    private String mPkgPrefix;
    private String mStatsEventPrefix;
    private int mInternalResId;

    private float mTextSize;
    private Paint mTextPaint;

    /**
     * Stored so that visibility set before onCreate is applied once the indicator views exist.
     */
    private int mIndicatorVisible = View.VISIBLE;
    private int mSimpleIndicatorVisible = View.GONE;

    public RichHolderYanText(Context context) {
        super(context);
    }

    public RichHolderYanText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichHolderYanText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only width changes after the data manager exists trigger a rewrap; measures before
        // onCreate are ignored and the width is picked up on the next measure.
        if(mYanTextDataManager != null && mContentWidth != MeasureSpec.getSize(widthMeasureSpec)) {
            mContentWidth = MeasureSpec.getSize(widthMeasureSpec);
            transformPagerList();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onCreate() {
        Resources res = getContext().getResources();
        LayoutInflater.from(getContext()).inflate(R.layout.rich_holder_yan_text, this);

        mViewPager = (CoolViewPager) findViewById(R.id.rich_holder_yantext);
        mIndicator = (ScrollIndicator) findViewById(R.id.rich_holder_yantext_indicator);
        mSimplePageIndicator = (PageIndicator) findViewById(R.id.rich_simple_indicator);

        // The app id comes from manifest metadata, falling back to "default", and fixes the one
        // remote URL this view requests and filters responses by.
        mAppId = AppUtils.getValueFromMetaData(getContext(), APPID_KEY, "default");
        mGetYantextUrl = RemoteUrlFactory.assembleGetAdsListUrl(mAppId);
        mInternalResId = R.array.rich_yantext_internal_list;
        mPkgPrefix = "com.lantavel.yantext";
        mStatsEventPrefix = "yan_text";
        mTextSize = res.getDimension(R.dimen.yantext_size);
        // The paint carries the same text size as the adapter, so rows are laid out with the size
        // they are drawn at.
        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);

        mPagerDataList = new ArrayList<>();
        mPagerInternalDataList = new ArrayList<>();
        mScrollIndicatorItemDataList = new ArrayList<>();
        // initHandler must run after mTextPaint and mInternalResId are set, because it passes them
        // to the data manager; mContentWidth is still 0 at this point.
        initHandler();

        mYanPagerAdapter = new YanTextPagerAdapter(getContext(), mPagerDataList, mStatsEventPrefix, mTextSize);
        mYanPagerAdapter.setItemTextBackground(res.getDrawable(R.drawable.rich_yantext_background));
        mYanPagerAdapter.setItemTextColor(res.getColor(R.color.rich_yantext_color));

        mViewPager.setAdapter(mYanPagerAdapter);
        mYanPagerAdapter.setPagerAdapterListListener(this);
        mViewPager.setOnPageChangeListener(this);

        // config indicator
        mIndicator.setIndicator(mScrollIndicatorItemDataList);
        mIndicator.setItemBackground(null, res.getDrawable(R.drawable.hev_vp_double_indicator_normal));
        mIndicator.setRichListener(this);
        mIndicator.setVisibility(mIndicatorVisible);

        mSimplePageIndicator.setIndicatorDrawable(res.getDrawable(R.drawable.rich_simple_indicator_normal), res.getDrawable(R.drawable.rich_simple_indicator_selected));
        mSimplePageIndicator.setVisibility(mSimpleIndicatorVisible);

        setRes(res.getDrawable(R.drawable.rich_poster_background),
                res.getDrawable(R.drawable.ic_loading),
                res.getDrawable(R.drawable.ic_load_error));
    }

    @Override
    public void onSelect() {
        // onSelect can come before onCreate, so the views are built lazily here.
        if(mViewPager == null) onCreate();
        if(mViewPager != null) {
            RemoteInteractor.getInstance(getContext()).addListener(this);
            // Internal pages are put back first, since onUnSelect cleared mPagerDataList but kept
            // mPagerInternalDataList.
            mPagerDataList.addAll(mPagerInternalDataList);
            mYanPagerAdapter.notifyDataSetChanged();
            // Opening on page 1 leaves the recent page at index 0 one swipe to the left.
            if(mPagerDataList.size() > 1)
                mViewPager.setCurrentItem(1, false);
            // full scan when nothing is loaded yet, otherwise only the remote part
            if(mPagerDataList.size() == 0)
                mYanTextDataManager.postScanYanTextPkgTask(3);
            else
                mYanTextDataManager.postScanYanTextPkgTask(2);
        }
    }

    @Override
    public void onUnSelect() {
        if(mViewPager != null) {
            // Must run before the loop and clear below, because it reads page 0 of mPagerDataList.
            saveRecentJsonFile();
            RemoteInteractor.getInstance(getContext()).cancelRequest(mGetYantextUrl);
            RemoteInteractor.getInstance(getContext()).removeListener(this);
            // Runs before mRemoteData is nulled, because the cache keys are the remote image URLs.
            cleanImageLoaderCache();
            for(int i = 0; i < mPagerDataList.size(); i++) {
                if(mPagerDataList.get(i).mYanTextPkg != null) {
                    // Only packages whose name does not start with "." lose their text;
                    // dot-prefixed pages are still held by mPagerInternalDataList for the next
                    // onSelect.
                    if (mPagerDataList.get(i).mYanTextPkg.mPkgName != null
                            && !mPagerDataList.get(i).mYanTextPkg.mPkgName.startsWith(".")) {
                        if (mPagerDataList.get(i).mYanTextPkg.mYanTextList != null) {
                            mPagerDataList.get(i).mYanTextPkg.mYanTextList.clear();
                        }
                    }
                }

                if(mPagerDataList.get(i).mRemoteData != null) {
                    mPagerDataList.get(i).mRemoteData = null;
                }
            }
            mPagerDataList.clear();
            mYanPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if(mViewPager != null) {
            // Same ordering as onUnSelect: save and evict image cache entries while page data
            // still exists, then clear both lists, detach and release the adapter, and destroy the
            // data manager.
            saveRecentJsonFile();
            RemoteInteractor.getInstance(getContext()).cancelRequest(mGetYantextUrl);
            RemoteInteractor.getInstance(getContext()).removeListener(this);
            cleanImageLoaderCache();
            for(int i = 0; i < mPagerDataList.size(); i++) {
                if(mPagerDataList.get(i).mYanTextPkg != null) {
                    if (mPagerDataList.get(i).mYanTextPkg.mYanTextList != null)
                        mPagerDataList.get(i).mYanTextPkg.mYanTextList.clear();
                }
                else if(mPagerDataList.get(i).mRemoteData != null)
                        mPagerDataList.get(i).mRemoteData = null;
            }
            for(int i = 0; i < mPagerInternalDataList.size(); i++) {
                if (mPagerInternalDataList.get(i).mYanTextPkg != null) {
                    if(mPagerInternalDataList.get(i).mYanTextPkg.mYanTextList != null)
                    mPagerInternalDataList.get(i).mYanTextPkg.mYanTextList.clear();
                }
            }
            mPagerDataList.clear();
            mPagerInternalDataList.clear();
            mViewPager.setAdapter(null);
            mYanPagerAdapter.release();
            mYanPagerAdapter.notifyDataSetChanged();
            mYanTextDataManager.destroy();
            if(mScrollIndicatorItemDataList != null)
                mScrollIndicatorItemDataList.clear();
        }
    }

    @Override
    public Drawable getTabIconSelected() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_yantext_pressed);
    }

    @Override
    public Drawable getTabIconNormal() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_yantext_normal);
    }

    @Override
    public void setRichItemClickListener(RichItemClickListener richItemClickListener) {
        mRichItemClickListener = richItemClickListener;
    }

    @Override
    public void onPagerItemClick(String YanText, String PkgName) {
        // Clicks on the recent page itself (index 0) leave the recent order untouched, which also
        // requires page 0 to hold a text list.
        if(mViewPager.getCurrentItem() != 0 && mPagerDataList.get(0).mYanTextPkg != null && mPagerDataList.get(0).mYanTextPkg.mYanTextList != null) {
            mRecentList = mYanTextDataManager.getRecentList();
            // Removing first turns a repeated click into a move to the front instead of a
            // duplicate.
            mRecentList.remove(YanText);
            // Caps the list at 15: with 15 entries and a new text, index 14 is dropped, leaving
            // 14, and the insert at 0 brings it back to 15.
            if (mRecentList.size() >= 15) {
                mRecentList.remove(14);
            }
            mRecentList.add(0, YanText);
            // The recent page is rebuilt from the reordered strings at the current width, as
            // transformPagerList does for other pages.
            mPagerDataList.get(0).mYanTextPkg.mYanTextList = ListConvert.getConvertDataArrayList(mContentWidth, mTextPaint, mRecentList);
            mYanPagerAdapter.notifyDataSetChanged();
        }

        if(mRichItemClickListener != null) {
            // The first argument is always null here; only the clicked text is passed to the
            // listener.
            mRichItemClickListener.onRichItemClick(null, YanText);
        }

        StatsUtils.postYanTextClickEvent(getContext(), mStatsEventPrefix, PkgName, null);
    }

    @Override
    public void onPagerPosterClick(String SrcPkg, String DstPkg) {
        StatsUtils.postYanTextClickEvent(getContext(), mStatsEventPrefix, SrcPkg, DstPkg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps both indicators on the page the pager shows, whether the change came from a swipe
        // or from OnIndicatorItemClick.
        mIndicator.setCurrentPager(position);
        mSimplePageIndicator.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void OnIndicatorItemClick(int position) {
        // Jumps without animation to the page whose indicator icon was tapped.
        if(mViewPager != null)
            mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onResponse(String requestUrl, Object response) {
        // Responses for other URLs are ignored because the listener is registered on the shared
        // RemoteInteractor instance.
        if(mGetYantextUrl != null && mGetYantextUrl.equals(requestUrl)) {
            JSONObject jObj = null;
            try {
                // A response that is not a JSONObject fails the cast and is passed on as null.
                jObj = (JSONObject) response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetYanTextResponse(jObj, false);
        }
    }

    @Override
    public void onCacheResponse(String requestUrl, Object response) {
        if(mGetYantextUrl != null && mGetYantextUrl.equals(requestUrl)) {
            JSONObject jObj = null;
            try {
                jObj = (JSONObject) response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cached branch of onGetYanTextResponse also starts the fresh network request.
            onGetYanTextResponse(jObj, true);
        }
    }

    @Override
    public void onErrorResponse(String requestUrl, VolleyError error) {

    }

    private void initHandler() {
        // Bound to the main looper, so pages from the data manager are added on the UI thread; any
        // exception is caught and the message reported as unhandled.
        mUIHandler = new Handler(getContext().getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        // Code 10000 is consumed with no action.
                        case 10000:
                            return true;
                        case 10001:
                            // one pager item delivered by the data manager
                            YanTextPagerItem yanTextPagerItem = (YanTextPagerItem) msg.obj;
                            mPagerDataList.add(yanTextPagerItem);
                            if (yanTextPagerItem != null && yanTextPagerItem.mYanTextPkg != null
                                    && yanTextPagerItem.mYanTextPkg.mPkgName != null
                                    && yanTextPagerItem.mYanTextPkg.mPkgName.startsWith(".")) {
                                // Dot-prefixed package pages are also remembered separately so
                                // they can be restored on the next onSelect.
                                mPagerInternalDataList.add(yanTextPagerItem);
                            }
                            return true;
                        case 10002:
                            // all pager items delivered
                            clearAndAddIndicatorList();
                            transformPagerList();
                            if (mPagerDataList.size() > 1)
                                mViewPager.setCurrentItem(1, false);
                            // Remote pages are fetched only after local pages are complete,
                            // because the response filters against and inserts among them.
                            postGetYanTextCache();
                            return true;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        mYanTextDataManager = new YanTextDataManager(getContext(), mContentWidth, mInternalResId, mPkgPrefix, mTextPaint);
        // The flag passed here is false.
        mYanTextDataManager.setCreateYanTextListFlag(false);
        // The manager reports through mUIHandler using codes 10000, 10001 and 10002.
        mYanTextDataManager.addListener(mUIHandler);
    }

    private void cleanImageLoaderCache() {
        MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
        // Entries are evicted by image URL only for pages with remote data; local pages have
        // nothing cached here.
        if(mPagerDataList == null || memoryCache == null) return;
        for(YanTextPagerItem item : mPagerDataList) {
            if(item != null && item.mRemoteData != null) {
                memoryCache.remove(item.mRemoteData.mImgUrl);
            }
        }
    }

    private void saveRecentJsonFile() {
        if(mPagerDataList == null || mPagerDataList.size() <= 0) return;
        YanTextPagerItem yanTextPagerItem = mPagerDataList.get(0);
        if(yanTextPagerItem != null && yanTextPagerItem.mYanTextPkg != null && mRecentList != null) {
            YanTextPkg recentData = yanTextPagerItem.mYanTextPkg;
            // The recent list is stored in the app's files directory under the file name of the
            // page 0 package.
            String filepath = getContext().getApplicationContext().getFilesDir() + "/" + recentData.mFileName;
            JsonDecoder.saveRecentJsonFile(filepath, mRecentList);
        }
    }

    private void postGetYanText() {
        // Cancelling first keeps at most one pending request for this URL.
        RemoteInteractor.getInstance(getContext()).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(getContext()).postGetJsonObjectRequest(mGetYantextUrl, true, true);
    }

    private void postGetYanTextCache() {
        RemoteInteractor.getInstance(getContext()).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(getContext()).postGetCacheJson(mGetYantextUrl);
    }

    private void onGetYanTextResponse(JSONObject jObj, boolean isCache) {
        // Cache and network responses build pages the same way; only the network branch stores the
        // JSON for the next cached read, and only the cache branch then requests fresh data.
        ArrayList<YanTextPagerItem> yanTextBuffer = new ArrayList<>();
        ArrayList<RemotePkgInfo> remoteBuffer = new ArrayList<>();
        remoteBuffer.clear();
        RemoteRawDecoder.decodeRemoteListRaw(remoteBuffer, jObj);
        if(isCache) {
            if (!remoteBuffer.isEmpty()) {
                // Previous remote-only pages are removed first so a second response replaces them
                // rather than adding duplicates.
                cleanListRemotePkgInfo();
                for (int i = 0; i < remoteBuffer.size(); i++) {
                    // Remote entries whose package is already shown as a local page are skipped.
                    if(!isEmojiPkgInstalled(remoteBuffer.get(i).mData)) {
                        YanTextPagerItem yanData = new YanTextPagerItem();
                        yanData.mRemoteData = remoteBuffer.get(i);
                        yanTextBuffer.add(yanData);
                    }
                }
                // Remote pages need at least two existing pages: the first goes to index 2 and the
                // rest to the end, e.g. [recent, A, B] with [R1, R2] becomes [recent, A, R1, B,
                // R2].
                if (mPagerDataList.size() > 1 && yanTextBuffer.size() > 0) {
                    mPagerDataList.add(2, yanTextBuffer.get(0));
                    yanTextBuffer.remove(0);
                    mPagerDataList.addAll(yanTextBuffer);
                    mYanPagerAdapter.notifyDataSetChanged();
                }
            }
            postGetYanText();
        } else {
            if (!remoteBuffer.isEmpty()) {
                cleanListRemotePkgInfo();
                for (int i = 0; i < remoteBuffer.size(); i++) {
                    if(!isEmojiPkgInstalled(remoteBuffer.get(i).mData)) {
                        YanTextPagerItem yanData = new YanTextPagerItem();
                        yanData.mRemoteData = remoteBuffer.get(i);
                        yanTextBuffer.add(yanData);
                    }
                }
                // Only the network response is written to the cache, and only when it decoded to
                // at least one entry.
                RemoteInteractor.getInstance(getContext()).postCacheJson(mGetYantextUrl, jObj);
                if (mPagerDataList.size() > 1 && yanTextBuffer.size() > 0) {
                    mPagerDataList.add(2, yanTextBuffer.get(0));
                    yanTextBuffer.remove(0);
                    mPagerDataList.addAll(yanTextBuffer);
                    mYanPagerAdapter.notifyDataSetChanged();
                }
            }
        }
        // Indicators are rebuilt even when nothing changed, so their count always matches the
        // current pages.
        clearAndAddIndicatorList();
        yanTextBuffer.clear();
        remoteBuffer.clear();
    }

    private void cleanListRemotePkgInfo() {
        if(mPagerDataList != null) {
            ArrayList<YanTextPagerItem> buffer = new ArrayList<>();

            for(YanTextPagerItem item : mPagerDataList) {
                // A page without a local package is treated as a remote page.
                if(item != null && item.mYanTextPkg == null) {
                    buffer.add(item);
                }
            }

            if(mPagerDataList.removeAll(buffer)) {
                mYanPagerAdapter.notifyDataSetChanged();
            }

            buffer.clear();
        }
    }

    private boolean isEmojiPkgInstalled(String pkgName) {
        boolean res = false;
        // The remote value is first converted to a package name, then compared with each local
        // page's package name.
        pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(pkgName);
        if(mPagerDataList != null && pkgName != null) {
            for (YanTextPagerItem item : mPagerDataList) {
                if(item != null && item.mYanTextPkg != null &&
                        pkgName.equals(item.mYanTextPkg.mPkgName)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    private void clearAndAddIndicatorList() {
        // Builds one indicator entry per page, in page order, so indicator position i matches
        // pager position i.
        mScrollIndicatorItemDataList.clear();
        for(int i = 0; i < mPagerDataList.size(); i++) {
            Drawable drawablePressed, drawableNormal;
            if(i == 0) {
                // Page 0 always gets the recent icons, whatever it holds.
                drawablePressed = ResUtils.getDrawable(getContext(), "recent_icon_pressed");
                drawableNormal = ResUtils.getDrawable(getContext(), "recent_icon_default");
            } else {
                if(mPagerDataList.get(i).mYanTextPkg != null) {
                    drawablePressed = getIndicatorSelectedDrawable(mPagerDataList.get(i).mYanTextPkg.mPkgName);
                    drawableNormal = getIndicatorNormalDrawable(mPagerDataList.get(i).mYanTextPkg.mPkgName);
                } else if(mPagerDataList.get(i).mRemoteData != null) {
                    drawablePressed = getIndicatorSelectedDrawable(mPagerDataList.get(i).mRemoteData.mData);
                    drawableNormal = getIndicatorNormalDrawable(mPagerDataList.get(i).mRemoteData.mData);
                } else {
                    drawablePressed = getContext().getResources().getDrawable(R.drawable.ic_yantext_pressed);
                    drawableNormal = getContext().getResources().getDrawable(R.drawable.ic_yantext_normal);
                }
            }
            ScrollIndicator.ScrollIndicatorItemData scrollIndicatorItemData =
                    new ScrollIndicator.ScrollIndicatorItemData(drawablePressed, drawableNormal);
            mScrollIndicatorItemDataList.add(scrollIndicatorItemData);
        }
        mIndicator.setIndicator(mScrollIndicatorItemDataList);
        // The dot indicator only needs the page count.
        mSimplePageIndicator.setTotalPage(mScrollIndicatorItemDataList.size());
    }

    private void transformPagerList() {
        // Skipped until a width is known, because ListConvert lays rows out against mContentWidth.
        if(mPagerDataList == null || mContentWidth == 0) return;
        for(int i = 0; i < mPagerDataList.size(); i++)
            if(mPagerDataList.get(i).mYanTextPkg != null &&
                    mPagerDataList.get(i).mYanTextPkg.mOriginalYanTextList != null) {
                // Rebuilt each time from the untouched original list, so repeated width changes do
                // not compound.
                mPagerDataList.get(i).mYanTextPkg.mYanTextList =
                        ListConvert.getConvertDataArrayList(mContentWidth,
                                mTextPaint, mPagerDataList.get(i).mYanTextPkg.mOriginalYanTextList);
            }
        mYanPagerAdapter.notifyDataSetChanged();
    }

    private void setRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon) {
        if(mYanPagerAdapter != null)
            mYanPagerAdapter.setLoadingRes(loadingBk, loadingIcon, loadErrorIcon);
    }

    /**
     * Looks up a drawable named from the last dot-separated part of the name, e.g. "a.b.cats"
     * gives "rich_ic_yantext_cats_default", then "rich_ic_yantext_cats", then the generic icon.
     */
    private Drawable getIndicatorNormalDrawable(String pkgName) {
        Drawable res = null;
        String[] splits;
        if(pkgName == null) {
            res = getContext().getResources().getDrawable(R.drawable.ic_yantext_normal);
        } else {
            splits = pkgName.split("\\.");
            int size = splits.length - 1;
            // A name with no dot has only one part, so size is 0 and the generic icon is used.
            if (size > 0 && splits != null) {
                String yantextName = splits[size];
                res = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + yantextName
                        + INDICATOR_ICON_POSTFIX_NORMAL);
                if (res == null)
                    res = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + yantextName);
            }
            if (res == null)
                res = getContext().getResources().getDrawable(R.drawable.ic_yantext_normal);
        }
        return res;
    }

    /**
     * Same lookup as getIndicatorNormalDrawable but with the "_pressed" suffix and the pressed
     * generic icon.
     */
    private Drawable getIndicatorSelectedDrawable(String pkgName) {
        Drawable res = null;
        String[] splits;
        if(pkgName == null) {
            res = getContext().getResources().getDrawable(R.drawable.ic_yantext_pressed);
        } else {
            splits = pkgName.split("\\.");
            int size = splits.length - 1;
            // A leading dot, as in ".cats", still gives two parts, so "cats" is used.
            if (size > 0 && splits != null) {
                String yantextName = splits[size];
                res = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + yantextName
                        + INDICATOR_ICON_POSTFIX_SELECTED);
                if (res == null)
                    res = ResUtils.getDrawable(getContext(), INDICATOR_ICON_PREFIX + yantextName);
            }
            if (res == null)
                res = getContext().getResources().getDrawable(R.drawable.ic_yantext_pressed);
        }
        return res;
    }

    /**
     * Safe to call before onCreate; the value is kept and applied when the indicator is created.
     */
    public void setIndicatorVisibility(int visible) {
        mIndicatorVisible = visible;
        if(mIndicator != null)
            mIndicator.setVisibility(visible);
    }

    /**
     * Same as setIndicatorVisibility, for the dot indicator, which starts hidden.
     */
    public void setSimpleIndicatorVisibility(int visible) {
        mSimpleIndicatorVisible = visible;
        if(mSimplePageIndicator != null)
            mSimplePageIndicator.setVisibility(visible);
    }
}
