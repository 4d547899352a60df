/*
 * Declares Room access to table tb_history_message: inserts, reads by time range or process id,
 * and a mark column that updates set by time range or pid and some deletes filter on. Rows marked
 * above 0 survive deleteMessagesUnMarked and fall only to deleteMessagesMarked or to the deletes
 * that ignore the mark (deleteById, deleteMessagesByTime, deleteAll). Continuation-taking methods
 * are suspend calls, and the Flow query re-emits on table changes.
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
public interface HistoryMessageDao {

    @Insert
    long insert(@NotNull HistoryMessageData historyMessages);

    /**
     * Blocking batch insert that returns one id per input row, in input order.
     */
    @Insert
    @NotNull
    List<Long> insertList(@NotNull List<HistoryMessageData> historyMessages);

    @Query("SELECT * FROM tb_history_message")
    @NotNull
    Flow<List<HistoryMessageData>> getAllData();

    @Nullable
    @Query("SELECT * FROM tb_history_message ORDER BY id ASC LIMIT :limitSize")
    Object getData(int limitSize, @NotNull Continuation<? super List<HistoryMessageData>> continuation);

    @Nullable
    @Delete
    Object delete(@NotNull HistoryMessageData historyMessages, @NotNull Continuation<? super Integer> continuation);

    /**
     * Inclusive bound: with lastId = 10, ids up to and including 10 are removed.
     */
    @Query("DELETE FROM tb_history_message WHERE id <= :lastId")
    int deleteById(int lastId);

    @Query("DELETE FROM tb_history_message WHERE recordTime <= :timestamp")
    int deleteMessagesByTime(long timestamp);

    @Query("DELETE FROM tb_history_message")
    int deleteAll();

    @Query("SELECT count(*) FROM tb_history_message")
    @NotNull
    Flow<Integer> getCounts();

    @NotNull
    @Query("SELECT * FROM tb_history_message WHERE recordTime >= :start AND recordTime <= :end ORDER BY recordTime ASC")
    List<HistoryMessageData> getMessages(long start, long end);

    @NotNull
    @Query("SELECT * FROM tb_history_message WHERE recordTime >= :start AND recordTime <= :end AND msgType != 1 AND duration > 0 ORDER BY recordTime ASC")
    List<HistoryMessageData> getMessagesByStartTime(long start, long end);

    @NotNull
    @Query("SELECT * FROM tb_history_message WHERE pid = :myPid ORDER BY recordTime DESC LIMIT 1000")
    List<HistoryMessageData> getMessagesByPid(int myPid);

    /**
     * Removes only rows in the inclusive range whose mark is above 0; unmarked rows in that range
     * stay.
     */
    @Query("DELETE FROM tb_history_message WHERE recordTime >= :start AND recordTime <= :end AND mark > 0")
    int deleteMessagesMarked(long start, long end);

    /**
     * mark < 1 covers 0 and negative marks, and recordTime must be strictly before timestamp.
     */
    @Query("DELETE FROM tb_history_message WHERE mark < 1 AND recordTime < :timestamp")
    int deleteMessagesUnMarked(long timestamp);

    @Query("SELECT count(*) FROM tb_history_message")
    int getTotalCount();

    /**
     * Sets mark on every row in the inclusive range and returns how many rows changed.
     */
    @Query("UPDATE tb_history_message SET mark = :mark WHERE recordTime >= :start AND recordTime <= :end")
    int updateMessages(int mark, long start, long end);

    @Query("UPDATE tb_history_message SET mark = :mark WHERE pid = :myPid")
    int updateMessagesByPid(long mark, int myPid);
}
