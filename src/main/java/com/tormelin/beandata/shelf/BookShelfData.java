/*
 * Serializable bookshelf entry: book id, name, cover, chapter counts, read-count texts, corner
 * mark, type and position ints, and add or push flags. It has no logic; the read history is held
 * only in memory.
 */
package com.tormelin.beandata.shelf;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.db.entry.ReadEntry;
import java.io.Serializable;

public class BookShelfData implements Serializable {
    public String BookId;
    public boolean isAddType;
    /**
     * Transient, so Java serialization skips this ReadEntry and it is null after deserializing.
     * Anything that needs it has to set it again.
     */
    public transient ReadEntry readHistory;
    public int Index;
    public int totalChapterNum;
    public String readNumClient;
    public int Type;
    public int NewChapterNum;
    public String Cover;
    public Response141.CornerMarkDto cornerMark;
    public String Name;
    public String readNumText;
    public String bookFullText;
    public String updateChapterName;
    public String authorName;
    public boolean isPush;
}
