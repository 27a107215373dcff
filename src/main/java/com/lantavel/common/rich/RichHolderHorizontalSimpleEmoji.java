/*
 * Shows a horizontal emoji strip as one tab of the rich panel. The layout is inflated only when
 * onSelect finds the emoji view still null. getEmojiView hands that view out to callers.
 * setRichItemClickListener ignores its argument, so this panel forwards no item clicks itself.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lantavel.common.hev.view.HorizontalEmojiView;

/**
 * 水平emoji显示面板。
 */
public class RichHolderHorizontalSimpleEmoji extends LinearLayout implements RichChoice {

    /**
     * Null until onCreate runs, so getEmojiView returns null before then.
     */
    private HorizontalEmojiView mHorizontalEmojiView;

    public RichHolderHorizontalSimpleEmoji(Context context) {
        super(context);
    }

    public RichHolderHorizontalSimpleEmoji(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    public RichHolderHorizontalSimpleEmoji(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onCreate() {
        // The layout's children are attached straight into this view, which the lookup below
        // depends on.
        LayoutInflater.from(getContext()).inflate(R.layout.rich_holder_hor_emoji,this);
        mHorizontalEmojiView = (HorizontalEmojiView) findViewById(R.id.rich_holder_emoji);
    }

    public HorizontalEmojiView getEmojiView(){
        return mHorizontalEmojiView;
    }

    @Override
    public void onSelect() {
        // The first selection creates the content; later ones change nothing.
        if(mHorizontalEmojiView == null){
            onCreate();
        }
    }

    @Override
    public void onUnSelect() {

    }

    @Override
    public void onDestroy() {
        // Avoids calling release on a view that was never created.
        if(mHorizontalEmojiView != null){
            mHorizontalEmojiView.release();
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

    /**
     * The listener is dropped, so nothing is notified from here.
     */
    @Override
    public void setRichItemClickListener(RichItemClickListener richItemClickListener) {

    }


}
