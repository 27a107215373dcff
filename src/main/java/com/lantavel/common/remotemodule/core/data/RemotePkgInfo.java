package com.lantavel.common.remotemodule.core.data;

/**
 * One entry of a remote list (themes, stickers, emoji plugins, offers).
 */
public class RemotePkgInfo {
    public String mTitle;
    /** Install source: a package name or a store link carrying it. */
    public String mData;
    public String mImgUrl;
    /**
     * The rank is 0 when it is not set. toString joins title, data and rank with spaces.
     */
    public int mRank;

    @Override
    public String toString() {
        return mTitle + " " + mData + " " + mRank;
    }
}
