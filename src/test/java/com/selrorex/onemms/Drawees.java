package com.selrorex.onemms;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waits for Fresco's images: they arrive on the main looper and fade in on its clock. */
public final class Drawees {
    private Drawees() {
    }

    /** The shown drawee views under root whose centre is drawn in no placeholder colour. */
    public static int countShown(View root, int... placeholderColors) {
        List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
        collect(root, views);
        int shown = 0;
        for (SimpleDraweeView v : views) {
            // Unlaid-out views are skipped, since Bitmap.createBitmap rejects a zero size.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                continue;
            }
            Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bmp));
            int pixel = bmp.getPixel(v.getWidth() / 2, v.getHeight() / 2);
            // A transparent centre counts as not shown, as does any of the given placeholder
            // colours.
            boolean placeholder = Color.alpha(pixel) == 0;
            for (int c : placeholderColors) {
                placeholder |= pixel == c;
            }
            shown += placeholder ? 0 : 1;
        }
        return shown;
    }

    /** Runs the main looper (and its clock, for the fade-in) until count images show. */
    public static void awaitShown(final View root, final int count, final int... placeholderColors) throws Exception {
        // Counts at least count, so extra images also satisfy it.
        idleUntil(() -> countShown(root, placeholderColors) >= count);
        // past the fade-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper and its clock (Fresco's loads and fades need it) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 20 s, twice ContentHost's limit, because image decoding is slower than plain answers.
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the clock 50 ms, which lets delayed posts and fades run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void collect(View v, List<SimpleDraweeView> out) {
        // Hidden drawees and those under hidden parents are left out. A drawee's own children are
        // not searched.
        if (v instanceof SimpleDraweeView && v.isShown()) {
            out.add((SimpleDraweeView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
