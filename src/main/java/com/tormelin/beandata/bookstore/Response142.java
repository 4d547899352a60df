package com.tormelin.beandata.bookstore;

import java.io.Serializable;

/**
 * Answer 142: one book list of a channel, fetched again.
 */
public class Response142 implements Serializable {
    public Response141.BookListViewDto bookList;
}
