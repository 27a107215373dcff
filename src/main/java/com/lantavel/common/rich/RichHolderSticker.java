/*
 * A tab view showing pages of stickers: a recent page, pages from bundled local files, pages for
 * packages named by a remote list, and pages found by scanning installed packages. onCreate builds
 * the first list and starts three feeds: a cache read of the remote list, seeded from a JSON
 * asset; a network fetch that follows each cache result; and a background scan of installed
 * packages. Remote callbacks become messages on mHandler, and scan results return through
 * LocalStickerWorker's UI handler, where mPagerDatas is rebuilt and each rebuild is pushed to the
 * container with setEmojiDatas. Sticker clicks go to the registered listener, and poster clicks
 * open or install the poster's package.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.landeza.sticker.StickerContainer;
import com.landeza.sticker.StickerPagerData;
import com.landeza.sticker.StickerViewData;
import com.landeza.utils.StickerUtils;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.InstalledPackageManager;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.common.utilsmodule.ThreadWorker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichHolderSticker extends LinearLayout implements RichChoice, StickerContainer.StickerContainerListener, RemoteInteractor.RemoteResponseListener{
    private static final String SOURCE_ID = "rich_sticker";
    private static final String APPID_KEY = "STICKER_APPID";
    private static final String STICKER_DEFAULT_FILE_NAME = "sticker_default.json";
    private static final int MESSAGE_REMOTE_CACHE_STICKER = 100;
    private static final int MESSAGE_REMOTE_STICKER = 101;
    private static final int MESSAGE_SCAN_STICKER = 102;
    /**
     * Column count handed to setStickerNumColumns in onCreate.
     */
    private static final int DEFAULT_NUM = 4;

    private StickerContainer mStickerContainer;
    private RichItemClickListener mRichItemClickListener;
    private ArrayList<StickerPagerData> mPagerDatas;
    private String mUrl;
    private String mAppId;
    /**
     * Last remote response applied to the page list. onCreate sets it to an empty string, so the
     * first network response always has something to be compared with by toString.
     */
    private Object mRemoteResponse;

    /**
     * Null until onCreate builds it; onResponse and onCacheResponse post every matching callback
     * through it.
     */
    private Handler mHandler;
    /**
     * Kept so a visibility set before onCreate is applied once the container exists; the same
     * holds for mSimpleIndicatorVisible.
     */
    private int mIndicatorVisible = View.VISIBLE;
    private int mSimpleIndicatorVisible = View.GONE;

    /**
     * Only read in onCreate, so setLoadLocalSticker must be called before it for local file pages
     * to appear.
     */
    private String[] mStickerPrefixList;
    private LocalStickerWorker mLocalStickerWorker;

    public RichHolderSticker(Context context) {
        super(context);
        mHandler = null;
    }

    public RichHolderSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = null;
    }

    public RichHolderSticker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = null;
    }


    @Override
    public void onCreate() {
        mRemoteResponse = "";
        LayoutInflater.from(getContext()).inflate(R.layout.rich_holder_sticker, this);
        mStickerContainer = (StickerContainer)findViewById(R.id.rich_holder_sticker_container);

        mPagerDatas = new ArrayList<>();

        // first add recent page
        StickerPagerData recentData = StickerUtils.getStickerRecentList(getContext());
        // Local pages go in at index 0 first and the recent page is inserted at 0 after them, so
        // with local pages [A, B] the list becomes [recent, A, B]. deleteUninstallItem treats
        // index 0 as the recent page.
        if (mStickerPrefixList != null && mStickerPrefixList.length > 0) {
            ArrayList<StickerPagerData> localStickerPagerDataList = StickerUtils.getStickerDataListFromLocalFile(getContext(), mStickerPrefixList);
            if (localStickerPagerDataList != null) {
                mPagerDatas.addAll(0, localStickerPagerDataList);
            }
        }
        mPagerDatas.add(0, recentData);

        deleteUninstallItem();

        mStickerContainer.setEmojiDatas(mPagerDatas);
        mStickerContainer.setStickerListener(this);
        mStickerContainer.setStickerNumColumns(DEFAULT_NUM);
        mStickerContainer.setIndicatorItemBackground(getContext().getResources().getDrawable(R.drawable.hev_vp_double_indicator_normal));
        mStickerContainer.setIndicatorVisibility(mIndicatorVisible);
        mStickerContainer.setSimpleIndicatorVisibility(mSimpleIndicatorVisible);

        // Falls back to "default" when the meta-data has no STICKER_APPID. The URL built from it
        // is the key that every request, cache entry and callback in this class is matched on.
        mAppId = AppUtils.getValueFromMetaData(getContext(), APPID_KEY, "default");
        mUrl = RemoteUrlFactory.assembleGetThemeListUrl(mAppId, 1, 30);
        // The listener is registered before any request is posted so their callbacks reach
        // onResponse and onCacheResponse. remotePostCacheJson stores the bundled list under mUrl
        // just before postGetStickerCache reads the cache.
        RemoteInteractor.getInstance(getContext()).addListener(this);
        remotePostCacheJson();
        postGetStickerCache();
        createAndStartScanPkgThread();

        // Built on the looper of the thread that calls onCreate, so onGetStickerResponse runs
        // there whatever thread RemoteInteractor answers on.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // onResponse posts MESSAGE_REMOTE_CACHE_STICKER and onCacheResponse posts
                    // MESSAGE_REMOTE_STICKER. So a network result reaches onGetStickerResponse
                    // with fromCache false, and a cache result arrives with fromCache true.
                    case MESSAGE_REMOTE_CACHE_STICKER:
                        onGetStickerResponse(msg.obj, false);
                        break;
                    case MESSAGE_REMOTE_STICKER:
                        onGetStickerResponse(msg.obj, true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onSelect() {
        // If onCreate has not run yet, selecting the tab runs it. Later selections drop
        // uninstalled packages and re-read the cache, and that read is followed by a fresh network
        // fetch.
        if (mStickerContainer == null) {
            onCreate();
        }else{
            deleteUninstallItem();
            postGetStickerCache();
        }
    }

    @Override
    public void onUnSelect() {

    }

    @Override
    public void onDestroy() {
        if (mStickerContainer != null) {
            // The recent page is saved before release and before the page data below is cleared.
            mStickerContainer.saveRecentlyPager();
            mStickerContainer.release();
            if (mPagerDatas != null) {
                for(int i = 0; i < mPagerDatas.size(); i++){
                    if(mPagerDatas.get(i).mViewDatas != null) {
                        mPagerDatas.get(i).mViewDatas.clear();
                    }
                }
                mPagerDatas.clear();
            }


            // Cancelling and unregistering stops further callbacks, so nothing is posted to
            // mHandler after the page data is gone.
            RemoteInteractor.getInstance(getContext()).cancelRequest(mUrl);
            RemoteInteractor.getInstance(getContext()).removeListener(this);
        }

        if (mLocalStickerWorker != null) {
            mLocalStickerWorker.destroy();
            mLocalStickerWorker = null;
        }
    }

    @Override
    public void setRichItemClickListener(RichItemClickListener richItemClickListener) {
        mRichItemClickListener = richItemClickListener;
    }

    @Override
    public Drawable getTabIconSelected() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_sticker_pressed);
    }

    @Override
    public Drawable getTabIconNormal() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_sticker_icon_normal);
    }

    @Override
    public void onStickerItemClick(View view, StickerViewData emojiData) {
        if(mRichItemClickListener != null){
            mRichItemClickListener.onRichItemClick(view, emojiData);
        }
    }

    @Override
    public void onStickerPosterClick(View view, StickerPagerData emojiData) {
        // Posters without a package name are ignored.
        if (emojiData == null || emojiData.mPkgName == null) {
            return;
        }
        // An installed package is launched if it has a launch intent, and nothing happens if it
        // has none. Otherwise the install flow is given this app's package name and SOURCE_ID.
        if (SuggestInfoUtils.isApkInstalled(getContext(), emojiData.mPkgName)) {   // GOTO installed APK
            Intent intent=getContext().getPackageManager().getLaunchIntentForPackage(emojiData.mPkgName);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }else {                                                                     // GOTO install APK
            SuggestInfoUtils.goToInstallApk(getContext(), emojiData.mPkgName, getContext().getPackageName(), SOURCE_ID);

        }
    }

    private void postGetStickerCache() {
        // Cancelling first keeps at most one request for mUrl in flight from this class;
        // postGetSticker does the same.
        RemoteInteractor.getInstance(getContext()).cancelRequest(mUrl);
        RemoteInteractor.getInstance(getContext()).postGetCacheJson(mUrl);
    }

    private void postGetSticker() {
        RemoteInteractor.getInstance(getContext()).cancelRequest(mUrl);
        RemoteInteractor.getInstance(getContext()).postGetJsonObjectRequest(mUrl, true, true);
    }

    @Override
    public void onResponse(String urlKey, Object response) {
        if (mUrl.equals(urlKey)) {
            Message msg = new Message();
            msg.obj = response;
            msg.what = MESSAGE_REMOTE_CACHE_STICKER;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onCacheResponse(String urlKey, Object response) {
        if (mUrl.equals(urlKey)) {
            Message msg = new Message();
            msg.obj = response;
            msg.what = MESSAGE_REMOTE_STICKER;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onErrorResponse(String urlKey, VolleyError error) {

    }
    /**
     * Rebuilds the remote part of the list from a JSON object whose "data" array holds entries
     * with "package", "title" and "smallpreview". Scanned pages (type 5) are set aside, and remote
     * pages of types 2 and 3 are dropped. Each entry then becomes a type 3 poster page if its
     * package is not installed, or that package's own page if StickerUtils can build one. Scanned
     * pages whose package is now listed are discarded. Any other scanned page is appended after
     * the remote pages.
     */
    private void onGetStickerResponse(Object response,boolean fromCache){
        if(fromCache){
            if(response!=null) {
                mRemoteResponse = response;
                try {
                    ArrayList<StickerPagerData> buffer = new ArrayList<>();
                    // Type 5 marks pages added by the package scan in addStickerPagerData.
                    for(StickerPagerData data:mPagerDatas){
                        if(data.mType == 5){
                            buffer.add(data);
                        }
                    }
                    mPagerDatas.removeAll(buffer);
                    // clear original remote data
                    removeRemoteStickerPlugin();
                    StickerPagerData tempData = null;
                    JSONObject remoteObj = (JSONObject) response;
                    JSONArray remoteArray = (JSONArray) remoteObj.get("data");
                    for (int i = 0; i < remoteArray.length(); i++) {
                        JSONObject singleObj = (JSONObject) remoteArray.get(i);
                        if (!SuggestInfoUtils.isApkInstalled(getContext(), singleObj.getString("package"))) {
                            // Both images are the same poster icon; the real preview comes from
                            // the smallpreview URL set on the poster page.
                            Drawable[] images = {getContext().getResources().getDrawable(R.drawable.sticker_poster_icon), getContext().getResources().getDrawable(R.drawable.sticker_poster_icon)};
                            tempData = new StickerPagerData(3, singleObj.getString("package"));
                            tempData.setStickerPagerData(null, singleObj.getString("title"), images);
                            tempData.setStickerPoster(singleObj.getString("smallpreview"));
                            mPagerDatas.add(tempData);
                        } else {
                            tempData = StickerUtils.getStickerDataList(getContext(), singleObj.getString("package"));
                            if (tempData != null) {
                                mPagerDatas.add(tempData);
                            }
                        }
                    }
                    // Example: the buffer holds scanned pages X and Y, and the response lists X
                    // (installed) and Z (not installed). The list then holds X's rebuilt page and
                    // a poster for Z. X's scanned copy has its views cleared and is dropped, and Y
                    // is appended at the end.
                    for(Iterator<StickerPagerData> it = buffer.iterator();it.hasNext();){
                        StickerPagerData data =it.next();
                        for(StickerPagerData itt:mPagerDatas){
                            if(itt.mPkgName.equals(data.mPkgName)){
                                data.mViewDatas.clear();
                                it.remove();
                                break;
                            }
                        }
                    }
                    mPagerDatas.addAll(buffer);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse exception, so whatever was rebuilt before the failure is
                // still shown.
                mStickerContainer.setEmojiDatas(mPagerDatas);
            }
            // A network fetch follows every cache callback, even one with a null response, so
            // cached data is always followed by fresh data.
            postGetSticker();
        }else {
            if(response!=null) {
                // A network response whose text equals the last applied response is skipped, so an
                // unchanged list causes no rebuild or cache write.
                if(!response.toString().equals(mRemoteResponse.toString())){
                    StickerPagerData tempData = null;
                    JSONObject remoteObj = null;
                    try {
                        ArrayList<StickerPagerData> buffer = new ArrayList<>();
                        for(StickerPagerData data:mPagerDatas){
                            if(data.mType == 5){
                                buffer.add(data);
                            }
                        }
                        mPagerDatas.removeAll(buffer);
                        // clear original remote data
                        removeRemoteStickerPlugin();
                        mRemoteResponse = response;
                        remoteObj = (JSONObject) response;
                        JSONArray remoteArray = (JSONArray) remoteObj.get("data");
                        for (int i = 0; i < remoteArray.length(); i++) {
                            JSONObject singleObj = (JSONObject) remoteArray.get(i);
                            if (!SuggestInfoUtils.isApkInstalled(getContext(), singleObj.getString("package"))) {
                                Drawable[] images = {getContext().getResources().getDrawable(R.drawable.sticker_poster_icon), getContext().getResources().getDrawable(R.drawable.sticker_poster_icon)};
                                tempData = new StickerPagerData(3, singleObj.getString("package"));
                                tempData.setStickerPagerData(null, singleObj.getString("title"), images);
                                tempData.setStickerPoster(singleObj.getString("smallpreview"));
                                mPagerDatas.add(tempData);
                            } else {
                                tempData = StickerUtils.getStickerDataList(getContext(), singleObj.getString("package"));
                                if (tempData != null) {
                                    mPagerDatas.add(tempData);
                                }
                            }
                        }
                        for(Iterator<StickerPagerData> it = buffer.iterator();it.hasNext();){
                            StickerPagerData data =it.next();
                            for(StickerPagerData itt:mPagerDatas){
                                if(itt.mPkgName.equals(data.mPkgName)){
                                    data.mViewDatas.clear();
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        mPagerDatas.addAll(buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mStickerContainer.setEmojiDatas(mPagerDatas);
                    // The fresh response is stored as the cache for mUrl, so the next cache read
                    // starts from it.
                    RemoteInteractor.getInstance(getContext()).postCacheJson(mUrl, (JSONObject) remoteObj);
                }
            }
        }
    }



    // Removes remote-listed pages (installed plugins and posters) before they are rebuilt
    private void removeRemoteStickerPlugin() {
        // Type 3 is the poster type built in onGetStickerResponse. Scanned type 5 pages are not
        // touched here because callers have already taken them out.
        if (mPagerDatas != null) {
            Iterator<StickerPagerData> it = mPagerDatas.iterator();
            while(it.hasNext()){
                StickerPagerData data = it.next();
                if (data.mType == 2 || data.mType == 3) {
                    it.remove();
                }
            }
        }
    }

    private void remotePostCacheJson() {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            in = new BufferedReader(new InputStreamReader(getContext().getAssets().open(STICKER_DEFAULT_FILE_NAME), "UTF-8"));
            String str;
            while ((str = in.readLine()) != null){
                buf.append(str);
            }
            // If the asset is missing or malformed, the exception is swallowed and no cache entry
            // is posted. Errors are rethrown.
            RemoteInteractor.getInstance(getContext()).postCacheJson(mUrl, new JSONObject(buf.toString()));
        } catch (Exception e) {
        } catch (Error e) {
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

    }

	private void scanExternalStickerPkg() {
        // Runs on the worker through MSG_SCAN_LOCAL_STICKER. It only builds pages and posts them,
        // leaving mPagerDatas to be changed in onUIHandler.
        List<ApplicationInfo> installedApps = InstalledPackageManager.getInstance().getInstalledApplicationInfoList(getContext());
		String prefix = "com.sticker.plugin";
		for(ApplicationInfo app : installedApps) {
			String pkgName = app.packageName;
			// Only packages whose name starts with the plugin prefix are read for sticker data; a
			// package that yields no page is skipped.
			if(pkgName.startsWith(prefix)) {
                StickerPagerData pagerData = StickerUtils.getStickerDataList(getContext(), app.packageName);
                if (pagerData != null) {
                    mLocalStickerWorker.notifyAddSticker(pagerData);
                }
			}
		}

		// Posted after every add on the same handler, so the refresh it triggers sees all scanned
		// pages.
		mLocalStickerWorker.notifyScanEnd();
	}

    private void deleteUninstallItem(){
        // The first page is treated as the recent list. Its stickers from uninstalled packages are
        // removed one by one.
        if(mPagerDatas == null || mPagerDatas.size() <= 0){
            return;
        }
        // This return also skips the page pass below, so no pages are pruned while the first page
        // has no view data.
        if (mPagerDatas.get(0).mViewDatas == null) {
            return;
        }
        Iterator<StickerViewData> iterator = mPagerDatas.get(0).mViewDatas.iterator();
        while(iterator.hasNext()){
            StickerViewData viewData = iterator.next();
            if( !SuggestInfoUtils.isApkInstalled(getContext(), viewData.mPkgName)){
                iterator.remove();
            }

        }

        // Each page whose package is no longer installed has its stickers cleared and is removed
        // from the list.
        Iterator<StickerPagerData> pagerDataIterator = mPagerDatas.iterator();
        while(pagerDataIterator.hasNext()){
            StickerPagerData pagerData = pagerDataIterator.next();
            if( !SuggestInfoUtils.isApkInstalled(getContext(), pagerData.mPkgName)){
                if(pagerData.mViewDatas != null){
                    pagerData.mViewDatas.clear();
                }
                pagerDataIterator.remove();
            }

        }
    }

	private void createAndStartScanPkgThread() {
		// The worker is created once and reused; each call cancels any pending scan and posts a
		// new one.
		if(mLocalStickerWorker == null) {
			mLocalStickerWorker = new LocalStickerWorker();
		}

		mLocalStickerWorker.postScanLocalSticker();
	}

    public void setIndicatorVisibility(int visible) {
        mIndicatorVisible = visible;
        if (mStickerContainer != null) {
            mStickerContainer.setIndicatorVisibility(visible);
        }
    }

    public void setSimpleIndicatorVisibility(int visible) {
        mSimpleIndicatorVisible = visible;
        if (mStickerContainer != null) {
            mStickerContainer.setSimpleIndicatorVisibility(visible);
        }
    }

	public void setLoadLocalSticker(String[] prefixList) {
		mStickerPrefixList = prefixList;
	}

    private class LocalStickerWorker extends ThreadWorker {
        private static final int MSG_SCAN_LOCAL_STICKER = 100;
        private static final int MSG_ADD_LOCAL_STICKER = 101;
		private static final int MSG_SCAN_STICKER_END = 102;

        public LocalStickerWorker() {
        }

        @Override
        protected boolean onWorkHandler(Message msg) {
            try {
                switch (msg.what) {
                    // Exceptions from the scan are caught and printed. true is returned only for
                    // the scan message.
                    case MSG_SCAN_LOCAL_STICKER: {
                        scanExternalStickerPkg();

                        return true;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected boolean onUIHandler(Message msg) {
            boolean result = false;
            switch (msg.what) {
                case MSG_ADD_LOCAL_STICKER: {
                    // instanceof also rules out null, so the null check adds nothing.
                    if (msg.obj != null && msg.obj instanceof StickerPagerData) {
                        addStickerPagerData((StickerPagerData)msg.obj);
                    }

                    result = true;
                    break;
                }
                case MSG_SCAN_STICKER_END: {
                    // Added pages are not shown one by one; the container is refreshed once when
                    // the scan ends.
                    mStickerContainer.setEmojiDatas(mPagerDatas);

                    result = true;
                    break;
                }
            }

            return result;
        }

        private void postScanLocalSticker() {
            // No scan is posted while the worker has no work handler.
            if(mWorkHandler != null) {
                cancelCurrentWork();

                // Kept in mCurrentWork so the next postScanLocalSticker can cancel it.
                mCurrentWork = Message.obtain(mWorkHandler, MSG_SCAN_LOCAL_STICKER);

                mWorkHandler.sendMessage(mCurrentWork);
            }
        }

        private void notifyAddSticker(StickerPagerData pagerData) {
            if (mUIHandler != null) {
                Message msg = Message.obtain(mUIHandler, MSG_ADD_LOCAL_STICKER);
                msg.obj = pagerData;
                mUIHandler.sendMessage(msg);
            }
        }

		private void notifyScanEnd() {
			if (mUIHandler != null) {
				Message msg = Message.obtain(mUIHandler, MSG_SCAN_STICKER_END);
				mUIHandler.sendMessage(msg);
			}
		}

        private void addStickerPagerData(StickerPagerData pagerData) {
            boolean needAdd = true;
            // A page for a package already in the list, such as one from the remote list, is kept,
            // and the scanned copy is dropped.
            for (StickerPagerData itt : mPagerDatas) {
                if (itt.mPkgName.equals(pagerData.mPkgName)) {
                    needAdd = false;
                    break;
                }
            }

            if (needAdd) {
                // Type 5 lets onGetStickerResponse set scanned pages aside and re-append them
                // after each remote rebuild.
                pagerData.mType = 5;
                mPagerDatas.add(pagerData);
            }
        }
    }
}
