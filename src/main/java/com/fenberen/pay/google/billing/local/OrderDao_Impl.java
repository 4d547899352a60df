/*
 * Implements each OrderDao method by hand over t_google_order. Writes go through Room's insertion,
 * deletion and update adapters or one shared statement, each call in its own transaction. Reads
 * share a query helper that binds one argument and maps each cursor row to a new OrderItem.
 */
package com.fenberen.pay.google.billing.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of OrderDao (the build runs no Room annotation processor). Values are bound
 * as statement parameters.
 */
public final class OrderDao_Impl implements OrderDao {
    /**
     * Order must match placeholders 1 to 12 as bindItem fills them, so adding a column means
     * changing this list, both SQL strings and bindItem together.
     */
    private static final String COLUMNS = "`id`,`orderId`,`cdOrderId`,`purchaseToken`,`sku`,`itemType`,`purchaseInfo`,"
            + "`signature`,`couponId`,`configId`,`jumpUrl`,`state`";

    private final RoomDatabase db;
    private final EntityInsertionAdapter<OrderItem> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<OrderItem> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<OrderItem> updateAdapter;
    private final SharedSQLiteStatement updateStateStatement;

    public OrderDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<OrderItem>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite's AUTOINCREMENT picks the id:
                // a new OrderItem has id 0 and, if the largest id ever used is 6, it is stored as
                // 7.
                return "INSERT OR ABORT INTO `t_google_order` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderItem value) {
                bindItem(stmt, value);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<OrderItem>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `t_google_order` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderItem value) {
                // Only the primary key is bound, so the row with that id is removed whatever its
                // other fields hold; an item never inserted (id 0) matches nothing and the call
                // returns 0.
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<OrderItem>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_google_order` SET `id` = ?,`orderId` = ?,`cdOrderId` = ?,`purchaseToken` = ?,"
                        + "`sku` = ?,`itemType` = ?,`purchaseInfo` = ?,`signature` = ?,`couponId` = ?,`configId` = ?,"
                        + "`jumpUrl` = ?,`state` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderItem value) {
                bindItem(stmt, value);
                // Slots 1 to 12 are the SET values from bindItem; slot 13 is the WHERE id, so the
                // row is found by the item's current id.
                stmt.bindLong(13, value.id);
            }
        };
        // One prepared statement kept for the life of the DAO and lent out by acquire and release
        // in updateOrderStateByToken.
        this.updateStateStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE t_google_order SET state = ? WHERE purchaseToken = ?";
            }
        };
    }

    /**
     * A null field is bound as SQL NULL, because the statement's bindString does not accept null.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private static void bindItem(SupportSQLiteStatement stmt, OrderItem value) {
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.orderId);
        bindString(stmt, 3, value.cdOrderId);
        bindString(stmt, 4, value.purchaseToken);
        bindString(stmt, 5, value.sku);
        bindString(stmt, 6, value.itemType);
        bindString(stmt, 7, value.purchaseInfo);
        bindString(stmt, 8, value.signature);
        bindString(stmt, 9, value.couponId);
        bindString(stmt, 10, value.configId);
        bindString(stmt, 11, value.jumpUrl);
        stmt.bindLong(12, value.state);
    }

    @Override
    public long insert(OrderItem item) {
        // Each write commits only if setTransactionSuccessful is reached; if the adapter throws,
        // endTransaction in finally rolls the write back.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long id = insertionAdapter.insertAndReturnId(item);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(OrderItem item) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            int total = deletionAdapter.handle(item);
            db.setTransactionSuccessful();
            return total;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int update(OrderItem item) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            int total = updateAdapter.handle(item);
            db.setTransactionSuccessful();
            return total;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int updateOrderStateByToken(String token, int state) {
        db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction opens. A null token binds NULL, and
        // purchaseToken = NULL matches no row, so the call returns 0.
        final SupportSQLiteStatement stmt = updateStateStatement.acquire();
        stmt.bindLong(1, state);
        bindString(stmt, 2, token);
        db.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
            // Released in finally so the shared statement can be reused even after
            // executeUpdateDelete throws.
            updateStateStatement.release(stmt);
        }
    }

    @Override
    public OrderItem getOrderItemByCDOrderId(String cdOrderId) {
        // If several rows share the cdOrderId, SQLite picks which one LIMIT 1 returns; with no row
        // the method returns null.
        List<OrderItem> items = query("SELECT * FROM t_google_order WHERE cdOrderId = ? LIMIT 1", cdOrderId);
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public OrderItem getOrderItemByGPOrderId(String orderId) {
        List<OrderItem> items = query("SELECT * FROM t_google_order WHERE orderId = ? LIMIT 1", orderId);
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public List<OrderItem> getOrderListByStatus(int state) {
        return query("SELECT * FROM t_google_order WHERE state = ?", state);
    }

    @Override
    public List<OrderItem> getOrderListNotInStatus(int state) {
        // state is NOT NULL, so every row whose state differs from the argument is returned.
        return query("SELECT * FROM t_google_order WHERE state != ?", state);
    }

    private List<OrderItem> query(String sql, Object arg) {
        // A pooled query with one argument slot, given back by release in finally.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (arg == null) {
            statement.bindNull(1);
        } else if (arg instanceof Integer) {
            statement.bindLong(1, (Integer) arg);
        } else {
            statement.bindString(1, arg.toString());
        }
        db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            // The row count only sizes the list up front.
            List<OrderItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                OrderItem item = new OrderItem();
                // Columns are looked up by name, so the order of SELECT * does not matter; a
                // missing column throws.
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                item.orderId = cursor.getString(cursor.getColumnIndexOrThrow("orderId"));
                item.cdOrderId = cursor.getString(cursor.getColumnIndexOrThrow("cdOrderId"));
                item.purchaseToken = cursor.getString(cursor.getColumnIndexOrThrow("purchaseToken"));
                item.sku = cursor.getString(cursor.getColumnIndexOrThrow("sku"));
                item.itemType = cursor.getString(cursor.getColumnIndexOrThrow("itemType"));
                item.purchaseInfo = cursor.getString(cursor.getColumnIndexOrThrow("purchaseInfo"));
                item.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                item.couponId = cursor.getString(cursor.getColumnIndexOrThrow("couponId"));
                item.configId = cursor.getString(cursor.getColumnIndexOrThrow("configId"));
                item.jumpUrl = cursor.getString(cursor.getColumnIndexOrThrow("jumpUrl"));
                item.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
