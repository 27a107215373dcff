/*
 * Holds the app-wide context, preferences, a BugleGservices and the data model in one static
 * instance that BugleApplication.onCreate builds through init. Other classes reach them through
 * get, which returns null until init has run.
 */
package com.selrorex.onemms;

import android.content.Context;

import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.util.BugleApplicationPrefs;
import com.selrorex.onemms.util.BugleGservices;
import com.selrorex.onemms.util.BugleGservicesImpl;
import com.selrorex.onemms.util.BuglePrefs;

/**
 * The process-wide objects of the app, made once at start-up by {@link #init}.
 */
public class Factory {
    private static Factory sInstance;

    private final Context mApplicationContext;
    private final BuglePrefs mApplicationPrefs;
    private final BugleGservices mBugleGservices;
    private final DataModel mDataModel;

    /**
     * All four objects are built eagerly here. Building the DataModel makes its DatabaseHelper,
     * but that does not yet open the database file.
     */
    private Factory(final Context context) {
        mApplicationContext = context;
        mApplicationPrefs = new BugleApplicationPrefs(context);
        mBugleGservices = new BugleGservicesImpl(context);
        mDataModel = new DataModel(context);
    }

    /**
     * Each call replaces the held instance with a fresh set of objects, so anything fetched from
     * the old one is no longer what get returns.
     */
    public static void init(final Context applicationContext) {
        sInstance = new Factory(applicationContext);
    }

    public static Factory get() {
        return sInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public BuglePrefs getApplicationPrefs() {
        return mApplicationPrefs;
    }

    public BugleGservices getBugleGservices() {
        return mBugleGservices;
    }

    public DataModel getDataModel() {
        return mDataModel;
    }
}
