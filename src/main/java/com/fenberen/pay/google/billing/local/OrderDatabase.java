/*
 * Declares the Room database holding the OrderItem table at schema version 1, with its one DAO.
 */
package com.fenberen.pay.google.billing.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The Google order store (order_google_v3.db).
 */
@Database(entities = {OrderItem.class}, version = 1, exportSchema = false)
public abstract class OrderDatabase extends RoomDatabase {
    public abstract OrderDao getOrderDao();
}
