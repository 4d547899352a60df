/*
 * Shows a paged list of remark log entries with pull-to-refresh and manual load-more.
 * RemarkRepository fetches each page and reports it through loadListener. The listener either
 * replaces or appends the adapter's rows, closes the refresh and load-more indicators, and
 * switches between the list and the no-data panel. Pressing a row's action button runs that item's
 * btnUrl through executeNdAction.
 */
package com.tormelin.reader.credit.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.beandata.credit.Response_3506;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.utils.ClickUtils;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActGoodsRemarkLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class GoodsRemarkActivity extends BaseViewModelActivity<ActGoodsRemarkLayoutBinding> {

    private GoodsRemarkAdapter adapter;

    private RemarkRepository repository = new RemarkRepository();

    public static void start(Activity act) {
        // Returns without opening the screen when ClickUtils.canClick refuses the call for this
        // key and interval, so repeated taps do not stack copies.
        if (!ClickUtils.canClick(147174,1000)) {
            return;
        }
        act.startActivity(new Intent(act, GoodsRemarkActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_goods_remark_layout;
    }

    @Override
    public void initView() {
        // Asks for page 1 at once. A refresh also passes false, which resets the repository to
        // page 1 and replaces the rows.
        repository.loadRemarks(false, loadListener);
        adapter = new GoodsRemarkAdapter(this);

        viewBinding.refreshGroup.setEnableLoadMore(true);
        viewBinding.refreshGroup.setEnableLoadMoreWhenContentNotFull(true);
        // Load-more runs only on an explicit pull, even when the list is shorter than the screen.
        viewBinding.refreshGroup.setEnableAutoLoadMore(false);

        viewBinding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                repository.loadRemarks(true, loadListener);
            }
        });
        viewBinding.refreshGroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                repository.loadRemarks(false, loadListener);
            }
        });
        adapter.setOnRemarkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each action button with the LogItem it was last bound to.
                Response_3506.LogItem item = (Response_3506.LogItem) v.getTag();
                executeNdAction(item.btnUrl);
            }
        });
        viewBinding.remarkList.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    RemarkRepository.LoadListener loadListener = new RemarkRepository.LoadListener() {
        @Override
        public void onLoaded(List<Response_3506.LogItem> logItems, boolean isOver, boolean isLoadMore) {
            if (isLoadMore) {
                adapter.addAll(logItems);
            } else {
                adapter.replaceAll(logItems);
            }
            // 数据已全部加载
            if (isOver)
                viewBinding.refreshGroup.finishLoadMoreWithNoMoreData();
            viewBinding.refreshGroup.finishLoadMore();
            viewBinding.refreshGroup.finishRefresh();
            // Emptiness is judged on the adapter after merging, so an empty load-more page keeps
            // the list visible when rows were already there.
            boolean isEmpty = adapter.getCount() == 0;
            viewBinding.panelNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            viewBinding.remarkList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    };
}
