/*
 * A fragment that hosts a list of more-app entries and forwards its setters and lifecycle events
 * to a MoreAppContainer and a MoreAppListView. In onCreateView it gives the container a data
 * listener that relays fetch and click events to the host's MoreAppListener. After each fetch, the
 * listener refreshes installed flags, merges locally supplied entries into the fetched list by
 * rank, and reapplies the selected package. Calls that reach mAdsMoreContainer fail until
 * onCreateView has run, and the list-view setters do nothing before then.
 */
package com.lantavel.common.moreappmodule;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;

import java.util.ArrayList;

public class MoreAppFragment extends Fragment {
    private static final String DEFAULT_PKG = "default";
    private MoreAppListView mListView;
    private MoreAppContainer mAdsMoreContainer;
    private MoreAppListener mListener;
    private ArrayList<MoreAppInfo> mLocalInfo;
    public static boolean mIsUseNewStyle = false;
    private String mCurrentPlugin;

    public void setTypefaceListener(TypefaceListener typefaceListener) {
        if (mListView != null) {
            mListView.setTypefaceListener(typefaceListener);
        }
    }

    /**
     * Needs the view to exist. The listener should be set before the container asks for getAppId,
     * which does not check it for null.
     */
    public void setMoreAppListener(MoreAppListener listener) {
        mListener = listener;
        mAdsMoreContainer.onPostMoreData();
    }

    /**
     * Entries accumulate across calls, and the whole accumulated list is passed to the container
     * each time; info must not be null.
     */
    public void setLocalMoreAppInfo(ArrayList<MoreAppInfo> info) {
        if (mLocalInfo == null) mLocalInfo = new ArrayList<MoreAppInfo>();
        mLocalInfo.addAll(info);
        mAdsMoreContainer.addLocalMoreAppInfo(mLocalInfo);
    }

    /**
     * The package is remembered so afterFetchData can reselect it after the list is rebuilt. Empty
     * values are ignored.
     */
    public void setSelectPkg(String pkg) {
        if(!TextUtils.isEmpty(pkg)) {
            mCurrentPlugin = pkg;
            mAdsMoreContainer.setSelectPkg(pkg);
        }
    }

    /**
     * Only adds to mLocalInfo, so the entry reaches the list through the next setLocalMoreAppInfo
     * call or the merge in afterFetchData. The fragment must be attached, because it reads the
     * host package name.
     */
    public void setDefaultPlugin() {
        if (mLocalInfo == null) mLocalInfo = new ArrayList<MoreAppInfo>();
        String title = "Default Plugin";
        // The duplicate check looks only at the first local entry.
        if (!(mLocalInfo.size() > 0 && mLocalInfo.get(0).mSuggestInfo.mTitle.equals(title))) {
            MoreAppInfo moreAppInfo = new MoreAppInfo();
            moreAppInfo.mInstalled = true;
            RemotePkgInfo remotePkgInfo = new RemotePkgInfo();
            remotePkgInfo.mTitle = title;
            // The poster is addressed as a drawable resource in the host package, and mData holds
            // that package name.
            remotePkgInfo.mImgUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.emoji_poster_default, "drawable", getActivity().getPackageName());
            remotePkgInfo.mData = getActivity().getPackageName();
            moreAppInfo.mSuggestInfo = remotePkgInfo;
            mLocalInfo.add(moreAppInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_app_fragment, null);
        mListView = (MoreAppListView) view.findViewById(R.id.more_app_list);

        mAdsMoreContainer = (MoreAppContainer) view.findViewById(R.id.more_app_comtainer);
        mAdsMoreContainer.setContainerDataListener(new MoreAppContainer.ContainerDataListener() {

            @Override
            public String getAppId() {
                // Called without a null check, unlike the other callbacks.
                return mListener.getAppId();
            }

            @Override
            public void afterFetchData(ArrayList<MoreAppInfo> info) {
                if (mListener != null) {
                    mListener.afterFetchData(info);
                }
                // Runs before the merge, so local entries keep their own mInstalled values, such
                // as true for the default plugin.
                checkApkExist(info);
                // insert each local entry before the first fetched entry whose rank it reaches
                if (mLocalInfo != null && info != null) {
                    boolean add = false;
                    // For example, fetched ranks [5, 3, 1] and a local rank of 3: j=0 fails (3 <
                    // 5), j=1 matches, giving [5, 3(local), 3, 1]. A local rank below every
                    // fetched rank is appended, and later local entries are compared against the
                    // list that already includes earlier ones.
                    for (int i = 0; i < mLocalInfo.size(); i++, add = false) {
                        for (int j = 0; j < info.size(); j++) {
                            if (mLocalInfo.get(i).mSuggestInfo.mRank >= info.get(j).mSuggestInfo.mRank) {
                                info.add(j, mLocalInfo.get(i));
                                add = true;
                                break;
                            }
                        }

                        if (!add) {
                            info.add(info.size(), mLocalInfo.get(i));
                        }
                    }
                }
                // After the first fetch without a selection, setSelectPkg stores "default" in
                // mCurrentPlugin, so later fetches reselect it.
                if(!TextUtils.isEmpty(mCurrentPlugin)) {
                    setSelectPkg(mCurrentPlugin);
                } else {
                    setSelectPkg(DEFAULT_PKG);
                }
            }

            @Override
            public void beforeFetchData(ArrayList<MoreAppInfo> info) {
                if (mListener != null) {
                    mListener.beforeFetchData(info);
                }
            }

            @Override
            public void clickItem(MoreAppInfo itemInfo, ArrayList<MoreAppInfo> info) {
                if (mListener != null) {
                    mListener.clickItem(itemInfo, info);
                }
            }
        });

        mAdsMoreContainer.onCreate();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdsMoreContainer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdsMoreContainer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdsMoreContainer.onDestroy();
        // The anonymous listener refers to this fragment, and passing null replaces it in the
        // container.
        mAdsMoreContainer.setContainerDataListener(null);
    }

    public interface MoreAppListener {
        String getAppId();

        void beforeFetchData(ArrayList<MoreAppInfo> info);

        void afterFetchData(ArrayList<MoreAppInfo> info);

        void clickItem(MoreAppInfo itemInfo, ArrayList<MoreAppInfo> info);
    }

    /**
     * Each entry's flag is recomputed from whether the package named by its install source is
     * installed. Each non-null entry must have an mSuggestInfo, and the fragment must be attached.
     */
    private void checkApkExist(ArrayList<MoreAppInfo> info) {
        String pkg;
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                MoreAppInfo data = info.get(i);
                if (data != null) {
                    pkg = SuggestInfoUtils.getPkgNameFromInstallSource(data.mSuggestInfo.mData);
                    if (SuggestInfoUtils.isApkInstalled(getActivity(), pkg)) {
                        data.mInstalled = true;
                    } else {
                        data.mInstalled = false;
                    }
                }
            }
        }
    }

    public void setViewBackground(Drawable clickBackground, Drawable selectedDrawable, Drawable downloadDrawable) {
        if (mListView != null) {
            mListView.setViewBackground(clickBackground, selectedDrawable, downloadDrawable);
        }
    }

    public void setTitleColor(int selectedColor, int unSelectedColor) {
        if (mListView != null) {
            mListView.setTitleColor(selectedColor, unSelectedColor);
        }
    }
}
