package com.sms.common.thememodule.data;

/**
 * One theme of the picker: built in, installed or online.
 */
public class SmsThemeInfo {
    public String mName;
    public String mPreviewUri;
    /** Theme id: "<prefix>_<pkg>" for a built-in theme, else the package or its install source. */
    public String mPkg;
    /**
     * Downloads and rating are kept as text. Online themes leave both null.
     */
    public String mDownloads;
    public String mRating;

    public SmsThemeInfo(String name, String previewUri, String formatPkg, String downloads, String rating) {
        mName = name;
        mPreviewUri = previewUri;
        mPkg = formatPkg;
        mDownloads = downloads;
        mRating = rating;
    }
}
