/*
 * User queries on the user table keyed by userId, on top of the generic BaseDao contract.
 */
package com.tormelin.commonlib.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import com.tormelin.commonlib.db.entry.BaseEntry;
import com.tormelin.commonlib.db.entry.UserEntry;

import java.util.List;

/**
 * 用户访问接口
 */
@Dao
public interface UserDao extends BaseDao<UserEntry> {

    @Override
    @Query("SELECT * FROM user where userId = :key")
    UserEntry findById(String key);

    @Query("SELECT * FROM user where userId = :userId")
    UserEntry findByUserIdValue(long userId);

    /**
     * Newest lastUpdateTime first, with no row limit.
     */
    @Query("SELECT * FROM user ORDER BY lastUpdateTime DESC")
    List<UserEntry> getRecentUsers();

    /**
     * Matches the row by primary key, as the inherited update does.
     */
    @Update
    void modifyUser(UserEntry entry);


    @Override
    @Query("SELECT * FROM user")
    List<UserEntry> getEntries();

    /**
     * Same query as findById; UserDaoHelper reaches users through this method.
     */
    @Query("SELECT * FROM user where userId = :key")
    UserEntry findUserEntry(String key);



}
