/*
 * Room data-access interface for the station table: one insert that replaces on conflict, and
 * reads of all rows in id order (observable or synchronous) or of one row by id.
 */
package com.pelratra.common.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.pelratra.common.database.model.Station;

import java.util.List;

@Dao
public interface StationDao {

    /** An existing id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Station station);

    @Query("SELECT * FROM station ORDER BY id")
    LiveData<List<Station>> getAllStationList();

    @Query("SELECT * FROM station ORDER BY id")
    List<Station> getStations();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM station WHERE id = :id")
    Station getStation(long id);
}
