/*
 * Exercises the custom bubble screens by tapping their shape and background grids, colour rows and
 * colour picker. It then checks what ThemeManager reports and what the bubble drawables and
 * previews actually paint. Helpers find the grids and colour list inside the view pager, scroll a
 * colour row into view, fill the picker's fields, and sample a drawable's centre pixel. Each test
 * starts a fresh activity. The last one started is torn down and the default theme is reapplied
 * after every test, because the choices live in the shared ThemeManager.
 */
package com.selrorex.onemms.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.AppTheme;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.sms.common.thememodule.view.SlidingTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The bubble screens, started by their intents; the chosen bubble is read back through ThemeManager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class BubbleSettingsTest {
    /**
     * Theme element names of the two bubble drawables; the outgoing one carries the chosen shape's
     * name.
     */
    private static final String IN_BUBBLE = "onemmstheme_conv_in_bubble";
    private static final String OUT_BUBBLE = "onemmstheme_conv_out_bubble";
    private ActivityController<? extends Activity> mController;

    @After
    public void restoreDefaultTheme() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Runs even when a test fails, so one test's bubble choice does not carry into the next.
        ThemeManager.get().applyTheme(AppTheme.getDefaultThemePkg());
    }

    private <T extends Activity> T start(Class<T> cls) {
        Context c = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached and laid out.
        ActivityController<T> controller = Robolectric.buildActivity(cls, new Intent(c, cls)).setup();
        mController = controller;
        return controller.get();
    }

    @Test
    public void aShapeThenAColourPairBecomeTheThemesBubbles() {
        CustomBubbleSettingActivity a = start(CustomBubbleSettingActivity.class);
        GridView shapes = shapeGrid(a, false);
        // Position 0 of the shape grid is the round shape; the outgoing bubble's drawable name
        // follows it.
        shapes.performItemClick(null, 0, 0);
        assertEquals("bubble_round_out", ThemeManager.get().getCustomDrawableName(OUT_BUBBLE));
        assertTrue(((CustomBubbleShapeInfo) shapes.getAdapter().getItem(0)).mIsUsed);
        // the shape in its own colours until a colour is chosen
        assertEquals(0xffe0e0e0, centre(ThemeManager.get().getDrawableWithState(IN_BUBBLE)));
        assertEquals(Color.WHITE, ThemeManager.get().getColor("onemmstheme_conv_out_text_color"));

        // Switches the pager to its last page, the colour list, and returns row 0 laid out.
        View row = colourRow(a, 0);
        ViewGroup tabs = ((SlidingTabLayout) a.findViewById(R.id.tab_sliding)).getTabStrip();
        assertEquals(ThemeManager.get().getColor("onemmstheme_accent_color"),
                ((TextView) tabs.getChildAt(2)).getCurrentTextColor());   // the "Color" tab shows as chosen
        // text1 is the row's first colour pair: it sets the incoming bubble and its text colour,
        // and recolours the chosen shape.
        row.findViewById(R.id.text1).performClick();   // the incoming bubble is selected at start
        assertEquals(0xff2196f3, ThemeManager.get().getColor("onemmstheme_conv_in_bubble_color"));
        assertEquals(Color.WHITE, ThemeManager.get().getColor("onemmstheme_conv_in_text_color"));
        assertEquals(0xff2196f3, centre(ThemeManager.get().getDrawableWithState(IN_BUBBLE)));

        // Tapping the outgoing preview selects that bubble, so the next colour goes to it; text3
        // is the row's third pair.
        a.findViewById(R.id.custom_out_bubble_view).performClick();
        row.findViewById(R.id.text3).performClick();
        assertEquals(0xfff44336, ThemeManager.get().getColor("onemmstheme_conv_out_bubble_color"));
        // the preview shows what the theme now gives
        assertEquals(0xfff44336, centre(a.findViewById(R.id.custom_out_bubble_view).getBackground()));
        assertEquals(0xff2196f3, centre(a.findViewById(R.id.custom_in_bubble_view).getBackground()));
        // A colour choice keeps the shape chosen before it.
        assertEquals("bubble_round_out", ThemeManager.get().getCustomDrawableName(OUT_BUBBLE));
    }

    @Test
    public void aTextColourFromThePickerIsStoredAndShown() {
        CustomBubbleSettingActivity a = start(CustomBubbleSettingActivity.class);
        ListView list = colourList(a);
        // The last row's wide block is the custom colour; cancelling its picker leaves the bubble
        // colour as it was.
        colourRow(a, list.getAdapter().getCount() - 1).findViewById(R.id._text1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();   // no background colour
        a.findViewById(R.id.change_left_text_color).performClick();
        // 10, 20 and 30 are 0x0a, 0x14 and 0x1e, hence #ff0a141e stored as a string with alpha,
        // and the int 0xff0a141e on the preview text and in the theme.
        Dialog picker = pick(10, 20, 30);

        assertFalse(picker.isShowing());
        assertEquals("#ff0a141e", PreferenceManager.getDefaultSharedPreferences(a).getString("left_bubble_text_color", null));
        assertEquals(0xff0a141e, ((TextView) a.findViewById(R.id.custom_in_bubble_text)).getCurrentTextColor());
        assertEquals(0xff0a141e, ThemeManager.get().getColor("onemmstheme_conv_in_text_color"));
    }

    @Test
    public void theCustomColourRowOpensThePickerAndItsColourComesBackAsARecentColour() {
        CustomBubbleSettingActivity a = start(CustomBubbleSettingActivity.class);
        ListView list = colourList(a);
        View custom = colourRow(a, list.getAdapter().getCount() - 1).findViewById(R.id._text1);
        assertTrue(custom.isShown());
        int width = custom.getWidth();   // the row's one wide block
        // More than half but less than the list's width, so it is neither a one-third cell nor the
        // whole row.
        assertTrue(width > list.getWidth() / 2 && width < list.getWidth());
        custom.performClick();
        // 0, 128 and 255 become #ff0080ff, kept under color_picker; on that background the theme
        // gives black text.
        pick(0, 128, 255);
        assertEquals("#ff0080ff", PreferenceManager.getDefaultSharedPreferences(a).getString("color_picker", null));
        assertEquals(0xff0080ff, ThemeManager.get().getColor("onemmstheme_conv_in_bubble_color"));
        assertEquals(Color.BLACK, ThemeManager.get().getColor("onemmstheme_conv_in_text_color"));

        custom.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // CommonColor1 holds the recently picked colour; tapping it fills the fields with its
        // components.
        picker.findViewById(R.id.CommonColor1).performClick();
        assertEquals("0", ((EditText) picker.findViewById(R.id.r)).getText().toString());
        assertEquals("128", ((EditText) picker.findViewById(R.id.g)).getText().toString());
        assertEquals("255", ((EditText) picker.findViewById(R.id.b)).getText().toString());
    }

    @Test
    public void aBackgroundKeepsItsColoursUntilAColourTapResetsItAndDefaultRestoresTheTheme() {
        CustomBubbleSettingActivity a = start(CustomBubbleSettingActivity.class);
        GridView backgrounds = shapeGrid(a, true);
        // Background position 1 sets a coloured bubble drawable of its own.
        backgrounds.performItemClick(null, 1, 1);
        assertEquals("bubble_pink_out", ThemeManager.get().getCustomDrawableName(OUT_BUBBLE));

        View first = colourRow(a, 0).findViewById(R.id.text1);
        first.performClick();   // resets to the theme's bubbles, keeps no colour
        assertNull(ThemeManager.get().getCustomDrawableName(OUT_BUBBLE));
        assertEquals(ThemeManager.get().getColor("onemmstheme_primary_color"),
                ThemeManager.get().getColor("onemmstheme_conv_in_bubble_color"));
        // A second tap on the same block, with no custom drawable now, applies the pair's colour.
        first.performClick();
        assertEquals(0xff2196f3, ThemeManager.get().getColor("onemmstheme_conv_in_bubble_color"));

        shapeGrid(a, false).performItemClick(null, 2, 2);
        assertEquals("bubble_oval_out", ThemeManager.get().getCustomDrawableName(OUT_BUBBLE));
        // The oval shape also aligns the conversation avatar to the bottom.
        assertTrue(ThemeManager.get().isCurrentConvAvatarAlignBottom());
        backgrounds.performItemClick(null, 0, 0);   // "default"
        assertNull(ThemeManager.get().getCustomDrawableName(OUT_BUBBLE));
        assertFalse(ThemeManager.get().isCurrentConvAvatarAlignBottom());
        // the theme's own bubble, in the primary colour
        assertEquals(ThemeManager.get().getColor("onemmstheme_primary_color"),
                centre(ThemeManager.get().getDrawableWithState(IN_BUBBLE)));
    }

    @Test
    public void theTwoTabScreenOpensByIntentAndSetsShapeAndColour() {
        CustomBubbleColorActivity a = start(CustomBubbleColorActivity.class);
        // This screen's pager has two pages; shapeGrid(false) still finds the shape grid because
        // its first item is not "default".
        assertEquals(2, ((ViewPager) a.findViewById(R.id.custom_bubble_viewpager)).getAdapter().getCount());
        shapeGrid(a, false).performItemClick(null, 1, 1);
        assertEquals("bubble_rect_out", ThemeManager.get().getCustomDrawableName(OUT_BUBBLE));
        // text2 is the row's second pair, 0xff4caf50.
        colourRow(a, 0).findViewById(R.id.text2).performClick();
        assertEquals(0xff4caf50, ThemeManager.get().getColor("onemmstheme_conv_in_bubble_color"));
        assertEquals(0xff4caf50, centre(a.findViewById(R.id.custom_in_bubble_view).getBackground()));
    }

    @Test
    public void colourPairsFillTheRowsInOrderAndEndWithTheLastPair() {
        // Reads the colour pairs resource into rows of up to three blocks; blocks marked hidden
        // hold no pair and are skipped.
        ArrayList<ColorListLineInfo> rows = ColorListLineInfo.scanItemData(RuntimeEnvironment.getApplication(),
                R.array.bubble_color_list, 2);
        ArrayList<int[]> pairs = new ArrayList<int[]>();
        for (ColorListLineInfo row : rows) {
            for (ColorListItemInfo block : new ColorListItemInfo[] {row.mItem1, row.mItem2, row.mItem3}) {
                if (!block.mHide) {
                    pairs.add(block.mColors);
                }
            }
        }
        // Fourteen pairs in resource order: the first two match the colours row 0's text1 and
        // text2 gave above, and the last is 0xff009688 with white text.
        assertEquals(14, pairs.size());
        assertEquals(0xff2196f3, pairs.get(0)[0]);
        assertEquals(0xff4caf50, pairs.get(1)[0]);
        assertEquals(0xff009688, pairs.get(13)[0]);
        assertEquals(Color.WHITE, pairs.get(13)[1]);
    }

    /** Sets the open picker dialog's fields and presses OK. */
    private static Dialog pick(int r, int g, int b) {
        // The picker must be the latest dialog and still showing, or the fields found would belong
        // to another dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((EditText) picker.findViewById(R.id.r)).setText(String.valueOf(r));
        ((EditText) picker.findViewById(R.id.g)).setText(String.valueOf(g));
        ((EditText) picker.findViewById(R.id.b)).setText(String.valueOf(b));
        // OK applies the colour and closes the picker.
        picker.findViewById(R.id.ok).performClick();
        return picker;
    }

    /** The background grid (its first entry is "default") or the shape grid. */
    private static GridView shapeGrid(Activity a, boolean backgrounds) {
        // Only pages the pager has created as children are searched; if the wanted page has not
        // been created yet, this fails with "no grid".
        ViewPager pager = (ViewPager) a.findViewById(R.id.custom_bubble_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.bubble_custom_shape_list);
            // The background grid is the one whose first item has id "default"; comparing that
            // with the flag picks either grid.
            if (grid != null && backgrounds == "default".equals(
                    ((CustomBubbleShapeInfo) grid.getAdapter().getItem(0)).getId())) {
                return grid;
            }
        }
        throw new AssertionError("no grid");
    }

    private static ListView colourList(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.custom_bubble_viewpager);
        // Jumps to the last page without animation and idles the looper so the list is attached
        // and filled.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) a.findViewById(R.id.list_view);
    }

    /** The colour page's row, scrolled into view and laid out. */
    private static View colourRow(Activity a, int position) {
        ListView list = colourList(a);
        // setSelection scrolls the row into view; idling lets the list lay it out before its child
        // is read.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row, e.g. position 5 with row 3 first
        // visible is child 2; the next line checks that the right row came back.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals(position, list.getPositionForView(row));
        return row;
    }

    /** The colour at the middle of a drawable drawn at its own size. */
    private static int centre(Drawable d) {
        // A drawable without a size, such as a plain colour, reports -1, so 8 pixels is the floor
        // and the centre of an 8x8 bitmap is (4, 4).
        int w = Math.max(d.getIntrinsicWidth(), 8);
        int h = Math.max(d.getIntrinsicHeight(), 8);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bmp));
        return bmp.getPixel(w / 2, h / 2);
    }
}
