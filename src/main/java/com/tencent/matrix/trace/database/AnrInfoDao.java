/*
 * Declares Room access to table tb_anr_info: single and batch inserts, reads ordered by ascending
 * id, deletes by id or record time, counts, and an update of systemInfo on one row. Methods taking
 * a Continuation are Kotlin suspend calls, and the Flow-returning queries emit again whenever the
 * table changes.
 */
package com.tencent.matrix.trace.database;

import androidx.annotation.Nullable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

@Dao
public interface AnrInfoDao {

    @Insert
    long insert(@NotNull AnrInfoData anrInfoData);

    @Nullable
    @Insert
    Object insertList(@NotNull List<AnrInfoData> anrInfoDatas, @NotNull Continuation<? super Unit> continuation);

    @Query("SELECT * FROM tb_anr_info")
    @NotNull
    Flow<List<AnrInfoData>> getAllData();

    /**
     * Returns the limitSize rows with the lowest ids; getDataByLimit gives the same rows, since
     * LIMIT n equals LIMIT 0, n.
     */
    @Query("SELECT * FROM tb_anr_info ORDER BY id ASC LIMIT :limitSize")
    @NotNull
    List<AnrInfoData> getData(int limitSize);

    /**
     * There is no ORDER BY, so the rows below lastId come back in whatever order SQLite scans
     * them.
     */
    @Query("SELECT * FROM tb_anr_info WHERE id < :lastId")
    @NotNull
    List<AnrInfoData> getDataById(int lastId);

    @Query("SELECT * FROM tb_anr_info ORDER BY id ASC LIMIT 0, :limit")
    @NotNull
    List<AnrInfoData> getDataByLimit(int limit);

    @Query("SELECT * FROM tb_anr_info ORDER BY id ASC LIMIT :offset, 1")
    @NotNull
    List<AnrInfoData> getOneData(int offset);

    @Nullable
    @Delete
    Object delete(@NotNull AnrInfoData anrInfoData, @NotNull Continuation<? super Integer> continuation);

    /**
     * Removes only the row with exactly this id, unlike deleteByIds, which removes every smaller
     * id.
     */
    @Query("DELETE FROM tb_anr_info WHERE id = :id")
    int deleteById(int id);

    /**
     * Inclusive bound: a row whose recordTime equals timestamp is deleted too.
     */
    @Query("DELETE FROM tb_anr_info WHERE recordTime <= :timestamp")
    int deleteDataByTime(long timestamp);

    /**
     * Strict bound: with lastId = 10, id 9 is removed and id 10 stays.
     */
    @Query("DELETE FROM tb_anr_info WHERE id < :lastId")
    int deleteByIds(int lastId);

    @Query("SELECT count(*) FROM tb_anr_info")
    @NotNull
    Flow<Integer> getCounts();

    @Query("SELECT count(*) FROM tb_anr_info")
    int getTotalCount();

    @Query("UPDATE tb_anr_info SET systemInfo = :info WHERE id = :dataId")
    int updateAnr(@NotNull String info, long dataId);
}
