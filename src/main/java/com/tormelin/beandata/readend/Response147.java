package com.tormelin.beandata.readend;

import java.io.Serializable;

public class Response147 implements Serializable {
    /**
     * A book list shown at the end of a book.
     */
    public static class EndChapterBookListViewDto extends com.tormelin.beandata.bookstore.Response141.BookListViewDto {
    }
    public int skip;
    public java.util.ArrayList<EndChapterBookListViewDto> bookList;
}
