/*
 * Finds emoji in text with one large alternation regex and marks each match with a span: either a
 * typeface span carrying the current emoji font, or an image span holding a drawable looked up by
 * the matched code. The public parseEmoji overloads pick the route by API level 19 or by an
 * explicit mode, then call the private font or image routines. Plain CharSequence input is copied
 * into a SpannableStringBuilder only when a match exists, while Editable input is changed in
 * place. The font, the drawables and the per-theme name records all come from EmojiThemeManager.
 */
package com.lantavel.common.hev.coloremoji;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.lantavel.common.hev.data.EmojiThemeManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiParser {
    /**
     * Index 0 is empty and never compared, because the skin checks loop from index 1. Entries 1 to
     * 5 are each one two-char surrogate pair, matched against the tail of a code.
     */
    private static final String[] sSkinEmojiCode = {"", "\ud83c\udffb", "\ud83c\udffc", "\ud83c\udffd", "\ud83c\udffe",
            "\ud83c\udfff"};
    /**
     * Each entry is three chars long; checkAndGetGenderSkin compares it with the last three chars
     * of a code, which the code's own comments call the gender mark.
     */
    private static final String[] sGenderEmojiCode = {"\u200d\u2642\ufe0f", "\u200d\u2640\ufe0f"};

    /**
     * Static, so one value is shared by every caller and prepended to each drawable name built by
     * the skin checks; setEmojiPluginPrefix replaces it for all later lookups.
     */
    private static String sEmojiPluginPrefix = "emoji_u";
    
    /**
     * Only EMOJI_FONT_MODE is compared in the mode overloads, so any other mode value, not just
     * EMOJI_IMAGE_MODE, takes the image route.
     */
    public static int EMOJI_FONT_MODE = 0;
    public static int EMOJI_IMAGE_MODE = 1;

    private static EmojiParser sInstance;
    
    /**
     * Creates the shared instance on the first call; the null test inside the lock keeps two
     * threads that both saw null from building two parsers.
     */
    public static EmojiParser get() {
    	if (sInstance == null) {
    		synchronized (EmojiParser.class) {
    			if (sInstance == null) {
    				sInstance = new EmojiParser();
    			}
			}
    	}
    	
        return sInstance;
    }
    
    /**
     * Built once per instance from the pattern data; the exclude pattern is used only by hasEmoji.
     */
    private final Pattern mPattern = buildPattern();
    private final Pattern mExlcudePattern = buildExcludePattern();


    public Pattern getmPattern() {
        return mPattern;
    }

    /**
     * Joins every data entry into one group such as (a|b|c). Entries go in raw, so regex
     * metacharacters in them keep their meaning. Java tries alternatives left to right and keeps
     * the first that fits at a position, so an entry placed before a longer one that starts with
     * it hides the longer one. An empty data array leaves only ')' after the replace, which does
     * not compile.
     */
    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');
        for (String s: EmojiPatternData.sData) {
            patternString.append(s);
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }
    
    /**
     * Same construction as buildPattern, over the exclude data.
     */
    private Pattern buildExcludePattern() {
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');
        for (String s: EmojiPatternData.sDataExclude) {
            patternString.append(s);
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    public void setEmojiPluginPrefix(String emojiPluginPrefix) {
        sEmojiPluginPrefix = emojiPluginPrefix;
    }
    
    // Returns 0 when the code point cannot be read
    private int codePointAt(CharSequence seq, int start) {
    	int codePoint = 0;
		try {
			// Character.codePointAt throws for an index outside the sequence, and the catch turns
			// that into the 0 result.
			codePoint = Character.codePointAt(seq, start);
		} catch (Exception e) {
		}

    	return codePoint;
    }
    
    /**
     * Treats the last two chars as a suffix and looks it up in entries 1 to 5. On a hit, the name
     * is the prefix, then the lowercase hex of the first code point of the chars before the
     * suffix, an underscore, and the suffix's code point in hex. For example, prefix emoji_u and a
     * leading code point 0x261d give a name starting emoji_u261d_. A code of exactly two chars
     * gives an empty shape part, so the underscore follows the prefix directly. Returns null when
     * no suffix matches or any step throws.
     */
    private Drawable checkAndGetSkin(String emojiCode) {
    	
    	char[] emojiCodeChars = emojiCode.toCharArray();
    	int emojiCodeLength = emojiCodeChars.length;
    	//包含表情符号至少为2
    	if (emojiCodeLength >= 2) {
    		String skinEmojiCode = String.valueOf(emojiCodeChars[emojiCodeLength - 2])
    				               + String.valueOf(emojiCodeChars[emojiCodeLength - 1]);
    		//1～5为肤色表情
    		for (int i = 1; i < sSkinEmojiCode.length; i++) {
				if (skinEmojiCode.equals(sSkinEmojiCode[i])) {
					//find
					String shapeEmojiCode = "";
					// Collects every char before the suffix, though only its first code point
					// reaches the name.
					for (int j = 0; j < emojiCodeLength - 2; j++) {
						shapeEmojiCode = shapeEmojiCode + String.valueOf(emojiCodeChars[j]);
					}

					try {
						String shapeUnicode = "";
						if (!shapeEmojiCode.isEmpty()) {
							shapeUnicode = Integer.toHexString(Character.codePointAt(shapeEmojiCode, 0));
						}
						String skinUnicode = Integer.toHexString(Character.codePointAt(skinEmojiCode, 0));
						String imageName = sEmojiPluginPrefix + shapeUnicode + "_" + skinUnicode;

						Drawable drawable = EmojiThemeManager.getEmojiDrawableByUrl(imageName);
						// Only a found drawable records the code-to-name pair, so a miss leaves
						// the current theme map unchanged; the null result is still returned and
						// ends the search.
						if (drawable != null) {
							//add to current theme emoji has map
							EmojiThemeManager.addCurrentEmojiHasMap(emojiCode, imageName);
						}
						return drawable;
					} catch (Exception ex) {
					}

				}
			}

    	}
    	
    	return null;
    }
    
    /**
     * Needs at least five chars: the last three must equal one of the gender marks, and the two
     * before them a suffix from entries 1 to 5. The name extends the plain skin name with an
     * underscore and the hex of each of the mark's three chars, each read on its own and joined by
     * underscores. As in checkAndGetSkin, a found drawable is recorded against the code, and a
     * miss or an exception yields null.
     */
    private Drawable checkAndGetGenderSkin(String emojiCode) {
    	
    	char[] emojiCodeChars = emojiCode.toCharArray();
    	int emojiCodeLength = emojiCodeChars.length;
    	//包含表情符号至少为5
    	if (emojiCodeLength >= 5) {
    		String sexEmojiCode = String.valueOf(emojiCodeChars[emojiCodeLength - 3])
    				               + String.valueOf(emojiCodeChars[emojiCodeLength - 2])
    				               + String.valueOf(emojiCodeChars[emojiCodeLength - 1]);
    		
    		String skinEmojiCode = String.valueOf(emojiCodeChars[emojiCodeLength - 5])
	               + String.valueOf(emojiCodeChars[emojiCodeLength - 4]);
    		
			for (int i = 0; i < sGenderEmojiCode.length; i++) {
				//find gender mark
				if (sexEmojiCode.equals(sGenderEmojiCode[i])) {
					for (int j = 1; j < sSkinEmojiCode.length; j++) {
						if (skinEmojiCode.equals(sSkinEmojiCode[j])) {
							//find skin emoji
							String shapeEmojiCode = "";
							for (int k = 0; k < emojiCodeLength - k; k++) {
								shapeEmojiCode = shapeEmojiCode + String.valueOf(emojiCodeChars[k]);
							}

							try {
								String shapeUnicode = "";
								if (!shapeEmojiCode.isEmpty()) {
									shapeUnicode = Integer.toHexString(Character.codePointAt(shapeEmojiCode,0));
								}

								String skinUnicode = Integer.toHexString(Character.codePointAt(skinEmojiCode,0));
								String sexUnicode = Integer.toHexString(Character.codePointAt(String.valueOf(sexEmojiCode.charAt(0)),0)) + "_"
										          + Integer.toHexString(Character.codePointAt(String.valueOf(sexEmojiCode.charAt(1)),0)) + "_"
										          + Integer.toHexString(Character.codePointAt(String.valueOf(sexEmojiCode.charAt(2)),0));

								String imageName = sEmojiPluginPrefix + shapeUnicode + "_" + skinUnicode + "_" + sexUnicode;
								Drawable drawable = EmojiThemeManager.getEmojiDrawableByUrl(imageName);
								if (drawable != null) {
									EmojiThemeManager.addCurrentEmojiHasMap(emojiCode, imageName);
								}
								return drawable;
							} catch (Exception ex) {
							}
						}
					}
				}
			}

    	}
    	
    	return null;
    }
    
    /**
     * Tries the plain suffix form first. A code ending in a gender mark fails it because the
     * mark's last two chars equal no skin entry, so it falls through to the gender check.
     */
    private Drawable checkEmojiSkin(String emojiCode) {
    	Drawable drawable = checkAndGetSkin(emojiCode);
    	if (drawable == null) {
    		drawable = checkAndGetGenderSkin(emojiCode);
    	}
    	return drawable;
    }

    /**
     * Returns the input unchanged when no emoji font is set, the text is null or empty, or nothing
     * matches. Otherwise returns a copy with one new ColorEmojiTypefaceSpan per match, leaving the
     * original as it was.
     */
    private CharSequence parseEmojiUpSDK19(CharSequence text, boolean needClean) {
        if (EmojiThemeManager.getCurrentEmojiFont() != null && !TextUtils.isEmpty(text)) {
            Matcher matcher = mPattern.matcher(text);
            boolean findText = matcher.find();

            if (findText) {
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                // Removes font spans copied from an already parsed input, so each emoji ends up
                // with only the span added below.
                if (needClean) {
                    cleanColorEmojiSpans(sb);
                }

                while (findText) {
                    // INCLUSIVE_EXCLUSIVE lets text typed at the span's start take the emoji font,
                    // while text typed right after it does not. The font is read again for each
                    // match.
                    sb.setSpan(new ColorEmojiTypefaceSpan(EmojiThemeManager.getCurrentEmojiFont()),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    findText = matcher.find();
                }

                return sb;
            }
        }

        return text;
    }

    /**
     * Returns whether at least one match was found. Old font spans are removed before matching, so
     * an edit that deletes the last emoji also drops its span. Nothing is removed when no font is
     * set or the editable is empty.
     */
    private boolean parseEmojiUpSDK19(Editable editable) {
        boolean result = false;
        if (EmojiThemeManager.getCurrentEmojiFont() != null && !TextUtils.isEmpty(editable)) {
            cleanColorEmojiSpans(editable);

            Matcher matcher = mPattern.matcher(editable);
            boolean findText = matcher.find();
            result = findText;

            if (findText) {

                while (findText) {
                    editable.setSpan(new ColorEmojiTypefaceSpan(EmojiThemeManager.getCurrentEmojiFont()),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    findText = matcher.find();
                }
            }
        }

        return result;
    }
    
    /**
     * Collects spans over the whole length, so font spans anywhere in the text are removed, not
     * only those over matches.
     */
    private void cleanColorEmojiSpans(Spannable spannable) {
        ColorEmojiTypefaceSpan[] spans = spannable.getSpans(0, spannable.length(), ColorEmojiTypefaceSpan.class);
        if (spans != null) {
            for (ColorEmojiTypefaceSpan span: spans) {
                if (span != null) {
                    spannable.removeSpan(span);
                }
            }
        }
    }

    /**
     * Removes every ImageSpan over the whole text, including ones this parser did not add.
     */
    private void cleanImageSpans(Spannable spannable) {
        ImageSpan[] spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        if (spans != null) {
            for (ImageSpan span: spans) {
                if (span != null) {
                    spannable.removeSpan(span);
                }
            }
        }
    }

    private static int SDK_VERSION_BOUNDARY = 19;

    /**
     * True from API level 19 upward, the same test that parseEmoji(text, needClean) and
     * parseEmoji(Editable) make inline.
     */
    public boolean isUpSDKVersionBoundary() {
        int version = android.os.Build.VERSION.SDK_INT;
        if (SDK_VERSION_BOUNDARY <= version) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the font route, needs no current font. Each match gets an ImageSpan when
     * EmojiThemeManager has a drawable for the matched code and stays plain text otherwise. Empty
     * input, or input without matches, is returned as is.
     */
    private CharSequence parseEmojiDownSDK19(CharSequence text, boolean needClean, float textSize) {
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = mPattern.matcher(text);
            boolean findText = matcher.find();

            // Check for string match
            if (findText) {
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                // Clean other image spans
                if (needClean) {
                    cleanImageSpans(sb);
                }

                while (findText) {
                    String emojiCode = matcher.group();
                    Drawable drawable = EmojiThemeManager.getEmojiDrawableByCode(emojiCode);

                    if (drawable != null) {
                        // A positive size gives a square box truncated to int, so 42.7 becomes 42
                        // by 42. Zero or less uses the drawable's own size, which is what
                        // parseEmoji passes when it has no size.
                        if (0 < textSize) {
                            drawable.setBounds(0, 0, (int) textSize, (int) textSize);
                        } else {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        }

                        ImageSpan span = new ImageSpan(drawable);

                        sb.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    findText = matcher.find();
                }

                return sb;
            }
        }

        return text;
    }

    /**
     * Cleans and parses the whole editable. An empty editable fails the range check and is left
     * unchanged, returning false.
     */
    private boolean parseEmojiDownSDK19(Editable editable, float textSize) {
        return parseEmojiDownSDK19(editable, true, textSize, 0, editable.length());
    }

    /**
     * The range must lie inside the text with a length above zero, or nothing changes and false
     * comes back. Returns whether any match was found, even if no drawable existed for it.
     */
    private boolean parseEmojiDownSDK19(Editable editable, boolean needClean, float textSize, int start, int length) {
        boolean result = false;
        if (start >= 0 && length > 0 && start + length <= editable.length()) {

            // Clean other image spans
            if (needClean) {
                // Cleaning covers the whole editable, not only the requested range.
                cleanImageSpans(editable);
            }

            Matcher matcher;
            int parseStart = 0;
            // A partial range is matched on a subsequence, so emoji crossing the range edges are
            // not found, and match positions are relative to the subsequence. parseStart shifts
            // them back: start 5 and a match at 2 to 4 give a span from 7 to 9.
            if (start == 0 && length == editable.length()) {
                parseStart = 0;
                matcher = mPattern.matcher(editable);
            } else {
                parseStart = start;
                matcher = mPattern.matcher(editable.subSequence(start, start + length));
            }

            boolean findText = matcher.find();
            result = findText;

            // Check for string match
            if (findText) {

                while (findText) {
                    String emojiCode = matcher.group();
                    Drawable drawable = EmojiThemeManager.getEmojiDrawableByCode(emojiCode);

                    if (drawable != null) {
                        if (0 < textSize) {
                            drawable.setBounds(0, 0, (int) textSize, (int) textSize);
                        } else {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        }

                        ImageSpan span = new ImageSpan(drawable);

                        editable.setSpan(span, parseStart + matcher.start(), parseStart + matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    findText = matcher.find();
                }
            }
        }

        return result;
    }

    /**
     * True only when the main pattern matches somewhere and the exclude pattern matches nowhere. A
     * single exclude match anywhere makes it false even if other emoji are present, and null or
     * empty text also gives false.
     */
    public boolean hasEmoji(CharSequence text) {
        boolean result = false;
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = mPattern.matcher(text);
            Matcher matcherExclude = mExlcudePattern.matcher(text);
            boolean findText = matcher.find();
            boolean findExcludeText = matcherExclude.find();
         
            if (findText && !findExcludeText) {
                result = true;
            }
        }

        return result;
    }

    /**
     * True only when the first match is the whole text. A lone emoji passes, while a letter before
     * the emoji fails because the first match is then shorter than the text.
     */
    public boolean matchCode(CharSequence text) {
        boolean result = false;
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = mPattern.matcher(text);
            boolean findText = matcher.find();

            if (findText) {
                result = TextUtils.equals(text, matcher.group());
            }
        }

        return result;
    }

    /**
     * Level 19 and above get font spans; below it, image spans at the drawable's own size, since
     * no size is given.
     */
    public CharSequence parseEmoji(CharSequence text, boolean needClean) {
        int version = android.os.Build.VERSION.SDK_INT;
        if (SDK_VERSION_BOUNDARY <= version) {
            // For 4.4,5.0
            return parseEmojiUpSDK19(text, needClean);
        } else {
            return parseEmojiDownSDK19(text, needClean, 0);
        }
    }

    /**
     * Below level 19 this always removes existing image spans first and parses the whole editable
     * at intrinsic size.
     */
    public boolean parseEmoji(Editable editable) {
        int version = android.os.Build.VERSION.SDK_INT;
        if (SDK_VERSION_BOUNDARY <= version) {
            // For 4.4,5.0
            return parseEmojiUpSDK19(editable);
        } else {
            return parseEmojiDownSDK19(editable, 0);
        }
    }

    /**
     * textSize only affects the image route and is ignored at level 19 and above.
     */
    public CharSequence parseEmoji(CharSequence text, boolean needClean, float textSize) {
        if (isUpSDKVersionBoundary()) {
            // For 4.4,5.0
            return parseEmojiUpSDK19(text, needClean);
        } else {
            return parseEmojiDownSDK19(text, needClean, textSize);
        }
    }

    public boolean parseEmoji(Editable editable, float textSize) {
        if (isUpSDKVersionBoundary()) {
            return parseEmojiUpSDK19(editable);
        } else {
            return parseEmojiDownSDK19(editable, textSize);
        }
    }

    /**
     * Keeps existing spans, since needClean is false.
     */
    public CharSequence parseEmoji(CharSequence text) {
        return parseEmoji(text, false);
    }

    /**
     * Chooses by mode alone, ignoring the API level; font mode still returns the text unchanged
     * when no emoji font is set.
     */
    public CharSequence parseEmoji(CharSequence text, boolean needClean, float textSize, int mode) {
        if (mode == EMOJI_FONT_MODE) {
            return parseEmojiUpSDK19(text, needClean);
        } else {
            return parseEmojiDownSDK19(text, needClean, textSize);
        }
    }

    /**
     * Font mode ignores needClean, textSize, start and length, and always removes and re-adds font
     * spans over the whole editable.
     */
    public boolean parseEmoji(Editable editable, boolean needClean, float textSize, int start, int length, int mode) {
        if (mode == EMOJI_FONT_MODE) {
            return parseEmojiUpSDK19(editable);
        } else {
            return parseEmojiDownSDK19(editable, needClean, textSize, start, length);
        }
    }
}
