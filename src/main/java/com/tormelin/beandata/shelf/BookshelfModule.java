/*
 * Bookshelf content built on CacheTimeData: lists of top books and shelf books, a language-list
 * flag, and the ShelfAdInfo for the shelf.
 */
package com.tormelin.beandata.shelf;

import com.tormelin.beandata.base.CacheTimeData;

import java.util.ArrayList;
import java.io.Serializable;

public class BookshelfModule extends CacheTimeData implements Serializable {
    public ArrayList<BookShelfData> Tops;
    public ArrayList<BookShelfData> BookSelves;
    /**
     * Boxed Boolean, unlike the primitive flags elsewhere, so besides true and false it can be
     * null when no value was set.
     */
    public Boolean langListIsShow;
    public ShelfAdInfo shelfAdInfo;
}
