package com.lantavel.common.remotemodule.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.selrorex.onemms.ContentHost;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RemoteInteractorTest implements RemoteInteractor.RemoteResponseListener {
    private final ArrayList<String> mEvents = new ArrayList<String>();
    private final ArrayList<Object> mReplies = new ArrayList<Object>();
    private RemoteInteractor mInteractor;
    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ContentHost.start();
        mInteractor = RemoteInteractor.getInstance(RuntimeEnvironment.getApplication());
        mInteractor.addListener(this);
    }

    @After
    public void tearDown() {
        mInteractor.removeListener(this);
        mServer.stop();
    }

    @Test
    public void pagedListAndGifApiRepliesComeFromTheContentServer() throws Exception {
        String page2 = RemoteUrlFactory.assembleGetThemeListUrl("onemms_theme", 2, 12);
        mInteractor.postGetJsonObjectRequest(page2, true, true);
        ContentHost.idleUntil(() -> !mEvents.isEmpty());
        assertEquals("response " + page2, mEvents.get(0));
        assertEquals(4, ((JSONObject) mReplies.get(0)).getJSONArray("data").length());

        String gifs = "https://api.giphy.com/v1/gifs/search?q=funny+cat&api_key=KEY&limit=3&offset=1";
        mInteractor.postGetJsonObjectRequest(gifs, true, true);
        ContentHost.idleUntil(() -> mEvents.size() == 2);
        assertEquals("response " + gifs, mEvents.get(1));
        JSONObject reply = (JSONObject) mReplies.get(1);
        assertEquals(3, reply.getJSONArray("data").length());
        assertTrue(reply.getJSONArray("data").getJSONObject(0).getJSONObject("images")
                .getJSONObject("fixed_width_small").getString("url").startsWith(mServer.getBaseUrl() + "/img/gif_cat_2"));
    }

    @Test
    public void cacheMissCallsBackWithNullAndAStoreIsReadInOrder() throws Exception {
        String url = RemoteUrlFactory.assembleGetAdsListUrl("cache_test_" + System.nanoTime());
        mInteractor.postGetCacheJson(url);
        ContentHost.idleUntil(() -> !mEvents.isEmpty());
        assertEquals("cache " + url, mEvents.get(0));
        assertNull(mReplies.get(0));

        mInteractor.postCacheJson(url, new JSONObject("{\"data\":[]}"));
        mInteractor.postGetCacheJson(url);
        ContentHost.idleUntil(() -> mEvents.size() == 2);
        assertEquals("{\"data\":[]}", mReplies.get(1).toString());
    }

    @Test
    public void failedRequestReportsItsStatusToTheListeners() throws Exception {
        String url = RemoteUrlFactory.getBaseUrl() + "/no/such/list";
        mInteractor.postGetJsonObjectRequest(url, true, false);
        ContentHost.idleUntil(() -> !mEvents.isEmpty());
        assertEquals("error " + url, mEvents.get(0));
        assertEquals(404, ((VolleyError) mReplies.get(0)).networkResponse.statusCode);
    }

    @Override
    public void onResponse(String url, Object response) {
        mEvents.add("response " + url);
        mReplies.add(response);
    }

    @Override
    public void onCacheResponse(String url, Object response) {
        mEvents.add("cache " + url);
        mReplies.add(response);
    }

    @Override
    public void onErrorResponse(String url, VolleyError error) {
        mEvents.add("error " + url);
        mReplies.add(error);
    }
}
