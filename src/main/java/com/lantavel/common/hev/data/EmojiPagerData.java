/*
 * Holds one emoji page: its EmojiViewData list, title and icon drawables. The constructor keeps
 * the given references as they are.
 */
package com.lantavel.common.hev.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 存储Emoji数据，如加载的所有表情，对应表情跳转按钮的图标(Icon)，Title名字。
 */
public class EmojiPagerData {
    public ArrayList<EmojiViewData> mViewDatas;
    public String mTitle;
    public Drawable[] mIcon;

    public EmojiPagerData(
            ArrayList<EmojiViewData> datas,
            String title,
            Drawable[] icon) {
        mViewDatas = datas;
        mTitle = title;
        mIcon = icon;
    }
}
