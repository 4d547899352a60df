package com.tormelin.beandata.readend;

import com.tormelin.beandata.book.TeamAddMore;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;

import java.io.Serializable;

/**
 * Answer 145: the page shown when a book's last chapter is read.
 */
public class Response145 implements Serializable {
    public String bookRemark;
    public String shareLink;
    public Response141.BookInfoViewDto changeBook;
    public int schemeId;
    public Response140.ChannelDto channel;
    public TeamAddMore teamAddMores;

    /**
     * A book recommended at the end of a book, with its first chapter to read at once.
     */
    public static class EndChapterBookInfoDto extends Response141.BookInfoViewDto {
        public String firstChapterName;
        public String firstChapterUrl;
    }
}
