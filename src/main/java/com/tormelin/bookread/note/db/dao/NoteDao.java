/*
 * Declares the note table's operations: inserting one entry, counting a book's notes, and listing
 * one chapter's notes by start location; Room generates the code that runs them.
 */
package com.tormelin.bookread.note.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.tormelin.bookread.note.db.entry.NoteEntry;

import java.util.List;

@Dao
public interface NoteDao {

    @Insert
    void insert(NoteEntry noteEntry);

    @Query("SELECT COUNT(*) FROM note WHERE bookId = :bookId")
    int countNotes(long bookId);

    @Query("SELECT * FROM note WHERE bookId = :bookId AND chapterIndex = :chapterIndex ORDER BY noteBeginLocation")
    List<NoteEntry> getNotes(String bookId, String chapterIndex);
}
