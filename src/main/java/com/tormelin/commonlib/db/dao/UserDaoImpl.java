/*
 * Maps UserEntry objects to and from rows of the SQLite table user through a Room RoomDatabase.
 * The constructor builds three statement adapters once: one inserts all 24 columns, one deletes by
 * userId, and one rewrites all 24 columns of the row whose userId matches. Each write method wraps
 * one adapter call in a database transaction. Each read method runs a pooled query, looks up every
 * column index by name, then copies cursor rows into fresh UserEntry objects. Along the way it
 * turns 0/1 integers into booleans and passes the date, vip and bonus link columns through
 * JsonTypeConverters.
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
import com.tormelin.commonlib.db.entry.UserEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements UserDao by writing the SQL and the field-by-column copying directly, with no
 * reflection. A field added to UserEntry or to the user table reaches the database only if it is
 * added in four places: the insert column list and its bind method, the update SET list and its
 * bind method, and the column reads in all four query methods. If it is missing from any of them,
 * that value is silently dropped on that path.
 */
public final class UserDaoImpl implements UserDao {
    /**
     * Shared by every method. Queries run on it directly, and write methods open and close
     * transactions on it. The adapters below also hold it to prepare and run their statements.
     */
    private final RoomDatabase database;
    /**
     * Runs the INSERT OR ABORT statement built in the constructor. Only insert uses it.
     */
    private final EntityInsertionAdapter<UserEntry> insertionAdapter;
    /**
     * Runs the DELETE keyed on userId. Only delete uses it, which removes whatever row shares the
     * entry's userId, whatever the other fields hold.
     */
    private final EntityDeletionOrUpdateAdapter<UserEntry> deleteAdapter;
    /**
     * Runs the UPDATE keyed on userId. Both update and modifyUser pass their entry to this same
     * adapter, so the two methods write exactly the same columns.
     */
    private final EntityDeletionOrUpdateAdapter<UserEntry> updateAdapter;
    /**
     * Prepares the three write adapters but touches no rows. Each adapter supplies its SQL through
     * createQuery and fills parameters through bind, and Room reuses the prepared statement across
     * calls. The database passed in must outlive this object, because every method uses it.
     */
    public UserDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        // The insert adapter's bind method must fill all 24 placeholders in the same order as the
        // column list in createQuery. Position n in bind always pairs with the n-th column named
        // in the SQL.
        this.insertionAdapter = new EntityInsertionAdapter<UserEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT means a constraint violation, such as a duplicate key, stops this
                // statement and throws. Because insert then never reaches
                // setTransactionSuccessful, its transaction is rolled back rather than partly
                // applied.
                return "INSERT OR ABORT INTO `user` (`account`,`userId`,`nickName`,`sex`,`money`,`giftMoney`,`userHeadImg`,`payUrl`,`vipLv`,`acc`,`isAutoAccount`,`province`,`city`,`eMail`,`expLv`,`phone`,`lastUpdateTime`,`singed`,`MonthCardExpireTime`,`isVip`,`vipData`,`defaultPage`,`bonusLink`,`teenMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills parameters 1 to 24 for one entry. Nullable object fields get an explicit
            // bindNull, because binding a null String would throw. Primitive fields are bound
            // directly, since they can never be null.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                final UserEntry entity) {
                // The same null-or-value split repeats for every String field. The account,
                // nickName, money, giftMoney, userHeadImg, payUrl, province, city, eMail, phone
                // and MonthCardExpireTime columns therefore store SQL NULL for a missing value
                // rather than an empty string.
                if (entity.account == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.account);
                }
                // userId is a primitive, so an entry that never had it set is written with 0
                // rather than NULL.
                statement.bindLong(2, entity.userId);
                if (entity.nickName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.nickName);
                }
                statement.bindLong(4, entity.sex);
                if (entity.money == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.money);
                }
                if (entity.giftMoney == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.giftMoney);
                }
                if (entity.userHeadImg == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.userHeadImg);
                }
                if (entity.payUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.payUrl);
                }
                statement.bindLong(9, entity.vipLv);
                statement.bindLong(10, entity.acc);
                // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1
                // and false becomes 0. The read methods reverse this with a non-zero test.
                final int _tmp = entity.isAutoAccount ? 1 : 0;
                statement.bindLong(11, _tmp);
                if (entity.province == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.province);
                }
                if (entity.city == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.city);
                }
                if (entity.eMail == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.eMail);
                }
                statement.bindLong(15, entity.expLv);
                if (entity.phone == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.phone);
                }
                // The converter turns lastUpdateTime into a Long, and the null check covers the
                // case where it returns none. Because getRecentUsers sorts on this column, the
                // number stored here decides the order that query returns.
                final Long _tmp_1 = JsonTypeConverters.dateToLong(entity.lastUpdateTime);
                if (_tmp_1 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp_1);
                }
                // Stored as 1 or 0, the same way as isAutoAccount and isVip.
                final int _tmp_2 = entity.singed ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                if (entity.monthCardExpireTime == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.monthCardExpireTime);
                }
                final int _tmp_3 = entity.isVip ? 1 : 0;
                statement.bindLong(20, _tmp_3);
                // vipData is stored as a String produced by the converter. The read methods must
                // decode this column with jsonToVip, the counterpart of this call, or the stored
                // text will not come back as the same object type.
                final String _tmp_4 = JsonTypeConverters.vipToJson(entity.vipData);
                if (_tmp_4 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, _tmp_4);
                }
                statement.bindLong(22, entity.defaultPage);
                // bonusLink is stored as text produced by bonusLinkToJson. A null result from the
                // converter is written as SQL NULL rather than as text.
                final String _tmp_5 = JsonTypeConverters.bonusLinkToJson(entity.bonusLink);
                if (_tmp_5 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_5);
                }
                // The last of the 24 parameters. A column appended to the SQL would need its bind
                // call here, at position 25.
                statement.bindLong(24, entity.teenMode);
            }
        };
        // Binds only the key, so delete needs no other field of the entry to be set.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UserEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // No matching userId is not an error: the statement changes zero rows and delete
                // returns normally.
                return "DELETE FROM `user` WHERE `userId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                final UserEntry entity) {
                // Any other values the entry carries are ignored. Two entries with the same userId
                // delete the same row.
                statement.bindLong(1, entity.userId);
            }
        };
        // The update adapter's bind method reuses positions 1 to 24 with the same order and null
        // rules as the insert adapter, then adds position 25 for the WHERE key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserEntry>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT makes a constraint violation throw and, through the calling method's
                // transaction, roll back. If no row has this userId, nothing changes, and the
                // change count that handle returns is ignored by both callers.
                return "UPDATE OR ABORT `user` SET `account` = ?,`userId` = ?,`nickName` = ?,`sex` = ?,`money` = ?,`giftMoney` = ?,`userHeadImg` = ?,`payUrl` = ?,`vipLv` = ?,`acc` = ?,`isAutoAccount` = ?,`province` = ?,`city` = ?,`eMail` = ?,`expLv` = ?,`phone` = ?,`lastUpdateTime` = ?,`singed` = ?,`MonthCardExpireTime` = ?,`isVip` = ?,`vipData` = ?,`defaultPage` = ?,`bonusLink` = ?,`teenMode` = ? WHERE `userId` = ?";
            }

            // Must keep the SET list's order exactly as in createQuery. Any shift between the two
            // places writes values into the wrong columns instead of failing.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                final UserEntry entity) {
                if (entity.account == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.account);
                }
                // Parameter 2 sets userId and parameter 25 matches it in WHERE, and both come from
                // the same field. An update therefore never moves a row to a new userId, and a
                // changed userId just targets a different row.
                statement.bindLong(2, entity.userId);
                if (entity.nickName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.nickName);
                }
                statement.bindLong(4, entity.sex);
                if (entity.money == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.money);
                }
                if (entity.giftMoney == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.giftMoney);
                }
                if (entity.userHeadImg == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.userHeadImg);
                }
                if (entity.payUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.payUrl);
                }
                statement.bindLong(9, entity.vipLv);
                statement.bindLong(10, entity.acc);
                final int _tmp = entity.isAutoAccount ? 1 : 0;
                statement.bindLong(11, _tmp);
                if (entity.province == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.province);
                }
                if (entity.city == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.city);
                }
                if (entity.eMail == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.eMail);
                }
                statement.bindLong(15, entity.expLv);
                if (entity.phone == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.phone);
                }
                // This is the same date conversion as in the insert adapter, so an updated row and
                // an inserted one store lastUpdateTime in the same form and sort alike.
                final Long _tmp_1 = JsonTypeConverters.dateToLong(entity.lastUpdateTime);
                if (_tmp_1 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp_1);
                }
                final int _tmp_2 = entity.singed ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                if (entity.monthCardExpireTime == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.monthCardExpireTime);
                }
                final int _tmp_3 = entity.isVip ? 1 : 0;
                statement.bindLong(20, _tmp_3);
                final String _tmp_4 = JsonTypeConverters.vipToJson(entity.vipData);
                if (_tmp_4 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, _tmp_4);
                }
                statement.bindLong(22, entity.defaultPage);
                final String _tmp_5 = JsonTypeConverters.bonusLinkToJson(entity.bonusLink);
                if (_tmp_5 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_5);
                }
                statement.bindLong(24, entity.teenMode);
                // key for the WHERE clause
                statement.bindLong(25, entity.userId);
            }
        };
    }

    /**
     * Returns an empty list, so callers that ask this class for converter classes get none, even
     * though the methods below call JsonTypeConverters' static methods directly.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
    /**
     * Delegates to findUserEntry, so it has the same rules: the String id is bound as text, and
     * the result is the first matching row or null.
     */
    @Override
    public UserEntry findById(String id) {
        return (findUserEntry(id));
    }

    /**
     * Returns every row, newest first by the number stored in lastUpdateTime. It returns an empty
     * list, never null, when the table is empty.
     */
    @Override
    public List<UserEntry> getRecentUsers() {
        // In SQLite, NULL sorts below every value, so with DESC any rows whose lastUpdateTime is
        // NULL come last. The order among rows with equal times is not fixed by this query.
        final String _sql = "SELECT * FROM user ORDER BY lastUpdateTime DESC";
        // The second argument is the number of placeholders, here 0, which must match the question
        // marks in the SQL. The object comes from a shared pool and must be released, which the
        // finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if this thread is inside a suspending Room transaction, where a blocking read
        // like this one would not belong.
        database.assertNotSuspendingTransaction();
        // The false asks for no in-memory copy of the cursor, and the null passes no cancellation
        // signal. Rows are read straight from the live cursor, which must stay open until the loop
        // ends.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // All column indexes are resolved by name once, before the loop, rather than per row.
            // A name missing from the result throws here, before any UserEntry is built, so a
            // renamed column fails loudly instead of reading the wrong data.
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
            final int _cursorIndexOfGiftMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "giftMoney");
            final int _cursorIndexOfUserHeadImg = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeadImg");
            final int _cursorIndexOfPayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payUrl");
            final int _cursorIndexOfVipLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLv");
            final int _cursorIndexOfAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "acc");
            final int _cursorIndexOfIsAutoAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoAccount");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfEMail = CursorUtil.getColumnIndexOrThrow(_cursor, "eMail");
            final int _cursorIndexOfExpLv = CursorUtil.getColumnIndexOrThrow(_cursor, "expLv");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfSinged = CursorUtil.getColumnIndexOrThrow(_cursor, "singed");
            final int _cursorIndexOfMonthCardExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthCardExpireTime");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfVipData = CursorUtil.getColumnIndexOrThrow(_cursor, "vipData");
            final int _cursorIndexOfDefaultPage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultPage");
            final int _cursorIndexOfBonusLink = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusLink");
            final int _cursorIndexOfTeenMode = CursorUtil.getColumnIndexOrThrow(_cursor, "teenMode");
            // Sized from the row count so the list does not grow while filling. For a table of 3
            // rows it starts with capacity 3 and ends with size 3.
            final List<UserEntry> _result = new ArrayList<UserEntry>(_cursor.getCount());
            // moveToNext starts before the first row, so the first call lands on row 0 and the
            // loop ends after the last row. With zero rows the body never runs and the list stays
            // empty.
            while (_cursor.moveToNext()) {
                final UserEntry _item;
                _item = new UserEntry();
                // Nullable text columns are checked with isNull first, so SQL NULL becomes a Java
                // null. getString's own result on a NULL cell is not relied on.
                if (_cursor.isNull(_cursorIndexOfAccount)) {
                    _item.account = null;
                } else {
                    _item.account = _cursor.getString(_cursorIndexOfAccount);
                }
                // Primitive columns are read without an isNull check, so a NULL stored in userId,
                // sex, vipLv, acc, expLv, defaultPage or teenMode comes back as 0.
                _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                _item.sex = _cursor.getInt(_cursorIndexOfSex);
                if (_cursor.isNull(_cursorIndexOfMoney)) {
                    _item.money = null;
                } else {
                    _item.money = _cursor.getString(_cursorIndexOfMoney);
                }
                if (_cursor.isNull(_cursorIndexOfGiftMoney)) {
                    _item.giftMoney = null;
                } else {
                    _item.giftMoney = _cursor.getString(_cursorIndexOfGiftMoney);
                }
                if (_cursor.isNull(_cursorIndexOfUserHeadImg)) {
                    _item.userHeadImg = null;
                } else {
                    _item.userHeadImg = _cursor.getString(_cursorIndexOfUserHeadImg);
                }
                if (_cursor.isNull(_cursorIndexOfPayUrl)) {
                    _item.payUrl = null;
                } else {
                    _item.payUrl = _cursor.getString(_cursorIndexOfPayUrl);
                }
                _item.vipLv = _cursor.getInt(_cursorIndexOfVipLv);
                _item.acc = _cursor.getInt(_cursorIndexOfAcc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAutoAccount);
                // Any non-zero value counts as true, so a stored 2 would read as true and only 0
                // reads as false.
                _item.isAutoAccount = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _item.province = null;
                } else {
                    _item.province = _cursor.getString(_cursorIndexOfProvince);
                }
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _item.city = null;
                } else {
                    _item.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfEMail)) {
                    _item.eMail = null;
                } else {
                    _item.eMail = _cursor.getString(_cursorIndexOfEMail);
                }
                _item.expLv = _cursor.getInt(_cursorIndexOfExpLv);
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _item.phone = null;
                } else {
                    _item.phone = _cursor.getString(_cursorIndexOfPhone);
                }
                // The NULL check keeps a missing timestamp distinct from 0 before it reaches the
                // converter. longToDate then receives null, not a zero Long.
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                // This is the inverse of dateToLong in the write adapters. Whatever form that
                // converter stores is what this call must accept.
                _item.lastUpdateTime = JsonTypeConverters.longToDate(_tmp_1);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSinged);
                _item.singed = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfMonthCardExpireTime)) {
                    _item.monthCardExpireTime = null;
                } else {
                    _item.monthCardExpireTime = _cursor.getString(_cursorIndexOfMonthCardExpireTime);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                _item.isVip = _tmp_3 != 0;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfVipData)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfVipData);
                }
                // Passes the raw text, or null for SQL NULL, to the decoder. What the field holds
                // for a null input is up to jsonToVip.
                _item.vipData = JsonTypeConverters.jsonToVip(_tmp_4);
                _item.defaultPage = _cursor.getInt(_cursorIndexOfDefaultPage);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBonusLink)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfBonusLink);
                }
                _item.bonusLink = JsonTypeConverters.jsonToBonusLink(_tmp_5);
                _item.teenMode = _cursor.getInt(_cursorIndexOfTeenMode);
                _result.add(_item);
            }
            // The list is returned before the finally block runs, so the caller receives fully
            // built entries that do not depend on the now-closed cursor.
            return _result;
        } finally {
            // Closing the cursor and then releasing the pooled query happen even if a column
            // lookup or a converter throws. Without this, each failure would leak a cursor and a
            // pooled statement.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one entry by numeric userId. It returns null when no row matches, and returns only
     * the first row if several match.
     */
    @Override
    public UserEntry findByUserIdValue(final long user_id) {
        final String _sql = "SELECT * FROM user where userId = ?";
        // One placeholder, matching the single question mark in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound as an integer, so the comparison with userId is numeric. Compare findUserEntry,
        // which binds its id as text.
        _statement.bindLong(_argIndex, user_id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
            final int _cursorIndexOfGiftMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "giftMoney");
            final int _cursorIndexOfUserHeadImg = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeadImg");
            final int _cursorIndexOfPayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payUrl");
            final int _cursorIndexOfVipLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLv");
            final int _cursorIndexOfAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "acc");
            final int _cursorIndexOfIsAutoAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoAccount");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfEMail = CursorUtil.getColumnIndexOrThrow(_cursor, "eMail");
            final int _cursorIndexOfExpLv = CursorUtil.getColumnIndexOrThrow(_cursor, "expLv");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfSinged = CursorUtil.getColumnIndexOrThrow(_cursor, "singed");
            final int _cursorIndexOfMonthCardExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthCardExpireTime");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfVipData = CursorUtil.getColumnIndexOrThrow(_cursor, "vipData");
            final int _cursorIndexOfDefaultPage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultPage");
            final int _cursorIndexOfBonusLink = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusLink");
            final int _cursorIndexOfTeenMode = CursorUtil.getColumnIndexOrThrow(_cursor, "teenMode");
            final UserEntry _result;
            // moveToFirst returns false on an empty result, which selects the null branch below.
            // When it is true, only this first row is read, and any further matches are ignored.
            if (_cursor.moveToFirst()) {
                _result = new UserEntry();
                if (_cursor.isNull(_cursorIndexOfAccount)) {
                    _result.account = null;
                } else {
                    _result.account = _cursor.getString(_cursorIndexOfAccount);
                }
                _result.userId = _cursor.getLong(_cursorIndexOfUserId);
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _result.nickName = null;
                } else {
                    _result.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                _result.sex = _cursor.getInt(_cursorIndexOfSex);
                if (_cursor.isNull(_cursorIndexOfMoney)) {
                    _result.money = null;
                } else {
                    _result.money = _cursor.getString(_cursorIndexOfMoney);
                }
                if (_cursor.isNull(_cursorIndexOfGiftMoney)) {
                    _result.giftMoney = null;
                } else {
                    _result.giftMoney = _cursor.getString(_cursorIndexOfGiftMoney);
                }
                if (_cursor.isNull(_cursorIndexOfUserHeadImg)) {
                    _result.userHeadImg = null;
                } else {
                    _result.userHeadImg = _cursor.getString(_cursorIndexOfUserHeadImg);
                }
                if (_cursor.isNull(_cursorIndexOfPayUrl)) {
                    _result.payUrl = null;
                } else {
                    _result.payUrl = _cursor.getString(_cursorIndexOfPayUrl);
                }
                _result.vipLv = _cursor.getInt(_cursorIndexOfVipLv);
                _result.acc = _cursor.getInt(_cursorIndexOfAcc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAutoAccount);
                _result.isAutoAccount = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _result.province = null;
                } else {
                    _result.province = _cursor.getString(_cursorIndexOfProvince);
                }
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _result.city = null;
                } else {
                    _result.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfEMail)) {
                    _result.eMail = null;
                } else {
                    _result.eMail = _cursor.getString(_cursorIndexOfEMail);
                }
                _result.expLv = _cursor.getInt(_cursorIndexOfExpLv);
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _result.phone = null;
                } else {
                    _result.phone = _cursor.getString(_cursorIndexOfPhone);
                }
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                _result.lastUpdateTime = JsonTypeConverters.longToDate(_tmp_1);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSinged);
                _result.singed = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfMonthCardExpireTime)) {
                    _result.monthCardExpireTime = null;
                } else {
                    _result.monthCardExpireTime = _cursor.getString(_cursorIndexOfMonthCardExpireTime);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                _result.isVip = _tmp_3 != 0;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfVipData)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfVipData);
                }
                _result.vipData = JsonTypeConverters.jsonToVip(_tmp_4);
                _result.defaultPage = _cursor.getInt(_cursorIndexOfDefaultPage);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBonusLink)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfBonusLink);
                }
                _result.bonusLink = JsonTypeConverters.jsonToBonusLink(_tmp_5);
                _result.teenMode = _cursor.getInt(_cursorIndexOfTeenMode);
            } else {
                // No matching row is reported as null rather than as an exception or an empty
                // entry, so callers must check for null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Rewrites the row matching userInfo.userId inside its own transaction. It has the same effect
     * as modifyUser, since both call the same adapter.
     */
    @Override
    public void update(final UserEntry userInfo) {
        database.assertNotSuspendingTransaction();
        // The begin, mark-successful, end sequence is the commit rule for all three write methods:
        // the work is committed only if setTransactionSuccessful was reached before
        // endTransaction.
        database.beginTransaction();
        try {
            // handle binds the entry into the shared UPDATE statement and executes it once. An
            // exception from it skips the next line and leads to a rollback.
            updateAdapter.handle(userInfo);
            // Reached only when the update ran without throwing. It marks the transaction for
            // commit, but nothing is committed until endTransaction.
            database.setTransactionSuccessful();
        } finally {
            // Runs on both paths: it commits if the transaction was marked successful and rolls
            // back otherwise. Leaving it out would keep the transaction open on the database.
            database.endTransaction();
        }
    }

    /**
     * Reads every row in the same way as getRecentUsers, but with no ORDER BY. The order of the
     * list is whatever order SQLite returns rows in.
     */
    @Override
    public List<UserEntry> getEntries() {
        // Without a sort clause, callers must not assume this list is by recency; for that order
        // they need getRecentUsers.
        final String _sql = "SELECT * FROM user";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
            final int _cursorIndexOfGiftMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "giftMoney");
            final int _cursorIndexOfUserHeadImg = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeadImg");
            final int _cursorIndexOfPayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payUrl");
            final int _cursorIndexOfVipLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLv");
            final int _cursorIndexOfAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "acc");
            final int _cursorIndexOfIsAutoAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoAccount");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfEMail = CursorUtil.getColumnIndexOrThrow(_cursor, "eMail");
            final int _cursorIndexOfExpLv = CursorUtil.getColumnIndexOrThrow(_cursor, "expLv");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfSinged = CursorUtil.getColumnIndexOrThrow(_cursor, "singed");
            final int _cursorIndexOfMonthCardExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthCardExpireTime");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfVipData = CursorUtil.getColumnIndexOrThrow(_cursor, "vipData");
            final int _cursorIndexOfDefaultPage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultPage");
            final int _cursorIndexOfBonusLink = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusLink");
            final int _cursorIndexOfTeenMode = CursorUtil.getColumnIndexOrThrow(_cursor, "teenMode");
            // The list is sized from the cursor's row count and is empty, never null, when the
            // table has no rows.
            final List<UserEntry> _result = new ArrayList<UserEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserEntry _item;
                _item = new UserEntry();
                if (_cursor.isNull(_cursorIndexOfAccount)) {
                    _item.account = null;
                } else {
                    _item.account = _cursor.getString(_cursorIndexOfAccount);
                }
                _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _item.nickName = null;
                } else {
                    _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                _item.sex = _cursor.getInt(_cursorIndexOfSex);
                if (_cursor.isNull(_cursorIndexOfMoney)) {
                    _item.money = null;
                } else {
                    _item.money = _cursor.getString(_cursorIndexOfMoney);
                }
                if (_cursor.isNull(_cursorIndexOfGiftMoney)) {
                    _item.giftMoney = null;
                } else {
                    _item.giftMoney = _cursor.getString(_cursorIndexOfGiftMoney);
                }
                if (_cursor.isNull(_cursorIndexOfUserHeadImg)) {
                    _item.userHeadImg = null;
                } else {
                    _item.userHeadImg = _cursor.getString(_cursorIndexOfUserHeadImg);
                }
                if (_cursor.isNull(_cursorIndexOfPayUrl)) {
                    _item.payUrl = null;
                } else {
                    _item.payUrl = _cursor.getString(_cursorIndexOfPayUrl);
                }
                _item.vipLv = _cursor.getInt(_cursorIndexOfVipLv);
                _item.acc = _cursor.getInt(_cursorIndexOfAcc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAutoAccount);
                _item.isAutoAccount = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _item.province = null;
                } else {
                    _item.province = _cursor.getString(_cursorIndexOfProvince);
                }
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _item.city = null;
                } else {
                    _item.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfEMail)) {
                    _item.eMail = null;
                } else {
                    _item.eMail = _cursor.getString(_cursorIndexOfEMail);
                }
                _item.expLv = _cursor.getInt(_cursorIndexOfExpLv);
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _item.phone = null;
                } else {
                    _item.phone = _cursor.getString(_cursorIndexOfPhone);
                }
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                _item.lastUpdateTime = JsonTypeConverters.longToDate(_tmp_1);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSinged);
                _item.singed = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfMonthCardExpireTime)) {
                    _item.monthCardExpireTime = null;
                } else {
                    _item.monthCardExpireTime = _cursor.getString(_cursorIndexOfMonthCardExpireTime);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                _item.isVip = _tmp_3 != 0;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfVipData)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfVipData);
                }
                _item.vipData = JsonTypeConverters.jsonToVip(_tmp_4);
                _item.defaultPage = _cursor.getInt(_cursorIndexOfDefaultPage);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBonusLink)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfBonusLink);
                }
                _item.bonusLink = JsonTypeConverters.jsonToBonusLink(_tmp_5);
                _item.teenMode = _cursor.getInt(_cursorIndexOfTeenMode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes the row whose userId equals userInfo.userId, in a transaction. No match leaves the
     * table unchanged and raises no error.
     */
    @Override
    public void delete(final UserEntry userInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Only the entry's userId is bound, so the other fields do not affect which row is
            // deleted.
            deleteAdapter.handle(userInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds one row from all 24 fields in a transaction. A duplicate or other constraint violation
     * throws out of this method, and the transaction is rolled back.
     */
    @Override
    public void insert(final UserEntry userInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insert runs the shared INSERT statement once for this entry. A failure here skips
            // setTransactionSuccessful, so endTransaction rolls back.
            insertionAdapter.insert(userInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same body as update, so the same rules apply: the row is matched by userId, all 24 columns
     * are overwritten, and no match changes nothing.
     */
    @Override
    public void modifyUser(final UserEntry userInfo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(userInfo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks up one entry by userId given as a String. It returns the first matching row or null,
     * in the same way as findByUserIdValue.
     */
    @Override
    public UserEntry findUserEntry(final String user_id) {
        final String _sql = "SELECT * FROM user where userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as SQL NULL. The condition userId = NULL is never true in SQL, so a
        // null id always yields no row and a null result.
        if (user_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user_id);
        }
        database.assertNotSuspendingTransaction();
        // The query runs outside any transaction, so it sees whatever rows are committed at that
        // moment.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
            final int _cursorIndexOfGiftMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "giftMoney");
            final int _cursorIndexOfUserHeadImg = CursorUtil.getColumnIndexOrThrow(_cursor, "userHeadImg");
            final int _cursorIndexOfPayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "payUrl");
            final int _cursorIndexOfVipLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLv");
            final int _cursorIndexOfAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "acc");
            final int _cursorIndexOfIsAutoAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoAccount");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfEMail = CursorUtil.getColumnIndexOrThrow(_cursor, "eMail");
            final int _cursorIndexOfExpLv = CursorUtil.getColumnIndexOrThrow(_cursor, "expLv");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfSinged = CursorUtil.getColumnIndexOrThrow(_cursor, "singed");
            final int _cursorIndexOfMonthCardExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthCardExpireTime");
            final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
            final int _cursorIndexOfVipData = CursorUtil.getColumnIndexOrThrow(_cursor, "vipData");
            final int _cursorIndexOfDefaultPage = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultPage");
            final int _cursorIndexOfBonusLink = CursorUtil.getColumnIndexOrThrow(_cursor, "bonusLink");
            final int _cursorIndexOfTeenMode = CursorUtil.getColumnIndexOrThrow(_cursor, "teenMode");
            final UserEntry _result;
            // An empty result skips the whole copy block, and _result is set to null in the else
            // branch.
            if (_cursor.moveToFirst()) {
                _result = new UserEntry();
                if (_cursor.isNull(_cursorIndexOfAccount)) {
                    _result.account = null;
                } else {
                    _result.account = _cursor.getString(_cursorIndexOfAccount);
                }
                _result.userId = _cursor.getLong(_cursorIndexOfUserId);
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _result.nickName = null;
                } else {
                    _result.nickName = _cursor.getString(_cursorIndexOfNickName);
                }
                _result.sex = _cursor.getInt(_cursorIndexOfSex);
                if (_cursor.isNull(_cursorIndexOfMoney)) {
                    _result.money = null;
                } else {
                    _result.money = _cursor.getString(_cursorIndexOfMoney);
                }
                if (_cursor.isNull(_cursorIndexOfGiftMoney)) {
                    _result.giftMoney = null;
                } else {
                    _result.giftMoney = _cursor.getString(_cursorIndexOfGiftMoney);
                }
                if (_cursor.isNull(_cursorIndexOfUserHeadImg)) {
                    _result.userHeadImg = null;
                } else {
                    _result.userHeadImg = _cursor.getString(_cursorIndexOfUserHeadImg);
                }
                if (_cursor.isNull(_cursorIndexOfPayUrl)) {
                    _result.payUrl = null;
                } else {
                    _result.payUrl = _cursor.getString(_cursorIndexOfPayUrl);
                }
                _result.vipLv = _cursor.getInt(_cursorIndexOfVipLv);
                _result.acc = _cursor.getInt(_cursorIndexOfAcc);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsAutoAccount);
                _result.isAutoAccount = _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _result.province = null;
                } else {
                    _result.province = _cursor.getString(_cursorIndexOfProvince);
                }
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _result.city = null;
                } else {
                    _result.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfEMail)) {
                    _result.eMail = null;
                } else {
                    _result.eMail = _cursor.getString(_cursorIndexOfEMail);
                }
                _result.expLv = _cursor.getInt(_cursorIndexOfExpLv);
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                    _result.phone = null;
                } else {
                    _result.phone = _cursor.getString(_cursorIndexOfPhone);
                }
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdateTime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                }
                _result.lastUpdateTime = JsonTypeConverters.longToDate(_tmp_1);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSinged);
                _result.singed = _tmp_2 != 0;
                if (_cursor.isNull(_cursorIndexOfMonthCardExpireTime)) {
                    _result.monthCardExpireTime = null;
                } else {
                    _result.monthCardExpireTime = _cursor.getString(_cursorIndexOfMonthCardExpireTime);
                }
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
                _result.isVip = _tmp_3 != 0;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfVipData)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfVipData);
                }
                _result.vipData = JsonTypeConverters.jsonToVip(_tmp_4);
                _result.defaultPage = _cursor.getInt(_cursorIndexOfDefaultPage);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfBonusLink)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfBonusLink);
                }
                _result.bonusLink = JsonTypeConverters.jsonToBonusLink(_tmp_5);
                _result.teenMode = _cursor.getInt(_cursorIndexOfTeenMode);
            } else {
                // A missing row is returned as null, so findById passes null through to its
                // callers as well.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled statement is released, whether the method
            // returns an entry, returns null, or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
