/*
 * Implements GiftDao over the gifts table: create inserts one row, removeAll empties the table,
 * and countFreeCharacters counts rows of one fixed type. Each write runs in its own transaction
 * that rolls back if the statement throws, and the count query borrows a pooled statement and
 * cursor that are released in finally.
 */
package com.minovex.pp.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class GiftDao_Impl implements GiftDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Gift> __insertionAdapterOfGift;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public GiftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGift = new EntityInsertionAdapter<Gift>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `gifts` (`_id`,`type`,`quantity`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gift value) {
        // A null id is bound as NULL so SQLite assigns the autoGenerate key.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.quantity == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.quantity);
        }
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every gift row is deleted regardless of type.
        final String _query = "DELETE FROM gifts";
        return _query;
      }
    };
  }

  @Override
  public void create(final Gift gift) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGift.insert(gift);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction so the shared statement is returned even when the delete
      // throws.
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public int countFreeCharacters() {
    // The type value is fixed in the SQL text, so the query takes 0 bind arguments.
    final String _sql = "SELECT COUNT(*) FROM gifts WHERE type = 'FREE_CHARACTER'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, for example 0 when no row has that type; the else
      // branch only covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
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
