/*
 * Holds the content of one sticker page: its kind, package name, title, tab icons, sticker list
 * and poster image URI. The fields are public and read directly by the pager, grid and poster
 * views. The kind decides between grid and poster display, and how cell images are found.
 */
package com.landeza.sticker;

import android.graphics.drawable.Drawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class StickerPagerData {
    /**
     * Marks int parameters that take a DATA_TYPE constant; with source retention it is seen only
     * by tools before compiling, not at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
    public static final int DATA_TYPE_INTERNAL_PLUGIN = 1;
    public static final int DATA_TYPE_EXTERNAL_PLUGIN = 2;
    public static final int DATA_TYPE_POSTER = 3;
    public static final int DATA_TYPE_RECENT = 4;
    public static final int DATA_TYPE_SCAN_PLUGIN = 5;

    public ArrayList<StickerViewData> mViewDatas = null;
    public String mTitle = null;
    public Drawable[] mIcon = null;
    public int mType;
    public String mPkgName = null;
    public String mPosterDrawableUri = null;

    /**
     * Leaves mType at 0, which matches no DATA_TYPE constant, so the grid looks its images up as
     * drawable resources.
     */
    public StickerPagerData() {
    }

    public StickerPagerData(@Type int type, String pkgName) {
        switch (type) {
            case DATA_TYPE_INTERNAL_PLUGIN: {
                mType = DATA_TYPE_INTERNAL_PLUGIN;
            }
            break;
            case DATA_TYPE_EXTERNAL_PLUGIN: {
                mType = DATA_TYPE_EXTERNAL_PLUGIN;
            }
            break;
            case DATA_TYPE_POSTER: {
                mType = DATA_TYPE_POSTER;
            }
            break;
            case DATA_TYPE_RECENT: {
                mType = DATA_TYPE_RECENT;
            }
            break;
            case DATA_TYPE_SCAN_PLUGIN: {
                mType = DATA_TYPE_SCAN_PLUGIN;
            }
            break;
            // Any unknown kind, such as 9, is stored as DATA_TYPE_INTERNAL_PLUGIN.
            default: {
                mType = DATA_TYPE_INTERNAL_PLUGIN;
            }
        }
        mPkgName = pkgName;
    }

    public void setStickerPagerData(ArrayList<StickerViewData> viewDatas, String title, Drawable[] icon) {
        mViewDatas = viewDatas;
        mTitle = title;
        mIcon = icon;
    }

    public void setStickerPoster(String drawablUri) {
        mPosterDrawableUri = drawablUri;
    }
}
