/*
 * Room database for reading progress and the cached user profile. Field types Room cannot store
 * itself go through JsonTypeConverters.
 */
package com.tormelin.commonlib.db.base;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.tormelin.commonlib.db.dao.ReadDao;
import com.tormelin.commonlib.db.dao.UserDao;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.entry.UserEntry;

import app.db.converters.JsonTypeConverters;

/**
 * The reading database (tables `read` and `user`); Room builds it as ReadDataBase_Impl.
 */
@Database(entities = {ReadEntry.class, UserEntry.class}, version = 1, exportSchema = false)
@TypeConverters(JsonTypeConverters.class)
public abstract class ReadDataBase extends RoomDatabase {
    // The version must change with any entity change; the builder in DatabaseExecutor adds no
    // migrations, so a version bump without one makes Room fail on open.
    public abstract ReadDao getReadDao();

    public abstract UserDao getUserDao();
}
