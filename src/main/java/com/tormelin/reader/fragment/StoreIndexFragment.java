/*
 * Shows the store home feed: a pull-to-refresh list whose cards come from StoreIndexViewModel's
 * card list LiveData, loaded with cache on the first resume and reloaded on each pull. Adapter
 * clicks open a book's detail page, reload one card in place through loadGuessLike and the view
 * model's card index, or go to handleActionUrl. That method tries the host activity's action
 * handler first, then falls back to the browser or to parsed action ids. Exposure is tracked when
 * data arrives, when scrolling stops and after a started activity returns, and scrolling also
 * sends a show signal to the suspension receiver.
 */
package com.tormelin.reader.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.analytics.Trackable;
import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.basedata.BookData;
import com.tormelin.beandata.basedata.LocalCardData;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.BookListActivity;
import com.tormelin.reader.adapter.StoreIndexAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.suspension.SuspensionReceiver;
import com.tormelin.reader.view.decoration.RecycleViewDivider;
import com.tormelin.reader.viewmodel.StoreIndexViewModel;
import com.tormelin.reader.webview.BrowserLauncher;
import com.gyf.immersionbar.ImmersionBar;
import com.jr.cdxs.idreader.R;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import reader.changdu.com.reader.databinding.StoreIndexLayoutBinding;

public class StoreIndexFragment extends BaseFragment<StoreIndexLayoutBinding> implements Trackable {

    private StoreIndexAdapter adapter;
    /**
     * Makes the cached index load happen only on the first onResume of this instance; later
     * reloads come from pull-to-refresh.
     */
    private boolean firstResume = true;
    private long loadStartTime = 0;

    private int[] itemLayoutIds = new int[]{
            R.layout.store_index_banner,
            R.layout.store_index_type_1_layout,
            R.layout.store_index_type_2_layout,
            R.layout.store_index_type_with_anim_layout,
            R.layout.store_index_type_4_layout,
            R.layout.store_index_type_5_layout,
            R.layout.store_index_type_6_layout
    };

    /**
     * Tries the host activity's action handler first. Only an unhandled URL reaches the fallback:
     * text starting with "http" (this also covers https) opens in the browser, and any other text
     * is read as action parameters.
     */
    private void handleActionUrl(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        boolean handled = false;

        if (getActivity() instanceof BaseActivity) {
            handled = ((BaseActivity) getActivity()).executeNdAction(url);
        }

        if (!handled) {
            try {
                if (url.startsWith("http")) {
                    BrowserLauncher.open(getActivity(), url);
                } else {
                    try {
                        // A fixed prefix makes the action text parse as a query string. Example:
                        // "actionid=9002&bookid=123" gives actionid "9002" and bookid "123".
                        Uri uri = Uri.parse("https://www.baidu.com?" + url);
                        final String actionid = uri.getQueryParameter("actionid");
                        // If the text has no actionid, getQueryParameter returns null, the
                        // comparison throws, and the catch below logs it.
                        if (actionid.equalsIgnoreCase("9004")) {
                            // Action 9004 opens a book list by the id and type parameters, titled
                            // with the given title or the book store string when that title is
                            // empty.
                            BookListActivity.startWithThrottle(
                                    this,
                                    TextUtils.isEmpty(title) ? getActivity().getString(com.fenberen.pay.base.R.string.book_store) : title,
                                    uri.getQueryParameter("id"),
                                    uri.getQueryParameter("type"),
                                    "3001000", "");
                        }

                        // Action 9002 opens the detail page for the bookid parameter; any other
                        // action id does nothing.
                        if (actionid.equalsIgnoreCase("9002")) {
                            final String bookid = uri.getQueryParameter("bookid");
                            BookDetail2Activity.startFromFragment(this, bookid);
                        }
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void initViews() {

        binding.refreshGroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getViewModel(StoreIndexViewModel.class).loadIndex();
            }
        });
        binding.refreshGroup.setEnableLoadMore(false);

        adapter = new StoreIndexAdapter(null, itemLayoutIds);
        adapter.setIndexClickListener(new StoreIndexAdapter.IndexClickListener() {
            @Override
            public void onMoreClick() {
                getViewModel(StoreIndexViewModel.class).loadGuessLike();
            }

            @Override
            public void onBookClick(BookData data) {
                BookDetail2Activity.startFromFragment(StoreIndexFragment.this, String.valueOf(data.BookId));
            }

            @Override
            public void onLinkClick(BookData data) {
                handleActionUrl(data.Url, data.Title);
            }
        });

        binding.storeIndexList.setNestedScrollingEnabled(true);
        binding.storeIndexList.setAdapter(adapter);
        binding.storeIndexList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider puts 6 dp of gray between cards.
        binding.storeIndexList.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DimenUtils.dp2px(6), getResources().getColor(R.color.uniform_gray_color)));
        StoreIndexViewModel viewModel = getViewModel(StoreIndexViewModel.class);
        if (null != binding)
            binding.storeIndexList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Any drag or fling sends a show signal to the suspension receiver, and a stop
                    // in the idle state re-runs exposure tracking.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        SuspensionReceiver.sendShow();
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        trackPageExposure();
                    }
                }
            });
        viewModel.getReportEvent().observe(this, new Observer<ReportCDData>() {
            @Override
            public void onChanged(ReportCDData reportCDData) {

                if (reportCDData == null) {
                    return;
                }

                AnalyticsFacade.reportTiming(reportCDData.position, reportCDData.type, reportCDData.time);
            }
        });
        viewModel.getCardList().observe(this, new Observer<List<LocalCardData>>() {
            @Override
            public void onChanged(List<LocalCardData> cardDatas) {
                // Each card list update, from cache or network, ends a running refresh and re-runs
                // exposure tracking.
                binding.refreshGroup.finishRefresh();
                adapter.setDataList(cardDatas);
                trackPageExposure();
            }
        });
        viewModel.getGuessLikeCards().observe(this, new Observer<LocalCardData>() {
            @Override
            public void onChanged(LocalCardData cardData) {
                // A card index of -1 or below means there is no card to replace, so the update is
                // dropped; otherwise only that single item is changed.
                int position = viewModel.getCardIndex();
                if (position > -1) {
                    adapter.updateItem(position, cardData);
                }
            }
        });
    }

    @Override
    public void setStatusBarStyle() {
        super.setStatusBarStyle();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void restoreStatusBar() {
        super.restoreStatusBar();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        trackPageExposure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Times the base class's view creation and reports it only while timingReported is still
        // false.
        loadStartTime = System.currentTimeMillis();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!timingReported) {
            timingReported = true;
            long loadEndTime = System.currentTimeMillis();
            AnalyticsFacade.reportTiming(30000010L, 7, loadEndTime - loadStartTime);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // The list is detached from the adapter before the adapter is destroyed.
        if (binding != null) {
            binding.storeIndexList.setAdapter(null);
        }
        if (adapter != null) {
            adapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_index_layout;
    }

    @Override
    public void onResume() {
        if (firstResume) {
            firstResume = false;
            getViewModel(StoreIndexViewModel.class).loadIndexWithCache(true);
        }
        super.onResume();
    }

    @Override
    public void trackPageExposure() {
        // Exposure runs delayed over the whole root view under module position 30010000, tagged
        // "Home".
        ExposureTracker2.exposeViewDelayed(getView(), TrackPositionHelper.buildPositionModuleJson(30010000L, "Home"));
    }
}
