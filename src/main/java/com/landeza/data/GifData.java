/*
 * Holds the GIF items for one panel in multiple or trending mode, which the constructor always
 * sets as opposites. setGIfDataList parses each URL string into a GifItemData with all flags false
 * and appends it. mGIfTrendDataList is not created here and stays null until assigned.
 */
package com.landeza.data;

import android.net.Uri;

import java.util.ArrayList;

public class GifData {

    public boolean mMultipleMode;
    public boolean mTrendingMode;

    public ArrayList<GifItemData> mGifDataList;
    public ArrayList<GifCategoryData> mGIfTrendDataList;

    public GifData(boolean multipleMode) {
        mGifDataList = new ArrayList<>();
        mMultipleMode = multipleMode;
        mTrendingMode = !mMultipleMode;
    }

    public void setGIfDataList(ArrayList<String> gifDataList) {
        for (int i = 0; i < gifDataList.size(); i++) {
            Uri uri = Uri.parse(gifDataList.get(i));
            GifItemData gifItemData = new GifItemData(uri, false, false, false,false);
            mGifDataList.add(gifItemData);
        }
    }
}
