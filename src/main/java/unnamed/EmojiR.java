/*
 * Re-exports the emoji search page's layout and view ids from the hev library's R, so callers can
 * write EmojiR.layout and EmojiR.id.
 */
package unnamed;

import com.lantavel.common.hev.R;

/** Resources of the emoji search page, under the name it uses. */
public final class EmojiR {
    public static final class layout {
        public static final int emoji_search_page = R.layout.emoji_search_page;
    }

    public static final class id {
        public static final int emoji_input_layout = R.id.emoji_input_layout;
        public static final int emoji_search_input = R.id.emoji_search_input;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_finish = R.id.btn_finish;
        public static final int search_emoji_view = R.id.search_emoji_view;
    }
}
