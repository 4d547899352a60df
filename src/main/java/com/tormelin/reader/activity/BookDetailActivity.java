/*
 * Shows one book's detail page: a list header with cover, stats, introduction, ad or banner, VIP
 * banner and fan avatars, a comment list that loads further pages on demand, and a bottom bar to
 * add the book to the shelf, start reading or batch-buy chapters. The initView method registers
 * observers on BookDetailViewModel and ContentViewModel, and every screen update runs from those
 * observers as the view models publish results. Reading starts with a local read-record lookup,
 * then the chosen chapter index goes to ContentViewModel. Its chapters, buy-tip, full-book and
 * chapter-content results then drive the purchase dialogs and finally open the text viewer. A
 * category panel hosted by bookPageHelper acts as a side chapter menu for the same book.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdListener;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.beandata.batchchapter.Response_40079;
import com.tormelin.beandata.batchchapter.Response_40080;
import com.tormelin.beandata.book.BookDetailData;
import com.tormelin.beandata.book.BookModule;
import com.tormelin.beandata.book.FansBar;
import com.tormelin.beandata.fans.FansRankResponse;
import com.tormelin.beandata.book.VipBanner;
import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.readend.Response_40026_AdInfo;
import com.tormelin.beandata.readend.Response_40026_Banner;
import com.tormelin.bookread.text.BookPageHelper;
import com.tormelin.bookread.text.CategoryPanel;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.common.DeepLinkHelper;
import com.tormelin.common.data.ChapterBuyTipData;
import com.tormelin.common.data.ChaptersWrapper;
import com.tormelin.common.data.FullBookData;
import com.tormelin.commonlib.ad.AdManager;
import com.tormelin.advertise.app.AdSourceConverter;
import app.readdata.ReadData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import app.imageload.ImageLoader;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.content.ContentReadActivity;
import com.tormelin.content.dialog.ChapterBuyDialog;
import com.tormelin.content.dialog.FullBookDialog;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.viewmodel.ContentViewModel;
import com.tormelin.reader.adapter.CommentAdapter;
import com.tormelin.reader.common.LoginHelper;
import com.tormelin.reader.glideimageload.GlideLoader;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.popup.BatchBuyPopup;
import com.tormelin.reader.view.scroll.ScrollTracker;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.BookDetailViewModel;
import com.tormelin.reader.viewmodel.ReaderSettingsViewModel;
import com.jr.cdxs.idreader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import perf.page.trace.PageTracer;
import reader.changdu.com.reader.databinding.ActBookDeatilLayoutBinding;

public class BookDetailActivity extends BaseViewModelActivity<ActBookDeatilLayoutBinding> implements View.OnClickListener {

    /**
     * Intent extra key for the book id; onClick, initView, reloadDataWhenError and the start
     * helpers all read or write the id under this key.
     */
    private static String EXTRA_BOOK_ID = "bookid";
    /**
     * Intent extra key for the boolean that opens the page focused on comments; it hides the
     * header's content row, scrolls the list to the comments and makes a delivered chapter close
     * this page instead of opening the reader.
     */
    private static String EXTRA_SCROLL_TO_COMMENT = "srcoolComment";

    private CommentAdapter commentAdapter;
    /**
     * The list header built by createHeaderView; it is null until the first book module arrives
     * and is set back to null when needRefresh forces a rebuild.
     */
    private View headerView;
    private View shareButton;
    CategoryPanel categoryPanel;
    FullBookDialog fullBookDialog;
    BatchBuyPopup batchBuyPopup;
    /**
     * Created lazily on the first buy tip and then reused, so its listener is attached only once.
     */
    ChapterBuyDialog chapterBuyDialog = null;
    /**
     * Receives the comment list's scroll events and reports an offset that fades the navigation
     * bar in.
     */
    ScrollTracker scrollTracker = new ScrollTracker();
    BookPageHelper bookPageHelper;
    /**
     * Set after a VIP-banner action succeeds; the next book module then clears the comments and
     * header so both are rebuilt from fresh data.
     */
    private boolean needRefresh = false;

    @Override
    protected boolean useCheckNet() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A posted comment returns RESULT_OK from CommentActivity, so the load-more "no more data"
        // state is cleared before the comments are reloaded from the first page.
        if (requestCode == CommentActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            binding.refreshGroup.resetNoMoreData();
            getViewModel(BookDetailViewModel.class).refreshComments();
        }

        if (requestCode == CommentDetailActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The detail screen hands back the edited comment; anything that is not a CommentData
            // is ignored.
            Object obj = data.getSerializableExtra(CommentDetailActivity.EXTRA_COMMENT_DATA);
            CommentData comment = null;
            if (obj instanceof CommentData)
                comment = (CommentData) obj;
            if (comment != null) {
                // The smiley-converted text goes into _content, next to the raw Content that stays
                // as received.
                comment._content = Smileyhelper.getInstance().convert(comment.Content);

                int index = -1;
                // Comment ids are matched by their string forms, case-insensitively, so a numeric
                // id 42 matches a returned "42"; if no row matches, nothing is updated.
                for (int i = 0; i < commentAdapter.getCount(); i++) {
                    if (String.valueOf(commentAdapter.getItem(i).CommentId)
                            .equalsIgnoreCase(String.valueOf(comment.CommentId))) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0)
                    commentAdapter.updateItem(index, comment);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every click here needs the loaded book, so clicks before the detail arrives are only
        // tracked and dropped; each exit path still calls trackViewOnClick.
        if (getViewModel(BookDetailViewModel.class).getBookModule().getValue() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        final BookDetailData book = ((BookModule) getViewModel(BookDetailViewModel.class).getBookModule().getValue()).book;
        switch (v.getId()) {
            case R.id.to_comment:
                if (LoginHelper.needLogin(this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CommentActivity.start(this, getIntent().getStringExtra(EXTRA_BOOK_ID));
                break;
            case com.fenberen.pay.base.R.id.content:
                final String bookId = String.valueOf(book.bookId);
                // The read record is looked up asynchronously, and a book with no record starts at
                // chapter 0; with the side menu enabled, the panel opens at that chapter instead
                // of starting the reader.
                DatabaseExecutor.getInstance().queryReadRecord(bookId, new DbResultCallback<ReadEntry>() {
                    @Override
                    public void onComplete(ReadEntry record) {
                        if (bookPageHelper.isMenuEnabled()) {
                            bookPageHelper.openMenu();
                            categoryPanel.locateChapter(record == null ? 0 : record.chapterIndex);
                        } else
                            ContentReadActivity.start(BookDetailActivity.this, record == null ? 0 : record.chapterIndex, bookId, book.name, book.author, book.cover);
                    }
                });
                // The result is set right away, before the asynchronous record lookup calls back.
                setResult(RESULT_OK);
                break;
            case R.id.fans_group:
                FansRankActivity.start(this, String.valueOf(book.bookId));
                break;
            case R.id.update_time:
            case R.id.last_chapter:
                final String bookId2 = String.valueOf(book.bookId);
                // latestChapterIndex is held as a long and cut to an int here for the menu and the
                // reader.
                final int lastChapterIndex = Long.valueOf(book.latestChapterIndex).intValue();
                if (bookPageHelper.isMenuEnabled()) {
                    bookPageHelper.openMenu();
                    categoryPanel.locateChapter(lastChapterIndex);
                } else {
                    ContentReadActivity.start(this, lastChapterIndex, bookId2, book.name, book.author, book.cover);
                }
                break;
            case R.id.changxiangvip_banner_tv:
                // The view tag holds the ndaction string stored by createHeaderView; a handler
                // message with what equal to 10000 sets needRefresh and reloads the detail, so the
                // header is rebuilt without the banner if the server stops sending it.
                if (v.getTag() instanceof String) {
                    executeNdAction((String) v.getTag(), new NdActionHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 10000) {
                                needRefresh = true;
                                getViewModel(BookDetailViewModel.class).loadBookDetail(getIntent().getStringExtra(EXTRA_BOOK_ID));
                            }
                        }
                    });
                }
                break;
            case R.id.reward_group:
            case R.id.add_chapter_group:
                // The reward and add-chapter groups carry their action URL in the view tag, set in
                // createHeaderView only when the URL is non-empty.
                if (v.getTag() instanceof String) {
                    executeNdAction((String) v.getTag());
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTracer.onPageStart();
        // Created before the base onCreate runs; createContentView and the click handlers
        // dereference bookPageHelper without a null check.
        bookPageHelper = new BookPageHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Both helpers are torn down before the base class; either may be null if creation did not
        // get that far.
        if (categoryPanel != null)
            categoryPanel.destroy();
        if (bookPageHelper != null)
            bookPageHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume so the shelf button reflects changes made on other screens, such
        // as adding the book from the reader.
        getViewModel(BookDetailViewModel.class).refreshShelfState();
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_book_deatil_layout, null);
        View menuView = LayoutInflater.from(this).inflate(R.layout.book_category, null);
        // Picking a chapter in the panel only closes the menu here; the panel itself handles the
        // chapter.
        categoryPanel = new CategoryPanel(this, menuView, new CategoryPanel.CategoryPanelListener() {
            @Override
            public void onChapterSelected(ReadData chapter) {
                bookPageHelper.closeMenu();
            }
        });

        // The detail layout and the category menu are combined by bookPageHelper, and the view it
        // returns becomes the page content.
        return bookPageHelper.attach(contentView, menuView, 0.6f);
    }

    @Override
    public int getLayoutId() {
        // No layout id is given; the content view is built in createContentView.
        return 0;
    }

    @Override
    public void initView() {

        // The wait indicator stays up until the first non-null book module is rendered.
        showWait();

        // Fade in the navigation bar as the header scrolls away.
        scrollTracker.setListener(new ScrollTracker.ScrollListener() {
            @Override
            public void onScroll(int offset) {
                if (headerView != null) {
                    // The offset is divided by the header's measured height, so the navigation bar
                    // goes from transparent at 0 to opaque once the header has scrolled fully
                    // away. Values above 1 are clamped to 1, so the bar ends fully opaque.
                    float scale = Math.min(1f, (float) offset / headerView.getMeasuredHeight());
                    if (scale <= 1) {
                        binding.navigationBar.setAlphaRatio(scale, true);
                    }
                }
            }
        });
        binding.commentList.setOnScrollListener(scrollTracker);
        binding.navigationBar.setAlphaRatio(0, true);
        // Comments load more only when the user pulls up at the end of the list; pull-to-refresh
        // and automatic load-more are off.
        binding.refreshGroup.setEnableLoadMore(true);
        binding.refreshGroup.setEnableRefresh(false);
        binding.refreshGroup.setEnableAutoLoadMore(false);
        binding.refreshGroup.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout j) {
                getViewModel(BookDetailViewModel.class).loadMoreComments();
            }
        });
        commentAdapter = new CommentAdapter(this);
        final BookDetailViewModel viewModel = getViewModel(BookDetailViewModel.class);
        final String bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onSupportClick(final CommentAdapter.CommentViewHolder holder, final CommentData data) {
                // The local state is changed only after the server accepts the toggle: an
                // unsupported comment with 10 supports becomes supported with 11, and a second
                // toggle takes it back to 10. A failure leaves the row unchanged.
                viewModel.supportComment(data, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        data.HasSupport = !data.HasSupport;
                        int tag = data.HasSupport ? 1 : -1;
                        data.SupportNum += tag;
                        holder.bind(data);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }

            @Override
            public void onItemClick(CommentAdapter.CommentViewHolder holder, final CommentData data) {
                CommentDetailActivity.start(BookDetailActivity.this, bookId, String.valueOf(data.CommentId));
            }

            @Override
            public void onReplyClick(CommentAdapter.CommentViewHolder holder, CommentData data) {
                CommentDetailActivity.start(BookDetailActivity.this, bookId, String.valueOf(data.CommentId));
            }

            @Override
            public void onMoreClick(CommentAdapter.CommentViewHolder holder, CommentData data) {

            }
        });

        // Runs for each book module the view model publishes, both on the first load and on
        // reloads from the VIP banner or reloadDataWhenError.
        viewModel.getBookModule().observe(this, new Observer<BookModule>() {
            @Override
            public void onChanged(BookModule detail) {
                PageTracer.onPageLoaded();

                if (detail != null) {
                    // Name, author and cover are passed to ContentViewModel, which takes over once
                    // reading starts.
                    getViewModel(ContentViewModel.class).setBookInfo(detail.book.name, detail.book.author, detail.book.cover);
                    // After a VIP action, the old header and rows are dropped and comments are
                    // fetched again, so the header block below runs again with the new data.
                    if (needRefresh) {
                        getViewModel(BookDetailViewModel.class).refreshComments();
                        binding.commentList.removeHeaderView(headerView);
                        commentAdapter.clear();
                        headerView = null;
                        needRefresh = false;
                    }

                    // The share icon is created only when a share link exists; an icon made on an
                    // earlier load stays in the field and is wired again with the current link.
                    if (!TextUtils.isEmpty(detail.book.bookShareLink)) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.book_detail_share));
                        shareButton = imageView;
                    }

                    if (shareButton != null) {
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                com.tormelin.reader.share.builder.ShareHelper.from(BookDetailActivity.this).setType("text/plain").setText(
                                        detail.book.bookShareLink).build().share();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        binding.navigationBar.setUpRightPanel(shareButton);
                    }

                    // The header is added once, and the adapter is set after the header so the
                    // header stays at position 0 above the comments.
                    if (headerView == null) {
                        headerView = createHeaderView(detail.book, detail.adsbanner, detail.advlist
                                , detail.commentCount, detail.vipBanner, detail.fansBar);
                        binding.commentList.addHeaderView(headerView, null, true);
                        binding.commentList.setHeaderDividersEnabled(false);
                        binding.commentList.setAdapter(commentAdapter);
                    }
                    List<CommentData> commentList = detail.commentList;
                    // With no comments, one blank CommentData becomes the single row, load-more is
                    // turned off, and an empty footer view is added below it.
                    if (commentList == null || commentList.isEmpty()) {
                        binding.refreshGroup.setEnableLoadMore(false);
                        detail.commentList = new ArrayList<CommentData>();
                        detail.commentList.add(new CommentData());
                        binding.commentList.addFooterView(new View(BookDetailActivity.this));
                        binding.commentList.setFooterDividersEnabled(false);
                    }
                    // The adapter is seeded only while it is empty, so reloading the detail does
                    // not replace comments that were already paged in.
                    if (commentAdapter.getCount() < 1) {
                        commentAdapter.setData(detail.commentList);
                    }
                    if (getIntent().getBooleanExtra(EXTRA_SCROLL_TO_COMMENT, false)) {
                        // Position 1 is the first row after the header, and it is scrolled to 90dp
                        // below the top edge.
                        binding.commentList.smoothScrollToPositionFromTop(1, DimenUtils.dp2px(90));
                    }

                    // More than five comments means the detail did not include them all, so the
                    // next page is requested at once; a count of 12 triggers one request, a count
                    // of 5 none.
                    if (detail.commentCount > 5)
                        viewModel.loadMoreComments();

                    if (detail.book != null) {
                        binding.batchTip.setVisibility(TextUtils.isEmpty(detail.book.prompt) ? View.GONE : View.VISIBLE);
                        binding.batchTip.setText(detail.book.prompt);
                        // An isMulti of 0 hides the batch-buy entry; any other value shows it, and
                        // onViewClicked then tells 1 and 2 apart.
                        if (detail.book.isMulti == 0)
                            binding.batchBuyRl.setVisibility(View.GONE);
                        else
                            binding.batchBuyRl.setVisibility(View.VISIBLE);
                    }
                    hideWait();
                }
            }
        });
        // The observers are registered before the first load, so the result cannot be missed.
        viewModel.loadBookDetail(bookId);

        // The chapter menu loads its catalog at the same time as the detail.
        categoryPanel.loadCategory(bookId);

        viewModel.getCommentList().observe(this, new Observer<List<CommentData>>() {
            @Override
            public void onChanged(List<CommentData> commentList) {
                // The view model's load-more flag decides whether a page is appended or replaces
                // the list; an empty or null page also ends load-more with the "no more data"
                // state.
                if (getViewModel(BookDetailViewModel.class).isLoadMore())
                    commentAdapter.addData(commentList);
                else
                    commentAdapter.setData(commentList);
                binding.refreshGroup.finishLoadMore();

                if (commentList == null || commentList.isEmpty())
                    binding.refreshGroup.finishLoadMoreWithNoMoreData();
            }
        });

        viewModel.getCommentCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // The count lives in the header, so updates that arrive before the header exists
                // are dropped; createHeaderView sets the first value itself.
                if (headerView != null) {
                    ((TextView) headerView.findViewById(R.id.comment_count)).setText(getString(com.fenberen.pay.base.R.string.comment_count
                            , count));
                }
            }
        });

        getViewModel(ContentViewModel.class).getChapters().observe(this, new Observer<ChaptersWrapper>() {
            @Override
            public void onChanged(ChaptersWrapper wrapper) {
                try {
                    // Chapters arrive one page at a time. The latest chapter is taken as the last
                    // entry of the delivered page; any other index k*PAGE_SIZE + r selects entry
                    // r.
                    int chapterIndex = getViewModel(ContentViewModel.class).getChapterIndex();
                    ContentResponse.PandaChapterInfoForBinary chapter;
                    if (chapterIndex == getViewModel(BookDetailViewModel.class).getBookModule().getValue().book.latestChapterIndex)
                        chapter = wrapper.chapters.get(wrapper.chapters.size() - 1);
                    else {
                        // chapters arrive in pages; map the absolute index into the current page
                        int defineIndex = chapterIndex % ContentViewModel.PAGE_SIZE;
                        chapter = wrapper.chapters.get(defineIndex);
                    }
                    // Without bookData the chapter is loaded directly; with it, the chapter and
                    // index are attached to the full-book data and the purchase dialog is shown
                    // instead.
                    if (wrapper.bookData == null) {
                        getViewModel(ContentViewModel.class).loadChapter(chapter, chapterIndex);
                    } else {
                        wrapper.bookData.chapter = chapter;
                        wrapper.bookData.chapterIndex = chapterIndex;
                        showFullBookDialog(wrapper.bookData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        getViewModel(ContentViewModel.class).getBuyTip().observe(this, new Observer<ChapterBuyTipData>() {
            @Override
            public void onChanged(ChapterBuyTipData buyTipData) {
                if (chapterBuyDialog == null) {
                    chapterBuyDialog = new ChapterBuyDialog(BookDetailActivity.this);
                    chapterBuyDialog.setListener(new ChapterBuyDialog.ChapterBuyDialogListener() {
                        @Override
                        public void onBuy(ChapterBuyTipData buyTipData, boolean isContinue) {
                            // Buying reopens the chapter with the content response the view model
                            // currently holds and the file path from the tip; when isContinue is
                            // set, the book is also added to the shelf.
                            getViewModel(ContentViewModel.class).openChapter(buyTipData.chapter, getViewModel(ContentViewModel.class).getContentResponse().getValue()
                                    , buyTipData.filePath, buyTipData.chapterIndex);
                            if (isContinue)
                                DeepLinkHelper.addBookToShelf(bookId);
                        }

                        @Override
                        public void onPay(String message, ChapterBuyTipData data) {
                            getViewModel(ContentViewModel.class).payChapter(message, data, null);
                        }
                    });
                }
                // The same dialog instance gets each new tip and is shown again.
                chapterBuyDialog.setData(buyTipData);
                chapterBuyDialog.showPopup();
            }
        });

        getViewModel(ContentViewModel.class).getChapterContent().observe(this, new Observer<ReadData>() {
            @Override
            public void onChanged(ReadData content) {
                // A delivered chapter ends every purchase flow: the wait indicator and any
                // full-book dialog are removed first.
                hideWait();
                if (fullBookDialog != null)
                    fullBookDialog.dismiss();

                // When the page was opened for comments, a delivered chapter closes this page
                // instead of opening the text viewer.
                if (getIntent().getBooleanExtra(EXTRA_SCROLL_TO_COMMENT, false)) {
                    finish();
                } else {
                    TextViewerActivity.openFromFile(BookDetailActivity.this, content, false);
                }
            }
        });
        getViewModel(ContentViewModel.class).getWmlInfo().observe(this, new Observer<ArrayList<ContentResponse.MulityWMLInfo>>() {
            @Override
            public void onChanged(ArrayList<ContentResponse.MulityWMLInfo> mulityWML) {
                // Watermark info applies only to an existing buy dialog; info that arrives before
                // any buy tip is dropped.
                if (chapterBuyDialog != null) {
                    chapterBuyDialog.setWmlInfo(mulityWML);
                }
            }
        });
        viewModel.getShelfState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAdded) {
                // The selected state and both labels follow the shelf flag: the shelf button shows
                // "in shelf", and the read button switches to "continue reading".
                binding.addShelfTv.setSelected(isAdded);
                binding.addShelfTv.setText(isAdded ? getString(com.fenberen.pay.base.R.string.exist_book_shelf) : getString(com.fenberen.pay.base.R.string.add_book_shelf));
                binding.readNowTv.setText(isAdded ? getString(com.fenberen.pay.base.R.string.continue_read) : getString(com.fenberen.pay.base.R.string.read_now));
            }
        });
        getViewModel(ContentViewModel.class).getFullBookData().observe(this, new Observer<FullBookData>() {
            @Override
            public void onChanged(FullBookData data) {
                showFullBookDialog(data);
            }
        });
        // Loads the book's reading data through ContentViewModel; the observers above handle what
        // it publishes.
        getViewModel(ContentViewModel.class).loadBook(bookId);
        viewModel.getBatchBuyInfo().observe(this, new Observer<Response_40079>() {
            @Override
            public void onChanged(Response_40079 response_40079) {
                // Each non-null batch offer replaces any open popup with a new one, which is shown
                // before its data and listener are set.
                if (response_40079 == null) {
                    return;
                }

                if (batchBuyPopup != null)
                    batchBuyPopup.dismiss();
                batchBuyPopup = new BatchBuyPopup(BookDetailActivity.this);
                batchBuyPopup.showPopup();
                batchBuyPopup.setData(response_40079);
                batchBuyPopup.setListener(new BatchBuyPopup.BatchBuyListener() {
                    @Override
                    public void onRecharge() {
                        RechargeActivity.start(BookDetailActivity.this);
                        // Leaving for recharge closes the popup and clears the field, so later
                        // price updates are not delivered to it.
                        if (batchBuyPopup != null) {
                            batchBuyPopup.dismiss();
                            batchBuyPopup = null;
                        }
                    }

                    @Override
                    public void onFromIndexChanged(int fromIndex) {
                        viewModel.setFromIndex(fromIndex);
                    }

                    @Override
                    public void onBuy(int useCoins) {
                        showWait();
                        viewModel.buyBatch(useCoins);
                    }

                    @Override
                    public void onToIndexChanged(int toIndex) {
                        // The end index goes to the view model together with the book id, while
                        // the start index is sent without it.
                        viewModel.setToIndex(bookId, toIndex);
                    }
                });
            }
        });

        viewModel.getBatchPrice().observe(this, new Observer<Response_40080>() {
            @Override
            public void onChanged(Response_40080 response_40080) {
                // Prices apply only while a popup exists.
                if (batchBuyPopup != null)
                    batchBuyPopup.setPriceData(response_40080);
            }
        });

        viewModel.getBatchBuyResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String resultMessage) {
                hideWait();
                // A non-empty result message means the purchase went through: the read button is
                // clicked from code to start reading, which also goes through onViewClicked's
                // click throttle, and the popup is dismissed but left in the field.
                if (!TextUtils.isEmpty(resultMessage)) {
                    if (binding != null)
                        binding.readNowTv.performClick();
                    if (batchBuyPopup != null) {
                        batchBuyPopup.dismiss();
                    }
                }
            }
        });
        getViewModel(ContentViewModel.class).getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only the end of loading is acted on; loading starts show their own wait
                // indicator where they are triggered.
                if (!aBoolean)
                    hideWait();
            }
        });

        // The batch tip gets a red rounded background with a 6dp radius and 4dp horizontal
        // padding.
        GradientDrawable drawable = DrawableUtils.createRoundDrawable(this, Color.parseColor("#e05e51"), DimenUtils.dp2px(6f));
        ViewCompat.setBackground(binding.batchTip, drawable);
        binding.batchTip.setPadding(DimenUtils.dp2px(4f), 0, DimenUtils.dp2px(4f), 0);

        // The bottom-bar views are routed to onViewClicked, which applies a click throttle; header
        // views use onClick.
        binding.addShelfTv.setOnClickListener(this::onViewClicked);
        binding.readNowTv.setOnClickListener(this::onViewClicked);
        binding.addShelfRl.setOnClickListener(this::onViewClicked);
        binding.batchBuyRl.setOnClickListener(this::onViewClicked);
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // ClickUtils.canClick is given the view id and 1500, and a false result drops the click;
        // it is still tracked.
        if (!ClickUtils.canClick(view.getId(), 1500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.read_now_tv:
                showWait();
                // With no read record, reading starts at the book's own index field; otherwise it
                // starts at the recorded chapter. startRead then leads to the chapters observer in
                // initView.
                BookModule bookDetailData = getViewModel(BookDetailViewModel.class).getBookModule().getValue();
                if (bookDetailData != null) {
                    BookDetailData data = bookDetailData.book;
                    if (data != null) {
                        com.tormelin.analytics.AnalyticsHelper.report("Click", String.valueOf(data.bookId), "90010200");
                    DatabaseExecutor.getInstance().queryReadRecord(String.valueOf(data.bookId), new DbResultCallback<ReadEntry>() {
                        @Override
                        public void onComplete(ReadEntry record) {
                            PageTracer.onReadStart();
                            ContentViewModel contentViewModel = getViewModel(ContentViewModel.class);
                            contentViewModel.setChapterIndex(record != null ? record.chapterIndex : Long.valueOf(data.index).intValue());
                            contentViewModel.startRead(String.valueOf(data.bookId));
                        }
                    });
                }}

                // RESULT_OK is set whether or not the book module was available.
                setResult(RESULT_OK);
                break;
            case R.id.add_shelf_tv:
            case R.id.add_shelf_rl:
                com.tormelin.analytics.AnalyticsHelper.report("Click", "20000000", "90010300", getIntent().getStringExtra(EXTRA_BOOK_ID));
                // The shelf request uses the id from the intent; success shows an inflated toast
                // layout and failure shows the server message.
                getViewModel(BookDetailViewModel.class).addToShelf(getIntent().getStringExtra(EXTRA_BOOK_ID), new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        View add=View.inflate(BookDetailActivity.this,R.layout.add_book_shelf_layout,null);
                        ToastUtil.showView(add);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showMessage(message);
                    }
                });
                break;
            case R.id.batch_buy_rl:
                BookModule bookModule = getViewModel(BookDetailViewModel.class).getBookModule().getValue();
                if (bookModule != null) {
                    BookDetailData bookDetailData1 = bookModule.book;
                    // An isMulti of 2 means a whole-book purchase: a FullBookData is filled from
                    // the book, with fullPrice as needCoin, and sent to requestFullBook. An
                    // isMulti of 1 means a chapter batch starting from the reading position, and
                    // any other value only reports the click.
                    if (bookDetailData1.isMulti == 2) {
                        FullBookData fullBookData = new FullBookData();
                        fullBookData.author = bookModule.book.author;
                        fullBookData.BookId = String.valueOf(bookModule.book.bookId);
                        fullBookData.bookName = bookModule.book.name;
                        fullBookData.needCoin = String.valueOf(bookModule.book.fullPrice);
                        fullBookData.cover = bookModule.book.cover;
                        getViewModel(ContentViewModel.class).requestFullBook(String.valueOf(bookModule.book.bookId), fullBookData);
                    } else if (bookDetailData1.isMulti == 1) {
                        resolveReadChapter(bookDetailData1);
                    }
                    com.tormelin.analytics.AnalyticsHelper.report("Click", "", "90010400");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showFullBookDialog(FullBookData data) {
        // Data, settings and listener are applied only when the dialog is first built; later calls
        // just show the existing dialog if it is hidden.
        if (fullBookDialog == null) {
            fullBookDialog = new FullBookDialog(this);
            fullBookDialog.setData(data);
            fullBookDialog.setSettings(getViewModel(ReaderSettingsViewModel.class).getSettings().getValue());
            fullBookDialog.setListener(new FullBookDialog.FullBookDialogListener() {
                @Override
                public void onBuy(FullBookData data) {
                    // A successful whole-book purchase loads the chapter stored on the returned
                    // data, which the chapter-content observer then opens.
                    getViewModel(ContentViewModel.class).buyFullBook(data, new ContentViewModel.BuyResultCallback() {
                        @Override
                        public void onSuccess(FullBookData data) {
                            getViewModel(ContentViewModel.class).loadChapter(data.chapter, data.chapterIndex);
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtil.showMessage(message);
                        }
                    });
                }

                @Override
                public void onRecharge() {
                    RechargeActivity.start(BookDetailActivity.this);
                }
            });
        }
        if (!fullBookDialog.isShowing()) {
            fullBookDialog.showPopup();
        }
    }

    @Override
    protected void reloadDataWhenError() {
        // After a network error only the book detail is requested again; the catalog and reading
        // data are not reloaded.
        showWait();
        getViewModel(BookDetailViewModel.class).loadBookDetail(getIntent().getStringExtra(EXTRA_BOOK_ID));
    }

    /**
     * The header is filled from the detail's book, its single image banner, its ad list, its
     * comment count, the VIP banner and the fan bar. The caller passes adsbanner as banner and
     * advlist as adsbanner.
     */
    private View createHeaderView(BookDetailData book, final Response_40026_Banner banner,
                                  ArrayList<Response_40026_AdInfo> adsbanner, int commentCount, VipBanner vipBanner, FansBar fansBar) {
        View view = LayoutInflater.from(this).inflate(R.layout.book_detail_top_layout, null);
        ImageView coverView = (ImageView) view.findViewById(R.id.cover);
        TextView nameView = (TextView) view.findViewById(R.id.book_name);
        TextView authorView = (TextView) view.findViewById(R.id.author);
        TextView typeView = (TextView) view.findViewById(R.id.type);
        TextView numCountView = (TextView) view.findViewById(R.id.num_count);
        final TextView introduceView = (TextView) view.findViewById(R.id.introduce);
        TextView lastChapterView = (TextView) view.findViewById(R.id.last_chapter);
        TextView scoreView = (TextView) view.findViewById(R.id.score);
        TextView updateTi = (TextView) view.findViewById(R.id.update_time);
        TextView commentCountView = (TextView) view.findViewById(R.id.comment_count);
        TextView contentView = (TextView) view.findViewById(com.fenberen.pay.base.R.id.content);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating);
        final ImageView externView = (ImageView) view.findViewById(R.id.extern);
        // The expand arrow's tag holds whether the introduction is expanded; Boolean false means
        // collapsed.
        externView.setTag(Boolean.valueOf(false));
        final ConstraintLayout introduceGroup = (ConstraintLayout) view.findViewById(R.id.introduce_group);
        ConstraintLayout bookDetailLayout = (ConstraintLayout) view.findViewById(R.id.book_detail_cl);

        GlideLoader glideLoader = new GlideLoader();
        glideLoader.pullForImageView(book.cover, R.drawable.default_book_cover, coverView);
        glideLoader.pullForViewBgWithBlur(book.cover, 50, bookDetailLayout);

        updateTi.setText(book.update);
        nameView.setText(book.name);
        authorView.setText(getString(com.fenberen.pay.base.R.string.book_detail_author, book.author));
        numCountView.setText(getString(com.fenberen.pay.base.R.string.book_detail_num_count, book.wordCount));
        introduceView.setText(book.introduce);
        lastChapterView.setText(book.latestChapter);
        commentCountView.setText(getString(com.fenberen.pay.base.R.string.comment_count, commentCount));
        scoreView.setText(getString(com.fenberen.pay.base.R.string.book_detail_score, book.score));
        typeView.setText(getString(com.fenberen.pay.base.R.string.book_detail_type, book.category));
        // The score is a string, so a non-numeric value throws when parsed; the error is printed
        // and the rating bar keeps its default.
        try {
            ratingBar.setRating(Float.valueOf(book.score));
        } catch (Throwable th) {
            th.printStackTrace();
        }

        // These header views send clicks to onClick, which handles them by view id.
        contentView.setOnClickListener(this);
        lastChapterView.setOnClickListener(this);
        updateTi.setOnClickListener(this);
        view.findViewById(R.id.to_comment).setOnClickListener(this);

        if (getIntent().getBooleanExtra(EXTRA_SCROLL_TO_COMMENT, false)) {
            view.findViewById(R.id.content_ll).setVisibility(View.GONE);
        }

        // The introduction is measured at the screen width minus 26dp, with the text view's own
        // paint.
        int width = getResources().getDisplayMetrics().widthPixels - DimenUtils.dp2px(26f);

        // Only allow expanding the introduction when it needs more than three lines.
        if (3 >= new StaticLayout(book.introduce, introduceView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).getLineCount()) {
            view.findViewById(R.id.extern).setVisibility(View.GONE);
        } else {
            // Each tap flips the tag: collapsed shows every line with the "collapse" arrow,
            // expanded limits the text to three lines with the "expand" arrow.
            introduceGroup.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Object tag = externView.getTag();
                    if (tag instanceof Boolean) {
                        boolean extern = (boolean) tag;
                        if (!extern) {
                            introduceView.setMaxLines(Integer.MAX_VALUE);
                            externView.setImageResource(R.drawable.book_detail_extern2);
                        } else {
                            introduceView.setMaxLines(3);
                            externView.setImageResource(R.drawable.book_detail_extern);
                        }
                        externView.setTag(!extern);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        final ViewGroup adGroup = (ViewGroup) view.findViewById(R.id.ad_group);
        ImageView bannerView = (ImageView) view.findViewById(R.id.banner);
        // One slot is chosen in order: the image banner if it has a URL, else the ad list, else
        // the slot is hidden.
        if (banner != null && !TextUtils.isEmpty(banner.imgUrl)) {
            adGroup.setVisibility(View.VISIBLE);
            glideLoader.pullForImageView(banner.imgUrl, bannerView);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    executeNdAction(banner.jumpUrl);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (adsbanner != null && adsbanner.size() > 0) {
            // Each ad entry is turned into an AdManager item with its SDK type, position id and
            // display type converted from the server codes.
            ArrayList<AdManager.AdItem> adItem = new ArrayList<>();
            for (Response_40026_AdInfo info : adsbanner) {
                AdManager.AdItem item = new AdManager.AdItem();
                item.sdkType = AdSourceConverter.toSdkType(info.gdsType);
                item.id = info.gdsId;
                item.showType = AdSourceConverter.toAdType(info.gdsShowType);
                adItem.add(item);
            }
            AdManager.loadAds(adGroup, adItem, null, 0, new AdListener() {
                @Override
                public void onAdClick(AdSdkType adSdkType, AdType adType, String groupId, String posId) {
                }

                @Override
                public void onAdLoaded(AdSdkType adSdkType, AdType adType, String groupId, String posId) {
                    // The slot becomes visible only after an ad has loaded, so failed or empty
                    // loads leave it as the layout defines it.
                    adGroup.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdError(AdError adError) {
                }

                @Override
                public void onAdExposed(AdSdkType adSdkType, AdType adType, String groupId, String posId) {
                }
            });
        } else {
            adGroup.setVisibility(View.GONE);
        }

        final TextView vipBannerV = (TextView) view.findViewById(R.id.changxiangvip_banner_tv);
        // The VIP banner appears only for a non-VIP user when both title and action are present;
        // the action is kept in the tag for onClick.
        if (vipBanner != null && !vipBanner.isVip && !TextUtils.isEmpty(vipBanner.title)
                && !TextUtils.isEmpty(vipBanner.ndaction)) {
            vipBannerV.setVisibility(View.VISIBLE);
            vipBannerV.setText(vipBanner.title);
            vipBannerV.setTag(vipBanner.ndaction);
            vipBannerV.setOnClickListener(this);
        }

        final ImageView cornerView = (ImageView) view.findViewById(R.id.book_corner);
        if (TextUtils.isEmpty(book.maskImg))
            cornerView.setVisibility(View.GONE);
        else {
            ImageLoader.getLoader().pullForImageView(book.maskImg, cornerView);
            cornerView.setVisibility(View.VISIBLE);
        }

        final View fansGroup = view.findViewById(R.id.fans_group);
        UserHeadView[] fansIcons = new UserHeadView[]{
                (UserHeadView) view.findViewById(R.id.fans_1),
                (UserHeadView) view.findViewById(R.id.fans_2),
                (UserHeadView) view.findViewById(R.id.fans_3),
        };

        // Up to three fan avatars are filled in rank order; a null rank list hides all three, and
        // a list of two hides the third.
        if (fansBar != null) {
            fansGroup.setOnClickListener(this);
            fansGroup.setVisibility(View.VISIBLE);
            List<FansRankResponse> fansList = fansBar.topFansRank;
            for (int i = 0; i < 3; i++) {
                UserHeadView iconHead = fansIcons[i];
                if(fansList == null){
                    iconHead.setVisibility(View.GONE);
                    continue;
                }
                if (fansList.size() > i) {
                    FansRankResponse fans = fansList.get(i);
                    iconHead.setVisibility(View.VISIBLE);
                    iconHead.setHeadUrl(fans.headImg);
                    iconHead.setHeadFrame(false, fans.headFrameImg);
                } else {
                    iconHead.setVisibility(View.GONE);
                }
            }

            View rewardGroup = view.findViewById(R.id.reward_group);
            // The reward and add-chapter entries are shown only with a URL, which goes into the
            // view tag for onClick.
            if (TextUtils.isEmpty(fansBar.RewardUrl)) {
                rewardGroup.setVisibility(View.GONE);
            } else {
                rewardGroup.setVisibility(View.VISIBLE);
                rewardGroup.setOnClickListener(this);
                rewardGroup.setTag(fansBar.RewardUrl);
            }
            View addChapter = view.findViewById(R.id.add_chapter_group);
            if (TextUtils.isEmpty(fansBar.AddMoreUrl)) {
                addChapter.setVisibility(View.GONE);
            } else {
                addChapter.setVisibility(View.VISIBLE);
                addChapter.setOnClickListener(this);
                addChapter.setTag(fansBar.AddMoreUrl);
            }
        } else {
            fansGroup.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Finds where a batch purchase should start, then asks the view model for the batch offer,
     * which arrives in the batch-buy observer in initView.
     */
    private void resolveReadChapter(final BookDetailData data) {
        if (data != null) {
            String bookId = String.valueOf(data.bookId);
            DatabaseExecutor.getInstance().queryReadRecord(bookId, new DbResultCallback<ReadEntry>() {
                @Override
                public void onComplete(ReadEntry record) {
                    // The chapter id falls back from the local read record to the book's chapterId
                    // field, and then to "0".
                    String chapterId = record != null ? record.chapterId : "";
                    if (TextUtils.isEmpty(chapterId)) {
                        chapterId = String.valueOf(data.chapterId);
                    }

                    if (TextUtils.isEmpty(chapterId)) {
                        chapterId = "0";
                    }
                    getViewModel(BookDetailViewModel.class).requestBatchBuy(data.bookId, chapterId);
                }
            });
        }
    }

    /**
     * Opens the detail page for a book id.
     */
    public static void start(Activity activity, String bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but the caller gets a result; reading or opening content here sets RESULT_OK.
     */
    public static void startForResult(Activity activity, String bookId, int requestCode) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the page focused on comments when isScrool is true; initView and createHeaderView read
     * the flag from the intent.
     */
    public static void startScrollToComment(Activity activity, String bookId, boolean isScrool) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_SCROLL_TO_COMMENT, isScrool);
        activity.startActivity(intent);
    }
}
