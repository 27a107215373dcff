package com.lantavel.common.uimodule.coolviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoolViewPagerTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private static class LabelAdapter extends RecyclePagerAdapter {
        final ArrayList<String> mLabels = new ArrayList<>(Arrays.asList("a", "b", "c"));
        final Context mContext;
        int mCreated;
        int mCleaned;

        LabelAdapter(Context context) {
            mContext = context;
        }

        @Override
        protected View createNewView() {
            mCreated++;
            return new TextView(mContext);
        }

        @Override
        protected void setupView(View convertView, int position) {
            ((TextView) convertView).setText(mLabels.get(position));
        }

        @Override
        protected void cleanView(View convertView, int position) {
            mCleaned++;
            ((TextView) convertView).setText(null);
        }

        @Override
        public int getCount() {
            return mLabels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mLabels.get(position);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
    }

    private static List<String> shownTexts(ViewGroup pager) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i)).getText().toString());
        }
        Collections.sort(texts);
        return texts;
    }

    @Test
    public void shownPagesAreSetUpAgainOnDataChangeAndLeftPagesAreReused() {
        // a ViewPager makes pages only once it is in a window
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoolViewPager pager = new CoolViewPager(activity);
        LabelAdapter adapter = new LabelAdapter(activity);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        layout(pager);
        assertEquals(Arrays.asList("a", "b"), shownTexts(pager));
        View first = pager.getChildAt(0);

        // the recent page changes in place: the shown views are filled again, none is made
        adapter.mLabels.set(0, "A");
        adapter.mLabels.set(1, "B");
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("A", "B"), shownTexts(pager));
        assertSame(first, pager.getChildAt(0));
        assertEquals(2, adapter.mCreated);

        // page 0 leaves and comes back in the view it left behind
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals(3, adapter.mCreated);
        assertEquals(2, adapter.mCleaned);
        assertEquals(Arrays.asList("A", "B"), shownTexts(pager));

        // a page past the new count goes
        adapter.mLabels.subList(1, 3).clear();
        adapter.notifyDataSetChanged();
        assertEquals(Collections.singletonList("A"), shownTexts(pager));
    }

    @Test
    public void titleTabsFollowTheAdapterAndSelectPages() {
        CoolViewPager pager = new CoolViewPager(mContext);
        LabelAdapter adapter = new LabelAdapter(mContext);
        pager.setAdapter(adapter);
        final List<Integer> selected = new ArrayList<>();
        pager.setOnPageChangeListener(new CoolViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        CoolTitlePageIndicator tabs = new CoolTitlePageIndicator(mContext, null);
        tabs.setViewPager(pager);
        layout(pager);
        ViewGroup strip = tabs.getTabStrip();
        assertEquals("b", ((TextView) strip.getChildAt(1)).getText().toString());

        // the adapter alone tells the tabs of a new page
        adapter.mLabels.add("d");
        adapter.notifyDataSetChanged();
        assertEquals(4, strip.getChildCount());
        assertEquals("d", ((TextView) strip.getChildAt(3)).getText().toString());

        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Collections.singletonList(2), selected);
        assertTrue(strip.getChildAt(2).isSelected());
    }
}
