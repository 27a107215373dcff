package com.lantavel.common.uimodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lantavel.common.uimodule.customsize.CustomSizeFrameLayout;
import com.lantavel.common.uimodule.customsize.CustomSizeLinearLayout;
import com.lantavel.common.uimodule.customsize.CustomSizePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private static class CountingDrawable extends ColorDrawable {
        int mDraws;

        CountingDrawable(int color) {
            super(color);
        }

        @Override
        public void draw(Canvas canvas) {
            mDraws++;
            super.draw(canvas);
        }
    }

    private static int spec(int size, int mode) {
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    private static void layout(View view, int width, int height) {
        view.measure(spec(width, View.MeasureSpec.EXACTLY), spec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void pageDotsMarkTheCurrentPageAndVanishAtTotalZero() {
        CountingDrawable normal = new CountingDrawable(Color.GRAY);
        CountingDrawable selected = new CountingDrawable(Color.BLUE);
        PageIndicator dots = new PageIndicator(mContext, null);
        dots.setIndicatorDrawable(normal, selected);
        dots.setTotalPage(3);
        dots.setCurrentPage(1);
        layout(dots, 100, 20);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
        dots.draw(canvas);
        assertEquals(2, normal.mDraws);
        assertEquals(1, selected.mDraws);

        dots.setTotalPage(0);
        dots.draw(canvas);
        assertEquals(2, normal.mDraws);
        assertEquals(1, selected.mDraws);
    }

    @Test
    public void customSizeViewsMeasureAtTheSetSize() {
        int atMost = spec(500, View.MeasureSpec.AT_MOST);
        CustomSizeLinearLayout bar = new CustomSizeLinearLayout(mContext, null);
        bar.setWidthHeight(120, 40);
        bar.measure(atMost, atMost);
        assertEquals(Arrays.asList(120, 40), Arrays.asList(bar.getMeasuredWidth(), bar.getMeasuredHeight()));

        // only the height is set: the width is the parent's
        CustomSizeLinearLayout indicatorBar = new CustomSizeLinearLayout(mContext, null);
        indicatorBar.setHeight(30);
        indicatorBar.measure(spec(300, View.MeasureSpec.EXACTLY), atMost);
        assertEquals(Arrays.asList(300, 30), Arrays.asList(indicatorBar.getMeasuredWidth(), indicatorBar.getMeasuredHeight()));

        CustomSizeFrameLayout frame = new CustomSizeFrameLayout(mContext, null);
        frame.setWidthHeight(80, 25);
        frame.measure(atMost, atMost);
        assertEquals(Arrays.asList(80, 25), Arrays.asList(frame.getMeasuredWidth(), frame.getMeasuredHeight()));

        CustomSizePageIndicator dots = new CustomSizePageIndicator(mContext, null);
        dots.setTotalPage(4);
        dots.setWidthHeight(90, 10);
        dots.measure(atMost, atMost);
        assertEquals(Arrays.asList(90, 10), Arrays.asList(dots.getMeasuredWidth(), dots.getMeasuredHeight()));
    }

    @Test
    public void tabIconsShowTheCurrentTabAndReportTaps() {
        Drawable[] selected = {new ColorDrawable(Color.RED), new ColorDrawable(Color.GREEN), new ColorDrawable(Color.BLUE)};
        Drawable[] normal = {new ColorDrawable(Color.GRAY), new ColorDrawable(Color.LTGRAY), new ColorDrawable(Color.DKGRAY)};
        ArrayList<ScrollIndicator.ScrollIndicatorItemData> tabs = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            tabs.add(new ScrollIndicator.ScrollIndicatorItemData(selected[i], normal[i]));
        }
        ScrollIndicator indicator = new ScrollIndicator(mContext, null);
        final int[] tapped = {-1};
        indicator.setRichListener(new ScrollIndicator.RichIndicatorListener() {
            @Override
            public void OnIndicatorItemClick(int position) {
                tapped[0] = position;
            }
        });
        indicator.setIndicator(tabs);

        // the caller edits its own list, then asks for a refresh
        tabs.add(new ScrollIndicator.ScrollIndicatorItemData(selected[2], normal[2]));
        indicator.refreshIndicatorImg();
        indicator.setCurrentPager(2);
        layout(indicator, 300, 50);
        assertEquals(3, indicator.getChildCount());
        assertSame(normal[0], ((ImageView) indicator.getChildAt(0)).getDrawable());
        assertSame(selected[2], ((ImageView) indicator.getChildAt(2)).getDrawable());
        assertEquals(100, indicator.getChildAt(1).getWidth());

        indicator.performItemClick(indicator.getChildAt(1), 1, 1);
        assertEquals(1, tapped[0]);
    }
}
