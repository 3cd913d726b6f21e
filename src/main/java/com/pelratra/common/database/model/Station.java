package com.pelratra.common.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A radio station row; the database assigns the id, which is also the number in its media id.
 */
@Entity(tableName = "station")
public class Station {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;
    public String place;
    public String url;
    public boolean favourite;

    public Station(String name, String place, String url) {
        this.name = name;
        this.place = place;
        this.url = url;
    }
}
