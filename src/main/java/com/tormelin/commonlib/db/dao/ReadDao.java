/*
 * Reading-record queries on the read table, looked up by bookId, layered on the generic BaseDao
 * contract.
 */
package com.tormelin.commonlib.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.tormelin.commonlib.db.entry.BaseEntry;
import com.tormelin.commonlib.db.entry.ReadEntry;

import java.util.List;

/**
 * 阅读记录访问接口
 */
@Dao
public interface ReadDao extends BaseDao<ReadEntry> {

    @Override
    @Query("SELECT * FROM read where bookId = :Id")
    ReadEntry findById(String Id);

    @Query("SELECT * FROM read where bookId = :bookId")
    ReadEntry findByBookIdParam(String bookId);

    @Override
    @Query("SELECT * FROM read ")
    List<ReadEntry> getEntries();

    /**
     * Newest lastUpdateTime first and capped at one row, so the list holds at most one entry and
     * is empty when the table is empty.
     */
    @Query("SELECT * FROM read ORDER BY lastUpdateTime DESC LIMIT 1")
    List<ReadEntry> findLatest();

    /**
     * Matches only when both the book and the chapter index agree.
     */
    @Query("SELECT * FROM read where bookId = :Id and chapterIndex =:index")
    ReadEntry findByBookIdAndChapter(String Id, int index);

    @Query("SELECT * FROM read where bookId = :Id")
    ReadEntry findReadEntry(String Id);

}
