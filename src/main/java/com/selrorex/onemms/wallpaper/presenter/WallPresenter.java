/*
 * Loads a theme's wallpaper list one page at a time and passes the decoded items to a
 * LoadDataListener. startLoadData resets to page 1 and asks RemoteInteractor for a cached copy of
 * that page. The cache reply then posts the network request. nextLoadData moves to the next page
 * and fetches it straight from the network. Replies arrive through the RemoteResponseListener
 * callbacks, which act only on the current page's URL. The page size, theme id and listener
 * setters must run before startLoadData.
 */
package com.selrorex.onemms.wallpaper.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.wallpaper.data.WallDataDecoder;
import com.selrorex.onemms.wallpaper.data.WallpaperInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class WallPresenter implements RemoteInteractor.RemoteResponseListener {
	/**
	 * Receives every load result; the response callbacks call it without a null check, so it must
	 * be set before a load starts.
	 */
	private LoadDataListener mLoadDataListener;
	/**
	 * Scratch list that each decode refills; later pages are handed to addData from it, so the
	 * listener must copy the items before the next response clears it.
	 */
	private ArrayList<WallpaperInfo> mCacherWallpaperBuffer;
	/**
	 * Holds page 1 only, taken from the cache or the network, so a failed network request for page
	 * 1 can still show the cached items.
	 */
	private ArrayList<WallpaperInfo> mWallpaperBuffer;

	/** 分页加载:最开始加载页为第一页 */
	private int mCurrentPage;
	/** 分页加载:每页图片数目 */
	private int mPageItemNum;
	/** 主题id */
	private String mWallId;

	/**
	 * URL of the page before mCurrentPage; postFetchWallpaperData cancels it so an older page
	 * request is dropped once the newer one is posted.
	 */
	private String mOldWallpaperListUrl;
	private String mWallpaperListUrl;

	private Context mContext;

	public void setmLoadDataListener(LoadDataListener mLoadDataListener) {
		this.mLoadDataListener = mLoadDataListener;
	}

	/**
	 * 加载数据业务接口
	 */
	public interface LoadDataListener {
		/** 开始加载 */
		void loadingData();

		/** 加载错误 */
		void loadDataError();

		/** 加载成功 */
		void loadDataSuccess(boolean cache);

		/** 分页加载第一页的控制 :加载新数据并覆盖原来的数据 */
		void setData(ArrayList<WallpaperInfo> list);

		/** 分页加载后续页的控制:加载后续页的数据并在原数据追加 */
		void addData(ArrayList<WallpaperInfo> list);
	}

	public WallPresenter(Context context) {
		this.mContext = context;
		mCacherWallpaperBuffer = new ArrayList<WallpaperInfo>();
		mWallpaperBuffer = new ArrayList<WallpaperInfo>();
	}

	/**
	 * Non-positive sizes are ignored, so the size stays 0 and startLoadData returns early until a
	 * valid size is given.
	 */
	public void setmPageItemNum(int mPageItemNum) {
		if (mPageItemNum > 0) {
			this.mPageItemNum = mPageItemNum;
		}
	}

	public void setmWallId(String mWallId) {
		this.mWallId = mWallId;
	}

	/** 开始加载数据 */
	public void startLoadData() {
		if (TextUtils.isEmpty(mWallId) || mPageItemNum == 0) {
			return;
		}
		RemoteInteractor.getInstance(mContext).addListener(this);
		// 第一页从第0页开始
		mCurrentPage = 0;
		nextPage();
		if (mLoadDataListener != null) {
			mLoadDataListener.loadingData();
		}
		postGetWallpaperDataCache();
	}

	/** 加载下一页 */
	public void nextLoadData() {
		nextPage();
		postFetchWallpaperData();
	}

	/** 分页加载页码控制 */
	private void nextPage() {
		// Builds both URLs around the increment: from page 0 the old URL is page 0 and the new one
		// page 1; the next call moves them to pages 1 and 2.
		mOldWallpaperListUrl = RemoteUrlFactory.assembleGetThemeListUrl(mWallId,
				mCurrentPage, mPageItemNum);
		mCurrentPage++;
		mWallpaperListUrl = RemoteUrlFactory.assembleGetThemeListUrl(mWallId,
				mCurrentPage, mPageItemNum);
	}

	private void postFetchWallpaperData() {
		RemoteInteractor.getInstance(mContext).cancelRequest(
				mOldWallpaperListUrl);
		RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(
				mWallpaperListUrl, true, true);
	}

	private void postGetWallpaperDataCache() {
		// Cancels any pending request for page 1 before asking for its cached JSON; the cache
		// reply then posts the network request through onGetWallpaperResponse.
		RemoteInteractor.getInstance(mContext).cancelRequest(mWallpaperListUrl);
		RemoteInteractor.getInstance(mContext).postGetCacheJson(
				mWallpaperListUrl);
	}

	@Override
	public void onResponse(String url, Object response) {
		if (url == null) {
			mLoadDataListener.loadDataError();
		} else if (mWallpaperListUrl.equals(url)) {
			JSONObject json = null;
			try {
				json = (JSONObject) response;
			} catch (Exception e) {
				e.printStackTrace();
				mLoadDataListener.loadDataError();
			}
			onGetWallpaperResponse(json, false);
		}
	}

	@Override
	public void onCacheResponse(String url, Object response) {
		if (url == null) {
			mLoadDataListener.loadDataError();
		} else if (url.equals(mWallpaperListUrl)) {
			JSONObject json = null;
			try {
				json = (JSONObject) response;
			} catch (Exception e) {
				e.printStackTrace();
				mLoadDataListener.loadDataError();
			}
			onGetWallpaperResponse(json, true);
		}
	}

	@Override
	public void onErrorResponse(String url, VolleyError error) {
		if (url == null) {
			mLoadDataListener.loadDataError();
		} else if (mWallpaperListUrl.equals(url)) {
			String errorInfo = "get more wallpaper error:";
			if (error == null) {
				errorInfo += " unkown";
			} else {
				errorInfo += error.getClass().getSimpleName();
				if (error.networkResponse != null) {
					errorInfo += " error code: "
							+ error.networkResponse.statusCode;
				}
			}
			// With nothing buffered, or on a later page (the buffer holds page 1), the page
			// counter steps back, so the next nextLoadData() asks for the same page again.
			if (mWallpaperBuffer.isEmpty() || mCurrentPage > 1) {
				mLoadDataListener.loadDataError();
				mCurrentPage--;
			} else {
				// If a cached copy of page 1 is buffered, it replaces the grid in place of the
				// failed network page.
				if (1 == mCurrentPage) {// 分页加载第1页
					mLoadDataListener.setData(mWallpaperBuffer);
					mWallpaperBuffer.clear();
				} else {
					mLoadDataListener.addData(mWallpaperBuffer);
				}
				mLoadDataListener.loadDataSuccess(true);
			}
			Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
		}

	}

	private void onGetWallpaperResponse(JSONObject json, boolean fromCache) {
		mCacherWallpaperBuffer.clear();
		WallDataDecoder.decodeSmsThemeRaw(mCacherWallpaperBuffer, json);
		// A cache reply only fills mWallpaperBuffer without telling the listener, and the network
		// request is posted whether or not the cache held items.
		if (fromCache) {
			if (!mCacherWallpaperBuffer.isEmpty()) {
				mWallpaperBuffer.clear();
				mWallpaperBuffer.addAll(mCacherWallpaperBuffer);
			}
			postFetchWallpaperData();
		} else {
			// An empty network page means there are no more wallpapers; on a later page the
			// counter steps back so the same page is asked for again, while page 1 stays at 1.
			if (mCacherWallpaperBuffer.isEmpty()) {
				if (mCurrentPage > 1) {
					mCurrentPage--;
				}
				mLoadDataListener.loadDataError();
				Toast.makeText(mContext,
						R.string.wallpaper_no_more_wallpaper,
						Toast.LENGTH_SHORT).show();
			} else {
				if (1 == mCurrentPage) {// 分页加载第1页
										// 缓存最新数据（只要最新数据 即可,不记录历史数据）
					RemoteInteractor.getInstance(mContext).postCacheJson(
							mWallpaperListUrl, json);
					mWallpaperBuffer.clear();
					mWallpaperBuffer.addAll(mCacherWallpaperBuffer);
					mLoadDataListener.setData(mWallpaperBuffer);
				} else {
					mLoadDataListener.addData(mCacherWallpaperBuffer);
				}
				mLoadDataListener.loadDataSuccess(fromCache);
			}
		}
	}

	/** 当调此方法时，按照预期销毁掉持有的资源 */
	public void destory() {
		RemoteInteractor.getInstance(mContext).removeListener(this);
		if (mCacherWallpaperBuffer != null) {
			mCacherWallpaperBuffer.clear();
		}
		mCacherWallpaperBuffer = null;
		if (mWallpaperBuffer != null) {
			mWallpaperBuffer.clear();
		}
		mWallpaperBuffer = null;
	}
}
