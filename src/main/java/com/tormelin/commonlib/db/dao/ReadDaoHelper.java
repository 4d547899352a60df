/*
 * Static helper that returns the read row for a bookId through ReadDao.findReadEntry, typed as
 * BaseEntry.
 */
package com.tormelin.commonlib.db.dao;

import androidx.room.Query;

import com.tormelin.commonlib.db.entry.BaseEntry;

public final class ReadDaoHelper {
    @Query("SELECT * FROM read where bookId = :Id")
    public static BaseEntry findByBookId(ReadDao dao, String Id) {
        return dao.findReadEntry(Id);
    }
}
