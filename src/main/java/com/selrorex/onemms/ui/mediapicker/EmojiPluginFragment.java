/*
 * Hosts the emoji plugin picker. It inflates a layout holding an EmojiPluginContainer and relays
 * the container's data and click callbacks to a MoreAppListener. After each fetch it marks which
 * plugins are installed and merges the locally defined plugins into the fetched list by rank. The
 * container field is set only in onCreateView, so setMoreAppListener, setLocalMoreAppInfo and
 * setSelectPkg must run after the view exists. The chosen package is kept in mCurrentPlugin and
 * applied again after every fetch.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.onemms.code.R;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;

import java.util.ArrayList;

public class EmojiPluginFragment extends Fragment {

    /**
     * Selection used after a fetch when no plugin package has been chosen yet; passing it through
     * setSelectPkg also stores it as the current plugin.
     */
    private static final String DEFAULT_PKG = "default";
    private EmojiPluginContainer mEmojiPluginContainer;
    private MoreAppListener mListener;
    private EmojiPluginGridView mGridView;
    /**
     * Locally defined plugins, accumulated across calls and merged into every fetched list.
     */
    private ArrayList<MoreAppInfo> mLocalInfo;
    private String mCurrentPlugin;

    public interface MoreAppListener {
        void beforeFetchData(ArrayList<MoreAppInfo> moreAppInfo);

        void afterFetchData(ArrayList<MoreAppInfo> moreAppInfo);

        void clickItem(MoreAppInfo itemInfo, ArrayList<MoreAppInfo> moreAppInfo);

        String getAppId();
    }

    public void setMoreAppListener(MoreAppListener listener) {
        mListener = listener;
        // Setting the listener also asks the container to post its data, so the listener is in
        // place before afterFetchData can fire.
        mEmojiPluginContainer.onPostMoreData();
    }

    public void setLocalMoreAppInfo(ArrayList<MoreAppInfo> info) {
        if (mLocalInfo == null) {
            mLocalInfo = new ArrayList<>();
        }
        // Entries are appended, not replaced, so passing the same items twice makes them appear
        // twice.
        mLocalInfo.addAll(info);
        mEmojiPluginContainer.addLocalMoreAppInfo(mLocalInfo);
    }

    public void setSelectPkg(String pkg) {
        // An empty or null package is ignored and the previous selection stays.
        if (!TextUtils.isEmpty(pkg)) {
            mCurrentPlugin = pkg;
            mEmojiPluginContainer.setSelectPkg(pkg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoji_plugin_fragment, null);
        mGridView = (EmojiPluginGridView) view.findViewById(R.id.more_app_list);
        mEmojiPluginContainer = (EmojiPluginContainer) view.findViewById(R.id.more_app_comtainer);
        mEmojiPluginContainer.setContainerDataListener(new EmojiPluginContainer.ContainerDataListener() {
            @Override
            public void beforeFetchData(ArrayList<MoreAppInfo> moreAppInfo) {
                if (mListener != null) {
                    mListener.beforeFetchData(moreAppInfo);
                }
            }

            @Override
            public void afterFetchData(ArrayList<MoreAppInfo> moreAppInfo) {
                if (mListener != null) {
                    mListener.afterFetchData(moreAppInfo);
                }
				checkApkExist(moreAppInfo);
				if(mLocalInfo != null) {
                    if (moreAppInfo != null) {
                        for(int i =0;i<mLocalInfo.size();i++) {
                            boolean add = false;
                            for(int j=0;j<moreAppInfo.size();j++) {
                                // Each local entry goes before the first fetched entry whose rank
                                // is less than or equal to its own. Example: fetched ranks 9, 5, 2
                                // and a local rank 5 give 9, local 5, 5, 2. A local rank 1 matches
                                // nothing and is appended. Local entries inserted earlier take
                                // part in later comparisons.
                                if(mLocalInfo.get(i).mSuggestInfo.mRank >= moreAppInfo.get(j).mSuggestInfo.mRank) {
                                    moreAppInfo.add(j, mLocalInfo.get(i));
                                    add = true;
                                    break;
                                }
                            }
                            if (!add) {
                                moreAppInfo.add(moreAppInfo.size(),mLocalInfo.get(i));
                            }
                        }
                    }
                }
				// Selection is applied again after the list changes, so the chosen plugin stays
				// marked.
				if (!TextUtils.isEmpty(mCurrentPlugin)) {
                    EmojiPluginFragment.this.setSelectPkg(mCurrentPlugin);
                } else {
                    EmojiPluginFragment.this.setSelectPkg(DEFAULT_PKG);
                }

            }

            @Override
            public void clickItem(MoreAppInfo itemInfo, ArrayList<MoreAppInfo> moreAppInfo) {
                if (mListener != null) {
                    mListener.clickItem(itemInfo, moreAppInfo);
                }
            }

            @Override
            public String getAppId() {
                return mListener.getAppId();
            }
        });
        mEmojiPluginContainer.onCreate();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEmojiPluginContainer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mEmojiPluginContainer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEmojiPluginContainer.onDestroy();
        // The listener is cleared after the container is destroyed so the container no longer
        // holds this fragment.
        mEmojiPluginContainer.setContainerDataListener(null);
    }

    /**
     * Sets each entry's installed flag from whether the package named by its install source is
     * installed; null entries are skipped and a null list does nothing.
     */
    private void checkApkExist(ArrayList<MoreAppInfo> moreAppInfo) {
        if (moreAppInfo == null) {
            return;
        }
        for (int i = 0; i < moreAppInfo.size(); i++) {
            MoreAppInfo data = moreAppInfo.get(i);
            if (data == null) {
                continue;
            }
            String pkg = SuggestInfoUtils.getPkgNameFromInstallSource(data.mSuggestInfo.mData);
            if (SuggestInfoUtils.isApkInstalled(getActivity(), pkg)) {
                data.mInstalled = true;
            } else {
                data.mInstalled = false;
            }

        }
    }
}
