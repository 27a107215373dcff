package com.lantavel.common.hev.coloremoji;

import com.lantavel.common.hev.data.Ios9EmojiArrayData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * The regex alternatives that EmojiParser joins into one pattern, "(a|b|...)".
 */
public class EmojiPatternData {
    /**
     * Every emoji text of the built-in table, each quoted, longest first: ZWJ families come before
     * the skin-tone sequences and flags, and these before the single emoji they begin with, which
     * would otherwise match first and split them.
     */
    public static String[] sData = buildData();

    /**
     * Texts that veto EmojiParser.hasEmoji: the trade mark sign is in the table, but in a message it
     * is typography.
     */
    public static String[] sDataExclude = {"\u2122"};

    private static String[] buildData() {
        ArrayList<String> codes = new ArrayList<String>();
        for (String[][] group : new Ios9EmojiArrayData().getsEmojiDatas()) {
            for (String[] emoji : group) {
                // name, code, name, code ...
                for (int i = 1; i < emoji.length; i += 2) {
                    codes.add(emoji[i]);
                }
            }
        }
        // Sorted by UTF-16 length, longest first. For example, an 8-char family of three emoji
        // joined by two ZWJs sorts ahead of its 2-char first emoji. The sort is stable, so equal
        // lengths keep table order, and duplicates stay.
        Collections.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Lengths are never negative, so this subtraction cannot overflow.
                return b.length() - a.length();
            }
        });
        String[] data = new String[codes.size()];
        for (int i = 0; i < data.length; i++) {
            // Keycap sequences can start with '*', which a regex would read as a quantifier.
            data[i] = Pattern.quote(codes.get(i));
        }
        return data;
    }
}
