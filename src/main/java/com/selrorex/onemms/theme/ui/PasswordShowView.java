/*
 * Draws one box of the PIN row: it holds the entered digit as text and shows only a dot image,
 * never the digit itself. The dot is visible while the text is non-empty, and the activity reads
 * the text back to build the PIN.
 */
package com.selrorex.onemms.theme.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrorex.onemms.code.R;

public class PasswordShowView extends FrameLayout {
    private ImageView mOvalIv;
    private String mText;
    public PasswordShowView(Context context) {
        super(context);
    }

    public PasswordShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOvalIv = (ImageView) findViewById(R.id.oval_iv);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int avg = metrics.widthPixels;
        int oneLenth = 7* avg/54;

        // Dot is a quarter of the box size used by the activity, e.g. 140/4 = 35 px on a 1080 px
        // wide screen.
        mOvalIv.getLayoutParams().width = oneLenth/4;
        mOvalIv.getLayoutParams().height = oneLenth/4;

        mOvalIv.setVisibility(View.GONE);
    }

    /**
     * Needs onFinishInflate to have run first, since mOvalIv is assigned there; an empty or null
     * text hides the dot.
     */
    public void setmText(String mText) {
        mOvalIv.setVisibility(TextUtils.isEmpty(mText)?View.GONE:View.VISIBLE);
        this.mText = mText;
    }
    /**
     * Null until setmText is first called.
     */
    public String getmText(){
        return  mText;
    }


}
