package com.selrorex.onemms.datamodel.data;

import android.graphics.Rect;
import android.net.Uri;

/**
 * A part picked in the media picker. The picker also hands in where on screen it was picked and
 * the size of its image; the message keeps only its type and Uri.
 */
public class MediaPickerMessagePartData extends MessagePartData {
    /**
     * Only the content type and Uri reach the part. The rectangle, width and height are not kept.
     */
    public MediaPickerMessagePartData(final Rect startRect, final String contentType,
            final Uri contentUri, final int width, final int height) {
        super(contentType, contentUri);
    }
}
