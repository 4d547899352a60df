/*
 * Room's concrete database for the note table. noteDao hands out one NoteDao_Impl, built lazily
 * under a lock. createOpenHelper wires a RoomOpenHelper delegate that creates the table and Room's
 * master table, drops the table on destructive migration, checks the live schema against the
 * expected columns, and passes create and open events to registered callbacks. clearAllTables
 * empties the table inside a transaction and then compacts the file. The invalidation tracker
 * watches the note table so that Room's observers learn of writes.
 */
package com.tormelin.bookread.note.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tormelin.bookread.note.db.dao.NoteDao;
import com.tormelin.bookread.note.db.dao.NoteDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NoteDataBase_Impl extends NoteDataBase {
    // volatile so that a thread taking the unlocked fast path in noteDao sees a fully built DAO.
    private volatile NoteDao _noteDao;

    @Override
    public NoteDao noteDao() {
        // The fast path needs no lock once the DAO exists.
        if (_noteDao != null) {
            return _noteDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads racing on the first call still build
            // only one DAO.
            if (_noteDao == null) {
                _noteDao = new NoteDao_Impl(this);
            }
            return _noteDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Room's guard: clearing must not run on the main thread unless the database was built to
        // allow it.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction so that invalidation observers see it as one
            // change.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `note`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs in finally, after the transaction ends, so deleted pages leave
            // the write-ahead log before VACUUM shrinks the file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; only note is tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "note");
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version and must equal the version in @Database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // The NOT NULL columns match NoteEntry's primitive fields (long and int); the
                // String fields map to nullable TEXT columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `chapterIndex` TEXT, `noteBeginLocation` INTEGER NOT NULL, `noteEndLocation` INTEGER NOT NULL, `color` INTEGER NOT NULL, `noteContent` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash must equal the first hash passed to RoomOpenHelper
                // below, or opening fails the identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6f2a5c1f3e84d0e9a7c2b1d5e6f7a80')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Used on destructive migration; after the table is dropped, every callback hears
                // of it and Room recreates the table through createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `note`");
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
                // The database is stored and the invalidation tracker started before user
                // callbacks run, so a callback can already query.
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
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // The expected shape: id is the only primary-key column (position 1, others 0),
                // and the notNull flags mirror the CREATE TABLE statement above.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(7);
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("chapterIndex", new TableInfo.Column("chapterIndex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("noteBeginLocation", new TableInfo.Column("noteBeginLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("noteEndLocation", new TableInfo.Column("noteEndLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("noteContent", new TableInfo.Column("noteContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _info = new TableInfo("note", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(_db, "note");
                // Any difference in columns, types, nullability, keys or indices fails validation,
                // and the message lists both shapes so the mismatch can be found.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "note(com.tormelin.bookread.note.db.entry.NoteEntry).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b6f2a5c1f3e84d0e9a7c2b1d5e6f7a80", "4f1c8e2a9b3d7e6f5a0c1b2d3e4f5a6b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the actual SQLite helper, and RoomOpenHelper runs as its
        // callback.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist, so an empty list is returned.
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Room checks this map so that every converter a DAO needs is supplied; NoteDao's list is
        // empty.
        _typeConvertersMap.put(NoteDao.class, NoteDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
