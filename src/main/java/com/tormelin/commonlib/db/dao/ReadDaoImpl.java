/*
 * Maps rows of the SQLite table `read` to ReadEntry objects and back, using a RoomDatabase passed
 * in at construction. Writes go through three statement adapters built once in the constructor,
 * and each adapter binds entity fields to numbered placeholders. Each write runs inside its own
 * transaction, so a thrown error rolls it back. Reads acquire a pooled query and bind its
 * arguments, then look up every column index once by name. They copy each row field by field into
 * a fresh ReadEntry, then close the cursor and release the query in a finally block. Every method
 * first asserts it is not inside a suspending transaction and runs synchronously on the calling
 * thread.
 */
package com.tormelin.commonlib.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converters.JsonTypeConverters;
import com.tormelin.commonlib.db.entry.BaseEntry;
import com.tormelin.commonlib.db.entry.ReadEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ReadDao with explicit SQL. The column lists in the adapters and the column names read
 * from cursors must match the `read` table, because a renamed column makes getColumnIndexOrThrow
 * fail at query time.
 */
public final class ReadDaoImpl implements ReadDao {
    /**
     * Shared by all methods: the adapters compile their statements against it, queries run through
     * it, and the write methods open transactions on it.
     */
    private final RoomDatabase database;

    /**
     * Binds all eleven columns into an INSERT OR ABORT statement; used only by insert.
     */
    private final EntityInsertionAdapter<ReadEntry> insertAdapter;

    /**
     * Deletes by bookId alone; every other field of the passed entry is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<ReadEntry> deleteAdapter;

    /**
     * Rewrites all eleven columns of the row whose bookId equals the entity's own bookId.
     */
    private final EntityDeletionOrUpdateAdapter<ReadEntry> updateAdapter;

    /**
     * The adapters only hold their SQL and bind logic here. Each one compiles its statement when
     * it is first used, so constructing the DAO does no database work.
     */
    public ReadDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ReadEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT makes a constraint conflict, such as a duplicate value in a unique or
                // primary-key column, fail and throw instead of replacing the existing row.
                // Callers that want to overwrite a row must call update.
                return "INSERT OR ABORT INTO `read` (`bookId`,`chapterIndex`,`offset`,`chapterName`,`filePath`,`chapterId`,`lastUpdateTime`,`isEnd`,`bookName`,`chapterNameToShow`,`bookCoverUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers follow the column list in createQuery: 1 bookId, 2 chapterIndex,
            // 3 offset, up to 11 bookCoverUrl. Adding a column means changing the SQL and these
            // indexes together.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final ReadEntry entity) {
                // Absent strings are bound as NULL explicitly, because bindString rejects a null
                // value.
                if (entity.bookId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.bookId);
                }
                // chapterIndex and offset are primitives, so they are always bound as integers and
                // never as NULL.
                statement.bindLong(2, entity.chapterIndex);
                statement.bindLong(3, entity.offset);
                if (entity.chapterName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.chapterName);
                }
                if (entity.filePath == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.filePath);
                }
                if (entity.chapterId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.chapterId);
                }
                // lastUpdateTime is stored as an integer through JsonTypeConverters; a null Long
                // from the converter is written as SQL NULL.
                final Long _tmp = JsonTypeConverters.dateToLong(entity.lastUpdateTime);
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                // SQLite has no boolean type, so isEnd is stored as 1 for true and 0 for false.
                final int _tmp_1 = entity.isEnd ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                if (entity.bookName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.bookName);
                }
                if (entity.chapterNameToShow == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.chapterNameToShow);
                }
                if (entity.bookCoverUrl == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.bookCoverUrl);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ReadEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // With a null bookId this becomes `bookId = NULL`, which is never true in SQL, so
                // no row is deleted.
                return "DELETE FROM `read` WHERE `bookId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final ReadEntry entity) {
                if (entity.bookId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.bookId);
                }
            }
        };
        // Uses the same bind order as insertAdapter for the SET part and adds one more placeholder
        // for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ReadEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // The WHERE placeholder takes the same bookId as the first SET placeholder, so
                // update cannot move a row to a new bookId; changing the key needs a delete
                // followed by an insert. OR ABORT makes a constraint conflict throw and leaves the
                // row unchanged.
                return "UPDATE OR ABORT `read` SET `bookId` = ?,`chapterIndex` = ?,`offset` = ?,`chapterName` = ?,`filePath` = ?,`chapterId` = ?,`lastUpdateTime` = ?,`isEnd` = ?,`bookName` = ?,`chapterNameToShow` = ?,`bookCoverUrl` = ? WHERE `bookId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final ReadEntry entity) {
                if (entity.bookId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.bookId);
                }
                statement.bindLong(2, entity.chapterIndex);
                statement.bindLong(3, entity.offset);
                if (entity.chapterName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.chapterName);
                }
                if (entity.filePath == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.filePath);
                }
                if (entity.chapterId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.chapterId);
                }
                final Long _tmp = JsonTypeConverters.dateToLong(entity.lastUpdateTime);
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                final int _tmp_1 = entity.isEnd ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                if (entity.bookName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.bookName);
                }
                if (entity.chapterNameToShow == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.chapterNameToShow);
                }
                if (entity.bookCoverUrl == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.bookCoverUrl);
                }
                // Placeholder 12 feeds the WHERE clause. A null bookId matches no row, so the
                // update then affects nothing.
                if (entity.bookId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.bookId);
                }
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so callers cannot add to it; it
     * depends on no instance state.
     */
    @NonNull
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }

    /**
     * Delegates to findReadEntry, so it runs the same bookId lookup and returns null when no row
     * matches.
     */
    @Override
    public ReadEntry findById(final String id) {
        return findReadEntry(id);
    }

    @Override
    public ReadEntry findByBookIdAndChapter(final String bookId, final int chapterIndex) {
        // Both conditions must hold. A null bookId is bound as NULL, and `bookId = NULL` never
        // holds, so the method then returns null.
        final String _sql = "SELECT * FROM read where bookId = ? and chapterIndex =?";
        // acquire takes the placeholder count, 2 here, so the pooled query can hold each argument.
        // The query must be released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, chapterIndex);
        // Fails fast when called from within a suspending transaction, since this query runs
        // synchronously on the calling thread.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means the query cannot
        // be cancelled, so the cursor stays live until it is closed in finally.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved once by name, so the mapping does not depend on the
            // column order of SELECT *. A missing column throws here before any row is read.
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
            final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnd");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
            final int _cursorIndexOfChapterNameToShow = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterNameToShow");
            final int _cursorIndexOfBookCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCoverUrl");
            final ReadEntry _result;
            // Only the first row is used. If several rows share the bookId and chapterIndex, the
            // query has no ORDER BY, so SQLite decides which one comes back.
            if (_cursor.moveToFirst()) {
                _result = new ReadEntry();
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _result.bookId = null;
                } else {
                    _result.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _result.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _result.offset = _cursor.getLong(_cursorIndexOfOffset);
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _result.chapterName = null;
                } else {
                    _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _result.filePath = null;
                } else {
                    _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfChapterId)) {
                    _result.chapterId = null;
                } else {
                    _result.chapterId = _cursor.getString(_cursorIndexOfChapterId);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                // A NULL lastUpdateTime is passed on as a null Long; otherwise the stored long
                // goes through the converter into the entry's date field.
                _result.lastUpdateTime = JsonTypeConverters.longToDate(_tmp);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnd);
                // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and 2 would
                // also give true.
                _result.isEnd = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _result.bookName = null;
                } else {
                    _result.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterNameToShow)) {
                    _result.chapterNameToShow = null;
                } else {
                    _result.chapterNameToShow = _cursor.getString(_cursorIndexOfChapterNameToShow);
                }
                if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                    _result.bookCoverUrl = null;
                } else {
                    _result.bookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
                }
            } else {
                // No matching row yields null rather than an empty entry, so callers must check
                // for null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ReadEntry findByBookIdParam(final String bookId) {
        // Same query and mapping as findReadEntry; it returns the first matching row or null.
        final String _sql = "SELECT * FROM read where bookId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
            final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnd");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
            final int _cursorIndexOfChapterNameToShow = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterNameToShow");
            final int _cursorIndexOfBookCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCoverUrl");
            final ReadEntry _result;
            // moveToFirst returns false on an empty result, which is the only way this method
            // returns null.
            if (_cursor.moveToFirst()) {
                _result = new ReadEntry();
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _result.bookId = null;
                } else {
                    _result.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _result.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _result.offset = _cursor.getLong(_cursorIndexOfOffset);
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _result.chapterName = null;
                } else {
                    _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _result.filePath = null;
                } else {
                    _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfChapterId)) {
                    _result.chapterId = null;
                } else {
                    _result.chapterId = _cursor.getString(_cursorIndexOfChapterId);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                _result.lastUpdateTime = JsonTypeConverters.longToDate(_tmp);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnd);
                _result.isEnd = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _result.bookName = null;
                } else {
                    _result.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterNameToShow)) {
                    _result.chapterNameToShow = null;
                } else {
                    _result.chapterNameToShow = _cursor.getString(_cursorIndexOfChapterNameToShow);
                }
                if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                    _result.bookCoverUrl = null;
                } else {
                    _result.bookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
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
    public List<ReadEntry> getEntries() {
        // Has no WHERE or ORDER BY, so every row of `read` is returned in whatever order SQLite
        // yields.
        final String _sql = "SELECT * FROM read ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
            final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnd");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
            final int _cursorIndexOfChapterNameToShow = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterNameToShow");
            final int _cursorIndexOfBookCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCoverUrl");
            // The list is sized from getCount up front. An empty table gives an empty list, never
            // null.
            final List<ReadEntry> _result = new ArrayList<ReadEntry>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and the loop ends after the last row. Each row gets its own new ReadEntry.
            while(_cursor.moveToNext()) {
                final ReadEntry _item;
                _item = new ReadEntry();
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _item.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _item.offset = _cursor.getLong(_cursorIndexOfOffset);
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _item.chapterName = null;
                } else {
                    _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _item.filePath = null;
                } else {
                    _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfChapterId)) {
                    _item.chapterId = null;
                } else {
                    _item.chapterId = _cursor.getString(_cursorIndexOfChapterId);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                _item.lastUpdateTime = JsonTypeConverters.longToDate(_tmp);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnd);
                _item.isEnd = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _item.bookName = null;
                } else {
                    _item.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterNameToShow)) {
                    _item.chapterNameToShow = null;
                } else {
                    _item.chapterNameToShow = _cursor.getString(_cursorIndexOfChapterNameToShow);
                }
                if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                    _item.bookCoverUrl = null;
                } else {
                    _item.bookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
                }
                // Rows are appended in cursor order, so the list keeps the order SQLite returned.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReadEntry> findLatest() {
        // Sorts by lastUpdateTime with the newest first and keeps one row. In descending order
        // SQLite places NULLs last, so a row with no time is returned only if no row has one.
        final String _sql = "SELECT * FROM read ORDER BY lastUpdateTime DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
            final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnd");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
            final int _cursorIndexOfChapterNameToShow = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterNameToShow");
            final int _cursorIndexOfBookCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCoverUrl");
            // Even with LIMIT 1 the result is a list of zero or one entries. Callers must check
            // that it is not empty before reading index 0.
            final List<ReadEntry> _result = new ArrayList<ReadEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReadEntry _item;
                _item = new ReadEntry();
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _item.bookId = null;
                } else {
                    _item.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _item.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _item.offset = _cursor.getLong(_cursorIndexOfOffset);
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _item.chapterName = null;
                } else {
                    _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _item.filePath = null;
                } else {
                    _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfChapterId)) {
                    _item.chapterId = null;
                } else {
                    _item.chapterId = _cursor.getString(_cursorIndexOfChapterId);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                _item.lastUpdateTime = JsonTypeConverters.longToDate(_tmp);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnd);
                _item.isEnd = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _item.bookName = null;
                } else {
                    _item.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterNameToShow)) {
                    _item.chapterNameToShow = null;
                } else {
                    _item.chapterNameToShow = _cursor.getString(_cursorIndexOfChapterNameToShow);
                }
                if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                    _item.bookCoverUrl = null;
                } else {
                    _item.bookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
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
     * Removes the row matching the entry's bookId, using deleteAdapter.
     */
    @Override
    public void delete(final ReadEntry entry) {
        database.assertNotSuspendingTransaction();
        // The single statement runs in its own transaction. If it throws, endTransaction runs
        // without a success mark and rolls it back.
        database.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is dropped here, so deleting an
            // absent bookId is not reported.
            deleteAdapter.handle(entry);
            // Reached only when the statement did not throw; without this mark, endTransaction
            // discards the work.
            database.setTransactionSuccessful();
        } finally {
            // Always runs, committing when the transaction was marked successful and rolling back
            // otherwise.
            database.endTransaction();
        }
    }

    /**
     * A constraint conflict makes the insert throw; the exception leaves this method, and the
     * finally block rolls the transaction back.
     */
    @Override
    public void insert(final ReadEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter runs the INSERT OR ABORT statement with the entry's current field
            // values.
            insertAdapter.insert(entry);
            database.setTransactionSuccessful();
        } finally {
            // Also reached after a failed insert, so the transaction never stays open.
            database.endTransaction();
        }
    }

    /**
     * Finds the row by the entry's own bookId and overwrites every column with the entry's current
     * values, nulls included.
     */
    @Override
    public void update(final ReadEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The affected-row count from handle is ignored, so updating a bookId that has no row
            // does nothing and raises no error.
            updateAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            // Closes the transaction whether or not the update succeeded, keeping the begin and
            // end calls paired.
            database.endTransaction();
        }
    }

    /**
     * Single-bookId lookup, also used by findById. It returns null when no row matches or when
     * bookId is null.
     */
    @Override
    public ReadEntry findReadEntry(final String bookId) {
        final String _sql = "SELECT * FROM read where bookId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
            final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnd");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
            final int _cursorIndexOfChapterNameToShow = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterNameToShow");
            final int _cursorIndexOfBookCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCoverUrl");
            final ReadEntry _result;
            // With no row, _result stays null. When several rows share the bookId, the first row
            // the cursor returns wins.
            if (_cursor.moveToFirst()) {
                _result = new ReadEntry();
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _result.bookId = null;
                } else {
                    _result.bookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _result.chapterIndex = _cursor.getInt(_cursorIndexOfChapterIndex);
                _result.offset = _cursor.getLong(_cursorIndexOfOffset);
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _result.chapterName = null;
                } else {
                    _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _result.filePath = null;
                } else {
                    _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                if (_cursor.isNull(_cursorIndexOfChapterId)) {
                    _result.chapterId = null;
                } else {
                    _result.chapterId = _cursor.getString(_cursorIndexOfChapterId);
                }
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                // Uses the same conversion as the other readers, so dates read here match the
                // values the adapters stored.
                _result.lastUpdateTime = JsonTypeConverters.longToDate(_tmp);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnd);
                _result.isEnd = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _result.bookName = null;
                } else {
                    _result.bookName = _cursor.getString(_cursorIndexOfBookName);
                }
                if (_cursor.isNull(_cursorIndexOfChapterNameToShow)) {
                    _result.chapterNameToShow = null;
                } else {
                    _result.chapterNameToShow = _cursor.getString(_cursorIndexOfChapterNameToShow);
                }
                if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                    _result.bookCoverUrl = null;
                } else {
                    _result.bookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing in finally keeps the pooled query reusable even when a column
            // lookup or conversion throws.
            _cursor.close();
            _statement.release();
        }
    }
}
