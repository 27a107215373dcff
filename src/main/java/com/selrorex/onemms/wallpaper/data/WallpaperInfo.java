/*
 * Mutable holder for one wallpaper entry decoded from JSON: title, package, description, rank and
 * small-preview strings, plus a selection flag that has no JSON key and changes only through
 * setmSelected and copyFrom.
 */
package com.selrorex.onemms.wallpaper.data;

public class WallpaperInfo {
    private String mTitle;
    private String mPackage;
    private String mDesc;
    private String mRank;
    private String mSmallpreview;

    private boolean mSelected;

    /**
     * JSON keys that WallDataDecoder.decodeSmsThemeRaw reads for each entry; a missing key makes
     * that whole entry be skipped.
     */
    public final static String TITLE = "title";
    public final static String PACKAGE = "package";
    public final static String DESC = "desc";
    public final static String RANK = "rank";
    public final static String SMALLPREVIEW = "smallpreview";
    public final static String MESSAGE = "message";


    public String getmTitle() {
        return mTitle;
    }

    public String getmPackage() {
        return mPackage;
    }

    public String getmDesc() {
        return mDesc;
    }

    public String getmRank() {
        return mRank;
    }

    public String getmSmallpreview() {
        return mSmallpreview;
    }

    public boolean getmSelect() {
        return mSelected;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setmRank(String mRank) {
        this.mRank = mRank;
    }

    public void setmSmallpreview(String mSmallpreview) {
        this.mSmallpreview = mSmallpreview;
    }

    public void setmSelected(boolean selected) {
        this.mSelected = selected;
    }

    /**
     * Overwrites all six fields of this object with those of source and returns this, so it can be
     * chained after a constructor. Source must not be null.
     */
    public WallpaperInfo copyFrom(final WallpaperInfo source) {
        mTitle = source.getmTitle();
        mSmallpreview = source.getmSmallpreview();
        mPackage = source.getmPackage();
        mDesc = source.getmDesc();
        mRank = source.getmRank();
        mSmallpreview = source.getmSmallpreview();
        mSelected = source.getmSelect();
        return this;
    }
}
