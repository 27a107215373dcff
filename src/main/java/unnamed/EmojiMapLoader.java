/*
 * Builds a map from emoji image URI to emoji code text by walking every page of the current emoji
 * theme, including each emoji's skin-tone variants.
 */
package unnamed;

import android.content.Context;

import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;

import java.util.ArrayList;
import java.util.HashMap;

/** Emoji image name to emoji text, for every emoji (and skin tone) of the current emoji theme. */
public class EmojiMapLoader {
    public static HashMap<String, String> load(Context context, String pkgName) {
        HashMap<String, String> map = new HashMap<String, String>();
        ArrayList<EmojiPagerData> pages = EmojiThemeManager.loadCurrentEmojiData(context);
        // When no emoji data loads, the result is an empty map.
        if (pages != null) {
            for (EmojiPagerData page : pages) {
                for (EmojiViewData data : page.mViewDatas) {
                    // A later entry with the same image URI overwrites an earlier one.
                    map.put(data.mImgUri, data.mCoding);
                    if (data.getSkinArray() != null) {
                        for (EmojiViewData skin : data.getSkinArray()) {
                            map.put(skin.mImgUri, skin.mCoding);
                        }
                    }
                }
            }
        }
        return map;
    }
}
