package com.lantavel.common.remotemodule.core.zero.data;

/**
 * A fetched offer: whether to show it, and the package it advertises.
 */
public class ZeroAdsInfo {
    /**
     * False, and so hidden, until set.
     */
    public boolean mNeedShow;
    public String mAdsPkg;
}
