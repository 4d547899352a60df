/*
 * Carries in-process reader commands over LocalBroadcastManager from anywhere in the app to the
 * open TextViewerActivity. Static send methods build an Intent with a package-prefixed action and
 * extras. registerFor creates one receiver per activity and subscribes it to every action, and
 * unregisterFor removes it. Receivers are kept in a static SparseArray keyed by the activity's
 * hashCode. Each receiver holds its activity weakly, and onReceive maps each action to one
 * activity method, dropping broadcasts whose activity is gone.
 */
package com.tormelin.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.ndaction.NdActionExecutor;

import java.lang.ref.WeakReference;

public class ReadBroadcastReceiver extends BroadcastReceiver {

    public static final boolean DEBUG = false;
    /**
     * Resolved once at class load from ReadConstants.getAppContext(), so that context must be
     * available before any member of this class is first used.
     */
    private static final String PACKAGE_NAME = ReadConstants.getAppContext().getPackageName();

    public static final String EXTRA_REFRESH_TYPE = "REFRESH_TYPE";
    public static final String ACTION_JUMP = PACKAGE_NAME + ".text.read.jump";
    public static final String EXTRA_ND_ACTION = "ND_ACTION";

    public static final String ACTION_INVALIDATE = PACKAGE_NAME + ".text.read.invalidate";
    public static final String ACTION_INVALIDATE_ONLY = PACKAGE_NAME + ".text.read.invalidate.only";
    public static final String ACTION_REQUEST_LAYOUT = PACKAGE_NAME + ".text.read.requestLayout";

    public static final String ACTION_LOCK_CHAPTER = PACKAGE_NAME + ".text.read.lock.chapter";
    public static final String EXTRA_BOOK_CHAPTER_INFO = "BOOK_CHAPTER_INFO";

    public static final String ACTION_LOCK_CHAPTER_RELOAD = PACKAGE_NAME + ".text.read.lock.chapter_reload";

    public static final String ACTION_HIDE_ADVERTISE = PACKAGE_NAME + ".text.read.hide.advertise";

    public static final String ACTION_CHAPTER_REWARD = PACKAGE_NAME + ".text.read.chapter.reward";

    public static final String ACTION_PARAGRAPH_COMMENT = PACKAGE_NAME + ".text.read.paragraph.comment";

    public static final String ACTION_READ_LOAD_CHAPTERS = PACKAGE_NAME + ".text.read.readLoadChapters";

    private static final String EXTRA_COMMENT_REACT = "commentReact";
    private static final String EXTRA_PARA_DATA_IN_CHAPTER = "para_data_in_chapter";
    private static final String EXTRA_PARA_CONTENT_IN_CHAPTER = "para_content_in_chapter";
    private static final String EXTRA_PARA_ID_OF_CHAPTER = "para_id_of_chapter";
    private static final String EXTRA_PARA_INDEX_OF_CHAPTER = "para_index_of_chapter";
    private static final String EXTRA_PARA_BOOK_ID = "para_book_id";

    /**
     * Keyed by activity.hashCode(), so unregisterFor must receive the same activity instance that
     * was registered.
     */
    static SparseArray<ReadBroadcastReceiver> receiverRegistry = new SparseArray<>();

    /**
     * Weak, so a registered receiver does not keep a destroyed activity alive.
     */
    private WeakReference<TextViewerActivity> activityRef;

    public ReadBroadcastReceiver(TextViewerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * True while at least one activity has registered and not yet unregistered.
     */
    public static boolean isAnyRegistered() {
        return receiverRegistry != null && receiverRegistry.size() > 0;
    }

    public static void sendHideAdvertise() {
        Intent intent = new Intent(ACTION_HIDE_ADVERTISE);
        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
    }

    public static void sendLoadChapters() {
        Intent intent = new Intent(ACTION_READ_LOAD_CHAPTERS);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Must be paired with unregisterFor for the same activity, or the receiver stays subscribed
     * and stays in the registry.
     */
    public static void registerFor(TextViewerActivity activity) {
        ReadBroadcastReceiver receiver = new ReadBroadcastReceiver(activity);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ACTION_JUMP);
        intentFilter.addAction(ACTION_INVALIDATE);
        intentFilter.addAction(ACTION_INVALIDATE_ONLY);
        intentFilter.addAction(ACTION_REQUEST_LAYOUT);
        intentFilter.addAction(ACTION_LOCK_CHAPTER);
        intentFilter.addAction(ACTION_LOCK_CHAPTER_RELOAD);
        intentFilter.addAction(ACTION_CHAPTER_REWARD);
        intentFilter.addAction(ACTION_PARAGRAPH_COMMENT);
        // ACTION_HIDE_ADVERTISE is added to this filter, so the branch for it in onReceive
        // runs for broadcasts from sendHideAdvertise.
        intentFilter.addAction(ACTION_HIDE_ADVERTISE);
        intentFilter.addAction(ACTION_READ_LOAD_CHAPTERS);

        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(receiver,
                        intentFilter);
        int key = activity.hashCode();
        // Registering again with an object of the same hashCode replaces the registry entry.
        receiverRegistry.put(key, receiver);
    }

    public static void sendRefresh() {
        // Type 0 is also the value onReceive uses when the extra is missing.
        sendRefreshType(0);
    }

    public static void sendRefreshType(int type) {
        sendChapterReload(false, type);
    }

    /**
     * Goes out as ACTION_LOCK_CHAPTER_RELOAD, and the receiver hands the type to
     * activity.buyChapter.
     */
    public static void sendChapterReload(boolean needHint, int type) {
        Intent intent = new Intent(ACTION_LOCK_CHAPTER_RELOAD);
        intent.putExtra(EXTRA_REFRESH_TYPE, type);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext()).sendBroadcast(
                intent);
    }

    /**
     * The receiver reads the info back with getSerializableExtra and a cast, and ignores the
     * broadcast if it is null.
     */
    public static void sendChapterLock(BookChapterInfo info) {
        Intent intent = new Intent(ACTION_LOCK_CHAPTER);
        intent.putExtra(EXTRA_BOOK_CHAPTER_INFO, info);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext()).sendBroadcast(
                intent);
    }

    /**
     * 章前赞赏供阅读界面接收通知
     */
    public static void sendChapterReward() {
        Intent intent = new Intent(ACTION_CHAPTER_REWARD);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext()).sendBroadcast(intent);
    }

    public static void sendInvalidateOnly() {
        Intent intent = new Intent(ACTION_INVALIDATE_ONLY);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext()).sendBroadcast(
                intent);
    }

    /**
     * 段评 广播
     * */
    public static void sendParagraphComment(Rect specialClickRect, String chapterId, String paragraphContent, String bookId, int paraIndex) {
        Intent intent = new Intent(ACTION_PARAGRAPH_COMMENT);
        intent.putExtra(EXTRA_COMMENT_REACT, specialClickRect); //段落书评标签的点击区域
        intent.putExtra(EXTRA_PARA_ID_OF_CHAPTER, chapterId); //段落所在的章节ID
        intent.putExtra(EXTRA_PARA_CONTENT_IN_CHAPTER, paragraphContent); //段落内容
        intent.putExtra(EXTRA_PARA_INDEX_OF_CHAPTER, paraIndex);
        intent.putExtra(EXTRA_PARA_BOOK_ID, bookId);

        LocalBroadcastManager.getInstance(ReadConstants.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Handled by refreshDraw. ACTION_INVALIDATE_ONLY instead calls invalidateIfNeeded.
     */
    public static void sendInvalidate() {
        Intent intent = new Intent(ACTION_INVALIDATE);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Carries an action string that the receiver runs through NdActionExecutor. A blank or null
     * string is ignored on receipt.
     */
    public static void sendNdAction(String actionName) {
        Intent intent = new Intent(ACTION_JUMP);
        intent.putExtra(EXTRA_ND_ACTION, actionName);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext())
                .sendBroadcast(intent);
    }

    public static void sendRequestLayout() {
        Intent intent = new Intent(ACTION_REQUEST_LAYOUT);
        LocalBroadcastManager.getInstance(ReadConstants.getAppContext())
                .sendBroadcast(intent);
    }

    /**
     * Does nothing when no receiver was registered under this activity's hashCode.
     */
    public static void unregisterFor(TextViewerActivity activity) {
        int key = activity.hashCode();
        ReadBroadcastReceiver receiver = receiverRegistry.get(key);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(receiver);
            receiverRegistry.delete(key);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A collected activity makes every broadcast a no-op for this receiver.
        TextViewerActivity activity = this.activityRef.get();

        if (activity == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals(ACTION_JUMP)) {
            String clickname = intent
                    .getStringExtra(EXTRA_ND_ACTION);

            // Blank action strings are dropped before NdActionExecutor is created.
            if (!StringUtils.isBlank(clickname)) {
                NdActionExecutor.create(activity)
                        .execute(clickname);
            }
        } else if (action.equals(ACTION_INVALIDATE)) {
            activity.refreshDraw();
        } else if (action.equals(ACTION_INVALIDATE_ONLY)) {
            activity.invalidateIfNeeded();
        } else if (action.equals(ACTION_REQUEST_LAYOUT)) {
            activity.refreshChapters();
        } else if (action.equals(ACTION_LOCK_CHAPTER)) {
            // The cast assumes the extra was put by sendChapterLock.
            BookChapterInfo info = (BookChapterInfo) intent
                    .getSerializableExtra(EXTRA_BOOK_CHAPTER_INFO);
            if (info != null) {
                activity.onChapterPreview(info);
            }
        } else if (action.equals(ACTION_LOCK_CHAPTER_RELOAD)) {
            int type = intent.getIntExtra(EXTRA_REFRESH_TYPE, 0);
            activity.buyChapter(type);
        } else if (action.equals(ACTION_CHAPTER_REWARD)) {
            activity.showChapterReward();
        } else if (action.equals(ACTION_HIDE_ADVERTISE)) {
            activity.reloadCurrentChapter();
        } else if (action.equals(ACTION_READ_LOAD_CHAPTERS)) {
            activity.reloadCurrentChapter();
        } else if (action.equals(ACTION_PARAGRAPH_COMMENT)) {
            Rect specialClickRect = intent.getParcelableExtra(EXTRA_COMMENT_REACT);
            String chapterId = intent.getStringExtra(EXTRA_PARA_ID_OF_CHAPTER);
            String paraContent = intent.getStringExtra(EXTRA_PARA_CONTENT_IN_CHAPTER);
            String bookId = intent.getStringExtra(EXTRA_PARA_BOOK_ID);
            // Paragraph index defaults to 0 if the extra is missing. The book id is read but not
            // passed to showParaComment.
            int paraIndex = intent.getIntExtra(EXTRA_PARA_INDEX_OF_CHAPTER, 0);
            activity.showParaComment(chapterId, paraIndex, specialClickRect, paraContent);
        }
    }
}
