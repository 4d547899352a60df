/*
 * Generic DAO contract for BaseEntry subtypes: Room supplies insert, delete and update, while each
 * subinterface binds findById and getEntries to its own table query.
 */
package com.tormelin.commonlib.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import com.tormelin.commonlib.db.entry.BaseEntry;

import java.util.List;

/**
 * 数据库基类访问接口
 */
@Dao
public interface BaseDao<T extends BaseEntry> {

    @Insert
    void insert(T bd);

    @Delete
    void delete(T bd);

    @Update
    void update(T bd);

    T findById(String key);

    List<T> getEntries();
}
