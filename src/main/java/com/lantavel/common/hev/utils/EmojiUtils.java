/*
 * Helpers for the emoji view. They compute square cell sizes from the view height and row count,
 * and lay out emoji groups side by side as horizontal [start, end) pixel ranges. searchPosition
 * scans those ranges to find the group under a scroll point. A chosen skin tone is kept per emoji
 * in SharedPreferences, keyed by the emoji's coding.
 */
package com.lantavel.common.hev.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiPagerData;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;

import java.util.ArrayList;

/**
 * emoji-view的utils集合.
 */
public class EmojiUtils {
    private static final String EMOJI_SKIN_PREF = "emoji_skin_pref";

    /* 高度等分 */
    public static int getItemHeight(int height, int span) {
        // Integer division, so any remainder is dropped: a height of 300 with span 7 gives 42,
        // leaving 6 pixels unused.
        return height / span;
    }

    public static int getItemWidth(int height, int span) {
        return height / span; // 和height保持一致
    }

    /**
     * emoji view中，存在multi-view和one-view情况，需要获取每一次每一组的位置，拖动左右滑动.
     *
     * @param pagerPosition 每一组的起止位置
     * @param point         当前位置
     * @return 所在组的下标，找不到时为SEARCH_ERROR
     */
    public static int searchPosition(int[][] pagerPosition, int point) {
        // Ranges are half-open and the first match wins, so a point on a boundary belongs to the
        // later group. With ranges [0,120) and [140,220), point 120 falls in the gap and returns
        // SEARCH_ERROR, while point 140 returns 1.
        if (null != pagerPosition) {
            for (int i = 0; i < pagerPosition.length; i++) {
                if (pagerPosition[i][0] <= point && point < pagerPosition[i][1]) {
                    return i;
                }
            }
        }
        return SEARCH_ERROR;
    }

    public final static int SEARCH_ERROR = -1;

    /**
     * 记录emoji肤色.
     */
    public static void saveEmojiSkin(Context context, EmojiViewData viewData) {
        // Empty keys and negative skin values are not written, so -1 is never stored and
        // getEmojiSkin can use it to mean no saved skin.
        if (null == context || null == viewData || TextUtils.isEmpty(viewData.mCoding) || viewData.mCurrentEmojiSkin < 0) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(EMOJI_SKIN_PREF, Context.MODE_APPEND);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putInt(viewData.mCoding, viewData.mCurrentEmojiSkin).apply();
    }

    public static int getEmojiSkin(Context context, EmojiViewData viewData) {
        // -1 is returned for bad input and for an emoji whose skin was never saved.
        int skin = -1;
        if (null == context || null == viewData || TextUtils.isEmpty(viewData.mCoding)) {
            return skin;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(EMOJI_SKIN_PREF, Context.MODE_APPEND);
        skin = sharedPreferences.getInt(viewData.mCoding, -1);
        return skin;
    }

    /**
     * 根据数据，得到所有的集合的分组+位置信息.前提是除了最后一个，其他都不能折行.
     *
     * @param emojiPagerDatas   所有的数据
     * @param context           上下文以获取资源值
     * @param line              分几行，界面总高度 / 每个大小
     * @param emojiViewHeight   总高度
     * @param pagerSpanDistance 组间间隔宽度
     * @return 每一组的起止位置
     */
    public static int[][] getPagerPositionWithoutSpan(ArrayList<EmojiPagerData> emojiPagerDatas, Context context, int line, int emojiViewHeight, int pagerSpanDistance) {
        // Each group's width is its column count times the cell width. Columns are the item count
        // divided by the row count, rounded up: 7 items on 3 rows need 3 columns, which is 120
        // pixels with 40-pixel cells.
        int[] pagerWidth = new int[emojiPagerDatas.size()];
        int[][] pagerPosition = new int[emojiPagerDatas.size()][2];

        for (int i = 0; i < emojiPagerDatas.size(); i++) {
            int count = emojiPagerDatas.get(i).mViewDatas.size();
            int itemWidth = getItemWidth(emojiViewHeight, line); // 根据折行数，计算高度
            // The recent group is recognised by comparing its title with the localized string
            // resource. Its width comes from EmojiThemeManager's recent count, not from its own
            // list size.
            if (context.getResources().getString(R.string.hev_recent).equals(emojiPagerDatas.get(i).mTitle)) {
                // Ceiling division: 10 recent emojis on 3 rows need 4 columns.
                int recentColumnCount = EmojiThemeManager.getRecentCount() / line;
                if (EmojiThemeManager.getRecentCount() % line > 0) {
                    recentColumnCount++;
                }
                pagerWidth[i] = itemWidth * recentColumnCount;
            } else {
                int modCount = count % line; // 余数
                int columnCount = count / line;
                pagerWidth[i] = itemWidth * (modCount > 0 ? columnCount + 1 : columnCount);
            }
            // 获取多个view的起始坐标
            if (0 == i) {
                pagerPosition[i][1] += pagerWidth[i];
                pagerPosition[i][0] = pagerPosition[i][1] - pagerWidth[i];
            } else {
                pagerPosition[i][1] = pagerPosition[i - 1][1] + pagerWidth[i] + pagerSpanDistance; // 起始位置+间隔
                pagerPosition[i][0] = pagerPosition[i][1] - pagerWidth[i];
            }
        }
        return pagerPosition;
    }

    /**
     * 根据数据，得到所有的集合的分组+位置信息.支持位置的重叠.
     *
     * @param emojiPagerDatas   所有的数据
     * @param context           上下文以获取资源值
     * @param line              分几行，界面总高度 / 每个大小
     * @param emojiViewHeight   总高度
     * @param pagerSpanDistance 组间间隔宽度
     * @return 每一组的起止位置
     */
    public static int[][] getPagerPositionWithSpan(ArrayList<EmojiPagerData> emojiPagerDatas, Context context, int line, int emojiViewHeight, int pagerSpanDistance) {
        int[] pagerWidth = new int[emojiPagerDatas.size()];
        int[][] pagerPosition = new int[emojiPagerDatas.size()][2];

        for (int i = 0; i < emojiPagerDatas.size(); i++) {
            int count = emojiPagerDatas.get(i).mViewDatas.size();
            int itemWidth = getItemWidth(emojiViewHeight, line); // 根据折行数，计算高度
            if (context.getResources().getString(R.string.hev_recent).equals(emojiPagerDatas.get(i).mTitle)) {
                int recentColumnCount = EmojiThemeManager.getRecentCount() / line;
                if (EmojiThemeManager.getRecentCount() % line > 0) {
                    recentColumnCount++;
                }
                pagerWidth[i] = itemWidth * recentColumnCount;
            } else {
                int modCount = count % line; // 余数
                int columnCount = count / line;
                pagerWidth[i] = itemWidth * (modCount > 0 ? columnCount + 1 : columnCount);
            }
            // 获取多个view的起始坐标
            for (int j = 0; j <= i; j++) {
                pagerPosition[i][1] = pagerWidth[j] + pagerPosition[i][1] + pagerSpanDistance;
                pagerPosition[i][0] = pagerPosition[i][1] - pagerWidth[j] - pagerSpanDistance;
            }
        }
        return pagerPosition;
    }
}
