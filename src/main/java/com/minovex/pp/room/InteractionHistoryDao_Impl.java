package com.minovex.pp.room;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InteractionHistoryDao_Impl implements InteractionHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreviousInteractionFactory> __insertionAdapterOfPreviousInteractionFactory;

  private final SharedSQLiteStatement __preparedStmtOfRemoveHistory;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsRead;

  public InteractionHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreviousInteractionFactory = new EntityInsertionAdapter<PreviousInteractionFactory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `interaction_history` (`id`,`sender`,`content`,`content_type`,`phoney_character_id`,`conversation_id`,`interaction_id`,`received_at`,`was_read`,`profile_pic_filename`,`npc_interaction_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreviousInteractionFactory value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.sender == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sender);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        if (value.content_type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content_type);
        }
        if (value.phoney_character_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.phoney_character_id);
        }
        if (value.conversation_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.conversation_id);
        }
        if (value.interaction_id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.interaction_id);
        }
        if (value.received_at == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.received_at);
        }
        if (value.was_read == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.was_read);
        }
        if (value.profile_pic_filename == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.profile_pic_filename);
        }
        if (value.npc_interaction_type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.npc_interaction_type);
        }
      }
    };
    this.__preparedStmtOfRemoveHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM interaction_history WHERE phoney_character_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE interaction_history SET was_read = 1 WHERE phoney_character_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PreviousInteractionFactory previousInteractionFactory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPreviousInteractionFactory.insertAndReturnId(previousInteractionFactory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeHistory(final String characterId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveHistory.acquire();
    int _argIndex = 1;
    if (characterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, characterId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveHistory.release(_stmt);
    }
  }

  @Override
  public void markAllAsRead(final String phoneyCharacterId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsRead.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfMarkAllAsRead.release(_stmt);
    }
  }

  @Override
  public List<PreviousInteractionFactory> getAll(final String characterId) {
    final String _sql = "SELECT * FROM interaction_history WHERE phoney_character_id = ? ORDER BY received_at, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (characterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, characterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
      final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "received_at");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic_filename");
      final int _cursorIndexOfNpcInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_interaction_type");
      final List<PreviousInteractionFactory> _result = new ArrayList<PreviousInteractionFactory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PreviousInteractionFactory _item;
        _item = new PreviousInteractionFactory();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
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
        if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
          _item.received_at = null;
        } else {
          _item.received_at = _cursor.getLong(_cursorIndexOfReceivedAt);
        }
        if (_cursor.isNull(_cursorIndexOfWasRead)) {
          _item.was_read = null;
        } else {
          _item.was_read = _cursor.getInt(_cursorIndexOfWasRead);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicFilename)) {
          _item.profile_pic_filename = null;
        } else {
          _item.profile_pic_filename = _cursor.getString(_cursorIndexOfProfilePicFilename);
        }
        if (_cursor.isNull(_cursorIndexOfNpcInteractionType)) {
          _item.npc_interaction_type = null;
        } else {
          _item.npc_interaction_type = _cursor.getString(_cursorIndexOfNpcInteractionType);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count(final String phoneyCharacterId, final String interactionId) {
    final String _sql = "SELECT COUNT(*) FROM interaction_history WHERE phoney_character_id = ? AND interaction_id = ?";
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  @Override
  public int countUnreadMessages(final String phoneyCharacterId) {
    final String _sql = "SELECT COUNT(*) FROM interaction_history WHERE phoney_character_id = ? AND was_read = 0";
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
      final int _result;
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

  @Override
  public PreviousInteractionFactory getLastInteraction(final String phoneyCharacterId) {
    final String _sql = "SELECT * FROM interaction_history WHERE phoney_character_id = ? ORDER BY received_at DESC, id DESC LIMIT 1";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
      final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "received_at");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic_filename");
      final int _cursorIndexOfNpcInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_interaction_type");
      final PreviousInteractionFactory _result;
      if(_cursor.moveToFirst()) {
        _result = new PreviousInteractionFactory();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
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
        if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
          _result.received_at = null;
        } else {
          _result.received_at = _cursor.getLong(_cursorIndexOfReceivedAt);
        }
        if (_cursor.isNull(_cursorIndexOfWasRead)) {
          _result.was_read = null;
        } else {
          _result.was_read = _cursor.getInt(_cursorIndexOfWasRead);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicFilename)) {
          _result.profile_pic_filename = null;
        } else {
          _result.profile_pic_filename = _cursor.getString(_cursorIndexOfProfilePicFilename);
        }
        if (_cursor.isNull(_cursorIndexOfNpcInteractionType)) {
          _result.npc_interaction_type = null;
        } else {
          _result.npc_interaction_type = _cursor.getString(_cursorIndexOfNpcInteractionType);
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

  @Override
  public PreviousInteractionFactory getById(final String phoneyCharacterId,
      final String interactionId) {
    final String _sql = "SELECT * FROM interaction_history WHERE phoney_character_id = ? AND interaction_id = ? LIMIT 1";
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
      final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "received_at");
      final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
      final int _cursorIndexOfProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic_filename");
      final int _cursorIndexOfNpcInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_interaction_type");
      final PreviousInteractionFactory _result;
      if(_cursor.moveToFirst()) {
        _result = new PreviousInteractionFactory();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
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
        if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
          _result.received_at = null;
        } else {
          _result.received_at = _cursor.getLong(_cursorIndexOfReceivedAt);
        }
        if (_cursor.isNull(_cursorIndexOfWasRead)) {
          _result.was_read = null;
        } else {
          _result.was_read = _cursor.getInt(_cursorIndexOfWasRead);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePicFilename)) {
          _result.profile_pic_filename = null;
        } else {
          _result.profile_pic_filename = _cursor.getString(_cursorIndexOfProfilePicFilename);
        }
        if (_cursor.isNull(_cursorIndexOfNpcInteractionType)) {
          _result.npc_interaction_type = null;
        } else {
          _result.npc_interaction_type = _cursor.getString(_cursorIndexOfNpcInteractionType);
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

  @Override
  public LiveData<List<PreviousInteractionFactory>> getInteractionHistory(
      final String phoneyCharacterId) {
    final String _sql = "SELECT * FROM interaction_history WHERE phoney_character_id = ? ORDER BY received_at, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoneyCharacterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneyCharacterId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"interaction_history"}, false, new Callable<List<PreviousInteractionFactory>>() {
      @Override
      public List<PreviousInteractionFactory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interaction_id");
          final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "received_at");
          final int _cursorIndexOfWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "was_read");
          final int _cursorIndexOfProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic_filename");
          final int _cursorIndexOfNpcInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_interaction_type");
          final List<PreviousInteractionFactory> _result = new ArrayList<PreviousInteractionFactory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreviousInteractionFactory _item;
            _item = new PreviousInteractionFactory();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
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
            if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
              _item.received_at = null;
            } else {
              _item.received_at = _cursor.getLong(_cursorIndexOfReceivedAt);
            }
            if (_cursor.isNull(_cursorIndexOfWasRead)) {
              _item.was_read = null;
            } else {
              _item.was_read = _cursor.getInt(_cursorIndexOfWasRead);
            }
            if (_cursor.isNull(_cursorIndexOfProfilePicFilename)) {
              _item.profile_pic_filename = null;
            } else {
              _item.profile_pic_filename = _cursor.getString(_cursorIndexOfProfilePicFilename);
            }
            if (_cursor.isNull(_cursorIndexOfNpcInteractionType)) {
              _item.npc_interaction_type = null;
            } else {
              _item.npc_interaction_type = _cursor.getString(_cursorIndexOfNpcInteractionType);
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
