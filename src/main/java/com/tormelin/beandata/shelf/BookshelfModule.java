package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class BookshelfModule implements Serializable {
    public java.util.ArrayList<BookShelfData> Tops;
    public java.util.ArrayList<com.tormelin.beandata.shelf.BookShelfData> BookSelves;
    public Boolean langListIsShow;
    public com.tormelin.beandata.shelf.ShelfAdInfo shelfAdInfo;
}
