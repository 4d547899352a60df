package com.tormelin.beandata.shelf;

import java.util.ArrayList;
import java.io.Serializable;

public class BookshelfModule implements Serializable {
    public ArrayList<BookShelfData> Tops;
    public ArrayList<BookShelfData> BookSelves;
    public Boolean langListIsShow;
    public ShelfAdInfo shelfAdInfo;
}
