/*
 * Builds a GIF tab panel whose layout is created lazily: onSelect calls onCreate the first time,
 * while the container field is still null. onCreate inflates the views and routes the container's
 * callbacks and the search button's clicks back to this view. GIF item clicks go to the listener
 * given to setRichItemClickListener. A search click sends non-empty text to searchGif and clears
 * the field. onDestroy releases the container only if onCreate has run.
 */
package com.lantavel.common.rich;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landeza.data.GifCategoryData;
import com.landeza.data.GifItemData;
import com.landeza.view.GifContainer;

/**
 * GIF显示面板
 */
public class RichHolderGif extends LinearLayout implements RichChoice, GifContainer.GifContainerListener, View.OnClickListener{

    /**
     * Null until onCreate runs; onSelect and onDestroy use it to tell whether the layout has been
     * inflated.
     */
    private GifContainer mGifContainer;

    private ImageView mSearchButton;

    private EditText mSearchEditText;

    /**
     * May stay null, and onGifItemClick then drops the click.
     */
    private RichItemClickListener mRichItemClickListener;

    public RichHolderGif(Context context) {
        super(context);
    }

    public RichHolderGif(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RichHolderGif(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onCreate() {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // which the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.rich_holder_gif,this);
        mGifContainer = (GifContainer) findViewById(R.id.rich_holder_gif_container);

        mSearchEditText = (EditText) findViewById(R.id.rich_holder_gif_search_edit_text);
        mSearchButton = (ImageView) findViewById(R.id.rich_holder_gif_search_button);

        Drawable selector = getContext().getResources().getDrawable(R.drawable.hev_black_item_click);
        mGifContainer.setSelector(selector);

        // The listener and click handler must be set before the refresh below, so this view
        // receives the container's callbacks.
        mGifContainer.setGifContainerListener(this);
        mSearchButton.setOnClickListener(this);

        mGifContainer.refreshCategoryData();
    }

    @Override
    public void onSelect() {
        // The first selection builds the panel; later selections find the container set and do
        // nothing.
        if(mGifContainer == null){
            onCreate();
        }
    }

    @Override
    public void onUnSelect() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onDestroy() {
        // Skips release for a panel that was never selected and so never created.
        if(mGifContainer != null){
            mGifContainer.release();
        }
    }

    @Override
    public Drawable getTabIconSelected() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_gif_pressed);
    }

    @Override
    public Drawable getTabIconNormal() {
        return getContext().getResources().getDrawable(R.drawable.rich_choice_gif_normal);
    }

    @Override
    public void setRichItemClickListener(RichItemClickListener richItemClickListener) {
        mRichItemClickListener = richItemClickListener;
    }

    @Override
    public void onGifCategoryClick(GifCategoryData gifCategoryData) {

    }

    @Override
    public void onGifItemClick(View itemView,GifItemData gifItemData, boolean isMultiple) {
        // isMultiple is not used; only the view and the item data are passed on.
        if(mRichItemClickListener != null) {
            mRichItemClickListener.onRichItemClick(itemView,gifItemData);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mSearchButton){
            // Text that is empty starts no search; for "cat", searchGif("cat") runs and the field
            // is then cleared.
            if(mSearchEditText.getText() != null && !mSearchEditText.getText().toString().equals("")){
                mGifContainer.searchGif(mSearchEditText.getText().toString());
                mSearchEditText.setText("");
            }
        }
    }
}
