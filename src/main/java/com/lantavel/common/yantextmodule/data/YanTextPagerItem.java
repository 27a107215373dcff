/*
 * Pairs a YanTextPkg with a RemotePkgInfo for one pager item, and both fields start as null.
 */
package com.lantavel.common.yantextmodule.data;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;

public class YanTextPagerItem {
    public YanTextPkg mYanTextPkg = null;
    public RemotePkgInfo mRemoteData = null;
}
