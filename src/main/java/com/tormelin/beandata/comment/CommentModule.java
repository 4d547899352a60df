/*
 * Pairs a list of CommentData with one BookDetailData; serializing it also serializes the book
 * object, which must be Serializable too.
 */
package com.tormelin.beandata.comment;

import com.tormelin.beandata.book.BookDetailData;
import java.util.ArrayList;
import java.io.Serializable;

public class CommentModule implements Serializable {
    public ArrayList<CommentData> commentList;
    public BookDetailData book;
}
