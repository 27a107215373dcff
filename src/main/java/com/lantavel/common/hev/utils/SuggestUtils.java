/*
 * Holds a single string constant for the emoji suggest code.
 */
package com.lantavel.common.hev.utils;

/**
 * emoji-suggest的工具类，主要是一些常量.
 */
public class SuggestUtils {
    public static final String LINK_APP_EMOJI_CODE_URL = "LinkToApp";
}
