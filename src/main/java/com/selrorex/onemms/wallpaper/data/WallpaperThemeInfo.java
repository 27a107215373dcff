/*
 * Holds the wallpaper theme's seven color strings and a type string, with a getter, a setter and a
 * JSON key for each. WallDataDecoder fills it from JSON and writes it back, and WallpaperTheme
 * copies every field into its color map under the same keys.
 */
package com.selrorex.onemms.wallpaper.data;

public class WallpaperThemeInfo {

    /**
     * Every field starts as an empty string, not null, so an unset field reads as "".
     * WallpaperTheme cannot parse that as a color and falls back to the regular theme.
     */
    private String mActionBarIconColor = "";
    private String mActionBarTextColor = "";
    private String mListDrvider = "";
    private String mPressedBk = "";
    private String mSubTextColor = "";
    private String mTextColor = "";
    private String mTitleTextColor = "";
    /**
     * WallDataDecoder.getWallpaperThemeInfo never sets this field, so a decoded info keeps the
     * empty default.
     */
    private String mType = "";

    public String getmActionBarIconColor() {
        return mActionBarIconColor;
    }

    public void setmActionBarIconColor(String mActionBarIconColor) {
        this.mActionBarIconColor = mActionBarIconColor;
    }

    public String getmActionBarTextColor() {
        return mActionBarTextColor;
    }

    public void setmActionBarTextColor(String mActionBarTextColor) {
        this.mActionBarTextColor = mActionBarTextColor;
    }

    public String getmListDrvider() {
        return mListDrvider;
    }

    public void setmListDrvider(String mListDrvider) {
        this.mListDrvider = mListDrvider;
    }

    public String getmPressedBk() {
        return mPressedBk;
    }

    public void setmPressedBk(String mPressedBk) {
        this.mPressedBk = mPressedBk;
    }

    public String getmSubTextColor() {
        return mSubTextColor;
    }

    public void setmSubTextColor(String mSubTextColor) {
        this.mSubTextColor = mSubTextColor;
    }

    public String getmTextColor() {
        return mTextColor;
    }

    public void setmTextColor(String mTextColor) {
        this.mTextColor = mTextColor;
    }

    public String getmTitleTextColor() {
        return mTitleTextColor;
    }

    public void setmTitleTextColor(String mTitleTextColor) {
        this.mTitleTextColor = mTitleTextColor;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * These keys serve both as JSON names in WallDataDecoder and as map keys in WallpaperTheme, so
     * changing one changes both the stored format and the color lookups.
     */
    public final static String ACTIONBARICONCOLOR = "action_bar_icon_color";
    public final static String ACTIONBARTEXTCOLOR = "action_bar_text_color";
    public final static String LISTDRVIDER = "list_drvider";
    public final static String PRESSEDBK = "pressed_bk";
    public final static String SUBTEXTCOLOR = "sub_text_color";
    public final static String TEXTCOLOR = "text_color";
    public final static String TITLETEXTCOLOR = "title_text_color";
    public final static String TYPE = "type";

}
