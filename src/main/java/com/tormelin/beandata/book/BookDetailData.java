/*
 * Serializable description of one book: name, author, cover, score, counts, tags, introduction,
 * latest chapter and share link. It nests a Response141.CornerMarkDto, a BookTag list and a
 * SimilarData. bookId and chapterId are kept as strings, while the chapter indices and fullPrice
 * are ints.
 */
package com.tormelin.beandata.book;

import com.tormelin.beandata.bookstore.Response141;

import java.util.ArrayList;
import java.io.Serializable;

public class BookDetailData implements Serializable {
    public String name;
    public String author;
    public int commentCount;
    public String cover;
    public String score;
    public Response141.CornerMarkDto cornerMark;
    public ArrayList<BookTag> tagInfoList;
    public String introduce;
    public String category;
    public String readNumStr;
    public String wordCount;
    public String latestChapter;
    public String update;
    public SimilarData hobitList;
    public String peopleRate;
    public String prompt;
    public int isMulti;
    public String bookId;
    public String chapterId;
    public int latestChapterIndex;
    public int index;
    public String maskImg;
    public String bookShareLink;
    public int fullPrice;
}
