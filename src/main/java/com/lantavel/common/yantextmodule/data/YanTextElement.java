/*
 * Shared string constants, with the count of recent items kept set to 15.
 */
package com.lantavel.common.yantextmodule.data;

public class YanTextElement {

    public static final String YANTEXT_PKG_PREFIX = "com.lantavel.yantext";
    public static final String FUNNYMAGIC_PKG_PREFIX = "com.lantavel.funnymagic";
    public static final String YAN_NAME = "yan_name";
    public static final String YANTEXT_DATA = "yan_text.json";

    public static final int RECENT_COUNT = 15; //最近使用的颜文字的个数
}
