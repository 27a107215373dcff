/*
 * Checks EmojiParser under Robolectric in two modes. After EmojiThemeManager loads image mode, a
 * tagged text gets one ImageSpan per whole emoji sequence, sized to the requested 24, with its
 * characters unchanged. A tagged text with no emoji comes back as the very same object. After font
 * mode loads, an untagged text gets a ColorEmojiTypefaceSpan over its emoji.
 */
package com.lantavel.common.hev.coloremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lantavel.common.hev.data.EmojiThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiParserTest {
    /** ColorEmojiHelper.EMOJI_TAG, which marks a text to parse. */
    private static final String EMOJI_TAG = "\u200A\u200B";
    private static final String FAMILY = "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67";
    private static final String THUMBS_UP_TONE3 = "\uD83D\uDC4D\uD83C\uDFFD";
    private static final String FLAG_US = "\uD83C\uDDFA\uD83C\uDDF8";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        // Both tests load a theme through static calls, so releasing here keeps one test's mode
        // from carrying into the next.
        EmojiThemeManager.release();
    }

    @Test
    public void imageModeSpansEachWholeEmojiAndLeavesPlainTextAlone() {
        // as ColorEmojiHelper loads and parses
        EmojiThemeManager.loadCurrentEmojiFont(app, EmojiParser.EMOJI_IMAGE_MODE);
        // The text starts with EMOJI_TAG, the marker the parser looks for.
        String text = EMOJI_TAG + "Hi " + FAMILY + THUMBS_UP_TONE3 + " at " + FLAG_US + "!";
        Spanned parsed = (Spanned) EmojiParser.get().parseEmoji(text, false, 24f, EmojiParser.EMOJI_IMAGE_MODE);

        ImageSpan[] spans = parsed.getSpans(0, parsed.length(), ImageSpan.class);
        // the family, the toned thumb and the flag each as one image, not split into their parts
        assertEquals(3, spans.length);
        // Worked: the two-char tag plus "Hi " put the family at 5. Its 8 chars end at 13, where
        // the toned thumb's 4 chars run to 17.
        int family = text.indexOf(FAMILY);
        assertSpan(parsed, spans[0], family, family + FAMILY.length());
        assertSpan(parsed, spans[1], family + FAMILY.length(), family + FAMILY.length() + THUMBS_UP_TONE3.length());
        assertSpan(parsed, spans[2], text.indexOf(FLAG_US), text.indexOf(FLAG_US) + FLAG_US.length());
        // The drawable's bounds follow the size argument, 24f here.
        assertEquals(24, spans[0].getDrawable().getBounds().width());
        assertEquals(text, parsed.toString());

        String plain = EMOJI_TAG + "Hello, see you at 8";
        // assertSame, not assertEquals: with nothing to span, the parser returns the input object
        // itself.
        assertSame(plain, EmojiParser.get().parseEmoji(plain, false, 24f, EmojiParser.EMOJI_IMAGE_MODE));
    }

    @Test
    public void fontModeSpansEmojiWithTheEmojiFont() {
        EmojiThemeManager.loadCurrentEmojiFont(app, EmojiThemeManager.LOAD_EMOJI_FONT_MODE);
        assertNotNull(EmojiThemeManager.getCurrentEmojiFont());
        Spanned parsed = (Spanned) EmojiParser.get().parseEmoji("ok " + THUMBS_UP_TONE3, false);
        ColorEmojiTypefaceSpan[] spans = parsed.getSpans(0, parsed.length(), ColorEmojiTypefaceSpan.class);
        assertEquals(1, spans.length);
        // This text has no tag, and "ok " is 3 chars, so the span runs from 3 to 7.
        assertSpan(parsed, spans[0], 3, 3 + THUMBS_UP_TONE3.length());
    }

    private static void assertSpan(Spanned text, Object span, int start, int end) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
    }
}
