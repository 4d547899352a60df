/*
 * Room entity for one chat message row with an id SQLite assigns, plus a nested holder for the
 * message's parsed parts.
 */
package com.tormelin.commonlib.db.entry;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One chat message of the `talk` table.
 */
@Entity(tableName = "talk")
public class TalkEntry implements Serializable {
    /**
     * A msgId of 0 on insert lets SQLite assign the next row id; TalkDbExecutor.insert writes the
     * assigned id back onto the entry.
     */
    @PrimaryKey(autoGenerate = true)
    public long msgId;
    public String uid;
    public String nickName;
    public String headUrl;
    public boolean isRead;
    public String msg;
    public String ts;
    public int sendSuccess;
    public boolean isReply;
    public boolean showTime;
    public int noRead;
    public long msgId_s;
    public int type;
    public String act;
    public long ts_long;
    public long ts2;
    public int isVip;
    public String headFrameUrl;
    /**
     * The message text taken apart; filled from msg when the message is shown, never stored.
     */
    @Ignore
    public transient MsgTransform msgTrans;

    public static class MsgTransform implements Serializable {
        public int messageType;
        public String picture;
        public String content;
        public String linkUrl;
        public String bookPic;
        public String bookName;
        public String authorName;
        public String title;
        public String bigPicture;
        public String replyLinkUrl;
        public String replyId;
        public String chatGuid;
        public List<JSONObject> evaluateTags;
        public int vote;
        public String voteNote;
        public int comment_tag;
        public String comment_str;
        public String comment_content;

        /**
         * Sets only the first seven fields; the rest stay null or 0 until assigned.
         */
        public MsgTransform(int messageType, String picture, String content, String linkUrl,
                            String bookPic, String bookName, String authorName) {
            this.messageType = messageType;
            this.picture = picture;
            this.content = content;
            this.linkUrl = linkUrl;
            this.bookPic = bookPic;
            this.bookName = bookName;
            this.authorName = authorName;
        }
    }
}
