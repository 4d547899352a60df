/*
 * DiffUtil callback over two lists of book entries that matches items purely by position and
 * counts an entry as unchanged only when both lists hold the very same object. The lists are
 * stored as given and read on each callback.
 */
package com.tormelin.reader.bookstore.viewholder;

import androidx.recyclerview.widget.DiffUtil;

import com.tormelin.beandata.bookstore.Response141;

import java.util.List;

public class StoreDataH5DiffCallBack extends DiffUtil.Callback{

    private List<Response141.BookInfoViewDto> oldList;
    private List<Response141.BookInfoViewDto> newList;

    public StoreDataH5DiffCallBack(List<Response141.BookInfoViewDto> mOldList, List<Response141.BookInfoViewDto> mNewList) {
        this.oldList = mOldList;
        this.newList = mNewList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Every pair counts as the same item, so DiffUtil never detects moves, only changes,
        // inserts and removals.
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Response141.BookInfoViewDto oldItem = oldList.get(oldItemPosition);
        Response141.BookInfoViewDto newItem = newList.get(newItemPosition);
        // Reference check: old [A, B] against new [A, C] reports position 1 as changed even when C
        // holds the same field values as B.
        return oldItem == newItem;
    }
}
