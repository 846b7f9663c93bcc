package com.minovex.pp.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The single row of the config table: the content version and the time of the last update check.
 */
@Entity(tableName = "config")
public class Config {
    @PrimaryKey @ColumnInfo(name = "_id") public long id;
    public Integer content_version;
    public Long last_update_check;
}
