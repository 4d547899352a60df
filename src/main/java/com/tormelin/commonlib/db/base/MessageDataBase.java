package com.tormelin.commonlib.db.base;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tormelin.commonlib.db.dao.TalkDao;
import com.tormelin.commonlib.db.entry.TalkEntry;

/**
 * The chat database (table `talk`); Room builds it as MessageDataBase_Impl.
 */
@Database(entities = {TalkEntry.class}, version = 2, exportSchema = false)
public abstract class MessageDataBase extends RoomDatabase {
    public abstract TalkDao getTalkDao();
}
