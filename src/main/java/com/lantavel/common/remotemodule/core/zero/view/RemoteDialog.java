package com.lantavel.common.remotemodule.core.zero.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with an optional icon, a title, a message and buttons that report their position.
 */
public class RemoteDialog extends Dialog {
    private final LinearLayout mButtons;
    private final TextView mTitle;
    private final TextView mMessage;
    private RemoteDialogListener mListener;

    /**
     * @param icon    shown above the title when not null
     * @param width   size of the icon in pixels; 0 keeps its own
     * @param height  size of the icon in pixels; 0 keeps its own
     * @param padding padding of the content in pixels
     * @param gravity gravity of the texts; 0 keeps the default
     */
    public RemoteDialog(Context context, Drawable icon, int width, int height, int padding, int gravity,
                        String title, String message, RemoteDialogListener listener) {
        super(context);
        // Must come before setContentView, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // -2 is WRAP_CONTENT, so a size of 0 or less keeps the drawable's own.
            content.addView(iconView, new LinearLayout.LayoutParams(width > 0 ? width : -2, height > 0 ? height : -2));
        }
        mTitle = new TextView(context);
        mMessage = new TextView(context);
        mButtons = new LinearLayout(context);
        if (gravity != 0) {
            mTitle.setGravity(gravity);
            mMessage.setGravity(gravity);
        }
        content.addView(mTitle);
        content.addView(mMessage);
        content.addView(mButtons);
        setContentView(content);
        // A null title or message hides its view rather than showing it empty.
        setTitle(title);
        setMessage(message);
        setListener(listener);
        // Reads mListener when the dialog closes, so a later setListener applies. A caller's own
        // setOnDismissListener replaces this one.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDialogClosed(RemoteDialog.this);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /** Adds a button, or relabels the one already at this position. */
    public void addButton(String text, final int position) {
        // The tag is the boxed position and the lookup compares with equals, so the same position
        // finds the same button.
        Button button = (Button) mButtons.findViewWithTag(position);
        if (button == null) {
            button = new Button(getContext());
            button.setTag(position);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only reports the position; it does not dismiss the dialog.
                    if (mListener != null) {
                        mListener.onButtonClicked(RemoteDialog.this, position);
                    }
                }
            });
            // Buttons appear in the order they were first added, not sorted by position.
            mButtons.addView(button);
        }
        button.setText(text);
    }

    public void setListener(RemoteDialogListener listener) {
        mListener = listener;
    }

    public interface RemoteDialogListener {
        void onDialogClosed(RemoteDialog dialog);

        void onButtonClicked(RemoteDialog dialog, int position);
    }
}
