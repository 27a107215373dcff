/*
 * A ListView that builds its own data and adapter. setColorData parses the colour array into
 * mListData, creates a ColorListViewAdapter, gives it the click listener, the list and the colour
 * to mark, then installs it. The view's context must be an Activity, because it is cast when
 * passed to the adapter. release empties the list, and the adapter shares that same list object.
 */
package com.selrorex.onemms.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 提供和颜色块卡片控件adapter（ColorListViewAdapter）绑定的效果
 */
public class ColorListView extends ListView
{
    //存储写入设置的颜色值
    public ArrayList<ColorListLineInfo> mListData = null;

    public Context mContext;

    public ColorListView(Context context) {
        super(context);
        init(context);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setColorData(int colorDataId, int itemNum, int currentColor, ColorListViewAdapter.ColorListItemClickListener mItemClick) {
    	//解析字符串数组，生成左中右颜色块数据结构ColorListLineInfo的颜色值信息，放入mListData
    	mListData = ColorListLineInfo.scanItemData(mContext, colorDataId, itemNum);

        ColorListViewAdapter adapter = new ColorListViewAdapter(mContext);
        adapter.setColorListItemClickListener(mItemClick);
        // The adapter keeps this same list and may append a custom row to it, so mListData then
        // includes that row.
        adapter.setData((Activity) mContext, mListData, currentColor);
        setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mListData != null) {
        }
    }

    public void release() {
        if (mListData != null) {
            // Clearing also empties the adapter's data, since both refer to one list.
            mListData.clear();
        }
    }
}
