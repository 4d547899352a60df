/*
 * Room DAO over the talk table, where each row is one message and a conversation is every row
 * sharing a uid.
 */
package com.tormelin.commonlib.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.tormelin.commonlib.db.entry.TalkEntry;

import java.util.List;

@Dao
public interface TalkDao {
    /**
     * Newest first by the ts text, with ties broken by ts2, and at most count rows.
     */
    @Query("SELECT * FROM talk where uid =:uid order by ts desc,ts2 desc LIMIT :count")
    List<TalkEntry> getRecentByUid(String uid, int count);

    /**
     * Orders by the auto-increment msgId, so the most recently inserted rows come first.
     */
    @Query("SELECT * FROM talk where uid =:uid order by msgId desc LIMIT :count")
    List<TalkEntry> getLatestByUid(String uid, int count);


    /**
     * Yields one row per uid: SQLite takes the bare t1 columns from the row with the largest ts2,
     * and noRead carries that uid's count of isRead = 0 rows. The left join keeps uids that have
     * no unread rows.
     */
    @Query("select t1.uid as uid, t1.msgId as msgId,t1.nickName as nickName,t1.headUrl as headUrl,t1.msg as msg, t1.ts as ts, t1.sendSuccess as sendSuccess , t1.isReply as isReply, t1.showTime as showTime, t1.msgId_s as msgId_s, t1.type as type, t1.ts_long as ts_long, t1.ts2 as ts2, t1.isVip as isVip ,t1.isRead as isRead ,t1.act as act, t1.headFrameUrl as headFrameUrl, t2.unreadCounr as noRead, MAX(ts2)   " +
            " from  talk as t1 " +
            "LEFT  OUTER  join(SELECT uid as uid2,count(1) as unreadCounr FROM talk  where isRead =0 group by uid) as t2 " +
            " ON t1.uid = t2.uid2 group by  uid")
    List<TalkEntry> getConversationSummaries();

    @Query("select * from  talk group by  uid")
    List<TalkEntry> getConversations();

    @Query("select * from  talk")
    List<TalkEntry> getMessage();

    /**
     * One row per uid among the rows matching isRead; the query does not fix which row of a group
     * is returned.
     */
    @Query("select * from  talk where isRead =:isRead  group by  uid ")
    List<TalkEntry> getByReadState(boolean isRead);


    /**
     * Marks every message of the given uid at once.
     */
    @Query("update talk set isRead =:isRead where uid =:uid")
    void updateReadState(String uid, boolean isRead);

    /**
     * Returns the new row ids in the same order as the arguments.
     */
    @Insert
    long[] insert(TalkEntry... talks);

    @Update
    int update(TalkEntry talk);

    @Query("SELECT count(*) FROM talk where uid =:uid and isRead =:isRead")
    int countByUidAndReadState(String uid, boolean isRead);

    @Query("delete  FROM talk where uid =:uid")
    int deleteByUid(String uid);

    @Delete
    int delete(TalkEntry entry);

}
