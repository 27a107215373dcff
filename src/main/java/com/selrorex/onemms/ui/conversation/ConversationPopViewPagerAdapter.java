/*
 * Shows one pager page per conversation read-list entry, each page a themed TextView holding that
 * entry's snippet with color emoji. The list comes from setCnvReadDta, and getCount reports zero
 * until it is set. instantiateItem builds, styles and attaches a page, updateItem rewrites an
 * existing page's text, and destroyItem detaches it.
 */
package com.selrorex.onemms.ui.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.ConversationReadListData;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.util.ColorEmojiHelper;
import com.lantavel.common.uimodule.coolviewpager.CoolPagerAdapter;

import java.util.ArrayList;

public class ConversationPopViewPagerAdapter extends CoolPagerAdapter {
    private Context mContext;

    private ArrayList<ConversationReadListData> mListData = null;

    public ConversationPopViewPagerAdapter(Context context) {
        initData(context);
    }
    private void initData(Context context) {
        mContext = context;
    }
    /**
     * Keeps the caller's list itself rather than a copy, so onDestroy empties the caller's list
     * too.
     */
    public void setCnvReadDta(ArrayList<ConversationReadListData> readDta) {
        mListData = readDta;
    }
    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public void updateItem(ViewGroup container, int position, Object object) {
        // Only the text is rewritten here, because color and font were already applied when the
        // page was built; position must still index the list.
        View view = (View) object;
        TextView conversation_view = (TextView) view.findViewById(R.id.conversation_content_view_item);
        ColorEmojiHelper.get().applyColorEmojiWithTextView(conversation_view, mListData.get(position).getSnippetText(), mContext.getResources().getDimension(R.dimen.color_emoji_size));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Each page's key object is the page View itself, as returned by instantiateItem.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater lf = LayoutInflater.from(mContext);
        // Inflated without a parent, so it is added to the container explicitly below.
        View view = lf.inflate(R.layout.conversation_read_pop_item_view, null);
        TextView conversation_view = (TextView) view.findViewById(R.id.conversation_content_view_item);
        conversation_view.setTextColor(ThemeManager.get().getColor("onemmstheme_popup_text_color"));
        conversation_view.setTypeface(FontSet.get().getFont("bubble_font"));
        ColorEmojiHelper.get().applyColorEmojiWithTextView(conversation_view, mListData.get(position).getSnippetText(), mContext.getResources().getDimension(R.dimen.color_emoji_size));
        container.addView(view);
        return view;
    }

    public void applyTheme() {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void onDestroy() {
        if (mListData != null) {
            mListData.clear();
        }
    }
}
