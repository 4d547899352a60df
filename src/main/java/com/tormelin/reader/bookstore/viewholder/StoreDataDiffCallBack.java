/*
 * Gives DiffUtil two store row lists and compares rows by reference only. A row whose fields
 * changed in place counts as unchanged and is not rebound, while an equal row in a new object
 * counts as removed and inserted. Both lists are read while the diff runs, so neither may change
 * until it finishes.
 */
package com.tormelin.reader.bookstore.viewholder;

import androidx.recyclerview.widget.DiffUtil;

import com.tormelin.reader.bookstore.StoreItem;

import java.util.List;

/**
 * Diff of two store row lists; a row is the same only when it is the same object.
 */
public class StoreDataDiffCallBack extends DiffUtil.Callback {

    private final List<StoreItem> oldList;
    private final List<StoreItem> newList;

    public StoreDataDiffCallBack(List<StoreItem> oldList, List<StoreItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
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
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }
}
