/*
 * Singleton gateway to the reading database that runs its asynchronous work on one worker thread.
 * Each async method wraps a DAO call in a Callable and passes it to run. run executes it on the
 * worker, logs any exception, then posts the result to the main thread, or null after a failure.
 * Saves stamp lastUpdateTime and choose insert or update by looking the row up first. Several
 * query names are aliases of the same call.
 */
package com.tormelin.commonlib.db.execute;

import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.db.base.ReadDataBase;
import com.tormelin.commonlib.db.dao.ReadDao;
import com.tormelin.commonlib.db.dao.UserDao;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.entry.UserEntry;
import com.tormelin.commonlib.utils.Logger;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reading records and the stored user, kept in the reading database. Queries with a callback run
 * on a worker thread and answer on the main thread; the others block the calling thread.
 */
public class DatabaseExecutor {
    private static final String DB_NAME = "read.db";

    /**
     * volatile so the unlocked check in getInstance sees a fully constructed instance.
     */
    private static volatile DatabaseExecutor instance;

    private final ReadDao readDao;
    private final UserDao userDao;
    /**
     * A single thread runs tasks in submission order, so a query issued after saveReadEntry sees
     * the saved row.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DatabaseExecutor() {
        // Room opens the file on first DAO use, not here.
        ReadDataBase database = Room.databaseBuilder(AppContext.context, ReadDataBase.class, DB_NAME).build();
        readDao = database.getReadDao();
        userDao = database.getUserDao();
    }

    public static DatabaseExecutor getInstance() {
        if (instance == null) {
            synchronized (DatabaseExecutor.class) {
                if (instance == null) {
                    instance = new DatabaseExecutor();
                }
            }
        }
        return instance;
    }

    private <T> void run(final Callable<T> query, final DbResultCallback<T> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // result stays null when the query throws, so a callback cannot tell a failure
                // from an empty lookup.
                T result = null;
                try {
                    result = query.call();
                } catch (Exception e) {
                    Logger.logException(e);
                }
                final T data = result;
                // The save and delete methods pass no callback, so nothing is posted for them.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the reader's place in a book, replacing the book's earlier record.
     */
    public void saveReadEntry(final ReadEntry entry) {
        run(new Callable<Void>() {
            @Override
            public Void call() {
                // The timestamp is written onto the caller's own object from the worker thread.
                entry.lastUpdateTime = new Date();
                // The lookup and the write run back to back on the single worker, so two saves of
                // the same book queued here cannot interleave.
                if (readDao.findReadEntry(entry.bookId) == null) {
                    readDao.insert(entry);
                } else {
                    readDao.update(entry);
                }
                return null;
            }
        }, null);
    }

    public void queryReadEntry(final String bookId, DbResultCallback<ReadEntry> callback) {
        run(new Callable<ReadEntry>() {
            @Override
            public ReadEntry call() {
                return readDao.findReadEntry(bookId);
            }
        }, callback);
    }

    public void queryReadRecord(String bookId, DbResultCallback<ReadEntry> callback) {
        queryReadEntry(bookId, callback);
    }

    public void query(String bookId, DbResultCallback<ReadEntry> callback) {
        queryReadEntry(bookId, callback);
    }

    public void queryById(String bookId, DbResultCallback<ReadEntry> callback) {
        queryReadEntry(bookId, callback);
    }

    /**
     * The most recently read book, as a list of at most one entry.
     */
    public void queryRecentReadEntries(DbResultCallback<List<ReadEntry>> callback) {
        run(new Callable<List<ReadEntry>>() {
            @Override
            public List<ReadEntry> call() {
                return readDao.findLatest();
            }
        }, callback);
    }

    public void queryReadHistory(DbResultCallback<List<ReadEntry>> callback) {
        queryRecentReadEntries(callback);
    }

    public void loadAll(DbResultCallback<List<ReadEntry>> callback) {
        run(new Callable<List<ReadEntry>>() {
            @Override
            public List<ReadEntry> call() {
                return readDao.getEntries();
            }
        }, callback);
    }

    public void queryList(DbResultCallback<List<ReadEntry>> callback) {
        loadAll(callback);
    }

    /**
     * Runs the DAO call on the calling thread, not on the worker.
     */
    public List<ReadEntry> queryAll() {
        return readDao.getEntries();
    }

    /** The reading records at once; the query runs on the database thread, which a caller on the main thread (the shelf widget) waits for. */
    public List<ReadEntry> getReadEntries() {
        try {
            // get blocks the caller until the worker has finished every task queued before this
            // one; any failure is logged and gives null.
            return worker.submit(readDao::getEntries).get();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    public void deleteByBookId(final String bookId) {
        run(new Callable<Void>() {
            @Override
            public Void call() {
                // Room deletes by primary key, so an entry carrying only bookId is enough.
                ReadEntry entry = new ReadEntry();
                entry.bookId = bookId;
                readDao.delete(entry);
                return null;
            }
        }, null);
    }

    /**
     * Keeps the user's profile; lastUpdateTime marks the day its sign-in state belongs to.
     */
    public void saveUserEntry(final UserEntry entry) {
        run(new Callable<Void>() {
            @Override
            public Void call() {
                entry.lastUpdateTime = new Date();
                // Chooses insert or update by userId in the same way as saveReadEntry.
                if (userDao.findByUserIdValue(entry.userId) == null) {
                    userDao.insert(entry);
                } else {
                    userDao.update(entry);
                }
                return null;
            }
        }, null);
    }

    /**
     * The user stored last, or null when none is stored.
     */
    public void queryUserEntry(DbResultCallback<UserEntry> callback) {
        run(new Callable<UserEntry>() {
            @Override
            public UserEntry call() {
                List<UserEntry> users = userDao.getRecentUsers();
                return users == null || users.isEmpty() ? null : users.get(0);
            }
        }, callback);
    }
}
