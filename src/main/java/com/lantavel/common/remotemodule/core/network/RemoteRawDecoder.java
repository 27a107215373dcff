package com.lantavel.common.remotemodule.core.network;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a list reply of the content server: {"data":[{"title","package","smallpreview","rank"}]}.
 */
public class RemoteRawDecoder {
    /**
     * Appends the entries that carry a title and a package to {@code out}; a null reply, or one
     * without a "data" array, adds nothing.
     *
     * @return the number of entries added
     */
    public static int decodeRemoteListRaw(ArrayList<RemotePkgInfo> out, JSONObject raw) {
        JSONArray data = raw == null ? null : raw.optJSONArray("data");
        if (data == null || out == null) {
            return 0;
        }
        int added = 0;
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Entries that are not objects, or that lack either key, are skipped without ending
            // the loop.
            if (item == null || !item.has("title") || !item.has("package")) {
                continue;
            }
            RemotePkgInfo info = new RemotePkgInfo();
            info.mTitle = item.optString("title");
            info.mData = item.optString("package");
            // Null when there is no preview.
            info.mImgUrl = item.optString("smallpreview", null);
            // 0 when the rank is absent or not a number.
            info.mRank = item.optInt("rank");
            out.add(info);
            added++;
        }
        return added;
    }
}
