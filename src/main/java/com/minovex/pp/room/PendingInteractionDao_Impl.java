/*
 * Stores and reads rows of the pending_interactions table, each holding a character id, an
 * interaction id and a fire_at value, as PendingInteractionFactory objects. Each write (insert,
 * delete all rows of a character, delete one character and interaction pair) runs in its own
 * transaction. Reads map each cursor row field by field, keeping null columns as null fields.
 * Lookups by character and counts run at once on the calling thread. getAll returns an RxJava
 * Single that queries when subscribed, and the live list returns LiveData that queries again after
 * the table changes.
 */
package com.minovex.pp.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PendingInteractionDao_Impl implements PendingInteractionDao {
  /**
   * The one database that every statement and query below runs against.
   */
  private final RoomDatabase __db;

  /**
   * Binds a PendingInteractionFactory's four fields to the INSERT placeholders in column order.
   */
  private final EntityInsertionAdapter<PendingInteractionFactory> __insertionAdapterOfPendingInteractionFactory;

  /**
   * A reusable compiled delete statement. It is acquired before each call and released afterwards,
   * so calls take turns using it and rebind its arguments each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePendingInteractions;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingInteraction;

  public PendingInteractionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingInteractionFactory = new EntityInsertionAdapter<PendingInteractionFactory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `pending_interactions` (`_id`,`phoney_character_id`,`interaction_id`,`fire_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingInteractionFactory value) {
        // Each nullable field binds SQL NULL explicitly, because bindLong takes a primitive and
        // unboxing a null Long would throw.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.phoney_character_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.phoney_character_id);
        }
        if (value.interaction_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.interaction_id);
        }
        if (value.fire_at == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.fire_at);
        }
      }
    };
    this.__preparedStmtOfDeletePendingInteractions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_interactions WHERE phoney_character_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePendingInteraction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pending_interactions WHERE phoney_character_id = ? AND interaction_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void create(final PendingInteractionFactory pendingInteractionFactory) {
    // Throws if the current thread is inside a suspending transaction, which this blocking call
    // must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingInteractionFactory.insert(pendingInteractionFactory);
      // Reached only when the insert did not throw. Without this mark, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePendingInteractions(final String phoneyCharacterId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement. The release in the finally block returns it even when the
    // delete throws, so later calls can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingInteractions.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and "phoney_character_id = NULL" is never true in SQL, so no row is
    // deleted.
    if (phoneyCharacterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneyCharacterId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is not handed to another caller
      // while this delete is still open.
      __preparedStmtOfDeletePendingInteractions.release(_stmt);
    }
  }

  @Override
  public void deletePendingInteraction(final String phoneyCharacterId, final String interactionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingInteraction.acquire();
    int _argIndex = 1;
    if (phoneyCharacterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneyCharacterId);
    }
    // Moves to the second placeholder, which is the interaction_id in the WHERE clause.
    _argIndex = 2;
    if (interactionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, interactionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePendingInteraction.release(_stmt);
    }
  }

  @Override
  public PendingInteractionFactory getPendingInteraction(final String phoney_character_id) {
    final String _sql = "SELECT * FROM pending_interactions WHERE phoney_character_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoney_character_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoney_character_id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query at once on the calling thread and returns a cursor over every matching row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * follows the table's column order. A missing
      // column throws here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
      final int _cursorIndexOfFireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fire_at");
      final PendingInteractionFactory _result;
      // moveToFirst returns false on an empty result, and that case becomes the null return.
      if (_cursor.moveToFirst()) {
        _result = new PendingInteractionFactory();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
          _result.phoney_character_id = null;
        } else {
          _result.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
        }
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _result.interaction_id = null;
        } else {
          _result.interaction_id = _cursor.getString(_cursorIndexOfInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfFireAt)) {
          _result.fire_at = null;
        } else {
          _result.fire_at = _cursor.getLong(_cursorIndexOfFireAt);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object after the cursor is closed. Both steps run even if the
      // mapping throws.
      _statement.release();
    }
  }

  @Override
  public Single<List<PendingInteractionFactory>> getAll() {
    final String _sql = "SELECT * FROM pending_interactions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PendingInteractionFactory>>() {
      @Override
      public List<PendingInteractionFactory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
          final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
          final int _cursorIndexOfFireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fire_at");
          // The list's capacity is set to the row count, so adding rows does not make it grow. An
          // empty table gives an empty list, never null.
          final List<PendingInteractionFactory> _result = new ArrayList<PendingInteractionFactory>(_cursor.getCount());
          // A new cursor starts before the first row, so the first moveToNext lands on row one.
          while(_cursor.moveToNext()) {
            final PendingInteractionFactory _item;
            _item = new PendingInteractionFactory();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
              _item.phoney_character_id = null;
            } else {
              _item.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
            }
            if (_cursor.isNull(_cursorIndexOfInteractionId)) {
              _item.interaction_id = null;
            } else {
              _item.interaction_id = _cursor.getString(_cursorIndexOfInteractionId);
            }
            if (_cursor.isNull(_cursorIndexOfFireAt)) {
              _item.fire_at = null;
            } else {
              _item.fire_at = _cursor.getLong(_cursorIndexOfFireAt);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is shared by every subscription, so it is released only when the callable
      // itself is collected by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int count(final String phoneyCharacterId, final String interactionId) {
    final String _sql = "SELECT COUNT(*) FROM pending_interactions WHERE phoney_character_id = ? AND interaction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (phoneyCharacterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneyCharacterId);
    }
    _argIndex = 2;
    if (interactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interactionId);
    }
    // The check comes after binding the arguments but before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public LiveData<List<PendingInteractionFactory>> getLivePendingInteractions(
      final String phoney_character_id) {
    final String _sql = "SELECT * FROM pending_interactions WHERE phoney_character_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoney_character_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoney_character_id);
    }
    // The query runs again whenever the invalidation tracker reports that pending_interactions has
    // changed while the LiveData is observed. The false argument means the query is not wrapped in
    // a transaction, and each run delivers a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"pending_interactions"}, false, new Callable<List<PendingInteractionFactory>>() {
      @Override
      public List<PendingInteractionFactory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
          final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
          final int _cursorIndexOfFireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fire_at");
          final List<PendingInteractionFactory> _result = new ArrayList<PendingInteractionFactory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PendingInteractionFactory _item;
            _item = new PendingInteractionFactory();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
              _item.phoney_character_id = null;
            } else {
              _item.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
            }
            if (_cursor.isNull(_cursorIndexOfInteractionId)) {
              _item.interaction_id = null;
            } else {
              _item.interaction_id = _cursor.getString(_cursorIndexOfInteractionId);
            }
            if (_cursor.isNull(_cursorIndexOfFireAt)) {
              _item.fire_at = null;
            } else {
              _item.fire_at = _cursor.getLong(_cursorIndexOfFireAt);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column maps to a String or a Long, so no type converters
   * are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
