/*
 * Room access to the config table: it fetches the row, writes a row back by its key, and sets
 * content_version on every row at once.
 */
package com.minovex.pp.room;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface ConfigDao {
    @Update
    void update(Config config);

    @Query("UPDATE config SET content_version = :maxDatabaseVersion")
    void setContentVersion(int maxDatabaseVersion);

    @Query("SELECT * FROM config")
    Config get();
}
