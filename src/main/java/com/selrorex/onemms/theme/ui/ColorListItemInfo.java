/*
 * Holds one swatch: its colour array, a width multiplier, a hidden flag and a label. setColors
 * replaces the label with the RGB components of the first colour whenever non-null colours are
 * given; null leaves both the colours and the label unchanged.
 */
package com.selrorex.onemms.theme.ui;

import android.graphics.Color;

/**
 * 颜色块的数据结构及控制方法类
 */
public class ColorListItemInfo {
    //颜色块的显示文本内容
    public String mText;

    //本颜色块的放大率
    public float mRate;

    //本颜色块的显示隐藏控制
    public boolean mHide;

    //ColorListItemTextView的显示颜色值
    public int[] mColors;

    public ColorListItemInfo() {
        // Starts hidden, with rate 1, an empty label and mColors left null.
        this("", 1, null, true);
    }

    public ColorListItemInfo(String text, float rate, int[] colors, boolean hide)
    {
        mText = text;
        mRate = rate;
        mHide = hide;
        setColors(colors);
    }

    public void setColors(int[] colors) {
        if (colors != null) {
            mColors = colors;
            // Needs at least one colour. For example, a first colour of 0xFF102030 gives the label
            // "R 16 G 32 B 48".
            mText = new StringBuilder().append("R ").append(Color.red(colors[0])).append(" G ").append(Color.green(colors[0])).append(" B ").append(Color.blue(colors[0])).toString();
        }
    }
}
