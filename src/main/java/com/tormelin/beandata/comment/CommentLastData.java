/*
 * Keeps a book id, comment id and reply id as strings, together with a content string.
 */
package com.tormelin.beandata.comment;

import java.io.Serializable;

public class CommentLastData implements Serializable {
    public String bookId;
    public String commentId;
    public String replyId;
    public String content;
}
