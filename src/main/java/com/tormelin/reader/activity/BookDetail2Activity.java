/*
 * Shows a book's detail page and leads the reader from it into chapters, purchases, comments and
 * related books. BookDetailViewModel loads a BookModule for the intent's book id, and its observer
 * calls onBookLoaded, which binds each section; the comment, fans, banner and similar-book stubs
 * are inflated the first time they have data. Reading starts from click handlers that look up the
 * local read record, set a chapter index on ChapterViewModel and then react to its LiveData:
 * chapter lists, buy tips, full-book offers and ReadData, which opens the text viewer. A side
 * drawer built by ReadingDrawerController holds the chapter list driven by BookChapterController.
 * Every LiveData observer reaches the activity through a weak reference and drops the event when
 * the activity is no longer valid.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.readdata.ReadData;

import app.imageload.ImageLoader;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.batchchapter.Response_10112;
import com.tormelin.beandata.book.BookDetailData;
import com.tormelin.beandata.book.BookModule;
import com.tormelin.beandata.book.BookTag;
import com.tormelin.beandata.book.FansBar;
import com.tormelin.beandata.fans.FansRankResponse;
import com.tormelin.beandata.book.SimilarData;
import com.tormelin.beandata.book.SimpleBookData;
import com.tormelin.beandata.book.VipBanner;
import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.bookread.text.BatchBuyHelper;
import com.tormelin.bookread.text.BookChapterController;
import com.tormelin.bookread.text.ReadingDrawerController;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.util.BookChangeNotifier;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.data.ChapterBuyTipData;
import com.tormelin.common.data.ChaptersWrapper;
import com.tormelin.common.data.FullBookData;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.content.popupwindow.BuyChapterTipPopWindow;
import com.tormelin.content.popupwindow.BuyFullBookPopWindow;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.viewmodel.ChapterViewModel;
import com.tormelin.detail.DetailMarketViewHolder;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.adapter.BookDetailHorizontalCommentAdapter;
import com.tormelin.reader.adapter.BookDetailTagAdapter;
import com.tormelin.reader.batch.WholeGroupHelper;
import com.tormelin.reader.common.ReaderTracker;
import com.tormelin.reader.common.viewholder.RewardViewHolder;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.pop.ChapterBatchBuyPopup;
import com.tormelin.reader.share.nativead.ShareHelper;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.BookDetailViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.widgets.ImageMirrorDrawable;
import com.tormelin.zone.adapter.creator.widget.NavigationView;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActBookDetailNewLayoutBinding;
import reader.changdu.com.reader.databinding.BookDetailBannerLayoutBinding;
import reader.changdu.com.reader.databinding.BookDetailCommentLayoutBinding;
import reader.changdu.com.reader.databinding.BookDetailSimilarGroupLayoutBinding;
import reader.changdu.com.reader.databinding.FansGroupLayoutBinding;

/**
 * Serves as its own click listener for the shared section views handled in onClick, and as a
 * BookChangeNotifier observer that is registered in onCreate and removed in onDestroy.
 */
public class BookDetail2Activity extends BaseViewModelActivity<ActBookDetailNewLayoutBinding> implements View.OnClickListener, BookChangeNotifier.BookObserver {
    /**
     * Request code used by start and startFromFragment; startForResult uses the caller's own code
     * instead.
     */
    public static int REQUEST_CODE_DETAIL = 331;
    /**
     * Built in createContentView and given the module's marketInfo on each bind; bindBookModule
     * checks it for null before use.
     */
    private DetailMarketViewHolder marketHelper;
    /**
     * The four section bindings stay null until the matching init method first inflates their
     * ViewStub; later module emissions reuse them.
     */
    BookDetailSimilarGroupLayoutBinding similarBinding;
    BookDetailCommentLayoutBinding commentBinding;
    BookDetailBannerLayoutBinding bannerBinding;
    FansGroupLayoutBinding fansBinding;

    /**
     * Created in createContentView, given the buy-out price on every bind, then released and set
     * to null in onDestroy.
     */
    WholeGroupHelper batchHelper;


    /**
     * 导航栏右侧面板
     */
    private View headerView;
    /**
     * 分享按钮
     */
    private View shareView;
    /**
     * Found in initHeaderView; multiView is shown only for books whose isMulti is non-zero, and
     * promptView only when book.prompt is non-empty.
     */
    private View multiView;
    private TextView promptView;


    /**
     * 跳转需要的参数
     */
    public static String EXTRA_BOOK_ID = "bookid";
    /**
     * Boolean extra; when true, onReadDataReady finishes the activity instead of opening the
     * reader.
     */
    public static String EXTRA_SCROLL_TO_COMMENT = "srcoolComment";

    /**
     * createContentView calls createDrawer on pageController, so onCreate builds it before
     * super.onCreate; readerHelper is created inside createContentView.
     */
    ReadingDrawerController pageController;
    BookChapterController readerHelper;


    /**
     * 标签
     */
    private BookDetailTagAdapter tagAdapter;
    /**
     * 评论
     */
    private BookDetailHorizontalCommentAdapter commentAdapter;
    /**
     * 读者打赏
     */
    RewardViewHolder rewardViewHolder;

    /**
     * 章节批量购买弹窗
     */
    ChapterBatchBuyPopup firstChapterPopup;

    /**
     * 章节购买提示弹窗
     */
    BuyChapterTipPopWindow buyTipPopup = null;

    /**
     * 全本购买弹窗
     */
    BuyFullBookPopWindow buyPopup;

    /**
     * Filled with the three fans head views by initFansView, and null until a module with a
     * fansBar arrives.
     */
    UserHeadView[] fansHeads = null;

    private boolean autoReadPending = false;

    /**
     * Four item roots and their holders are built together in initSimilarView, so index i in both
     * arrays refers to the same item.
     */
    View[] similarViews = null;
    SimilarBookHolder[] similarHolders;
    /**
     * Kept so that onDestroy can remove pending messages from the handler passed along with the
     * svip action.
     */
    NdActionHandler ndActionHandler;
    /**
     * Set at the start of onCreate; onResume reports the time from here to the first resume.
     */
    private long startTime = 0;
    /**
     * Set by queryReadProgress and passed to the batch-buy popup; it stays empty until a
     * multi-book click resolves it.
     */
    String lastReadChapterId="";

    /**
     * 退出标识，点击返回时为 1
     */
    private int exitStep = 3;

    @Override
    public View createContentView() {
        // The chapter listener can fire after the activity has gone, so it holds the activity only
        // through this weak reference.
        WeakReference<BookDetail2Activity> activityReference = new WeakReference<>(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_book_detail_new_layout, null);
        // Supplies the menu layout that is shared by the drawer and readerHelper.
        BookChapterController.ChapterHolder holder = new BookChapterController.ChapterHolder() {
            @Override
            public View createMenuView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.chapter_group_layout2, null);
            }
        };
        // The whole-buy success callback is empty; prices are bound later in bindBookModule.
        batchHelper = new WholeGroupHelper(this, contentView.findViewById(R.id.whole_buy_group));
        batchHelper.setWholeListener(new WholeGroupHelper.WholeListener() {
            @Override
            public void onSuccess() {}
        });
        this.marketHelper = new DetailMarketViewHolder(contentView.findViewById(R.id.market_info_group));
        readerHelper = new BookChapterController(this, holder, new BookChapterController.ChapterReadListener() {
            @Override
            public void onChapterSelected(ReadData bookData) {
                BookDetail2Activity detail2Activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(detail2Activity)) return;
                detail2Activity.closeReaderPage();
            }
        });
        // Wraps contentView in the drawer with the fraction 0.6f. The drawer layout becomes the
        // returned content, while binding still points into contentView.
        View contentLayout = pageController.createDrawer(contentView, holder, 0.6f);
        binding = ActBookDetailNewLayoutBinding.bind(contentView);
        binding.bookCoverBottomShadow.setImageResource(R.drawable.progress_bg_reader2);
        binding.svipGroup.setBackgroundResource(R.drawable.svip_bg_gra1);
        binding.bookSvipGroup.setBackgroundResource(R.drawable.svip_bg_gra);
        binding.svipIcon.setImageResource(R.drawable.svip_icon);
        binding.svipBtnOpen.setBackgroundResource(R.drawable.svip_bg_open);
        binding.extern.setImageResource(R.drawable.detail_unfold);
        return contentLayout;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        // The wait indicator and the hidden contentGroup stay until onBookLoaded reveals the page.
        showWait();
        binding.navigationBar.setBackgroundColor(ResourceUtil.getColor(R.color.comm_bg3));
        initHeaderView();
        // Seeds the expand state read by the introduction click listener in bindBookModule; FALSE
        // means collapsed.
        binding.extern.setTag(Boolean.FALSE);
        rewardViewHolder = new RewardViewHolder(this, binding.addChapterRewardStub);
        binding.contentGroup.setVisibility(View.INVISIBLE);
        Drawable drawable = ResourceUtil.getDrawable(R.drawable.detail_handle);
        // The handle icon is wrapped in ImageMirrorDrawable before it is placed at the end of the
        // update-time text.
        binding.updateTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, new ImageMirrorDrawable(binding.updateTime.getContext(), drawable), null);
        loadBookDetail();
        String bookId = getBookId();
        readerHelper.setBookId(bookId);
        initTagList();
        bindObservers();
    }

    private void initHeaderView() {
        // Guarded so the header panel is inflated and attached to the navigation bar only once;
        // share and multi stay hidden until bindBookModule decides otherwise.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_detail_header, null);
            promptView = headerView.findViewById(R.id.prompt);
            ViewStyleHelper.setBackgroundDrawableKeepPadding(promptView, DrawableUtils.createRoundRect(this, ResourceUtil.getColor(R.color.comm_yellow2),
                DimenUtils.dp2px(2)));
            shareView = headerView.findViewById(R.id.share_layout);
            multiView = headerView.findViewById(R.id.multy_act_layout);
            multiView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            binding.navigationBar.setUpRightPanel(headerView);
        }
    }

    @Override
    protected void reloadDataWhenError() {
        showWait();
        // On retry after an error, the wait indicator is shown again and the module is reloaded
        // for the same book id.
        getViewModel(BookDetailViewModel.class).loadBookModule(getBookId());
    }

    @Override
    protected boolean useCheckNet() {
        return true;
    }

    @Override
    protected boolean useImmersiveBar() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10006";
    }

    /**
     * Reads the book id extra. Only in test mode is a missing id replaced by a fixed id; otherwise
     * null is returned.
     */
    private String getBookId() {
        String bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        if (bookId == null && AppContext.isTestMode) {
            bookId = "18105322";
        }
        return bookId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with RESULT_OK from the comment or reward screen reloads the module, so counts
        // and lists reflect the change.
        if (requestCode == BookCommentActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                getViewModel(BookDetailViewModel.class).loadBookModule(getBookId());
            }
        }
        if (requestCode == RewardChapterActivity.rewardRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                getViewModel(BookDetailViewModel.class).loadBookModule(getBookId());
            }
        }
        // shareBook runs only when more than 3000 ms have passed since the last onPause. Paused at
        // 10000 and back at 12500 gives 2500, so it is skipped; back at 14000 gives 4000, so it
        // runs.
        if (requestCode == ShareHelper.REQUEST_CODE_SHARE) {
            if (System.currentTimeMillis() - pauseTime > 3000) {
                getViewModel(BookDetailViewModel.class).shareBook();
            }
        }
    }

    /**
     * Runs on every module emission, including reloads, so each section either reuses its lazily
     * inflated binding or simply replaces its text, visibility and listener.
     */
    private void bindBookModule(BookModule module) {
        if (module == null) return;
        initCommentView();
        if (commentBinding != null) {
            // A count below 1 shows the empty placeholder and hides the count, the "all comments"
            // entry and the list; otherwise the reverse.
            if (module.commentCount < 1) {
                commentBinding.notComment.setVisibility(View.VISIBLE);
                commentBinding.commentCount.setVisibility(View.GONE);
                commentBinding.showBookComment.setVisibility(View.GONE);
                commentBinding.commentContentList.setVisibility(View.GONE);
            } else {
                commentBinding.notComment.setVisibility(View.GONE);
                commentBinding.commentCount.setVisibility(View.VISIBLE);
                commentBinding.showBookComment.setVisibility(View.VISIBLE);
                commentBinding.commentContentList.setVisibility(View.VISIBLE);
            }
            commentBinding.commentCount.setText(StringFormatter.format(R.string.str_comment_count, module.commentCount));

            commentAdapter.setDataList(module.commentList);
        }
        BookDetailData book = module.book;
        if (book != null) {
            binding.bookCover.setCover(book.cover);
            binding.bookCover.setCornerMark(book.cornerMark);
            // The tag row is visible only for a non-null, non-empty list, but the adapter receives
            // the list in either case.
            boolean tag = book.tagInfoList != null && book.tagInfoList.size() != 0;
            binding.tagGroup.setVisibility(tag ? View.VISIBLE : View.GONE);
            tagAdapter.setDataList(book.tagInfoList);
            binding.bookName.setText(book.name);
            binding.author.setText(getString(R.string.book_author, book.author));
            binding.introduce.setText(book.introduce);
            binding.classify.setText(StringFormatter.format(R.string.book_class, book.category));
            binding.scoreTv.setText(book.score);
            binding.readNum.setText(book.readNumStr);
            binding.wordCount.setText(book.wordCount);
            // book.score is parsed with Float.valueOf; a value that cannot be parsed is only
            // logged and leaves the rating bar unchanged.
            try {
                binding.rating.setRating(Float.valueOf(book.score));
            } catch (Throwable e) {
                Logger.logError(e);
            }
            binding.lastChapter.setText(book.latestChapter);
            binding.updateTime.setText(book.update);
            // Measures the introduction at screen width minus 26 dp to count its lines without
            // waiting for layout. With 3 lines or fewer the fold arrow is hidden. With more,
            // tapping the group switches between unlimited lines and 3 lines and swaps the arrow,
            // keeping the state as a Boolean tag on the arrow.
            int maxWidth = getResources().getDisplayMetrics().widthPixels - DimenUtils.dp2px(26);
            StaticLayout staticLayout = new StaticLayout(book.introduce, binding.introduce.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            int maxLine = 3;
            if (maxLine >= staticLayout.getLineCount()) {
                binding.extern.setVisibility(View.GONE);
            } else {
                binding.introduceGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object expandTag = binding.extern.getTag();
                        if (expandTag instanceof Boolean) {
                            boolean isExpand = (boolean) expandTag;
                            if (!isExpand) {
                                binding.introduce.setMaxLines(Integer.MAX_VALUE);
                                binding.extern.setImageResource(R.drawable.detail_fold);
                            } else {
                                binding.introduce.setMaxLines(maxLine);
                                binding.extern.setImageResource(R.drawable.detail_unfold);
                            }
                            binding.extern.setTag(!isExpand);
                        }
                    }
                });
            }

            // Setting the similar LiveData here makes its observer call onSimilarLoaded, which
            // inflates and fills the similar section.
            SimilarData similarData = book.hobitList;
            getViewModel(BookDetailViewModel.class).getSimilar().setValue(similarData);

            binding.peopleRate.setText(book.peopleRate);
            // The share button appears only when a share link exists. It sends the link as plain
            // text with the share request code that onActivityResult checks.
            if (!TextUtils.isEmpty(module.book.bookShareLink)) {
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.create(BookDetail2Activity.this).setMimeType("text/plain")
                                .setText(module.book.bookShareLink).setRequestCode(ShareHelper.REQUEST_CODE_SHARE).build().share();
                    }
                });
                shareView.setVisibility(View.VISIBLE);
            }
            promptView.setVisibility(TextUtils.isEmpty(book.prompt) ? View.GONE : View.VISIBLE);
            promptView.setText(book.prompt);
            // isMulti 0 hides the multi entry. On click the module is read again from the
            // ViewModel: 2 builds FullBookData from the book and opens the book page, 1 resolves
            // the chapter through queryReadProgress, and any other value does nothing.
            if (book.isMulti == 0) {
                multiView.setVisibility(View.GONE);
            } else {
                multiView.setVisibility(View.VISIBLE);
                multiView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookModule module = getViewModel(BookDetailViewModel.class).getBookModule().getValue();
                        if (module != null) {
                            BookDetailData book = module.book;
                            if(book.isMulti == 2) {
                                FullBookData data = new FullBookData();
                                data.author = module.book.author;
                                data.BookId = String.valueOf(module.book.bookId);
                                data.bookName = module.book.name;
                                data.needCoin = String.valueOf(module.book.fullPrice);
                                data.cover = module.book.cover;
                                getViewModel(ChapterViewModel.class).openBookPage(String.valueOf(module.book.bookId), data, true);
                            } else if(book.isMulti == 1){
                                queryReadProgress(book);
                            }
                        }
                    }
                });
            }
        }
        // With a null rank list, all three heads are hidden. Otherwise head i is shown only when
        // the list has more than i entries, so a list of 2 shows the first two heads and hides the
        // third.
        FansBar fansBar = module.fansBar;
        if (fansBar != null) {
        initFansView();
        List<FansRankResponse> header = fansBar.topFansRank;
        for (int i = 0; i < fansHeads.length; i++) {
            UserHeadView head = this.fansHeads[i];
            if (header == null) {
                head.setVisibility(View.GONE);
                continue;
            }
            if (header.size() > i) {
                FansRankResponse item = header.get(i);
                head.setVisibility(View.VISIBLE);
                head.setHeadUrl(item.headImg);
                head.setHeadFrame(false, item.headFrameImg);
            } else {
                head.setVisibility(View.GONE);
            }
        }
        // The reward URL becomes the tag that onClick passes to executeNdAction; without one, the
        // reward entry is hidden.
        if (TextUtils.isEmpty(fansBar.RewardUrl)) {
            fansBinding.rewardGroup.setVisibility(View.GONE);
        } else {
            fansBinding.rewardGroup.setVisibility(View.VISIBLE);
            fansBinding.rewardGroup.setOnClickListener(this);
            fansBinding.rewardGroup.setTag(fansBar.RewardUrl);
        }
        }
        // The VIP banner needs a non-VIP user and all four texts non-empty. subTitle fills the
        // open button and underTitle the subtitle line. The ndaction tag is read by onClick.
        VipBanner vipBanner = module.vipBanner;
        boolean isShow = vipBanner != null && !vipBanner.isVip &&
            !TextUtils.isEmpty(vipBanner.title) && !TextUtils.isEmpty(vipBanner.ndaction) &&
            !TextUtils.isEmpty(vipBanner.subTitle) && !TextUtils.isEmpty(vipBanner.underTitle);
        binding.svipGroup.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        if (isShow) {
            binding.svipTitle.setText(vipBanner.title);
            binding.svipSubTitle.setText(vipBanner.underTitle);
            binding.svipBtnOpen.setText(vipBanner.subTitle);
            binding.svipGroup.setTag(vipBanner.ndaction);
        }


        if (null != this.marketHelper) {
            this.marketHelper.bindMarketInfo(module.marketInfo);
        }

        // A non-null buy-out price hides the VIP banner even when the block above made it visible,
        // so this step must come after the banner logic.
        batchHelper.bindPrice(module.buyOutPriceInfo);
        if (module.buyOutPriceInfo != null) {
            binding.svipGroup.setVisibility(View.GONE);
        }

        // The banner is inflated and shown only for a non-null adsbanner; its jump URL is stored
        // as the tag that onClick runs.
        if (module.adsbanner != null) {
            initBannerView();
            bannerBinding.bannerGroup.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().pullForImageView(module.adsbanner.imgUrl, bannerBinding.banner);
            bannerBinding.bannerGroup.setTag(module.adsbanner.jumpUrl);
        }
    }

    private void initBannerView() {
        if (bannerBinding == null) {
            bannerBinding = BookDetailBannerLayoutBinding.bind(binding.bannerGroupStub.inflate());
            bannerBinding.bannerGroup.setOnClickListener(this);
        }
    }

    private void initCommentView() {
        // Inflates the comment stub once and sets up the horizontal adapter and its callbacks;
        // later emissions only update the data.
        if (commentBinding == null) {
            commentBinding = BookDetailCommentLayoutBinding.bind(binding.bookDetailCommentLayoutStub.inflate());
            commentBinding.toComment.setOnClickListener(this);
            commentBinding.showBookComment.setOnClickListener(this);

            commentAdapter = new BookDetailHorizontalCommentAdapter();
            commentAdapter.setClickListener(new BookDetailHorizontalCommentAdapter.CommentClickListener() {
                @Override
                public void onReport(BaseHolder holder, CommentData data, int pos) {
                    // The wait indicator shown here is hidden by addComment after a successful
                    // report, or by onError.
                    showWait();
                    WeakReference<BookDetail2Activity> activityReference = new WeakReference<>(BookDetail2Activity.this);
                    getViewModel(BookDetailViewModel.class).reportComment(data, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            BookDetail2Activity activity = activityReference.get();
                            if (CommonUtils.isActivityInvalid(activity)) return;
                            // A successful report hands the same data to addComment, which inserts
                            // it into the adapter.
                            activity.addComment(data);
                        }

                        @Override
                        public void onError(String errMsg) {

                            hideWait();
                        }
                    });

                }

                @Override
                public void onItemClick(BaseHolder holder, CommentData data, int pos) {
                    CommentDetailActivity.start(BookDetail2Activity.this, getBookId(), String.valueOf(data.CommentId));
                }

                @Override
                public void onSupport(BaseHolder holder, CommentData data, int pos) {
                    // Holder and adapter are held weakly; if either is gone when the toggle
                    // succeeds, the local support state is left untouched.
                    WeakReference<BaseHolder> holderWeakReference = new WeakReference<>(holder);
                    WeakReference<BookDetailHorizontalCommentAdapter> adapterWeakReference = new WeakReference<>(commentAdapter);
                    getViewModel(BookDetailViewModel.class).toggleCommentSupport(data, new ActionCallback() {

                        @Override
                        public void onSuccess() {
                            BaseHolder baseHolder = holderWeakReference.get();
                            if (baseHolder == null) {
                                return;
                            }
                            BookDetailHorizontalCommentAdapter adapter = adapterWeakReference.get();
                            if (adapter == null) {
                                return;
                            }
                            // Flips the support flag and moves the count to match: 5 unsupported
                            // becomes 6 supported, and 6 supported becomes 5 unsupported. Only the
                            // item at pos is then rebound.
                            data.HasSupport = !data.HasSupport;
                            data.SupportNum += (data.HasSupport ? 1 : -1);
                            if (data != null) {
                                adapter.onBindViewHolder(baseHolder, pos);
                            }
                        }

                        @Override
                        public void onError(String errMsg) {

                        }
                    });
                }

                @Override
                public void onReply(BaseHolder holder, CommentData data, int pos) {
                    CommentDetailActivity.start(BookDetail2Activity.this, getBookId(), String.valueOf(data.CommentId));
                }
            });
            commentBinding.commentContentList.setAdapter(commentAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            commentBinding.commentContentList.setLayoutManager(linearLayoutManager);

        }
    }

    private void initFansView() {
        // Inflates the fans stub once; fansHeads holds the three head views that the bind loop
        // iterates over.
        if (fansBinding == null) {
            fansBinding = FansGroupLayoutBinding.bind(binding.fansGroupStub.inflate());
            fansBinding.rewardGroup.setOnClickListener(this);
            fansBinding.fansGroup.setOnClickListener(this);
            fansHeads = new UserHeadView[]{fansBinding.fans1, fansBinding.fans2, fansBinding.fans3};
        }
    }

    /**
     * Shows the section when both the data and the binding exist. Each of the four holders gets
     * the item at its index, or null past the end, which makes that slot invisible; two books fill
     * two slots and blank the other two. A null data list leaves the holders as they were.
     */
    private void bindSimilarData(SimilarData similarData) {
        if (similarData != null && similarBinding != null) {
            similarBinding.similarGroup.setVisibility(View.VISIBLE);
            similarBinding.similarTitle.setText(similarData.title);
            List<SimpleBookData> data = similarData.data;
            if (data != null) {
                for (int i = 0; i < similarHolders.length; i++) {
                    SimpleBookData item = null;
                    if (data.size() > i) {
                        item = data.get(i);
                    }
                    similarHolders[i].bind(item);
                }
            }
            return;
        }
        similarBinding.similarGroup.setVisibility(View.GONE);
    }

    private void initSimilarView() {
        // onSimilarLoaded calls this before every bind, so the null check keeps the stub to a
        // single inflation.
        if (similarBinding == null) {
            similarBinding = BookDetailSimilarGroupLayoutBinding.bind(binding.similarGroupStub.inflate());
            GradientDrawable normalDrawable = DrawableUtils.createRoundRect(this,
                Color.parseColor("#0dff2122"), DimenUtils.dp2px(10));
            ViewStyleHelper.setBackgroundDrawableKeepPadding(similarBinding.refreshTv, normalDrawable);
            similarBinding.refreshTv.setOnClickListener(this);
            similarViews = new View[]{similarBinding.similar1.getRoot(), similarBinding.similar2.getRoot(),
                similarBinding.similar3.getRoot(), similarBinding.similar4.getRoot()};

            similarHolders = new SimilarBookHolder[4];
            similarHolders[0] = new SimilarBookHolder(similarViews[0]);
            similarHolders[1] = new SimilarBookHolder(similarViews[1]);
            similarHolders[2] = new SimilarBookHolder(similarViews[2]);
            similarHolders[3] = new SimilarBookHolder(similarViews[3]);

            // Each item root carries its book id as a String tag set in SimilarBookHolder.bind; a
            // view without such a tag ignores the click.
            View.OnClickListener similarClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v.getTag() instanceof String)) return;
                    startFromFragment(BookDetail2Activity.this, (String)v.getTag());
                }
            };

            for (View item : similarViews) {
                item.setOnClickListener(similarClickListener);
            }
        }
    }

    /**
     * A tag click runs the actionUrl of the BookTag stored as the clicked view's tag; any other
     * tag is ignored.
     */
    private void initTagList() {
        tagAdapter = new BookDetailTagAdapter(this);
        binding.tagList.setAdapter(tagAdapter);
        tagAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object instanceof BookTag) {
                    executeNdAction(((BookTag) object).actionUrl);
                }

            }
        });
    }

    private void loadBookDetail() {
        getViewModel(BookDetailViewModel.class).loadBookModule(getBookId());
    }

    /**
     * Sets the click listeners and binds every LiveData observer to this activity's lifecycle.
     * Each observer forwards to one handler method through the weak reference.
     */
    private void bindObservers() {
        binding.content.setOnClickListener(this);
        binding.svipGroup.setOnClickListener(this);
        binding.updateTime.setOnClickListener(this);
        binding.lastChapter.setOnClickListener(this);
        binding.addShelfIm.setOnClickListener(this);
        binding.readNowTv.setOnClickListener(this);

        BookDetailViewModel detailViewModel = getViewModel(BookDetailViewModel.class);
        WeakReference<BookDetail2Activity> activityReference = new WeakReference<>(this);
        detailViewModel.getBookModule().observe(this, new Observer<BookModule>() {
            @Override
            public void onChanged(BookModule bookModule) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.onBookLoaded(bookModule);
            }
        });
        getViewModel(ChapterViewModel.class).getChaptersWrapperLiveData().observe(this, new Observer<ChaptersWrapper>() {
            @Override
            public void onChanged(ChaptersWrapper chaptersWrapper) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.onChaptersLoaded(chaptersWrapper);
            }
        });
        getViewModel(ChapterViewModel.class).getBuyTipLiveData().observe(this, new Observer<ChapterBuyTipData>() {
            @Override
            public void onChanged(ChapterBuyTipData chapterBuyTipData) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.showChapterBuyTip(chapterBuyTipData);
            }
        });
        getViewModel(ChapterViewModel.class).getReadDataLiveData().observe(this, new Observer<ReadData>() {
            @Override
            public void onChanged(ReadData readData) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.onReadDataReady(readData);
            }
        });
        getViewModel(ChapterViewModel.class).getWmlInfoLiveData().observe(this, new Observer<ArrayList<MulityWMLInfo>>() {
            @Override
            public void onChanged(ArrayList<MulityWMLInfo> batchInfoList) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.showMultiWmlInfo(batchInfoList);
            }
        });
        detailViewModel.getHasCollect().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasCollect) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.updateAddShelfState(hasCollect);
            }
        });
        getViewModel(ChapterViewModel.class).getFullBookLiveData().observe(this, new Observer<FullBookData>() {
            @Override
            public void onChanged(FullBookData fullBookData) {
                BookDetail2Activity detail2Activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(detail2Activity)) return;
                detail2Activity.showReadBuyDialog(fullBookData);
            }
        });
        // A chapter result opens the batch-buy popup, which also receives the detail ViewModel so
        // that a purchase can feed back into it.
        detailViewModel.getChapterResult().observe(this, new Observer<Response_10112>() {
            @Override
            public void onChanged(Response_10112 response) {
                BookDetail2Activity detail2Activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(detail2Activity)) return;
                detail2Activity.showFirstChapterPopup(response, detailViewModel);
            }
        });


        // A non-empty status text, set after a successful batch buy, starts reading through
        // onReadPrepared.
        detailViewModel.getStatusText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String statusText) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.onReadPrepared(statusText);
            }
        });
        getViewModel(ChapterViewModel.class).getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.onLoadingChanged(isLoading);
            }
        });

        detailViewModel.getSimilar().observe(this, new Observer<SimilarData>() {
            @Override
            public void onChanged(SimilarData similarData) {
                BookDetail2Activity activity = activityReference.get();
                if (CommonUtils.isActivityInvalid(activity)) return;
                activity.onSimilarLoaded(similarData);
            }
        });

        binding.navigationBar.setUpLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitStep = 1;
                NavigationView.hideKeyboard(v);
                finish();
            }
        });
    }

    /**
     * Reached from the full-book observer and from onChaptersLoaded when the chosen chapter has to
     * be bought first.
     */
    private void showReadBuyDialog(FullBookData fullBookData) {
        // The popup is built once with the user info; every call sets the current book data and
        // shows it again if it is hidden.
        if (buyPopup == null) {
            buyPopup = new BuyFullBookPopWindow(BookDetail2Activity.this);
            buyPopup.updateUserInfo(getViewModel(UserViewModel.class).getUserData().getValue());
            buyPopup.setListener(new BuyFullBookPopWindow.OnFullBuyListener() {
                @Override
                public void onRechargeClick() {
                    RechargeActivity.start(BookDetail2Activity.this);
                }

                @Override
                public void onBuyClick(FullBookData fullBookData) {
                    // After a successful purchase, the chapter and index carried by the returned
                    // data are loaded, then the popup is closed. A failure only shows the error
                    // text.
                    getViewModel(ChapterViewModel.class).buyFullBook(fullBookData, new ChapterViewModel.FullBookBuyCallback() {
                        @Override
                        public void onSuccess(FullBookData data) {
                            getViewModel(ChapterViewModel.class).loadChapter(data.chapter, data.chapterIndex);
                            if (buyPopup != null) {
                                buyPopup.dismiss();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtil.showTextDefault(error);//购买失败
                        }
                    });
                }
            });
        }
        buyPopup.setBookData(fullBookData);
        if (!buyPopup.isShowing() && !isFinishing() && !isDestroyed()) {
            buyPopup.show();
        }

    }

    /**
     * Resolves the chapter to open for a multi book in this order: the read record's chapterId,
     * then the book's chapterId, then "0". With no record, the field keeps any earlier value
     * before the fallbacks are checked. The result is passed to loadChapter and later to the
     * batch-buy popup.
     */
    private void queryReadProgress(BookDetailData book) {
        if(book == null) return;
        DatabaseExecutor execute = DatabaseExecutor.getInstance();
        String bookId = String.valueOf(book.bookId);
        execute.queryReadRecord(bookId, new DbResultCallback<ReadEntry>() {

            @Override
            public void onComplete(ReadEntry data) {
                if (data != null) {
                    lastReadChapterId = data.chapterId;
                }
                if (TextUtils.isEmpty(lastReadChapterId)) {
                    lastReadChapterId = String.valueOf(book.chapterId);
                }
                if (TextUtils.isEmpty(lastReadChapterId)) {
                    lastReadChapterId = "0";
                }
                getViewModel(BookDetailViewModel.class).loadChapter(book.bookId, lastReadChapterId);
            }
        });
    }

    /**
     * Every click is ignored until a module has loaded, because most branches read its book.
     */
    @Override
    public void onClick(View v) {
        BookModule bookModule = getViewModel(BookDetailViewModel.class).getBookModule().getValue();
        if (bookModule == null) return;
        BookDetailData book = bookModule.book;
        switch (v.getId()) {
            case R.id.activity_entry:
            case R.id.banner_group:
            case R.id.reward_group:
                // These views carry an action string as their tag, set when their section was
                // bound; a missing tag does nothing.
                if (v.getTag() instanceof String) {
                    executeNdAction((String) v.getTag());
                }
                break;
            case R.id.add_shelf_im:
                // Alpha 1.0 means the book is not yet on the shelf. updateAddShelfState dims the
                // icon to 0.45 once the book is collected, which turns this click into a no-op.
                float alpha = v.getAlpha();
                if (alpha != 1.0f) return;
                WeakReference<BookDetail2Activity> activityReference = new WeakReference<>(this);
                getViewModel(BookDetailViewModel.class).addToBookshelf(getBookId(), new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        BookDetail2Activity activity = activityReference.get();
                        if (CommonUtils.isActivityInvalid(activity)) return;
                        activity.showAddShelfToast();
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtil.showTextDefault(errMsg);
                    }
                });
                break;
            case R.id.content://目录
                // After the read record lookup, the drawer opens and the recorded chapter index is
                // selected, or 0 with no record; nothing opens if the drawer was not created.
                String bookId = String.valueOf(book.bookId);
                DatabaseExecutor execute = DatabaseExecutor.getInstance();
                execute.queryReadRecord(bookId, new DbResultCallback<ReadEntry>() {
                    @Override
                    public void onComplete(ReadEntry data) {
                        if (pageController.isCreated()) {
                            pageController.openMenuThen(new Runnable() {
                                @Override
                                public void run() {
                                    readerHelper.selectChapter(data == null ? 0 : data.chapterIndex);
                                    readerHelper.refreshAdapter();
                                }
                            });
                        }


                    }
                });

                // Reports RESULT_OK to a caller that started this screen for a result.
                setResult(RESULT_OK);
                break;
            case R.id.last_chapter:
            case R.id.update_time:
                String bookId1 = String.valueOf(book.bookId);
                // Jumps to the latest chapter; latestChapterIndex is converted through Long to an
                // int before selection.
                int index = java.lang.Long.valueOf(book.latestChapterIndex).intValue();
                if (pageController.isCreated()) {
                    pageController.openMenuThen(new Runnable() {
                        @Override
                        public void run() {
                            readerHelper.selectChapter(index);
                        }
                    });
                }
                break;
            case R.id.refresh_tv:
                getViewModel(BookDetailViewModel.class).loadSimilarBooks();
                break;
            case R.id.read_now_tv:
                // Starts from the read record's chapterIndex, or the book's index without a
                // record, then asks ChapterViewModel to refresh the page. The wait stays up until
                // a loading, read-data or status emission hides it.
                showWait();
                if (book != null) {
                    String bookId2 = String.valueOf(book.bookId);
                    DatabaseExecutor.getInstance().queryReadRecord(bookId2, new DbResultCallback<ReadEntry>() {
                        @Override
                        public void onComplete(ReadEntry data) {
                            ChapterViewModel model = getViewModel(ChapterViewModel.class);
                            model.setChapterIndex(data != null ? data.chapterIndex : java.lang.Long.valueOf(book.index).intValue());
                            model.refreshPage(String.valueOf(book.bookId));
                        }
                    });
                }
                setResult(RESULT_OK);
                break;
            case R.id.show_book_comment://全部评论
                BookCommentActivity.start(this, String.valueOf(book.bookId));
                break;
            case R.id.svip_group://开通svip
                // The svip action runs with a handler kept in ndActionHandler. Message 10000 sets
                // autoReadPending and reloads the module; other messages are ignored.
                if (v.getTag() instanceof String) {
                    executeNdAction((String) v.getTag(), ndActionHandler = new NdActionHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 10000:
                                    autoReadPending = true;
                                    getViewModel(BookDetailViewModel.class).loadBookModule(getBookId());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.to_comment:
                CommentActivity.start(this, getBookId());
                break;
            case R.id.fans_group:
                FansRankActivity.start(this, String.valueOf(book.bookId));
                break;
        }


    }

    private void showAddShelfToast() {
        View view = View.inflate(this, R.layout.layout_shele_act, null);
        ToastUtil.showViewShort(view);
    }

    /**
     * Hides the wait and any full-book popup first. A screen opened with the scroll-to-comment
     * flag finishes here instead of opening the reader.
     */
    private void onReadDataReady(ReadData readData) {
        hideWait();
        if (buyPopup != null) {
            buyPopup.dismiss();
        }
        if(getIntent().getBooleanExtra(EXTRA_SCROLL_TO_COMMENT, false)) {
            finish();
            return;
        }
        TextViewerActivity.openFromFile(this, readData,  false);
    }

    /**
     * Non-empty text means a batch purchase has finished, so a tap on the read button is simulated
     * and the batch popup is closed. Empty or null text only hides the wait.
     */
    private void onReadPrepared(String data) {
        hideWait();
        if (!TextUtils.isEmpty(data)) {
            if (binding != null) {
                binding.readNowTv.performClick();//进入阅读
            }
            if (firstChapterPopup != null) {
                firstChapterPopup.dismiss();
            }
        }
    }

    /**
     * Reports an exposure for this book id with fixed codes, gives ChapterViewModel the name,
     * author and cover, binds the module and reveals the content hidden in initView.
     */
    private void onBookLoaded(BookModule module) {
        ArrayList<String> bookIds = new ArrayList<>();
        bookIds.add(String.valueOf(module.book.bookId));
        AnalyticsFacade.reportExposure(60000000L, bookIds);
        ChapterViewModel chapterViewModel = getViewModel(ChapterViewModel.class);
        chapterViewModel.setBookInfo(module.book.name, module.book.author, module.book.cover);
        bindBookModule(module);
        binding.contentGroup.setVisibility(View.VISIBLE);
        hideWait();
        ReaderTracker.onBookDetailShown();
    }

    private void onChaptersLoaded(ChaptersWrapper wrapper) {
        try {
            // The readNow flag is consumed by resetting it on the wrapper, so a later emission of
            // the same wrapper does not start reading again.
            boolean readNow = wrapper.readNow;
            wrapper.readNow = false;
            int currentCharterIndex = getViewModel(ChapterViewModel.class).getChapterIndex();
            BookModule bookModule = getViewModel(BookDetailViewModel.class).getBookModule().getValue();
            ContentResponse.PandaChapterInfoForBinary pandaChapterInfoForBinary;
            // When the current index equals latestChapterIndex, the list's last chapter is used.
            // Otherwise the index is taken modulo ChapterViewModel.pageSize, so with a page size
            // of 100 index 237 picks slot 37. Any exception, such as an index past the list, is
            // only logged.
            if (bookModule != null && currentCharterIndex == bookModule.book.latestChapterIndex) {
                ArrayList<ContentResponse.PandaChapterInfoForBinary> chapters = wrapper.chapters;
                pandaChapterInfoForBinary = chapters.get(chapters.size() - 1);
            } else {//选中的
                int index = currentCharterIndex % ChapterViewModel.pageSize;
                pandaChapterInfoForBinary = wrapper.chapters.get(index);
            }
            FullBookData bookData = wrapper.bookData;
            // Without full-book data the chapter is loaded directly. With it, the chapter and
            // index are stored on that data and the full-book buy dialog opens.
            if (readNow) {
                if (bookData == null) {
                    getViewModel(ChapterViewModel.class).loadChapter(pandaChapterInfoForBinary, currentCharterIndex);
                } else {
                    bookData.chapter = pandaChapterInfoForBinary;
                    bookData.chapterIndex = currentCharterIndex;
                    showReadBuyDialog(bookData);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void showChapterBuyTip(ChapterBuyTipData buyTip) {

        // The tip popup is built once. Each call replaces its chapter data and shows it unless the
        // activity is finishing or destroyed.
        if (buyTipPopup == null) {
            buyTipPopup = new BuyChapterTipPopWindow(BookDetail2Activity.this);
            buyTipPopup.setItemClickListener(new BuyChapterTipPopWindow.OnBuyTipClickListener() {
                @Override
                public void onBatchClick(String url, ChapterBuyTipData buyTip) {
                    getViewModel(ChapterViewModel.class).checkMultiBuy(url, buyTip, null);
                }

                @Override
                public void onConfirmClick(ChapterBuyTipData buyTip, boolean isNotifyTip) {
                    try {
                        // Buys the tip's chapter using the current content value. When isNotifyTip
                        // is set, the book is also added to ChapterLoader's no-hint list. Failures
                        // are only logged.
                        getViewModel(ChapterViewModel.class).purchaseChapter(buyTip.chapter, getViewModel(ChapterViewModel.class).getContentLiveData().getValue(), buyTip.filePath, buyTip.chapterIndex);
                        if (isNotifyTip) {
                            ChapterLoader.addNoHintBook(getBookId());
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            });
        }
        buyTipPopup.setChapterData(buyTip);
        if (!isFinishing() && !isDestroyed()) {
            buyTipPopup.show();
        }

    }

    private void showMultiWmlInfo(ArrayList<MulityWMLInfo> batchInfoList) {
        // Batch info reaches the tip popup only if it has already been built; otherwise the list
        // is dropped.
        if (buyTipPopup != null) {
            buyTipPopup.setBatchInfoList(batchInfoList);
        }
    }

    private void updateAddShelfState(Boolean hasCollect) {
        // A collected book gets the dimmed icon alpha that onClick checks, plus a different
        // read-button label.
        binding.addShelfIm.setAlpha(hasCollect ? 0.45f : 1.0f);
        binding.readNowTv.setText(getString(hasCollect ? R.string.to_read : R.string.book_read));
    }

    private void addComment(CommentData commentData) {
        // Returns early when the comment section has never been inflated.
        if (commentAdapter == null) return;
        commentAdapter.addItem(commentData);
        hideWait();
    }

    private void showFirstChapterPopup(Response_10112 response, BookDetailViewModel detailViewModel) {
        if (response == null) return;
        // Replaces any previous batch popup with a new one for this book and lastReadChapterId,
        // timing only its construction.
        if (firstChapterPopup != null) {
            firstChapterPopup.dismiss();
        }
        long popupBuildStart = System.currentTimeMillis();
        firstChapterPopup = new ChapterBatchBuyPopup(BookDetail2Activity.this, getBookId(),lastReadChapterId);
        long popupBuildMillis = System.currentTimeMillis() - popupBuildStart;

        // The listener and show run only while the activity is alive, and the response is set
        // after show. The build time is reported either way.
        if (!isFinishing() && !isDestroyed()) {
            firstChapterPopup.setBatchBuyListener(new BatchBuyHelper.BatchBuyListener() {
                @Override
                public void onBuyFailed(BatchBuyHelper.BatchBuyInfo buyInfo) {
                }

                @Override
                public void onBuySucceeded(BatchBuyHelper.BatchBuyInfo buyInfo, String firstChapterFilePath) {
                    // A purchase stores the first chapter's file path as status text, which
                    // reaches onReadPrepared and starts reading, and it also reloads the module.
                    if (detailViewModel != null) {
                        detailViewModel.setStatusText(firstChapterFilePath);
                        detailViewModel.loadBookModule(getBookId());
                    }
                }
            });
            firstChapterPopup.show();
            firstChapterPopup.setBatchResponse(response);
        }
        AnalyticsFacade.reportTiming((long) 60000015, 7, popupBuildMillis);
    }

    private void onSimilarLoaded(SimilarData similarData) {
        initSimilarView();
        bindSimilarData(similarData);
    }

    private void onLoadingChanged(Boolean isLoading) {
        // Only the end of loading hides the wait; a true value leaves it showing.
        if (!isLoading) {
            hideWait();
        }
    }

    /**
     * All three starters are gated by ClickUtils.isClickAllowed with the same fixed arguments; a
     * refused call starts nothing.
     */
    public static void start(Activity act, String bookId, boolean scrollToComment) {
        if (!ClickUtils.isClickAllowed(1226, 1000)) return;
        Intent intent = new Intent(act, BookDetail2Activity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_SCROLL_TO_COMMENT, scrollToComment);
        act.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /**
     * Starts through the host so the result returns to it. No scroll-to-comment extra is added, so
     * the flag reads as false.
     */
    public static void startFromFragment(ActivityHost act, String bookId) {
        if (!ClickUtils.isClickAllowed(1226, 1000)) return;
        Intent intent = new Intent(act.getActivity(), BookDetail2Activity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        act.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    public static void startForResult(Activity act, String bookId, int requestCode) {
        if (!ClickUtils.isClickAllowed(1226, 1000)) return;
        Intent intent = new Intent(act, BookDetail2Activity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Called when a chapter is picked in the drawer list; it closes the drawer menu if the
     * controller exists.
     */
    private void closeReaderPage() {
        if (pageController == null) return;
        pageController.closeMenu();
    }

    /**
     * Holds one similar-book slot: its root, cover, name and same-author badge.
     */
    public static class SimilarBookHolder {
        View itemRoot;
        RoundedImageView coverImage;
        TextView nameView;
        TextView authorTag;

        public SimilarBookHolder(View itemView) {

            coverImage = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.bookName);
            authorTag = itemView.findViewById(R.id.sameAuthor);

            itemRoot = itemView;

            // After layout, the cover height is set to width × 94 / 70, so a 140 px wide cover
            // becomes 188 px tall. A zero width leaves it unchanged, and any error is swallowed.
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int w = coverImage.getMeasuredWidth();
                        if (w > 0) {
                            coverImage.getLayoutParams().height = (int) (w / 70f * 94);
                            coverImage.requestLayout();
                        }
                    } catch (Throwable e) {

                    }
                }
            });

            // The same-author badge gets a two-color left-to-right gradient with 3 dp radii,
            // keeping its padding.
            int radius = DimenUtils.dp2px(3);

            GradientDrawable gradientDrawable = DrawableUtils.createRadiiGradient(itemView.getContext(),
                new int[]{Color.parseColor("#ff8f3d"), Color.parseColor("#ff6541")},
                GradientDrawable.Orientation.LEFT_RIGHT
                , new float[]{radius, radius, 0, 0, radius, radius, 0, 0});

            ViewStyleHelper.setBackgroundDrawableKeepPadding(authorTag, gradientDrawable);
        }

        public void bind(SimpleBookData item) {
            // A null item hides the slot with INVISIBLE, so the row keeps its spacing. Otherwise
            // the book id tag drives the click listener set in initSimilarView.
            if (item != null) {
                authorTag.setVisibility(item.isSameAuthor ? View.VISIBLE : View.GONE);
                itemRoot.setTag(item.bookId);
                nameView.setText(item.name);
                ImageLoader.getInstance().pullForImageView(item.cover, R.drawable.book_stacks_default, coverImage);
                itemRoot.setVisibility(View.VISIBLE);
            } else {
                itemRoot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        // createContentView calls createDrawer on this controller, so it is built before
        // super.onCreate.
        pageController = new ReadingDrawerController(BookDetail2Activity.this);
        super.onCreate(savedInstanceState);
        // Registers for book changes; onBookChanged filters these by this screen's book id.
        BookChangeNotifier.addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the chapter helper, the drawer and the whole-buy helper, and stops listening
        // for book changes.
        if (readerHelper != null) {
            readerHelper.release();
        }
        if (pageController != null) {
            pageController.release();
        }
        BookChangeNotifier.removeObserver(this);
        // Removes any pending messages of the svip action handler so that none runs after
        // destruction.
        if (ndActionHandler != null) {
            ndActionHandler.removeCallbacksAndMessages(null);
            ndActionHandler = null;
        }
        if(batchHelper != null) {
            batchHelper.release();
            batchHelper = null;
        }
        super.onDestroy();
    }


    /**
     * Updated on each onPause; onActivityResult compares against it for the share request.
     */
    private long pauseTime = 0;

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the ViewModel reload the module if it decides this is needed. The startup time is
        // reported only while isUpLoadTime is false, and the flag is then set so it is not
        // reported again.
        getViewModel(BookDetailViewModel.class).loadBookModuleIfNeeded();
        if (!isUpLoadTime) {
            isUpLoadTime = true;
            AnalyticsFacade.reportTiming((long) 60000000, 7, System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void onBookChanged(String bookId) {
        String curBookId = getBookId();
        // Only changes to this activity's book trigger a reload, and the reload is delayed by 800
        // ms. The chapter page is reloaded without opening a chapter (a purchase made in the reader
        // ends there, the reader shows it).
        if (!TextUtils.isEmpty(bookId) && bookId.equals(curBookId)) {
            // The delayed reload holds the activity weakly and does nothing if the activity is
            // invalid when the 800 ms delay ends.
            WeakReference<BookDetail2Activity> activityReference = new WeakReference<>(this);
            UiTasks.postDelayedGlobal(new Runnable() {
                @Override
                public void run() {
                    BookDetail2Activity activity = activityReference.get();
                    if (CommonUtils.isActivityInvalid(activity)) {
                        return;
                    }
                    activity.loadBookDetail();
                    activity.getViewModel(ChapterViewModel.class).loadBookPage(activity.getBookId(), false);
                }
            }, 800L);
        }
    }

}
