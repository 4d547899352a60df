package com.tormelin.commonlib.db.execute;

import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.db.base.MessageDataBase;
import com.tormelin.commonlib.db.dao.TalkDao;
import com.tormelin.commonlib.db.entry.TalkEntry;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chat messages of one signed-in user, kept in that user's message database. Calls run on a
 * worker thread; callbacks answer on the main thread.
 */
public class TalkDbExecutor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final TalkDao talkDao;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TalkDbExecutor(String uid) {
        MessageDataBase database = Room.databaseBuilder(AppContext.context, MessageDataBase.class, "message_" + uid + ".db").build();
        talkDao = database.getTalkDao();
    }

    private <T> void run(final Callable<T> query, final DbResultCallback<T> callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = query.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T data = result;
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
     * One entry per conversation, each carrying its unread count in noRead.
     */
    public void queryAll(DbResultCallback<List<TalkEntry>> callback) {
        run(new Callable<List<TalkEntry>>() {
            @Override
            public List<TalkEntry> call() {
                return talkDao.getConversationSummaries();
            }
        }, callback);
    }

    public void queryUnreadCount(final TalkEntry peer, DbResultCallback<Integer> callback) {
        run(new Callable<Integer>() {
            @Override
            public Integer call() {
                return talkDao.countByUidAndReadState(peer.uid, false);
            }
        }, callback);
    }

    /**
     * The newest count messages of the conversation, newest first.
     */
    public void queryMessages(final TalkEntry peer, final int count, DbResultCallback<List<TalkEntry>> callback) {
        run(new Callable<List<TalkEntry>>() {
            @Override
            public List<TalkEntry> call() {
                return talkDao.getRecentByUid(peer.uid, count);
            }
        }, callback);
    }

    /**
     * The last count messages stored for the conversation, last stored first.
     */
    public void queryLatest(final TalkEntry peer, final int count, DbResultCallback<List<TalkEntry>> callback) {
        run(new Callable<List<TalkEntry>>() {
            @Override
            public List<TalkEntry> call() {
                return talkDao.getLatestByUid(peer.uid, count);
            }
        }, callback);
    }

    /**
     * Stores the messages and answers with how many were stored.
     */
    public void insertAll(DbResultCallback<Integer> callback, final TalkEntry... entries) {
        run(new Callable<Integer>() {
            @Override
            public Integer call() {
                return talkDao.insert(entries).length;
            }
        }, callback);
    }

    /**
     * Stores the message and gives it the row id it was stored under.
     */
    public void insert(final TalkEntry entry) {
        run(new Callable<Void>() {
            @Override
            public Void call() {
                entry.msgId = talkDao.insert(entry)[0];
                return null;
            }
        }, null);
    }

    public void update(final TalkEntry entry) {
        run(new Callable<Integer>() {
            @Override
            public Integer call() {
                return talkDao.update(entry);
            }
        }, null);
    }

    public void delete(final TalkEntry entry, DbResultCallback<Integer> callback) {
        run(new Callable<Integer>() {
            @Override
            public Integer call() {
                return talkDao.delete(entry);
            }
        }, callback);
    }

    /**
     * Clears the conversation's unread messages, as the chat does on opening and on leaving: each
     * is marked read and stays in the history (which the server hands the device only once).
     */
    public void deleteChat(final TalkEntry peer) {
        run(new Callable<Void>() {
            @Override
            public Void call() {
                talkDao.updateReadState(peer.uid, true);
                return null;
            }
        }, null);
    }
}
