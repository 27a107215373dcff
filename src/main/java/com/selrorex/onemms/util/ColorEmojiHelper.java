/*
 * Decides, for each piece of text, whether to render color emoji, and applies the result to
 * TextViews. It relies on a preference switch plus a shared emoji parser and font manager. A
 * single instance is created lazily from the application context. Its constructor forces the
 * switch off when the font is unsupported, loads the current emoji font if the switch is on, and
 * caches the parser's regex. Callers then pass text through applyColorEmojiWithTextView, while
 * matcherAllEmoji and isContainNumberOrEn classify text content, and reloadColorEmoji and
 * cleanColorEmoji load or release the font.
 */
package com.selrorex.onemms.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.lantavel.common.hev.coloremoji.EmojiParser;
import com.lantavel.common.hev.coloremoji.EmojiPatternData;
import com.lantavel.common.hev.data.EmojiThemeManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorEmojiHelper {
	/**
	 * Marker prefix (hair space then zero-width space) that quickCheckEmoji looks for;
	 * matcherAllEmoji strips it before checking for leftover characters.
	 */
	public static final String EMOJI_TAG="\u200A\u200B";
	private static ColorEmojiHelper sInstance;

	/**
	 * Builds the one instance on first call; the null check is repeated under the class lock so
	 * concurrent first callers don't each construct one.
	 */
	public static ColorEmojiHelper get() {
		if (sInstance == null) {
			synchronized (ColorEmojiHelper.class) {
				if (sInstance == null) {
                    sInstance = new ColorEmojiHelper(BugleApplication.getAppContext());
                }
			}
		}
		return sInstance;
	}

	private Context mContext;
	private String mSwitchKey;
    private boolean mDefaultSwitch;
    private Pattern mPattern;
    private ColorEmojiHelper(Context context) {
        mContext = context.getApplicationContext();

        Resources res = mContext.getResources();
        mSwitchKey = res.getString(R.string.color_emoji_switch_key);
        mDefaultSwitch = res.getBoolean(R.bool.color_emoji_switch_key_pref_default);
        // The pref is written before loadCurrentEmojiFont so that its isColorEmojiEnable check
        // already sees the forced-off value.
        if(!isSupportColorEmojiFont()){
        	//Disable The Latest Color Emoji Font
        	BuglePrefs.getApplicationPrefs().putBoolean(
                    mSwitchKey, false);
        }
        //Reload 
        loadCurrentEmojiFont();
        // Cached once here because matcherAllEmoji reuses it on every call.
        mPattern = EmojiParser.get().getmPattern();
    }

    /**
     * Loads the font only when the switch is on, unlike reloadColorEmoji, which loads it
     * unconditionally.
     */
    private void loadCurrentEmojiFont(){
    	if(isColorEmojiEnable()){
    		EmojiThemeManager.loadCurrentEmojiFont(
                    mContext , EmojiParser.EMOJI_IMAGE_MODE);
    	}
    }
    
    /**
     * Loads the font whatever the switch says, then asks the theme manager to refresh the UI so
     * views pick up the new font.
     */
    public void reloadColorEmoji(){
    	EmojiThemeManager.loadCurrentEmojiFont(
                mContext , EmojiParser.EMOJI_IMAGE_MODE);
		ThemeManager.get().updateUIWithCurrentTheme();
    }
    public void cleanColorEmoji(){
    	EmojiThemeManager.release();
    }
    
    public boolean isSupportColorEmojiFont(){
    	return true;
    }
    
    public void applyColorEmojiWithTextView(TextView tv,String orgText,
    		float zoomTextSize){
    	applyColorEmojiWithTextView(tv,orgText,false,zoomTextSize);
    }
    
    /**
     * Does nothing when tv is null. With mustEmoji false, text is parsed only if it starts with
     * EMOJI_TAG, so untagged text goes straight to setText even while the switch is on.
     */
    public void applyColorEmojiWithTextView(TextView tv,String orgText,boolean mustEmoji,
    		float zoomTextSize){
    	PrintlnLogUtil.i(getClass().getSimpleName(), "ApplyColorEmojiWithTextView StartTime");
    	if(tv!=null){
    		boolean isMaybeEmoji = true;
    		if(!mustEmoji){
    			isMaybeEmoji = quickCheckEmoji(orgText);
    			PrintlnLogUtil.i(getClass().getSimpleName(), "quickCheckEmoji");
    		}
    		isColorEmojiEnable();
    		PrintlnLogUtil.i(getClass().getSimpleName(), "isColorEmojiEnable");

			if(isColorEmojiEnable()&&isMaybeEmoji){
    			tv.setText(
    					EmojiParser.get().parseEmoji(orgText, false, zoomTextSize, EmojiParser.EMOJI_IMAGE_MODE));
				PrintlnLogUtil.i(getClass().getSimpleName(), "EmojiParser.get().parseEmoji");

			}else{
    			tv.setText(orgText);
				PrintlnLogUtil.i(getClass().getSimpleName(), "setText");

    		}
			PrintlnLogUtil.i(getClass().getSimpleName(), "ApplyColorEmojiWithTextView EndTime");

    	}
    }
    
    /**
     * Reads the preference on each call, falling back to the resource default when the key is
     * unset.
     */
    public boolean isColorEmojiEnable(){
    	return BuglePrefs.getApplicationPrefs().getBoolean(
                mSwitchKey, mDefaultSwitch);
    }
    
    /**
     * Null or empty text gives false; otherwise true only for text that begins with the tag.
     */
    public boolean quickCheckEmoji(String text){
    	return !TextUtils.isEmpty(text)&&text.startsWith(EMOJI_TAG);
    }
    public Typeface getCurrentEmojiFont(){
    	return EmojiThemeManager.getCurrentEmojiFont();
    }

    /**
     * True when the text has any digit or any ASCII letter: "12ab" and "ab" both give true, ""
     * gives false.
     */
    public boolean isContainNumberOrEn(String text){
        Pattern p= Pattern.compile("[0-9]+?");
        Matcher m=p.matcher(text);
        boolean result=false;
        if (m.find()) {
            result=true;
        } else {
            PrintlnLogUtil.i(getClass().getSimpleName(), "isContainNumberOrEn");
            if (Pattern.compile(".*[a-zA-Z]+.*").matcher(text).find()) {
                result=true;
            }
        }

        return result;
    }

    /**
     * True when the text holds only up to three emoji plus the tag. After the third match, finding
     * a fourth returns false at once. Otherwise the matches are joined and removed from the text
     * as one run. For example, tag+A+B gives sb "AB"; removing it leaves the tag, which is
     * stripped, so the length is 0 and the result is true.
     */
    public boolean matcherAllEmoji(CharSequence text){
        boolean result=false;
        Matcher matcher = mPattern.matcher(text);
        boolean find=matcher.find();
        StringBuffer sb=new StringBuffer();
        int num=0;
        while(find){
            sb.append(matcher.group());
            num++;
            find=matcher.find();
            // more than three emoji matches
            if(3==num&&find){
                return result;
            }
        }
        String text2=text.toString();
        text2=text2.replace(sb.toString(),"");
        text2=text2.replaceAll("\u200A\u200B","");
        PrintlnLogUtil.i(getClass().getSimpleName(), "matcherAllEmoji");

        if(text2.length()==0){
            result=true;
        }
        return result;
    }

    /**
     * Joins every EmojiPatternData.sData entry with '|' inside one group, then swaps the trailing
     * '|' for ')': entries "a" and "b" give "(a|b)". Entries are used as regex text without
     * escaping.
     */
    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');
        for (String s : EmojiPatternData.sData) {
            patternString.append(s);
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }
}
