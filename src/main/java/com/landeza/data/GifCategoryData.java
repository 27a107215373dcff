/*
 * Plain holder for one trend category: its name, a search URL and the GIF URL strings under it.
 */
package com.landeza.data;

import java.util.ArrayList;

public class GifCategoryData {

    public String mTrendName;
    public String mSearchUrl;
    public ArrayList<String> mGifUrlList;
}
