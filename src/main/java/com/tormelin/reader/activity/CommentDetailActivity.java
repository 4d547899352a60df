/*
 * Shows one comment with its paged replies and lets the user reply to the comment or to a single
 * reply. start launches the screen for a result, passing the book id and comment id as string
 * extras. initView builds a list whose header view shows the comment, adds a load-more footer, and
 * observes the CommentViewModel's comment and replies, which feed bindHeader and bindReplies.
 * Reply actions open CommentActivity; when that returns RESULT_OK, replies are reloaded from the
 * first page. On finish, the current comment is handed back to the caller under dataKey.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.comment.ReplyCommentData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.adapter.CommentAdapter;
import com.tormelin.reader.adapter.ReplyAdapter;
import com.tormelin.reader.viewmodel.CommentViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActCommentDetailLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class CommentDetailActivity extends BaseViewModelActivity<ActCommentDetailLayoutBinding> implements View.OnClickListener {
    /**
     * Request code that start passes to startActivityForResult, so the caller's onActivityResult
     * sees this screen's result under it.
     */
    public static int requestCode = 1145;
    public static String dataKey = "data_key";
    private static String commentIdKey = "commentId";
    private static String bookIdKey = "bookId";
    CommentAdapter.CommentViewHolder replyHolder;
    private View headerView;
    private ReplyAdapter replyAdapter;

    /**
     * Any exception while building or launching the intent is logged and swallowed, so the caller
     * gets no signal that the screen did not open.
     */
    public static void start(Activity act, String bookId, String commentId) {
        try {
            Intent intent = new Intent(act, CommentDetailActivity.class);
            intent.putExtra(commentIdKey, commentId);
            intent.putExtra(bookIdKey, bookId);
            act.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * A null comment is ignored. Later updates only rebind the header's views. The parent check
     * attaches the header and adapter just once, so repeated comment updates never add a second
     * header. setAdapter is called after addHeaderView, which older ListView versions require.
     */
    private void bindHeader(CommentData data) {
        if (data != null) {
            replyHolder.bind(data);
            // The row's own reply count and more button are hidden because the header shows the
            // total in all_reply_count instead.
            replyHolder.replyCountView.setVisibility(View.GONE);
            replyHolder.moreView.setVisibility(View.GONE);

            TextView tv = headerView.findViewById(R.id.all_reply_count);
            if (tv != null) {
                tv.setText(StringFormatter.format(R.string.all_reply_count, data.CommentNum));
            }
            if (headerView.getParent() == null) {
                // The header's click listener in initView reads this tag back to open a reply to
                // the comment.
                headerView.setTag(data);
                binding.commentReplyList.addHeaderView(headerView);
                binding.commentReplyList.setHeaderDividersEnabled(false);
                showReplyInput(data, false);

                binding.commentReplyList.setAdapter(replyAdapter);
            }
        }
    }

    /**
     * Both loading indicators are stopped first, whatever the result. An empty or null page means
     * either the end of paging, when rows are already shown, or no replies at all. In that second
     * case load-more is turned off and one blank ReplyCommentData is shown as a placeholder row.
     */
    private void bindReplies(List<ReplyCommentData> replies) {
        hideWait();
        binding.refreshGroup.finishLoadMore();
        if (replies == null || replies.isEmpty()) {
            // 如果已经加载过数据，就不处理了
            if (replyAdapter.getCount() > 0) {
                binding.refreshGroup.finishLoadMoreWithNoMoreData();
                return;
            }

            binding.refreshGroup.setEnableLoadMore(false);

            // 没有回复时显示一个占位项
            ArrayList<ReplyCommentData> placeHolders = new ArrayList<>();
            placeHolders.add(new ReplyCommentData());
            replyAdapter.setData(placeHolders);

            // 增加最底部的间距
            binding.commentReplyList.addFooterView(new View(this));
            binding.commentReplyList.setFooterDividersEnabled(false);
        } else {
            CommentViewModel viewModel = getViewModel(CommentViewModel.class);
            // The first page replaces the rows and later pages are appended. For example, after
            // loadComments resets the page, the next result replaces the list instead of
            // duplicating it.
            if (viewModel.isFirstPage()) {
                replyAdapter.setData(replies);
            } else {
                replyAdapter.appendData(replies);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_comment_detail_layout;
    }

    @Override
    public void initView() {
        binding.commentReplyList.setDivider(ResourceUtil.getDrawable(R.drawable.divider_h_v));
        binding.commentReplyList.setDividerHeight(1);

        // Pull-to-refresh is off. Load-more runs only on an explicit pull, because auto load is
        // off, and it is allowed even when the list does not fill the screen.
        binding.refreshGroup.setEnableRefresh(false);
        binding.refreshGroup.setEnableLoadMoreWhenContentNotFull(true);
        binding.refreshGroup.setEnableAutoLoadMore(false);
        binding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                CommentViewModel viewModel = getViewModel(CommentViewModel.class);
                // Each pull asks the view model for the next page for the same ids, since the page
                // position is kept in the view model.
                viewModel.loadReplies(getExtra(bookIdKey), getExtra(commentIdKey));
            }
        });

        replyAdapter = new ReplyAdapter(this);
        replyAdapter.setActionListener(new ReplyAdapter.ReplyActionListener() {
            @Override
            public void onItemClick(ReplyAdapter.ReplyViewHolder holder, ReplyCommentData data) {

            }

            @Override
            public void onMoreClick(ReplyAdapter.ReplyViewHolder holder, ReplyCommentData data) {

            }

            @Override
            public void onReplyClick(ReplyAdapter.ReplyViewHolder holder, ReplyCommentData data) {
                // The reply action opens the reply screen for this reply, passing its ReplyId and
                // sender name.
                CommentActivity.startReply(CommentDetailActivity.this, getExtra(commentIdKey), String.valueOf(data.ReplyId), data.SenderName);
            }

            @Override
            public void onLikeClick(ReplyAdapter.ReplyViewHolder holder, ReplyCommentData data) {

            }
        });

        if (headerView == null) {
            // The header is inflated without a parent because the list attaches it later in
            // bindHeader.
            headerView = LayoutInflater.from(this).inflate(R.layout.comment_header, null);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getTag() instanceof CommentData) {
                        CommentData tag = (CommentData) v.getTag();
                        startReplyInput(CommentDetailActivity.this, tag, true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView contentView = headerView.findViewById(R.id.content);
            // Removing the line limit shows the full comment text in this detail view.
            contentView.setMaxLines(Integer.MAX_VALUE);
        }

        CommentViewModel viewModel = getViewModel(CommentViewModel.class);
        // The first load starts before the observers below are registered. LiveData hands an
        // observer the latest value when it becomes active, so an early result is still delivered.
        viewModel.loadReplies(getExtra(bookIdKey), getExtra(commentIdKey));

        // The comment-list row holder is reused to bind the header, so the header is laid out like
        // a row in the comment list.
        replyHolder = new CommentAdapter.CommentViewHolder(headerView);
        replyHolder.supportCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommentViewModel viewModel = getViewModel(CommentViewModel.class);
                viewModel.toggleSupport();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        CommentDetailActivity activity = this;
        viewModel.getComment().observe(this, (data) -> {
            activity.bindHeader(data);
        });
        viewModel.getReplies().observe(this, (list) -> {
            activity.bindReplies(list);
        });

        binding.editView.setOnClickListener(this);
    }

    /**
     * Static bridge used by the header's click listener to reach the private showReplyInput.
     */
    static void startReplyInput(CommentDetailActivity activity, CommentData data, boolean isReplyReply) {
        activity.showReplyInput(data, isReplyReply);
    }

    /**
     * Only a true isReplyReply opens the reply screen, addressed to the comment's sender with an
     * empty reply id. bindHeader passes false, so it launches nothing.
     */
    private void showReplyInput(CommentData data, boolean isReplyReply) {
        if (isReplyReply) {
            CommentActivity.startReply(this, getExtra(commentIdKey), "", data.SenderName);
        }
    }

    @Override
    public void finish() {
        CommentViewModel vm = getViewModel(CommentViewModel.class);
        // The view model's own comment object is returned with _content set to null. If no comment
        // has loaded, no data is attached here, so a caller may get only the RESULT_OK set earlier
        // by onActivityResult.
        CommentData value = vm.getComment().getValue();
        if (value != null) {
            Intent intent = new Intent();
            value._content = null;
            intent.putExtra(dataKey, value);
            setResult(RESULT_OK, intent);
        }

        // The keyboard is hidden before super.finish, while the edit view is still attached.
        KeyboardHelper.hideKeyboard(binding.editView);

        super.finish();
    }

    public String getExtra(String key) {
        // Returns null when the intent has no extra for the key.
        return getIntent().getStringExtra(key);
    }

    static String getBookIdKey() {
        return bookIdKey;
    }

    static String getCommentIdKey() {
        return commentIdKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the reply screen triggers a reload. Marking this screen OK tells
        // its caller that something changed, even if finish adds no comment data.
        if (requestCode == CommentActivity.requestCode && resultCode == RESULT_OK) {
            loadComments();
            setResult(RESULT_OK);
        }
    }

    private void loadComments() {
        // Clearing the no-more-data state lets load-more work again after an earlier end of list.
        // Resetting the page makes bindReplies replace the rows instead of appending them.
        binding.refreshGroup.resetNoMoreData();
        CommentViewModel viewModel = getViewModel(CommentViewModel.class);
        viewModel.resetPage();
        viewModel.loadReplyPage(getExtra(bookIdKey), getExtra(commentIdKey), true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The bottom edit view starts a reply to the comment itself, with an empty reply id and
        // sender name.
        CommentActivity.startReply(this, getExtra(commentIdKey), "", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
