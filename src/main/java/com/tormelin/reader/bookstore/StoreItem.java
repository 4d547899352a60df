/*
 * One row of the store list: it points at the book list it came from, optionally one book in that
 * list, its positions, and an optional client type that marks the row as a custom style.
 */
package com.tormelin.reader.bookstore;

import android.view.View;

import com.tormelin.beandata.bookstore.Response141;

public class StoreItem {

    private Response141.BookListViewDto bookListDto;
    private Response141.BookInfoViewDto bookInfoDto;

    private int indexInGroup;
    private int indexOnPage = 0;

    private boolean customStyle;
    private boolean refreshButton;

    /**
     * Set only through setClientType or the int constructor, and both of them also turn
     * customStyle on.
     */
    private int clientType;
    public View itemView;

    public StoreItem() {
    }


    /**
     * Copies field by field but shares the same book list and book objects; itemView is not
     * copied.
     */
    public StoreItem copy(){
        StoreItem item = new StoreItem();
        item.setBookList(this.getBookList());
        item.setBookInfo(this.getBookInfo());
        item.setRefreshButton(this.refreshButton);
        item.setIndexInGroup(this.indexInGroup);
        item.setClientType(this.clientType);
        item.setCustomStyle(this.customStyle);
        item.setIndexOnPage(this.indexOnPage);
        return item;
    }


    public Response141.BookInfoViewDto getBookInfo() {
        return bookInfoDto;
    }

    public int getClientType() {
        return clientType;
    }

    public Response141.BookListViewDto getBookList() {
        return bookListDto;
    }

    public int getIndexInGroup() {
        return indexInGroup;
    }

    public int getIndexOnPage() {
        return indexOnPage;
    }

    /**
     * The style is not stored here; StoreViewHolderFactory computes it from this item on each
     * call.
     */
    public int getStyleType() {
        return StoreViewHolderFactory.getViewType(this);
    }


    public boolean isRefreshButton() {
        return refreshButton;
    }

    public boolean isCustomStyle() {
        return customStyle;
    }

    public void setBookInfo(Response141.BookInfoViewDto bookInfoDto) {
        this.bookInfoDto = bookInfoDto;
    }

    public void setClientType(int clientType) {
        this.customStyle = true;
        this.clientType = clientType;
    }

    public void setBookList(Response141.BookListViewDto data) {
        this.bookListDto = data;
    }

    public void setIndexInGroup(int indexInGroup) {
        this.indexInGroup = indexInGroup;
    }

    public void setIndexOnPage(int indexOnPage) {
        this.indexOnPage = indexOnPage;
    }

    public void setCustomStyle(boolean customStyle) {
        this.customStyle = customStyle;
    }

    public void setRefreshButton(boolean refreshButton) {
        this.refreshButton = refreshButton;
    }

    /**
     * StoreDataLoader builds its extra header, footer and button rows through this constructor.
     */
    public StoreItem(int type) {
        this.customStyle = true;
        this.clientType = type;
    }


}
