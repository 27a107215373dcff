/*
 * Drives RichHolderGif against the local content server under Robolectric. Setup starts the
 * server, registers this class as a RemoteInteractor listener and hands the holder a click
 * listener. Clicks on GIFs land in mHandedOn, and each answered URL lands in mAnswered. Setup then
 * waits until four categories each hold their GIF URLs and show as four views. The tests click,
 * long-press and drag, then check what was handed on, the toasts, the disk cache and the paged
 * search URLs.
 */
package com.lantavel.common.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.landeza.data.GifCategoryData;
import com.landeza.data.GifItemData;
import com.landeza.view.GifCategoriesGridView;
import com.landeza.view.GifItemView;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.Drawees;

import contentserver.ContentServer;

import huiteng.gif.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The GIF tab over the content server: categories, a category's GIFs, paging, search, selection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RichHolderGifTest implements RemoteInteractor.RemoteResponseListener {
    /**
     * Each object the holder passes to the rich item listener, in order.
     */
    private final List<Object> mHandedOn = new ArrayList<Object>();
    /**
     * Filled by onResponse with the URL of every answered request, in arrival order.
     */
    private final List<String> mAnswered = new ArrayList<String>();
    private ContentServer mServer;
    private FrameLayout mRoot;
    private RichHolderGif mHolder;

    @Before
    public void open() throws Exception {
        // ContentHost.start also stores the server's base URL in the default preferences, so this
        // must come before the holder sends any request.
        mServer = ContentHost.start();
        BugleApplication.getAppContext().initFrseco();
        // Registered before onSelect so the first responses are recorded too.
        RemoteInteractor.getInstance(RuntimeEnvironment.getApplication()).addListener(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mRoot = new FrameLayout(activity);
        activity.setContentView(mRoot);
        mHolder = new RichHolderGif(activity);
        // A fixed 700 px height, so the grids have room to lay out child views.
        mRoot.addView(mHolder, new FrameLayout.LayoutParams(-1, 700));
        mHolder.setRichItemClickListener(new RichChoice.RichItemClickListener() {
            @Override
            public void onRichItemClick(View view, Object data) {
                mHandedOn.add(data);
            }
        });
        // Starts the category load that the wait below depends on.
        mHolder.onSelect();
        // the server's four tags, each searched
        Drawees.idleUntil(() -> {
            List<GifCategoryData> all = categories().getGIfCategoryDataList();
            boolean answered = all.size() == 4;
            for (GifCategoryData category : all) {
                answered &= category.mGifUrlList != null;
            }
            return answered && categories().getChildCount() == 4;
        });
    }

    @After
    public void close() {
        // Teardown mirrors setup: the holder leaves and is destroyed, the listener is removed,
        // then the server stops.
        mRoot.removeView(mHolder);
        mHolder.onDestroy();
        RemoteInteractor.getInstance(RuntimeEnvironment.getApplication()).removeListener(this);
        mServer.stop();
    }

    private GifCategoriesGridView categories() {
        return (GifCategoriesGridView) mHolder.findViewById(R.id.gif_categories_grid_view);
    }

    private GridView gifs() {
        return (GridView) mHolder.findViewById(R.id.gif_grid_view);
    }

    private void openCategory(int position) throws Exception {
        categories().performItemClick(categories().getChildAt(position), position, position);
        // Each category served here shows as two GIF views once loaded.
        Drawees.idleUntil(() -> gifs().getChildCount() == 2);
    }

    private GifItemView gif(int position) {
        return (GifItemView) gifs().getChildAt(position);
    }

    /**
     * True when Fresco's main disk cache holds the encoded image under the key the pipeline
     * derives for a request to the item's URL.
     */
    private static boolean cached(GifItemData data) {
        return ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(DefaultCacheKeyFactory
                .getInstance().getEncodedCacheKey(ImageRequestBuilder.newBuilderWithSource(data.mUrl).build()));
    }

    /**
     * A touch sequence inside the swipe widget: the finger goes down at y 500 and moves to 300 and
     * then 100 before lifting, an upward drag of 400 px over 150 ms.
     */
    private void pullUp() {
        View swipe = mHolder.findViewById(R.id.gif_swipe_refresh_widget);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The paged search of the tag the server answered. */
    private String nextPageAsked(final String tag) throws Exception {
        final String[] url = new String[1];
        Drawees.idleUntil(() -> {
            for (String answered : mAnswered) {
                // The loop keeps overwriting, so the last matching URL wins.
                url[0] = answered.contains("q=" + tag + "&") && answered.contains("&offset=") ? answered : url[0];
            }
            return url[0] != null;
        });
        return url[0];
    }

    @Override
    public void onResponse(String url, Object response) {
        mAnswered.add(url);
    }

    @Override
    public void onCacheResponse(String url, Object response) {
    }

    @Override
    public void onErrorResponse(String url, VolleyError error) {
    }

    @Test
    public void aGifNotYetInTheCacheIsNotHandedOn() throws Exception {
        // With the server gone, the GIF image can never reach the cache, although the category
        // data from setup remains.
        mServer.stop();
        openCategory(1);
        gif(1).performClick();
        assertTrue(mHandedOn.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gif_null),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpPagesTheOpenCategoryFromItsStart() throws Exception {
        openCategory(0);
        pullUp();
        // An offset of 25 asks for the page after the first 25 results.
        assertTrue(nextPageAsked("cat").endsWith("&offset=25"));

        // The category flag leads back to the categories, so a second category can open.
        mHolder.findViewById(R.id.gif_category_flag).performClick();
        openCategory(1);
        pullUp();
        // The second category also asks for offset 25, so paging restarts with each category
        // instead of carrying on from the last one.
        assertTrue(nextPageAsked("dog").endsWith("&offset=25"));
    }

    @Test
    public void aLongPressTurnsOnMultiSelect() throws Exception {
        openCategory(1);
        // Waits for the cache first, since a GIF missing from the cache is not handed on, as the
        // first test shows.
        Drawees.idleUntil(() -> cached(gif(0).getData()));
        assertEquals(View.GONE, gif(1).findViewById(R.id.gif_item_checkbox).getVisibility());

        gif(0).performLongClick();
        GifItemData handed = (GifItemData) mHandedOn.get(0);
        assertTrue(handed.mIsLongClick && handed.mIsChecked);
        // Once multi-select is on, the other items show their checkbox too.
        Drawees.idleUntil(() -> gif(1).findViewById(R.id.gif_item_checkbox).getVisibility() == View.VISIBLE);
    }

    @Test
    public void playOfAStillImageIsRefused() throws Exception {
        openCategory(1);
        Drawees.idleUntil(() -> cached(gif(0).getData()));
        CheckBox play = (CheckBox) gif(0).findViewById(R.id.gif_item_checkbox_player);
        // Per the test's name, item 0 of this category is a still image, so the play box must not
        // stay checked.
        play.performClick();
        assertFalse(play.isChecked());
        assertFalse(gif(0).getData().mIsPlay);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gif_checkbox_play_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchBoxSearchesTheServer() throws Exception {
        ((EditText) mHolder.findViewById(R.id.rich_holder_gif_search_edit_text)).setText("funny");
        mHolder.findViewById(R.id.rich_holder_gif_search_button).performClick();
        // The search for "funny" fills the grid with four GIFs.
        Drawees.idleUntil(() -> gifs().getChildCount() == 4);
        assertEquals(View.GONE, categories().getVisibility());
        // The category grid is hidden and the search box is cleared.
        assertEquals("", ((EditText) mHolder.findViewById(R.id.rich_holder_gif_search_edit_text)).getText().toString());
    }
}
