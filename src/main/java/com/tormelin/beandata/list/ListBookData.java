/*
 * One book in a list module, with links, texts and cover; price is text while buyoutPrice is an
 * int, and cornerMark reuses Response141's CornerMarkDto.
 */
package com.tormelin.beandata.list;

import com.tormelin.beandata.bookstore.Response141;
import java.io.Serializable;

public class ListBookData implements Serializable {
    public String href;
    public String trackPosition;
    public String bookId;
    public String name;
    public String author;
    public int buyoutPrice;
    public String price;
    public String cover;
    public Response141.CornerMarkDto cornerMark;
    public String readNum;
    public String introduce;
    public String score;
    public String category;
}
