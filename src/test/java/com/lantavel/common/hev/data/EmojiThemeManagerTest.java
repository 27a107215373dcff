/*
 * Checks EmojiThemeManager's built-in emoji table and its pages under Robolectric. Image mode maps
 * a toned code to its image name and drawable. loadCurrentEmojiData builds nine pages with the
 * recent page first, and a tone set carries six skins. A second test saves a full recent list
 * through EmojiDataFactory and reloads it, expecting the same codes in the same order and the tone
 * set intact.
 */
package com.lantavel.common.hev.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EmojiThemeManagerTest {
    private static final String THUMBS_UP_TONE3 = "\uD83D\uDC4D\uD83C\uDFFD";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void builtInTableSetAtStartIsServed() {
        EmojiThemeManager.loadCurrentEmojiFont(app, EmojiThemeManager.LOAD_EMOJI_IMAGE_MODE);
        assertEquals("emoji_u1f44d_1f3fd", EmojiThemeManager.getHasMap().get(THUMBS_UP_TONE3));
        assertNotNull(EmojiThemeManager.getEmojiDrawableByCode(THUMBS_UP_TONE3));

        ArrayList<EmojiPagerData> pages = EmojiThemeManager.loadCurrentEmojiData(app);
        assertEquals(9, pages.size());
        assertEquals("Recent", pages.get(0).mTitle);
        assertNotNull(pages.get(0).mIcon[1]);
        assertEquals("Smileys", pages.get(1).mTitle);
        assertNotNull(pages.get(1).mIcon[0]);
        assertEquals("emoji_u1f600", pages.get(1).mViewDatas.get(0).mImgUri);
        // a tone set: the base first, then the five tones in order
        EmojiViewData[] skins = find(pages, THUMBS_UP_TONE3).getSkinArray();
        assertEquals(6, skins.length);
        assertEquals("emoji_u1f44d", skins[0].mImgUri);
        assertEquals("emoji_u1f44d_1f3fd", skins[3].mImgUri);
    }

    @Test
    public void recentEmojiSavedByTheKeyboardComeBackOnTheNextLoad() {
        ArrayList<EmojiPagerData> pages = EmojiThemeManager.loadCurrentEmojiData(app);
        // a full list (30) of a smiley, flags and a tone set: the file is over 1 KB, and byte 1024
        // falls inside a flag's code
        ArrayList<EmojiViewData> recent = new ArrayList<EmojiViewData>();
        recent.add(pages.get(1).mViewDatas.get(0));
        // With a recent count of 30, one smiley, 28 entries from page 8 and one tone set make
        // exactly 30, filling the list.
        recent.addAll(pages.get(8).mViewDatas.subList(0, EmojiThemeManager.getRecentCount() - 2));
        recent.add(find(pages, THUMBS_UP_TONE3));
        EmojiDataFactory.saveRecentJsonFile(app, recent);

        // The reload reads the saved file back into page 0.
        ArrayList<EmojiViewData> loaded = EmojiThemeManager.loadCurrentEmojiData(app).get(0).mViewDatas;
        assertEquals(recent.size(), loaded.size());
        for (int i = 0; i < recent.size(); i++) {
            assertEquals(recent.get(i).mCoding, loaded.get(i).mCoding);
        }
        // The last entry comes back as the whole tone set, not as a single skin.
        assertEquals(6, loaded.get(recent.size() - 1).getSkinArray().length);
    }

    /**
     * Returns the entry that owns the set, not the matching skin, so any tone's code finds the
     * same entry. Entries without a skin array and null skins are skipped, and null means no
     * match.
     */
    private static EmojiViewData find(ArrayList<EmojiPagerData> pages, String code) {
        for (EmojiPagerData page : pages) {
            for (EmojiViewData data : page.mViewDatas) {
                if (data.getSkinArray() != null) {
                    for (EmojiViewData skin : data.getSkinArray()) {
                        if (skin != null && code.equals(skin.mCoding)) {
                            return data;
                        }
                    }
                }
            }
        }
        return null;
    }
}
