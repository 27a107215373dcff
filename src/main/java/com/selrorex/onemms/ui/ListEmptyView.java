/*
 * An empty-list placeholder whose image and text views come from its inflated layout. The setters
 * change the hint picture and the hint text, whether the picture shows, and whether the content
 * sits centred or at the top.
 */
package com.selrorex.onemms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorex.onemms.code.R;

/**
 * What an empty list shows in its place: a picture and a line of text.
 */
public class ListEmptyView extends LinearLayout {
    private ImageView mEmptyImageHint;
    private TextView mEmptyTextHint;

    public ListEmptyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up only after inflation, so the setters below must not be called
        // before the layout has inflated its children.
        mEmptyImageHint = (ImageView) findViewById(R.id.empty_image_hint);
        mEmptyTextHint = (TextView) findViewById(R.id.empty_text_hint);
    }

    public void setImageHint(final int imageResId) {
        mEmptyImageHint.setImageResource(imageResId);
    }

    public void setTextHint(final int textResId) {
        mEmptyTextHint.setText(textResId);
    }

    public void setIsImageVisible(final boolean isImageVisible) {
        // GONE rather than INVISIBLE, so a hidden picture takes no room in the layout.
        mEmptyImageHint.setVisibility(isImageVisible ? VISIBLE : GONE);
    }

    public void setIsVerticallyCentered(final boolean isVerticallyCentered) {
        setGravity(Gravity.CENTER_HORIZONTAL
                | (isVerticallyCentered ? Gravity.CENTER_VERTICAL : Gravity.TOP));
    }
}
