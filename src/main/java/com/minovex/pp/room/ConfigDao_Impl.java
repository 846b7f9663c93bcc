/*
 * Backs the ConfigDao interface with SQLite access to the config table through Room's
 * RoomDatabase. update writes one Config row matched by its id, setContentVersion stamps one
 * version number onto every row, and get reads back only the first row, or null when the table is
 * empty. Each write runs in its own transaction that commits only when the statement finishes
 * without throwing, and every pooled statement or cursor is released in a finally block.
 */
package com.minovex.pp.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ConfigDao_Impl implements ConfigDao {
  /**
   * Every adapter and statement below is bound to this instance, and all transactions begin and
   * end on it.
   */
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<Config> __updateAdapterOfConfig;

  private final SharedSQLiteStatement __preparedStmtOfSetContentVersion;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The same id is bound both as the new value and as the WHERE key, so a row keeps its id, and
    // a Config whose id matches no row changes nothing.
    this.__updateAdapterOfConfig = new EntityDeletionOrUpdateAdapter<Config>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `config` SET `_id` = ?,`content_version` = ?,`last_update_check` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Config value) {
        stmt.bindLong(1, value.id);
        // A null Integer or Long is stored as SQL NULL rather than unboxed, which would throw.
        if (value.content_version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.content_version);
        }
        if (value.last_update_check == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.last_update_check);
        }
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfSetContentVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in config receives the version.
        final String _query = "UPDATE config SET content_version = ?";
        return _query;
      }
    };
  }

  @Override
  public void update(final Config config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns a row count that is discarded here, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfConfig.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setContentVersion(final int maxDatabaseVersion) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetContentVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, maxDatabaseVersion);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after the transaction ends returns the compiled statement for reuse by the next
      // call, even when the update throws.
      __preparedStmtOfSetContentVersion.release(_stmt);
    }
  }

  @Override
  public Config get() {
    final String _sql = "SELECT * FROM config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfContentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "content_version");
      final int _cursorIndexOfLastUpdateCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_check");
      final Config _result;
      // Only the first row is read; with no rows the method returns null instead of an empty
      // Config.
      if(_cursor.moveToFirst()) {
        _result = new Config();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfContentVersion)) {
          _result.content_version = null;
        } else {
          _result.content_version = _cursor.getInt(_cursorIndexOfContentVersion);
        }
        if (_cursor.isNull(_cursorIndexOfLastUpdateCheck)) {
          _result.last_update_check = null;
        } else {
          _result.last_update_check = _cursor.getLong(_cursorIndexOfLastUpdateCheck);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
