/*
 * Implements ReadDataBase for Room. It hands out one DAO of each kind, made on first request, and
 * builds the SQLite open helper whose callback creates, drops, opens and migrates the read and
 * user tables. It also clears both tables on request. The identity hash written on create is the
 * value RoomOpenHelper checks against on each open. The invalidation tracker watches both tables,
 * so observers of either learn of writes.
 */
package com.tormelin.commonlib.db.base;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tormelin.commonlib.db.dao.ReadDao;
import com.tormelin.commonlib.db.dao.ReadDaoImpl;
import com.tormelin.commonlib.db.dao.UserDao;
import com.tormelin.commonlib.db.dao.UserDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadDataBase_Impl extends ReadDataBase {
  // Written into room_master_table on create and passed to RoomOpenHelper as both the expected and
  // legacy hash; a stored database holding another value fails the identity check on open.
  private static final String IDENTITY_HASH = "7d0c5b3f0a9e4c2d8b1f6e3a5c7d9e1f";

  // volatile so the unlocked fast-path read in the getter sees a fully built DAO published by
  // another thread.
  private volatile ReadDao _readDao;

  private volatile UserDao _userDao;

  @Override
  public ReadDao getReadDao() {
    // Double-checked locking: the second check under the lock keeps two threads from both building
    // a DAO.
    if (_readDao != null) {
      return _readDao;
    } else {
      synchronized(this) {
        if(_readDao == null) {
          _readDao = new ReadDaoImpl(this);
        }
        return _readDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM below are blocking I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `read`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the log into the main file;
      // VACUUM, which SQLite refuses inside a transaction, then shrinks the file, and is skipped
      // while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the CREATE statements, or writes to a table go unnoticed by
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "read", "user");
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Delegate(1) is the schema version and must equal the version in ReadDataBase's @Database
    // annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Columns follow ReadEntry's fields, with boolean fields stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `read` (`bookId` TEXT NOT NULL, `chapterIndex` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `chapterName` TEXT, `filePath` TEXT, `chapterId` TEXT, `lastUpdateTime` INTEGER, `isEnd` INTEGER NOT NULL, `bookName` TEXT, `chapterNameToShow` TEXT, `bookCoverUrl` TEXT, PRIMARY KEY(`bookId`))");
        // MonthCardExpireTime keeps its capital letter because UserEntry maps its field to it by
        // @ColumnInfo; vipData and bonusLink hold object fields that pass through the type
        // converters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`account` TEXT, `userId` INTEGER NOT NULL, `nickName` TEXT, `sex` INTEGER NOT NULL, `money` TEXT, `giftMoney` TEXT, `userHeadImg` TEXT, `payUrl` TEXT, `vipLv` INTEGER NOT NULL, `acc` INTEGER NOT NULL, `isAutoAccount` INTEGER NOT NULL, `province` TEXT, `city` TEXT, `eMail` TEXT, `expLv` INTEGER NOT NULL, `phone` TEXT, `lastUpdateTime` INTEGER, `singed` INTEGER NOT NULL, `MonthCardExpireTime` TEXT, `isVip` INTEGER NOT NULL, `vipData` TEXT, `defaultPage` INTEGER NOT NULL, `bonusLink` TEXT, `teenMode` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the fixed row Room reads the identity hash from.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Used for destructive migration; registered callbacks are told only after both tables are
        // gone.
        _db.execSQL("DROP TABLE IF EXISTS `read`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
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
        // mDatabase must be set before the invalidation tracker is set up on this connection.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory, so a custom SQLite factory set on the builder
    // is used.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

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

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that every converter class listed for a DAO was supplied to the builder.
    _typeConvertersMap.put(ReadDao.class, ReadDaoImpl.getEmptyClassList());
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
