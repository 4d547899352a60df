/*
 * Stores Google Play order records in a plain SQLite table through one process-wide
 * SQLiteOpenHelper reached by getInstance. Rows are written with addOrderItem and read back into
 * OrderItem objects by column position. Each row has an integer state: new rows start at 1,
 * updateOrderState changes it, and findUnCompleteOrders returns every row whose state is not 2.
 */
package com.fenberen.pay.google.billing.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormelin.commonlib.AppContext;

import java.util.ArrayList;
import java.util.List;

public class OrderDB extends SQLiteOpenHelper {

    public static final String DB_NAME = "order_google.db";

    private static final int VERSION = 1;

    public static final String TABLE_NAME = "t_google_order";

    /**
     * Column indexes are positions in COLUMNS, which is also the projection of every query, so
     * reading the cursor by index relies on both staying in the same order.
     */
    private static final int COLUMN_ID = 0;

    private static final int COLUMN_ORDERID = 1;

    private static final int COLUMN_SKU = 2;

    private static final int COLUMN_ITEMTYPE = 3;

    private static final int COLUMN_PURCHASEINFO = 4;

    private static final int COLUMN_SIGNATURE = 5;

    private static final int COLUMN_COUPONID = 6;

    private static final int COLUMN_STATE = 7;

    private static final int COLUMN_CONFIG_ID = 8;

    /**
     * Column order here matches COLUMNS; _id is assigned by SQLite on insert.
     */
    private static final String SQL_CREAT_TABLE = "create table if not exists " + TABLE_NAME + " ("
            + "_id integer primary key autoincrement"
            + ", orderid text"
            + ", sku text"
            + ", itemtype text"
            + ", purchaseinfo text"
            + ",  signature text"
            + ",  couponId text"
            + ",state integer"
            + ", configId text)";

    private static final String[] COLUMNS = new String[]{"_id", "orderid", "sku", "itemtype",
            "purchaseinfo", "signature", "couponId", "state", "configId"};

    /**
     * Created lazily on the first getInstance call; the synchronized method keeps two threads from
     * building separate helpers.
     */
    private static OrderDB orderDB = null;

    private OrderDB(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Uses the application context from AppContext, which has to be set before the first call.
     */
    public static synchronized OrderDB getInstance() {
        if (orderDB == null) {
            orderDB = new OrderDB(AppContext.context);
        }
        return orderDB;
    }

    /**
     * Reads the row at the cursor's current position; returns null for a null or closed cursor.
     */
    private OrderItem getItemFromCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        OrderItem item = new OrderItem();
        item.id = cursor.getInt(COLUMN_ID);
        item.orderId = cursor.getString(COLUMN_ORDERID);
        item.sku = cursor.getString(COLUMN_SKU);
        item.itemType = cursor.getString(COLUMN_ITEMTYPE);
        item.purchaseInfo = cursor.getString(COLUMN_PURCHASEINFO);
        item.signature = cursor.getString(COLUMN_SIGNATURE);
        item.couponId = cursor.getString(COLUMN_COUPONID);
        item.state = cursor.getInt(COLUMN_STATE);
        item.configId = cursor.getString(COLUMN_CONFIG_ID);
        return item;
    }

    /**
     * Walks every row from the first one. Returns null rather than an empty list when the cursor
     * is null or has no rows, so callers have to check for null.
     */
    private List<OrderItem> getItemsFromCursor(Cursor cursor) {List<OrderItem> list = null;
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                list = new ArrayList<>(count);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(getItemFromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        }
        return list;
    }

    /**
     * Inserts a new row with state forced to 1, whatever item.state holds. Returns the new row id,
     * or -1 when the insert fails or throws.
     */
    public long addOrderItem(OrderItem item) {
        long ret;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS[COLUMN_ORDERID], item.orderId);
        values.put(COLUMNS[COLUMN_SKU], item.sku);
        values.put(COLUMNS[COLUMN_ITEMTYPE], item.itemType);
        values.put(COLUMNS[COLUMN_PURCHASEINFO], item.purchaseInfo);
        values.put(COLUMNS[COLUMN_SIGNATURE], item.signature);
        values.put(COLUMNS[COLUMN_COUPONID], item.couponId);
        values.put(COLUMNS[COLUMN_STATE], 1);
        values.put(COLUMNS[COLUMN_CONFIG_ID], item.configId);

        try {
            ret = db.insert(TABLE_NAME, null, values);
        } catch (Throwable e) {
            ret = -1;
        }
        return ret;
    }

    /**
     * Returns every row, or null when the table is empty.
     */
    public List<OrderItem> findAllOrders() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
        List<OrderItem> orders = getItemsFromCursor(cursor);
        cursor.close();
        return orders;
    }

    /**
     * Returns the first row with a matching order id, or null when there is none.
     */
    public OrderItem findOrder(String orderId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMNS[COLUMN_ORDERID] + "=? ",
                new String[]{orderId}, null, null, null);
        List<OrderItem> orders = getItemsFromCursor(cursor);
        cursor.close();
        if (orders == null || orders.size() == 0) {
            return null;
        } else {
            return orders.get(0);
        }
    }

    /**
     * Selects rows whose state differs from 2; the value is bound as a string parameter.
     */
    public List<OrderItem> findUnCompleteOrders() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMNS[COLUMN_STATE] + " <> ? ",
                new String[]{String.valueOf(2)}, null, null, null);
        List<OrderItem> orders = getItemsFromCursor(cursor);
        cursor.close();
        return orders;
    }

    /**
     * Called by SQLiteOpenHelper when the database is first created; "if not exists" also makes
     * the statement harmless if it runs again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(SQL_CREAT_TABLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Sets the new state on every row whose order id matches and returns how many rows changed, 0
     * when none match.
     */
    public int updateOrderState(String orderId, int state) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMNS[COLUMN_STATE], state);
        return db.update(TABLE_NAME, values, COLUMNS[COLUMN_ORDERID] + "=?",
                new String[]{orderId});
    }
}
