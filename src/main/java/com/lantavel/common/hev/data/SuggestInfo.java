package com.lantavel.common.hev.data;

/**
 * Plain holder for one suggested theme's display data.
 */
public class SuggestInfo {
    public String mPkgName;  //主题包名
    public String  mTitle;   //主题标题
    public String  mSummary; //主题简介
    public int mSuggestPosterId;  //提示海报
    public int mSuggestIconId;    //主题图标
}
