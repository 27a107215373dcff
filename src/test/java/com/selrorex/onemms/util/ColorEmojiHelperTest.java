/*
 * Checks that ColorEmojiHelper turns an emoji into an ImageSpan only when the caller asks for it.
 * The call without the boolean leaves the text unspanned, and the call with true gives exactly one
 * span for one emoji.
 */
package com.selrorex.onemms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorEmojiHelperTest {
    /**
     * One emoji written as a two-char UTF-16 surrogate pair.
     */
    private static final String GRIN = "\uD83D\uDE00";

    @Test
    public void untaggedTextIsParsedOnlyWhereEmojiAreAskedFor() {
        ColorEmojiHelper helper = ColorEmojiHelper.get();
        helper.reloadColorEmoji();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        String name = "Ann " + GRIN;
        // a snippet without the tag stays text
        helper.applyColorEmojiWithTextView(view, name, 24f);
        assertFalse(view.getText() instanceof Spanned);
        // the drawer's name is always parsed
        helper.applyColorEmojiWithTextView(view, name, true, 24f);
        Spanned shown = (Spanned) view.getText();
        // "Ann " has no emoji, so the one emoji yields exactly one ImageSpan.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }
}
