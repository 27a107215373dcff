/*
 * An Android panel that shows pages of text entries in a swipeable pager with a title tab strip,
 * fed by two sources: a data manager that scans local text packages and a remote JSON list of
 * promoted packages. configPanel must run first, because it builds the lists, adapter, main-thread
 * handler and data manager that every other method uses. The data manager posts each ready page to
 * the handler, which appends it. When loading finishes, the handler asks for the cached remote
 * list; handling that response inserts remote pages and then starts a network request, whose
 * response is cached and inserted the same way. Page 0 holds the recent list, which item clicks
 * update and onClose writes to a file; onOpen, onClose and onDestroy bracket listener registration
 * and the clearing of the page lists.
 */
package com.lantavel.common.yantextmodule.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.uimodule.coolviewpager.CoolTitlePageIndicator;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.lantavel.common.yanemojimodule.R;
import com.lantavel.common.yantextmodule.data.JsonDecoder;
import com.lantavel.common.yantextmodule.data.ListConvert;
import com.lantavel.common.yantextmodule.data.YanTextDataManager;
import com.lantavel.common.yantextmodule.data.YanTextPagerItem;
import com.lantavel.common.yantextmodule.data.YanTextPkg;
import com.lantavel.common.yantextmodule.utils.StatsUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Receives remote responses and pager clicks itself; it is registered with the shared
 * RemoteInteractor only between onOpen and onClose or onDestroy.
 */
public class YanTextPanel extends FrameLayout implements RemoteInteractor.RemoteResponseListener, YanTextPagerAdapter.PagerAdapterListener
{
    public interface YanTextPanelListener
    {
        public void requestCloseContainer();

        public void itemOnClickListener(String text);
    }

    private Context mContext;
    private CoolTitlePageIndicator mPageTab;
    private CoolViewPager mViewPager;
    private YanTextPagerAdapter mYanPagerAdapter;
    /**
     * Handed to the adapter in configPanel; each change below is followed by notifyDataSetChanged
     * so the pager redraws.
     */
    private ArrayList<YanTextPagerItem> mPagerDataList;
    /**
     * Holds pages whose package name starts with "."; onClose leaves it intact so the next onOpen
     * can restore those pages at once.
     */
    private ArrayList<YanTextPagerItem> mPagerInternalDataList;
    private YanTextDataManager mYanTextDataManager;
    private ImageView mCloseImageView;

    private YanTextPanelListener mYanTextPanelListener;

    private int mContentWidth = 0;
    private String mPkgPrefix;
    private String mStatsEventPrefix;
    /**
     * Scratch list for decoded remote entries, cleared before decoding and again after each
     * response is handled.
     */
    private ArrayList<RemotePkgInfo> mRemoteBuffer;
    /**
     * Stays null until the first item click off page 0, and saveRecentJsonFile writes nothing
     * while it is null.
     */
    private ArrayList<String> mRecentList;
    private String mAppId;
    private String mGetYantextUrl;
    private int mInternalResId;
    private Paint mTextPaint;
    private float mTextSize;

    private Handler mUIHandler = null;


    public YanTextPanel(Context context)
    {
        super(context);

        // The application context is also used for inflation below, so the layout takes its theme
        // from the application rather than the host activity.
        mContext = context.getApplicationContext();

        initContentView();
    }
    public YanTextPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context.getApplicationContext();

        initContentView();
    }

    private void initContentView()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        mLayoutInflater.inflate(R.layout.yantext_panel_layout, this);

        mPageTab = (CoolTitlePageIndicator) findViewById(R.id.yantext_title_page_indicator);
        mViewPager = (CoolViewPager) findViewById(R.id.yantext_pager);
        mCloseImageView = (ImageView) findViewById(R.id.yantext_close_imageview);

    }

    /**
     * Must be called before onOpen, onClose, setRes or any response arrives, since those methods
     * dereference the lists, adapter and data manager created here.
     */
    public void configPanel(int contentWidth, int inResId, String pkgPrefix, String appId, String statsPrefix, float textSize)
    {
        mAppId = appId;
        // This URL is also the key used to match incoming responses and to cancel pending
        // requests.
        mGetYantextUrl = RemoteUrlFactory.assembleGetAdsListUrl(mAppId);
        mContentWidth = contentWidth;
        mInternalResId = inResId;
        mPkgPrefix = pkgPrefix;
        mStatsEventPrefix = statsPrefix;
        mTextSize = textSize;

        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);

        mPagerDataList = new ArrayList<YanTextPagerItem>();
        mPagerInternalDataList = new ArrayList<YanTextPagerItem>();
        mRemoteBuffer = new ArrayList<RemotePkgInfo>();
        // Runs after mContentWidth and mTextPaint are set, because initHandler passes both to the
        // data manager it creates.
        initHandler();

        mYanPagerAdapter = new YanTextPagerAdapter(mContext, mPagerDataList, mStatsEventPrefix, mTextSize);
        mViewPager.setAdapter(mYanPagerAdapter);
        mPageTab.setViewPager(mViewPager);
        mYanPagerAdapter.setPagerAdapterListListener(this);
    }

    private void initHandler()
    {
        // Bound to the main looper so data-manager messages touch views only on the UI thread.
        mUIHandler = new Handler(mContext.getMainLooper(), new Handler.Callback()
        {

            @Override
            public boolean handleMessage(Message msg)
            {
                try
                {
                    switch (msg.what)
                    {
                        // a page item is ready
                        case 10001:
                            // Items are appended in arrival order, so the first one to arrive
                            // becomes page 0, the page treated as the recent list.
                            YanTextPagerItem mYanTextItem = (YanTextPagerItem) msg.obj;
                            mPagerDataList.add(mYanTextItem);
                            if (mYanTextItem != null && mYanTextItem.mYanTextPkg != null && mYanTextItem.mYanTextPkg.mPkgName != null && mYanTextItem.mYanTextPkg.mPkgName.startsWith("."))
                            {
                                mPagerInternalDataList.add(mYanTextItem);
                            }
                            if (mYanPagerAdapter != null)
                            {
                                mYanPagerAdapter.notifyDataSetChanged();
                            }
                            mPageTab.notifyDataSetChanged();
                            break;
                        // Consumed without action; returning true keeps it from reaching any other
                        // handling.
                        case 10000:
                            break;
                        // loading finished
                        case 10002:
                            // Selects page 1 rather than the recent page when at least two pages
                            // exist, then asks for the cached remote list.
                            if (mPagerDataList.size() > 1)
                            {
                                mViewPager.setCurrentItem(1, false);
                            }
                            postGetYanTextCache();
                            break;
                        default:
                            // Returning false, for unknown codes or after an exception, tells
                            // Handler the message was not handled by this callback.
                            return false;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        });
        // Created after the handler so the handler can be registered as its listener on the next
        // line.
        mYanTextDataManager = new YanTextDataManager(mContext, mContentWidth, mInternalResId, mPkgPrefix, mTextPaint);
        mYanTextDataManager.addListener(mUIHandler);
    }


    public void setRes(Drawable closeIcon, Drawable closeBk, Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon)
    {

        if (mCloseImageView != null)
        {
            mCloseImageView.setImageDrawable(closeIcon);
            mCloseImageView.setBackgroundDrawable(closeBk);
        }
        mCloseImageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mYanTextPanelListener != null)
                {
                    mYanTextPanelListener.requestCloseContainer();
                }
                // The click is logged even when no panel listener is set.
                StatsUtils.postYanTextBtnClickEvent(mContext, mStatsEventPrefix, "btn_close");
            }
        });

        if (mYanPagerAdapter != null)
        {
            // The adapter exists only after configPanel, so calling setRes earlier drops these
            // loading drawables.
            mYanPagerAdapter.setLoadingRes(loadingBk, loadingIcon, loadErrorIcon);
        }
    }

    public void setYanTextPanelListener(YanTextPanelListener a_listener)
    {
        mYanTextPanelListener = a_listener;
    }

    /**
     * Re-adds the internal pages kept from the last session, because onClose empties the main list
     * but not mPagerInternalDataList.
     */
    public void onOpen()
    {
        RemoteInteractor.getInstance(mContext).addListener(this);

        mPagerDataList.addAll(mPagerInternalDataList);
        mYanPagerAdapter.notifyDataSetChanged();

        if (mPagerDataList.size() > 1)
        {
            mViewPager.setCurrentItem(1, false);
        }


        // Scan mode 3 is chosen on an empty list and 2 otherwise; for example, reopening after
        // internal pages were kept gives a non-empty list and so mode 2.
        if (mPagerDataList.size() == 0)
        {
            mYanTextDataManager.postScanYanTextPkgTask(3);
        }
        else
        {
            mYanTextDataManager.postScanYanTextPkgTask(2);
        }
    }

    /**
     * Order matters: the recent list is saved and image URLs are evicted while the pages still
     * exist, and the clear comes last.
     */
    public void onClose()
    {
        saveRecentJsonFile();
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
        cleanImageLoaderCache();
        for(int i = 0; i < mPagerDataList.size(); i++)
        {
            // Only texts of non-internal packages are dropped, so the internal pages keep their
            // entries for the next onOpen.
            if(null != mPagerDataList.get(i).mYanTextPkg && null != mPagerDataList.get(i).mYanTextPkg.mPkgName && !(mPagerDataList.get(i).mYanTextPkg.mPkgName).startsWith(".") && mPagerDataList.get(i).mYanTextPkg.mYanTextList != null)
            {
                mPagerDataList.get(i).mYanTextPkg.mYanTextList.clear();
            }
            if (mPagerDataList.get(i).mRemoteData != null)
            {
                mPagerDataList.get(i).mRemoteData = null;
            }
        }
        mPagerDataList.clear();

        mYanPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike onClose, this also empties the internal and remote lists, detaches the adapter,
     * releases it and destroys the data manager.
     */
    public void onDestroy()
    {
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
        cleanImageLoaderCache();
        for(int i = 0; i < mPagerDataList.size(); i++)
        {
            if(null != mPagerDataList.get(i).mYanTextPkg && mPagerDataList.get(i).mYanTextPkg.mYanTextList != null)
            {
                mPagerDataList.get(i).mYanTextPkg.mYanTextList.clear();
            }
            else if (mPagerDataList.get(i).mRemoteData != null)
            {
                mPagerDataList.get(i).mRemoteData = null;
            }
        }
        for(int j = 0; j < mPagerInternalDataList.size(); j++)
        {
            if(mPagerInternalDataList.get(j).mYanTextPkg != null && mPagerInternalDataList.get(j).mYanTextPkg.mYanTextList != null)
            {
                mPagerInternalDataList.get(j).mYanTextPkg.mYanTextList.clear();
            }
        }
        mPagerDataList.clear();
        mPagerInternalDataList.clear();
        mRemoteBuffer.clear();
        mViewPager.setAdapter(null);
        mYanPagerAdapter.release();
        mYanPagerAdapter.notifyDataSetChanged();
        mYanTextDataManager.destroy();

        mYanTextPanelListener = null;

    }

    /**
     * Evicts from the shared image memory cache the bitmaps keyed by the image URLs of the remote
     * pages now listed.
     */
    private void cleanImageLoaderCache()
    {
        MemoryCache memCache = ImageLoaderWrapper.getMemoryCache();
        if (mPagerDataList != null && memCache != null)
        {
            for (YanTextPagerItem item : mPagerDataList)
            {
                if (item != null && item.mRemoteData != null)
                {
                    memCache.remove(item.mRemoteData.mImgUrl);
                }
            }
        }

    }

    /**
     * Writes the recent list to the app files directory, named by the file name of page 0's
     * package.
     */
    private void saveRecentJsonFile()
    {
        if(mPagerDataList != null && mPagerDataList.size() > 0)
        {
            // the first page holds the recent list
            YanTextPagerItem mYanTextPagerItem = mPagerDataList.get(0);
            if(mYanTextPagerItem != null)
            {
                YanTextPkg mYanTextPkg = mYanTextPagerItem.mYanTextPkg;
                if(mYanTextPkg != null && mRecentList != null)
                {
                    String path = mContext.getApplicationContext().getFilesDir() + "/" + mYanTextPkg.mFileName;
                    JsonDecoder.saveRecentJsonFile(path, mRecentList);
                }
            }
        }
    }

    /**
     * Cancels any pending request for this URL first, so the new request replaces it.
     */
    private void postGetYanText()
    {
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mGetYantextUrl, true, true);
    }

    private void postGetYanTextCache()
    {
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetYantextUrl);
        RemoteInteractor.getInstance(mContext).postGetCacheJson(mGetYantextUrl);
    }

    @Override
    public void onResponse(String s, Object o)
    {
        // The interactor is shared, so responses for other URLs are ignored; a failed cast leaves
        // obj null, and null is still passed on.
        if (mGetYantextUrl != null && mGetYantextUrl.equals(s))
        {
            JSONObject obj = null;
            try
            {
                obj = (JSONObject) o;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            onGetYanTextResponse(obj, false);
        }
    }

    @Override
    public void onCacheResponse(String s, Object o)
    {
        if (mGetYantextUrl != null && mGetYantextUrl.equals(s))
        {
            JSONObject obj = null;
            try
            {
                obj = (JSONObject) o;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            onGetYanTextResponse(obj, true);
        }
    }

    /**
     * Errors leave the panel with whatever pages it already shows.
     */
    @Override
    public void onErrorResponse(String s, VolleyError volleyError)
    {

    }


    @Override
    public void onPagerItemClick(String text, String stats)
    {
        // Clicks on page 0, the recent page itself, are passed on without reordering the recent
        // list.
        if (mViewPager.getCurrentItem() != 0)
        {
            mRecentList = mYanTextDataManager.getRecentList();
            // Removing an existing copy first keeps entries unique; with 15 entries and text
            // already at index 3, removal gives 14, no trim happens, and the insert gives 15
            // again.
            mRecentList.remove(text);
            // Caps the list at 15: with 15 entries and a new text, index 14 is dropped, then the
            // insert at the front restores 15.
            if (mRecentList.size() >= 15)
            {
                mRecentList.remove(14);
            }
            mRecentList.add(0, text);

            if(mPagerDataList.get(0).mYanTextPkg != null)
            {
                // Rebuilds page 0's entries from the reordered list, laid out for the panel width
                // and text paint.
                mPagerDataList.get(0).mYanTextPkg.mYanTextList = ListConvert.getConvertDataArrayList(mContentWidth, mTextPaint, mRecentList);
            }

            mYanPagerAdapter.notifyDataSetChanged();
        }
        if (mYanTextPanelListener != null)
        {
            mYanTextPanelListener.itemOnClickListener(text);
        }
        StatsUtils.postYanTextClickEvent(mContext, mStatsEventPrefix, stats, null);
    }

    @Override
    public void onPagerPosterClick(String eventPkg, String promoteUrl)
    {
        StatsUtils.postYanTextClickEvent(mContext, mStatsEventPrefix, eventPkg, promoteUrl);
    }

    /**
     * Handles both the cached and the network list; decoding fills mRemoteBuffer, and entries
     * whose package already shows as a local page are skipped.
     */
    private void onGetYanTextResponse(JSONObject a_o, boolean isCache)
    {
        ArrayList<YanTextPagerItem> mTempList = new ArrayList<YanTextPagerItem>();
        mRemoteBuffer.clear();
        RemoteRawDecoder.decodeRemoteListRaw(mRemoteBuffer, a_o);
        if(isCache)
        {
            if (!mRemoteBuffer.isEmpty())
            {
                // Earlier remote pages are removed before new ones are inserted, so a cache
                // response followed by a network response does not duplicate them.
                cleanListRemotePkgInfo();
                for (int i = 0; i < mRemoteBuffer.size(); i++)
                {
                    if (!isYanTextPkgInstalled(mRemoteBuffer.get(i).mData))
                    {
                        YanTextPagerItem mYanItem = new YanTextPagerItem();
                        mYanItem.mRemoteData = mRemoteBuffer.get(i);
                        mTempList.add(mYanItem);
                    }
                }
                // Remote pages are inserted only when at least two local pages exist. For example,
                // pages [recent, A, B] and remote [X, Y, Z] become [recent, A, X, B, Y, Z].
                if (mPagerDataList.size() > 1 && mTempList.size() > 0)
                {
                    mPagerDataList.add(2, mTempList.get(0));
                    mTempList.remove(0);
                    mPagerDataList.addAll(mTempList);
                    mYanPagerAdapter.notifyDataSetChanged();
                    mPageTab.notifyDataSetChanged();
                }
            }
            // The network request is fired after every cache response, even when the cache held
            // nothing.
            postGetYanText();
        }
        else
        {
            if (!mRemoteBuffer.isEmpty())
            {
                cleanListRemotePkgInfo();
                for (int i = 0; i < mRemoteBuffer.size(); i++)
                {
                    if (!isYanTextPkgInstalled(mRemoteBuffer.get(i).mData))
                    {
                        YanTextPagerItem mYanItem = new YanTextPagerItem();
                        mYanItem.mRemoteData = mRemoteBuffer.get(i);
                        mTempList.add(mYanItem);
                    }
                }
                // Only a non-empty network list is stored, so an empty reply keeps the earlier
                // cached list.
                RemoteInteractor.getInstance(mContext).postCacheJson(mGetYantextUrl, a_o);
                if (mPagerDataList.size() > 1 && mTempList.size() > 0)
                {
                    mPagerDataList.add(2, mTempList.get(0));
                    mTempList.remove(0);
                    mPagerDataList.addAll(mTempList);
                    mYanPagerAdapter.notifyDataSetChanged();
                    mPageTab.notifyDataSetChanged();
                }
            }
        }

        mTempList.clear();
        mRemoteBuffer.clear();
    }

    /**
     * Remote pages are recognised by having no local package; the adapter is notified only if
     * something was removed.
     */
    private void cleanListRemotePkgInfo()
    {
        if (mPagerDataList != null)
        {
            ArrayList<YanTextPagerItem> buffer = new ArrayList<YanTextPagerItem>();
            for (YanTextPagerItem info : mPagerDataList)
            {
                if (info != null && info.mYanTextPkg == null)
                {
                    buffer.add(info);
                }
            }
            if (mPagerDataList.removeAll(buffer))
            {
                mYanPagerAdapter.notifyDataSetChanged();
            }
            buffer.clear();
        }
    }

    /**
     * Maps the install-source string to a package name and compares it with the local pages; a
     * null mapped name counts as not installed.
     */
    private boolean isYanTextPkgInstalled(String pkg)
    {
        String realPkg = SuggestInfoUtils.getPkgNameFromInstallSource(pkg);
        if (mPagerDataList != null && realPkg != null)
        {
            for (YanTextPagerItem info : mPagerDataList)
            {
                if (info != null && info.mYanTextPkg != null)
                {
                    if (realPkg.equals(info.mYanTextPkg.mPkgName))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
