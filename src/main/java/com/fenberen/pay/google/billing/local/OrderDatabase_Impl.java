/*
 * Implements OrderDatabase for Room. It creates one shared OrderDao and the single table with its
 * identity record when the file is first made, and it wires the invalidation tracker when the
 * database opens.
 */
package com.fenberen.pay.google.billing.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of OrderDatabase (the build runs no Room annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDatabase_Impl extends OrderDatabase {
    private static final String IDENTITY_HASH = "6b1f4c0e2f0a4a3d9c8b7e6d5f4a3b21";
    // volatile with the double check in getOrderDao, so threads racing the first call all get the
    // same OrderDao_Impl.
    private volatile OrderDao orderDao;

    @Override
    public OrderDao getOrderDao() {
        if (orderDao == null) {
            synchronized (this) {
                if (orderDao == null) {
                    orderDao = new OrderDao_Impl(this);
                }
            }
        }
        return orderDao;
    }

    @Override
    public void clearAllTables() {
        // Clearing must run off the main thread; rows are removed inside a transaction, so a
        // failure leaves the table intact.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `t_google_order`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so the tracker watches t_google_order alone.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "t_google_order");
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Delegate(1) must match the @Database version; the two IDENTITY_HASH arguments are what
        // Room compares with the hash stored in room_master_table when the file is opened.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_google_order` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`orderId` TEXT, `cdOrderId` TEXT, `purchaseToken` TEXT, `sku` TEXT, `itemType` TEXT, "
                        + "`purchaseInfo` TEXT, `signature` TEXT, `couponId` TEXT, `configId` TEXT, `jumpUrl` TEXT, "
                        + "`state` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; INSERT OR REPLACE rewrites it if the tables are
                // created again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops only the order table; room_master_table stays and is rewritten by
                // createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `t_google_order`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Hands the open connection to RoomDatabase and starts the invalidation tracker
                // for it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        // The file name comes from config.name, which is set by whoever builds the database.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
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
        final HashMap<Class<?>, List<Class<?>>> map = new HashMap<Class<?>, List<Class<?>>>();
        // OrderDao is listed with an empty list: it needs no type converters.
        map.put(OrderDao.class, new ArrayList<Class<?>>());
        return map;
    }
}
