/*
 * Drives RichHolderSticker under Robolectric through its pager and indicator. Each test opens a
 * fresh holder and waits for a given page count. A search of the pager's children then finds the
 * page in view. Without a server the tab shows three bundled pages, and with ContentHost's server
 * it shows the catalogue's five. Tapped stickers reach mHandedOn, and closing the holder keeps
 * them for the recent page on the next open.
 */
package com.lantavel.common.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.landeza.sticker.StickerPagerData;
import com.landeza.sticker.StickerPagerView;
import com.landeza.sticker.StickerView;
import com.landeza.sticker.StickerViewData;
import com.lantavel.common.uimodule.ScrollIndicator;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.ContentHost;

import contentserver.ContentServer;

import huiteng.gif.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The sticker tab's pages: bundled list, the server's catalogue, posters, recents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RichHolderStickerTest {
    /** The bundled list: recent, Smiles, the Cats poster. */
    private static final int BUNDLED_PAGES = 3;
    /**
     * Each object the holder passes to the rich item listener, in order.
     */
    private final List<Object> mHandedOn = new ArrayList<Object>();
    private Activity mActivity;
    private FrameLayout mRoot;
    private RichHolderSticker mHolder;
    /**
     * Only the catalogue test starts a server, so teardown checks for null.
     */
    private ContentServer mServer;

    @Before
    public void setUp() {
        // initFrseco runs before any holder is built.
        BugleApplication.getAppContext().initFrseco();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mRoot = new FrameLayout(mActivity);
        mActivity.setContentView(mRoot);
    }

    @After
    public void tearDown() {
        close();
        if (mServer != null) {
            mServer.stop();
        }
    }

    private void open(int pages) throws Exception {
        // A new holder on each open, so a reopen reads back whatever the last close kept.
        mHolder = new RichHolderSticker(mActivity);
        mRoot.addView(mHolder, new FrameLayout.LayoutParams(-1, 600));
        mHolder.setRichItemClickListener(new RichChoice.RichItemClickListener() {
            @Override
            public void onRichItemClick(View view, Object data) {
                mHandedOn.add(data);
            }
        });
        mHolder.onSelect();
        awaitPages(pages);
        // the scan of installed sticker packages ends in one more setEmojiDatas: let it pass
        long end = System.currentTimeMillis() + 300;
        ContentHost.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The panel goes away, then the tab is destroyed (it saves its recent stickers). */
    private void close() {
        mRoot.removeView(mHolder);
        mHolder.onDestroy();
    }

    private StickerView pager() {
        return (StickerView) mHolder.findViewById(R.id.hev_sticker_view);
    }

    private void awaitPages(final int count) throws Exception {
        ContentHost.idleUntil(() -> pager().getAdapter().getCount() == count);
    }

    private StickerPagerView page(int position) {
        ((ScrollIndicator) mHolder.findViewById(R.id.hev_sticker_indicator)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        StickerView pager = pager();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The child whose left edge matches the pager's scroll offset is the one in view. The
            // result is null if no child lines up, and the last match wins.
            if (child.getLeft() - pager.getScrollX() == 0) {
                shown = child;
            }
        }
        return (StickerPagerView) shown;
    }

    private GridView grid(StickerPagerView page) {
        return (GridView) page.findViewById(R.id.sticker_pager_grid);
    }

    @Test
    public void posterOfAPackageNotInstalledOpensItsStorePage() throws Exception {
        open(BUNDLED_PAGES);
        StickerPagerView poster = page(2);
        assertEquals(StickerPagerData.DATA_TYPE_POSTER, poster.getPagerData().mType);
        poster.findViewById(R.id.sticker_pager_poster).performClick();

        Intent store = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string is the failure message, so a mismatch shows the full URL.
        assertTrue(store.getDataString(),
                store.getDataString().startsWith("market://details?id=com.selrorex.onemms.sticker.cats&referrer="));

        // installed meanwhile, a package with no launcher screen: the poster opens nothing
        PackageInfo cats = new PackageInfo();
        cats.packageName = "com.selrorex.onemms.sticker.cats";
        // A PackageInfo with no activities gives the package no launcher screen.
        shadowOf(mActivity.getPackageManager()).installPackage(cats);
        poster.findViewById(R.id.sticker_pager_poster).performClick();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void theServersCatalogueTakesThePlaceOfTheBundledList() throws Exception {
        // Started before open, so the first load already reaches the server's catalogue.
        mServer = ContentHost.start();
        // recent, Smiles, then the posters of Cats, Hearts and Faces
        open(5);
        assertEquals("Smiles", page(1).getPagerData().mTitle);
        assertEquals("Faces", page(4).getPagerData().mTitle);
        assertEquals(StickerPagerData.DATA_TYPE_POSTER, page(4).getPagerData().mType);
    }

    @Test
    public void aTappedStickerIsOnTheRecentPageThenAndAfterReopening() throws Exception {
        open(BUNDLED_PAGES);
        GridView smiles = grid(page(1));
        // The bundled Smiles page holds 8 stickers.
        assertEquals(8, smiles.getCount());
        // Child 2 is the third sticker, named sticker_smile_3.
        smiles.getChildAt(2).performClick();
        StickerViewData sticker = (StickerViewData) mHandedOn.get(0);
        assertEquals("sticker_smile_3", sticker.mImgName);
        // A bundled sticker carries the app's own package name.
        assertEquals(mActivity.getPackageName(), sticker.mPkgName);

        // Tapping puts the sticker at the head of the recent page at once.
        assertEquals("sticker_smile_3", ((StickerViewData) grid(page(0)).getItemAtPosition(0)).mImgName);

        close();
        open(BUNDLED_PAGES);
        GridView recent = grid(page(0));
        assertEquals(1, recent.getCount());
        // After close and reopen, the recent page holds exactly the one sticker tapped.
        assertEquals("sticker_smile_3", ((StickerViewData) recent.getItemAtPosition(0)).mImgName);
    }
}
