/*
 * Backs MessageDataBase with a SQLite database holding a single table, talk. createOpenHelper
 * wraps a RoomOpenHelper delegate that creates, drops and validates that table at schema version
 * 2. On open, the delegate stores the database and starts the invalidation tracker, which watches
 * only talk. getTalkDao hands out one shared TalkDaoImpl built on first use, and clearAllTables
 * empties talk away from the main thread.
 */
package com.tormelin.commonlib.db.base;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tormelin.commonlib.db.dao.TalkDao;
import com.tormelin.commonlib.db.dao.TalkDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDataBase_Impl extends MessageDataBase {
  // Volatile so that a TalkDaoImpl assigned inside the lock in getTalkDao is seen fully built by
  // threads that read it without the lock.
  private volatile TalkDao _talkDao;

  @Override
  public TalkDao getTalkDao() {
    if (_talkDao != null) {
      return _talkDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because two threads can both pass the unlocked null check
        // above; without this second check each would build its own DAO.
        if(_talkDao == null) {
          _talkDao = new TalkDaoImpl(this);
        }
        return _talkDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room's check that this call is not made from the main thread, since the delete and VACUUM
    // below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `talk`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction closes, a full WAL checkpoint writes the log back into the database
      // file. VACUUM runs only when no outer transaction is still open, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no shadow tables and no views, so the tracker watches talk
    // alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "talk");
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Version 2 is the schema version this delegate describes; RoomOpenHelper compares it with the
    // version stored in the file to decide when migrations run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // msgId is the only primary key and grows by AUTOINCREMENT; every INTEGER column is NOT
        // NULL and must receive a value, while the TEXT columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `talk` (`msgId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `nickName` TEXT, `headUrl` TEXT, `isRead` INTEGER NOT NULL, `msg` TEXT, `ts` TEXT, `sendSuccess` INTEGER NOT NULL, `isReply` INTEGER NOT NULL, `showTime` INTEGER NOT NULL, `noRead` INTEGER NOT NULL, `msgId_s` INTEGER NOT NULL, `type` INTEGER NOT NULL, `act` TEXT, `ts_long` INTEGER NOT NULL, `ts2` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `headFrameUrl` TEXT)");
        // room_master_table keeps one row whose identity_hash is the same string passed to
        // RoomOpenHelper below, so a later open can tell whether the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '394937c78579612fa74c60252295c4bc')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Once the table is dropped, each registered callback is told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `talk`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and callbacks run, so both find the open database
        // already in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // FTS sync triggers are dropped before any migration runs; onPostMigrate adds nothing
        // afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // The arguments are the column name, the declared type, the not-null flag and the
        // primary-key position. The position is 1 only for msgId and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsTalk = new HashMap<String, TableInfo.Column>(18);
        _columnsTalk.put("msgId", new TableInfo.Column("msgId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("headUrl", new TableInfo.Column("headUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("ts", new TableInfo.Column("ts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("sendSuccess", new TableInfo.Column("sendSuccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("isReply", new TableInfo.Column("isReply", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("noRead", new TableInfo.Column("noRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("msgId_s", new TableInfo.Column("msgId_s", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("act", new TableInfo.Column("act", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("ts_long", new TableInfo.Column("ts_long", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("ts2", new TableInfo.Column("ts2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTalk.put("headFrameUrl", new TableInfo.Column("headFrameUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected, so an index created on talk outside this
        // schema makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTalk = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTalk = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTalk = new TableInfo("talk", _columnsTalk, _foreignKeysTalk, _indicesTalk);
        final TableInfo _existingTalk = TableInfo.read(_db, "talk");
        // A mismatch returns false with the expected and the found table layouts in the message,
        // which RoomOpenHelper reports as an error instead of opening the database.
        if (!_infoTalk.equals(_existingTalk)) {
          return new RoomOpenHelper.ValidationResult(false, "talk(com.tormelin.commonlib.db.entry.TalkEntry).\n"
                  + " Expected:\n" + _infoTalk + "\n"
                  + " Found:\n" + _existingTalk);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "394937c78579612fa74c60252295c4bc", "fceb27cb9a4d67755abac6f92f3d4711");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The SQLite implementation comes from the factory in config; only the context, the file name
    // and the callback are passed to it.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No auto migrations are declared, so this list and the spec set below are always empty.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps TalkDao to the converter classes that TalkDaoImpl lists, so Room can check that each one
  // was supplied when the database was built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TalkDao.class, TalkDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
