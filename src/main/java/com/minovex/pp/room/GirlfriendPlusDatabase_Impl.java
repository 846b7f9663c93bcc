/*
 * Room's concrete database class: it builds the open helper that creates, drops, validates and
 * opens the eight tables at schema version 6, and it hands out one lazily built DAO per table.
 * createOpenHelper wraps a RoomOpenHelper around the delegate declared inside it. It then gives
 * that callback to the helper factory carried by the Room configuration, which does the actual
 * file opening. On validation, each table's live layout is read back and compared with the
 * expected columns; the first mismatch fails the open with an Expected/Found message. The DAO
 * getters share the volatile fields and the lock on this instance.
 */
package com.minovex.pp.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's builder finds this class by the database class name with _Impl appended, and instantiates
 * it instead of GirlfriendPlusDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GirlfriendPlusDatabase_Impl extends GirlfriendPlusDatabase {
  // Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
  // DAO that another thread published under the lock.
  private volatile ConfigDao _configDao;

  private volatile InteractionDao _interactionDao;

  private volatile GiftDao _giftDao;

  private volatile PendingInteractionDao _pendingInteractionDao;

  private volatile InteractionHistoryDao _interactionHistoryDao;

  private volatile PhoneyCharacterDao _phoneyCharacterDao;

  private volatile PhoneyCharacterVariableDao _phoneyCharacterVariableDao;

  private volatile ConversationDao _conversationDao;

  // Room calls this once while building the database; the helper returned here is what
  // getOpenHelper later yields, as clearAllTables uses below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 6 is the schema version: a database file at another version goes through Room's migration or
    // fallback path, and an empty file gets createAllTables. The two strings passed after the
    // delegate are hashes that RoomOpenHelper checks against room_master_table; they must stay
    // equal to the value inserted there.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id is declared NOT NULL without AUTOINCREMENT, so a config row needs an explicit id.
        // The other two columns are nullable, matching the Integer and Long fields of Config.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`_id` INTEGER NOT NULL, `content_version` INTEGER, `last_update_check` INTEGER, PRIMARY KEY(`_id`))");
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; every other column of
        // interactions accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `interactions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `conversation_id` TEXT, `interaction_id` TEXT, `sender` TEXT, `content` TEXT, `content_type` TEXT, `xp_gain` INTEGER, `npc_interaction_type` TEXT, `trigger_offset` TEXT, `trigger_range` TEXT, `next_interaction_id` TEXT, `multiple` INTEGER, `summary` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gifts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `quantity` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_interactions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `interaction_id` TEXT, `fire_at` INTEGER)");
        // Unlike the other tables, the history key column is named id, not _id, and the validation
        // map below uses that name as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `interaction_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sender` TEXT, `content` TEXT, `content_type` TEXT, `phoney_character_id` TEXT, `conversation_id` TEXT, `interaction_id` TEXT, `received_at` INTEGER, `was_read` INTEGER, `profile_pic_filename` TEXT, `npc_interaction_type` TEXT)");
        // The table does not enforce uniqueness of phoney_character_id; the row key is the
        // trailing autoincrement id column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phoney_characters` (`phoney_character_id` TEXT, `game_state` TEXT, `sku` TEXT, `profile_pic` TEXT, `bio` TEXT, `status` TEXT, `name` TEXT, `content_asset_path` TEXT, `content_url` TEXT, `md5` TEXT, `initial_conversation_id` TEXT, `language` TEXT, `initial_profile_pic_filename` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phoney_character_variables` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `name` TEXT, `type` TEXT, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phoney_character_id` TEXT, `conversation_id` TEXT, `initial_interaction_id` TEXT, `next_conversation_id` TEXT, `xp_requirement` INTEGER, `unlock_after` TEXT)");
        // room_master_table holds a single row with id 42, storing the schema identity hash;
        // INSERT OR REPLACE overwrites that row rather than adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ba1f87b7c7724b94183142cab09e4ab')");
      }

      // Drops the eight data tables but not room_master_table. On a destructive migration Room
      // calls this and then createAllTables, so every stored row is lost. Callbacks are told
      // through onDestructiveMigration only after all the drops.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `config`");
        _db.execSQL("DROP TABLE IF EXISTS `interactions`");
        _db.execSQL("DROP TABLE IF EXISTS `gifts`");
        _db.execSQL("DROP TABLE IF EXISTS `pending_interactions`");
        _db.execSQL("DROP TABLE IF EXISTS `interaction_history`");
        _db.execSQL("DROP TABLE IF EXISTS `phoney_characters`");
        _db.execSQL("DROP TABLE IF EXISTS `phoney_character_variables`");
        _db.execSQL("DROP TABLE IF EXISTS `conversations`");
        // mCallbacks is null when the builder registered no callbacks, hence the check before the
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The tables already exist by the time this runs, because RoomOpenHelper calls
      // createAllTables first; this only notifies the registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is stored and change tracking is set up on this connection before the user
      // callbacks run, so a callback that queries or observes tables finds the database ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Migrations must not run with FTS sync triggers in place, so these are dropped first;
        // this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing runs after migrations here; the schema check happens separately in
      // onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // RoomOpenHelper runs this check after migrations, among other cases. A false result aborts
      // the open with an exception carrying the message built here; tables are checked in a fixed
      // order and the first mismatch stops the check.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, notNull, primary key position, default value and
        // origin. For config, _id is NOT NULL with key position 1 and the other two are nullable,
        // non-key columns, exactly as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsConfig.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("content_version", new TableInfo.Column("content_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfig.put("last_update_check", new TableInfo.Column("last_update_check", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
        // TableInfo.read pulls the live layout from SQLite, and equality compares the table name,
        // the column map, the foreign keys and the indices. An extra, missing or retyped column
        // therefore fails the check.
        final TableInfo _infoConfig = new TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final TableInfo _existingConfig = TableInfo.read(_db, "config");
        if (! _infoConfig.equals(_existingConfig)) {
          // The message names the table and its entity class, then prints both layouts so that the
          // differing side can be seen.
          return new RoomOpenHelper.ValidationResult(false, "config(com.minovex.pp.room.Config).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
        // Capacity 14 matches the column count in the interactions CREATE statement; a column
        // added there has to be added to this map too, or validation fails.
        final HashMap<String, TableInfo.Column> _columnsInteractions = new HashMap<String, TableInfo.Column>(14);
        // notNull is false for this key even though config's key is true, because INTEGER PRIMARY
        // KEY AUTOINCREMENT without NOT NULL reads back from SQLite as nullable.
        _columnsInteractions.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("phoney_character_id", new TableInfo.Column("phoney_character_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("interaction_id", new TableInfo.Column("interaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("xp_gain", new TableInfo.Column("xp_gain", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("npc_interaction_type", new TableInfo.Column("npc_interaction_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("trigger_offset", new TableInfo.Column("trigger_offset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("trigger_range", new TableInfo.Column("trigger_range", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("next_interaction_id", new TableInfo.Column("next_interaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("multiple", new TableInfo.Column("multiple", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractions.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInteractions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInteractions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInteractions = new TableInfo("interactions", _columnsInteractions, _foreignKeysInteractions, _indicesInteractions);
        final TableInfo _existingInteractions = TableInfo.read(_db, "interactions");
        if (! _infoInteractions.equals(_existingInteractions)) {
          // The entity named in this failure text is InteractionFactory, so that name appears when
          // the interactions table mismatches.
          return new RoomOpenHelper.ValidationResult(false, "interactions(com.minovex.pp.room.InteractionFactory).\n"
                  + " Expected:\n" + _infoInteractions + "\n"
                  + " Found:\n" + _existingInteractions);
        }
        // The gifts layout: three columns, with _id as key position 1.
        final HashMap<String, TableInfo.Column> _columnsGifts = new HashMap<String, TableInfo.Column>(3);
        _columnsGifts.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGifts.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGifts.put("quantity", new TableInfo.Column("quantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGifts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGifts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGifts = new TableInfo("gifts", _columnsGifts, _foreignKeysGifts, _indicesGifts);
        final TableInfo _existingGifts = TableInfo.read(_db, "gifts");
        if (! _infoGifts.equals(_existingGifts)) {
          return new RoomOpenHelper.ValidationResult(false, "gifts(com.minovex.pp.room.Gift).\n"
                  + " Expected:\n" + _infoGifts + "\n"
                  + " Found:\n" + _existingGifts);
        }
        // The pending_interactions layout: four columns, with fire_at stored as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPendingInteractions = new HashMap<String, TableInfo.Column>(4);
        _columnsPendingInteractions.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInteractions.put("phoney_character_id", new TableInfo.Column("phoney_character_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInteractions.put("interaction_id", new TableInfo.Column("interaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInteractions.put("fire_at", new TableInfo.Column("fire_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingInteractions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingInteractions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingInteractions = new TableInfo("pending_interactions", _columnsPendingInteractions, _foreignKeysPendingInteractions, _indicesPendingInteractions);
        final TableInfo _existingPendingInteractions = TableInfo.read(_db, "pending_interactions");
        if (! _infoPendingInteractions.equals(_existingPendingInteractions)) {
          // The failure text for pending_interactions names PendingInteractionFactory as the
          // entity.
          return new RoomOpenHelper.ValidationResult(false, "pending_interactions(com.minovex.pp.room.PendingInteractionFactory).\n"
                  + " Expected:\n" + _infoPendingInteractions + "\n"
                  + " Found:\n" + _existingPendingInteractions);
        }
        // Eleven entries for interaction_history, keyed by id rather than _id.
        final HashMap<String, TableInfo.Column> _columnsInteractionHistory = new HashMap<String, TableInfo.Column>(11);
        _columnsInteractionHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("phoney_character_id", new TableInfo.Column("phoney_character_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("interaction_id", new TableInfo.Column("interaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("received_at", new TableInfo.Column("received_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("was_read", new TableInfo.Column("was_read", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("profile_pic_filename", new TableInfo.Column("profile_pic_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInteractionHistory.put("npc_interaction_type", new TableInfo.Column("npc_interaction_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInteractionHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInteractionHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInteractionHistory = new TableInfo("interaction_history", _columnsInteractionHistory, _foreignKeysInteractionHistory, _indicesInteractionHistory);
        final TableInfo _existingInteractionHistory = TableInfo.read(_db, "interaction_history");
        if (! _infoInteractionHistory.equals(_existingInteractionHistory)) {
          // The failure text for interaction_history names PreviousInteractionFactory as the
          // entity.
          return new RoomOpenHelper.ValidationResult(false, "interaction_history(com.minovex.pp.room.PreviousInteractionFactory).\n"
                  + " Expected:\n" + _infoInteractionHistory + "\n"
                  + " Found:\n" + _existingInteractionHistory);
        }
        // Fourteen entries for phoney_characters, matching the fourteen columns of its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsPhoneyCharacters = new HashMap<String, TableInfo.Column>(14);
        _columnsPhoneyCharacters.put("phoney_character_id", new TableInfo.Column("phoney_character_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("game_state", new TableInfo.Column("game_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("profile_pic", new TableInfo.Column("profile_pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("content_asset_path", new TableInfo.Column("content_asset_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("content_url", new TableInfo.Column("content_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("initial_conversation_id", new TableInfo.Column("initial_conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacters.put("initial_profile_pic_filename", new TableInfo.Column("initial_profile_pic_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is put last, just as it is declared last in the table, but order does not matter here
        // because TableInfo compares the maps by content.
        _columnsPhoneyCharacters.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneyCharacters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneyCharacters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneyCharacters = new TableInfo("phoney_characters", _columnsPhoneyCharacters, _foreignKeysPhoneyCharacters, _indicesPhoneyCharacters);
        final TableInfo _existingPhoneyCharacters = TableInfo.read(_db, "phoney_characters");
        if (! _infoPhoneyCharacters.equals(_existingPhoneyCharacters)) {
          return new RoomOpenHelper.ValidationResult(false, "phoney_characters(com.minovex.pp.room.PhoneyCharacter).\n"
                  + " Expected:\n" + _infoPhoneyCharacters + "\n"
                  + " Found:\n" + _existingPhoneyCharacters);
        }
        // The phoney_character_variables layout: five columns, all of them TEXT except the key.
        final HashMap<String, TableInfo.Column> _columnsPhoneyCharacterVariables = new HashMap<String, TableInfo.Column>(5);
        _columnsPhoneyCharacterVariables.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacterVariables.put("phoney_character_id", new TableInfo.Column("phoney_character_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacterVariables.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacterVariables.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneyCharacterVariables.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneyCharacterVariables = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneyCharacterVariables = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneyCharacterVariables = new TableInfo("phoney_character_variables", _columnsPhoneyCharacterVariables, _foreignKeysPhoneyCharacterVariables, _indicesPhoneyCharacterVariables);
        final TableInfo _existingPhoneyCharacterVariables = TableInfo.read(_db, "phoney_character_variables");
        if (! _infoPhoneyCharacterVariables.equals(_existingPhoneyCharacterVariables)) {
          return new RoomOpenHelper.ValidationResult(false, "phoney_character_variables(com.minovex.pp.room.PhoneyCharacterVariable).\n"
                  + " Expected:\n" + _infoPhoneyCharacterVariables + "\n"
                  + " Found:\n" + _existingPhoneyCharacterVariables);
        }
        // The conversations layout: seven columns, where xp_requirement is the only INTEGER
        // besides the key.
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(7);
        _columnsConversations.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("phoney_character_id", new TableInfo.Column("phoney_character_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("initial_interaction_id", new TableInfo.Column("initial_interaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("next_conversation_id", new TableInfo.Column("next_conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("xp_requirement", new TableInfo.Column("xp_requirement", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("unlock_after", new TableInfo.Column("unlock_after", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversations = new TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final TableInfo _existingConversations = TableInfo.read(_db, "conversations");
        if (! _infoConversations.equals(_existingConversations)) {
          return new RoomOpenHelper.ValidationResult(false, "conversations(com.minovex.pp.room.Conversation).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        // This is reached only when all eight tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9ba1f87b7c7724b94183142cab09e4ab", "4d44bc0f7d4dda93000b031a1a3f76b6");
    // A fresh configuration carries only the context, the database name and the callback built
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whatever SupportSQLiteOpenHelper.Factory the Room builder was given opens the file, so a
    // custom factory can act before the first open, for example to put a file in place.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Every table is listed so that Room's change tracking can tell observers about writes to any of
  // them; this schema has no shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "config","interactions","gifts","pending_interactions","interaction_history","phoney_characters","phoney_character_variables","conversations");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread. All the deletes share one transaction, so a failure
    // partway through rolls back every one of them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `config`");
      _db.execSQL("DELETE FROM `interactions`");
      _db.execSQL("DELETE FROM `gifts`");
      _db.execSQL("DELETE FROM `pending_interactions`");
      _db.execSQL("DELETE FROM `interaction_history`");
      _db.execSQL("DELETE FROM `phoney_characters`");
      _db.execSQL("DELETE FROM `phoney_character_variables`");
      _db.execSQL("DELETE FROM `conversations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main file.
      // VACUUM then shrinks the file, but it is skipped while an outer transaction is still open,
      // because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the eight DAOs to the type converters it declares, so that Room can check that
  // the builder was given every one of them.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InteractionDao.class, InteractionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GiftDao.class, GiftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PendingInteractionDao.class, PendingInteractionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InteractionHistoryDao.class, InteractionHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PhoneyCharacterDao.class, PhoneyCharacterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PhoneyCharacterVariableDao.class, PhoneyCharacterVariableDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so this set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so a version change relies on the migrations or fallback
    // configured on the builder.
    return Arrays.asList();
  }

  // Double-checked locking: the fast path returns the cached DAO without taking a lock, and the
  // first callers synchronise on this database and check again, so only one ConfigDao_Impl is ever
  // built.
  @Override
  public ConfigDao configDao() {
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }

  // Same lazy, locked creation as configDao, for the interactions DAO.
  @Override
  public InteractionDao interactionDao() {
    if (_interactionDao != null) {
      return _interactionDao;
    } else {
      synchronized(this) {
        if(_interactionDao == null) {
          _interactionDao = new InteractionDao_Impl(this);
        }
        return _interactionDao;
      }
    }
  }

  // Same lazy, locked creation, for the gifts DAO.
  @Override
  public GiftDao giftDao() {
    if (_giftDao != null) {
      return _giftDao;
    } else {
      synchronized(this) {
        if(_giftDao == null) {
          _giftDao = new GiftDao_Impl(this);
        }
        return _giftDao;
      }
    }
  }

  // Same lazy, locked creation, for the pending_interactions DAO.
  @Override
  public PendingInteractionDao pendingInteractionDao() {
    if (_pendingInteractionDao != null) {
      return _pendingInteractionDao;
    } else {
      synchronized(this) {
        if(_pendingInteractionDao == null) {
          _pendingInteractionDao = new PendingInteractionDao_Impl(this);
        }
        return _pendingInteractionDao;
      }
    }
  }

  // Same lazy, locked creation, for the interaction_history DAO.
  @Override
  public InteractionHistoryDao interactionHistoryDao() {
    if (_interactionHistoryDao != null) {
      return _interactionHistoryDao;
    } else {
      synchronized(this) {
        if(_interactionHistoryDao == null) {
          _interactionHistoryDao = new InteractionHistoryDao_Impl(this);
        }
        return _interactionHistoryDao;
      }
    }
  }

  // Same lazy, locked creation, for the phoney_characters DAO.
  @Override
  public PhoneyCharacterDao phoneyCharacterDao() {
    if (_phoneyCharacterDao != null) {
      return _phoneyCharacterDao;
    } else {
      synchronized(this) {
        if(_phoneyCharacterDao == null) {
          _phoneyCharacterDao = new PhoneyCharacterDao_Impl(this);
        }
        return _phoneyCharacterDao;
      }
    }
  }

  // Same lazy, locked creation, for the character variables DAO.
  @Override
  public PhoneyCharacterVariableDao phoneyCharacterVariableDao() {
    if (_phoneyCharacterVariableDao != null) {
      return _phoneyCharacterVariableDao;
    } else {
      synchronized(this) {
        if(_phoneyCharacterVariableDao == null) {
          _phoneyCharacterVariableDao = new PhoneyCharacterVariableDao_Impl(this);
        }
        return _phoneyCharacterVariableDao;
      }
    }
  }

  // Same lazy, locked creation, for the conversations DAO; every getter locks on this same
  // database instance.
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }
}
