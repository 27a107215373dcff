/*
 * Supplies YanTextPager views to a recycling pager, one page for each item in the list.
 * createNewView inflates a page. setupView binds the item's data, the loading drawables, the text
 * style and this adapter as listener. cleanView cancels image loads and detaches the listener
 * before the page is reused. Clicks from every page pass through this adapter to a single
 * PagerAdapterListener. The style and loading setters only store values, so they affect only pages
 * set up afterwards.
 */
package com.lantavel.common.yantextmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.lantavel.common.uimodule.coolviewpager.RecyclePagerAdapter;
import com.lantavel.common.yanemojimodule.R;
import com.lantavel.common.yantextmodule.data.YanTextPagerItem;

import java.util.ArrayList;

/**
 * 颜文字分页适配器
 *
 */
public class YanTextPagerAdapter extends RecyclePagerAdapter implements YanTextPager.PagerListener{

    private Context mContext;
    /**
     * Held by reference, so getCount and getPageTitle always read the caller's current list.
     */
    private ArrayList<YanTextPagerItem> mYanTextDataList;
    private PagerAdapterListener mYanTextListListener;
    private String mStatsEventId;
    private int mTextViewColor = -1; //-1 表示不设置颜色
    private Drawable mTextViewBackground; //null 表示不设置背景
    private float mTextSize;

    // 加载时Icon
    private Drawable mLoadingBk = null;
    private Drawable mLoadingIcon = null;
    private Drawable mLoadErrorIcon = null;

    public YanTextPagerAdapter(Context mContext, ArrayList<YanTextPagerItem> yanTextPkgs, String statsEventId, float textSize) {
        this.mContext = mContext.getApplicationContext();
        mYanTextDataList = yanTextPkgs;
        mStatsEventId = statsEventId;
        mTextSize = textSize;
    }

    @Override
    protected View createNewView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the layout's root must be a YanTextPager for this cast to
        // hold.
        return (YanTextPager) inflater.inflate(R.layout.yantext_pager_item_layout, null);
    }

    @Override
    protected void cleanView(View convertView, int position) {
        YanTextPager yanTextPagerItemView = (YanTextPager) convertView;
        yanTextPagerItemView.release();
        yanTextPagerItemView.setYanTextListListener(null);
    }



    @Override
    protected void setupView(View convertView, int position) {
        YanTextPager yanTextPagerItemView = (YanTextPager) convertView;
        // Data is bound first so the page's list adapter exists before the color and background
        // below are applied.
        yanTextPagerItemView.setYanTextPagerData(mYanTextDataList.get(position), mStatsEventId, mTextSize);
        yanTextPagerItemView.setLoadingRes(mLoadingBk, mLoadingIcon, mLoadErrorIcon);
        yanTextPagerItemView.setYanTextListListener(this);
        // Color and background are passed on only when set, using the same unset values as the
        // list adapter.
        if (mTextViewColor != -1) {
            yanTextPagerItemView.setItemTextColor(mTextViewColor);
        }
        if (null != mTextViewBackground) {
            yanTextPagerItemView.setItemTextBackground(mTextViewBackground);
        }
    }

    @Override
    public int getCount() {
        return mYanTextDataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A local package's name takes precedence over the remote title, and an item with neither
        // gets an empty title.
        String strTitle = "";
        if (null != mYanTextDataList.get(position).mYanTextPkg) {
            strTitle = mYanTextDataList.get(position).mYanTextPkg.mName;
        }else if (null !=mYanTextDataList.get(position).mRemoteData) {
            strTitle = mYanTextDataList.get(position).mRemoteData.mTitle;
        }
        return strTitle;
    }

    public void setLoadingRes(Drawable loadingBK, Drawable loadingPicRes, Drawable loadError) {
        mLoadingBk = loadingBK;
        mLoadingIcon = loadingPicRes;
        mLoadErrorIcon = loadError;
    }



    @Override
    public void onPagerItemClick(String yantext, String pkgName) {
        // Forwards page clicks unchanged to the listener given through
        // setPagerAdapterListListener.
        mYanTextListListener.onPagerItemClick(yantext,pkgName);
    }

    @Override
    public void onPagerPosterClick(String pkgName, String dstPkg) {
        mYanTextListListener.onPagerPosterClick(pkgName, dstPkg);
    }

    public void setPagerAdapterListListener(PagerAdapterListener yanTextListListener){
        mYanTextListListener = yanTextListListener;
    }

    public void setItemTextColor(int textColor) {
        this.mTextViewColor = textColor;
    }

    public void setItemTextBackground(Drawable drawable) {
        this.mTextViewBackground = drawable;
    }

    public interface PagerAdapterListener {
        public void onPagerItemClick(String yanText, String pkgName);
        public void onPagerPosterClick(String title, String installSource);
    }
}
