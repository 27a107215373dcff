package com.selrorex.onemms.datamodel.data;

import android.net.Uri;

/**
 * A media part of the message being written (a sticker, a GIF): its content type and the Uri of
 * its bytes.
 */
public class MessagePartData {
    private final String mContentType;
    private final Uri mContentUri;

    /**
     * Both values are set once and never change.
     */
    public MessagePartData(final String contentType, final Uri contentUri) {
        mContentType = contentType;
        mContentUri = contentUri;
    }

    public String getContentType() {
        return mContentType;
    }

    public Uri getContentUri() {
        return mContentUri;
    }
}
