/*
 * Static helper that returns the user row for a key through UserDao.findUserEntry, typed as
 * BaseEntry.
 */
package com.tormelin.commonlib.db.dao;

import androidx.room.Query;

import com.tormelin.commonlib.db.entry.BaseEntry;

public final class UserDaoHelper {
    @Query("SELECT * FROM user where userId = :key")
    public static BaseEntry findByUserId(UserDao dao, String key) {
        return dao.findUserEntry(key);
    }

}
