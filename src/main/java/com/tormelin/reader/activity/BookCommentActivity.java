/*
 * Shows the comments of one book in a list under a header built from the book's details, and lets
 * the reader open, report, support or reply to a comment. initView wires the adapter callbacks,
 * gives the book id to BookDetailViewModel and requests the first page. Two LiveData observers
 * then fill the list and the header, and the list's adapter is attached only once the header
 * exists. updateEmptyState is called from both observers and places the empty view below the
 * header, showing it only when there are no comments. Reporting, a support toggle or a returned
 * composer result sets RESULT_OK so the launching screen can refresh.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.imageload.ImageLoader;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.book.BookDetailData;
import com.tormelin.beandata.comment.CommentData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.adapter.CommentAdapter;
import com.tormelin.reader.adapter.CommentChildAdapter;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.BookDetailViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActBookCommentLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * @brief 查看全部评论
 *
 */
public class BookCommentActivity extends BaseViewModelActivity<ActBookCommentLayoutBinding> implements View.OnClickListener {
    //调用startActivityForResult的requestCode
    public static int REQUEST_CODE = 1145;
    /**
     * Intent extra holding the book id; the view model, the composer and the comment detail page
     * each read it back from getIntent().
     */
    public static String EXTRA_BOOK_ID = "bookId";

    /**
     * Created in initView but bound to the list only when the first book detail arrives; both
     * observers read it for data and counts.
     */
    private CommentChildAdapter adapter;
    /**
     * Stays null until the first book detail emission; updateEmptyState does nothing while it is
     * null, and the detail observer uses it to choose between inflating and refreshing the header.
     */
    private View headerView;

    /**
     * Set at the start of onCreate; onResume subtracts it to report how long the screen took to
     * reach its first resume.
     */
    private long startTime = 0;

    /**
     * @brief 启动点评页面
     * @param act act
     * @param bookid 评论来源的书籍id
     */
    public static void start(Activity act, String bookid)
    {
        // Launched for a result so the caller receives RESULT_OK whenever comments change on this
        // screen.
        Intent intent = new Intent(act, BookCommentActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookid);
        act.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_book_comment_layout;
    }

    @Override
    public void initView() {
        binding.navigationBar.setBackgroundColor(ResourceUtil.getColor(R.color.book_content_default_bg));
        Drawable divider = ResourceUtil.getDrawable(R.drawable.book_content_divider);
        binding.commentReplyList.setDivider(divider);
        binding.commentReplyList.setDividerHeight(1);
        adapter = new CommentChildAdapter(this);
        // Tapping a comment row opens its detail page, keyed by the book id and the comment id.
        adapter.setChildClickListener(new CommentChildAdapter.ChildClickListener() {
            @Override
            public void onChildClick(CommentData data) {
                CommentDetailActivity.start(BookCommentActivity.this, getIntent().getStringExtra(EXTRA_BOOK_ID), String.valueOf(data.CommentId));
            }
        });
        adapter.setActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(CommentAdapter.CommentViewHolder holder, CommentData commentData) {
                // The reply composer gets an empty reply id, so the reply targets the comment
                // itself.
                startReplyActivity(String.valueOf(commentData.CommentId), "", commentData);
            }

            /**
             * 举报评论
             * @param holder vh
             * @param comment 评论数据
             */
            @Override
            public void onMoreClick(CommentAdapter.CommentViewHolder holder, CommentData comment) {
                // The activity is held weakly so the pending report request does not keep a closed
                // screen alive; success is ignored once CommonUtils reports it finishing.
                WeakReference<BookCommentActivity> activityRef = new WeakReference<>(BookCommentActivity.this);
                getViewModel(BookDetailViewModel.class).reportComment(comment, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        BookCommentActivity activity = activityRef.get();
                        if (CommonUtils.isActivityFinishing(activity))
                            return;
                        // A successful report removes the comment from the list and sets
                        // RESULT_OK.
                        activity.onCommentUpdated(comment);
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });
            }

            @Override
            public void onReplyClick(CommentAdapter.CommentViewHolder holder, CommentData comment) {
                // RESULT_OK is set before the request completes, so the caller refreshes even if
                // the toggle fails.
                setResult(RESULT_OK);
                WeakReference<CommentAdapter.CommentViewHolder> holderRef = new WeakReference<>(holder);
                getViewModel(BookDetailViewModel.class).toggleCommentSupport(comment, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // The holder is held weakly; if it has been collected, the data change
                        // below is skipped as well.
                        CommentAdapter.CommentViewHolder viewHolder = holderRef.get();
                        if (viewHolder == null)
                            return;
                        // The local copy changes only after success: HasSupport false with
                        // SupportNum 5 becomes true with 6, and true with 5 becomes false with 4;
                        // the holder is then rebound to redraw.
                        comment.HasSupport = !comment.HasSupport;
                        comment.SupportNum += comment.HasSupport ? 1 : -1;
                        viewHolder.bind(comment);
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });
            }

            @Override
            public void onLikeClick(CommentAdapter.CommentViewHolder holder, CommentData commentData) {
                // Same action as onItemClick: opens the reply composer for this comment.
                startReplyActivity(String.valueOf(commentData.CommentId), "", commentData);
            }
        });

        BookDetailViewModel viewModel = getViewModel(BookDetailViewModel.class);

        // Only pull-up load-more is enabled; there is no pull-to-refresh, and loading more waits
        // for an explicit pull rather than starting at the list's end.
        binding.refreshGroup.setEnableLoadMore(true);
        binding.refreshGroup.setEnableRefresh(false);
        binding.refreshGroup.setEnableAutoLoadMore(false);

        binding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each pull-up load asks the view model for the following page.
                getViewModel(BookDetailViewModel.class).loadComments();
            }
        });

        // The edit area routes through click, which opens the composer only for a view whose id is
        // emptyBtn; for any other view only the click tracking runs.
        binding.editGroup.setOnClickListener(this::click);

        // The book id is handed to the view model before the first page is requested.
        viewModel.setBookId(getIntent().getStringExtra(EXTRA_BOOK_ID));
        viewModel.loadComments();

        // Observers are registered after the first request; LiveData delivers its latest value to
        // a newly active observer, so a result that arrived earlier is still received.
        observeViewModel();
    }

    @SensorsDataInstrumented
    public void click(View view) {
        if (view.getId() == R.id.emptyBtn) {
            CommentActivity.start(BookCommentActivity.this, getIntent().getStringExtra(EXTRA_BOOK_ID));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Writes title, author, comment count, cover and score from the book detail into the header;
     * used on first inflation and on each later detail update.
     */
    private void refreshHeader(View headerView, BookDetailData bookModule) {
        ((TextView)headerView.findViewById(R.id.name)).setText(bookModule.name);
        ((TextView)headerView.findViewById(R.id.author)).setText(getString(R.string.by_value, bookModule.author));
        ((TextView)headerView.findViewById(R.id.comment)).setText(StringFormatter.format(R.string.book_comment_list_with_count_header, bookModule.commentCount));
        ImageView bookImg = headerView.findViewById(R.id.bg);
        ImageLoader.getInstance().pullForImageView(bookModule.cover, R.drawable.book_default, bookImg);
        MaterialRatingBar rate = headerView.findViewById(R.id.rate);
        // score is a string; a null or non-numeric value makes parseFloat throw, which is ignored
        // so the rating bar keeps its previous value while the text below still shows the raw
        // score.
        try {
            rate.setRating(Float.parseFloat(bookModule.score));
        } catch (Throwable ignored) {
        }
        ((TextView)headerView.findViewById(R.id.score)).setText(bookModule.score);
    }

    private View inflateHeader(BookDetailData bookModule) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.book_comment_header, null);
        // A click anywhere on the header opens the comment composer through onClick.
        headerView.setOnClickListener(this);
        refreshHeader(headerView, bookModule);
        return headerView;
    }

    private void updateEmptyState() {
        if (headerView == null)
            return;
        // The count is read before posting, so the posted task uses the size at call time.
        final int count = adapter.getCount();
        // Posted so it runs after layout, when the header and navigation bar have measured
        // heights.
        binding.emptyLayout.getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup.LayoutParams lp = binding.emptyLayout.getRoot().getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        int spaceSize = DimenUtils.dipToPx(20.0F);
                        // Example: a 300px header, a 120px navigation bar and 20dp at density 3
                        // (60px) give a top margin of 480px, placing the empty view just below the
                        // header.
                        int headerHeight = headerView.getMeasuredHeight() + spaceSize + binding.navigationBar.getMeasuredHeight();
                        ((ViewGroup.MarginLayoutParams) lp).topMargin = headerHeight;
                    }
                    // The empty view is visible only when the adapter holds no comments.
                    binding.emptyLayout.getRoot().setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    // An exception while measuring or setting the margin is logged, and the
                    // visibility change is skipped with it.
                    Logger.logException(e);
                }
            }
        });
    }

    private void onCommentUpdated(CommentData comment) {
        if (adapter != null) {
            adapter.removeComment(comment);
        }
        setResult(RESULT_OK);
    }

    private void observeViewModel() {
        BookDetailViewModel viewModel = getViewModel(BookDetailViewModel.class);
        viewModel.getComments().observe(this, new Observer<List<CommentData>>() {
            @Override
            public void onChanged(List<CommentData> commentData) {
                BookDetailViewModel recommendViewModel = getViewModel(BookDetailViewModel.class);
                // On the first page the list content is replaced; later pages are appended to what
                // is shown.
                if (recommendViewModel.isFirstPage()) {
                    adapter.setData(commentData);
                } else {
                    adapter.appendData(commentData);
                }
                binding.refreshGroup.finishLoadMore();
                // A null or empty page marks the end, so further load-more pulls stop.
                if (commentData == null || commentData.isEmpty())
                    binding.refreshGroup.finishLoadMoreWithNoMoreData();
                updateEmptyState();
            }
        });
        viewModel.getBookDetail().observe(this, new Observer<BookDetailData>() {
            @Override
            public void onChanged(BookDetailData module) {
                // The first detail inflates the header and adds it before setAdapter, the order
                // ListView has traditionally required for headers; later details only refresh the
                // existing header.
                if (headerView == null) {
                    headerView = inflateHeader(module);
                    binding.commentReplyList.addHeaderView(headerView, null, true);
                    binding.commentReplyList.setHeaderDividersEnabled(false);
                    binding.commentReplyList.setAdapter(adapter);
                } else {
                    refreshHeader(headerView, module);
                }
                updateEmptyState();
            }
        });
    }


    /**
     * @param commentId commentId
     * @param replayId  replyId
     */
    private void startReplyActivity(String commentId, String replayId, CommentData data) {
        // Passes the comment's sender name to the composer together with both ids.
        CommentActivity.startReply(BookCommentActivity.this, commentId, replayId, data.SenderName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry REQUEST_CODE and RESULT_OK reload the comments from the start
        // and pass RESULT_OK on to this screen's caller.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getViewModel(BookDetailViewModel.class).reloadComments();

            setResult(RESULT_OK);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Reached from header clicks registered in inflateHeader; opens the composer for this
        // book.
        CommentActivity.start(BookCommentActivity.this, getIntent().getStringExtra(EXTRA_BOOK_ID));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTime is taken before super.onCreate so the reported timing includes the base setup.
        startTime = System.currentTimeMillis();
        // If the base onCreate throws, the exception is swallowed and the screen closes instead of
        // crashing.
        try{
            super.onCreate(savedInstanceState);
        } catch (Exception e){
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUpLoadTime is inherited; it gates the report so it is sent on the first resume and
        // skipped afterwards unless something else clears the flag.
        if(!isUpLoadTime){
            isUpLoadTime = true;
            long interval = System.currentTimeMillis() - startTime;
            AnalyticsFacade.reportTiming(60000010L, 7, interval);
        }
    }

}
