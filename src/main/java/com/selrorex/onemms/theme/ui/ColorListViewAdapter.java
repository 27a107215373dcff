/*
 * Binds each row object to a layout holding three swatch views, an alternate first swatch and
 * three check marks. setData stores the list and the colour to mark. When the host is
 * CustomBubbleSettingActivity, it also appends a last row with one full-width swatch whose colour
 * comes from the default preferences. getView writes each swatch's label, background, width rate
 * and colour array, then sets visibility from mHide and shows a mark where a first colour equals
 * the current colour. Clicks reach onClick, which reads the colour array back from the view's tag
 * and passes it to the listener.
 */
package com.selrorex.onemms.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;

import java.util.ArrayList;

/**
 * List View的Adapter，根据设置的颜色值，设置颜色块项目的相应显示
 */
public class ColorListViewAdapter extends BaseAdapter implements View.OnClickListener
{
    private ArrayList<ColorListLineInfo> mListData = null;
    private Context mContext;
    private Activity mActivity;
    /**
     * Compared with each swatch's first colour in getView; holds -1 until setData runs.
     */
    private int mCurrentColor = -1;

    /**
     * Package-private; ColorChoiceActivity implements it to receive the tapped swatch's colours.
     */
    interface ColorListItemClickListener {
        void onColorItemClick(int[] colors);
    }
    private ColorListItemClickListener mItemClick = null;
    private SharedPreferences mPref;
    private final static String COLOR_PICKER = "color_picker";

    public ColorListViewAdapter(Context context) {
        mContext = context;
        // Read only in setData, to fetch the saved custom colour.
        mPref = BugleApplication.getAppContext().getmDefaultPref();
    }

    @Override
    public void onClick(View v) {
        if (mItemClick != null) {
            // Swatch views carry their colour array as the tag, set in getView; the row view's own
            // tag is the ViewHolder and never gets this listener.
            int[] colors = (int[]) v.getTag();
            if (colors != null) {
                mItemClick.onColorItemClick(colors);
            }
        }
    }

    public void setColorListItemClickListener(ColorListItemClickListener itemClick) {
        mItemClick = itemClick;
    }

    public void setData(Activity activity, ArrayList<ColorListLineInfo> list, int currentColor) {
        mActivity = activity;
        mCurrentColor = currentColor;
        mListData = list;
        // The row is appended to the caller's list itself, so each call with the same list adds
        // another custom row.
        if (mActivity instanceof CustomBubbleSettingActivity) {
            ColorListLineInfo customItem = new ColorListLineInfo();
            // The fallback string is used when nothing is saved; the stored value must be a string
            // Color.parseColor accepts.
            String colorStr = mPref.getString(COLOR_PICKER, "#999ddcf9");
            customItem.mItem1.mHide = false;
            customItem.mItem1.mRate = 4; // the whole row
            customItem.mItem1.setColors(new int[]{Color.parseColor(colorStr), Color.BLACK});
            // Hidden slots still get colour arrays because getView reads mColors[0] of all three
            // slots unconditionally.
            customItem.mItem2.mHide = true;
            customItem.mItem2.mRate = 0;
            customItem.mItem2.setColors(new int[]{Color.parseColor(colorStr), Color.BLACK});
            customItem.mItem3.mHide = true;
            customItem.mItem3.mRate = 0;
            customItem.mItem3.setColors(new int[]{Color.parseColor(colorStr), Color.BLACK});
            list.add(customItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Reports no rows before setData is called.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int pos)
    {
        return mListData.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Recycled rows reuse their ViewHolder from the tag, so every visibility below is set in
        // both directions to clear the state left by an earlier row.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.color_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
            
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        //mListData依次存放各行的颜色值，左中右颜色块，逐个显示
        ColorListLineInfo item = mListData.get(pos);
        holder.mTextView1.setText(item.mItem1.mText);
        holder.mTextView1.setBackgroundColor(item.mItem1.mColors[0]);
        holder.mTextView1.setRate(item.mItem1.mRate);
        holder.mTextView1.setTag(item.mItem1.mColors);

        // The alternate view gets only the rate and the tag here; no text or background is set on
        // it.
        holder._mTextView1.setRate(item.mItem1.mRate);
        holder._mTextView1.setTag(item.mItem1.mColors);

        holder.mTextView2.setText(item.mItem2.mText);
        holder.mTextView2.setBackgroundColor(item.mItem2.mColors[0]);
        holder.mTextView2.setRate(item.mItem2.mRate);
        holder.mTextView2.setTag(item.mItem2.mColors);
        
        holder.mTextView3.setText(item.mItem3.mText);
        holder.mTextView3.setBackgroundColor(item.mItem3.mColors[0]);
        holder.mTextView3.setRate(item.mItem3.mRate);
        holder.mTextView3.setTag(item.mItem3.mColors);
        
        // Only the custom row appended in setData, which is last, swaps the regular first swatch
        // for the alternate view.
        if (pos == mListData.size() - 1 && mActivity != null && mActivity instanceof CustomBubbleSettingActivity) {
            holder.mTextView1.setVisibility(View.GONE);
            holder._mTextView1.setVisibility(View.VISIBLE);
        } else {
            holder._mTextView1.setVisibility(View.GONE);
            // 不显示的条目
            if (item.mItem1.mHide) {
                holder.mTextView1.setVisibility(View.GONE);
            } else {
                holder.mTextView1.setVisibility(View.VISIBLE);
            }
        }
        
        // 不显示的条目
        if (item.mItem2.mHide) {
        	holder.mTextView2.setVisibility(View.GONE);
        } else {
        	holder.mTextView2.setVisibility(View.VISIBLE);
        }
        // 不显示的条目
        if (item.mItem3.mHide) {
        	holder.mTextView3.setVisibility(View.GONE);
        } else {
        	holder.mTextView3.setVisibility(View.VISIBLE);
        }

        // 显示当前选择
        if (mCurrentColor == item.mItem1.mColors[0]) {
        	holder.mImageView1.setVisibility(View.VISIBLE);
        }
        else {
        	holder.mImageView1.setVisibility(View.GONE);
        }
        if (mCurrentColor == item.mItem2.mColors[0]) {
        	holder.mImageView2.setVisibility(View.VISIBLE);
        }
        else {
        	holder.mImageView2.setVisibility(View.GONE);
        }
        if (mCurrentColor == item.mItem3.mColors[0]) {
        	holder.mImageView3.setVisibility(View.VISIBLE);
        }
        else {
        	holder.mImageView3.setVisibility(View.GONE);
        }

        // 设置点击事件
        holder.mTextView1.setOnClickListener(this);
        // The adapter is the single click handler for every swatch view, including the alternate
        // one.
        holder._mTextView1.setOnClickListener(this);
        holder.mTextView2.setOnClickListener(this);
        holder.mTextView3.setOnClickListener(this);

        return view;
    }

    
    /**
     * Caches the seven child lookups so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private ColorListItemTextView mTextView1;
        private ColorListItemTextView _mTextView1;
        private ColorListItemTextView mTextView2;
        private ColorListItemTextView mTextView3;
        private ImageView mImageView1;
        private ImageView mImageView2;
        private ImageView mImageView3;

        private ViewHolder(View view)
        {
            mTextView1 = (ColorListItemTextView) view.findViewById(R.id.text1);
            _mTextView1 = (ColorListItemTextView) view.findViewById(R.id._text1);
            mTextView2 = (ColorListItemTextView) view.findViewById(R.id.text2);
            mTextView3 = (ColorListItemTextView) view.findViewById(R.id.text3);
			mImageView1 = (ImageView) view.findViewById(R.id.img1);
			mImageView2 = (ImageView) view.findViewById(R.id.img2);
			mImageView3 = (ImageView) view.findViewById(R.id.img3);
        }
    }
}
