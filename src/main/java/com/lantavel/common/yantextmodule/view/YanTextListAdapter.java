/*
 * Feeds a ListView with the emoticon rows of one package. Each row is a String array of one, two
 * or four entries, shown in up to four TextViews that share the row width. Optional text color,
 * background and size are applied to every TextView on each getView call. A click on any shown
 * TextView reports its text and the package name to one registered listener, which YanTextPager
 * sets after it builds or updates the adapter.
 */
package com.lantavel.common.yantextmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.yanemojimodule.R;
import com.lantavel.common.yantextmodule.data.YanTextPkg;

import java.util.ArrayList;

/**
 * 颜文字列表适配器
 *
 */
public class YanTextListAdapter extends BaseAdapter implements OnClickListener {

    private Context mContext;
    private YanTextPkg mYanTextPkg;
    /**
     * Points at the current package's own list, so the adapter shows whatever that list holds.
     * Each array holds one, two or four strings.
     */
    private ArrayList<String[]> mJsonItemDataArrayList;
    private YanTextListListener mYanTextListListener;

    private int mTextViewColor = -1; //-1 表示不设置颜色
    private Drawable mTextViewBackground; //null 表示不设置背景
    private float mTextSize; //字体大小

    public YanTextListAdapter(Context mContext, YanTextPkg yanTextPkg, float textSize) {
        // Keeps the application context so the adapter does not hold on to an Activity.
        this.mContext = mContext.getApplicationContext();
        mYanTextPkg = yanTextPkg;
        // This list may be null, in which case getCount reports zero rows.
        mJsonItemDataArrayList = mYanTextPkg.mYanTextList;
        mTextSize = textSize;
    }

    @Override
    public int getCount() {
        return null != mJsonItemDataArrayList ? mJsonItemDataArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != mJsonItemDataArrayList ? mJsonItemDataArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View curView = convertView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A weight of 1 on each shown TextView splits the row evenly, so a two-entry row gives
        // each view half the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // A recycled row keeps the previous row's texts and visibility. For lengths 1, 2 and 4,
        // the switch below overwrites them.
        if (curView == null) {
            curView = inflater.inflate(R.layout.yantext_listview_item_layout, null);
        }
        TextView view1 = (TextView) curView.findViewById(R.id.yantext_view1);
        TextView view2 = (TextView) curView.findViewById(R.id.yantext_view2);
        TextView view3 = (TextView) curView.findViewById(R.id.yantext_view3);
        TextView view4 = (TextView) curView.findViewById(R.id.yantext_view4);
        if (null != mTextViewBackground) {
            // Each view gets its own Drawable built from the constant state, because a single
            // Drawable instance cannot serve several views at once.
            view1.setBackgroundDrawable(mTextViewBackground.getConstantState().newDrawable());
            view2.setBackgroundDrawable(mTextViewBackground.getConstantState().newDrawable());
            view3.setBackgroundDrawable(mTextViewBackground.getConstantState().newDrawable());
            view4.setBackgroundDrawable(mTextViewBackground.getConstantState().newDrawable());
        }

        if (-1 != mTextViewColor) {
            view1.setTextColor(mTextViewColor);
            view2.setTextColor(mTextViewColor);
            view3.setTextColor(mTextViewColor);
            view4.setTextColor(mTextViewColor);
        }

        // Zero means no size was given. Any other value is taken as raw pixels.
        if (0.0f != mTextSize) {
            view1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            view2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            view3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            view4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

        if (null != mJsonItemDataArrayList) {
            String[] itemContain = mJsonItemDataArrayList.get(position);
            // For lengths other than 1, 2 or 4, the recycled views are left as they were.
            switch (itemContain.length) {
                case 1:
                    view1.setText(itemContain[0]);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view1.setLayoutParams(layoutParams);
                    view1.setOnClickListener(this);
                    break;
                case 2:
                    view1.setText(itemContain[0]);
                    view2.setVisibility(View.VISIBLE);
                    view2.setText(itemContain[1]);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view1.setLayoutParams(layoutParams);
                    view2.setLayoutParams(layoutParams);
                    view1.setOnClickListener(this);
                    view2.setOnClickListener(this);
                    break;
                case 4:
                    view1.setText(itemContain[0]);
                    view2.setVisibility(View.VISIBLE);
                    view2.setText(itemContain[1]);
                    view3.setVisibility(View.VISIBLE);
                    view3.setText(itemContain[2]);
                    view4.setVisibility(View.VISIBLE);
                    view4.setText(itemContain[3]);
                    view1.setLayoutParams(layoutParams);
                    view2.setLayoutParams(layoutParams);
                    view3.setLayoutParams(layoutParams);
                    view4.setLayoutParams(layoutParams);
                    view1.setOnClickListener(this);
                    view2.setOnClickListener(this);
                    view3.setOnClickListener(this);
                    view4.setOnClickListener(this);
                    break;
                default:
                    break;
            }
        }
        return curView;
    }

    public void updateData(YanTextPkg yanTextPkg) {
        // A package whose rows are not built yet is ignored.
        if (null != yanTextPkg && null != yanTextPkg.mYanTextList) {
            mYanTextPkg = yanTextPkg;
            mJsonItemDataArrayList = mYanTextPkg.mYanTextList;
        }
    }

    public void setYanTextListListener(YanTextListListener yanTextListListener) {
        mYanTextListListener = yanTextListListener;
    }

    public void setItemTextColor(int textColor) {
        this.mTextViewColor = textColor;
    }

    public void setItemTextBackground(Drawable drawable) {
        this.mTextViewBackground = drawable;
    }

    @Override
    public void onClick(View view) {
        if (null != mYanTextListListener) {
            TextView textView = (TextView) view;
            // The reported emoticon is the clicked view's current text, and the package name comes
            // from the package held at click time.
            mYanTextListListener.onListItemClick(textView.getText().toString(), mYanTextPkg.mPkgName);
        }
    }

    /**
     * Receives one emoticon text and the name of the package it came from.
     */
    public interface YanTextListListener {
        public void onListItemClick(String yanText, String pkgName);
    }

}
