/*
 * Implements PhoneyCharacterDao on a RoomDatabase: two statement adapters built once in the
 * constructor turn a PhoneyCharacter into bound INSERT or UPDATE parameters, and each query method
 * binds its argument, runs SELECT * and copies every named cursor column into a fresh
 * PhoneyCharacter. The write methods, getCharacter and getAvailable run on the calling thread,
 * with each write wrapped in its own transaction. getLiveCharacter, getObservableCharacter and
 * getAll wrap the same read in a Callable that Room runs later, so their statements stay acquired
 * until that Callable is finalized rather than being released in a finally block.
 */
package com.minovex.pp.room;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Single;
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
public final class PhoneyCharacterDao_Impl implements PhoneyCharacterDao {
  // Every statement, cursor and transaction of this instance goes through this database, which
  // also owns the invalidation tracker used by getLiveCharacter.
  private final RoomDatabase __db;

  // Holds the INSERT text and binding code; insertAndReturnId binds one character through the bind
  // method below and executes it.
  private final EntityInsertionAdapter<PhoneyCharacter> __insertionAdapterOfPhoneyCharacter;

  // Holds the UPDATE text and binding code; handle binds one character, executes it and returns an
  // affected-row count that update ignores.
  private final EntityDeletionOrUpdateAdapter<PhoneyCharacter> __updateAdapterOfPhoneyCharacter;

  // Both adapters are created here so that every later write reuses their statement text and
  // binding code instead of rebuilding them.
  public PhoneyCharacterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneyCharacter = new EntityInsertionAdapter<PhoneyCharacter>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop the statement and throw rather than replace
        // or skip a row. The fourteen placeholders follow the column list, so phoney_character_id
        // is parameter 1 and id is parameter 14.
        return "INSERT OR ABORT INTO `phoney_characters` (`phoney_character_id`,`game_state`,`sku`,`profile_pic`,`bio`,`status`,`name`,`content_asset_path`,`content_url`,`md5`,`initial_conversation_id`,`language`,`initial_profile_pic_filename`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneyCharacter value) {
        // Each field binds at the position of its column in the list above; a null field binds SQL
        // NULL rather than an empty string, and the same null-or-value choice repeats for all
        // thirteen string columns.
        if (value.phoney_character_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.phoney_character_id);
        }
        // game_state is stored as plain text, and getAvailable compares it against the literal
        // 'HIDDEN', so the exact spelling written here decides whether a character is listed
        // there.
        if (value.game_state == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.game_state);
        }
        if (value.sku == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sku);
        }
        if (value.profile_pic == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.profile_pic);
        }
        if (value.bio == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.bio);
        }
        if (value.status == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.status);
        }
        // Example: name is the seventh column in the list, so it binds to parameter 7; reordering
        // either the list or these calls without the other would store names in the wrong column.
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        if (value.content_asset_path == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.content_asset_path);
        }
        if (value.content_url == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content_url);
        }
        if (value.md5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.md5);
        }
        if (value.initial_conversation_id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.initial_conversation_id);
        }
        if (value.language == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.language);
        }
        if (value.initial_profile_pic_filename == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.initial_profile_pic_filename);
        }
        // id is a boxed Long, so it is null-checked before being unboxed into bindLong; a null id
        // inserts NULL into the id column.
        if (value.id == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.id);
        }
      }
    };
    this.__updateAdapterOfPhoneyCharacter = new EntityDeletionOrUpdateAdapter<PhoneyCharacter>(__db) {
      @Override
      public String createQuery() {
        // The first fourteen placeholders set every column, id included, and the fifteenth selects
        // the row by id. Because both take value.id, the id column is rewritten with its own value
        // and cannot be changed through update.
        return "UPDATE OR ABORT `phoney_characters` SET `phoney_character_id` = ?,`game_state` = ?,`sku` = ?,`profile_pic` = ?,`bio` = ?,`status` = ?,`name` = ?,`content_asset_path` = ?,`content_url` = ?,`md5` = ?,`initial_conversation_id` = ?,`language` = ?,`initial_profile_pic_filename` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneyCharacter value) {
        // Parameters 1 to 14 bind exactly as in the insert adapter; only the trailing WHERE
        // parameter is new.
        if (value.phoney_character_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.phoney_character_id);
        }
        if (value.game_state == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.game_state);
        }
        if (value.sku == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sku);
        }
        if (value.profile_pic == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.profile_pic);
        }
        if (value.bio == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.bio);
        }
        if (value.status == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.status);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        if (value.content_asset_path == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.content_asset_path);
        }
        if (value.content_url == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.content_url);
        }
        if (value.md5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.md5);
        }
        if (value.initial_conversation_id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.initial_conversation_id);
        }
        if (value.language == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.language);
        }
        if (value.initial_profile_pic_filename == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.initial_profile_pic_filename);
        }
        if (value.id == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.id);
        }
        // Parameter 15 feeds the WHERE clause. A null id binds NULL there, and since NULL = NULL
        // is not true in SQL, no row matches and the update changes nothing; a character whose id
        // was changed in memory updates the row holding the new id, if one exists.
        if (value.id == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.id);
        }
      }
    };
  }

  @Override
  public long create(final PhoneyCharacter phoneyCharacter) {
    // Throws when called while a suspending transaction holds the database, before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if insertAndReturnId throws,
    // setTransactionSuccessful is skipped and the endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row; with OR ABORT a failed insert throws instead of
      // returning a value.
      long _result = __insertionAdapterOfPhoneyCharacter.insertAndReturnId(phoneyCharacter);
      // Must come after the write and before endTransaction; without it endTransaction would roll
      // the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction is always ended, committing only when it was marked
      // successful.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PhoneyCharacter phoneyCharacter) {
    __db.assertNotSuspendingTransaction();
    // Same transaction pattern as create: an exception from handle leaves the transaction
    // unmarked, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Binds all fifteen parameters through the update adapter and executes the statement; zero
      // matching rows is not an error.
      __updateAdapterOfPhoneyCharacter.handle(phoneyCharacter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PhoneyCharacter getCharacter(final String characterId) {
    // characterId goes in through a bound placeholder, so quotes or other SQL characters in it are
    // matched literally rather than read as SQL.
    final String _sql = "SELECT * FROM phoney_characters WHERE phoney_character_id = ?";
    // Takes a pooled statement sized for one argument; it must be handed back with release once
    // the cursor is done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholder positions count from 1, as in SQLite.
    int _argIndex = 1;
    // A null id binds NULL, and because phoney_character_id = NULL is never true, the query finds
    // no row and the method returns null.
    if (characterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, characterId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; false asks for the live cursor rather than a copied
    // one, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the order in which SELECT * returns them does not matter;
      // a column missing from the table makes this lookup throw before any row is read.
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "game_state");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContentAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_asset_path");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfInitialConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_conversation_id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfInitialProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_profile_pic_filename");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final PhoneyCharacter _result;
      // Only the first row is read: if several rows share the same phoney_character_id the rest
      // are ignored, and with no rows the result is null.
      if(_cursor.moveToFirst()) {
        // A fresh object is filled field by field, so PhoneyCharacter needs an accessible
        // no-argument constructor and accessible fields.
        _result = new PhoneyCharacter();
        // Each column is null-checked before reading, so an SQL NULL stays null on the object
        // instead of becoming a default value; the same pattern repeats for every column.
        if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
          _result.phoney_character_id = null;
        } else {
          _result.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
        }
        if (_cursor.isNull(_cursorIndexOfGameState)) {
          _result.game_state = null;
        } else {
          _result.game_state = _cursor.getString(_cursorIndexOfGameState);
        }
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _result.sku = null;
        } else {
          _result.sku = _cursor.getString(_cursorIndexOfSku);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
          _result.profile_pic = null;
        } else {
          _result.profile_pic = _cursor.getString(_cursorIndexOfProfilePic);
        }
        if (_cursor.isNull(_cursorIndexOfBio)) {
          _result.bio = null;
        } else {
          _result.bio = _cursor.getString(_cursorIndexOfBio);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfContentAssetPath)) {
          _result.content_asset_path = null;
        } else {
          _result.content_asset_path = _cursor.getString(_cursorIndexOfContentAssetPath);
        }
        if (_cursor.isNull(_cursorIndexOfContentUrl)) {
          _result.content_url = null;
        } else {
          _result.content_url = _cursor.getString(_cursorIndexOfContentUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _result.md5 = null;
        } else {
          _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        }
        if (_cursor.isNull(_cursorIndexOfInitialConversationId)) {
          _result.initial_conversation_id = null;
        } else {
          _result.initial_conversation_id = _cursor.getString(_cursorIndexOfInitialConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _result.language = null;
        } else {
          _result.language = _cursor.getString(_cursorIndexOfLanguage);
        }
        if (_cursor.isNull(_cursorIndexOfInitialProfilePicFilename)) {
          _result.initial_profile_pic_filename = null;
        } else {
          _result.initial_profile_pic_filename = _cursor.getString(_cursorIndexOfInitialProfilePicFilename);
        }
        // id is read only when present because getLong would turn NULL into 0; checking first
        // keeps a missing id null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released; both happen even when mapping
      // throws, returning the statement to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<PhoneyCharacter> getLiveCharacter(final String characterId) {
    final String _sql = "SELECT * FROM phoney_characters WHERE phoney_character_id = ?";
    // Unlike getCharacter, this statement is not released after one query: the LiveData may re-run
    // it many times, so it stays bound to characterId for the life of the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null characterId binds NULL, so the LiveData for it only ever holds null.
    if (characterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, characterId);
    }
    // Watches the phoney_characters table; when the invalidation tracker sees a write to it while
    // the LiveData is active, Room runs the Callable again on its query executor and posts the new
    // result. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"phoney_characters"}, false, new Callable<PhoneyCharacter>() {
      @Override
      public PhoneyCharacter call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up again on every run because each run opens a new cursor.
          final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
          final int _cursorIndexOfGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "game_state");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContentAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_asset_path");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfInitialConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_conversation_id");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfInitialProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_profile_pic_filename");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final PhoneyCharacter _result;
          // No matching row posts null to observers rather than an error, so observers must handle
          // a null character, for example for an unknown id.
          if(_cursor.moveToFirst()) {
            _result = new PhoneyCharacter();
            if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
              _result.phoney_character_id = null;
            } else {
              _result.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
            }
            if (_cursor.isNull(_cursorIndexOfGameState)) {
              _result.game_state = null;
            } else {
              _result.game_state = _cursor.getString(_cursorIndexOfGameState);
            }
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _result.sku = null;
            } else {
              _result.sku = _cursor.getString(_cursorIndexOfSku);
            }
            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
              _result.profile_pic = null;
            } else {
              _result.profile_pic = _cursor.getString(_cursorIndexOfProfilePic);
            }
            if (_cursor.isNull(_cursorIndexOfBio)) {
              _result.bio = null;
            } else {
              _result.bio = _cursor.getString(_cursorIndexOfBio);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _result.status = null;
            } else {
              _result.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfContentAssetPath)) {
              _result.content_asset_path = null;
            } else {
              _result.content_asset_path = _cursor.getString(_cursorIndexOfContentAssetPath);
            }
            if (_cursor.isNull(_cursorIndexOfContentUrl)) {
              _result.content_url = null;
            } else {
              _result.content_url = _cursor.getString(_cursorIndexOfContentUrl);
            }
            if (_cursor.isNull(_cursorIndexOfMd5)) {
              _result.md5 = null;
            } else {
              _result.md5 = _cursor.getString(_cursorIndexOfMd5);
            }
            if (_cursor.isNull(_cursorIndexOfInitialConversationId)) {
              _result.initial_conversation_id = null;
            } else {
              _result.initial_conversation_id = _cursor.getString(_cursorIndexOfInitialConversationId);
            }
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _result.language = null;
            } else {
              _result.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            if (_cursor.isNull(_cursorIndexOfInitialProfilePicFilename)) {
              _result.initial_profile_pic_filename = null;
            } else {
              _result.initial_profile_pic_filename = _cursor.getString(_cursorIndexOfInitialProfilePicFilename);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfId);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement is kept for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<PhoneyCharacter> getObservableCharacter(final String characterId) {
    final String _sql = "SELECT * FROM phoney_characters WHERE phoney_character_id = ?";
    // Held for as long as the Single may be subscribed; released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (characterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, characterId);
    }
    // Nothing runs until subscription; RxRoom turns an exception thrown by the Callable, including
    // the EmptyResultSetException below, into an error signal of the Single.
    return RxRoom.createSingle(new Callable<PhoneyCharacter>() {
      @Override
      public PhoneyCharacter call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The mapping below matches getCharacter field for field; only the handling of a missing
          // row differs.
          final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
          final int _cursorIndexOfGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "game_state");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContentAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_asset_path");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfInitialConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_conversation_id");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfInitialProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_profile_pic_filename");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final PhoneyCharacter _result;
          if(_cursor.moveToFirst()) {
            _result = new PhoneyCharacter();
            if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
              _result.phoney_character_id = null;
            } else {
              _result.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
            }
            if (_cursor.isNull(_cursorIndexOfGameState)) {
              _result.game_state = null;
            } else {
              _result.game_state = _cursor.getString(_cursorIndexOfGameState);
            }
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _result.sku = null;
            } else {
              _result.sku = _cursor.getString(_cursorIndexOfSku);
            }
            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
              _result.profile_pic = null;
            } else {
              _result.profile_pic = _cursor.getString(_cursorIndexOfProfilePic);
            }
            if (_cursor.isNull(_cursorIndexOfBio)) {
              _result.bio = null;
            } else {
              _result.bio = _cursor.getString(_cursorIndexOfBio);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _result.status = null;
            } else {
              _result.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfContentAssetPath)) {
              _result.content_asset_path = null;
            } else {
              _result.content_asset_path = _cursor.getString(_cursorIndexOfContentAssetPath);
            }
            if (_cursor.isNull(_cursorIndexOfContentUrl)) {
              _result.content_url = null;
            } else {
              _result.content_url = _cursor.getString(_cursorIndexOfContentUrl);
            }
            if (_cursor.isNull(_cursorIndexOfMd5)) {
              _result.md5 = null;
            } else {
              _result.md5 = _cursor.getString(_cursorIndexOfMd5);
            }
            if (_cursor.isNull(_cursorIndexOfInitialConversationId)) {
              _result.initial_conversation_id = null;
            } else {
              _result.initial_conversation_id = _cursor.getString(_cursorIndexOfInitialConversationId);
            }
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _result.language = null;
            } else {
              _result.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            if (_cursor.isNull(_cursorIndexOfInitialProfilePicFilename)) {
              _result.initial_profile_pic_filename = null;
            } else {
              _result.initial_profile_pic_filename = _cursor.getString(_cursorIndexOfInitialProfilePicFilename);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfId);
            }
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so no matching row becomes an
          // EmptyResultSetException that reaches subscribers as an error; its message appends the
          // SQL text, giving "Query returned empty result set: SELECT * FROM phoney_characters
          // WHERE phoney_character_id = ?".
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The statement stays acquired so that later subscriptions can run the same query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this Callable is finalized, after the Single holding it is no longer
        // reachable.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<PhoneyCharacter>> getAll() {
    final String _sql = "SELECT * FROM phoney_characters";
    // Zero arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PhoneyCharacter>>() {
      // Each run reads the whole table.
      @Override
      public List<PhoneyCharacter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved once per query, before the loop, and reused for every row.
          final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
          final int _cursorIndexOfGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "game_state");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContentAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_asset_path");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
          final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfInitialConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_conversation_id");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfInitialProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_profile_pic_filename");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Presized to the cursor's row count; an empty table yields an empty list, which the
          // Single emits as a normal value.
          final List<PhoneyCharacter> _result = new ArrayList<PhoneyCharacter>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once in cursor
          // order; without ORDER BY, SQL gives no ordering guarantee.
          while(_cursor.moveToNext()) {
            final PhoneyCharacter _item;
            // Each row gets its own new PhoneyCharacter, so list entries never share state.
            _item = new PhoneyCharacter();
            if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
              _item.phoney_character_id = null;
            } else {
              _item.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
            }
            if (_cursor.isNull(_cursorIndexOfGameState)) {
              _item.game_state = null;
            } else {
              _item.game_state = _cursor.getString(_cursorIndexOfGameState);
            }
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _item.sku = null;
            } else {
              _item.sku = _cursor.getString(_cursorIndexOfSku);
            }
            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
              _item.profile_pic = null;
            } else {
              _item.profile_pic = _cursor.getString(_cursorIndexOfProfilePic);
            }
            if (_cursor.isNull(_cursorIndexOfBio)) {
              _item.bio = null;
            } else {
              _item.bio = _cursor.getString(_cursorIndexOfBio);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfContentAssetPath)) {
              _item.content_asset_path = null;
            } else {
              _item.content_asset_path = _cursor.getString(_cursorIndexOfContentAssetPath);
            }
            if (_cursor.isNull(_cursorIndexOfContentUrl)) {
              _item.content_url = null;
            } else {
              _item.content_url = _cursor.getString(_cursorIndexOfContentUrl);
            }
            if (_cursor.isNull(_cursorIndexOfMd5)) {
              _item.md5 = null;
            } else {
              _item.md5 = _cursor.getString(_cursorIndexOfMd5);
            }
            if (_cursor.isNull(_cursorIndexOfInitialConversationId)) {
              _item.initial_conversation_id = null;
            } else {
              _item.initial_conversation_id = _cursor.getString(_cursorIndexOfInitialConversationId);
            }
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _item.language = null;
            } else {
              _item.language = _cursor.getString(_cursorIndexOfLanguage);
            }
            if (_cursor.isNull(_cursorIndexOfInitialProfilePicFilename)) {
              _item.initial_profile_pic_filename = null;
            } else {
              _item.initial_profile_pic_filename = _cursor.getString(_cursorIndexOfInitialProfilePicFilename);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in the other reactive queries, the pooled statement is released only on finalization.
        _statement.release();
      }
    });
  }

  @Override
  public List<PhoneyCharacter> getAvailable() {
    // game_state != 'HIDDEN' is not true when game_state is NULL, so rows with a null game_state
    // are left out along with HIDDEN ones; under SQLite's default binary collation the match is
    // case-sensitive.
    final String _sql = "SELECT * FROM phoney_characters WHERE game_state != 'HIDDEN'";
    // No arguments; the HIDDEN literal is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like getCharacter, this is a blocking read and is checked against a suspending transaction
    // first.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPhoneyCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoney_character_id");
      final int _cursorIndexOfGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "game_state");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_pic");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContentAssetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "content_asset_path");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "content_url");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfInitialConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_conversation_id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfInitialProfilePicFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "initial_profile_pic_filename");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Empty when no row qualifies; the method never returns null.
      final List<PhoneyCharacter> _result = new ArrayList<PhoneyCharacter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneyCharacter _item;
        _item = new PhoneyCharacter();
        // Same per-column null handling as getCharacter.
        if (_cursor.isNull(_cursorIndexOfPhoneyCharacterId)) {
          _item.phoney_character_id = null;
        } else {
          _item.phoney_character_id = _cursor.getString(_cursorIndexOfPhoneyCharacterId);
        }
        // The WHERE clause keeps HIDDEN out, but game_state is still read and copied like any
        // other column.
        if (_cursor.isNull(_cursorIndexOfGameState)) {
          _item.game_state = null;
        } else {
          _item.game_state = _cursor.getString(_cursorIndexOfGameState);
        }
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _item.sku = null;
        } else {
          _item.sku = _cursor.getString(_cursorIndexOfSku);
        }
        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
          _item.profile_pic = null;
        } else {
          _item.profile_pic = _cursor.getString(_cursorIndexOfProfilePic);
        }
        if (_cursor.isNull(_cursorIndexOfBio)) {
          _item.bio = null;
        } else {
          _item.bio = _cursor.getString(_cursorIndexOfBio);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfContentAssetPath)) {
          _item.content_asset_path = null;
        } else {
          _item.content_asset_path = _cursor.getString(_cursorIndexOfContentAssetPath);
        }
        if (_cursor.isNull(_cursorIndexOfContentUrl)) {
          _item.content_url = null;
        } else {
          _item.content_url = _cursor.getString(_cursorIndexOfContentUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _item.md5 = null;
        } else {
          _item.md5 = _cursor.getString(_cursorIndexOfMd5);
        }
        if (_cursor.isNull(_cursorIndexOfInitialConversationId)) {
          _item.initial_conversation_id = null;
        } else {
          _item.initial_conversation_id = _cursor.getString(_cursorIndexOfInitialConversationId);
        }
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _item.language = null;
        } else {
          _item.language = _cursor.getString(_cursorIndexOfLanguage);
        }
        if (_cursor.isNull(_cursorIndexOfInitialProfilePicFilename)) {
          _item.initial_profile_pic_filename = null;
        } else {
          _item.initial_profile_pic_filename = _cursor.getString(_cursorIndexOfInitialProfilePicFilename);
        }
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and statement released on every path, as in getCharacter.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every mapped field is a String or a Long, which the cursor and statement read
  // and bind without a TypeConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
