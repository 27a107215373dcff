package com.lantavel.common.hev.emojisearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search keywords of the emoji search page. keywordMaps holds one map per first letter
 * ('a' at index 0): keyword to the indexes of its emoji in emojiNames, as "i, j, k". The names are
 * the emoji image names of the theme (emoji_u + code points).
 */
public class EmojiKeywordData {
    /** One line a keyword: the keyword, then the names of its emoji. */
    private static final String[] KEYWORDS = {
            "angry emoji_u1f621",
            "beer emoji_u1f37a",
            "birthday emoji_u1f382 emoji_u1f381 emoji_u1f389",
            "cake emoji_u1f382",
            "car emoji_u1f697",
            "cat emoji_u1f431",
            "coffee emoji_u2615",
            "cool emoji_u1f60e",
            "cry emoji_u1f622 emoji_u1f62d",
            "dog emoji_u1f436",
            "fire emoji_u1f525",
            "flight emoji_u2708",
            "gift emoji_u1f381",
            "happy emoji_u1f600 emoji_u1f603 emoji_u1f604 emoji_u1f60a",
            "heart emoji_u2764 emoji_u1f60d",
            "hi emoji_u1f44b",
            "kiss emoji_u1f618 emoji_u1f48b",
            "laugh emoji_u1f602 emoji_u1f604",
            "love emoji_u2764 emoji_u1f60d emoji_u1f618",
            "moon emoji_u1f319",
            "ok emoji_u1f44d",
            "party emoji_u1f389",
            "pizza emoji_u1f355",
            "please emoji_u1f64f",
            "rainbow emoji_u1f308",
            "sad emoji_u1f622",
            "sleep emoji_u1f634",
            "smile emoji_u1f600 emoji_u1f60a",
            "star emoji_u2b50",
            "sun emoji_u2600",
            "thanks emoji_u1f64f",
            "think emoji_u1f914",
            "wave emoji_u1f44b",
    };
    /**
     * The defaults are the first 8 names in order of first appearance: 1f621, 1f37a, 1f382, 1f381,
     * 1f389, 1f697, 1f431, 2615. The table must give at least 8 distinct names.
     */
    private static final int DEFAULT_COUNT = 8;

    private static EmojiKeywordData sInstance;

    public final List<Map<String, String>> keywordMaps = new ArrayList<>();
    public final List<String> emojiNames = new ArrayList<>();
    public final List<String> defaultEmojis;

    public static synchronized EmojiKeywordData getInstance() {
        if (sInstance == null) {
            sInstance = new EmojiKeywordData();
        }
        return sInstance;
    }

    private EmojiKeywordData() {
        // There are 26 maps, and each keyword goes to the map at its first letter minus 'a'.
        for (char c = 'a'; c <= 'z'; c++) {
            keywordMaps.add(new HashMap<String, String>());
        }
        for (String line : KEYWORDS) {
            // Split on single spaces. Word 0 is the keyword and the rest are emoji names.
            String[] words = line.split(" ");
            StringBuilder indexes = new StringBuilder();
            for (int i = 1; i < words.length; i++) {
                // Each name is stored once. A name shared by several keywords keeps the index it
                // got first.
                if (!emojiNames.contains(words[i])) {
                    emojiNames.add(words[i]);
                }
                // For example, "birthday" gives "2, 3, 4" and the later "cake" gives "2", because
                // 1f382 already sits at index 2.
                indexes.append(i > 1 ? ", " : "").append(emojiNames.indexOf(words[i]));
            }
            // The keyword must start with a lowercase a to z. A repeated keyword replaces the
            // earlier line.
            keywordMaps.get(words[0].charAt(0) - 'a').put(words[0], indexes.toString());
        }
        defaultEmojis = new ArrayList<>(emojiNames.subList(0, DEFAULT_COUNT));
    }
}
