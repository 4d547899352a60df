package com.tormelin.bookread.note.db.entry;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved note of a chapter, a row of the "note" table.
 */
@Entity(tableName = "note")
public class NoteEntry {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String bookId;

    public String chapterIndex;

    public long noteBeginLocation;

    public long noteEndLocation;

    public int color;

    public String noteContent;
}
