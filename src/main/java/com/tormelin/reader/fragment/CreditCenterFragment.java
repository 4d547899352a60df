/*
 * Builds and runs a credit center screen, wiring user header, weekly sign-in grid, daily and base
 * task lists, exchange recommendations, banner pagers and static banners to a shared
 * CreditCenterViewModel. initViews creates adapters and click handlers, subscribes to the view
 * model's credit and sign-result live data, and reads arguments that decide whether to load at
 * once, scroll to the task area or show the title. Every successful load arrives through
 * onCreditLoaded, which repopulates all sections and may trigger a one-time scroll to the daily
 * tasks. Task, exchange and ad flows end by reloading through the view model, so the screen is
 * redrawn from the new response instead of being patched locally.
 */
package com.tormelin.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fenberen.pay.base.R;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.beandata.base.BaseResponse;
import com.tormelin.beandata.credit.AddressInfo;
import com.tormelin.beandata.credit.Banner;
import com.tormelin.beandata.credit.DateInfo;
import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.beandata.credit.JiFenTaskItem;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.ScrollListenerView;
import com.tormelin.reader.activity.ExchangeActivity;
import com.tormelin.reader.activity.ExchangeAddressActivity;
import com.tormelin.reader.activity.JifenRemarkActivity;
import com.tormelin.reader.adapter.AbsPagerAdapter;
import com.tormelin.reader.adapter.BannerAdapter;
import com.tormelin.reader.adapter.BannerPageViewAdapter;
import com.tormelin.reader.adapter.SignExchangesViewPagerAdapter;
import com.tormelin.reader.adapter.SignWeekAdapter;
import com.tormelin.reader.adapter.JiFenTaskAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.credit.ExchangeDialog;
import com.tormelin.reader.credit.JiFenShopRepository;
import com.tormelin.reader.credit.SignResultDialog;
import com.tormelin.reader.net.response.Response_3503;
import com.tormelin.reader.net.response.Response_40048;
import com.tormelin.reader.suspension.SuspensionReceiver;
import com.tormelin.reader.viewmodel.CreditCenterViewModel;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

import app.imageload.ImageLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.databinding.CreditCenterLayoutBinding;

public class CreditCenterFragment extends BaseFragment<CreditCenterLayoutBinding> implements View.OnClickListener {

    /**
     * Bundle key read in initViews; when true the first data load scrolls the page to the daily
     * task title.
     */
    public static String KEY_SCROLL_TO_TASK_AREA = "PARA_SCROLL_TO_TASK_AREA";
    /**
     * Bundle key read in initViews; when true the title bar is shown, otherwise it stays GONE.
     */
    public static String KEY_BACK = "PARA_BACK";

    /**
     * The three fixed banner image views; onCreditLoaded shows one per available banner and hides
     * the rest.
     */
    RoundedImageView[] bannerViews;
    JiFenTaskAdapter taskAdapter;
    JiFenTaskAdapter baseTaskAdapter;
    BannerAdapter bannerListAdapter;
    SignWeekAdapter signWeekAdapter;
    private SignExchangesViewPagerAdapter exchangesAdapter;
    private BannerPageViewAdapter bannersAdapter;
    private SignResultDialog signResultDialog;
    /**
     * Set on every task click, even for null or rewarded items, and cleared on each load;
     * AdvertiseNdActionHandle uses it to tell a task ad from a standalone ad reward.
     */
    private JiFenTaskItem selectedTask;
    /**
     * Shared across all exchange clicks so an address picked in onActivityResult is kept for the
     * next exchange dialog.
     */
    ExchangeDialog addressHelper = new ExchangeDialog();

    /**
     * One-shot flag: scrollToDailyTask only acts while it is true and resets it, so later reloads
     * do not scroll again.
     */
    public boolean needScrollToTask = false;

    @Override
    protected void initViews() {
        bannerViews = new RoundedImageView[]{
                binding.banner1,
                binding.banner2,
                binding.banner3
        };

        binding.baseTask.setExpanded(true);

        binding.backBtn.setOnClickListener(v -> onBackClick(v));
        binding.list.setExpanded(true);
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setEnableOverScrollDrag(false);
        binding.refreshLayout.setEnableAutoLoadMore(false);

        CreditCenterViewModel viewModel = getViewModel(CreditCenterViewModel.class);

        binding.refreshLayout.setOnRefreshListener(refresh -> finishRefresh(viewModel, refresh));

        for (RoundedImageView roundedImageView : bannerViews) {
            ViewGroup.LayoutParams lp = roundedImageView.getLayoutParams();
            // Height keeps a 670:240 ratio over the screen width minus 20dp on each side, e.g.
            // width 1080 and dp2px(20)=60 gives (1080-120)*240/670 = 343 by integer division.
            lp.height = (getResources().getDisplayMetrics().widthPixels - DimenUtils.dp2px(20.0F) * 2) * 240 / 670;
        }

        // 点击任务
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The task is read from the view tag set by the adapter; selectedTask is updated
                // before the checks, so a null or already rewarded item still overwrites it.
                JiFenTaskItem item = (JiFenTaskItem) v.getTag(R.id.tag_model);
                selectedTask = item;
                if (item == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(item.hasGetReward) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Unfinished tasks only report the click and run the task link, with the ad
                // handler attached so an ad reward can be routed back; the reward claim below is
                // reached only when the task is finished and not yet rewarded.
                if (!item.hasFinished) {
                    AnalyticsReporter2.reportWithF0("ClickDayTask", "点击每日任务去完成",null,String.valueOf(item.id));
                    if (!TextUtils.isEmpty(item.link)) {
                        ((BaseActivity) getActivity()).executeNdAction(item.link, new AdvertiseNdActionHandle());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 点击领取奖励
                AnalyticsFacade.reportClickPositionValue(getTrackPosition() + 500L);
                viewModel.receiveTaskReward(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // 每日任务
        taskAdapter = new JiFenTaskAdapter(getActivity());
        taskAdapter.setItemClickListener(clickListener);
        // 基础任务
        baseTaskAdapter = new JiFenTaskAdapter(getActivity());
        baseTaskAdapter.setItemClickListener(clickListener);

        addressHelper.setHttpHelper(HttpHelper.Companion.newInstance());
        // Any exchange result, success or not, triggers a full reload so credit balance and items
        // reflect the server state.
        addressHelper.setExchangeListener(new JiFenShopRepository.ExchangeListener() {
            @Override
            public void onExchanged(boolean success, boolean jifenNoEnough, String msg) {
                CreditCenterViewModel viewModel = getViewModel(CreditCenterViewModel.class);
                viewModel.load(null);
            }
        });
        binding.txtCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The same offset position value is both reported and passed to the remark
                // activity as its TrackPosition extra.
                long time = getTrackPosition() + 100L;
                AnalyticsFacade.reportClickPositionValue(time);

                Intent intent = new Intent(v.getContext(), JifenRemarkActivity.class);
                intent.putExtra("TrackPosition",time);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        binding.list.setAdapter(taskAdapter);
        binding.baseTask.setAdapter(baseTaskAdapter);

        bannerListAdapter = new BannerAdapter(getActivity());

        signWeekAdapter = new SignWeekAdapter(getActivity());
        binding.signWeek.setAdapter(signWeekAdapter);
        // Seven columns lay the week's DateInfo cells out as one row per week.
        binding.signWeek.setLayoutManager(new GridLayoutManager(getActivity(),7));
        signWeekAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DateInfo dateInfo = (DateInfo) v.getTag(R.id.style_click_wrap_data);
                // The sign request runs only when the adapter accepts the tapped date; the wait
                // indicator is hidden on both error and success, and errors are shown as a toast.
                if (signWeekAdapter.select(dateInfo)) {
                    showWait();
                    viewModel.sign(new ActionCallback() {
                        @Override
                        public void onError(String msg) {
                            hideWait();
                            ToastUtil.showMessage(msg);
                        }

                        @Override
                        public void onSuccess() {
                            hideWait();
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View.OnClickListener bannerListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Banner banner = (Banner) v.getTag(R.id.style_click_wrap_data);
                if (banner != null) {
                    executeNdAction(banner.href);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        for (RoundedImageView imageView : bannerViews) {
            imageView.setOnClickListener(bannerListener);
        }

        exchangesAdapter = new SignExchangesViewPagerAdapter();
        // Recommended shop items are paged three per page, with auto scroll and a linked
        // indicator.
        exchangesAdapter.setItemsPerPage(3);

        binding.exchanges.setAdapter(exchangesAdapter);
        binding.exchanges.setTouchDraggable(true);
        binding.exchanges.setAutoScroll(true);
        binding.indicator.setViewPager(binding.exchanges);

        exchangesAdapter.setOnItemClickListener(new AbsPagerAdapter.OnItemClickListener<JiFenShopItem>() {
            @Override
            public void onItemClick(View v, JiFenShopItem data) {
                long time = getTrackPosition() + 300L;
                AnalyticsFacade.reportClickPositionValue(time);
                AnalyticsReporter2.reportWithF0("JiFenExChangeRecommend", "点击积分兑换--推荐位",null,String.valueOf(data.id));
                // 点击兑换
                viewModel.requestAddress(new CreditCenterViewModel.AddressCallback() {
                    @Override
                    public void onAddress(AddressInfo addressInfo) {
                        addressHelper.setAddress(addressInfo);
                        addressHelper.showItemDialog(CreditCenterFragment.this, data, new ExchangeDialog.ExchangeCallback() {
                            @Override
                            public void onConfirmed() {
                                onAdRewardDone();
                            }
                        });
                    }
                });
            }
        });

        bannersAdapter = new BannerPageViewAdapter();
        binding.banners.setAdapter(bannersAdapter);
        binding.banners.setTouchDraggable(true);
        bannersAdapter.setOnItemClickListener(new AbsPagerAdapter.OnItemClickListener<Banner>() {
            @Override
            public void onItemClick(View v, Banner data) {
                // 跳转
                executeNdAction(data.href);
            }
        });
        binding.bannersIndicator.setViewPager(binding.banners);

        binding.moreExchanges.setOnClickListener(this);
        binding.banners.setOffscreenPageLimit(3);
        binding.banners.setPageTransformer(true, bannersAdapter);
        // Banner pager height is a fixed fraction of screen width, e.g. 1080px wide gives
        // 1080*260/1080 = 260px, 720px gives 187px.
        binding.banners.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 260 / 1080;

        // Observed with the fragment as lifecycle owner; every emitted response goes through
        // onCreditLoaded.
        viewModel.creditLiveData.observe(this, new Observer<Response_3503>() {
            @Override
            public void onChanged(Response_3503 response_3503) {
                onCreditLoaded(response_3503);
            }
        });

        viewModel.signResultLiveData.observe(this, new Observer<Response_40048>() {
            @Override
            public void onChanged(Response_40048 response_Sign40048) {
                // A new dialog is built per sign result and bound to the latest credit response,
                // and is shown only while the host activity is neither finishing nor destroyed.
                SignResultDialog dialog = new SignResultDialog(getActivity(), viewModel);
                dialog.bindData(viewModel.creditLiveData.getValue());
                if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    dialog.show();
                }
            }
        });

        Bundle bundle = getArguments();
        boolean showTitle = false;
        if (bundle != null) {
            // Without this flag nothing is loaded here and the first data must come from
            // reloadData, a refresh or another caller of the view model.
            if(bundle.getBoolean("KEY_NEED_LOAD_DATA_ON_CREATE",false)) {
                loadCreditData();
            }
            needScrollToTask = bundle.getBoolean(KEY_SCROLL_TO_TASK_AREA, false);
            showTitle = bundle.getBoolean(KEY_BACK,false);
        }

        binding.title.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        // 在滚动的时候隐藏按钮
        binding.scrollContent.setOnScrollListener(new ScrollListenerView.OnScrollListener() {
            @Override
            public void onScroll(int oldY) {
                // Every scroll event sends the suspension show broadcast regardless of direction
                // or distance.
                SuspensionReceiver.sendShow();
            }
        });
        loadCreditInfo();
    }

    protected void loadCreditInfo() {
        CreditCenterViewModel viewModel = getViewModel(CreditCenterViewModel.class);
        // The listener updates only the credit text and base task section; the binding checks skip
        // updates that arrive while no view is bound.
        viewModel.addCreditListener(new CreditCenterViewModel.CreditCallback() {
            @Override
            public void onCreditChanged(int myJiFen) {
                if (binding != null) {
                    binding.txtCredit.setText(String.valueOf(myJiFen));
                }
            }

            @Override
            public void onInfoLoaded(Response_3503 data) {
                if (binding != null) {
                    bindBaseTasks(data);
                }
            }
        });
    }

    private void bindBaseTasks(Response_3503 data) {
        //基础任务
        boolean hasBaseTask = (data.baseTaskItems != null && !data.baseTaskItems.isEmpty());
        binding.dividerBaseTask.setVisibility(hasBaseTask ? View.VISIBLE : View.GONE);
        binding.titleBaseTask.setVisibility(hasBaseTask ? View.VISIBLE : View.GONE);
        binding.baseTask.setVisibility(hasBaseTask ? View.VISIBLE : View.GONE);
        if (hasBaseTask) {
            baseTaskAdapter.setItems(data.baseTaskItems);
        }
    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(com.jr.cdxs.idreader.R.id.status_bar).init();
    }

    @Override
    protected int getLayoutId() {
        return com.jr.cdxs.idreader.R.layout.credit_center_layout;
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void scrollToDailyTask() {
        if (needScrollToTask && binding != null) {
            binding.banners.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null) {
                        binding.scrollContent.smoothScrollTo(0, binding.titleDailyTask.getTop());
                    }
                }
            }, 500);
            needScrollToTask = false;
        }
    }

    /**
     * 列表数据信息加载显示
     */
    public void onCreditLoaded(Response_3503 data) {
        binding.refreshLayout.finishRefresh();
        // Clearing the selection means an ad reward after a reload is claimed as a standalone ad
        // unless a task is tapped again.
        selectedTask = null;
        //头部用户信息
        binding.headAvatar.setHeadUrl(data.headUrl);
        binding.headAvatar.setVipFrame(data.isVip,data.headFrameUrl);
        // Any failure while parsing smileys in the nickname falls back to the raw nickname text.
        try {
            binding.account.setText(Smileyhelper.getInstance().parseSmiley(data.nick));
        } catch (Throwable ex) {
            Logger.logError(ex);
            binding.account.setText(data.nick);
        }
        ImageLoader.getInstance().pullForImageView(data.vipImg, binding.vipImg);
        binding.txtCredit.setText(String.valueOf(data.myJiFen));
        // Only counts above one use the plural string, so 0 and 1 both use the singular form.
        binding.tvContinue.setText(StringFormatter.format(getResources().getString(data.signDays > 1 ? R.string.n_days : R.string.n_day), data.signDays));

        signWeekAdapter.setData(data.dateInfos);
        exchangesAdapter.setData(data.shopItems);

        taskAdapter.setItems(data.taskItems);

        bannersAdapter.setData(data.games);
        // The game banner panel is hidden when the list is null or empty.
        binding.panelBanners.setVisibility(data.games != null && data.games.size() != 0 ? View.VISIBLE : View.GONE);
        bannerListAdapter.setItems(data.banners);

        // Each banner view index below the banner count is shown and tagged, e.g. 2 banners show
        // views 0 and 1 and hide view 2; banners past the third are ignored.
        int size = data.banners == null ? 0 : data.banners.size();
        for (int i = 0; i < bannerViews.length; i++) {
            boolean hasBanner = i < size;
            bannerViews[i].setVisibility(hasBanner ? View.VISIBLE : View.GONE);
            if (hasBanner) {
                Banner banner = data.banners.get(i);
                bannerViews[i].setTag(R.id.style_click_wrap_data, banner);
                ImageLoader.getInstance().pullForImageView(banner.imgUrl, bannerViews[i]);
            }
        }

        // Posted so the page change runs after the new data is applied, moving the banner pager to
        // page 1 with animation.
        binding.banners.post(new Runnable() {
            @Override
            public void run() {
                if (binding != null) {
                    binding.banners.setCurrentItem(1, true);
                }
            }
        });

        // Placed after all sections are filled so the daily task title has its final position when
        // the delayed scroll runs.
        scrollToDailyTask();

        bindBaseTasks(data);
    }

    /**
     * Posts the load to the view's queue and does nothing when the fragment has no view.
     */
    public void reloadData() {
        View view = getView();
        if (view != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    loadCreditData();
                }
            });
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 with result data is handled; a non-AddressInfo extra is ignored
        // and the helper keeps its old address.
        if (requestCode == 10001 && data != null) {
            // 请求选择地址
            Serializable serializable = data.getSerializableExtra(ExchangeAddressActivity.addressKey);
            if (serializable instanceof AddressInfo) {
                if (addressHelper != null) {
                    addressHelper.setAddress((AddressInfo) serializable);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == com.jr.cdxs.idreader.R.id.more_exchanges) {
            // 点击更多兑换
            AnalyticsReporter2.report("JiFenExChangeMore", "点击积分兑换--更多按钮进入积分兑换");
            ExchangeActivity.start(getActivity());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ad reward handler used when a task link is executed; both paths reload credit data when the
     * view model reports a result.
     */
    private class AdvertiseNdActionHandle extends AdvertiseActionHandler {
        @Override
        public void onAdReward(AdItem adItem) {
            CreditCenterViewModel.ResultCallback callback = new CreditCenterViewModel.ResultCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    loadCreditData();
                }
            };

            CreditCenterViewModel viewModel = getViewModel(CreditCenterViewModel.class);
            if(viewModel != null) {
                // selectedTask is non-null only when the ad came from a task click since the last
                // load.
                if(selectedTask != null) {
                    // 任务里的完成广告任务
                    viewModel.finishTaskWithAd(callback);
                }else {
                    viewModel.claimAdReward(callback);
                }
            }
        }
    }

    /**
     * Forces the one-time scroll again, even if it already ran for the initial load.
     */
    public void onAdRewardDone() {
        needScrollToTask = true;
        scrollToDailyTask();
    }

    /**
     * Pull-to-refresh handler; the refresh animation is stopped on both outcomes, and the toast
     * shows only on error.
     */
    private void finishRefresh(CreditCenterViewModel viewModel, RefreshLayout layout) {
        viewModel.load(new ActionCallback() {
            @Override
            public void onError(String msg) {
                layout.finishRefresh();
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess() {
                layout.finishRefresh();
            }
        });
    }

    /**
     * Hides the wait indicator on either outcome but never shows it, so callers that want it
     * visible call showWait first.
     */
    private void loadCreditData() {
        CreditCenterViewModel viewModel = getViewModel(CreditCenterViewModel.class);
        viewModel.load(new ActionCallback() {
            @Override
            public void onError(String msg) {
                hideWait();
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess() {
                hideWait();
            }
        });
    }
}
