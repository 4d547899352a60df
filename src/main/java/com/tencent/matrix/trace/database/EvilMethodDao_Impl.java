/*
 * Implements EvilMethodDao on a RoomDatabase: the constructor builds a reusable insert adapter, a
 * delete-by-entity adapter and two shared delete statements, all tied to __db, and each method
 * binds its arguments, runs SQL and maps cursor rows into EvilMethodData through its six-argument
 * constructor. Blocking writes wrap their statement in a transaction that commits only after the
 * statement succeeds, while insertList and delete run the same work through CoroutinesRoom.execute
 * for suspending callers. The Flow queries hand CoroutinesRoom.createFlow a Callable that runs
 * again whenever tb_evil_method changes. Cursors are closed in finally blocks, as are the
 * statements of the blocking reads.
 */
package com.tencent.matrix.trace.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class EvilMethodDao_Impl implements EvilMethodDao {
  /**
   * Database that every statement and transaction here goes through.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT for one entity or a list; its bind order must match the column list in
   * createQuery.
   */
  private final EntityInsertionAdapter<EvilMethodData> __insertionAdapterOfEvilMethodData;

  /**
   * Deletes entities by primary key only; the other fields of the passed object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<EvilMethodData> __deletionAdapterOfEvilMethodData;

  /**
   * Pooled compiled statement: callers acquire it, bind, run it, then release it, so repeated
   * calls reuse one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public EvilMethodDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvilMethodData = new EntityInsertionAdapter<EvilMethodData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL rather than 0, while a non-zero id is inserted as
        // given; OR ABORT makes a constraint violation abort the statement with an exception.
        return "INSERT OR ABORT INTO `tb_evil_method` (`id`,`cost`,`stack`,`recordTime`,`reserve1`,`reserve2`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EvilMethodData value) {
        // Indices 1 to 6 follow the column order of the INSERT text; changing one side without the
        // other would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCost());
        // Nullable strings go through bindNull because Android's bindString rejects a null value.
        if (value.getStack() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStack());
        }
        stmt.bindLong(4, value.getRecordTime());
        if (value.getReserve1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReserve1());
        }
        if (value.getReserve2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReserve2());
        }
      }
    };
    this.__deletionAdapterOfEvilMethodData = new EntityDeletionOrUpdateAdapter<EvilMethodData>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so handle() counts 1 when a row with that id exists and 0
        // otherwise.
        return "DELETE FROM `tb_evil_method` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EvilMethodData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_evil_method";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_evil_method WHERE id < ?";
        return _query;
      }
    };
  }

  @Override
  public Object delete(final EvilMethodData message, final Continuation<? super Integer> continuation) {
    // CoroutinesRoom.execute runs the callable for the suspending caller; the transaction commits
    // only when handle returns without throwing, so a failed delete leaves the table unchanged.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfEvilMethodData.handle(message);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public int deleteAll() {
    // Rejects the call while a suspending Room transaction is in progress.
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the finally block only after the transaction ends, so it
    // returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteById(final int lastId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // lastId is the only argument; with lastId = 10, rows with ids such as 3 and 9 are removed and
    // 10 and above stay.
    _stmt.bindLong(_argIndex, lastId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Flow<List<EvilMethodData>> getAllData() {
    final String _sql = "SELECT * FROM tb_evil_method";
    // Acquired once outside the callable and released only in finalize, because createFlow calls
    // call() again for each change to tb_evil_method and every run reuses this statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"tb_evil_method"}, new Callable<List<EvilMethodData>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<EvilMethodData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
          // throws if a column is absent instead of reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfStack = CursorUtil.getColumnIndexOrThrow(_cursor, "stack");
          final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
          final int _cursorIndexOfReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve1");
          final int _cursorIndexOfReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve2");
          // Presized to the row count so the list does not grow while it is filled.
          final List<EvilMethodData> _result = new ArrayList<EvilMethodData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EvilMethodData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpCost;
            _tmpCost = _cursor.getLong(_cursorIndexOfCost);
            final String _tmpStack;
            // stack, reserve1 and reserve2 may be NULL and map to null Strings; id, cost and
            // recordTime are read as primitives.
            if (_cursor.isNull(_cursorIndexOfStack)) {
              _tmpStack = null;
            } else {
              _tmpStack = _cursor.getString(_cursorIndexOfStack);
            }
            final long _tmpRecordTime;
            _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
            final String _tmpReserve1;
            if (_cursor.isNull(_cursorIndexOfReserve1)) {
              _tmpReserve1 = null;
            } else {
              _tmpReserve1 = _cursor.getString(_cursorIndexOfReserve1);
            }
            final String _tmpReserve2;
            if (_cursor.isNull(_cursorIndexOfReserve2)) {
              _tmpReserve2 = null;
            } else {
              _tmpReserve2 = _cursor.getString(_cursorIndexOfReserve2);
            }
            _item = new EvilMethodData(_tmpId,_tmpCost,_tmpStack,_tmpRecordTime,_tmpReserve1,_tmpReserve2);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flow<Integer> getCounts() {
    final String _sql = "SELECT count(*) FROM tb_evil_method";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"tb_evil_method"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) yields one row per query, so each emission is the current row count; the null
          // branches apply only if no row or a NULL value is read.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<EvilMethodData> getData(final int limitSize) {
    final String _sql = "SELECT * FROM tb_evil_method ORDER BY id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long so SQLite applies its LIMIT rules: limitSize 5 returns the five lowest ids,
    // 0 returns an empty list, and a negative value returns every row.
    _statement.bindLong(_argIndex, limitSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfStack = CursorUtil.getColumnIndexOrThrow(_cursor, "stack");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve1");
      final int _cursorIndexOfReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve2");
      final List<EvilMethodData> _result = new ArrayList<EvilMethodData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EvilMethodData _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpCost;
        _tmpCost = _cursor.getLong(_cursorIndexOfCost);
        final String _tmpStack;
        if (_cursor.isNull(_cursorIndexOfStack)) {
          _tmpStack = null;
        } else {
          _tmpStack = _cursor.getString(_cursorIndexOfStack);
        }
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpReserve1;
        if (_cursor.isNull(_cursorIndexOfReserve1)) {
          _tmpReserve1 = null;
        } else {
          _tmpReserve1 = _cursor.getString(_cursorIndexOfReserve1);
        }
        final String _tmpReserve2;
        if (_cursor.isNull(_cursorIndexOfReserve2)) {
          _tmpReserve2 = null;
        } else {
          _tmpReserve2 = _cursor.getString(_cursorIndexOfReserve2);
        }
        _item = new EvilMethodData(_tmpId,_tmpCost,_tmpStack,_tmpRecordTime,_tmpReserve1,_tmpReserve2);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before its statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EvilMethodData> getOneData(final int offset) {
    // LIMIT ?, 1 skips offset rows in id order and takes one: offset 0 gives the lowest id, offset
    // 4 the fifth row, and an offset at or past the row count gives an empty list.
    final String _sql = "SELECT * FROM tb_evil_method ORDER BY id ASC LIMIT ?, 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfStack = CursorUtil.getColumnIndexOrThrow(_cursor, "stack");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve1");
      final int _cursorIndexOfReserve2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve2");
      final List<EvilMethodData> _result = new ArrayList<EvilMethodData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EvilMethodData _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpCost;
        _tmpCost = _cursor.getLong(_cursorIndexOfCost);
        final String _tmpStack;
        if (_cursor.isNull(_cursorIndexOfStack)) {
          _tmpStack = null;
        } else {
          _tmpStack = _cursor.getString(_cursorIndexOfStack);
        }
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpReserve1;
        if (_cursor.isNull(_cursorIndexOfReserve1)) {
          _tmpReserve1 = null;
        } else {
          _tmpReserve1 = _cursor.getString(_cursorIndexOfReserve1);
        }
        final String _tmpReserve2;
        if (_cursor.isNull(_cursorIndexOfReserve2)) {
          _tmpReserve2 = null;
        } else {
          _tmpReserve2 = _cursor.getString(_cursorIndexOfReserve2);
        }
        _item = new EvilMethodData(_tmpId,_tmpCost,_tmpStack,_tmpRecordTime,_tmpReserve1,_tmpReserve2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalCount() {
    final String _sql = "SELECT count(*) FROM tb_evil_method";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Unlike getCounts, this runs on the calling thread and maps a missing row to 0 rather than
      // null.
      if (_cursor.moveToFirst()) {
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
  public long insert(final EvilMethodData message) {
    // Blocking insert in its own transaction, so an insert that throws is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row.
      long _result = __insertionAdapterOfEvilMethodData.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertList(final List<EvilMethodData> messages, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows go in within one transaction, so one failing row rolls back the whole batch;
          // the ids come back in input order, and an empty list yields an empty result.
          final List<Long> _result = __insertionAdapterOfEvilMethodData.insertAndReturnIdsList(messages);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * No type converters are listed, since every mapped column is read as a primitive or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
