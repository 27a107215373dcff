package com.lantavel.common.remotemodule.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RemoteRawDecoderTest {
    @Test
    public void nullOrListlessReplyAddsNothing() throws Exception {
        ArrayList<RemotePkgInfo> out = new ArrayList<RemotePkgInfo>();
        RemoteRawDecoder.decodeRemoteListRaw(out, null);
        RemoteRawDecoder.decodeRemoteListRaw(out, new JSONObject("{\"data\":\"none\"}"));
        assertTrue(out.isEmpty());
    }

    @Test
    public void partialReplyKeepsOnlyWholeEntries() throws Exception {
        ArrayList<RemotePkgInfo> out = new ArrayList<RemotePkgInfo>();
        RemoteRawDecoder.decodeRemoteListRaw(out, new JSONObject(
                "{\"data\":[{\"title\":\"no package\"}, 7, {\"title\":\"Cats\",\"package\":\"p.cats\",\"rank\":5}]}"));
        assertEquals(1, out.size());
        assertEquals("p.cats", out.get(0).mData);
        assertEquals(5, out.get(0).mRank);
        assertNull(out.get(0).mImgUrl);
    }
}
