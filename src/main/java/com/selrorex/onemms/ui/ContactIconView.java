/*
 * Shows a contact's picture read from a content URI. It falls back to the bundled default picture
 * when no URI is given or nothing can be decoded from it. The view starts on the default and crops
 * pictures to fill its bounds.
 */
package com.selrorex.onemms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.selrorex.onemms.code.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A contact's avatar: the picture at the given URI, or the default avatar when there is none.
 */
public class ContactIconView extends ImageView {
    private static final String TAG = "ContactIconView";

    public ContactIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        // Starts on the default, so the view never shows empty before a URI is set.
        resetImage();
    }

    public void resetImage() {
        setImageResource(R.drawable.ic_contact_picture);
    }

    public void setImageResourceUri(Uri uri) {
        setImageResourceUri(uri, 0, null, null);
    }

    public void setImageResourceUri(Uri uri, long contactId, String lookupKey, String normalizedDestination) {
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // decodeStream returns null for data that is not an image, and that null lands in
                // the default branch below.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "no avatar at " + uri);
            }
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            resetImage();
        }
    }
}
