/*
 * Shared string constants: a package-name prefix, image and name keys, the asset file name
 * art_emoji.json, and a RECENT_COUNT of 12.
 */
package com.lantavel.common.artemojimodule.data;

public class ArtEmojiElement {
	public static final String PKG_PREFIX = "com.lantavel.artemoji";
	public static final String PREVIEW_IMG = "preview_img";
	public static final String POSTER_IMG = "poster_img";
	public static final String APP_NAME = "app_name";
	public static final String ART_NAME = "art_name";
	public static final String ART_EMOJI_DATA = "art_emoji.json";
	public static final int RECENT_COUNT = 12;
}
