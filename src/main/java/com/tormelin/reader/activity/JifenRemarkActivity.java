/*
 * Shows a paged list of point log entries fetched with request code 3507, 20 entries per page,
 * plus totals for added and consumed points. Pull-to-refresh reloads page 1 and replaces the list;
 * load-more requests the page after the last one received and appends its entries to the stored
 * response. After each successful answer, bindLogItems rebinds the whole list and sets the refresh
 * footer state and the empty view.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.adapter.JiFenLogAdapter;
import com.tormelin.reader.net.response.Response_3507;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class JifenRemarkActivity extends BaseViewModelActivity {

    private SmartRefreshLayout refreshLayout;
    private JiFenLogAdapter adapter;
    private ListView listView;
    private View contentLayout, emptyView;
    private TextView sumAddText;
    private TextView sumConsumeText;
    /**
     * Created in onCreate and returned by getCall, so it is null until onCreate has run.
     */
    HttpHelper httpHelper;

    public static void start(Activity act) {
        Intent remarkIntent = new Intent(act, JifenRemarkActivity.class);
        act.startActivity(remarkIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jifen_remark;
    }

    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Load-more works even when the list does not fill the screen, but only by a user gesture,
        // never automatically at the bottom.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // true as first argument means append the next page; pull gestures skip the
                // blocking wait dialog.
                loadLogs(true, true);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadLogs(false, true);
            }
        });

        adapter = new JiFenLogAdapter(this);

        contentLayout = findViewById(R.id.content_layout);
        emptyView = findViewById(R.id.empty_view);

        listView = (ListView) findViewById(R.id.jifen_log_list);
        listView.setAdapter(adapter);

        sumAddText = findViewById(R.id.sum_plus_text);
        sumConsumeText = findViewById(R.id.sum_minus_text);
    }

    @Override
    public HttpHelper getCall() {
        return httpHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpHelper = HttpHelper.Companion.create();
        loadLogs(false, false);
    }

    /**
     * Accumulates every loaded page: pageinfo holds the latest page's paging data and logItems
     * holds all entries loaded so far.
     */
    Response_3507 pagedResponse;

    /**
     * Example: after page 2 has been received, a load-more sends pi=3, while a refresh or the
     * first load sends pi=1 and the answer replaces pagedResponse.
     */
    private void loadLogs(boolean refresh, boolean isPull) {
        ApiRequest request = new ApiRequest();
        int nextPageIndex = refresh && pagedResponse != null ? pagedResponse.pageinfo.pageIndex + 1 : 1;
        request.addParam("pi", nextPageIndex);
        request.addParam("ps", 20);

        // Only the first load from onCreate shows the wait dialog; the refresh layout's own
        // indicator covers pull gestures.
        if (!isPull)
            showWait();
        String url = request.buildUrlForTag(3507);
        httpHelper.builder().setResponseClass(Response_3507.class).setUrl(url)
                .setRequestCode(3507)
                .setFlag(true)
                .setCallback(new HttpCallback<BaseData<Response_3507>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_3507> ndData) {
                        hideWait();
                        // Only status 10000 counts as success. Any other status leaves the list
                        // unchanged, shows the server's reason and ends the refresh indicators as
                        // failed.
                        if (ndData.StatusCode == 10000) {
                            Response_3507 nextPageResponse = ndData.get();
                            // The page is appended only when a stored response exists and this is
                            // a load-more; otherwise the answer becomes the new stored response.
                            if (pagedResponse != null && refresh) {
                                pagedResponse.pageinfo = nextPageResponse.pageinfo;
                                pagedResponse.logItems.addAll(nextPageResponse.logItems);
                            } else {
                                pagedResponse = nextPageResponse;
                            }
                            bindLogItems(pagedResponse);
                        } else {
                            ToastUtil.showTextDefault(ndData.Description);
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(int errCode, @Nullable Throwable throwable) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.login_failed));
                        hideWait();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                }).execute();
    }

    /**
     * The adapter always gets the full accumulated list, not just the new page. Example: pageIndex
     * 3 with pageNum 3 ends load-more with "no more data", while pageIndex 1 of 3 also ends the
     * refresh indicator.
     */
    private void bindLogItems(Response_3507 response) {
        adapter.replaceAll(response.logItems);
        boolean hasDatas;
        if (response.pageinfo.pageIndex == 1) {
            refreshLayout.finishRefresh();
        }
        if (response.pageinfo.pageIndex >= response.pageinfo.pageNum) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        sumAddText.setText(String.valueOf(response.sumAdd));
        sumConsumeText.setText(String.valueOf(response.sumConsume));

        // An empty result hides the list and its container and shows the empty view instead.
        hasDatas = adapter.getCount() != 0;
        contentLayout.setVisibility(hasDatas ? View.VISIBLE : View.GONE);
        listView.setVisibility(hasDatas ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasDatas ? View.GONE : View.VISIBLE);
    }
}
