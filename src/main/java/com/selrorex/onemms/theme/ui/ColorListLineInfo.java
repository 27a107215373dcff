/*
 * Splits an integer array resource into rows of up to three swatches, each swatch reading itemNum
 * consecutive entries. The pattern table mLineRade is cycled row by row. Each decimal digit of a
 * pattern gives one position's width multiplier (hundreds for left, tens for middle, units for
 * right), and a zero digit hides that position. A row that runs past the end of the array hits a
 * break before being added, so it is dropped.
 */
package com.selrorex.onemms.theme.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;

/**
 * 颜色块项目的数据结构及控制方法类
 */
public class ColorListLineInfo {
    public ColorListItemInfo mItem1 = new ColorListItemInfo();
    public ColorListItemInfo mItem2 = new ColorListItemInfo();
    public ColorListItemInfo mItem3 = new ColorListItemInfo();

    /**
     * Each pattern's digits add up to 4, matching the four columns in ColorListItemTextView; for
     * example, 112 means left 1, middle 1, right 2, and 220 hides the right slot.
     */
    private static int[] mLineRade =
    {
    		112, 112, 211, 220, 112, 220
    };

    /**
     * 从字符串数据组中提取左中右颜色块的设置
     * @param context context
     * @param colorDataArrayId 字符串数据组id
     * @param itemNum 单颜色块控件的显示颜色个数
     * @return 颜色块项目的数据结构列表
     */
    public static ArrayList<ColorListLineInfo> scanItemData(Context context, int colorDataArrayId, int itemNum) {
		ArrayList<ColorListLineInfo> listData = new ArrayList<ColorListLineInfo>();
		Resources res = context.getResources();
		TypedArray colorTypeArray = res.obtainTypedArray(colorDataArrayId);
		//获取颜色值配置信息
        int length = colorTypeArray.length();
        
        //扫描处理每条记录
        int radeIndex = 0;
		// i counts colour blocks; block i starts at array index i*itemNum.
		for (int i = 0; i * itemNum < length; i = i + 3) {
			ColorListLineInfo item = new ColorListLineInfo();
			//取左的颜色信息
			int[] colors = new int[itemNum];
			for (int j = 0; j < itemNum; j++) {
		    	// Entries that are missing or not integers read as 0.
		    	colors[j] = colorTypeArray.getInt(i * itemNum + j, 0);
			}
	        //通过ColorListItemInfo.setColors设置mItem1的<颜色，颜色RGB文字描述>内容
			item.mItem1.setColors(colors);
			item.mItem1.mHide = judgeHide(radeIndex, 1);
			item.mItem1.mRate = getRate(radeIndex, 1);

			//取中的颜色信息
			if ((i + 1) * itemNum >= length)
				break;
			colors = new int[itemNum];
			for (int j = 0; j < itemNum; j++) {
		    	colors[j] = colorTypeArray.getInt((i + 1) * itemNum + j, 0);
			}
			item.mItem2.setColors(colors);
			item.mItem2.mHide = judgeHide(radeIndex, 2);
			item.mItem2.mRate = getRate(radeIndex, 2);

			//取右的颜色信息
			if ((i + 2) * itemNum >= length)
				break;
			colors = new int[itemNum];
			for (int j = 0; j < itemNum; j++) {
		    	colors[j] = colorTypeArray.getInt((i + 2) * itemNum + j, 0);
			}
			item.mItem3.setColors(colors);
			item.mItem3.mHide = judgeHide(radeIndex, 3);
			item.mItem3.mRate = getRate(radeIndex, 3);
			
			//如果颜色块只有左中两块，补上遗漏的未显示块
			if (item.mItem3.mHide) {
				// With the loop's i += 3, this moves the next row on by only two blocks, so the
				// block read into the hidden right slot becomes the next row's left block.
				// Example: pattern 220 at i=9 shows blocks 9 and 10, hides 11, and the next row
				// starts at 11.
				i--;
			}
			radeIndex += 1;
			// Wraps back to the first pattern after six rows.
			radeIndex %= mLineRade.length; 
			listData.add(item);
		}
		
		return listData;
	}
    
    //获取颜色块显示的放大率，以1X/2X/3X等区分
    private static int getRate(int radeIndex, int itemIndex) {
    	// Example: pattern 211 with itemIndex 2 gives 211 / 10 = 21, and 21 % 10 = 1.
    	int rade = mLineRade[radeIndex];
    	if (itemIndex == 1)
    		rade = rade / 100;
    	else if (itemIndex == 2)
    		rade = rade / 10 % 10;
    	else 
    		rade = rade % 10;
		return rade;
	}

    //判断mLineRade中的数字，如果为0则表示左中右颜色块的ColorListItemInfo.mHide标识为true
	private static boolean judgeHide(int radeIndex, int itemIndex) {
		boolean res = false;
		int rade = mLineRade[radeIndex];
		if (itemIndex == 1) {
    		rade = rade / 100;
		}
    	else if (itemIndex == 2) {
    		rade = rade / 10 % 10;
    	}
		else {
    		rade = rade % 10;
		}
		// Uses the same digit extraction as getRate, so a hidden slot always has rate 0.
		if (rade == 0) {
    		res = true;
		}
		return res;
	}
}
