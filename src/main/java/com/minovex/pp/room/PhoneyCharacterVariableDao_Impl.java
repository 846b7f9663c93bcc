/*
 * Room DAO implementation for phoney_character_variables. Two adapters turn a
 * PhoneyCharacterVariable into bound SQL for insert and update, and two shared DELETE statements
 * clear either all of a character's variables or a single name. Two SELECTs read a character's
 * rows of type 'bool' or 'integer' back into objects. Each write method runs in its own
 * transaction; the reads do not open one.
 */
package com.minovex.pp.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneyCharacterVariableDao_Impl implements PhoneyCharacterVariableDao {
  // The database that every statement and transaction here runs on.
  private final RoomDatabase __db;

  // Builds the INSERT OR IGNORE used by create().
  private final EntityInsertionAdapter<PhoneyCharacterVariable> __insertionAdapterOfPhoneyCharacterVariable;

  // Builds the update by _id used by save().
  private final EntityDeletionOrUpdateAdapter<PhoneyCharacterVariable> __updateAdapterOfPhoneyCharacterVariable;

  // A reused compiled DELETE for all of one character's variables.
  private final SharedSQLiteStatement __preparedStmtOfClearVariables;

  // A reused compiled DELETE for one variable name of one character.
  private final SharedSQLiteStatement __preparedStmtOfClearVariable;

  public PhoneyCharacterVariableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneyCharacterVariable = new EntityInsertionAdapter<PhoneyCharacterVariable>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE: a constraint conflict skips this row and the call returns -1. A null
        // _id is bound as NULL, so SQLite assigns a new key. Positions 1-5 follow the column list
        // order.
        return "INSERT OR IGNORE INTO `phoney_character_variables` (`_id`,`phoney_character_id`,`name`,`type`,`value`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneyCharacterVariable value) {
        // A null id lets SQLite pick the key. A set id is written as given, and with OR IGNORE the
        // row is skipped if that _id already exists.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        // The same null-to-NULL rule applies to each string column.
        if (value.phoney_character_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.phoney_character_id);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.value == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.value);
        }
      }
    };
    this.__updateAdapterOfPhoneyCharacterVariable = new EntityDeletionOrUpdateAdapter<PhoneyCharacterVariable>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint conflict aborts this statement and throws. The row is
        // found by _id, bound again at position 6.
        return "UPDATE OR ABORT `phoney_character_variables` SET `_id` = ?,`phoney_character_id` = ?,`name` = ?,`type` = ?,`value` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneyCharacterVariable value) {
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.value == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.value);
        }
        // The WHERE key uses the same id as position 1. A null id binds NULL, and _id = NULL is
        // never true in SQL, so no row changes.
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.id);
        }
      }
    };
    this.__preparedStmtOfClearVariables = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null character id binds NULL, which matches no row.
        final String _query = "DELETE FROM phoney_character_variables WHERE phoney_character_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearVariable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both the character id and the name must match; a NULL in either matches nothing.
        final String _query = "DELETE FROM phoney_character_variables WHERE phoney_character_id = ? AND name = ?";
        return _query;
      }
    };
  }

  @Override
  public long create(final PhoneyCharacterVariable phoneyCharacterVariable) {
    // Room's guard against running inside a suspending transaction, repeated at the start of each
    // method.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      // Returns the new row's _id, or -1 when a conflict skipped the row.
      final long _result = __insertionAdapterOfPhoneyCharacterVariable.insertAndReturnId(phoneyCharacterVariable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(final PhoneyCharacterVariable phoneyCharacterVariable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() runs the update, but this method returns nothing, so callers can't tell whether a
      // row matched.
      __updateAdapterOfPhoneyCharacterVariable.handle(phoneyCharacterVariable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearVariables(final String phoneyCharacterId) {
    __db.assertNotSuspendingTransaction();
    // acquire() hands out the shared compiled statement, and the release in finally returns it
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVariables.acquire();
    if (phoneyCharacterId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, phoneyCharacterId);
    }
    // Binding happens before the transaction opens; only the delete itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVariables.release(_stmt);
    }
  }

  @Override
  public void clearVariable(final String phoneyCharacterId, final String variableName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearVariable.acquire();
    if (phoneyCharacterId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, phoneyCharacterId);
    }
    if (variableName == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, variableName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearVariable.release(_stmt);
    }
  }

  @Override
  public List<PhoneyCharacterVariable> getBooleanVariables(final String phoney_character_id) {
    // The 'bool' literal is fixed in the SQL, so only rows whose type is exactly that string come
    // back.
    final String _sql = "SELECT * FROM phoney_character_variables WHERE phoney_character_id = ? AND type = 'bool'";
    // The query has one bind argument, the character id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (phoney_character_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, phoney_character_id);
    }
    __db.assertNotSuspendingTransaction();
    // A plain cursor, not copied, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is sized from the row count up front.
      final List<PhoneyCharacterVariable> _result = new ArrayList<PhoneyCharacterVariable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneyCharacterVariable _item;
        _item = new PhoneyCharacterVariable();
        // Each column is null-checked so that NULL stays null rather than becoming 0 or a string.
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query object are released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PhoneyCharacterVariable> getIntegerVariables(final String phoney_character_id) {
    // Same mapping as getBooleanVariables, filtered on type 'integer'. Values come back as text,
    // and getIntegerMemory parses them.
    final String _sql = "SELECT * FROM phoney_character_variables WHERE phoney_character_id = ? AND type = 'integer'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (phoney_character_id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, phoney_character_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<PhoneyCharacterVariable> _result = new ArrayList<PhoneyCharacterVariable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneyCharacterVariable _item;
        _item = new PhoneyCharacterVariable();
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _item.value = null;
        } else {
          _item.value = _cursor.getString(_cursorIndexOfValue);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, because every column is a String or a Long, which Room stores without converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
