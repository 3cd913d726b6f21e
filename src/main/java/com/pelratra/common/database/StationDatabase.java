/*
 * Builds the Room database file that holds the station table, permits queries on the main thread,
 * and fills the table with default stations when the file is first created.
 */
package com.pelratra.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelratra.common.database.model.DefaultData;
import com.pelratra.common.database.model.Station;

/**
 * The app's station table. On first creation it is seeded with DefaultData in its order, so the
 * seeded ids run 1, 2, 3, ...
 */
@Database(entities = {Station.class}, version = 1, exportSchema = false)
public abstract class StationDatabase extends RoomDatabase {

    public abstract StationDao stationDao();

    public static StationDatabase create(Context context) {
        // allowMainThreadQueries lets MusicService's synchronous reads on the main thread pass
        // Room's thread check instead of throwing.
        return Room.databaseBuilder(context, StationDatabase.class, "stations.db")
                .allowMainThreadQueries()
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        // onCreate runs only when the database file is created, not on later
                        // opens, so the defaults are seeded once.
                        for (Station station : DefaultData.getDefaultData()) {
                            ContentValues values = new ContentValues();
                            // The id column is left out of the values, so SQLite generates each id
                            // in insertion order.
                            values.put("name", station.name);
                            values.put("place", station.place);
                            values.put("url", station.url);
                            values.put("favourite", station.favourite);
                            db.insert("station", SQLiteDatabase.CONFLICT_ABORT, values);
                        }
                    }
                })
                .build();
    }
}
