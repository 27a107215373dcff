/*
 * Packs strings into display rows by their measured pixel width. Each string is classed as fitting
 * four, two or one per row within 90% of the view width, and goes into the pending row for its
 * class. A row is added to the result as soon as it is full, so rows from different classes
 * interleave by when they fill, not by input order. At the end, leftover partial rows are split
 * into full smaller rows, so no returned array holds a null.
 */
package com.lantavel.common.yantextmodule.data;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class ListConvert {
    private static final double MAX_ITEM_WIDTH = 0.9;

    public static ArrayList<String[]> getConvertDataArrayList(int ViewWidth, Paint paint, ArrayList<String> dataArrayList) {
        ArrayList<String> jsonItemDataArray = dataArrayList;
        ArrayList<String[]> jsonItemDataArrayList = new ArrayList<String[]>();
        String[] yanTextItem4 = new String[4];
        String[] yanTextItem2 = new String[2];
        String[] yanTextItem1 = new String[1];
        // For example, a 1000 px view gives 900, so a string up to 225 px is a quarter item and
        // one up to 450 px is a half item.
        int MaxAllItemWidth = (int) (ViewWidth * MAX_ITEM_WIDTH);

        for (int i = 0; i < jsonItemDataArray.size(); i++) {
            if (getStringWidth(jsonItemDataArray.get(i), paint) <= (MaxAllItemWidth / 4)) {        //包含四个
                for (int j = 0; j < yanTextItem4.length; j++) {
                    if (yanTextItem4[j] == null) {
                        yanTextItem4[j] = jsonItemDataArray.get(i);
                        break;
                    }
                }
            } else if (getStringWidth(jsonItemDataArray.get(i), paint) <= (MaxAllItemWidth / 2)) {    //包含两个
                for (int j = 0; j < yanTextItem2.length; j++) {
                    if (yanTextItem2[j] == null) {
                        yanTextItem2[j] = jsonItemDataArray.get(i);
                        break;
                    }
                }
            } else {        //包含一个
                for (int j = 0; j < yanTextItem1.length; j++) {
                    if (yanTextItem1[j] == null) {
                        yanTextItem1[j] = jsonItemDataArray.get(i);
                        break;
                    }
                }
            }

            if (yanTextItem4[3] != null) {
                jsonItemDataArrayList.add(yanTextItem4);
                yanTextItem4 = new String[4];
            }
            if (yanTextItem2[1] != null) {
                jsonItemDataArrayList.add(yanTextItem2);
                yanTextItem2 = new String[2];
            }
            // A single-slot row fills at once, so a wide string is emitted immediately.
            if (yanTextItem1[0] != null) {
                jsonItemDataArrayList.add(yanTextItem1);
                yanTextItem1 = new String[1];
            }
        }
        // A single leftover half item becomes a one-item row.
        if (yanTextItem2[0] != null) {
            yanTextItem1[0] = yanTextItem2[0];
            jsonItemDataArrayList.add(yanTextItem1);
            yanTextItem1 = new String[1];
        }
        // Three leftover quarter items become a pair row plus a single row, two become a pair, and
        // one becomes a single.
        if (yanTextItem4[2] != null) {
            yanTextItem2[0] = yanTextItem4[0];
            yanTextItem2[1] = yanTextItem4[1];
            jsonItemDataArrayList.add(yanTextItem2);
            yanTextItem1[0] = yanTextItem4[2];
            jsonItemDataArrayList.add(yanTextItem1);
        } else if (yanTextItem4[1] != null) {
            yanTextItem2[0] = yanTextItem4[0];
            yanTextItem2[1] = yanTextItem4[1];
            jsonItemDataArrayList.add(yanTextItem2);
        } else if (yanTextItem4[0] != null) {
            yanTextItem1[0] = yanTextItem4[0];
            jsonItemDataArrayList.add(yanTextItem1);
        }
        return jsonItemDataArrayList;
    }

    /**
     * Width in pixels of the text's tight bounding box from Paint.getTextBounds, at the paint's
     * current text size and typeface.
     */
    private static int getStringWidth(String str, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        int size = bounds.width();
        return size;
    }
}
