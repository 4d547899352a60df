/*
 * Reads and writes rows of the SQLite table talk through a RoomDatabase, turning each row into a
 * TalkEntry and each TalkEntry into bound statement arguments. Write methods use adapters and
 * shared statements that the constructor builds once and the methods reuse. Each write runs inside
 * a transaction that is marked successful only after the statement returns, so a thrown error
 * rolls it back. Read methods acquire a pooled RoomSQLiteQuery, bind arguments, copy the cursor
 * row by row into new TalkEntry objects, and then close the cursor and release the query in a
 * finally block. Boolean fields are stored as 1 and 0, and null strings are stored and read back
 * as SQL NULL.
 */
package com.tormelin.commonlib.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tormelin.commonlib.db.entry.TalkEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method first checks that it is not running inside a suspending transaction before
 * it touches the database. Instances hold no row data, only the database and the prepared helpers,
 * which are all fixed at construction.
 */
public final class TalkDaoImpl implements TalkDao {
    /**
     * The database that every adapter, shared statement and query below runs against; it also
     * supplies the begin, mark-successful and end transaction calls used by the write methods.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT used by insert. It is kept as a field so its compiled statement
     * can be reused across calls instead of being rebuilt each time.
     */
    private final EntityInsertionAdapter<TalkEntry> __insertionAdapterOfTalkEntry;

    /**
     * Deletes the single row chosen by the entity's msgId. All other fields of the entity play no
     * part.
     */
    private final EntityDeletionOrUpdateAdapter<TalkEntry> __deletionAdapterOfTalkEntry;

    /**
     * Rewrites every column of the row whose msgId equals the entity's msgId.
     */
    private final EntityDeletionOrUpdateAdapter<TalkEntry> __updateAdapterOfTalkEntry;

    /**
     * Reused statement that sets isRead on all rows sharing one uid.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadState;

    /**
     * Reused statement that removes all rows sharing one uid.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

    /**
     * Only builds the helpers. No SQL is executed here; each query runs when a DAO method hands an
     * entity or arguments to its helper.
     */
    public TalkDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTalkEntry = new EntityInsertionAdapter<TalkEntry>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The 18 column names and the 18 placeholders must stay in the same order as the
                // bind indexes below. nullif(?, 0) turns a msgId of 0 into NULL, so an entity
                // whose msgId is still 0 is inserted without an explicit key value, while any
                // other msgId is written as given. OR ABORT makes a constraint conflict fail the
                // statement with an exception instead of skipping or replacing the row.
                return "INSERT OR ABORT INTO `talk` (`msgId`,`uid`,`nickName`,`headUrl`,`isRead`,`msg`,`ts`,`sendSuccess`,`isReply`,`showTime`,`noRead`,`msgId_s`,`type`,`act`,`ts_long`,`ts2`,`isVip`,`headFrameUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final TalkEntry entity) {
                // Index 1 is the argument of nullif, so binding 0 here is what produces the NULL
                // key.
                statement.bindLong(1, entity.msgId);
                // Each nullable String is stored as SQL NULL when the field is null and as its
                // text otherwise. The readers below restore this by checking isNull before
                // getString.
                if (entity.uid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.uid);
                }
                if (entity.nickName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.nickName);
                }
                if (entity.headUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.headUrl);
                }
                // Booleans are stored as 1 for true and 0 for false. The readers turn any nonzero
                // stored value back into true.
                final int _tmp = entity.isRead ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (entity.msg == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.msg);
                }
                if (entity.ts == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.ts);
                }
                // Numeric fields have no null branch; their values are written as they are.
                statement.bindLong(8, entity.sendSuccess);
                final int _tmp_1 = entity.isReply ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                final int _tmp_2 = entity.showTime ? 1 : 0;
                statement.bindLong(10, _tmp_2);
                statement.bindLong(11, entity.noRead);
                statement.bindLong(12, entity.msgId_s);
                statement.bindLong(13, entity.type);
                if (entity.act == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.act);
                }
                statement.bindLong(15, entity.ts_long);
                statement.bindLong(16, entity.ts2);
                statement.bindLong(17, entity.isVip);
                if (entity.headFrameUrl == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.headFrameUrl);
                }
            }
        };
        // Unlike the insert and update binders, this one binds a single value.
        this.__deletionAdapterOfTalkEntry = new EntityDeletionOrUpdateAdapter<TalkEntry>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the key column is matched, so an entity with nothing but msgId set is
                // enough to delete its row.
                return "DELETE FROM `talk` WHERE `msgId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final TalkEntry entity) {
                // A msgId that matches no row deletes nothing, and the delete method then returns
                // 0.
                statement.bindLong(1, entity.msgId);
            }
        };
        // Binds the same 18 values as the insertion binder, plus the key again for the WHERE
        // clause.
        this.__updateAdapterOfTalkEntry = new EntityDeletionOrUpdateAdapter<TalkEntry>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Has 19 placeholders: the 18 columns in insert order, followed by the msgId used
                // in WHERE. msgId is set to the same value it is matched on, so this path never
                // changes a row's key. OR ABORT fails the statement on a constraint conflict.
                return "UPDATE OR ABORT `talk` SET `msgId` = ?,`uid` = ?,`nickName` = ?,`headUrl` = ?,`isRead` = ?,`msg` = ?,`ts` = ?,`sendSuccess` = ?,`isReply` = ?,`showTime` = ?,`noRead` = ?,`msgId_s` = ?,`type` = ?,`act` = ?,`ts_long` = ?,`ts2` = ?,`isVip` = ?,`headFrameUrl` = ? WHERE `msgId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final TalkEntry entity) {
                // Bind indexes 1 to 18 mirror the insertion binder. Adding a column means updating
                // this query, both binders and every reader in step.
                statement.bindLong(1, entity.msgId);
                if (entity.uid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.uid);
                }
                if (entity.nickName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.nickName);
                }
                if (entity.headUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.headUrl);
                }
                final int _tmp = entity.isRead ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (entity.msg == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.msg);
                }
                if (entity.ts == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.ts);
                }
                statement.bindLong(8, entity.sendSuccess);
                final int _tmp_1 = entity.isReply ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                final int _tmp_2 = entity.showTime ? 1 : 0;
                statement.bindLong(10, _tmp_2);
                statement.bindLong(11, entity.noRead);
                statement.bindLong(12, entity.msgId_s);
                statement.bindLong(13, entity.type);
                if (entity.act == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.act);
                }
                statement.bindLong(15, entity.ts_long);
                statement.bindLong(16, entity.ts2);
                statement.bindLong(17, entity.isVip);
                if (entity.headFrameUrl == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.headFrameUrl);
                }
                // Placeholder 19 is the WHERE key. This query has no nullif, so a msgId of 0
                // targets a row whose msgId is 0 rather than being turned into NULL.
                statement.bindLong(19, entity.msgId);
            }
        };
        // One compiled statement is shared by every call to updateReadState, so it has to be
        // acquired and released around each use.
        this.__preparedStmtOfUpdateReadState = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The first placeholder is the isRead flag and the second is the uid;
                // updateReadState binds them in that order.
                final String _query = "update talk set isRead =? where uid =?";
                return _query;
            }
        };
        // Shared in the same way by every call to deleteByUid.
        this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Has a single uid placeholder, and every row with that uid is removed in one
                // statement.
                final String _query = "delete  FROM talk where uid =?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a String, a number or a boolean stored as
     * an integer, so no type converter is needed.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<TalkEntry> getConversations() {
        // Returns one row per distinct uid, and rows with a NULL uid fall into a single group.
        // There is no aggregate in the select list, so SQLite fills the other columns from some
        // row of each group without a defined choice. There is also no ORDER BY, so the list order
        // is not fixed.
        final String _sql = "select * from  talk group by  uid";
        // The second argument is the number of placeholders, 0 here. The pooled query must be
        // released once the cursor is finished, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Fails fast, before any I/O, when called from within a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // false returns the cursor as the database produced it, without first copying it into
        // memory. null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here, before any row is read, so a schema that no longer has one of these
            // columns fails at once instead of producing partial rows.
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headUrl");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
            final int _cursorIndexOfSendSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "sendSuccess");
            final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
            final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
            final int _cursorIndexOfNoRead = CursorUtil.getColumnIndexOrThrow(_cursor, "noRead");
            final int _cursorIndexOfMsgIdS = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId_s");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAct = CursorUtil.getColumnIndexOrThrow(_cursor, "act");
            final int _cursorIndexOfTsLong = CursorUtil.getColumnIndexOrThrow(_cursor, "ts_long");
            final int _cursorIndexOfTs2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ts2");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfHeadFrameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrameUrl");
            // Sized from the row count so the list does not grow during the loop. An empty table
            // gives an empty list, never null.
            final List<TalkEntry> _result = new ArrayList<TalkEntry>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and returns false when none are left.
            while (_cursor.moveToNext()) {
                final TalkEntry _item;
                _item = new TalkEntry();
                // msgId has no null check and is read as a plain long.
                _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                if (_cursor.isNull(_cursorIndexOfHeadUrl)) {
                    _item.headUrl = null;
                } else {
                    _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                // Any nonzero stored value counts as read. For example, 1 gives true and 0 gives
                // false.
                _item.isRead = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _item.msg = null;
                } else {
                    _item.msg = _cursor.getString(_cursorIndexOfMsg);
                }
                if (_cursor.isNull(_cursorIndexOfTs)) {
                    _item.ts = null;
                } else {
                    _item.ts = _cursor.getString(_cursorIndexOfTs);
                }
                _item.sendSuccess = _cursor.getInt(_cursorIndexOfSendSuccess);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsReply);
                _item.isReply = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfShowTime);
                _item.showTime = _tmp_2 != 0;
                _item.noRead = _cursor.getInt(_cursorIndexOfNoRead);
                _item.msgId_s = _cursor.getLong(_cursorIndexOfMsgIdS);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfAct)) {
                    _item.act = null;
                } else {
                    _item.act = _cursor.getString(_cursorIndexOfAct);
                }
                _item.ts_long = _cursor.getLong(_cursorIndexOfTsLong);
                _item.ts2 = _cursor.getLong(_cursorIndexOfTs2);
                _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
                if (_cursor.isNull(_cursorIndexOfHeadFrameUrl)) {
                    _item.headFrameUrl = null;
                } else {
                    _item.headFrameUrl = _cursor.getString(_cursorIndexOfHeadFrameUrl);
                }
                // A new TalkEntry is created for each row, so the returned objects share no state
                // with one another.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on a normal return and on an
            // exception alike.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TalkEntry> getRecentByUid(final String uid, final int num) {
        // Returns up to num rows for uid, newest first by ts, with ts2 breaking ties between rows
        // that have equal ts. ts was written with bindString, so rows compare by that stored
        // value. Example: with num 20 and a uid that has 50 rows, only the top 20 by this order
        // come back; num 0 gives an empty list.
        final String _sql = "SELECT * FROM talk where uid =? order by ts desc,ts2 desc LIMIT ?";
        // Declares two placeholders: uid at index 1 and the limit at index 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null uid binds NULL, and uid = NULL is never true in SQL, so the result is then empty.
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        final int _argIndex = 2;
        // In SQLite a negative LIMIT means no limit, so a negative num returns every row for the
        // uid.
        _statement.bindLong(_argIndex, num);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headUrl");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
            final int _cursorIndexOfSendSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "sendSuccess");
            final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
            final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
            final int _cursorIndexOfNoRead = CursorUtil.getColumnIndexOrThrow(_cursor, "noRead");
            final int _cursorIndexOfMsgIdS = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId_s");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAct = CursorUtil.getColumnIndexOrThrow(_cursor, "act");
            final int _cursorIndexOfTsLong = CursorUtil.getColumnIndexOrThrow(_cursor, "ts_long");
            final int _cursorIndexOfTs2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ts2");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfHeadFrameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrameUrl");
            // Rows are mapped the same way as in getConversations; only the set of rows and their
            // order differ.
            final List<TalkEntry> _result = new ArrayList<TalkEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TalkEntry _item;
                _item = new TalkEntry();
                _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                if (_cursor.isNull(_cursorIndexOfHeadUrl)) {
                    _item.headUrl = null;
                } else {
                    _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _item.isRead = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _item.msg = null;
                } else {
                    _item.msg = _cursor.getString(_cursorIndexOfMsg);
                }
                if (_cursor.isNull(_cursorIndexOfTs)) {
                    _item.ts = null;
                } else {
                    _item.ts = _cursor.getString(_cursorIndexOfTs);
                }
                _item.sendSuccess = _cursor.getInt(_cursorIndexOfSendSuccess);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsReply);
                _item.isReply = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfShowTime);
                _item.showTime = _tmp_2 != 0;
                _item.noRead = _cursor.getInt(_cursorIndexOfNoRead);
                _item.msgId_s = _cursor.getLong(_cursorIndexOfMsgIdS);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfAct)) {
                    _item.act = null;
                } else {
                    _item.act = _cursor.getString(_cursorIndexOfAct);
                }
                _item.ts_long = _cursor.getLong(_cursorIndexOfTsLong);
                _item.ts2 = _cursor.getLong(_cursorIndexOfTs2);
                _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
                if (_cursor.isNull(_cursorIndexOfHeadFrameUrl)) {
                    _item.headFrameUrl = null;
                } else {
                    _item.headFrameUrl = _cursor.getString(_cursorIndexOfHeadFrameUrl);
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
    public int update(final TalkEntry entry) {
        // The update method returns the number of rows changed, and 0 when no row has the entity's
        // msgId.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If the update throws, for example on an ABORT conflict, setTransactionSuccessful is
            // skipped and endTransaction below rolls the change back.
            final int _total = this.__updateAdapterOfTalkEntry.handle(entry);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<TalkEntry> getConversationSummaries() {
        // Builds one summary per uid. The subquery t2 counts rows with isRead 0 for each uid. The
        // LEFT OUTER JOIN keeps uids that have no unread rows, giving them a NULL count. Because
        // MAX(ts2) is the only aggregate, SQLite takes every bare t1 column from the row with the
        // largest ts2 in each group. Example: uid a has rows with ts2 5, 9 and 7, two of them
        // unread; the summary carries the fields of the ts2 9 row and an unread count of 2.
        final String _sql = "select t1.uid as uid, t1.msgId as msgId,t1.nickName as nickName,t1.headUrl as headUrl,"
                + "t1.msg as msg, t1.ts as ts, "
                + "t1.sendSuccess as sendSuccess , t1.isReply as isReply, t1.showTime as showTime, t1.msgId_s as msgId_s, "
                + "t1.type as type, t1.ts_long as ts_long, t1.ts2 as ts2, "
                + "t1.isVip as isVip ,t1.isRead as isRead ,t1.act as act, t1.headFrameUrl as headFrameUrl, t2.unreadCounr as noRead,"
                + " MAX(ts2)    from  talk as t1 LEFT  OUTER  join"
                + "(SELECT uid as uid2,count(1) as unreadCounr FROM talk  where isRead =0 group by uid) as t2  ON t1.uid = t2.uid2 "
                + "group by  uid";
        // Takes no arguments, so no values are bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are read by position, not by name, so positions 0 to 17 must match the order
            // of the select list. Position 18, the MAX(ts2) value, is not read.
            final List<TalkEntry> _result = new ArrayList<TalkEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TalkEntry _item;
                _item = new TalkEntry();
                // Position 0 is uid, which comes first here, unlike the table order used by the
                // other readers.
                if (_cursor.isNull(0)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(0);
                }
                _item.msgId = _cursor.getLong(1);
                if (_cursor.isNull(2)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(2);
                }
                if (_cursor.isNull(3)) {
                    _item.headUrl = null;
                } else {
                    _item.headUrl = _cursor.getString(3);
                }
                if (_cursor.isNull(4)) {
                    _item.msg = null;
                } else {
                    _item.msg = _cursor.getString(4);
                }
                if (_cursor.isNull(5)) {
                    _item.ts = null;
                } else {
                    _item.ts = _cursor.getString(5);
                }
                _item.sendSuccess = _cursor.getInt(6);
                final int _tmp;
                _tmp = _cursor.getInt(7);
                _item.isReply = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(8);
                _item.showTime = _tmp_1 != 0;
                _item.msgId_s = _cursor.getLong(9);
                _item.type = _cursor.getInt(10);
                _item.ts_long = _cursor.getLong(11);
                _item.ts2 = _cursor.getLong(12);
                _item.isVip = _cursor.getInt(13);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(14);
                // isRead sits at position 14 and comes from the same max-ts2 row as the other t1
                // fields.
                _item.isRead = _tmp_2 != 0;
                if (_cursor.isNull(15)) {
                    _item.act = null;
                } else {
                    _item.act = _cursor.getString(15);
                }
                if (_cursor.isNull(16)) {
                    _item.headFrameUrl = null;
                } else {
                    _item.headFrameUrl = _cursor.getString(16);
                }
                // noRead here is the subquery's unread count, aliased as noRead, and not the
                // stored noRead column. For a uid with no unread rows the join finds no match, so
                // position 17 is NULL, and it is read with getInt without an isNull check.
                _item.noRead = _cursor.getInt(17);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int delete(final TalkEntry entry) {
        // The delete method returns the number of rows removed, and 0 when no row has the entity's
        // msgId.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A failure here skips setTransactionSuccessful, so endTransaction rolls the delete
            // back.
            final int _total = this.__deletionAdapterOfTalkEntry.handle(entry);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteByUid(final String uid) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement must be returned with release after use. The outer finally does
        // this even when the transaction throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUid.acquire();
        if (uid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uid);
        }
        // The outer try releases the statement and the inner try ends the transaction, so both
        // steps run no matter which step throws.
        try {
            this.__db.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByUid.release(_stmt);
        }
    }

    @Override
    public long[] insert(final TalkEntry... params) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If any entry conflicts, OR ABORT throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back the whole batch, so either all entries are stored or none
            // are. An empty argument list gives an empty array.
            final long[] _result = this.__insertionAdapterOfTalkEntry.insertAndReturnIdsArray(params);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<TalkEntry> getMessage() {
        // Returns every row of talk, with no filter, grouping or order, so the list order is
        // whatever order SQLite scans the table in.
        final String _sql = "select * from  talk";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headUrl");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
            final int _cursorIndexOfSendSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "sendSuccess");
            final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
            final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
            final int _cursorIndexOfNoRead = CursorUtil.getColumnIndexOrThrow(_cursor, "noRead");
            final int _cursorIndexOfMsgIdS = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId_s");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAct = CursorUtil.getColumnIndexOrThrow(_cursor, "act");
            final int _cursorIndexOfTsLong = CursorUtil.getColumnIndexOrThrow(_cursor, "ts_long");
            final int _cursorIndexOfTs2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ts2");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfHeadFrameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrameUrl");
            final List<TalkEntry> _result = new ArrayList<TalkEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TalkEntry _item;
                _item = new TalkEntry();
                _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                if (_cursor.isNull(_cursorIndexOfHeadUrl)) {
                    _item.headUrl = null;
                } else {
                    _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _item.isRead = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _item.msg = null;
                } else {
                    _item.msg = _cursor.getString(_cursorIndexOfMsg);
                }
                if (_cursor.isNull(_cursorIndexOfTs)) {
                    _item.ts = null;
                } else {
                    _item.ts = _cursor.getString(_cursorIndexOfTs);
                }
                _item.sendSuccess = _cursor.getInt(_cursorIndexOfSendSuccess);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsReply);
                _item.isReply = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfShowTime);
                _item.showTime = _tmp_2 != 0;
                _item.noRead = _cursor.getInt(_cursorIndexOfNoRead);
                _item.msgId_s = _cursor.getLong(_cursorIndexOfMsgIdS);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfAct)) {
                    _item.act = null;
                } else {
                    _item.act = _cursor.getString(_cursorIndexOfAct);
                }
                _item.ts_long = _cursor.getLong(_cursorIndexOfTsLong);
                _item.ts2 = _cursor.getLong(_cursorIndexOfTs2);
                _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
                if (_cursor.isNull(_cursorIndexOfHeadFrameUrl)) {
                    _item.headFrameUrl = null;
                } else {
                    _item.headFrameUrl = _cursor.getString(_cursorIndexOfHeadFrameUrl);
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
    public List<TalkEntry> getByReadState(final boolean readed) {
        // Keeps only rows whose isRead equals the flag, then collapses them to one row per uid. A
        // uid appears only if at least one of its rows is in that state, and as in
        // getConversations, which of those rows supplies the fields is not fixed. Example: with
        // readed false and uid a having rows with isRead 0, 1 and 0, a appears once, carrying one
        // of its two unread rows.
        final String _sql = "select * from  talk where isRead =?  group by  uid ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final int _argIndex = 1;
        // The flag uses the same 1 and 0 mapping as the writers, so it matches stored values
        // exactly. A stored value other than 0 or 1 would match neither true nor false.
        final int _tmp = readed ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headUrl");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
            final int _cursorIndexOfSendSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "sendSuccess");
            final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
            final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
            final int _cursorIndexOfNoRead = CursorUtil.getColumnIndexOrThrow(_cursor, "noRead");
            final int _cursorIndexOfMsgIdS = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId_s");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAct = CursorUtil.getColumnIndexOrThrow(_cursor, "act");
            final int _cursorIndexOfTsLong = CursorUtil.getColumnIndexOrThrow(_cursor, "ts_long");
            final int _cursorIndexOfTs2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ts2");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfHeadFrameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrameUrl");
            final List<TalkEntry> _result = new ArrayList<TalkEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TalkEntry _item;
                _item = new TalkEntry();
                _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                if (_cursor.isNull(_cursorIndexOfHeadUrl)) {
                    _item.headUrl = null;
                } else {
                    _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                }
                // The stored flag is read back from each row in the same way as in the other
                // readers.
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
                _item.isRead = _tmp_1 != 0;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _item.msg = null;
                } else {
                    _item.msg = _cursor.getString(_cursorIndexOfMsg);
                }
                if (_cursor.isNull(_cursorIndexOfTs)) {
                    _item.ts = null;
                } else {
                    _item.ts = _cursor.getString(_cursorIndexOfTs);
                }
                _item.sendSuccess = _cursor.getInt(_cursorIndexOfSendSuccess);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsReply);
                _item.isReply = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfShowTime);
                _item.showTime = _tmp_3 != 0;
                _item.noRead = _cursor.getInt(_cursorIndexOfNoRead);
                _item.msgId_s = _cursor.getLong(_cursorIndexOfMsgIdS);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfAct)) {
                    _item.act = null;
                } else {
                    _item.act = _cursor.getString(_cursorIndexOfAct);
                }
                _item.ts_long = _cursor.getLong(_cursorIndexOfTsLong);
                _item.ts2 = _cursor.getLong(_cursorIndexOfTs2);
                _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
                if (_cursor.isNull(_cursorIndexOfHeadFrameUrl)) {
                    _item.headFrameUrl = null;
                } else {
                    _item.headFrameUrl = _cursor.getString(_cursorIndexOfHeadFrameUrl);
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
    public List<TalkEntry> getLatestByUid(final String uid, final int num) {
        // Works like getRecentByUid, but orders by msgId descending instead of by ts. "Latest"
        // therefore means the highest key, whatever the stored timestamps say. Example: with num 1
        // the list holds only the uid's row with the largest msgId.
        final String _sql = "SELECT * FROM talk where uid =? order by msgId desc LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null uid binds NULL and matches no row, so the list is then empty.
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        final int _argIndex = 2;
        // The limit follows the same SQLite rules as in getRecentByUid: 0 returns no rows and a
        // negative value returns all of them.
        _statement.bindLong(_argIndex, num);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headUrl");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
            final int _cursorIndexOfSendSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "sendSuccess");
            final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
            final int _cursorIndexOfShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
            final int _cursorIndexOfNoRead = CursorUtil.getColumnIndexOrThrow(_cursor, "noRead");
            final int _cursorIndexOfMsgIdS = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId_s");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAct = CursorUtil.getColumnIndexOrThrow(_cursor, "act");
            final int _cursorIndexOfTsLong = CursorUtil.getColumnIndexOrThrow(_cursor, "ts_long");
            final int _cursorIndexOfTs2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ts2");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfHeadFrameUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrameUrl");
            final List<TalkEntry> _result = new ArrayList<TalkEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TalkEntry _item;
                _item = new TalkEntry();
                _item.msgId = _cursor.getLong(_cursorIndexOfMsgId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                if (_cursor.isNull(_cursorIndexOfHeadUrl)) {
                    _item.headUrl = null;
                } else {
                    _item.headUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                _item.isRead = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _item.msg = null;
                } else {
                    _item.msg = _cursor.getString(_cursorIndexOfMsg);
                }
                if (_cursor.isNull(_cursorIndexOfTs)) {
                    _item.ts = null;
                } else {
                    _item.ts = _cursor.getString(_cursorIndexOfTs);
                }
                _item.sendSuccess = _cursor.getInt(_cursorIndexOfSendSuccess);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsReply);
                _item.isReply = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfShowTime);
                _item.showTime = _tmp_2 != 0;
                _item.noRead = _cursor.getInt(_cursorIndexOfNoRead);
                _item.msgId_s = _cursor.getLong(_cursorIndexOfMsgIdS);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfAct)) {
                    _item.act = null;
                } else {
                    _item.act = _cursor.getString(_cursorIndexOfAct);
                }
                _item.ts_long = _cursor.getLong(_cursorIndexOfTsLong);
                _item.ts2 = _cursor.getLong(_cursorIndexOfTs2);
                _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
                if (_cursor.isNull(_cursorIndexOfHeadFrameUrl)) {
                    _item.headFrameUrl = null;
                } else {
                    _item.headFrameUrl = _cursor.getString(_cursorIndexOfHeadFrameUrl);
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
    public void updateReadState(final String uid, final boolean readed) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateReadState.acquire();
        // Argument order follows the query text: the flag first, then the uid.
        int _argIndex = 1;
        final int _tmp = readed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uid);
        }
        try {
            this.__db.beginTransaction();
            try {
                // The changed-row count this returns is discarded.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Releasing in the outer finally returns the shared statement for the next call even
            // if the update or the transaction throws.
            this.__preparedStmtOfUpdateReadState.release(_stmt);
        }
    }

    @Override
    public int countByUidAndReadState(final String uid, final boolean readed) {
        final String _sql = "SELECT count(*) FROM talk where uid =? and isRead =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (uid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uid);
        }
        final int _argIndex = 2;
        final int _tmp = readed ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate with no GROUP BY yields exactly one row, so moveToFirst normally
            // succeeds; the else branch returns 0 for a cursor with no rows.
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
}
