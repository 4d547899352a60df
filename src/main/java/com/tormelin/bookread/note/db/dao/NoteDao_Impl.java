/*
 * Runs the note queries against the Room database it is given. An insert goes through an insertion
 * adapter that holds the INSERT statement and its bind step, all inside a transaction. Each of the
 * two reads acquires a pooled query, binds its arguments, runs it through DBUtil and maps the
 * cursor. The cursor is closed and the query released in finally. Each method first asserts that
 * it is not inside a suspending transaction.
 */
package com.tormelin.bookread.note.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tormelin.bookread.note.db.entry.NoteEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NoteDao_Impl implements NoteDao {
    private final RoomDatabase __db;

    /**
     * Keeps the INSERT statement and its bind step together so each insert reuses the compiled
     * statement.
     */
    private final EntityInsertionAdapter<NoteEntry> __insertionAdapterOfNoteEntry;

    public NoteDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNoteEntry = new EntityInsertionAdapter<NoteEntry>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new NoteEntry with the default id
                // 0 gets the next AUTOINCREMENT id. A non-zero id is inserted as given, and an id
                // already present aborts with a constraint error.
                return "INSERT OR ABORT INTO `note` (`id`,`bookId`,`chapterIndex`,`noteBeginLocation`,`noteEndLocation`,`color`,`noteContent`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final NoteEntry entity) {
                // Bind positions 1 to 7 follow the column order in the INSERT above; reordering
                // one without the other swaps values between columns.
                statement.bindLong(1, entity.id);
                // Null strings must be bound through bindNull, because bindString does not accept
                // null.
                if (entity.bookId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.bookId);
                }
                if (entity.chapterIndex == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.chapterIndex);
                }
                statement.bindLong(4, entity.noteBeginLocation);
                statement.bindLong(5, entity.noteEndLocation);
                statement.bindLong(6, entity.color);
                if (entity.noteContent == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.noteContent);
                }
            }
        };
    }

    @Override
    public void insert(final NoteEntry noteEntry) {
        __db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // row back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNoteEntry.insert(noteEntry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int countNotes(final long bookId) {
        final String _sql = "SELECT COUNT(*) FROM note WHERE bookId = ?";
        // Taken from Room's statement pool with one argument slot; the finally block's release
        // puts it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, bookId);
        __db.assertNotSuspendingTransaction();
        // Runs with no cancellation signal and without copying the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT(*) always yields one row; the 0 covers a cursor with no row at all.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NoteEntry> getNotes(final String bookId, final String chapterIndex) {
        final String _sql = "SELECT * FROM note WHERE bookId = ? AND chapterIndex = ? ORDER BY noteBeginLocation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Null is bound as NULL, and in SQL "= NULL" matches no row, so a null bookId or
        // chapterIndex returns an empty list.
        if (bookId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, bookId);
        }
        if (chapterIndex == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, chapterIndex);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // at once instead of reading wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterIndex");
            final int _cursorIndexOfBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "noteBeginLocation");
            final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "noteEndLocation");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "noteContent");
            // Sized from the row count, so the list does not grow while filling.
            final List<NoteEntry> _result = new ArrayList<NoteEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NoteEntry _item = new NoteEntry();
                // id, the two locations and color are read without a null check because their
                // columns are NOT NULL.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.bookId = _cursor.isNull(_cursorIndexOfBookId) ? null : _cursor.getString(_cursorIndexOfBookId);
                _item.chapterIndex = _cursor.isNull(_cursorIndexOfChapterIndex) ? null : _cursor.getString(_cursorIndexOfChapterIndex);
                // The order by noteBeginLocation comes from the SQL; the loop keeps the cursor's
                // order.
                _item.noteBeginLocation = _cursor.getLong(_cursorIndexOfBegin);
                _item.noteEndLocation = _cursor.getLong(_cursorIndexOfEnd);
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.noteContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // NoteDao uses no type converters.
        return Collections.emptyList();
    }
}
