/*
 * Serializable list of push states per book; the nested BookPushInfo pairs a book id with an int
 * status.
 */
package com.tormelin.beandata.shelf;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_1014 implements Serializable {
    public static class BookPushInfo implements Serializable {
        public int status;
        public String bookID;
    }
    public ArrayList<Response_1014.BookPushInfo> bookPushInfoList;
}
