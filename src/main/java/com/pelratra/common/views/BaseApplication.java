package com.pelratra.common.views;

import android.app.Application;

import com.pelratra.common.database.StationDatabase;

/**
 * Holds the one station database of the app, opened on first use.
 */
public class BaseApplication extends Application {

    private StationDatabase mDatabase;

    public synchronized StationDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = StationDatabase.create(this);
        }
        return mDatabase;
    }
}
