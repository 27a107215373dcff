/*
 * Shows an emoji container panel whose layout resource can be replaced through setLayout; the
 * default is rich_holder_emoji. onCreate is first run from onSelect, inflates that layout, and
 * looks up the emoji container and a link container. Getters hand both views to callers. An
 * exception during creation is printed and not rethrown, so a null getter result means creation
 * failed or has not run.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lantavel.common.hev.view.VPEmojiContainer;
import com.lantavel.common.uimodule.customsize.CustomSizeLinearLayout;

/**
 * emoji显示面板，布局可通过setLayout设置。
 */
public class RichHolderSimpleEmoji extends LinearLayout implements RichChoice {

    private VPEmojiContainer mVpEmojiContainer;

    /**
     * findViewById gives null when the chosen layout has no rich_holder_link_container, so
     * getLinkLayout can return null.
     */
    private CustomSizeLinearLayout mLinkLayout;

    /**
     * Only onCreate reads this, so changing it after creation leaves the inflated views as they
     * are.
     */
    private int mLayoutId = R.layout.rich_holder_emoji;

    public RichHolderSimpleEmoji(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RichHolderSimpleEmoji(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    public RichHolderSimpleEmoji(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onCreate() {
        // An exception here, such as a cast failure when a custom layout puts another view type
        // under these ids, is printed; mVpEmojiContainer then stays null, and the next onSelect
        // calls onCreate again.
        try {
            LayoutInflater.from(getContext()).inflate(mLayoutId, this);
            mVpEmojiContainer = (VPEmojiContainer) findViewById(R.id.rich_holder_emoji_container);
            mLinkLayout = (CustomSizeLinearLayout) findViewById(R.id.rich_holder_link_container);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置emoji显示布局，需在onCreate之前调用。
     */
    public void setLayout(int layoutId){
        mLayoutId = layoutId;
    }

    public VPEmojiContainer getVPEmojiContainer(){
        return mVpEmojiContainer;
    }

    @Override
    public void onSelect() {
        // The first selection creates the panel; later ones see the container and skip.
        if(mVpEmojiContainer == null){
            onCreate();
        }
    }

    @Override
    public void onUnSelect() {

    }

    @Override
    public void onDestroy() {
        // Guard for a panel that was never created, or whose creation failed.
        if(mVpEmojiContainer != null){
            mVpEmojiContainer.release();
        }
    }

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

    }

    /**
     * 获得链接控件的布局容器
     */
    public CustomSizeLinearLayout getLinkLayout(){
        return mLinkLayout;
    }
}
