/*
 * Holds built-in emoji tables as plain arrays: a three-level emoji data array, a two-level icon
 * array and a name array. The setters keep the given arrays without copying.
 */
package com.lantavel.common.hev.data;

public class LocalEmojiData {
    private String[][][] sEmojiDatas;
    private String[][] sIcons;
    private String[] sNames;

    public void setsNames(String[] values) {
        sNames = values;
    }

    public void setsIcons(String[][] values) {
        sIcons = values;
    }

    public void setsEmojiDatas(String[][][] values) {
        sEmojiDatas = values;
    }

    public String[] getsNames() {
        return sNames;
    }

    public String[][] getsIcons() {
        return sIcons;
    }

    public String[][][] getsEmojiDatas() {
        return sEmojiDatas;
    }
}
