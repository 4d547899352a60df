/*
 * One CommentData plus a list of ReplyCommentData kept beside it.
 */
package com.tormelin.beandata.comment;

import java.util.List;
import java.io.Serializable;

public class ReplyListCommentData implements Serializable {
    public CommentData comment;
    public List<ReplyCommentData> replyList;
}
