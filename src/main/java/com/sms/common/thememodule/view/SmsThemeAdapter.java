/*
 * Backs a grid of theme previews from an in-memory list. setData replaces the list and addData
 * appends to it; both, like setCurrentTheme, call notifyDataSetChanged so the grid redraws.
 * getView inflates or reuses an item view and fills in the name, the download text, the tick and
 * the preview for that position.
 */
package com.sms.common.thememodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.selrorex.onemms.code.R;
import com.sms.common.thememodule.data.SmsThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of theme previews; the current theme carries a tick.
 */
class SmsThemeAdapter extends BaseAdapter {
    /**
     * List order is display order: a grid position is an index into this list.
     */
    private final ArrayList<SmsThemeInfo> mThemes = new ArrayList<SmsThemeInfo>();
    private String mCurrentTheme;

    void setData(List<SmsThemeInfo> themes) {
        mThemes.clear();
        addData(themes);
    }

    void addData(List<SmsThemeInfo> themes) {
        mThemes.addAll(themes);
        notifyDataSetChanged();
    }

    /**
     * A null value leaves every item without a tick, because getView tests for null before
     * comparing.
     */
    void setCurrentTheme(String formatPkg) {
        mCurrentTheme = formatPkg;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mThemes.size();
    }

    @Override
    public SmsThemeInfo getItem(int position) {
        return mThemes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData or addData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A recycled view still holds another theme's contents, so every field below is set on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sms_theme_item, parent, false);
        }
        SmsThemeInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.sms_theme_item_name)).setText(info.mName);
        TextView downloads = (TextView) convertView.findViewById(R.id.sms_theme_item_downloads);
        // Empty or null download text becomes an empty string so that a recycled view drops its
        // old count.
        downloads.setText(TextUtils.isEmpty(info.mDownloads) ? ""
                : context.getString(R.string.sms_theme_downloads, info.mDownloads));
        // An item is ticked when the current string equals its package as stored or the package
        // name that SuggestInfoUtils derives from it.
        boolean current = mCurrentTheme != null && (mCurrentTheme.equals(info.mPkg)
                || mCurrentTheme.equals(SuggestInfoUtils.getPkgNameFromInstallSource(info.mPkg)));
        convertView.findViewById(R.id.sms_theme_item_selected).setVisibility(current ? View.VISIBLE : View.GONE);
        ImageView preview = (ImageView) convertView.findViewById(R.id.sms_theme_item_preview);
        ImageLoaderWrapper.postDisplayTask(info.mPreviewUri, preview, null, null);
        return convertView;
    }
}
