/*
 * Shows a store category page with two tabs, each bound to one ClassifyData whose items fill a
 * three-column grid. initViews styles the tabs, wires pull-to-refresh and the grid adapter, and
 * observes ClassifyViewModel. Each new classify list binds its first two entries to the tabs and
 * clicks the selected tab again, and a signal switches to the first tab. onClick is where the
 * selection changes and the adapter gets loaded. Data is first requested on the first resume, and
 * later loads come from pull-to-refresh.
 */
package com.tormelin.reader.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.classify.ClassifyData;
import com.tormelin.beandata.classify.ClassifyItemData;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.adapter.ClassRightAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.suspension.SuspensionReceiver;
import com.tormelin.reader.view.decoration.ShelfItemDecoration;
import com.tormelin.reader.viewmodel.ClassifyViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreClassifyLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class StoreClassifyFragment extends BaseFragment<StoreClassifyLayoutBinding> implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate and handed to the adapter in initViews.
     */
    protected Response140.ChannelDto channel;
    private ClassRightAdapter classAdapter;
    /**
     * Makes onResume fetch the category list only once per instance.
     */
    private boolean firstResume = true;
    /**
     * Set at the start of each onCreateView to time the view creation.
     */
    private long startTime = 0l;

    /**
     * Two tags carry the data: the keyed tag holds the track position used as the adapter header,
     * and the plain tag holds the ClassifyData whose items onClick loads.
     */
    private void bindTab(TextView tab, ClassifyData classifyData) {
        tab.setTag(R.id.new_track_position, classifyData.trackPosition);
        tab.setText(classifyData.name);
        tab.setTag(classifyData);
    }

    /**
     * The left tab gets 15 dp in the first two and last two radius slots and the right tab in the
     * middle four, so the two tabs round opposite ends; the state drawable and text colours follow
     * setSelected, which onClick drives.
     */
    private void styleTab(TextView textView, boolean isLeft) {
        float[] normalTab;
        if (isLeft) {
            normalTab = new float[]{DimenUtils.dipToPx(15), DimenUtils.dipToPx(15), 0, 0, 0, 0, DimenUtils.dipToPx(15), DimenUtils.dipToPx(15)};
        } else {
            normalTab = new float[]{0, 0, DimenUtils.dipToPx(15), DimenUtils.dipToPx(15), DimenUtils.dipToPx(15), DimenUtils.dipToPx(15), 0, 0};
        }
        GradientDrawable selectDrawable = DrawableUtils.createRadiiRectWithStroke(getActivity(), ResourceUtil.getColor(R.color.label_bg_color_2), ResourceUtil.getColor(R.color.label_text_color), DimenUtils.dipToPx(1), normalTab);
        GradientDrawable normalDrawable = DrawableUtils.createRadiiRectWithStroke(getActivity(), ResourceUtil.getColor(R.color.label_text_color), ResourceUtil.getColor(R.color.label_text_color), DimenUtils.dipToPx(1), normalTab);
        ViewStyleHelper.setBackgroundDrawableKeepPadding(textView, DrawableUtils.createSelectedStateDrawable(selectDrawable, normalDrawable
        ));
        textView.setTextColor(ColorUtils.selectedColors(ResourceUtil.getColor(R.color.label_text_color), ResourceUtil.getColor(R.color.label_bg_color_2)));
        textView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_classify_layout;
    }

    @Override
    protected void initViews() {
        styleTab(binding.tab1, true);
        styleTab(binding.tab2, false);

        // Pulling only asks the view model to refresh; finishRefresh runs when the new list
        // reaches the observer below.
        binding.refreshGroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getViewModel(ClassifyViewModel.class).refresh();
            }
        });
        binding.refreshGroup.setEnableLoadMoreWhenContentNotFull(false);
        // Starts with no data, and items arrive through onClick.
        classAdapter = new ClassRightAdapter(null, R.layout.classify_book_new_item);
        classAdapter.setChannel(channel);
        classAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only views tagged with a ClassifyItemData open a category, and every click is
                // tracked.
                if (v.getTag() instanceof ClassifyItemData) {
                    ClassifyItemData itemData = (ClassifyItemData) v.getTag();
                    executeNdAction(itemData.categoryUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.itemList.setAdapter(classAdapter);
        binding.itemList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.itemList.addItemDecoration(new ShelfItemDecoration(true, DimenUtils.dipToPx(7)));
        if (binding != null) {
            binding.itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Every scroll state change, idle included, tells the suspension view to show.
                    SuspensionReceiver.sendShow();
                }
            });
        }
        ClassifyViewModel viewModel = getViewModel(ClassifyViewModel.class);

        // Timing records from the view model are forwarded to analytics, and null values are
        // skipped.
        viewModel.getReportData().observe(this, new Observer<ReportCDData>() {
            @Override
            public void onChanged(ReportCDData reportCDData) {
                if (reportCDData == null) {
                    return;
                }
                AnalyticsFacade.reportTiming(reportCDData.position, reportCDData.type, reportCDData.time);
            }
        });
        viewModel.getClassifyList().observe(this, new Observer<List<ClassifyData>>() {
            @Override
            public void onChanged(List<ClassifyData> classifyData) {
                // Ends the pull-to-refresh animation for the first fetch as well as for refreshes.
                binding.refreshGroup.finishRefresh();
                // Assumes at least two entries; a shorter list makes get(1) throw
                // IndexOutOfBoundsException.
                bindTab(binding.tab1, classifyData.get(0));
                bindTab(binding.tab2, classifyData.get(1));
                // Clicking the selected tab again reloads it with the new items after a refresh;
                // when neither tab is selected, as on first load, tab1 is chosen.
                if (binding.tab1.isSelected() || binding.tab2.isSelected()) {
                    (binding.tab1.isSelected() ? binding.tab1 : binding.tab2).performClick();
                } else {
                    binding.tab1.performClick();
                }
            }
        });
        viewModel.getSignal().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object signal) {
                // Any signal value resets the page to the first tab.
                binding.tab1.performClick();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
            case R.id.tab_2: {
                // Both setSelected calls run, so exactly one of the two tabs ends selected.
                binding.tab1.setSelected(v == binding.tab1);
                binding.tab2.setSelected(v == binding.tab2);
                // Before the first list arrives the tags are unset, so a click only changes the
                // selection and leaves the grid empty.
                if (v.getTag() instanceof ClassifyData) {
                    classAdapter.setHeader((String) v.getTag(R.id.new_track_position));
                    classAdapter.setDataList(((ClassifyData) (v.getTag())).itemList);
                }

                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(StoreTabBaseFragment.channelKey)) {
            channel = (Response140.ChannelDto) getArguments().getSerializable(StoreTabBaseFragment.channelKey);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The measured time covers only super.onCreateView.
        startTime = System.currentTimeMillis();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // timingReported is inherited; once it is set, later view creations skip the report.
        if (!timingReported) {
            timingReported = true;
            long endTime = System.currentTimeMillis();
            AnalyticsFacade.reportTiming(30000011L, 7, endTime - startTime);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (null != binding) {
            // The adapter is detached from the list before it is destroyed, so the RecyclerView no
            // longer holds it.
            binding.itemList.setAdapter(null);
        }
        if (classAdapter != null) {
            classAdapter.destroy();
            classAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // fetchClassify(true) runs on the first resume only, so returning to the page does not
        // fetch again.
        if (firstResume) {
            firstResume = false;
            getViewModel(ClassifyViewModel.class).fetchClassify(true);
        }
        super.onResume();
    }
}
