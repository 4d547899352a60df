/*
 * Wraps a Room database of reading notes as a lazily created singleton and runs its writes and
 * reads on one shared background thread. Each async method holds its callback in a WeakReference,
 * runs the NoteDao call on DB_EXECUTOR, then posts the result through UiTasks.post. The result is
 * delivered only if that callback is still reachable. getNotes is the one synchronous path and
 * answers on the caller's own thread.
 */
package com.tormelin.bookread.note.db.execute;

import androidx.room.Room;

import com.tormelin.bookread.note.db.NoteDataBase;
import com.tormelin.bookread.note.db.dao.NoteDao;
import com.tormelin.bookread.note.db.entry.NoteEntry;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NoteManager {

    private static NoteManager instance;

    /**
     * With a single thread, database jobs run one at a time in submission order, so a countNotes
     * queued after an insertNote already sees the inserted row.
     */
    private static final Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();

    NoteDataBase database;
    private NoteDao noteDao;

    private NoteManager() {
        // Builds the Room database from the app-wide context; the DAO taken from it is kept and
        // reused by every method below.
        database = Room.databaseBuilder(AppContext.context, NoteDataBase.class, "b_read.db").build();
        this.noteDao = database.noteDao();
    }

    /**
     * Creates the manager on the first call; every later call returns the same instance and
     * therefore the same database.
     */
    public static NoteManager getInstance() {
        if (instance == null) {
            instance = new NoteManager();
        }
        return instance;
    }

    /**
     * save note into db, then notify the listener with null
     */
    public void insertNote(final NoteEntry noteEntry, final DbResultCallback listener) {
        // The callback is held weakly, so if the caller keeps no other reference it can be
        // collected before the insert ends and the completion is then dropped.
        final WeakReference<DbResultCallback> ref = new WeakReference<>(listener);
        DB_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                noteDao.insert(noteEntry);
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        DbResultCallback listener = ref.get();
                        if (listener != null) {
                            // An insert has no value to report, so completion is signalled with
                            // null.
                            listener.onComplete(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * query note count by bookId
     */
    public void countNotes(final long bookId, final DbResultCallback<Integer> listener) {
        final WeakReference<DbResultCallback<Integer>> ref = new WeakReference<>(listener);
        DB_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Integer integer = noteDao.countNotes(bookId);
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        DbResultCallback<Integer> listener = ref.get();
                        if (listener != null) {
                            listener.onComplete(integer);
                        }
                    }
                });
            }
        });
    }

    /**
     * query notes list
     */
    public List<NoteEntry> getNotes(String bookIdStr, String chapterIndexStr) {
        // Calls the DAO directly on the calling thread and blocks until the query returns, unlike
        // queryNotes, which runs on DB_EXECUTOR and answers through a callback.
        return noteDao.getNotes(bookIdStr, chapterIndexStr);
    }

    /**
     * query notes list
     */
    public void queryNotes(final String bookId, final String chapterIndex, final DbResultCallback<List<NoteEntry>> listener) {
        final WeakReference<DbResultCallback<List<NoteEntry>>> ref = new WeakReference<>(listener);
        DB_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The list is read on the database thread and passed unchanged to the callback
                // after the post.
                final List<NoteEntry> list = noteDao.getNotes(bookId, chapterIndex);
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        DbResultCallback<List<NoteEntry>> listener = ref.get();
                        if (listener != null) {
                            listener.onComplete(list);
                        }
                    }
                });
            }
        });
    }

}
