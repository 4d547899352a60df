/*
 * Shows a paged list of books for one module, with every query parameter (id, type, channel,
 * position, extra parameter) carried in the launching Intent. The static start helpers all build
 * that Intent through createIntent. initView requests the first page with a callback that manages
 * the wait view and the no-data view, while the BookListViewModel LiveData observer fills the
 * RecyclerView, appending when items are already shown. Pull-up load-more calls requestData
 * without a callback and relies on the same observer. Exposure reporting runs only for intents
 * with a positive position and repeats on new data and when scrolling stops.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.list.ListBookData;
import com.tormelin.beandata.list.ListModuleWrapper;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.reader.adapter.BookListAdapter;
import com.tormelin.reader.common.ReaderTracker;
import com.tormelin.reader.fragment.SearchFragment;
import com.tormelin.reader.viewmodel.BookListViewModel;
import com.tormelin.reader.viewmodel.DataCallback;
import com.tormelin.zone.adapter.creator.widget.NavigationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActBookListLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class BookListActivity extends BaseViewModelActivity<ActBookListLayoutBinding> {
    /**
     * Extra keys written by createIntent and read back through getIntentString and the other
     * getIntent lookups.
     */
    private static String KEY_ID = "id_key";
    private static String KEY_TYPE = "type_key";
    private static String KEY_TITLE = "title_key";
    private static String KEY_CHANNEL = "channel_key";
    private static String KEY_VIP = "vip_key";
    public static String KEY_POS = "pos";
    public static String KEY_EXTRA_PARA = "book_list_para_key";

    private BookListAdapter adapter;
    /**
     * Taken in onCreate; the first onResume reports the elapsed time.
     */
    private long startTime = 0;
    private int page = 3;

    public static Intent createIntent(
            Context context,
            String title,
            String id,
            String type,
            int channelString,
            boolean isVip,
            String currentPageId,
            long pos,
            String extraPara
    ) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CHANNEL, channelString);
        intent.putExtra(KEY_VIP, isVip);
        // pos decides whether exposure is tracked: only values above zero are reported.
        intent.putExtra(KEY_POS, pos);
        intent.putExtra(KEY_EXTRA_PARA, extraPara);
        return intent;
    }

    public static Intent createIntentWithoutPos(Context context,
                                                String title,
                                                String id,
                                                String type,
                                                int channelString,
                                                boolean isVip,
                                                String currentPageId,
                                                String extraPara) {
        // Fixes pos at 0, so lists opened through this path never report exposure.
        return createIntent(context, title, id, type, channelString, isVip, currentPageId,0 ,extraPara);
    }

    private void trackExposure() {
        // A missing extra defaults to 0, which skips reporting.
        long pos = getIntent().getLongExtra(KEY_POS, 0);
        if (pos > 0) {
            String moduleName = getIntentString(KEY_TITLE);
            // Reports delayed exposure for the list view, tagged with a position JSON built from
            // pos and the page title.
            ExposureTracker2.exposeViewDelayed(binding.bookListView, TrackPositionHelper.buildPositionModuleJson(pos, moduleName));
        }
    }

    private void requestData(DataCallback<ListModuleWrapper> callBack) {
        BookListViewModel bookListViewModel = getViewModel(BookListViewModel.class);
        // Each call sends the same intent-derived arguments, so any paging is left to
        // BookListViewModel; a missing channel or pos becomes 0, and callBack is null for
        // load-more calls.
        bookListViewModel.loadBookList(
                getIntentString(KEY_ID),
                getIntentString(KEY_TYPE),
                getIntent().getIntExtra(KEY_CHANNEL, 0),
                getIntent().getLongExtra(KEY_POS, 0),
                getIntentString(KEY_EXTRA_PARA),
                callBack);
    }

    public static void start(Activity act, String title, String id, String type, int channelString) {
        // Plain start: not VIP, with an empty current page id.
        startWithVip(act, title, id, type, channelString, false, "");
    }

    public static void startWithVip(Activity act, String title, String id, String type, int channelString, boolean isVip, String currentPageId) {
        act.startActivity(BookListActivity.createIntentWithoutPos(act, title, id, type, channelString, isVip, currentPageId,""));
    }

    public static void startFromFragment(ActivityHost act, String title, String id, String type, int channelString) {
        // Fragment entry: not VIP, with empty current page id and extra parameter.
        startFromFragmentWithPara(act, title, id, type, channelString, false, "", "");
    }

    public static void startFromFragmentWithPara(ActivityHost act,
                                                 String title,
                                                 String id, String type,
                                                 int channelString,
                                                 boolean isVip,
                                                 String currentPageId,
                                                 String extraPara) {
        act.startActivity(BookListActivity.createIntentWithoutPos(act.getActivity(), title, id, type, channelString, isVip, currentPageId, extraPara));
    }

    public static void startWithThrottle(ActivityHost act,
                                         String title,
                                         String id,
                                         String type,
                                         String currentPageId,
                                         String extraPara) {
        // When ClickUtils.canClick refuses, the launch is dropped, which suppresses repeated taps;
        // this path always uses channel 0 with VIP off.
        if (!ClickUtils.canClick(112, 1000)) {
            return;
        }
        act.startActivity(BookListActivity.createIntentWithoutPos(act.getActivity(), title, id, type, 0, false, currentPageId, extraPara));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_book_list_layout;
    }

    @Override
    public void initView() {
        // The wait view stays up until the first request's callback runs.
        showWait();

        binding.navigationBar.setTitle(getIntentString(KEY_TITLE));
        // VIP lists get a search button that opens SearchFragment in VIP mode inside
        // FragmentWrapperActivity.
        if (getIntent().getBooleanExtra(KEY_VIP, false)) {
            binding.navigationBar.setRightVisible(true);
            binding.navigationBar.setRightButton(R.drawable.search_light, 0, 0, 0, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(SearchFragment.IS_VIP_KEY, true);
                    FragmentWrapperActivity.startWithArgs(BookListActivity.this, SearchFragment.class, bundle);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Created empty; rows arrive only through the LiveData observer.
        adapter = new BookListAdapter(null);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rows carry their ListBookData as the view tag; for a view without one only the
                // click tracking runs.
                if (v.getTag() instanceof ListBookData) {
                    ListBookData listBookData = (ListBookData) v.getTag();
                    // Without an href the row's trackPosition is reported and the book detail
                    // opens; with an href the link is run as an action and no click value is
                    // reported.
                    if (TextUtils.isEmpty(listBookData.href)) {
                        AnalyticsFacade.reportClickValue(listBookData.trackPosition);
                        BookDetail2Activity.startFromFragment(BookListActivity.this, listBookData.bookId);
                    } else {
                        executeNdAction(listBookData.href);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only pull-up load-more, with no pull-to-refresh and no automatic loading at the end of
        // the list.
        binding.refreshGroup.setEnableRefresh(false);
        binding.refreshGroup.setEnableLoadMore(true);
        binding.refreshGroup.setEnableAutoLoadMore(false);
        binding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Reached through pull-up load-more; no callback, as the observer handles the
                // result.
                requestData(null);
            }
        });

        binding.bookListView.setAdapter(adapter);
        binding.bookListView.setLayoutManager(new LinearLayoutManager(this));
        binding.bookListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Scroll offset recorded at the last idle state that triggered exposure; starts at 0.
            private int lastScrollY = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int scrollY = recyclerView.getScrollY();
                // Exposure is re-reported only when scrolling comes to rest at a scroll
                // offset different from lastScrollY.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollY != lastScrollY) {
                    lastScrollY = scrollY;
                    trackExposure();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        BookListViewModel bookListViewModel = getViewModel(BookListViewModel.class);

        // First request: success only hides the wait view, because the observer fills the list;
        // failure shows the no-data layout.
        requestData(new DataCallback<ListModuleWrapper>() {
            @Override
            public void onSuccess(ListModuleWrapper moduleData) {
                hideWait();
            }

            @Override
            public void onError(String errMsg) {
                binding.noData.getRoot().setVisibility(View.VISIBLE);
                hideWait();
            }
        });

        bookListViewModel.getBookList().observe(this, new Observer<List<ListBookData>>() {
            @Override
            public void onChanged(List<ListBookData> listBookData) {
                // Exposure is re-reported on every emission, empty ones included.
                trackExposure();
                // A null or empty page ends load-more; otherwise the first non-empty page replaces
                // the adapter data and later pages append to it.
                if (listBookData == null || listBookData.isEmpty()) {
                    binding.refreshGroup.finishLoadMoreWithNoMoreData();
                } else {
                    if (adapter.getItemCount() > 0) {
                        adapter.addDataList(listBookData);
                    } else {
                        adapter.setDataList(listBookData);
                    }
                }
                // Called on every emission, so the load-more footer stops whether or not rows came
                // back.
                binding.refreshGroup.finishLoadMore();
            }
        });

        binding.navigationBar.setUpLeftListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back button: hides the keyboard and closes the screen.
                page = 1;
                NavigationView.hideKeyboard(v);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ReaderTracker.trackPageShow();
    }


    @Override
    public String getPageId() {
        // Fixed page id handed to the base class.
        return "10003";
    }

    public String getIntentString(String key) {
        // Returns null when the extra is absent.
        return getIntent().getStringExtra(key);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Timing starts before super.onCreate so the base setup is included.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reports the onCreate-to-resume interval only while the inherited isUpLoadTime flag is
        // false, then sets it so later resumes skip the report.
        if(!isUpLoadTime){
            isUpLoadTime = true;
            long interval = System.currentTimeMillis() - startTime;
            AnalyticsFacade.reportTiming(30000013L, 7, interval);
        }
        super.onResume();
    }

    @Override
    protected void reloadDataWhenError() {
        // Retry path: repeats the first request behind the wait view, hiding the no-data layout on
        // success and keeping it visible on failure.
        showWait();
        requestData(new DataCallback<ListModuleWrapper>() {
            @Override
            public void onSuccess(ListModuleWrapper dataWrapper) {
                binding.noData.getRoot().setVisibility(View.GONE);
                hideWait();
            }

            @Override
            public void onError(String errMsg) {
                binding.noData.getRoot().setVisibility(View.VISIBLE);
                hideWait();
            }
        });
    }

    @Override
    protected boolean useCheckNet() {
        return true;
    }
}
