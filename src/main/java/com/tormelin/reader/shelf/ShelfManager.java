/*
 * Keeps one shared, in-memory list of shelf entries and answers count and filter queries over it.
 * replaceData swaps in a new list and notifies Observable observers, so views watching this object
 * refresh after each replacement.
 */
package com.tormelin.reader.shelf;

import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.reader.adapter.BookShelfAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ShelfManager extends Observable {

    /**
     * Created lazily on the first getInstance call; every later caller gets this same instance and
     * therefore the same wrapper list.
     */
    private static ShelfManager sInstance;
    private List<ShelfDataWrapper> wrappers = new ArrayList<>();

    public static ShelfManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShelfManager();
        }
        return sInstance;
    }

    /**
     * Builds a fresh list of the entries whose clientType is TYPE_AD, in shelf order; with no such
     * entries it returns an empty list, not null.
     */
    public List<ShelfDataWrapper> getClientType4Items() {
        List<ShelfDataWrapper> localBookWrappers = new ArrayList<>();
        if (wrappers != null) {
            for (ShelfDataWrapper wrapper : wrappers) {
                if (wrapper.clientType == BookShelfAdapter.ViewType.TYPE_AD) {
                    localBookWrappers.add(wrapper);
                }
            }
        }
        return localBookWrappers;
    }

    /**
     * Counts TYPE_BOOK entries that are not add-type placeholders, plus every TYPE_AD entry; for
     * example two books, one add-type book and one ad give 3.
     */
    public int getBookCount() {
        int count = 0;
        if (wrappers != null) {
            for (ShelfDataWrapper wrapper : wrappers) {
                if ((wrapper.clientType == BookShelfAdapter.ViewType.TYPE_BOOK && !wrapper.bookShelfData.isAddType)
                        || wrapper.clientType == BookShelfAdapter.ViewType.TYPE_AD) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The list is emptied and refilled in place, so references to it stay valid; setChanged must
     * precede notifyObservers, because Observable notifies no one unless the changed flag is set.
     */
    public void replaceData(List<ShelfDataWrapper> newHtShelf) {
        wrappers.clear();
        wrappers.addAll(newHtShelf);
        setChanged();
        notifyObservers();
    }
}
