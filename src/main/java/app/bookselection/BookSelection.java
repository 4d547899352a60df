/*
 * Keeps one shared book selection and lets Observable listeners know each time setBookIds replaces
 * it; getSelection returns null until the first call.
 */
package app.bookselection;

import java.util.Observable;

public class BookSelection extends Observable {

    private static BookSelection instance;
    private BookIds selection;

    private BookSelection() {
    }

    public static BookSelection getInstance() {
        if (instance == null) instance = new BookSelection();
        return instance;
    }

    public BookIds getSelection() {
        return selection;
    }

    public void setBookIds(String... bookId) {
        selection = new BookIds(bookId);
        // notifyObservers does nothing unless setChanged was called first, so this order is
        // required.
        setChanged();
        notifyObservers();
    }

    public static class BookIds {
        public String[] bookIds;

        public BookIds(String... ids) {
            bookIds = ids;
        }
    }
}
