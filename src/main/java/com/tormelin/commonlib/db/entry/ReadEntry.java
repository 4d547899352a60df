package com.tormelin.commonlib.db.entry;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One row of the `read` table: where the reader last was in a book.
 */
@Entity(tableName = "read")
public class ReadEntry extends BaseEntry {
    @PrimaryKey
    @NonNull
    public String bookId = "";
    public int chapterIndex;
    public long offset;
    public String chapterName;
    public String filePath;
    public String chapterId;
    public Date lastUpdateTime;
    public boolean isEnd;
    public String bookName;
    public String chapterNameToShow;
    public String bookCoverUrl;
}
