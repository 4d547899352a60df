/*
 * One comment with its sender fields, counts, score and the list of ReplyCommentData replies under
 * it.
 */
package com.tormelin.beandata.comment;

import java.util.List;
import java.io.Serializable;

public class CommentData implements Serializable {
    public int CommentId;
    public boolean HasSupport;
    public int SupportNum;
    public String SenderName;
    public String HeadUrl;
    public boolean isVip;
    public String headFrameUrl;
    /**
     * Transient, so Java serialization skips it and a deserialized copy has it null, while Content
     * is kept.
     */
    public transient CharSequence _content;
    public String SendTime;
    public int CommentNum;
    public String ChapterName;
    public int Score;
    public List<ReplyCommentData> replyList;
    public int SenderId;
    public String Content;
    public boolean isParagraph;
}
