/*
 * Emoji tab page for the rich chooser: it builds its content on first create or select, loading
 * the current emoji theme's pager data into a VPEmojiContainer. Item clicks from the container are
 * passed to the RichItemClickListener set by the chooser. Unselecting saves the container's recent
 * pager. Destroying also saves it, then releases the container and empties the loaded page data.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.view.VPEmojiContainer;

import java.util.ArrayList;

public class RichHolderEmoji extends LinearLayout implements RichChoice, VPEmojiContainer.VPContainerListener {

    private VPEmojiContainer mVpEmojiContainer;
    private ArrayList<EmojiPagerData> mEmojiPagerDatas;
    private RichItemClickListener mRichItemClickListener;

    public RichHolderEmoji(Context context) {
        super(context);
    }

    public RichHolderEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichHolderEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout into this view, then gets the theme package name and its pager data from
     * EmojiThemeManager and hands both to the container.
     */
    @Override
    public void onCreate() {
        LayoutInflater.from(getContext()).inflate(R.layout.rich_holder_emoji, this);
        mVpEmojiContainer = (VPEmojiContainer) findViewById(R.id.rich_holder_emoji_container);
        mVpEmojiContainer.setVPContainerListener(this);
        String pkgName = EmojiThemeManager.getCurrentTheme(getContext());
        mEmojiPagerDatas = EmojiThemeManager.loadCurrentEmojiData(getContext());
        mVpEmojiContainer.setEmojiDatas(mEmojiPagerDatas);
        mVpEmojiContainer.setEmojiThemePkgName(pkgName);
        mVpEmojiContainer.setIndicatorItemBackground(null, getContext().getResources().getDrawable(R.drawable.hev_circle));
    }

    /**
     * Lazy creation: a holder that has not been created yet builds itself the first time it is
     * shown.
     */
    @Override
    public void onSelect() {
        if (mVpEmojiContainer == null) {
            onCreate();
        }
    }

    @Override
    public void onUnSelect() {
        if (mVpEmojiContainer != null) {
            mVpEmojiContainer.saveRecentlyPager();
        }
    }

    /**
     * Nothing happens if onCreate never ran. Each page's view data list is cleared before the
     * outer list is emptied.
     */
    @Override
    public void onDestroy() {
        if (mVpEmojiContainer != null) {
            mVpEmojiContainer.saveRecentlyPager();
            mVpEmojiContainer.release();
            if (mEmojiPagerDatas != null) {
                for (int i = 0; i < mEmojiPagerDatas.size(); i++) {
                    mEmojiPagerDatas.get(i).mViewDatas.clear();
                }
                mEmojiPagerDatas.clear();
            }
        }
    }

    /**
     * Loaded from resources on every call; the chooser reads both icons when it builds this page's
     * tab entry.
     */
    @Override
    public Drawable getTabIconSelected() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_emoji_pressed);
    }

    @Override
    public Drawable getTabIconNormal() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_emoji_normal);
    }

    @Override
    public void setRichItemClickListener(RichItemClickListener richItemClickListener) {
        mRichItemClickListener = richItemClickListener;
    }

    /**
     * Forwards a container item click with its EmojiViewData as the data object; the click is
     * dropped if no listener is set.
     */
    @Override
    public void onEmojiItemClick(View imageView, EmojiViewData emojiData) {
        if (mRichItemClickListener != null) {
            mRichItemClickListener.onRichItemClick(imageView, emojiData);
        }
    }

    /**
     * The remaining container callbacks have empty bodies in this page.
     */
    @Override
    public void onCategoryPagerChange(int position) {

    }

    @Override
    public void onChangeEmojiPkg(String pkgName) {

    }

    @Override
    public void onBottomBarLeftViewClick(View view) {

    }

    @Override
    public void onBottomBarRightViewClick(View view) {

    }
}
