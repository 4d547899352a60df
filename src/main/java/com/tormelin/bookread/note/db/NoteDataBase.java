/*
 * Room database of version 1 with a single table, note; noteDao returns the data-access object for
 * that table.
 */
package com.tormelin.bookread.note.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tormelin.bookread.note.db.dao.NoteDao;
import com.tormelin.bookread.note.db.entry.NoteEntry;

@Database(entities = {NoteEntry.class}, version = 1, exportSchema = false)
public abstract class NoteDataBase extends RoomDatabase {

    public abstract NoteDao noteDao();
}
