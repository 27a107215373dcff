/*
 * Checks the sticker and GIF tabs of the compose box's rich panel against a ContentServer that
 * ContentHost starts for each test; the GIF tab loads its categories and images from it. Each test
 * opens a ConversationActivity for a fresh conversation and selects a tab through openTab. It
 * waits with the Drawees helpers, clicks items, and reads the message's attachments from the tags
 * of the compose_attachments previews. openDogGifs is the shared route into the GIF grid: it waits
 * for all four categories to carry URL lists, opens the second one, and waits for its first GIF to
 * reach the image pipeline's disk cache. Teardown destroys the activity before stopping the
 * server.
 */
package com.selrorex.onemms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.landeza.data.GifCategoryData;
import com.landeza.data.GifItemData;
import com.landeza.sticker.StickerItemView;
import com.landeza.view.GifCategoriesGridView;
import com.landeza.view.GifItemView;
import com.lantavel.common.rich.RichChooser;
import com.selrorex.onemms.ContentHost;
import com.selrorex.onemms.Drawees;
import com.selrorex.onemms.Shots;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.ui.UIIntents;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The sticker and GIF tabs of the compose box's panel: what they show and what a tap adds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationStickerGifTest {
    /**
     * Positions in the rich_grid_tab strip, passed to performItemClick as index, position and id.
     */
    private static final int TAB_GIF = 1;
    private static final int TAB_STICKER = 3;
    /** The drawees' placeholder colour (gif_background). */
    private static final int PLACEHOLDER = 0xFFE0E0E0;

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ConversationActivity> mController;
    private Activity mActivity;
    private ContentServer mServer;

    @Before
    public void openConversation() throws Exception {
        // The server is started before the activity, so the GIF tab's requests have something to
        // answer them.
        mServer = ContentHost.start();
        final String conversationId = BugleDatabaseOperations.getOrCreateConversation(
                DataModel.get().getDatabase(), "+15551230003");
        UIIntents.get().launchConversationActivity(app, conversationId, null, null, false, null, null,
                conversationId);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        mController = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        mActivity = mController.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeConversation() {
        // The activity is torn down before its server stops.
        mController.pause().stop().destroy();
        mServer.stop();
    }

    private RichChooser openTab(final int tab) {
        mActivity.findViewById(R.id.compose_emoji_button).performClick();
        // The panel is read straight after the click, without idling, so it must already be
        // attached by then.
        final RichChooser panel = (RichChooser)
                ((ViewGroup) mActivity.findViewById(R.id.compose_inputs_container)).getChildAt(0);
        final AdapterView<?> tabs = (AdapterView<?>) panel.findViewById(R.id.rich_grid_tab);
        tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /** The shown views of the given class under the root, in tree order. */
    private static <T extends View> List<T> find(final View root, final Class<T> type) {
        final List<T> found = new ArrayList<T>();
        // Only views that are shown, together with all their ancestors, are collected, so items of
        // hidden tabs are left out.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The Uris of what the message holds, from the compose box's previews. */
    private List<Uri> attachments() {
        final ViewGroup previews = (ViewGroup) mActivity.findViewById(R.id.compose_attachments);
        final List<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < previews.getChildCount(); i++) {
            // Each preview's tag holds its attachment Uri; the list keeps child order, so index 0
            // is the first preview.
            uris.add((Uri) previews.getChildAt(i).getTag());
        }
        return uris;
    }

    private static boolean cached(final GifItemData data) {
        // Builds the encoded cache key the pipeline would use for a request of mUrl and asks the
        // main disk cache for it, so true means the image was fetched and written to disk.
        return ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(DefaultCacheKeyFactory
                .getInstance().getEncodedCacheKey(ImageRequestBuilder.newBuilderWithSource(data.mUrl).build()));
    }

    /** Waits for the server's four categories and opens "dog"; its first GIF gets cached. */
    private List<GifItemView> openDogGifs(final RichChooser panel) throws Exception {
        final GifCategoriesGridView categories = find(panel, GifCategoriesGridView.class).get(0);
        Drawees.idleUntil(() -> {
            // Ready once the grid has four children and every category's mGifUrlList is set; &=
            // keeps answered false after any null list.
            boolean answered = categories.getChildCount() == 4;
            for (GifCategoryData category : categories.getGIfCategoryDataList()) {
                answered &= category.mGifUrlList != null;
            }
            return answered;
        });
        // Category 1 must be "dog" before it is clicked; the wait below then expects exactly two
        // GIF item views.
        assertEquals("dog", categories.getGIfCategoryDataList().get(1).mTrendName);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Drawees.idleUntil(() -> find(panel, GifItemView.class).size() == 2);
        final List<GifItemView> gifs = find(panel, GifItemView.class);
        // The first GIF must be in the disk cache before callers tap it.
        Drawees.idleUntil(() -> cached(gifs.get(0).getData()));
        return gifs;
    }

    @Test
    public void stickerTabShowsTheBundledStickersAndATapAddsOneToTheMessage() throws Exception {
        final RichChooser panel = openTab(TAB_STICKER);
        Drawees.awaitShown(panel, 8, PLACEHOLDER);
        final List<StickerItemView> stickers = find(panel, StickerItemView.class);
        assertEquals(8, stickers.size());

        // Clicking index 2 adds one attachment, a non-empty file named sticker_smile_3.png, so the
        // file numbering starts at 1 where the index starts at 0.
        stickers.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, attachments().size());
        final File file = new File(attachments().get(0).getPath());
        assertEquals("sticker_smile_3.png", file.getName());
        assertTrue(file.length() > 0);
        Shots.save(mActivity, "target/screenshots/conversation_sticker_tab.png");
    }

    @Test
    public void gifTabShowsTheServersCategoriesAndATapAddsAGifOfOne() throws Exception {
        final RichChooser panel = openTab(TAB_GIF);
        Drawees.idleUntil(() -> find(panel, GifCategoriesGridView.class).get(0).getChildCount() == 4);
        Drawees.awaitShown(panel, 4, PLACEHOLDER);
        Shots.save(mActivity, "target/screenshots/conversation_gif_categories.png");

        final List<GifItemView> gifs = openDogGifs(panel);
        // The first dog GIF's URL path ends in /img/gif_dog_1.png, one of the images the
        // ContentServer serves.
        assertTrue(gifs.get(0).getData().mUrl.getPath().endsWith("/img/gif_dog_1.png"));
        gifs.get(0).performClick();
        // A tap attaches the GIF's local mUriFile, not its remote mUrl, and that file exists on
        // disk.
        assertEquals(gifs.get(0).getData().mUriFile, attachments().get(0));
        assertTrue(new File(attachments().get(0).getPath()).isFile());
        Drawees.awaitShown(panel, 2, PLACEHOLDER);
        Shots.save(mActivity, "target/screenshots/conversation_gif_tab.png");
    }

    @Test
    public void aGifLongPressedAgainLeavesTheMessage() throws Exception {
        final List<GifItemView> gifs = openDogGifs(openTab(TAB_GIF));
        // A long press toggles the attachment: the first one adds it, a second on the same GIF
        // removes it, and with none left the preview strip is GONE.
        gifs.get(0).performLongClick();
        assertEquals(1, attachments().size());
        gifs.get(0).performLongClick();
        assertEquals(0, attachments().size());
        assertEquals(View.GONE, mActivity.findViewById(R.id.compose_attachments).getVisibility());
    }

    @Test
    public void gifTabWithTheServerStoppedShowsItsErrorState() throws Exception {
        // With the server stopped before the tab opens, the category request fails.
        mServer.stop();
        final RichChooser panel = openTab(TAB_GIF);
        // The wait ends as soon as any toast appears; its text must then be get_json_error.
        Drawees.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.get_json_error), ShadowToast.getTextOfLatestToast());
        // the built-in categories, none with GIFs
        final List<GifCategoryData> categories =
                find(panel, GifCategoriesGridView.class).get(0).getGIfCategoryDataList();
        // The grid still lists 28 categories after the failure, and the first has a null
        // mGifUrlList.
        assertEquals(28, categories.size());
        assertNull(categories.get(0).mGifUrlList);
        Shots.save(mActivity, "target/screenshots/conversation_gif_tab_offline.png");
    }
}
