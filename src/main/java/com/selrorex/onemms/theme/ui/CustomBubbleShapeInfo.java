/*
 * One bubble shape choice read from an 8-item group of a typed array resource. The activity reads
 * the shape names and colors when applying a choice and sets mIsUsed to mark the current one.
 */
package com.selrorex.onemms.theme.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;

public class CustomBubbleShapeInfo {
    /**
     * Id of the entry meaning no custom shape; it is compared against the outgoing shape string.
     */
    public static final String DEFAULT_SHAPE = "default";
    public boolean mIsUsed = false;
    public int mPreviewResId = 0;
    public String mInBubbleShape = null;
    public String mInBubbleNoArrowShape = null;
    public int mInBubbleTextColor = 0;
    public String mOutBubbleShape = null;
    public String mOutBubbleNoArrowShape = null;
    public int mOutBubbleTextColor = 0;
    public int mAvatarAlignBottom = 0;

    /**
     * Element whose stored custom drawable tells which shape is current; pairs with getId when
     * matching.
     */
    public static String getIdElement() {
        return "onemmstheme_conv_out_bubble";
    }

    /**
     * The outgoing shape name acts as the id, so entries sharing one outgoing shape would all be
     * marked used together.
     */
    public String getId() {
        return mOutBubbleShape;
    }
    
    /**
     * Reads groups of eight items in order: preview, incoming shape, incoming no-arrow, incoming
     * text color, outgoing shape, outgoing no-arrow, outgoing text color, avatar flag. Example: 24
     * items give 3 entries.
     */
    public static ArrayList<CustomBubbleShapeInfo> parseDatas(final Context context, final int dataResId) {
        ArrayList<CustomBubbleShapeInfo> listData = new ArrayList<CustomBubbleShapeInfo>();
        String pkgName = context.getPackageName();
        Resources res = context.getResources();
        TypedArray array = res.obtainTypedArray(dataResId);
        int len = array.length();
        // each shape entry takes 8 consecutive items in the array
        if (len % 8 == 0) {
            for (int i = 0; i < len; i += 8) {
                CustomBubbleShapeInfo info = new CustomBubbleShapeInfo();
                // The preview is stored as a drawable resource id found by name; it is 0 when no
                // drawable has that name.
                info.mPreviewResId = res.getIdentifier(array.getString(i), "drawable", pkgName);
                info.mInBubbleShape = array.getString(i + 1);
                info.mInBubbleNoArrowShape = array.getString(i + 2);
                info.mInBubbleTextColor = array.getInt(i + 3, 0);
                info.mOutBubbleShape = array.getString(i + 4);
                info.mOutBubbleNoArrowShape = array.getString(i + 5);
                info.mOutBubbleTextColor = array.getInt(i + 6, 0);
                info.mAvatarAlignBottom = array.getInt(i +7, 0);
                listData.add(info);
            }
        }
        return listData;
    }
}
