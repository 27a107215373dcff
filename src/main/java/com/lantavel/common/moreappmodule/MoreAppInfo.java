package com.lantavel.common.moreappmodule;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;

/**
 * One entry of the more-app list: the remote (or built-in) package info and its state in the list.
 */
public class MoreAppInfo {
    /**
     * Both flags start false. toString prints "null" for a missing info instead of throwing.
     */
    public RemotePkgInfo mSuggestInfo;
    public boolean mInstalled;
    public boolean mSelected;

    @Override
    public String toString() {
        return mSuggestInfo + " installed:" + mInstalled + " selected:" + mSelected;
    }
}
