package com.lantavel.common.uimodule.swiperefreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<Integer> mRefreshes = new ArrayList<>();

    private SwipeRefreshLayout loadMoreLayout(View child) {
        SwipeRefreshLayout layout = new SwipeRefreshLayout(mContext, null);
        layout.addView(child);
        layout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light, android.R.color.holo_orange_light);
        layout.setRefreshMode(1);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                mRefreshes.add(direction);
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 400);
        return layout;
    }

    private static void drag(ViewGroup layout, float fromY, float toY) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullUpAtTheEndLoadsMoreOnce() {
        SwipeRefreshLayout layout = loadMoreLayout(new View(mContext));
        drag(layout, 100, 300);   // downwards: not this mode's pull
        assertTrue(mRefreshes.isEmpty());

        drag(layout, 350, 100);
        assertEquals(1, mRefreshes.size());
        assertEquals(1, (int) mRefreshes.get(0));
        assertTrue(layout.isRefreshing());

        drag(layout, 350, 100);   // still loading
        assertEquals(1, mRefreshes.size());
        layout.setRefreshing(false);
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void pullUpBeforeTheEndIsLeftToTheChild() {
        ScrollView list = new ScrollView(mContext);
        View content = new View(mContext);
        content.setMinimumHeight(2000);
        list.addView(content);
        SwipeRefreshLayout layout = loadMoreLayout(list);
        drag(layout, 350, 100);
        assertTrue(mRefreshes.isEmpty());
        assertFalse(layout.isRefreshing());
    }
}
