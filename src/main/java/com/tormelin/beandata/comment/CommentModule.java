package com.tormelin.beandata.comment;

import java.io.Serializable;

public class CommentModule implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.comment.CommentData> commentList;
    public com.tormelin.beandata.book.BookDetailData book;
}
