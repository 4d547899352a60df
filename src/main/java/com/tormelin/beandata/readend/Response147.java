package com.tormelin.beandata.readend;

import com.tormelin.beandata.bookstore.Response141;
import java.util.ArrayList;
import java.io.Serializable;

public class Response147 implements Serializable {
    /**
     * A book list shown at the end of a book.
     */
    public static class EndChapterBookListViewDto extends Response141.BookListViewDto {
    }
    public int skip;
    public ArrayList<EndChapterBookListViewDto> bookList;
}
