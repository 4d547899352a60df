package com.tormelin.beandata.comment;

import java.io.Serializable;

public class ReplyListCommentData implements Serializable {
    public CommentData comment;
    public java.util.List<com.tormelin.beandata.comment.ReplyCommentData> replyList;
}
