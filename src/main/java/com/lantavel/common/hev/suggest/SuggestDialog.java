/*
 * Bottom-anchored dialog that shows a title, summary, poster and a yes/no button pair, and passes
 * clicks to a listener. The constructor inflates the layout and sets the window position, so the
 * views exist before setInfo is called. setInfo stores the texts. show picks the yes label every
 * time the dialog opens by asking the listener whether the enable text should be used.
 */
package com.lantavel.common.hev.suggest;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.hev.R;

/**
 * 建议dialog.
 */
public class SuggestDialog extends Dialog implements View.OnClickListener {
    private TextView mTitleView;
    private String mTitle;
    private TextView mSummaryView;
    private String mSummary;
    private ImageView mPosterView;
    private Drawable mPoster;
    private Button mYesBtn;
    private String mDownloadText;
    private String mEnableText;
    private Button mNoBtn;
    private String mNoText;
    private SuggestDialogListener mDialogListener;
    private int mOffsetX;
    private int mOffsetY;
    private int mWidth;
    private int mHeight;

    /**
     * A null argument leaves that text or image unchanged. The exception is enableText, which is
     * always stored, so passing null clears it and show falls back to the download label.
     */
    public void setInfo(String title, String summary, Drawable poster, String yesText, String enableText, String noText) {
        if (null != title) {
            mTitle = title;
            mTitleView.setText(title);
        }
        if (null != summary) {
            mSummary = summary;
            mSummaryView.setText(summary);
        }
        if (null != poster) {
            mPoster = poster;
            mPosterView.setImageDrawable(poster);
        }
        if (null != yesText) {
            mDownloadText = yesText;
            mYesBtn.setText(yesText);
        }
        if (null != noText) {
            mNoText = noText;
            mNoBtn.setText(noText);
        }
        mEnableText = enableText;
    }

    public void setListener(SuggestDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /**
     * The fields must be assigned before init, because init reads them to size the window and to
     * place it relative to the bottom gravity.
     */
    public SuggestDialog(Context context, int x, int y, int width, int height) {
        super(context, R.style.EmojiSuggestDlgStyle);
        mOffsetX = x;
        mOffsetY = y;
        mWidth = width;
        mHeight = height;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view is inflated with a null parent, so layout attributes on its root are ignored;
        // the window size comes from setPosition instead.
        View view = inflater.inflate(R.layout.hev_suggest_dialog_layout, null);
        setContentView(view);
        mTitleView = (TextView) view.findViewById(R.id.emoji_suggest_dialog_title);
        mSummaryView = (TextView) view.findViewById(R.id.emoji_suggest_dialog_summary);
        mPosterView = (ImageView) view.findViewById(R.id.emoji_suggest_dialog_poster);
        mYesBtn = (Button) view.findViewById(R.id.emoji_suggest_dialog_btn_yes);
        mNoBtn = (Button) view.findViewById(R.id.emoji_suggest_dialog_btn_no);

        mYesBtn.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);

        setPosition(Gravity.BOTTOM, mOffsetX, mOffsetY, mWidth, mHeight);
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing when no listener is set. The dialog is not dismissed here, so the
        // listener has to close it if it should close.
        if (view == mYesBtn && null != mDialogListener) {
            mDialogListener.onYesBtnClick();
        } else if (view == mNoBtn && null != mDialogListener) {
            mDialogListener.onNoBtnClick();
        }
    }

    @Override
    public void show() {
        // The label is chosen again on every show, so it follows the listener's current answer.
        // With no listener, the label stays as setInfo set it.
        if (null != mDialogListener) {
            if (mDialogListener.showEnableText() && null != mEnableText) {
                mYesBtn.setText(mEnableText);
            } else {
                mYesBtn.setText(mDownloadText);
            }
        }
        super.show();
    }

    /**
     * Does nothing when the dialog has no window. Otherwise the window's gravity, offsets and size
     * are overwritten together.
     */
    private void setPosition(int gravity, int offsetX, int offsetY, int width, int height) {
        final Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            if (null == windowParams) {
                windowParams = new WindowManager.LayoutParams();
            }
            windowParams.gravity = gravity;
            windowParams.x = offsetX;
            windowParams.y = offsetY;
            windowParams.width = width;
            windowParams.height = height;
            window.setAttributes(windowParams);
        }
    }

    /**
     * showEnableText is queried on each show to choose between the enable and the download label.
     */
    public interface SuggestDialogListener {
        void onYesBtnClick();

        void onNoBtnClick();

        boolean showEnableText();
    }
}
