/*
 * Shows art emoji in an input method as pages in a pager, with one page per entry in mListData. An
 * entry holds either a local ArtEmojiPkg or a remote RemotePkgInfo. Local packages arrive as
 * messages from ArtEmojiManager on a main-thread handler. Remote entries come from
 * RemoteInteractor, first as cached JSON and then from the network, and are inserted among the
 * local pages. Tapping an emoji commits it through the InputMethodService and moves it to the
 * front of page 0's list, which onClose saves to a file. Calls are expected in the order
 * onFinishInflate, setAppId, then onOpen/onClose pairs, and onDestroy last.
 */
package com.lantavel.common.artemojimodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lantavel.common.artemojimodule.R;
import com.lantavel.common.artemojimodule.data.ArtEmoji;
import com.lantavel.common.artemojimodule.data.ArtEmojiItem;
import com.lantavel.common.artemojimodule.data.ArtEmojiManager;
import com.lantavel.common.artemojimodule.data.ArtEmojiPkg;
import com.lantavel.common.artemojimodule.data.JsonDecoder;
import com.lantavel.common.artemojimodule.utils.StatsUtils;
import com.lantavel.common.artemojimodule.utils.Utils;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.uimodule.coolviewpager.CoolTitlePageIndicator;
import com.lantavel.common.uimodule.coolviewpager.CoolViewPager;
import com.lantavel.common.uimodule.coolviewpager.RecyclePagerAdapter;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as the close-button click handler, the RemoteInteractor listener (it filters responses by
 * mGetArtEmojiUrl) and the page listener set on every ArtEmojiPage that setupView binds.
 */
public class ArtEmojiPanel extends RelativeLayout implements View.OnClickListener, RemoteInteractor.RemoteResponseListener, ArtEmojiPage.ArtEmojiPageListener {

    private static final String TAG = ArtEmojiPanel.class.getSimpleName();

    private Context mContext = null;
    private InputMethodService mInputService = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Pages in pager order. Index 0 is the list that taps reorder and that saveRecentJsonFile
     * writes. Local entries carry mArtEmojiData; remote entries carry only mRemoteData.
     */
    private ArrayList<ArtEmojiItem> mListData = null;
    /**
     * Entries whose package name starts with "." land here. onClose does not release them, and
     * onOpen adds them back to mListData; only onDestroy releases them.
     */
    private ArrayList<ArtEmojiItem> mInternalList = null;

    private Drawable mLoadingBk = null;
    private Drawable mLoadingIcon = null;
    private Drawable mLoadErrorIcon = null;
    private String mAppId = null;

    private String mGetArtEmojiUrl = null;
    /**
     * Scratch list that each response refills and then empties.
     */
    private ArrayList<RemotePkgInfo> mRemoteBuffer = null;

    private PanelPageAdapter mPagerAdapter = null;
    private CoolViewPager mViewPager = null;
    private CoolTitlePageIndicator mPageTab = null;

    private ImageView mBtnClose = null;
    private ArtEmojiPanelListener mListener = null;
    private Handler mUIHandler = null;

    public ArtEmojiPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ArtEmojiPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        // Singletons receive the application context, while the inflater keeps the passed context
        // and its theme.
        mContext = context.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(context);
        mListData = new ArrayList<>();
        mInternalList = new ArrayList<>();
        mRemoteBuffer = new ArrayList<>();
        initHandler();
    }

    private void initHandler() {
        // The handler runs on the main looper, so manager results change the pager on the UI
        // thread. It returns true for the three handled codes and false for any other code or when
        // handling throws.
        mUIHandler = new Handler(mContext.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 10001: {
                            // Message 10001 carries an ArtEmojiPkg in obj.
                            onUIScanArtEmojiPkg((ArtEmojiPkg) msg.obj);
                        } return true;
                        case 10002: {
                            // Message 10002 starts the remote chain: cached JSON, then
                            // onCacheResponse, then a network request, then onResponse.
                            if (mListData.size() > 1) {
                                // 显示表情推荐
                                mViewPager.setCurrentItem(1, false);
                            }
                            postGetArtEmojiCache();
                        } return true;
                        // Message 10000 is consumed with no action.
                        case 10000: {
                        } return true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }
        });
        // Registers the handler with the manager so that scan results come back as the messages
        // above.
        ArtEmojiManager.getInstance(mContext).addListener(mUIHandler);
    }

    private void onUIScanArtEmojiPkg(ArtEmojiPkg artEmojiPkg) {
        updateArtEmojiShow(artEmojiPkg, null);
    }

    /**
     * Does nothing until onFinishInflate has set mViewPager. A local package whose name already
     * has an entry is copied into that entry, and the incoming object is released. Any other local
     * package is appended. A remote entry is appended only when no entry matches its mData.
     */
    private void updateArtEmojiShow(ArtEmojiPkg artEmojiPkg, RemotePkgInfo remotePkgInfo) {
        if (mViewPager != null) {
            if (artEmojiPkg != null) {
                ArtEmojiItem artEmojiItem = getExistedItem(artEmojiPkg.mPkgName);
                if (artEmojiItem != null) {
                    artEmojiItem.mArtEmojiData.copyFrom(artEmojiPkg);
                    artEmojiPkg.release();
                } else {
                    artEmojiItem = new ArtEmojiItem(artEmojiPkg, null);
                    // Names starting with "." are also kept in mInternalList so they survive
                    // onClose.
                    if (artEmojiPkg.mPkgName.startsWith(".")) {
                        mInternalList.add(artEmojiItem);
                    }
                    mListData.add(artEmojiItem);
                    mPagerAdapter.notifyDataSetChanged();
                }
            } else if (remotePkgInfo != null) {
                ArtEmojiItem artEmojiItem = getExistedItem(remotePkgInfo.mData);
                if (artEmojiItem == null) {
                    artEmojiItem = new ArtEmojiItem(null, remotePkgInfo);
                    mListData.add(artEmojiItem);
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setInputService(InputMethodService inputService) {
        mInputService = inputService;
    }

    public void setListener(ArtEmojiPanelListener listener) {
        mListener = listener;
    }

    /**
     * The close drawables apply only once onFinishInflate has found mBtnClose. The loading
     * drawables are stored and handed to each page in setupView, so pages bound later pick them
     * up.
     */
    public void setRes(Drawable btnCloseDrawable, Drawable PanelBtnBkDrawable, Drawable loadingBkDrawable, Drawable loadingIcon, Drawable loadErrorIcon) {
        mLoadingBk = loadingBkDrawable;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrorIcon;

        if (mBtnClose != null) {
            mBtnClose.setImageDrawable(btnCloseDrawable);
            mBtnClose.setBackgroundDrawable(PanelBtnBkDrawable);
        }
    }

    public void setAppId(String appId) {
        mAppId = appId;
        // The URL serves as the request key for cancelRequest and as the filter in every response
        // callback. While it is null, all responses are ignored.
        mGetArtEmojiUrl = RemoteUrlFactory.assembleGetAdsListUrl(mAppId);
    }

    @Override
    protected void onFinishInflate() {
        // find views
        mViewPager = (CoolViewPager) findViewById(R.id.art_emoji_panel_pager);
        mPageTab = (CoolTitlePageIndicator) findViewById(R.id.art_emoji_panel_pager_indicator);
        mBtnClose = (ImageView) findViewById(R.id.art_emoji_panel_close);

        // init
        mPagerAdapter = new PanelPageAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // The indicator is bound after the adapter is set, so it reads titles from
        // PanelPageAdapter.
        mPageTab.setViewPager(mViewPager);

        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBtnClose)) {
            if (mListener != null) {
                mListener.requestClose();
            }
            // The stats event is posted whether or not a listener is set.
            StatsUtils.postArtEmojiBtnClickEvent(mContext, "btn_close");
        }
    }

    @Override
    public void onRemotePkgClick(RemotePkgInfo remotePkgInfo) {
        if (mListener != null) {
            mListener.requestCloseContainer();
        }
    }

    @Override
    public void onArtEmojiPageClick(String artEmoji) {
        if (mListener != null) {
            mListener.onArtEmojiClick(artEmoji);
        }
        if (artEmoji != null && mInputService != null) {
            InputConnection ic = mInputService.getCurrentInputConnection();
            if (ic != null) {
                // A newCursorPosition of 1 places the cursor after the committed emoji.
                ic.commitText(artEmoji, 1);
            }
            // Taps on page 0 leave its order unchanged. Taps on other pages move the emoji to the
            // front of page 0's list, which must be local and have a list.
            if (mViewPager.getCurrentItem() != 0 && mListData.get(0).mArtEmojiData != null && mListData.get(0).mArtEmojiData.mArtEmojiList != null) {
                ArrayList<ArtEmoji> ret = mListData.get(0).mArtEmojiData.mArtEmojiList;
                for (int i = 0; i < ret.size(); i++) {
                    if (artEmoji.equals(ret.get(i).mData)) {
                        ret.remove(i);
                    }
                }
                // Example: a 12-entry list without the tapped emoji loses index 11 and is back to
                // 12 after the insert. The new entry gets mRank 11, which is the size before the
                // insert.
                if (ret.size() >= 12) {
                    ret.remove(11);
                }
                ArtEmoji item = new ArtEmoji();
                item.mRank = ret.size();
                item.mData = artEmoji;
                ret.add(0, item);
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Internal entries kept from the last session go back into the list, and the pager jumps to
     * page 1. Registering as listener and resuming the image loader come before the scan so that
     * the 10002 chain can receive responses.
     */
    public void onOpen() {
        if (mInternalList != null && mInternalList.isEmpty() == false) {
            mListData.addAll(mInternalList);
            mPagerAdapter.notifyDataSetChanged();
            if (mListData.size() > 0) {
                mViewPager.setCurrentItem(1);
            }
        }

        RemoteInteractor.getInstance(mContext).addListener(this);
        ImageLoaderWrapper.resumeImageLoader();
        if (mListData != null) {
            // The scan task gets argument 3 when the list is empty and 2 otherwise.
            if (mListData.isEmpty()) {
                ArtEmojiManager.getInstance(mContext).postScanArtEmojiPkgTask(3);
            } else {
                ArtEmojiManager.getInstance(mContext).postScanArtEmojiPkgTask(2);
            }
        }
    }

    /**
     * Saving must come first, because it reads page 0 before the list is cleared. Cancelling the
     * request, removing the listener and cancelling the task keep late results from reaching a
     * closed panel.
     */
    public void onClose() {
        saveRecentJsonFile();

        RemoteInteractor.getInstance(mContext).cancelRequest(mGetArtEmojiUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
        ArtEmojiManager.getInstance(mContext).cancelTask();

        // clean image memory cache
        cleanImageLoaderCache();

        // clean list
        if (mListData != null && mInternalList != null) {
            for (ArtEmojiItem artEmojiItem : mListData) {
                // Internal entries are skipped so that onOpen can reuse them. Remote entries have
                // no mArtEmojiData to release.
                if (artEmojiItem != null && mInternalList.contains(artEmojiItem) == false) {
                    if (artEmojiItem.mArtEmojiData != null) {
                        artEmojiItem.mArtEmojiData.release();
                    }
                }
            }
            mListData.clear();
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike onClose, it saves no recent file, destroys the manager rather than cancelling its
     * task, and releases internal entries too.
     */
    public void onDestroy() {
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetArtEmojiUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
        ArtEmojiManager.getInstance(mContext).destroy();

        // clean image memory cache
        cleanImageLoaderCache();

        if (mListData != null) {
            for (ArtEmojiItem artEmojiItem : mListData) {
                if (artEmojiItem != null) {
                    if (artEmojiItem.mArtEmojiData != null) {
                        artEmojiItem.mArtEmojiData.release();
                    }
                }
            }
            mListData.clear();
        }
        if (mInternalList != null) {
            for (ArtEmojiItem artEmojiItem : mInternalList) {
                if (artEmojiItem != null) {
                    if (artEmojiItem.mArtEmojiData != null) {
                        artEmojiItem.mArtEmojiData.release();
                    }
                }
            }
            mInternalList.clear();
        }
        if (mPagerAdapter != null) {
            // The pager drops the adapter before the adapter is released, so it stops asking for
            // views.
            mViewPager.setAdapter(null);
            mPagerAdapter.release();
        }
        if (mBtnClose != null) {
            mBtnClose.setImageDrawable(null);
        }

        mRemoteBuffer = null;
        mLoadingBk = null;
        mLoadingIcon = null;
        mLoadErrorIcon = null;
        mInputService = null;
        mListener = null;
    }

    /**
     * Evicts from the shared memory cache only the images of remote entries; local pages' images
     * stay.
     */
    private void cleanImageLoaderCache() {
        MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
        if (mListData != null && memoryCache != null) {
            for (ArtEmojiItem item : mListData) {
                if (item != null && item.mRemoteData != null) {
                    memoryCache.remove(item.mRemoteData.mImgUrl);
                }
            }
        }
    }

    /**
     * This matches local pages by mArtEmojiData.mPkgName and remote pages by mData. It
     * returns the first match, or null for a null name or no match.
     */
    private ArtEmojiItem getExistedItem(String pkgName) {
        ArtEmojiItem ret = null;
        if (mListData != null && pkgName != null) {
            for (ArtEmojiItem item : mListData) {
                if (item != null) {
                    if (item.mArtEmojiData != null) {
                        if (pkgName.equals(item.mArtEmojiData.mPkgName)) {
                            ret = item;
                            break;
                        }
                    } else if (item.mRemoteData != null) {
                        if (pkgName.equals(item.mRemoteData.mData)) {
                            ret = item;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Writes page 0's list under the app files directory. Nothing is written when page 0 is
     * remote, has no list, or the manager gives no file name.
     */
    private void saveRecentJsonFile() {
        String recentFileName = ArtEmojiManager.getInstance(mContext).getRecentFileName();
        if (mListData != null && mListData.size() > 0) {
            ArtEmojiItem item = mListData.get(0);
            if (item != null && item.mArtEmojiData != null) {
                ArrayList<ArtEmoji> artEmojiList = item.mArtEmojiData.mArtEmojiList;
                if (artEmojiList != null && recentFileName != null) {
                    String filePath = mContext.getApplicationContext().getFilesDir() + "/" + recentFileName;
                    JsonDecoder.saveRecentJsonFile(filePath, artEmojiList);
                }
            }
        }
    }


    private void postGetArtEmoji() {
        if (Utils.isDebugBuild()) {
            Log.d(TAG, "postGetArtEmoji: " + mGetArtEmojiUrl);
        }

        // Cancelling any pending request for the same URL first leaves at most one outstanding.
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetArtEmojiUrl);
        RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mGetArtEmojiUrl, true, true);
    }

    private void postGetArtEmojiCache() {
        if (Utils.isDebugBuild()) {
            Log.d(TAG, "postGetArtEmojiCache: " + mGetArtEmojiUrl);
        }

        // Uses the same URL key, so it also cancels a network request still in flight.
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetArtEmojiUrl);
        RemoteInteractor.getInstance(mContext).postGetCacheJson(mGetArtEmojiUrl);
    }

    /**
     * A result that is not a JSONObject is logged and passed on as null.
     */
    @Override
    public void onResponse(String url, Object origin) {
        if (mGetArtEmojiUrl != null && mGetArtEmojiUrl.equals(url)) {
            JSONObject json = null;
            try {
                json = (JSONObject) origin;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetArtEmojiResponse(json, false);
        }
    }

    @Override
    public void onCacheResponse(String url, Object origin) {
        if (mGetArtEmojiUrl != null && mGetArtEmojiUrl.equals(url)) {
            JSONObject json = null;
            try {
                json = (JSONObject) origin;
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetArtEmojiResponse(json, true);
        }
    }

    @Override
    public void onErrorResponse(String url, VolleyError error) {
        if (mGetArtEmojiUrl != null && mGetArtEmojiUrl.equals(url)) {
            String msg = "get request url: " + url + " error: ";
            if (error == null) {
                msg += " unkown";
            } else if (error.networkResponse == null) {
                msg += error.getClass().getSimpleName() + " status code null";
            } else {
                msg += error.getClass().getSimpleName() + " status code: " + error.networkResponse.statusCode;
            }
            if (Utils.isDebugBuild()) {
                Log.d(TAG, msg);
            }
        }
    }

    /**
     * When the decoded list is empty, the pages are left as they are. Otherwise every remote page
     * is dropped, and remote entries for packages that no local page holds are rebuilt. With at
     * least two pages, the first new entry goes at index 2 and the rest are appended. Example:
     * [P0, A, B] with remote r1, r2 becomes [P0, A, r1, B, r2]. With fewer than two pages, the
     * remote entries are discarded.
     */
    private void onGetArtEmojiResponse(JSONObject response, boolean fromCache) {
        mRemoteBuffer.clear();
        RemoteRawDecoder.decodeRemoteListRaw(mRemoteBuffer, response);

        ArrayList<ArtEmojiItem> artEmojiBuffers = new ArrayList<ArtEmojiItem>();
        if (fromCache) {
            if (mRemoteBuffer.isEmpty() == false) {
                // clean old remote data
                cleanRemotePkgInfo();

                // update new remote data
                for (RemotePkgInfo remotePkgInfo : mRemoteBuffer) {
                    if (remotePkgInfo != null) {
                        if (isArtEmojiPkgInstalled(remotePkgInfo.mData) == false) {
                            ArtEmojiItem artEmojiItem = new ArtEmojiItem(null, remotePkgInfo);
                            artEmojiBuffers.add(artEmojiItem);
                        }
                    }
                }

                if (mListData.size() > 1 && artEmojiBuffers.size() > 0) {
                    mListData.add(2, artEmojiBuffers.get(0));
                    artEmojiBuffers.remove(0);
                    mListData.addAll(artEmojiBuffers);
                    mPagerAdapter.notifyDataSetChanged();
                }
            }

            // post request server data
            postGetArtEmoji();
        } else {
            if (mRemoteBuffer.isEmpty() == false) {
                // clean old remote data
                cleanRemotePkgInfo();

                // update new remote data
                for (RemotePkgInfo remotePkgInfo : mRemoteBuffer) {
                    if (remotePkgInfo != null) {
                        if (isArtEmojiPkgInstalled(remotePkgInfo.mData) == false) {
                            ArtEmojiItem artEmojiItem = new ArtEmojiItem(null, remotePkgInfo);
                            artEmojiBuffers.add(artEmojiItem);
                        }
                    }
                }

                // Stores the raw response only when it decoded to entries, so the next cache read
                // shows it.
                RemoteInteractor.getInstance(mContext).postCacheJson(mGetArtEmojiUrl, response);

                if (mListData.size() > 1 && artEmojiBuffers.size() > 0) {
                    mListData.add(2, artEmojiBuffers.get(0));
                    artEmojiBuffers.remove(0);
                    mListData.addAll(artEmojiBuffers);
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        }

        artEmojiBuffers.clear();
        mRemoteBuffer.clear();
    }

    /**
     * Drops every entry without local data, which covers all remote pages. The pager is notified
     * only when something was removed.
     */
    private void cleanRemotePkgInfo() {
        if (mListData != null) {
            ArrayList<ArtEmojiItem> removeBuffer = new ArrayList<ArtEmojiItem>();
            for (ArtEmojiItem item : mListData) {
                if (item != null && item.mArtEmojiData == null) {
                    removeBuffer.add(item);
                }
            }
            if (mListData.removeAll(removeBuffer)) {
                mPagerAdapter.notifyDataSetChanged();
            }
            removeBuffer.clear();
        }
    }

    /**
     * Maps the install source to a package name before comparing it with local entries; remote
     * entries are never matched. Here "installed" means present as a local page.
     */
    private boolean isArtEmojiPkgInstalled(String pkgName) {
        boolean ret = false;
        pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(pkgName);
        if (mListData != null && pkgName != null) {
            for (ArtEmojiItem item : mListData) {
                if (item != null && item.mArtEmojiData != null) {
                    if (pkgName.equals(item.mArtEmojiData.mPkgName)) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }


    /**
     * RecyclePagerAdapter reuses views. setupView binds an ArtEmojiPage to the entry at its
     * position, and cleanView clears it before reuse.
     */
    public class PanelPageAdapter extends RecyclePagerAdapter {

        @Override
        protected void setupView(View view, int position) {
            ArtEmojiItem data = mListData.get(position);
            ArtEmojiPage artEmojiPage = (ArtEmojiPage) view;
            if (mListData != null && artEmojiPage != null && data != null) {
                // Pages get the current loading drawables and the panel as listener each time they
                // are bound.
                if (position >= 0 && position < mListData.size()) {
                    artEmojiPage.setLoadingRes(mLoadingBk, mLoadingIcon, mLoadErrorIcon);
                    artEmojiPage.setListener(ArtEmojiPanel.this);
                    artEmojiPage.setData(data);
                }
            }
        }

        @Override
        protected View createNewView() {
            // Inflates with no parent; the pager attaches the view itself.
            return mLayoutInflater.inflate(R.layout.art_emoji_page, null);
        }

        @Override
        protected void cleanView(View view, int position) {
            ArtEmojiPage artEmojiPage = (ArtEmojiPage) view;
            if (artEmojiPage != null) {
                artEmojiPage.clean();
            }
        }

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String ret = null;
            if (mListData != null && position >= 0 && position < mListData.size()) {
                ArtEmojiItem adPanelItemData = mListData.get(position);
                if (adPanelItemData != null) {
                    if (adPanelItemData.mArtEmojiData != null) {
                        ret = adPanelItemData.mArtEmojiData.mName;
                    } else if (adPanelItemData.mRemoteData != null) {
                        ret = adPanelItemData.mRemoteData.mTitle;
                    }
                }
            }
            return ret;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own page object, so identity is the match.
            return view == object;
        }
    }

    /**
     * Implemented by the host. onArtEmojiClick fires on each emoji tap, requestClose on the close
     * button, and requestCloseContainer on a remote page click.
     */
    public interface ArtEmojiPanelListener {

        public void onArtEmojiClick(String artEmoji);

        public void requestClose();

        public void requestCloseContainer();
    }

}
