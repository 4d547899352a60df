/*
 * Shows a book's chapter list as a paged catalogue and sends the reader into the text viewer when
 * a chapter is chosen. The static launchers pack book and entry-chapter data into the Intent, and
 * initView passes it to ChapterViewModel, builds the list and subscribes to the model's LiveData
 * streams. Chapter lists, pagination, purchase prompts, ad-unlock state and loading events come
 * back through those observers and update the adapter, the bottom page bar or lazily created
 * purchase popups. A ReadData emission opens TextViewerActivity and finishes this screen. Paging,
 * purchase and recharge actions all go back through the same ChapterViewModel.
 */
package com.tormelin.content;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.commoninterface.CommonInterfaceLogger;
import app.readdata.ReadData;

import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ActContentLayoutBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.ChapterFetcher;
import com.tormelin.common.data.ChapterBuyTipData;
import com.tormelin.common.data.FullBookData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;
import com.tormelin.commonlib.dialog.MultiButtonDialog;
import com.tormelin.commonlib.picker.view.OptionsPickerView;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.content.adapter.ChapterAdapter;
import com.tormelin.content.popupwindow.BuyChapterTipPopWindow;
import com.tormelin.content.popupwindow.BuyFullBookPopWindow;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.response.MultiBuyCheckResponse;
import com.tormelin.content.viewmodel.ChapterViewModel;
import com.tormelin.zone.adapter.creator.widget.NavigationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import picker.OptionsPickerBuilder;
import pickerlistener.OnOptionSelectedListener;

import java.util.ArrayList;

/**
 * Implements ChapterViewModel.RechargeCallback so the model can ask this screen to start a
 * recharge through onRecharge.
 */
public class ContentReadActivity extends BaseViewModelActivity<ActContentLayoutBinding> implements ChapterViewModel.RechargeCallback {

    /**
     * Intent extra keys shared by the launchers and by initView, which reads each one back from
     * getIntent().
     */
    private static String BOOK_ID_KEY = "book_id";
    private static String CHAPTER_INDEX_KEY = "chapter_index";
    private static String USE_DAY_MODE_KEY = "use_day_mode";
    private static String IS_FROM_READ_KEY = "is_from_read";
    private static String BOOK_NAME_KEY = "book_name";
    private static String AUTHOR_NAME_KEY = "author_name";
    private static String COVER_KEY = "cover";
    /**
     * Created in initView, and read by the observers, click handlers and scrollRunnable, which
     * check it for null first.
     */
    private ChapterAdapter chapterAdapter;
    /**
     * Kept as a field so the night palette can recolour the dividers after the decoration is
     * attached.
     */
    private DividerDecoration dividerDecoration;

    /**
     * Same as startReaderWithDayMode with the day-mode extra set to false, so initView skips the
     * whole theme branch.
     */
    public static void startReader(Activity act, int chapterIndex, String bookId, String bookName, String author, String cover) {
        startReaderWithDayMode(act, chapterIndex, bookId, bookName, author, cover, Boolean.FALSE);
    }

    /**
     * Only the day-mode extra turns on the theme handling; without it the screen keeps its layout
     * colours and the popups are not re-themed.
     */
    public static void startReaderWithDayMode(Activity act, int chapterIndex, String bookId, String bookName, String author, String cover, Boolean isUseDayMode) {
        Intent intent = new Intent(act, ContentReadActivity.class);
        intent.putExtra(BOOK_ID_KEY, bookId);
        intent.putExtra(USE_DAY_MODE_KEY, isUseDayMode);
        intent.putExtra(CHAPTER_INDEX_KEY, chapterIndex);
        intent.putExtra(BOOK_NAME_KEY, bookName);
        intent.putExtra(AUTHOR_NAME_KEY, author);
        intent.putExtra(COVER_KEY, cover);
        // The from-read flag is set only when the caller is the text viewer; initView later
        // forwards it to TextViewerActivity.openFromFile.
        if (act instanceof TextViewerActivity)
            intent.putExtra(IS_FROM_READ_KEY, true);
        act.startActivity(intent);
    }

    /**
     * Result-returning twin of startReader, again defaulting the day-mode extra to false.
     */
    public static void startReaderForResult(Activity act, int reqCode, int chapterIndex, String bookId, String bookName, String author, String cover) {
        startReaderForResultWithDayMode(act, reqCode, chapterIndex, bookId, bookName, author, cover, Boolean.FALSE);
    }

    /**
     * Builds the same extras as startReaderWithDayMode but starts the screen with
     * startActivityForResult and the caller's request code.
     */
    public static void startReaderForResultWithDayMode(Activity act, int reqCode, int chapterIndex, String bookId, String bookName, String author, String cover, Boolean isUseDayMode) {
        Intent intent = new Intent(act, ContentReadActivity.class);
        intent.putExtra(BOOK_ID_KEY, bookId);
        intent.putExtra(USE_DAY_MODE_KEY, isUseDayMode);
        intent.putExtra(CHAPTER_INDEX_KEY, chapterIndex);
        intent.putExtra(BOOK_NAME_KEY, bookName);
        intent.putExtra(AUTHOR_NAME_KEY, author);
        intent.putExtra(COVER_KEY, cover);
        if (act instanceof TextViewerActivity)
            intent.putExtra(IS_FROM_READ_KEY, true);
        // The request code is handed to the platform unchanged, so the caller's onActivityResult
        // must match it.
        act.startActivityForResult(intent, reqCode);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_content_layout;
    }

    /**
     * Full-book purchase popup, created on the first full-book event and reused afterwards; the
     * user-info observer registered at the end of initView also writes into it.
     */
    BuyFullBookPopWindow fullBookPopup;

    /**
     * Reads the day-mode flag straight from the ReadSettings singleton, with no caching here.
     */
    protected boolean isDayTheme() {
        return ReadSettings.getInstance().isDayMode();
    }

    /**
     * Holds ReadSettings' day-mode value when the day-mode extra is set; when it is false,
     * initView applies the night palette and the page picker uses its dark colours. It starts as
     * true, so without the extra the light variants are used.
     */
    private boolean isNightMode = true;
    /**
     * Makes only the first chapter-list delivery scroll to the entry chapter; later deliveries
     * scroll to the top.
     */
    private boolean needScrollToCurrent = true;

    /**
     * The view model gets the entry chapter index before the adapter is built, because the adapter
     * copies getChapterIndex and getPageIndex from it.
     */
    @Override
    public void initView() {
        ChapterViewModel viewModel = getViewModel(ChapterViewModel.class);
        viewModel.setChapterIndex(this.getIntent().getIntExtra(CHAPTER_INDEX_KEY, 0));   //设置入口章节
        viewModel.setBookInfo(getIntent().getStringExtra(BOOK_NAME_KEY), getIntent().getStringExtra(AUTHOR_NAME_KEY), getIntent().getStringExtra(COVER_KEY));
        viewModel.setRechargeCallback(this);   //注册充值回调
        //设置目录面板
        viewBinding.navigationBar.setRightText(getString(R.string.asc_text));
        viewBinding.navigationBar.setDrawable(getResources().getDrawable(R.drawable.day_content_sort_selector), NavigationView.Direction.RIGHT);
        // Flips the sort button's selected state and reverses the adapter, then sets the label
        // from the new state: unselected shows the ascending text, selected the descending text.
        viewBinding.navigationBar.setUpRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (chapterAdapter != null) {
                    v.setSelected(!v.isSelected());
                    chapterAdapter.reverseOrder();
                    if (!v.isSelected()) {
                        viewBinding.navigationBar.setRightText(getString(R.string.asc_text));
                    } else {
                        viewBinding.navigationBar.setRightText(getString(R.string.desc_text));
                    }
                }
                // Click tracking runs even when the adapter is still null and nothing else
                // happened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The adapter is given the book id from the Intent; the page index is used both as the
        // shown page and as the page being read.
        chapterAdapter = new ChapterAdapter(this, getIntent().getStringExtra(BOOK_ID_KEY));
        chapterAdapter.setCurrentChapterIndex(viewModel.getChapterIndex());
        chapterAdapter.setCurrentPage(viewModel.getPageIndex());
        chapterAdapter.setCurrentReadPage(viewModel.getPageIndex());
        viewBinding.chapterList.setLayoutManager(new LinearLayoutManager(this));
        // The divider colour starts from the uniform line colour and is replaced in the night
        // branch below.
        dividerDecoration = new DividerDecoration(getResources().getColor(R.color.uniform_line));
        viewBinding.chapterList.addItemDecoration(dividerDecoration);
        viewBinding.chapterList.setAdapter(chapterAdapter);
        // Picking a row asks the view model to load that chapter; the result comes back through
        // the ReadData or purchase observers rather than a return value.
        chapterAdapter.setClickListener(new ChapterAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(int position) {
                ChapterAdapter.ChapterItem item = chapterAdapter.getItem(position);
                ContentResponse.PandaChapterInfoForBinary chapter = item.chapterInfo;
                // The chapter index comes from the adapter's position mapping, not from the raw
                // list position.
                int chapterIndex = chapterAdapter.positionToChapterIndex(position);
                viewModel.loadChapter(chapter, chapterIndex);
            }
        });

        // Theme changes are applied only when the launcher passed the day-mode extra; otherwise
        // the layout's own colours stay.
        if (this.getIntent().getBooleanExtra(USE_DAY_MODE_KEY, false)) {
            // When the stored day-mode flag is false, every surface below is switched to night
            // colours: bars, list, dividers, bottom line, and the text colours and backgrounds of
            // all three page buttons.
            isNightMode = ReadSettings.getInstance().isDayMode();
            if (!isNightMode) {
                int backgroundColor = getResources().getColor(R.color.night_common_bg);
                int color = getResources().getColor(R.color.night_common_color);
                viewBinding.navigationBar.setBackgroundColor(backgroundColor);
                viewBinding.bottom.setBackgroundColor(Color.parseColor("#18181a"));
                viewBinding.navigationBar.setTitleColor(color);
                viewBinding.chapterList.setBackgroundColor(backgroundColor);
                viewBinding.main.setBackgroundColor(getResources().getColor(R.color.night_content_main_color));
                // The adapter gets the same flag so its rows match; invalidateItemDecorations is
                // needed for the already-drawn dividers to pick up the new paint colour.
                chapterAdapter.applyDayMode(isNightMode);
                dividerDecoration.setColor(getResources().getColor(R.color.night_divider_color));
                viewBinding.chapterList.invalidateItemDecorations();
                viewBinding.bottomLine.setBackgroundColor(getResources().getColor(R.color.night_line_color));
                ColorStateList stateList = getResources().getColorStateList(R.color.night_content_bottom_text_color_selector);
                viewBinding.preBtn.setTextColor(stateList);
                viewBinding.nextBtn.setTextColor(stateList);
                viewBinding.pageBtn.setTextColor(stateList);
                viewBinding.preBtn.setBackgroundResource(R.drawable.night_content_bottom_btn_selector);
                viewBinding.nextBtn.setBackgroundResource(R.drawable.night_content_bottom_btn_selector);
                viewBinding.pageBtn.setBackgroundResource(R.drawable.night_content_bottom_btn_selector);
            }
        }

        // 载入电子书
        showWait();
        // The book id must be stored before loadBookPage, which reads it back through getBookId.
        viewModel.setBookId(getIntent().getStringExtra(BOOK_ID_KEY));
        viewModel.loadBookPage(viewModel.getBookId(), false);
        // Each chapter-list delivery hides the wait indicator, replaces the adapter data and then
        // scrolls, so scrolling always sees the new item count.
        viewModel.getChaptersLiveData().observe(this, new Observer<ArrayList<ContentResponse.PandaChapterInfoForBinary>>() {
            @Override
            public void onChanged(ArrayList<ContentResponse.PandaChapterInfoForBinary> pandaChapterInfos) {
                hideWait();
                chapterAdapter.setChapters(pandaChapterInfos);
                if (viewBinding.chapterList != null) {
                    // The chapter index is used directly as the list position; scrollChapterListTo
                    // ignores it when it is outside the current item count.
                    if (needScrollToCurrent) {
                        //滚动一次
                        needScrollToCurrent = false;
                        scrollChapterListTo(viewModel.getChapterIndex());
                    } else {
                        scrollChapterListTo(0);
                    }
                }
            }
        });
        // Once a chapter's read data is ready, the reader opens and this screen finishes, so the
        // catalogue does not stay on the back stack.
        viewModel.getReadDataLiveData().observe(this, new Observer<ReadData>() {
            @Override
            public void onChanged(ReadData readData) {
                TextViewerActivity.openFromFile(ContentReadActivity.this, readData, getIntent().getBooleanExtra(IS_FROM_READ_KEY, false));
                finish();
            }
        });
        //分页
        viewModel.getPaginationLiveData().observe(this, new Observer<ContentResponse.Pagination>() {
            @Override
            public void onChanged(ContentResponse.Pagination pagination) {
                // Pages are 1-based: with pageNum 5 and pageIndex 1 the button shows "1/5",
                // previous is disabled and next is enabled.
                viewBinding.pageBtn.setText(pagination.pageIndex + "/" + pagination.pageNum);
                chapterAdapter.setPagination(pagination);
                chapterAdapter.setCurrentPage(pagination.pageIndex);
                // Previous is disabled only on page 1 and next only on the last page, so with
                // pageNum 1 both are off.
                viewBinding.preBtn.setEnabled(pagination.pageIndex != 1);
                viewBinding.nextBtn.setEnabled(pagination.pageNum != pagination.pageIndex);
                //没有下一页了
                if (pagination.pageNum == 1 && pagination.pageNum == pagination.pageIndex) {
                    // Once hidden, the bar is not made visible again by this observer, even if a
                    // later pagination has more pages.
                    viewBinding.bottom.setVisibility(View.GONE);
                    viewBinding.bottomLine.setVisibility(View.GONE);
                }
            }
        });
        //普通章节购买
        viewModel.getBuyTipLiveData().observe(this, new Observer<ChapterBuyTipData>() {
            // Purchase prompt for a single chapter; the popup and its listener are built once and
            // reused for every later prompt.
            @Override
            public void onChanged(ChapterBuyTipData chapterBuyTipData) {
                if (buyTipPopup == null) {
                    buyTipPopup = new BuyChapterTipPopWindow(ContentReadActivity.this);
                    buyTipPopup.setItemClickListener(new BuyChapterTipPopWindow.OnBuyTipClickListener() {
                        @Override
                        public void onBatchClick(String catid, final ChapterBuyTipData tipData) {
                            // Batch purchase is checked first; its result comes back through the
                            // multi-buy-check observer, and onCached raises the same
                            // common-interface request (id 10006) as onRecharge.
                            viewModel.checkMultiBuy(catid, tipData, new ChapterFetcher.ChapterCallback() {
                                @Override
                                public void onLoaded(String filepath, String chapterName, int chapterIndex) {

                                }

                                @Override
                                public void onCached(String filepath) {
                                    super.onCached(filepath);
                                    CommonInterfaceLogger logger = new CommonInterfaceLogger();
                                    logger.firstObject = ContentReadActivity.this;
                                    CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10006, logger);
                                }
                            });
                        }

                        @Override
                        public void onConfirmClick(ChapterBuyTipData data, boolean noTip) {
                            // Buys the chapter the prompt describes, together with the model's
                            // current content value and the prompt's file path and chapter index.
                            viewModel.purchaseChapter(data.chapter, viewModel.getContentLiveData().getValue(), data.filePath, data.chapterIndex);
                            if (noTip) {
                                // With "no tip" ticked, the book id goes on ChapterLoader's
                                // no-hint list.
                                ChapterLoader.addNoHintBook(getIntent().getStringExtra(BOOK_ID_KEY));
                            }
                        }
                    });
                }
                // Re-theming runs on every prompt, not only when the popup is created, so it
                // follows the current ReadSettings state.
                if(getIntent().getBooleanExtra(USE_DAY_MODE_KEY, false)){
                    buyTipPopup.refreshTheme();
                }
                buyTipPopup.setChapterData(chapterBuyTipData);
                // The popup is shown only while the activity is alive, so no window is attached to
                // a finishing or destroyed activity.
                if (!isFinishing() && !isDestroyed()) {
                    buyTipPopup.showPopup();
                }
            }
        });
        //打包下载列表
        viewModel.getWmlInfoLiveData().observe(this, new Observer<ArrayList<MulityWMLInfo>>() {
            @Override
            public void onChanged(ArrayList<MulityWMLInfo> mulityWMLInfos) {
                // Batch download options are kept only if the buy-tip popup exists; options that
                // arrive earlier are dropped.
                if (ContentReadActivity.this.buyTipPopup != null) {
                    ContentReadActivity.this.buyTipPopup.setBatchInfoList(mulityWMLInfos);
                }
            }
        });
        viewModel.getAdUnlockLiveData().observe(this, new Observer<ReadChapterViewModel.AdUnlockState>() {
            @Override
            public void onChanged(ReadChapterViewModel.AdUnlockState state) {
                // Ad-unlock state is passed to the adapter only when both the state and the
                // adapter are present.
                if (chapterAdapter != null && state != null) {
                    chapterAdapter.setChapterBuyInfo(state);
                }
            }
        });
        //一键购买
        viewModel.getMultiBuyCheckLiveData().observe(this, new Observer<MultiBuyCheckResponse.CheckMsg>() {
            @Override
            public void onChanged(MultiBuyCheckResponse.CheckMsg checkMsg) {
                // The single-chapter prompt is dismissed before the multi-buy dialog opens, so the
                // two do not stack.
                if(ContentReadActivity.this.buyTipPopup != null){
                    ContentReadActivity.this.buyTipPopup.dismiss();
                }
                // The dialog uses its night style unless the day-mode extra is set and isNightMode
                // is false.
                boolean isNight = !getIntent().getBooleanExtra(USE_DAY_MODE_KEY, false) || isNightMode;
                MultiButtonDialog dialog = new MultiButtonDialog(ContentReadActivity.this, checkMsg.message, getString(R.string.cancel), getString(R.string.comfirm), isNight);
                dialog.setListener(new MultiButtonDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel(boolean isSel) {
                        // The dialog's checkbox state is returned through onCancel and passed to
                        // the view model.
                        viewModel.onMultiBuySelected(isSel);
                    }
                });
                if (!isFinishing() && !isDestroyed()) {
                    dialog.show();
                }
            }
        });
        //全本购买
        viewModel.getFullBookLiveData().observe(this, new Observer<FullBookData>() {
            @Override
            public void onChanged(FullBookData fullBookData) {
                // Full-book popup, built once. Recharge raises common-interface request 10006, and
                // buying goes through buyFullBook.
                if (fullBookPopup == null) {
                    fullBookPopup = new BuyFullBookPopWindow(ContentReadActivity.this);
                    fullBookPopup.setListener(new BuyFullBookPopWindow.OnFullBuyListener() {
                        @Override
                        public void onRechargeClick() {
                            CommonInterfaceLogger logger = new CommonInterfaceLogger();
                            logger.firstObject = ContentReadActivity.this;
                            CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10006, logger);
                        }

                        @Override
                        public void onBuyClick(FullBookData data) {
                            ChapterViewModel buyModel = getViewModel(ChapterViewModel.class);
                            // On success the bought chapter is loaded at once and the popup
                            // closed; on failure the message is only shown as a toast and the
                            // popup stays open.
                            buyModel.buyFullBook(data, new ChapterViewModel.FullBookBuyCallback() {
                                @Override
                                public void onSuccess(FullBookData data) {
                                    //购买成功回调
                                    viewModel.loadChapter(data.chapter, data.chapterIndex);
                                    if (fullBookPopup != null) {
                                        fullBookPopup.dismiss();
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    ToastUtil.showTextDefault(msg);
                                }
                            });
                        }
                    });
                }
                // Request 10004 is raised on every full-book event, before the popup is themed,
                // filled and shown.
                requestCommonInterface10004();
                if(getIntent().getBooleanExtra(USE_DAY_MODE_KEY, false)){
                    fullBookPopup.refreshTheme();
                }
                fullBookPopup.setBookData(fullBookData);
                if (!isFinishing() && !isDestroyed()) {
                    fullBookPopup.showPopup();
                }
            }
        });
        // Every loading emission restarts a 300 delay on scrollRunnable, whatever its Boolean
        // value, so a burst of emissions triggers cancelPendingLoad only once.
        viewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean  aBoolean) {
                //延迟加载完成
                if (viewBinding.chapterList != null) {
                    // Removing the pending callback first keeps at most one scrollRunnable queued
                    // on the list.
                    viewBinding.chapterList.removeCallbacks(scrollRunnable);
                    viewBinding.chapterList.postDelayed(scrollRunnable, 300);
                }
            }
        });

        // Registers, through request 10005, an observer that pushes user info into the full-book
        // popup; updates that arrive before the popup exists are skipped.
        CommonInterfaceLogger logger = new CommonInterfaceLogger();
        logger.firstObject = this;
        logger.secondObject = new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData data) {
                if(fullBookPopup != null){
                    fullBookPopup.updateUserInfo(data);
                }
            }
        };
        // Runs last in initView, after the full-book observer is set up.
        CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10005, logger);
    }

    @Override
    public void onRecharge(){
        // Called by the view model through RechargeCallback; raises the same request 10006 as the
        // popups' recharge actions, with this activity as first object.
        CommonInterfaceLogger logger = new CommonInterfaceLogger();
        logger.firstObject = this;
        CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10006, logger);
    }

    /**
     * Raises request 10004 with this activity as first object; used only when a full-book event
     * arrives.
     */
    private void requestCommonInterface10004(){
        CommonInterfaceLogger logger = new CommonInterfaceLogger();
        logger.firstObject = this;
        CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10004, logger);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Lazily created by the buy-tip observer; the batch-list and multi-buy observers check it for
     * null.
     */
    BuyChapterTipPopWindow buyTipPopup = null;

    /**
     * Run after the loading delay; cancels any pending load in the adapter if the adapter exists.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (chapterAdapter != null) {
                chapterAdapter.cancelPendingLoad();
            }
        }
    };

    /**
     * Out-of-range indexes, including negative ones and any index on an empty list, are ignored.
     */
    private void scrollChapterListTo(int index) {
        if (chapterAdapter != null && index >= 0 && index < chapterAdapter.getItemCount()) {
            RecyclerView.LayoutManager layoutManager = viewBinding.chapterList.getLayoutManager();
            // With a LinearLayoutManager, offset 0 puts the row at the top of the list, not just
            // somewhere on screen; other managers use plain scrollToPosition.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
            } else {
                viewBinding.chapterList.scrollToPosition(index);
            }
        }
    }

    /**
     * Click entry for the bottom bar; the button is identified by its view id.
     */
    public void onViewClicked(View v) {
        ChapterViewModel viewModel = getViewModel(ChapterViewModel.class);
        int viewId = v.getId();
        if (viewId == R.id.pre_btn) {
            // prevPage runs only when ClickUtils.canClick allows it for this button id with the
            // 1500 value.
            if (ClickUtils.canClick(viewId, 1500)) {
                viewModel.prevPage();
            }
        } else if (viewId == R.id.page_btn) {
            // Does nothing until a pagination value has arrived, because the page count comes from
            // it.
            ContentResponse.Pagination pagination = getViewModel(ChapterViewModel.class).getPaginationLiveData().getValue();
            if (pagination != null) {
                // Labels are "1" to pageNum; picking list index options1 parses the label back, so
                // with pageNum 3 the second entry gives jumpToPage(2).
                final ArrayList<String> pageLabels = new ArrayList<>();
                for (int i = 1; i <= pagination.pageNum; i++) {
                    pageLabels.add(String.valueOf(i));
                }
                OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int options1, int options2, int options3, View v) {
                        // The picker's first-column index reads the label list captured when the
                        // picker was built.
                        getViewModel(ChapterViewModel.class).jumpToPage(Integer.valueOf(pageLabels.get(options1)));
                    }
                }).setTextContentTitle(getString(R.string.page_choice)).setTextContentConfirm(getString(getResources().getIdentifier("ok_str", "string", getPackageName()))).setTextSizeContent(27);
                // When isNightMode is true the picker uses white backgrounds; otherwise it uses
                // the dark colour set.
                if (isNightMode) {
                    builder.setTextColorOut(getResources().getColor(R.color.uniform_text_21))
                            .setBgColorWheel(getResources().getColor(R.color.white))
                            .setBgColorTitle(getResources().getColor(R.color.white))
                            .setDividerColor(Color.parseColor("#dfdfdf"))
                            .setTextColorConfirm(getResources().getColor(R.color.main_color))
                            .setTextColorCenter(getResources().getColor(R.color.uniform_text_1));
                } else {
                    builder.setTextColorOut(Color.parseColor("#bf5e5e5f"))
                            .setBgColorWheel(Color.parseColor("#18181a"))
                            .setBgColorTitle(Color.parseColor("#18181a"))
                            .setDividerColor(Color.parseColor("#353535"))
                            .setTextColorConfirm(Color.parseColor("#244268"))
                            .setTextColorCancel(Color.parseColor("#244268"))
                            .setOutSideColor(Color.parseColor("#1e1e20"))
                            .setTextColorTitle(getResources().getColor(R.color.night_text_color))
                            .setTextColorCenter(getResources().getColor(R.color.night_text_color));
                }
                // Single-column picker: the second and third option lists are null.
                OptionsPickerView<String> pvCustomOptions = builder
                        .build();
                pvCustomOptions.setOptions(pageLabels, null, null);
                // Converts the 1-based current page to the picker's 0-based index, so page 1
                // selects the first entry.
                pvCustomOptions.setSelectedOption(pagination.pageIndex - 1);
                pvCustomOptions.show();
            }
        } else if (viewId == R.id.next_btn) {
            if (ClickUtils.canClick(viewId, 1500)) {
                viewModel.nextPage();
            }
        }
    }

    /**
     * Draws 1-pixel dividers between rows but not after the last one; getItemOffsets reserves the
     * gap that onDraw paints.
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        /**
         * Anti-aliased paint whose colour setColor can change after attaching; the list has to
         * invalidate its decorations to redraw.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DividerDecoration(int color) {
            setColor(color);
        }

        void setColor(int color) {
            paint.setColor(color);
        }

        /**
         * Rows whose adapter position is unknown (for example while being removed) get no offset,
         * and the last row gets none either, so with 10 items positions 0 to 8 get dividers.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Uses the state's item count, not the adapter's, so the check follows the layout pass
            // in progress.
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                outRect.bottom = 1; // Add 1px bottom offset
            }
        }

        /**
         * Paints over the whole padded width, from the left padding to the width minus the right
         * padding.
         */
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                    // Adding translationY keeps the divider attached to its row while the row is
                    // moving in an animation.
                    int bottom = child.getBottom() + Math.round(child.getTranslationY());
                    c.drawRect(left, bottom, right, bottom + 1, paint);
                }
            }
        }
    }

}
