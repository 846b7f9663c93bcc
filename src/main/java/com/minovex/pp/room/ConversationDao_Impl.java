/*
 * Implements ConversationDao over the conversations table of a Room database, with insert, update
 * by primary key, two delete variants and two lookups keyed on character id. Each write method
 * opens its own transaction, commits only after the statement runs without throwing, and ends it
 * in finally so a failure rolls back. The delete methods reuse shared statements that are released
 * after the transaction ends, and the query methods borrow pooled RoomSQLiteQuery objects that are
 * released with their cursor in finally. Both lookups copy every column into a new Conversation,
 * mapping SQL NULL to a Java null field.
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

public final class ConversationDao_Impl implements ConversationDao {
  /**
   * Every adapter, statement and transaction in this class is bound to this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  private final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  /**
   * Deletes every conversation of a character; the _1 statement below narrows the delete to one
   * conversation of that character.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a duplicate _id or other constraint violation aborts this insert and throws,
        // and the surrounding transaction in create then rolls back.
        return "INSERT OR ABORT INTO `conversations` (`_id`,`phoney_character_id`,`conversation_id`,`initial_interaction_id`,`next_conversation_id`,`xp_requirement`,`unlock_after`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // A null id is bound as NULL, which lets SQLite assign the next autoGenerate key; a set id
        // is inserted as given.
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
        if (value.conversation_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.conversation_id);
        }
        if (value.initial_interaction_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.initial_interaction_id);
        }
        if (value.next_conversation_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.next_conversation_id);
        }
        // xp_requirement is an Integer, widened to long for binding and read back with getInt.
        if (value.xp_requirement == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.xp_requirement);
        }
        if (value.unlock_after == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.unlock_after);
        }
      }
    };
    this.__updateAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // The entity's id is written back to _id and also bound as the WHERE key at index 8, so
        // the row keeps its key.
        return "UPDATE OR ABORT `conversations` SET `_id` = ?,`phoney_character_id` = ?,`conversation_id` = ?,`initial_interaction_id` = ?,`next_conversation_id` = ?,`xp_requirement` = ?,`unlock_after` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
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
        if (value.conversation_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.conversation_id);
        }
        if (value.initial_interaction_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.initial_interaction_id);
        }
        if (value.next_conversation_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.next_conversation_id);
        }
        if (value.xp_requirement == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.xp_requirement);
        }
        if (value.unlock_after == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.unlock_after);
        }
        // With a null id the WHERE clause becomes _id = NULL, which matches no row, so the update
        // changes nothing.
        if (value.id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.id);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversations WHERE phoney_character_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversations WHERE phoney_character_id = ? AND conversation_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void create(final Conversation conversation) {
    // Room's check that this blocking call is not made from within a suspending transaction; it
    // runs before any statement is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id is not written back into conversation.id, so a conversation created with a
      // null id keeps a null id in memory, and a later save on that object would match no row.
      __insertionAdapterOfConversation.insert(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Conversation conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is ignored; an id that matches no row
      // completes silently.
      __updateAdapterOfConversation.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String phoneyCharacterId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and phoney_character_id = NULL is never true in SQL, so nothing
    // is deleted.
    if (phoneyCharacterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneyCharacterId);
    }
    // The statement is bound before the transaction starts; only its execution sits inside the
    // try, so a failure still rolls back and the statement is still released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release hands the compiled statement back to the shared slot; without it the next acquire
      // would compile a fresh statement.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(final String phoneyCharacterId, final String conversationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    if (phoneyCharacterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneyCharacterId);
    }
    // Parameters are positional: index 1 is the character id and index 2 the conversation id,
    // matching the order of the ? marks.
    _argIndex = 2;
    if (conversationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public Conversation getConversation(final String phoneyCharacterId, final String conversationId) {
    final String _sql = "SELECT * FROM conversations WHERE phoney_character_id = ? AND conversation_id = ?";
    // The 2 is the number of bind slots the pooled query reserves; it must equal the count of ?
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (phoneyCharacterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneyCharacterId);
    }
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once per query; a missing column throws instead of
      // returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInitialInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_interaction_id");
      final int _cursorIndexOfNextConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_conversation_id");
      final int _cursorIndexOfXpRequirement = CursorUtil.getColumnIndexOrThrow(_cursor, "xp_requirement");
      final int _cursorIndexOfUnlockAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_after");
      final Conversation _result;
      // Only the first matching row is read, so if several rows share the character and
      // conversation id the others are ignored; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new Conversation();
        // Each column is checked for SQL NULL first because getLong and getInt would otherwise
        // return 0 for a null cell.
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
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _result.conversation_id = null;
        } else {
          _result.conversation_id = _cursor.getString(_cursorIndexOfConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfInitialInteractionId)) {
          _result.initial_interaction_id = null;
        } else {
          _result.initial_interaction_id = _cursor.getString(_cursorIndexOfInitialInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfNextConversationId)) {
          _result.next_conversation_id = null;
        } else {
          _result.next_conversation_id = _cursor.getString(_cursorIndexOfNextConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfXpRequirement)) {
          _result.xp_requirement = null;
        } else {
          _result.xp_requirement = _cursor.getInt(_cursorIndexOfXpRequirement);
        }
        if (_cursor.isNull(_cursorIndexOfUnlockAfter)) {
          _result.unlock_after = null;
        } else {
          _result.unlock_after = _cursor.getString(_cursorIndexOfUnlockAfter);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the pooled RoomSQLiteQuery even
      // when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Conversation> getConversations(final String phoneyCharacterId) {
    final String _sql = "SELECT * FROM conversations WHERE phoney_character_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoneyCharacterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneyCharacterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInitialInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_interaction_id");
      final int _cursorIndexOfNextConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_conversation_id");
      final int _cursorIndexOfXpRequirement = CursorUtil.getColumnIndexOrThrow(_cursor, "xp_requirement");
      final int _cursorIndexOfUnlockAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "unlock_after");
      // Presized to the row count; with no matching rows the loop never runs and an empty list,
      // not null, is returned.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      // moveToNext starts before the first row, so this visits every row exactly once in cursor
      // order.
      while(_cursor.moveToNext()) {
        final Conversation _item;
        _item = new Conversation();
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
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _item.conversation_id = null;
        } else {
          _item.conversation_id = _cursor.getString(_cursorIndexOfConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfInitialInteractionId)) {
          _item.initial_interaction_id = null;
        } else {
          _item.initial_interaction_id = _cursor.getString(_cursorIndexOfInitialInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfNextConversationId)) {
          _item.next_conversation_id = null;
        } else {
          _item.next_conversation_id = _cursor.getString(_cursorIndexOfNextConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfXpRequirement)) {
          _item.xp_requirement = null;
        } else {
          _item.xp_requirement = _cursor.getInt(_cursorIndexOfXpRequirement);
        }
        if (_cursor.isNull(_cursorIndexOfUnlockAfter)) {
          _item.unlock_after = null;
        } else {
          _item.unlock_after = _cursor.getString(_cursorIndexOfUnlockAfter);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to a String, Long or Integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
