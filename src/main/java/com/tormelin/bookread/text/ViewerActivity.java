/*
 * Shared base for the text viewer screens. It gathers the file path and reading options from saved
 * state, from a nested bundle or from the launch intent, derives a lowercase extension, and drives
 * loading through a Handler. LOAD_STEP_PARSE is sent at once and runs startFileLoad, which posts a
 * sibling-file refresh and sends LOAD_STEP_FILE to run the subclass's parseFile. LOAD_STEP_DONE
 * arrives 700 ms later and, like every other code, goes to handleCustomMessage. The neighbours
 * found by updateAdjacentFiles drive openNextFile and openPreviousFile, which start
 * TextViewerActivity with a bundle from createViewerBundle.
 */
package com.tormelin.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tormelin.bookread.R;
import com.tormelin.bookread.TextReaderActivity;
import com.tormelin.bookread.common.PinyinComparator;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ViewerActivity extends TextReaderActivity {

    public static final int CHAPTER_LIMIT = 100000;

    public static final int MODE_NORMAL = 0x00;

    public static final int MODE_SCROLL = 0x01;

    public static final int MODE_PAGED = 0x02;

    public static final int MODE_EPUB = 0x03;

    public static final int MODE_COMPRESSED = 0x04;

    /**
     * As signed ints these three equal -1, -2 and -3.
     */
    public static final int ERROR_NONE = 0xFFFFFFFF;

    public static final int ERROR_IO = 0xFFFFFFFE;

    public static final int ERROR_FORMAT = 0xFFFFFFFD;

    public static final int STATUS_PENDING = 9990;

    /**
     * PurchaseCallback tests reply codes against this same value.
     */
    public static final int STATUS_OK = 10000;

    public static final int STATUS_LOGIN = 10010;

    public static final int STATUS_PURCHASED = 10030;

    public static final int RESULT_NONE = 0;

    public static final int RESULT_FAIL = -1;

    public static final int RESULT_RETRY = -2;

    public static final int RESULT_CANCEL = -3;

    public static final int RESULT_TIMEOUT = -4;

    public static final String BUNDLE_KEY = "bundle";
    public static String sLastTitle = null;
    /**
     * Static, so one timestamp is shared by every viewer instance in the process; zero means no
     * action has been recorded yet.
     */
    protected static long sLastActionTime = 0;
    /**
     * 关键字
     */
    public static final String KEY_ABSOLUTE_PATH = "absolutePath";
    public static final String KEY_REAL_PATH = "real_path";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_SECT_OFFSET = "sectOffset";
    public static final String KEY_CHAPTER_NAME = "chapterName";
    public static final String KEY_ACTUAL_OFFSET = "actualOffset";
    public static final String KEY_BOOK_ID = "bookId";
    public static final String KEY_CHAPTER_INDEX = "chapterIndex";
    public static final String KEY_PREVIOUS_CHAPTER = "previous_chapter";
    public static final String KEY_NEXT_CHAPTER = "next_chapter";
    public static final String KEY_ACTION = "action";
    public static final String KEY_IS_LAST = "isLast";
    public static final String KEY_PURCHASE_HINT = "key_purchase_hint";
    public static final String KEY_END_CONTENT_LIST = "key_end_content_list";
    public static final String KEY_AUTO_SCROLL = "key_auto_scroll";
    public static final String KEY_AUTO_PLAYBOOK = "key_auto_playbook";
    public static final String KEY_AUTO_PLAYBOOK_FROM_BOOKSHOP = "key_auto_playbook_from_bookshop";
    public static final String KEY_JUMP_STATE = "key_jump_state";
    public static final String KEY_PRIMEVAL_URL = "key_primeval_url";
    public static final int TYPE_TXT = 0;
    public static final int TYPE_EPUB = 1;
    public static final int TYPE_ZIP = 2;
    public static final int REQUEST_CODE_PICK = -1430;
    public static final int REQUEST_CODE_LOGIN = 1654;
    public static final int REQUEST_CODE_PURCHASE = 1655;
    public static final int LOAD_STEP_FILE = 1;
    public static final int LOAD_STEP_PARSE = 2;
    public static final int LOAD_STEP_RENDER = 3;
    public static final int LOAD_STEP_DONE = 4;
    public static final int LOAD_STEP_ERROR = 7;
    protected String fileUrl;
    protected String localPath;
    protected String fileTitle;
    protected String chapterName;
    protected boolean purchaseHint;
    protected ArrayList<String> filePathList;
    /**
     * Starts at -1, but when extras exist, onCreate and initFromIntent overwrite it with
     * Bundle.getInt, which gives 0 when the key is missing.
     */
    protected int filePosition = -1;
    protected String compressFilePath = null;
    protected String compressEntryPath = null;
    protected int chapterIndex = 0;
    protected int pageIndex = -1;
    protected int sectionIndex = -1;
    protected String bookId = "";
    protected int sectOffset = 0;
    protected ArrayList<String> entryIdList = null;
    protected ArrayList<String> compressEntryIdList = null;
    protected int actualOffset = 0;
    protected boolean isAutoScroll = false;
    protected boolean isJumping = false;
    protected boolean isLoadingNext = false;
    protected boolean fileLoadStarted = false;
    protected ArrayList<String> fileList = null;
    protected String filePath;
    protected String prevChapter;
    protected String nextChapter;
    protected String pendingText;
    protected String statusMessage;
    protected String epubPath;
    protected Handler handler;
    protected Bundle extras;
    protected AtomicBoolean isLoading;
    protected File nextFile;
    protected File prevFile;
    /**
     * Holds the lowercase suffix from the last dot of localPath, dot included, or stays empty when
     * the path has no dot.
     */
    protected String extension = "";
    /**
     * Set by onCreate and initFromIntent; the getIntent override returns it in place of the launch
     * intent.
     */
    protected Intent intent;
    protected String from;
    protected String primevalUrl = null;
    protected ArrayList<String> epubTitleList;
    protected String epubCurTitle;
    protected String epubMsg;
    /**
     * Absolute paths of the sibling text files in display order, taken from the "fileList" extra
     * or built from the parent folder; createViewerBundle passes them on to the next viewer.
     */
    protected ArrayList<String> siblingFiles;

    /**
     * Static entry point so the anonymous FileFilter in updateAdjacentFiles can reach the private
     * matcher.
     */
    static boolean isFileSupported(ViewerActivity activity, String fileName, int[] supports) {
        return activity.matchesAnyFileType(fileName, supports);
    }

    /**
     * Static entry point for the Runnable posted in startFileLoad, which holds the activity only
     * through a weak reference.
     */
    static void refreshAdjacentFiles(ViewerActivity activity, boolean recognizeFile) {
        activity.updateAdjacentFiles(recognizeFile);
    }

    /**
     * Returns true for the first resource-id list whose suffixes the name ends with; an empty
     * array gives false.
     */
    private boolean matchesAnyFileType(String fileName, int[] supports) {
        for (int i = 0; i < supports.length; i++) {
            if (isFileTypeOf(fileName, supports[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works out the previous and next sibling text files. A set fileUrl clears all four neighbour
     * fields. When there is no fileUrl and the current extension is not a text type, the fields
     * stay as they were. Any exception, such as a path with no parent folder, is only logged.
     */
    private void updateAdjacentFiles(final boolean recognizeFile) {
        try {
            if (hasFileUrl()) {
                nextFile = null;
                prevFile = null;
                nextChapter = null;
                prevChapter = null;
            } else if (isCurrentFileType(R.array.fileEndingText)) {
                // A list passed in the intent takes priority over scanning the folder and keeps
                // the order the caller gave.
                siblingFiles = extras != null ? extras.getStringArrayList("fileList") : null;
                if (siblingFiles == null) {
                    // Keeps only regular files whose lowercased name ends with a text suffix;
                    // listFiles returns null when the folder can't be read.
                    File[] subFiles = new File(localPath).getParentFile().listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if (file.isFile()) {
                                String fname = file.getName().toLowerCase();
                                if (isFileSupported(ViewerActivity.this, fname, new int[]{R.array.fileEndingText})) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    });

                    if (subFiles == null || subFiles.length == 0) {
                        nextFile = null;
                        prevFile = null;
                    }

                    // Sorting makes the neighbour order depend on the file names rather than on
                    // the file system's listing order.
                    PinyinComparator cmp = new PinyinComparator();
                    if (subFiles != null) {
                        Arrays.sort(subFiles, cmp);
                    }
                    if (siblingFiles == null) {
                        siblingFiles = new ArrayList<String>();
                    }

                    if (subFiles != null) {
                        for (int i = 0; i < subFiles.length; i++) {
                            siblingFiles.add(subFiles[i].getAbsolutePath());
                        }
                    }
                }
                // With one file or none there is nothing to step to.
                if (siblingFiles.size() <= 1) {
                    nextFile = null;
                    prevFile = null;
                } else {
                    // Example: with the list [a, b, c] and localPath b, prevFile is a and nextFile
                    // is c; with localPath c, prevFile is b and nextFile is null. Only an exact
                    // string match with localPath sets either field.
                    for (int i = 0; i < siblingFiles.size(); i++) {
                        if (siblingFiles.get(i).equals(localPath)) {
                            if (i == siblingFiles.size() - 1)
                                nextFile = null;
                            else
                                nextFile = new File(siblingFiles.get(i + 1));

                            if (i == 0)
                                prevFile = null;
                            else
                                prevFile = new File(siblingFiles.get(i - 1));
                        }
                    }
                }
                // The chapter names are cleared whatever neighbours were found.
                nextChapter = null;
                prevChapter = null;
            }
        } catch (Exception e) {
            DebugLog.debug(e);
        }
    }


    /**
     * Returns true only when an earlier action was recorded and strictly more than intervalTime ms
     * have passed; every call records the current time. Example: with intervalTime 500, calls at
     * 1000 and 1600 give true for the second call (600 > 500), while the very first call always
     * gives false.
     */
    public boolean checkIntervalElapsed(long intervalTime) {
        long curTime = System.currentTimeMillis();
        boolean elapsed = sLastActionTime > 0 && curTime - sLastActionTime > intervalTime;
        sLastActionTime = curTime;
        return elapsed;
    }

    protected boolean hasNextChapter() {
        return nextFile != null && nextChapter != null;
    }

    protected boolean hasPrevChapter() {
        return prevFile != null && prevChapter != null;
    }

    /**
     * Scans the &-separated parts for the first one that starts with bookid= in any letter case,
     * and returns the rest of that part with its case kept; returns empty when there is none.
     * Example: "restype=3&BookId=42" gives "42". A part such as "page?bookid=5" does not match,
     * because the ? is not split off.
     */
    protected String getBookIdFromUrl(final String url) {
        if (url == null || url.equals("")) {
            return "";
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String[] strSections = url.split("&");
        for (int i = 0; i < strSections.length; ++i) {
            // 匹配bookid
            if (strSections[i].toLowerCase().startsWith("bookid=")) {
                return strSections[i].substring("bookid=".length());
            }
        }
        return "";
    }

    /**
     * Same scan as getBookIdFromUrl but for restype=; "bookid=7&restype=3" gives "3".
     */
    protected String getResTypeFromUrl(final String url) {
        if (url == null || url.equals("")) {
            return "";
        }
        String[] strSections = url.split("&");
        for (int i = 0; i < strSections.length; ++i) {
            // 匹配restype
            if (strSections[i].toLowerCase().startsWith("restype=")) {
                return strSections[i].substring("restype=".length());
            }
        }
        return "";
    }


    /**
     * Builds the extras for a new viewer: the path, an optional chapter name, the sibling list so
     * the next screen can skip the folder scan, and, for .epub files, the chapter title list.
     */
    protected Bundle createViewerBundle(String filePath, String chapterName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ABSOLUTE_PATH, filePath);
        if (chapterName != null) {
            bundle.putString("chapterName", chapterName);
        }
        if (siblingFiles != null) {
            bundle.putStringArrayList("fileList", siblingFiles);
        }
        if (hasExtension(".epub")) {
            if (epubTitleList != null) {
                bundle.putStringArrayList("cTitleList", epubTitleList);
            }
        }
        return bundle;
    }

    protected boolean hasFileUrl() {
        return !TextUtils.isEmpty(fileUrl);
    }

    /**
     * Returns true only when no primeval URL was passed, the extension is not .txt and the view
     * mode setting is not 1; any non-empty primeval URL gives false.
     */
    protected boolean shouldUseLocalViewer() {
        if (TextUtils.isEmpty(getIntent().getStringExtra(ViewerActivity.KEY_PRIMEVAL_URL))) {
            if (hasExtension(".txt")) {
                return false;
            }
        }
        return ReadSettings.getInstance().getViewMode() != 1 && TextUtils.isEmpty(getIntent().getStringExtra(ViewerActivity.KEY_PRIMEVAL_URL));
    }

    /**
     * Matches the stored extension, not the full path, against the suffixes in the given
     * resource-id list.
     */
    protected boolean isCurrentFileType(int types) {

        return isFileTypeOf(extension, types);
    }

    public boolean hasExtension(String ext) {
        return extension.equals(ext);
    }

    /**
     * The suffix matching is done by ReaderUtils.endsWithAnySuffix, which receives the resource id
     * of the list.
     */
    protected boolean isFileTypeOf(String fileName, int types) {
        return ReaderUtils.endsWithAnySuffix(fileName, types);
    }

    protected boolean endsWithExtension(String fileName, String extension) {
        return fileName.endsWith(extension);
    }

    /**
     * Returns false when there is no next file or it is not an existing regular file. For a text
     * file it starts the next viewer and finishes this one; for any other type it returns true
     * without opening anything.
     */
    protected boolean openNextFile(final boolean isAutoScroll, final int autoPlayBook) {
        hasExtension(".txt");

        if (nextFile == null || !nextFile.isFile()) {
            return false;
        }

        if (isFileTypeOf(nextFile.getAbsolutePath(), R.array.fileEndingText)) {
            startViewer(nextFile.getAbsolutePath(), null, isAutoScroll, 0, autoPlayBook);
            finish();
        }

        return true;
    }

    /**
     * Runs only when a previous file or a previous chapter is known; otherwise it shows the
     * start-of-book toast and returns false.
     */
    protected boolean openPreviousFile(final int jumpState) {
        if (prevFile != null || prevChapter != null) {
            // For .zip books the previous entry is opened by chapter name inside the same archive
            // at localPath. This screen finishes even when that name has no text suffix, and
            // without a chapter name the method returns false.
            if (hasExtension(".zip")) {
                if (prevChapter == null) {
                    return false;
                } else {
                    if (isFileTypeOf(prevChapter, R.array.fileEndingText)) {
                        startViewer(localPath, prevChapter, false, 0, 0);
                    }
                }
                finish();
            } else {
                // Unlike openNextFile, this path leaves the current screen open after starting the
                // viewer.
                if (isFileTypeOf(prevFile.getAbsolutePath(), R.array.fileEndingText)) {
                    ToastUtil.showTextShort(getString(R.string.file_head_to_pre));
                    startViewer(prevFile.getAbsolutePath(), null, false, 0, 0);
                } else {
                    return false;
                }
            }

            return true;
        }

        ToastUtil.showResIdShort(R.string.textBrowser_label_isHead);
        return false;
    }

    /**
     * Returns the intent stored by onCreate or initFromIntent, so a later call to initFromIntent
     * redirects every getIntent read in this class.
     */
    @Override
    public Intent getIntent() {
        if (intent != null) {
            return intent;
        }
        return super.getIntent();
    }

    protected void onSetupViewer() {
    }

    /**
     * Reloads the fields from a new intent, and also reads primevalUrl and fileList, which
     * onCreate skips. Keys missing from the new extras reset their fields to null, false or 0.
     * Needs handler, which onCreate creates only when it found a path.
     */
    public void initFromIntent(Bundle savedInstanceState, Intent intent) {
        this.intent = intent;
        extras = getIntent().getExtras();
        if (null != extras) {
            localPath = extras.getString(ViewerActivity.KEY_ABSOLUTE_PATH);
            filePath = localPath;
            chapterName = extras.getString("chapterName");
            purchaseHint = extras.getBoolean(ViewerActivity.KEY_PURCHASE_HINT);
            filePathList = extras.getStringArrayList("filePathList");
            filePosition = extras.getInt("filePosition");
            compressFilePath = extras.getString("compressFileAbsolutePath");
            compressEntryIdList = extras.getStringArrayList("compressEntryIdList");
            primevalUrl = extras.getString(KEY_PRIMEVAL_URL);
            from = extras.getString("from");
            actualOffset = extras.getInt(KEY_ACTUAL_OFFSET);
            fileList = extras.getStringArrayList("fileList");
        }

        if (localPath == null) {
            if (getIntent().getData() != null) {
                localPath = getIntent().getData().getPath();
                filePath = localPath;
            }
        }

        // The extension is refreshed only for a non-empty path; otherwise the previous value
        // stays.
        if (!TextUtils.isEmpty(localPath)) {
            int pos = localPath.lastIndexOf('.');
            extension = pos >= 0 ? localPath.toLowerCase().substring(pos) : extension;
        }

        // Same schedule as onCreate: the parse step runs now, and LOAD_STEP_DONE, with a boxed 0
        // as its obj, follows 700 ms later.
        Message msg = Message.obtain(handler, LOAD_STEP_DONE, 0);
        handler.sendMessageDelayed(msg, 700);
        handler.sendEmptyMessage(LOAD_STEP_PARSE);
    }

    protected void onIntervalElapsed(long intervalTime) {
    }

    protected void prepareRarViewerIntent(boolean isAutoScroll, int jumpState, final int autoPlayBook) {
        // Does nothing unless both the archive path and the entry path are set.
        if (compressFilePath == null || compressEntryPath == null) {
            return;
        }

        // For .zip archives the chapter name is the part after the last slash, so
        // "dir/sub/ch1.txt" gives "ch1.txt". A name with no slash stays whole, because lastIndexOf
        // returns -1 and the substring starts at 0.
        if (compressFilePath.endsWith(".zip")) {
            chapterName = compressEntryPath.substring(compressEntryPath.lastIndexOf("/") + 1);
        } else {
            chapterName = compressEntryPath;
        }

        // The intent gets its bundle only for entries with a text suffix.
        if (isFileTypeOf(compressEntryPath, R.array.fileEndingText)) {
            Intent intent = new Intent(ViewerActivity.this, TextViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "RARBrowser");
            bundle.putBoolean(KEY_AUTO_SCROLL, isAutoScroll);
            bundle.putInt(KEY_AUTO_PLAYBOOK, autoPlayBook);
            bundle.putInt(KEY_JUMP_STATE, jumpState);
            bundle.putString(KEY_ABSOLUTE_PATH, compressFilePath);
            bundle.putString("chapterName", chapterName);
            bundle.putStringArrayList("filePathList", filePathList);
            bundle.putInt("filePosition", filePosition);
            bundle.putString("compressFileAbsolutePath", compressFilePath);
            bundle.putStringArrayList("fileList", siblingFiles);
            bundle.putInt("chapterIndex", chapterIndex);
            bundle.putStringArrayList("compressEntryIdList", compressEntryIdList);
            intent.putExtras(bundle);
        }
    }

    /**
     * Opens TextViewerActivity with the bundle from createViewerBundle plus the auto-scroll,
     * auto-play and jump-state flags; this screen is not finished here.
     */
    protected void startViewer(String filePath, String chapterName, final boolean isAutoScroll,
                               final int jumpState, final int autoPlayBook) {
        Intent intent = new Intent(ViewerActivity.this, TextViewerActivity.class);
        intent.putExtras(createViewerBundle(filePath, chapterName));
        intent.putExtra(KEY_AUTO_SCROLL, isAutoScroll);
        intent.putExtra(KEY_AUTO_PLAYBOOK, autoPlayBook);
        intent.putExtra(KEY_JUMP_STATE, jumpState);
        startActivity(intent);
    }

    /**
     * The handler calls this for LOAD_STEP_PARSE. When no path came from the extras, it falls back
     * to getDataString, which is the whole data URI text rather than the path that onCreate took
     * from getData().getPath().
     */
    protected void startFileLoad() {
        if (localPath == null) {
            localPath = getIntent().getDataString();
            filePath = localPath;
        } else if (isCurrentFileType(R.array.fileEndingText)) {
            filePath = localPath;
        }

        if (null != localPath) {
            // The posted refresh holds this screen only weakly, so a screen that is destroyed
            // before the refresh runs is skipped and not kept alive.
            WeakReference<ViewerActivity> activityRef = new WeakReference<>(this);
            KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                @Override
                public void run() {
                    ViewerActivity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }

                    ViewerActivity.refreshAdjacentFiles(activity, true);
                }
            });
            // LOAD_STEP_FILE is the step that calls parseFile, and fileLoadStarted records that
            // the step was queued.
            if (handler != null) {
                handler.sendEmptyMessage(LOAD_STEP_FILE);
                fileLoadStarted = true;
            }
        }
    }

    /**
     * Called from the handler's LOAD_STEP_FILE step; throwing makes the base class show the parse
     * error toast and finish.
     */
    protected abstract void parseFile() throws Exception;

    /**
     * Receives every handler code other than LOAD_STEP_FILE and LOAD_STEP_PARSE, including
     * LOAD_STEP_DONE and LOAD_STEP_ERROR.
     */
    protected abstract void handleCustomMessage(int what, Object obj, Bundle bundle);

    protected void clearPendingText() {
        pendingText = "";
    }

    protected void onReadyToRead() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // 初始化extras顺序 savedInstanceState->bundle->intent
        if (savedInstanceState != null) {
            // A nested bundle under BUNDLE_KEY becomes extras and is merged into the intent so
            // that getIntent sees it; without that bundle the saved state itself serves as extras.
            Bundle bundle = savedInstanceState.getBundle(BUNDLE_KEY);
            if (bundle != null) {
                extras = bundle;
                intent.putExtras(extras);
                savedInstanceState.remove(BUNDLE_KEY);
            } else {
                extras = savedInstanceState;
            }
        }

        // 二次兜底
        if (extras == null) {
            if (savedInstanceState != null) {
                Bundle bundle = savedInstanceState.getBundle(BUNDLE_KEY);
                if (bundle != null) {
                    extras = bundle;
                    intent.putExtras(extras);
                    savedInstanceState.remove(BUNDLE_KEY);
                } else {
                    extras = savedInstanceState;
                }
            } else {
                // With no saved state, the launch intent's extras are used.
                extras = getIntent().getExtras();
            }
        }

        if (extras != null) {
            // onCreate reads neither primevalUrl nor fileList; those come only through
            // initFromIntent, and updateAdjacentFiles reads "fileList" directly from extras.
            localPath = extras.getString(ViewerActivity.KEY_ABSOLUTE_PATH);
            filePath = localPath;
            chapterName = extras.getString("chapterName");
            purchaseHint = extras.getBoolean(ViewerActivity.KEY_PURCHASE_HINT);
            filePathList = extras.getStringArrayList("filePathList");
            filePosition = extras.getInt("filePosition");
            compressFilePath = extras.getString("compressFileAbsolutePath");
            compressEntryIdList = extras.getStringArrayList("compressEntryIdList");
            from = extras.getString("from");
            actualOffset = extras.getInt(KEY_ACTUAL_OFFSET);
        }

        if (localPath == null) {
            if (getIntent().getData() != null) {
                localPath = getIntent().getData().getPath();
                filePath = localPath;
            }
        }

        // Without a path the screen returns before creating the handler, so handler and isLoading
        // stay null and no load step runs.
        if (localPath == null) {
            return;
        }

        // Example: "/sd/Books/Tale.TXT" gives ".txt".
        int pos = localPath.lastIndexOf('.');
        extension = pos >= 0 ? localPath.toLowerCase().substring(pos) : extension;

        // The handler binds to the thread running onCreate, and sent messages are handled on later
        // loop turns, so isLoading below is set before any step runs.
        handler = new MessageHandler();
        Message msg = Message.obtain(handler, LOAD_STEP_DONE, 0);
        handler.sendMessageDelayed(msg, 700);
        handler.sendEmptyMessage(LOAD_STEP_PARSE);
        isLoading = new AtomicBoolean(false);
    }

    @Override
    protected void onDestroy() {
        // Clearing all pending messages and callbacks keeps a queued load step or the delayed
        // LOAD_STEP_DONE from reaching a destroyed screen.
        if (handler != null) {
            handler.removeMessages(LOAD_STEP_DONE);
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Subclasses report the current reading position as a ReadPosition.
     */
    protected abstract ReadPosition getCurrentPosition();

    protected void onReadComplete() {
    }

    protected void onTypeFaceChanged(boolean requireRefresh) {
    }

    /**
     * Holder for a reading position: summary text, location, percent, offset and the chapter it
     * belongs to.
     */
    protected static class ReadPosition {
        public String summary;
        public long location;
        public float percent;
        public int offset;
        public BookChapterInfo info;

        public ReadPosition(String summary, long location, float percent, int offset, BookChapterInfo chapterInfo) {
            this.summary = summary;
            this.location = location;
            this.percent = percent;
            this.offset = offset;
            this.info = chapterInfo;
        }
    }

    /**
     * Dispatches the load steps on the thread that created it; onCreate and initFromIntent set the
     * order in which they are sent.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_STEP_FILE:
                    try {
                        parseFile();
                        // Returning normally from parseFile is not enough: an empty or missing
                        // filePath still raises LOAD_STEP_ERROR, which handleCustomMessage
                        // receives.
                        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                            handler.sendMessage(Message.obtain(handler, LOAD_STEP_ERROR));
                        }
                    } catch (Exception e) {
                        // A parse failure is logged, reported with the file path in the toast, and
                        // closes the screen.
                        DebugLog.error(e);
                        // 解析错误
                        ToastUtil.showTextShort(
                                StringFormatter.format(getString(R.string.parse_error), filePath));
                        finish();
                    }
                    break;
                case LOAD_STEP_PARSE:
                    startFileLoad();
                    break;
                default:
                    handleCustomMessage(msg.what, msg.obj, msg.getData());
            }
        }
    }
}
