/*
 * Subclasses supply cover, action, id and name; equality and hashing use the id alone, so
 * collections treat two entries with one id as one book.
 */
package app.bookshelf.item;

import android.text.TextUtils;

/**
 * 书架组件上的一本书：封面、点击动作、书号和书名。两项书号相同即视为同一本书。
 */
public abstract class BookItem {

    public abstract String getCoverUrl();

    public abstract String getActionUrl();

    public abstract String getId();

    public abstract String getName();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookItem)) {
            return false;
        }
        return TextUtils.equals(getId(), ((BookItem) obj).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        // A null id hashes to 0, which matches equals, where TextUtils.equals counts two null ids
        // as equal.
        return id == null ? 0 : id.hashCode();
    }
}
