/*
 * Declares Room access to table tb_evil_method: inserts, reads ordered by ascending id, deletes
 * and counts, with EvilMethodDao_Impl binding and running each query. Continuation-taking methods
 * are suspend calls, and the Flow queries re-emit on table changes.
 */
package com.tencent.matrix.trace.database;

import androidx.annotation.Nullable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

@Dao
public interface EvilMethodDao {

    @Insert
    long insert(@NotNull EvilMethodData evilMethodDatas);

    @Nullable
    @Insert
    Object insertList(@NotNull List<EvilMethodData> evilMethodDatas, @NotNull Continuation<? super List<Long>> continuation);

    @Query("SELECT * FROM tb_evil_method")
    @NotNull
    Flow<List<EvilMethodData>> getAllData();

    @Query("SELECT * FROM tb_evil_method ORDER BY id ASC LIMIT :limitSize")
    @NotNull
    List<EvilMethodData> getData(int limitSize);

    /**
     * Returns a list of at most one row: offset 0 is the lowest id, and an offset at or past the
     * row count gives an empty list.
     */
    @Query("SELECT * FROM tb_evil_method ORDER BY id ASC LIMIT :offset, 1")
    @NotNull
    List<EvilMethodData> getOneData(int offset);

    @Nullable
    @Delete
    Object delete(@NotNull EvilMethodData evilMethodDatas, @NotNull Continuation<? super Integer> continuation);

    /**
     * Removes every row whose id is strictly below lastId; the row holding lastId stays.
     */
    @Query("DELETE FROM tb_evil_method WHERE id < :lastId")
    int deleteById(int lastId);

    @Query("DELETE FROM tb_evil_method")
    int deleteAll();

    @Query("SELECT count(*) FROM tb_evil_method")
    @NotNull
    Flow<Integer> getCounts();

    @Query("SELECT count(*) FROM tb_evil_method")
    int getTotalCount();
}
