/*
 * Distinct integer codes for GIF and category JSON results, their error cases, and a widget
 * change.
 */
package com.landeza.data;

public class GifElement {

    public static final int GET_GIF_JSON_ERROR = 0;
    public static final int GET_GIF_JSON = 1;
    public static final int WIDGET_CHANGED = 2;
    public static final int GET_CATEGORIES_JSON_ERROR = 3;
    public static final int GET_CATEGORIES_JSON = 4;
}
