/*
 * Stores and loads rows of the `interactions` SQLite table through Room, mapping each
 * InteractionFactory field to one of fourteen columns. Writes use reusable compiled statements: an
 * insert adapter and an update adapter bind an object's fields by position, and two shared delete
 * statements bind one or two key strings. Each write runs in its own transaction that commits only
 * when the statement completes without throwing. Reads take a pooled RoomSQLiteQuery, run it, find
 * each column by name, and copy values into new InteractionFactory objects, closing the cursor and
 * releasing the query whether or not the read succeeds. Every instance method first calls
 * assertNotSuspendingTransaction before touching the database.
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
public final class InteractionDao_Impl implements InteractionDao {
  // The database that every adapter and shared statement below is bound to; it supplies the
  // transactions the write methods open and the connection the read methods query through.
  private final RoomDatabase __db;

  // Insert adapter reused by every create call; its SQL text comes from createQuery and its
  // parameters are filled per object by bind.
  private final EntityInsertionAdapter<InteractionFactory> __insertionAdapterOfInteractionFactory;

  // Update adapter reused by every update call; it finds the row to change by the object's _id.
  private final EntityDeletionOrUpdateAdapter<InteractionFactory> __updateAdapterOfInteractionFactory;

  // Shared statement for deleting all rows of one character; each use must acquire it and then
  // release it so the same compiled statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Shared statement for deleting by character and interaction; it follows the same acquire and
  // release pairing as the one above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByInteraction;

  // Only builds the adapters and shared statements and runs no SQL; the SQL text is requested and
  // compiled when a write method first uses each one.
  public InteractionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInteractionFactory = new EntityInsertionAdapter<InteractionFactory>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter positions 1 to 14 that bind fills, so adding or
        // reordering a column means changing both together. With OR ABORT, a constraint conflict
        // makes SQLite abort the statement and throw, so create never reaches
        // setTransactionSuccessful and the insert is rolled back.
        return "INSERT OR ABORT INTO `interactions` (`_id`,`phoney_character_id`,`conversation_id`,`interaction_id`,`sender`,`content`,`content_type`,`xp_gain`,`npc_interaction_type`,`trigger_offset`,`trigger_range`,`next_interaction_id`,`multiple`,`summary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InteractionFactory value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          // The numeric fields id, xp_gain and multiple go through bindLong; all other fields are
          // bound as text.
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
        if (value.interaction_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.interaction_id);
        }
        if (value.sender == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sender);
        }
        if (value.content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.content);
        }
        if (value.content_type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content_type);
        }
        if (value.xp_gain == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.xp_gain);
        }
        if (value.npc_interaction_type == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.npc_interaction_type);
        }
        if (value.trigger_offset == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.trigger_offset);
        }
        if (value.trigger_range == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.trigger_range);
        }
        if (value.next_interaction_id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.next_interaction_id);
        }
        if (value.multiple == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.multiple);
        }
        if (value.summary == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.summary);
        }
      }
    };
    this.__updateAdapterOfInteractionFactory = new EntityDeletionOrUpdateAdapter<InteractionFactory>(__db) {
      @Override
      public String createQuery() {
        // Fifteen parameters: the first fourteen rewrite every column, including _id itself, and
        // the fifteenth is the key in the WHERE clause.
        return "UPDATE OR ABORT `interactions` SET `_id` = ?,`phoney_character_id` = ?,`conversation_id` = ?,`interaction_id` = ?,`sender` = ?,`content` = ?,`content_type` = ?,`xp_gain` = ?,`npc_interaction_type` = ?,`trigger_offset` = ?,`trigger_range` = ?,`next_interaction_id` = ?,`multiple` = ?,`summary` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InteractionFactory value) {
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
        if (value.interaction_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.interaction_id);
        }
        if (value.sender == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sender);
        }
        if (value.content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.content);
        }
        if (value.content_type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content_type);
        }
        if (value.xp_gain == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.xp_gain);
        }
        if (value.npc_interaction_type == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.npc_interaction_type);
        }
        if (value.trigger_offset == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.trigger_offset);
        }
        if (value.trigger_range == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.trigger_range);
        }
        if (value.next_interaction_id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.next_interaction_id);
        }
        if (value.multiple == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.multiple);
        }
        if (value.summary == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.summary);
        }
        // When id is null the WHERE clause becomes `_id = NULL`, which SQL never treats as true,
        // so no row is changed and no exception is thrown.
        if (value.id == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.id);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one character in a single statement, whatever conversation or
        // interaction each row belongs to.
        final String _query = "DELETE FROM interactions WHERE phoney_character_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByInteraction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Narrower delete: a row is removed only if both its character and its interaction id
        // match.
        final String _query = "DELETE FROM interactions WHERE phoney_character_id = ? AND interaction_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void create(final InteractionFactory interactionFactory) {
    // endTransaction commits only if setTransactionSuccessful was reached, so an exception thrown
    // by insert skips that call and the transaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInteractionFactory.insert(interactionFactory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final InteractionFactory interactionFactory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one object and returns how many rows it changed; that
      // count is discarded here, so an id that matches no row passes silently.
      __updateAdapterOfInteractionFactory.handle(interactionFactory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String phoneyCharacterId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; the finally block below
    // returns it for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Passing null binds NULL, and `phoney_character_id = NULL` matches no row, so nothing is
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
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction still uses it.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(final String phoneyCharacterId, final String interaction_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInteraction.acquire();
    int _argIndex = 1;
    if (phoneyCharacterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneyCharacterId);
    }
    _argIndex = 2;
    if (interaction_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, interaction_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByInteraction.release(_stmt);
    }
  }

  @Override
  public InteractionFactory getInteraction(final String phoney_character_id,
      final String interaction_id) {
    final String _sql = "SELECT * FROM interactions WHERE phoney_character_id = ? AND interaction_id = ?";
    // Takes a query object from Room's pool sized for two arguments; it must be released once the
    // cursor is done with, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (phoney_character_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoney_character_id);
    }
    _argIndex = 2;
    if (interaction_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interaction_id);
    }
    // Binding happens before this check; the check itself runs before any SQL does.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database; false and null mean the cursor is not copied first and no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before any row is read, because SELECT *
      // orders its columns by the table layout. A missing column throws IllegalArgumentException
      // here, before any field is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfXpGain = CursorUtil.getColumnIndexOrThrow(_cursor, "xp_gain");
      final int _cursorIndexOfNpcInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_interaction_type");
      final int _cursorIndexOfTriggerOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_offset");
      final int _cursorIndexOfTriggerRange = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_range");
      final int _cursorIndexOfNextInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_interaction_id");
      final int _cursorIndexOfMultiple = CursorUtil.getColumnIndexOrThrow(_cursor, "multiple");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final InteractionFactory _result;
      // moveToFirst returns false on an empty cursor, which is how a missing row becomes a null
      // result; any rows after the first are ignored.
      if (_cursor.moveToFirst()) {
        _result = new InteractionFactory();
        // Each isNull check keeps an SQL NULL as a Java null instead of letting getLong or
        // getString turn it into 0 or an empty value; the same pattern repeats for every column.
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
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _result.interaction_id = null;
        } else {
          _result.interaction_id = _cursor.getString(_cursorIndexOfInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _result.sender = null;
        } else {
          _result.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _result.content_type = null;
        } else {
          _result.content_type = _cursor.getString(_cursorIndexOfContentType);
        }
        if (_cursor.isNull(_cursorIndexOfXpGain)) {
          _result.xp_gain = null;
        } else {
          // xp_gain is read back with getInt, even though the insert and update bind it with
          // bindLong.
          _result.xp_gain = _cursor.getInt(_cursorIndexOfXpGain);
        }
        if (_cursor.isNull(_cursorIndexOfNpcInteractionType)) {
          _result.npc_interaction_type = null;
        } else {
          _result.npc_interaction_type = _cursor.getString(_cursorIndexOfNpcInteractionType);
        }
        if (_cursor.isNull(_cursorIndexOfTriggerOffset)) {
          _result.trigger_offset = null;
        } else {
          _result.trigger_offset = _cursor.getString(_cursorIndexOfTriggerOffset);
        }
        if (_cursor.isNull(_cursorIndexOfTriggerRange)) {
          _result.trigger_range = null;
        } else {
          _result.trigger_range = _cursor.getString(_cursorIndexOfTriggerRange);
        }
        if (_cursor.isNull(_cursorIndexOfNextInteractionId)) {
          _result.next_interaction_id = null;
        } else {
          _result.next_interaction_id = _cursor.getString(_cursorIndexOfNextInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfMultiple)) {
          _result.multiple = null;
        } else {
          // multiple is read with getInt as well, matching xp_gain.
          _result.multiple = _cursor.getInt(_cursorIndexOfMultiple);
        }
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _result.summary = null;
        } else {
          _result.summary = _cursor.getString(_cursorIndexOfSummary);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor first and then returns the query object to the pool; this runs on every
      // path, including a throw from a column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public InteractionFactory getInteraction(final String phoney_character_id,
      final String conversation_id, final String interaction_id) {
    final String _sql = "SELECT * FROM interactions WHERE phoney_character_id = ? AND conversation_id = ? AND interaction_id = ?";
    // Pool slot sized for three arguments, bound in the order they appear in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (phoney_character_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoney_character_id);
    }
    _argIndex = 2;
    // A null conversation id binds NULL, which matches no row, so the method then returns null.
    if (conversation_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversation_id);
    }
    _argIndex = 3;
    if (interaction_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, interaction_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfXpGain = CursorUtil.getColumnIndexOrThrow(_cursor, "xp_gain");
      final int _cursorIndexOfNpcInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_interaction_type");
      final int _cursorIndexOfTriggerOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_offset");
      final int _cursorIndexOfTriggerRange = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_range");
      final int _cursorIndexOfNextInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_interaction_id");
      final int _cursorIndexOfMultiple = CursorUtil.getColumnIndexOrThrow(_cursor, "multiple");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final InteractionFactory _result;
      // Only the first row is turned into an object; moveToFirst being false gives the null result
      // below.
      if (_cursor.moveToFirst()) {
        _result = new InteractionFactory();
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
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _result.interaction_id = null;
        } else {
          _result.interaction_id = _cursor.getString(_cursorIndexOfInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _result.sender = null;
        } else {
          _result.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _result.content_type = null;
        } else {
          _result.content_type = _cursor.getString(_cursorIndexOfContentType);
        }
        if (_cursor.isNull(_cursorIndexOfXpGain)) {
          _result.xp_gain = null;
        } else {
          _result.xp_gain = _cursor.getInt(_cursorIndexOfXpGain);
        }
        if (_cursor.isNull(_cursorIndexOfNpcInteractionType)) {
          _result.npc_interaction_type = null;
        } else {
          _result.npc_interaction_type = _cursor.getString(_cursorIndexOfNpcInteractionType);
        }
        if (_cursor.isNull(_cursorIndexOfTriggerOffset)) {
          _result.trigger_offset = null;
        } else {
          _result.trigger_offset = _cursor.getString(_cursorIndexOfTriggerOffset);
        }
        if (_cursor.isNull(_cursorIndexOfTriggerRange)) {
          _result.trigger_range = null;
        } else {
          _result.trigger_range = _cursor.getString(_cursorIndexOfTriggerRange);
        }
        if (_cursor.isNull(_cursorIndexOfNextInteractionId)) {
          _result.next_interaction_id = null;
        } else {
          _result.next_interaction_id = _cursor.getString(_cursorIndexOfNextInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfMultiple)) {
          _result.multiple = null;
        } else {
          _result.multiple = _cursor.getInt(_cursorIndexOfMultiple);
        }
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _result.summary = null;
        } else {
          _result.summary = _cursor.getString(_cursorIndexOfSummary);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup order and guarantee are the same as in the two-key lookup.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InteractionFactory> getInteractions(final String phoneyCharId) {
    final String _sql = "SELECT * FROM interactions WHERE phoney_character_id = ?";
    // Single-argument pool slot for the character id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoneyCharId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneyCharId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfXpGain = CursorUtil.getColumnIndexOrThrow(_cursor, "xp_gain");
      final int _cursorIndexOfNpcInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_interaction_type");
      final int _cursorIndexOfTriggerOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_offset");
      final int _cursorIndexOfTriggerRange = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_range");
      final int _cursorIndexOfNextInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_interaction_id");
      final int _cursorIndexOfMultiple = CursorUtil.getColumnIndexOrThrow(_cursor, "multiple");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      // The list starts with capacity equal to the row count, so it does not need to grow while
      // rows are added.
      final List<InteractionFactory> _result = new ArrayList<InteractionFactory>(_cursor.getCount());
      // A fresh cursor sits before its first row, so the first moveToNext lands on row one and the
      // loop ends once the last row has been read.
      while (_cursor.moveToNext()) {
        final InteractionFactory _item;
        _item = new InteractionFactory();
        // Each row gets its own InteractionFactory, so objects in the returned list share no state
        // with each other.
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
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _item.interaction_id = null;
        } else {
          _item.interaction_id = _cursor.getString(_cursorIndexOfInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfSender)) {
          _item.sender = null;
        } else {
          _item.sender = _cursor.getString(_cursorIndexOfSender);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _item.content_type = null;
        } else {
          _item.content_type = _cursor.getString(_cursorIndexOfContentType);
        }
        if (_cursor.isNull(_cursorIndexOfXpGain)) {
          _item.xp_gain = null;
        } else {
          // xp_gain uses getInt here, as in the single-row lookups.
          _item.xp_gain = _cursor.getInt(_cursorIndexOfXpGain);
        }
        if (_cursor.isNull(_cursorIndexOfNpcInteractionType)) {
          _item.npc_interaction_type = null;
        } else {
          _item.npc_interaction_type = _cursor.getString(_cursorIndexOfNpcInteractionType);
        }
        if (_cursor.isNull(_cursorIndexOfTriggerOffset)) {
          _item.trigger_offset = null;
        } else {
          _item.trigger_offset = _cursor.getString(_cursorIndexOfTriggerOffset);
        }
        if (_cursor.isNull(_cursorIndexOfTriggerRange)) {
          _item.trigger_range = null;
        } else {
          _item.trigger_range = _cursor.getString(_cursorIndexOfTriggerRange);
        }
        if (_cursor.isNull(_cursorIndexOfNextInteractionId)) {
          _item.next_interaction_id = null;
        } else {
          _item.next_interaction_id = _cursor.getString(_cursorIndexOfNextInteractionId);
        }
        if (_cursor.isNull(_cursorIndexOfMultiple)) {
          _item.multiple = null;
        } else {
          _item.multiple = _cursor.getInt(_cursorIndexOfMultiple);
        }
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _item.summary = null;
        } else {
          _item.summary = _cursor.getString(_cursorIndexOfSummary);
        }
        // The item is added only after all fourteen columns are copied, so the list never holds a
        // partly filled object.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building an item throws, so neither
      // the cursor nor the pooled query is left held.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so this DAO needs no type converters; every column maps straight to a
  // string or a number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
