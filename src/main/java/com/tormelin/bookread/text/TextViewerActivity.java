package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.note.Response_31002;
import com.tormelin.bookread.NoteHighlights;
import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.BrightnessRegulator;
import com.tormelin.bookread.note.CommentCache;
import com.tormelin.bookread.note.NoteApi;
import com.tormelin.bookread.note.ParagraphCommentPopup;
import com.tormelin.bookread.note.ParagraphMarkActivity;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.SettingSchemeHelper;
import com.tormelin.bookread.text.advertise.ChapterAdController;
import com.tormelin.bookread.text.menu.MenuItemData;
import com.tormelin.bookread.text.menu.MenuItemHelper;
import com.tormelin.bookread.text.note.TextNotePopup;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.PayInfoView;
import com.tormelin.bookread.text.readfile.ReadEventInfo;
import com.tormelin.bookread.text.readfile.ReadEventListener;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.warehouse.PageIndexListener;
import com.tormelin.bookread.text.warehouse.PageWarehouse;
import com.tormelin.bookread.text.warehouse.ReaderCache;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.bookread.viewmodel.factory.ReadChapterViewModelFactory;
import com.tormelin.common.ChapterLoader;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.content.response.Response_80009;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;

import app.chapter.BookInfo2;
import app.chapter.ChapterItem;
import app.commoninterface.CommonInterfaceLogger;
import app.config3.ApiRequest;
import app.readdata.ReadData;

/**
 * The reader screen. It opens a chapter file, has the page warehouse lay its text out into pages
 * for the TextDraw view, and turns the pages as the reader taps or drags; an online book moves
 * from chapter to chapter through its chapter view model.
 */
public class TextViewerActivity extends ViewerActivity implements ChapterInfoProvider,
        ReadChapterViewModel.ChapterChangeNotifier, PageIndexListener, TextDraw.PageChangeListener, ReadEventListener {

    public static final String KEY_CHAPTER_ID = "chapterId";
    public static final String KEY_CHARSET = "charset";
    public static final String KEY_READER_MODE = "readerMode";
    public static final String KEY_FROM_BOOKSHELF = "isFromBookShelf";
    public static final String KEY_FROM_READ = "fromRead";

    private TextDraw textDraw;
    private PageWarehouse pageWarehouse;
    private ReaderCache readerCache;
    private PageTurnHandler pageTurnHandler;
    private ReadChapterViewModel chapterViewModel;
    private BookChapterInfo chapterInfo;
    private String chapterId;
    private String bookName;
    private ChapterAdController chapterAdController;
    private ParagraphCommentPopup paraCommentPopup;
    private ReadingDrawerController drawerController;
    private BookChapterController chapterController;
    private View menuTop;
    private View menuBottom;
    private ReaderTopMenu topMenu;
    private MenuAdapter menuAdapter;
    private ReadSettingsController settingsController;
    private BrightnessRegulator brightnessRegulator;

    private boolean readingTimeVisible = true;
    private ReadingTimeAccumulator readingTimeAccumulator;
    private int timeIndex;
    private int listenDuration;
    private int listenRemaining;
    private boolean listenPaused;
    private boolean playBookActive;
    private boolean autoCloseActive;
    private boolean countingDown;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!countingDown || listenPaused) {
                return;
            }
            if (listenRemaining > 0) {
                listenRemaining--;
                timerHandler.postDelayed(this, 1000);
            } else {
                countingDown = false;
                if (autoCloseActive) {
                    finish();
                }
            }
        }
    };

    /**
     * Opens the reader on the chapter of the read data. From inside the reader (fromRead) the
     * reader already open takes the new chapter instead of a second one starting.
     */
    public static void openFromFile(Activity activity, ReadData data, boolean fromRead) {
        if (activity == null || data == null) {
            return;
        }
        Intent intent = new Intent(activity, TextViewerActivity.class);
        intent.putExtra(KEY_ABSOLUTE_PATH, data.filePath);
        intent.putExtra(KEY_CHAPTER_NAME, data.chapterName);
        intent.putExtra(KEY_CHAPTER_INDEX, data.chapterIndex);
        intent.putExtra(KEY_BOOK_ID, data.bookId);
        intent.putExtra(KEY_CHAPTER_ID, data.chapterId);
        intent.putExtra(KEY_ACTUAL_OFFSET, (int) data.offset);
        intent.putExtra(KEY_CHARSET, data.charset);
        intent.putExtra(KEY_READER_MODE, data.readerMode);
        intent.putExtra(KEY_AUTO_SCROLL, data.autoScroll);
        intent.putExtra(KEY_FROM_BOOKSHELF, data.isFromBookShelf);
        intent.putExtra(KEY_FROM_READ, fromRead);
        if (data.currentDirectoryFileList != null) {
            intent.putStringArrayListExtra("fileList", data.currentDirectoryFileList);
        }
        if (fromRead) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * Remembers whether the reader buys the chapters of this book without asking.
     */
    public static void saveChapterBuyStatus(BookChapterInfo chapterInfo, int status) {
        if (chapterInfo == null || TextUtils.isEmpty(chapterInfo.bookId)) {
            return;
        }
        if (status == 1) {
            if (ChapterLoader.shouldShowBuyHint(chapterInfo.bookId)) {
                ChapterLoader.addNoHintBook(chapterInfo.bookId);
            }
        } else {
            ChapterLoader.removeNoHintBook(chapterInfo.bookId);
        }
    }

    /**
     * Shows a chapter whose notes are loaded, at the offset of the state; a pending state only
     * lays out the chapter's first pages beside the ones shown, ready for the next turn.
     */
    public static void applyChapterState(TextViewerActivity activity, BookChapterInfo chapterInfo, PageWarehouse.OffsetState state) {
        if (activity == null || activity.pageWarehouse == null || chapterInfo == null) {
            return;
        }
        // Built before the book's name came, it carries the name now.
        chapterInfo.bookName = activity.bookName;
        // The chapter's ads go in before its pages are laid out (the chapter-end ad paragraph).
        if (activity.chapterAdController != null) {
            activity.chapterAdController.applyChapterAds(chapterInfo);
        }
        if (state != null && state.pending) {
            activity.pageWarehouse.onChapterEndChanged(chapterInfo);
            activity.pageWarehouse.refreshView();
            return;
        }
        activity.chapterInfo = chapterInfo;
        activity.pageWarehouse.seekChapter(chapterInfo, state == null ? 0 : state.offset);
        activity.isLoading.set(false);
        activity.hideWait();
        activity.loadParaComments(chapterInfo);
    }

    /** The book's name came: the chapters held carry it, and their pages' headers are drawn again. */
    private void showBookName(String name) {
        bookName = name;
        pageWarehouse.setBookName(name);
        textDraw.refreshPages();
    }

    /** The chapter's paragraph notes (31002): a paragraph with notes shows their count beside it. */
    private void loadParaComments(final BookChapterInfo info) {
        if (TextUtils.isEmpty(info.bookId) || TextUtils.isEmpty(info.getChapterId())) {
            return;
        }
        NoteApi.fetchChapterComments(info.bookId, info.getChapterId(), new NoteApi.OnSuccessListener2() {
            @Override
            public void onSuccess() {
                info.updateCommentData(CommentCache.getChapterComments(info));
                refreshDraw();
            }
        });
    }

    /**
     * The chapter-end data of a chapter changed: its pages are laid out again.
     */
    public static void applyChapterResponse(TextViewerActivity activity, BookChapterInfo chapterInfo) {
        if (activity == null || activity.pageWarehouse == null || chapterInfo == null) {
            return;
        }
        activity.pageWarehouse.onChapterEndChanged(chapterInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page under its menu, in the drawer that holds the book's chapter list.
        FrameLayout root = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.text_viewer_layout, null);
        textDraw = new TextDraw(this);
        root.addView(textDraw, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        drawerController = new ReadingDrawerController(this);
        BookChapterController.ChapterHolder holder = new BookChapterController.ChapterHolder() {
            @Override
            public View createMenuView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.chapter_group_layout2, null);
            }
        };
        // A chapter chosen there opens in a new reader, which takes this one's place.
        chapterController = new BookChapterController(this, holder, data -> {
            openFromFile(this, data, false);
            finish();
        });
        setContentView(drawerController.createDrawer(root, holder, 0.8f));
        initMenu(root);

        readerCache = new ReaderCache();
        pageWarehouse = new PageWarehouse(this, this, textDraw, readerCache);
        pageTurnHandler = new PageTurnHandler(this);
        textDraw.setPageSwitchListener(pageTurnHandler);
        textDraw.setSizeChangeListener(this);
        // The page view reports taps, turns and page swaps as messages to the screen.
        textDraw.setToolControlHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleCustomMessage(msg.what, msg.obj, msg.getData());
            }
        });

        if (extras != null) {
            bookId = extras.getString(KEY_BOOK_ID, "");
            chapterId = extras.getString(KEY_CHAPTER_ID);
            chapterIndex = extras.getInt(KEY_CHAPTER_INDEX, 0);
            isAutoScroll = extras.getBoolean(KEY_AUTO_SCROLL, false);
        }
        ReadSettings.getInstance().setCurrentBookId(bookId);
        chapterController.setBookId(bookId);
        if (!TextUtils.isEmpty(bookId)) {
            chapterViewModel = getViewModelWithFactory(ReadChapterViewModel.class,
                    new ReadChapterViewModelFactory(bookId, this));
            bookName = chapterViewModel.getBookName();
            // Until the book's basic info (40004) comes, the view model answers the book's id for its name.
            chapterViewModel.getBookBasicInfoLiveData().observe(this, info -> showBookName(chapterViewModel.getBookName()));
            chapterViewModel.loadBookBasicInfo();
            chapterAdController = new ChapterAdController(chapterViewModel);
            // The book's chapter list and the chapters bought, which the turns to other chapters read.
            chapterViewModel.loadChapterAt(chapterIndex);
            chapterViewModel.loadBuyChaptersInfo();
        }

        readingTimeAccumulator = new ReadingTimeAccumulator(this, null);
        readingTimeAccumulator.startReading(bookId, null);
        NoteHighlights.bindActivity(this);
        ReadBroadcastReceiver.registerFor(this);
    }

    /**
     * The menu a middle tap shows: the top part (ReaderTopMenu: comments, chapter download), the bottom part with the
     * menu items (contents, day or night, settings) and the settings panels they open.
     */
    private void initMenu(FrameLayout root) {
        menuTop = root.findViewById(R.id.tool_top);
        menuBottom = root.findViewById(R.id.menu_bottom);
        topMenu = new ReaderTopMenu(this);
        topMenu.setListener(new ReaderTopMenu.TopMenuListener() {
            @Override
            public void onCommentClick() {
                CommonInterfaceLogger logger = new CommonInterfaceLogger();
                logger.firstObject = TextViewerActivity.this;
                logger.secondObject = bookId;
                CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10003, logger);
            }

            @Override
            public void onRewardClick() {
            }

            @Override
            public void onBatchLoadClick() {
                BookChapterInfo info = getCurrentChapter();
                showMenu(false);
                // A batch bought there (DoBatchNdAction tells its handler) opens this chapter again as bought.
                executeNdAction(StringFormatter.format(PayInfoView.NDACTION_BATCH_FORMAT, bookId,
                        info == null ? "" : info.getChapterId()), new NdActionHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        openBoughtChapter();
                    }
                });
            }
        });
        menuTop.findViewById(R.id.top_back).setOnClickListener(v -> finish());
        try {
            brightnessRegulator = BrightnessRegulator.create(this, root);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        settingsController = new ReadSettingsController(this, brightnessRegulator);
        // The reading backgrounds the settings panel offers.
        SettingSchemeHelper.postSchemeUpdate(this);

        RecyclerView items = root.findViewById(R.id.menu_list);
        items.setLayoutManager(new GridLayoutManager(this, MenuItemHelper.enableListen ? 4 : 3));
        menuAdapter = new MenuAdapter(this);
        MenuItemHelper.fillMenuItems(menuAdapter);
        MenuItemHelper.updateDayNightLabel(menuAdapter);
        menuAdapter.setItemClickListener(v -> onMenuItemClick((MenuItemData) v.getTag(R.id.style_click_wrap_data)));
        items.setAdapter(menuAdapter);
    }

    private void onMenuItemClick(MenuItemData item) {
        switch (item.itemType) {
            case CONTENT:
                showMenu(false);
                BookChapterInfo info = getCurrentChapter();
                final int index = info == null ? chapterIndex : info.chapterIndex;
                drawerController.openMenuThen(() -> chapterController.selectChapter(index));
                break;
            case DAYANDNIGHT:
                setDayMode(!ReadSettings.getInstance().isDayMode());
                MenuItemHelper.updateDayNightLabel(menuAdapter);
                topMenu.refreshTheme(false);
                chapterController.refreshDayMode();
                break;
            case SETTING:
                showMenu(false);
                settingsController.showSettingsPanel();
                break;
            default:
                break;
        }
    }

    /** Shows or hides the menu; while it shows, the page's taps and drags close it instead of turning. */
    private void showMenu(boolean show) {
        menuTop.setVisibility(show ? View.VISIBLE : View.GONE);
        menuBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        textDraw.setMenuShow(show);
        if (show) {
            topMenu.refreshTheme(false);
            loadMenuInfo();
        }
    }

    private boolean isMenuShown() {
        return menuTop.getVisibility() == View.VISIBLE;
    }

    /** What the top menu offers for this book (80009): chapter download with its discount, reward. */
    private void loadMenuInfo() {
        ApiRequest request = new ApiRequest();
        request.addParam("bookid", bookId);
        HttpHelper.Companion.getInstance().newBuilder().setResponseType(Response_80009.class).setRequestCode(80009)
                .setUrl(request.buildUrlForTag(80009)).setFlag(true).setCallback(new HttpCallback<BaseData<Response_80009>>() {
                    @Override
                    public void onPulled(BaseData<Response_80009> data) {
                        if (data != null && data.StatusCode == BaseData.SUCCESS && !isFinishing()) {
                            topMenu.bindCommentInfo(data.get());
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable t) {
                    }
                }).request();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            chapterId = intent.getStringExtra(KEY_CHAPTER_ID);
            chapterIndex = intent.getIntExtra(KEY_CHAPTER_INDEX, chapterIndex);
        }
        initFromIntent(null, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeReadingTimer();
    }

    @Override
    protected void onPause() {
        pauseReadingTimer();
        saveReadEntry();
        super.onPause();
    }

    /**
     * Keeps the reader's place in the book, which the shelf, the last-read card and "continue
     * reading" open again.
     */
    private void saveReadEntry() {
        ReadPosition position = getCurrentPosition();
        if (position == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        ReadEntry entry = new ReadEntry();
        entry.bookId = bookId;
        entry.chapterIndex = position.info.chapterIndex;
        entry.offset = position.location;
        entry.chapterId = position.info.getChapterId();
        entry.chapterName = position.info.chapterName;
        entry.chapterNameToShow = position.info.chapterName;
        entry.bookName = chapterViewModel.getBookName();
        entry.filePath = position.info.filePath;
        DatabaseExecutor.getInstance().saveReadEntry(entry);
    }

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacksAndMessages(null);
        readingTimeAccumulator.release();
        chapterController.release();
        settingsController.release();
        topMenu.release();
        ReadBroadcastReceiver.unregisterFor(this);
        NoteHighlights.unbindActivity(this);
        if (pageWarehouse != null) {
            pageWarehouse.release();
            pageWarehouse.clearCache();
        }
        if (textDraw != null) {
            textDraw.releasePageBitmaps();
        }
        super.onDestroy();
    }

    /**
     * Builds the chapter of the current file and has the warehouse lay it out at the offset the
     * reader was opened with; the chapter's notes are read first, off the main thread.
     */
    @Override
    protected void parseFile() throws Exception {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return;
        }
        isLoading.set(true);
        BookChapterInfo info = new BookChapterInfo(filePath, bookId, bookName, fileUrl, chapterIndex, chapterName);
        info.setChapterId(chapterId);
        PageWarehouse.OffsetState state = new PageWarehouse.OffsetState();
        state.offset = actualOffset;
        openChapter(info, state);
    }

    private void openChapter(BookChapterInfo info, PageWarehouse.OffsetState state) {
        WeakReference<TextViewerActivity> ref = new WeakReference<>(this);
        KotlinUtils.INSTANCE.runSafelyNoActivity(new NoteLoadRunnable(this, ref, info, state));
    }

    @Override
    protected void handleCustomMessage(int what, Object obj, Bundle bundle) {
        if (what == 2) {
            showMenu(!isMenuShown());
        } else if (what == -2 || what == -12) {
            showMenu(false);
        } else if (what == 11111) {
            // A turn the reader asked for past the last page there is.
            openReadEndIfLast();
        } else if (what == LOAD_STEP_ERROR) {
            isLoading.set(false);
            hideWait();
        } else if (what == 100006 && obj instanceof Float) {
            showTextNotePopup((Float) obj);
        } else if (what == 100005) {
            // A selection a long press made, the finger lifted: the popup at its end.
            showTextNotePopup(textDraw.getNoteEndY());
        }
    }

    /**
     * Past the last page of the book's last chapter, read in full (not the preview of a chapter not bought): the
     * end-of-book screen (10007) with what to read next.
     */
    private void openReadEndIfLast() {
        BookChapterInfo info = getCurrentChapter();
        BookInfo2 book = chapterViewModel == null ? null : chapterViewModel.getChapterCacheLiveData().getValue();
        if (info != null && !info.hasPreview() && book != null && info.chapterIndex >= book.getRecordNum() - 1) {
            CommonInterfaceLogger logger = new CommonInterfaceLogger();
            logger.firstObject = this;
            logger.secondObject = bookId;
            CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10007, logger);
        }
    }

    /**
     * A press on a note of the page (100006, at its y) or a selection made (100005): the note popup offers a note on
     * the paragraph where the selection starts, written in the marks screen.
     */
    private void showTextNotePopup(float y) {
        // The selection starts in a paragraph of the page shown, of the chapter being read.
        BookNoteBean note = NoteHighlights.getCurrentNote();
        PageBitmap page = getCurrentPage();
        final BookChapterInfo info = getCurrentChapter();
        if (note == null || page == null || info == null || TextUtils.isEmpty(info.getChapterId())) {
            return;
        }
        BaseParagraph found = null;
        for (BaseParagraph para : page.getParagraphs()) {
            if (note.getStart() >= para.getStart() && note.getStart() < para.getEnd()) {
                found = para;
                break;
            }
        }
        if (found == null) {
            return;
        }
        final BaseParagraph paragraph = found;
        final TextNotePopup popup = new TextNotePopup(this);
        popup.setNotes(Collections.singletonList(R.string.label_para_comment), new TextNotePopup.OnNoteClickListener() {
            @Override
            public void onNoteClick(int stringId) {
                popup.dismiss();
                textDraw.hideNote(true);
                String text = paragraph.getData().toString();
                ParagraphMarkActivity.start(TextViewerActivity.this, text.length() > 60 ? text.substring(0, 60) : text,
                        info.bookId, info.getChapterId(), paragraph.lineIndex, ParagraphCommentPopup.MAX_COMMENT_WIDTH);
            }
        });
        popup.setArrowState(false);
        popup.showAtLocation(textDraw, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) y);
    }

    /**
     * A choice in a chapter's pay section, sent to its screen (ReadEventDispatcher): 1 buys the whole book in its
     * dialog, whose success (3322) opens the chapter; 2 buys a batch of chapters from this one (its check link, the
     * choice's href, asks first), whose success opens the chapter too.
     */
    @Override
    public void onConfirm(ReadEventInfo data) {
        if (data.index == 1) {
            executeNdAction("ndaction:openwholebookpurchasealert(bookid=" + bookId + ")", new NdActionHandler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 3322) {
                        openBoughtChapter();
                    }
                }
            });
        } else if (data.index == 2 && data.payInfo != null) {
            data.payInfo.setChapterInfo(getCurrentChapter());
            data.payInfo.checkUrl = data.content;
            BatchBuyHelper.checkBuyAsync(this, data.payInfo, (info, filePath) -> openBoughtChapter());
        }
    }

    /** The book's chapters bought anew, then the chapter read again as one of them. */
    private void openBoughtChapter() {
        if (chapterViewModel == null) {
            return;
        }
        chapterViewModel.getBuyChaptersLiveData().observe(this, new Observer<ReadChapterViewModel.AdUnlockState>() {
            @Override
            public void onChanged(ReadChapterViewModel.AdUnlockState state) {
                chapterViewModel.getBuyChaptersLiveData().removeObserver(this);
                buyChapter(80);
            }
        });
        chapterViewModel.loadBuyChaptersInfo();
    }

    @Override
    public void onCancel2(ReadEventInfo data) {
    }

    /** A note was sent from the marks screen: its paragraph shows it, and so does an open notes popup. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BookChapterInfo info = getCurrentChapter();
        if (requestCode != ParagraphCommentPopup.MAX_COMMENT_WIDTH || resultCode != RESULT_OK || data == null
                || info == null || CommentCache.latestComment == null
                || !TextUtils.equals(info.getChapterId(), data.getStringExtra(ParagraphMarkActivity.chapterIdKey))) {
            return;
        }
        info.addParaCommentData(data.getIntExtra(ParagraphMarkActivity.paraIndexKey, -1), CommentCache.latestComment);
        if (paraCommentPopup != null && paraCommentPopup.isShowing()) {
            paraCommentPopup.addComment(CommentCache.latestComment);
        }
        refreshDraw();
    }

    @Override
    protected ReadPosition getCurrentPosition() {
        BookChapterInfo info = getCurrentChapter();
        PageBitmap page = getCurrentPage();
        if (info == null || page == null) {
            return null;
        }
        long offset = page.getStartOffset();
        float percent = info.fileSize > 0 ? offset * 100f / info.fileSize : 0;
        return new ReadPosition(info.chapterName, offset, percent, (int) offset, info);
    }

    // ---------------------------------------------------------------- engine callbacks

    @Override
    public void notifySizeChanged(int w, int h) {
        BookBackground.getInstance().setSize(w, h);
        pageWarehouse.setViewSize(w, h);
    }

    /**
     * The warehouse needs a chapter next to the one it has: an online book fetches it.
     */
    @Override
    public void onPageIndex(int index) {
        if (chapterViewModel != null && index >= 0) {
            OnlineHanderObject handler = new OnlineHanderObject();
            handler.chapterIndex = index;
            chapterViewModel.openChapter(index, handler, true, null);
        }
    }

    @Override
    public void onChapterLoaded(OnlineHanderObject object) {
        if (object == null || TextUtils.isEmpty(object.path)) {
            return;
        }
        BookChapterInfo current = getCurrentChapter();
        // Up and down holds the pages of more chapters than the one read: a chapter read on to is
        // next to the first or the last page held.
        PageBitmap end = ReadSettings.getInstance().getTurnMode() != 0 || current == null ? null
                : object.chapterIndex > current.chapterIndex ? textDraw.getPageBitmaps().getLast() : textDraw.getPageBitmaps().getFirst();
        if (end != null && end.getChapterInfo() != null) {
            current = end.getChapterInfo();
            // Asked for again by a wait that ended once it came (its pages are laid), it stays as laid.
            if (current.chapterIndex == object.chapterIndex) {
                return;
            }
        }
        BookChapterInfo info = new BookChapterInfo(object.path, bookId, bookName, null, object.chapterIndex, null);
        // The chapter's id, which the reading time is counted under, is the chapter list's.
        BookInfo2 book = chapterViewModel.getChapterCacheLiveData().getValue();
        ChapterItem item = book == null ? null : book.findChapterByIndex(object.chapterIndex);
        info.setChapterId(item == null ? null : item.chapterInfo.id);
        PageWarehouse.OffsetState state = new PageWarehouse.OffsetState();
        // A chapter next to the one being read waits for the turn that reaches it.
        state.pending = current != null && Math.abs(current.chapterIndex - object.chapterIndex) == 1
                && object.chapterIndex != chapterIndex;
        state.offset = current != null && object.chapterIndex < current.chapterIndex ? -100 : 0;
        openChapter(info, state);
    }

    @Override
    public void onChapterReady(ChapterItem chapterItem) {
        if (chapterItem != null && chapterItem.chapterInfo != null) {
            chapterId = chapterItem.chapterInfo.id;
        }
    }

    @Override
    public BookChapterInfo getChapterInfo() {
        return getCurrentChapter();
    }

    public BookChapterInfo getCurrentChapter() {
        BookChapterInfo info = pageWarehouse == null ? null : pageWarehouse.getCurrentChapter();
        return info != null ? info : chapterInfo;
    }

    public PageBitmap getCurrentPage() {
        return textDraw == null ? null : textDraw.getCurrentPage();
    }

    public PageBitmap getPageBitmap() {
        return getCurrentPage();
    }

    public boolean isPageLoaded() {
        PageBitmap page = getCurrentPage();
        return page != null && page.hasData();
    }

    public boolean isLoading() {
        return isLoading != null && isLoading.get();
    }

    public boolean isArchiveFile() {
        return hasExtension(".zip") || !TextUtils.isEmpty(compressFilePath);
    }

    /** Turns to the next page, as a tap on the right of the page does. */
    public boolean turnToNextPage() {
        return textDraw != null && textDraw.turnToNextPage(true);
    }

    /** Turns to the page before. */
    public boolean turnToPrevPage() {
        return textDraw != null && textDraw.prepareTurn(true);
    }

    /**
     * Shows another file for the chapter being read, such as its preview or the bought text.
     */
    public void changeFilePath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        localPath = path;
        filePath = path;
        BookChapterInfo current = getCurrentChapter();
        BookChapterInfo info = new BookChapterInfo(path, bookId, bookName, fileUrl,
                current != null ? current.chapterIndex : chapterIndex,
                current != null ? current.chapterName : chapterName);
        info.setChapterId(current != null ? current.getChapterId() : chapterId);
        openChapter(info, new PageWarehouse.OffsetState());
    }

    public void reloadCurrentChapter() {
        BookChapterInfo current = getCurrentChapter();
        if (current == null) {
            return;
        }
        if (current.hasPreview()) {
            // A chapter shown as its preview is asked of the server again: bought or unlocked since, its text shows.
            onChapterPreview(current);
            return;
        }
        PageWarehouse.OffsetState state = new PageWarehouse.OffsetState();
        PageBitmap page = getCurrentPage();
        state.offset = page == null ? 0 : page.getStartOffset();
        BookChapterInfo info = new BookChapterInfo(current.filePath, current.bookId, current.bookName,
                current.chapterUrl, current.chapterIndex, current.chapterName);
        info.setChapterId(current.getChapterId());
        readerCache.releaseAll();
        openChapter(info, state);
    }

    /** A page turn happened: the next pages are made ready. */
    public void prepareChapter() {
        pageWarehouse.refreshPages();
    }

    public void stopChapterLoading() {
        pageWarehouse.refreshView();
    }

    public void requestChapter(int chapterIndex, int type, PageWarehouse.OffsetState state) {
        onPageIndex(chapterIndex);
    }

    public void showChapter(BookChapterInfo chapter) {
        if (chapter != null) {
            chapterName = chapter.chapterName;
            chapterIndex = chapter.chapterIndex;
        }
    }

    public void onChapterPreview(BookChapterInfo info) {
        if (info != null && chapterViewModel != null) {
            PreviewCache.retryLoadPreview(5, bookId, info.chapterIndex, chapterViewModel, this);
        }
    }

    /**
     * A purchase ended (type 0, 1): the chapter is read again with what was bought. A pay panel
     * asks for one (2, 64, 80): the previewed chapter is bought and its text, or the preview of a
     * short balance, shown.
     */
    public void buyChapter(int type) {
        // The chapters beside this one are fetched again, as bought.
        pageWarehouse.clearCache();
        // Up and down: the chapter at the screen's middle, whose pay section was tapped, not the one at its top.
        BookChapterInfo current = pageWarehouse.getChapter(true);
        if (type < 2 || current == null || !current.hasPreview() || chapterViewModel == null) {
            reloadCurrentChapter();
            return;
        }
        chapterViewModel.tryLoadChapterInternal(current.chapterIndex, 1, false, new ReadChapterViewModel.ChapterChangeNotifier() {
            @Override
            public void onChapterLoaded(OnlineHanderObject object) {
            }

            @Override
            public void onChapterReady(ChapterItem chapterItem) {
                changeFilePath(chapterItem.downloadUrl);
            }
        });
    }

    /** A recharge offered on leaving the reader ended: the chapter is read again. */
    public void onRechargeResult(GoogleRechargeObservable.GoogleResult result) {
        reloadCurrentChapter();
    }

    /** The reader ticked (1) or cleared (0) buying the next chapters without asking. */
    public void updateChapterStatus(int status) {
        saveChapterBuyStatus(getCurrentChapter(), status);
    }

    public void showChapterReward() {
        pageWarehouse.refreshPages();
    }

    public void showParaComment(String chapterId, int paraIndex, Rect rect, String content) {
        BookChapterInfo info = getCurrentChapter();
        if (info != null && TextUtils.equals(info.getChapterId(), chapterId)) {
            pageWarehouse.releasePagesOfParagraph(paraIndex);
            // The paragraph's notes, under (or over) the count that was tapped.
            Response_31002.Response_31002_Item item = info.getParaCommentData(paraIndex);
            if (item != null && rect != null) {
                paraCommentPopup = new ParagraphCommentPopup(this, item, bookId, chapterId, paraIndex, content,
                        new int[]{textDraw.getWidth(), textDraw.getHeight()});
                paraCommentPopup.show(rect.centerX(), rect.bottom, 0);
            }
        }
    }

    // ---------------------------------------------------------------- drawing and layout

    public void refreshDraw() {
        textDraw.requestPagesRedraw(true);
        textDraw.invalidate();
    }

    public void invalidateIfNeeded() {
        textDraw.invalidate();
    }

    public void refreshBannerAndDraw() {
        textDraw.invalidate();
    }

    public void refreshChapters() {
        pageWarehouse.refreshPages();
    }

    /**
     * The text settings changed: the pages are laid out again from the page being read.
     */
    public void reloadText() {
        BaseTypesetter.clearTypeset();
        requestRelayout();
    }

    public void requestRelayout() {
        BookChapterInfo current = getCurrentChapter();
        if (current == null) {
            return;
        }
        PageBitmap page = getCurrentPage();
        // Its place is read before the seek lets the pages go: a page let go is cleared in the pool, on another thread.
        pageWarehouse.seekChapter(current, page == null ? 0 : page.getStartOffset());
    }

    public void applyDisplayMode() {
        applyFullScreen();
        requestRelayout();
    }

    /** The page-turn panel's choice: curl, slide, scrolling or no animation. */
    public void jumpToIndex(int index) {
        ReadSettings.getInstance().setTurnIndex(index);
        requestRelayout();
    }

    public void setFontSize(int size) {
        ReadSettings.getInstance().setTextSize(size, true);
        reloadText();
    }

    public void setVerticalSpace(int lineSpace) {
        ReadSettings.getInstance().setLineSpacing(lineSpace);
        reloadText();
    }

    public void setDayMode(boolean dayMode) {
        ReadSettings.getInstance().setDayMode(dayMode);
        BookBackground.getInstance().reload();
        reloadText();
    }

    public void setReadingTimeVisible(boolean visible) {
        readingTimeVisible = visible;
    }

    public void resumeAutoPlay() {
        if (isAutoScroll) {
            textDraw.startScrollAnimation();
        }
    }

    // ---------------------------------------------------------------- reading time and listening

    public void resumeReadingTimer() {
        readingTimeAccumulator.onChapterChanged(getCurrentChapter());
        readingTimeAccumulator.resetTimer();
    }

    /** The time read so far is counted and sent to the server. */
    public void pauseReadingTimer() {
        readingTimeAccumulator.flushTime();
    }

    /** The page changed: the time read so far is counted to its chapter, then to the chapter now shown. */
    public void releaseReadingTimer() {
        readingTimeAccumulator.refreshTime();
        readingTimeAccumulator.onChapterChanged(getCurrentChapter());
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public void setListenDuration(int duration) {
        listenDuration = duration;
    }

    public void setListenRemaining(int remaining) {
        listenRemaining = remaining;
    }

    public void setListenPaused(boolean paused) {
        listenPaused = paused;
        if (!paused && countingDown) {
            timerHandler.removeCallbacks(countdownRunnable);
            timerHandler.postDelayed(countdownRunnable, 1000);
        }
    }

    public void setPlayBookActive(boolean active) {
        playBookActive = active;
        textDraw.setPlayBookMode(active);
    }

    public void setAutoCloseActive(boolean active) {
        autoCloseActive = active;
    }

    /** Counts the listening time left down, a second at a time. */
    public void startCountdown() {
        countingDown = true;
        timerHandler.removeCallbacks(countdownRunnable);
        timerHandler.postDelayed(countdownRunnable, 1000);
    }

    public void cancelCountdown() {
        countingDown = false;
        timerHandler.removeCallbacks(countdownRunnable);
    }

    /** Closes the reader after the given minutes; 0 cancels. */
    public void startSleepTimer(int minutes) {
        timerHandler.removeCallbacks(sleepRunnable);
        if (minutes > 0) {
            timerHandler.postDelayed(sleepRunnable, minutes * 60_000L);
        }
    }
}
