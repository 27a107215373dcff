/*
 * Sends JSON GET requests through a private Volley queue and keeps the last JSON of each URL in a
 * synchronized memory map, backed by one file per URL under the cache directory. Network results
 * and asynchronous store reads are handed to a copy of the listener list, so a listener may add or
 * remove listeners while it is being called. Stores and asynchronous reads share a single-thread
 * executor, so a read posted after a store of the same URL sees that store. mapUrl rewrites the
 * GIF API's URLs before sending, while callbacks and cancel tags keep the URL the caller passed.
 */
package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process's one link to the content server: JSON GETs over Volley, and a store of the last
 * JSON of each URL (memory and files). Every result goes, on the main thread, to every listener;
 * each picks its own by URL. Stores and asynchronous reads of the store run in one FIFO queue.
 */
public class RemoteInteractor {
    private static final String TAG = "RemoteInteractor";
    /** Host of the GIF web API that the GIF panels ask; its part of the content server answers. */
    private static final String GIF_API_HOST = "api.giphy.com/";
    /**
     * Path of the content server under which GIF API requests are forwarded; it is joined to a
     * base URL whose trailing slash RemoteUrlFactory strips.
     */
    private static final String GIF_API_PATH = "/giphy/";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static RemoteInteractor sInstance;

    private final RequestQueue mQueue;
    /**
     * One worker thread, so stores and asynchronous reads run in the order they were posted.
     */
    private final ExecutorService mCacheQueue = Executors.newSingleThreadExecutor();
    /**
     * Brings the results of asynchronous store reads onto the main thread, where listeners are
     * called.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Not synchronized; callbacks iterate over a copy from listeners(), so a change made during a
     * callback takes effect with the next result.
     */
    private final ArrayList<RemoteResponseListener> mListeners = new ArrayList<RemoteResponseListener>();
    /**
     * Synchronized because the executor thread writes it while getCacheJson may be called from any
     * other thread.
     */
    private final Map<String, JSONObject> mMemoryCache =
            Collections.synchronizedMap(new HashMap<String, JSONObject>());
    /**
     * Holds one file per stored URL, named by cacheFile, apart from Volley's own HTTP cache under
     * "volley".
     */
    private final File mCacheDir;

    public static synchronized RemoteInteractor getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context, so an activity passed in is not kept alive by the
            // singleton.
            sInstance = new RemoteInteractor(context.getApplicationContext());
        }
        return sInstance;
    }

    private RemoteInteractor(Context context) {
        mCacheDir = new File(context.getCacheDir(), "remote_json");
        mQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Starts the queue's dispatcher threads; without this, added requests would never be sent.
        mQueue.start();
    }

    public void addListener(RemoteResponseListener listener) {
        // Skips null and duplicates, so a listener added twice is still called once per result.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(RemoteResponseListener listener) {
        mListeners.remove(listener);
    }

    /**
     * GETs the URL as a JSON object; listeners get onResponse or onErrorResponse with this URL.
     */
    public void postGetJsonObjectRequest(final String url, boolean shouldCache, boolean retryOnFailure) {
        // The request goes to the mapped URL, but the callbacks below report the caller's URL, so
        // listeners can match results against what they asked for.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, mapUrl(url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        for (RemoteResponseListener l : listeners()) {
                            l.onResponse(url, response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "request failed: " + url + " " + error);
                        for (RemoteResponseListener l : listeners()) {
                            l.onErrorResponse(url, error);
                        }
                    }
                });
        // The tag is the unmapped URL, which is what cancelRequest compares against.
        request.setTag(url);
        // Affects only Volley's HTTP cache; this class's JSON store is filled separately through
        // cacheJson or postCacheJson.
        request.setShouldCache(shouldCache);
        // With retryOnFailure, a failed or timed-out attempt is sent once more, for at most two
        // attempts; otherwise there is only one.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                retryOnFailure ? 1 : 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    /** Drops the requests of this URL that are still under way; they call nobody back. */
    public void cancelRequest(final String url) {
        if (url == null) {
            return;
        }
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Every request still under way for the same URL shares this tag, so all of them
                // are cancelled together.
                return url.equals(request.getTag());
            }
        });
    }

    /** Reads the stored JSON of the URL; listeners get onCacheResponse with it, or with null. */
    public void postGetCacheJson(final String url) {
        mCacheQueue.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the file read never blocks the main thread.
                final JSONObject json = getCacheJson(url);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (RemoteResponseListener l : listeners()) {
                            l.onCacheResponse(url, json);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns at once; the store happens on the executor thread, and nobody is told when it is
     * done.
     */
    public void postCacheJson(final String url, final JSONObject json) {
        mCacheQueue.execute(new Runnable() {
            @Override
            public void run() {
                cacheJson(url, json);
            }
        });
    }

    /**
     * Looks in memory first, and on a miss reads and parses the URL's file and keeps the result in
     * memory. It does file I/O on the calling thread, and returns null for a null URL, a missing
     * file, or an unreadable or unparseable one.
     */
    public JSONObject getCacheJson(String url) {
        if (url == null) {
            return null;
        }
        JSONObject json = mMemoryCache.get(url);
        File file = cacheFile(url);
        if (json == null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the file, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // A parse failure jumps to the catch with json still null, so nothing is put in
                // memory and null is returned.
                json = new JSONObject(bytes.toString("UTF-8"));
                mMemoryCache.put(url, json);
            } catch (Exception e) {
                Log.w(TAG, "unreadable cache of " + url, e);
            }
        }
        return json;
    }

    /**
     * Runs on the calling thread and stores nothing for a null URL or JSON; memory is written
     * before the file, so a failed file write still leaves the JSON readable until release.
     */
    public void cacheJson(String url, JSONObject json) {
        if (url == null || json == null) {
            return;
        }
        mMemoryCache.put(url, json);
        // The directory may not exist yet; if mkdirs fails, the write below throws and is logged.
        mCacheDir.mkdirs();
        // Replaces any earlier file of the same URL.
        try (OutputStream out = new FileOutputStream(cacheFile(url))) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w(TAG, "cannot store " + url, e);
        }
    }

    /** Frees the JSON held in memory; the stored files and the listeners stay. */
    public void release() {
        // Later reads of a stored URL load it from its file again.
        mMemoryCache.clear();
    }

    private ArrayList<RemoteResponseListener> listeners() {
        return new ArrayList<RemoteResponseListener>(mListeners);
    }

    /**
     * Names the file by the URL's MD5 as 32 hex digits, with leading zeros kept by %032x, so the
     * same URL always maps to the same file.
     */
    private File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive, so the hex text never has a minus
            // sign.
            return new File(mCacheDir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            // Used if MD5 is unavailable; different URLs may then share a file.
            return new File(mCacheDir, Integer.toHexString(url.hashCode()));
        }
    }

    /** The GIF web API's URLs go to the content server's /giphy/ part; others stay. */
    static String mapUrl(String url) {
        if (url == null) {
            return null;
        }
        // Index of the "://" directly in front of the GIF API host.
        int host = url.indexOf("://" + GIF_API_HOST);
        // Counts only a match right after a scheme of at most five letters ("https" puts "://" at
        // 5, "http" at 4), so the host appearing later, for example in a query, leaves the URL
        // unchanged.
        if (host < 0 || host > "https".length()) {
            return url;
        }
        return RemoteUrlFactory.getBaseUrl() + GIF_API_PATH
                + url.substring(host + 3 + GIF_API_HOST.length());
    }

    /**
     * Called on the main thread; onCacheResponse gets null when nothing is stored for the URL.
     */
    public interface RemoteResponseListener {
        void onResponse(String url, Object response);

        void onCacheResponse(String url, Object response);

        void onErrorResponse(String url, VolleyError error);
    }
}
