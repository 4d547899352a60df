/*
 * Builds and drives the personal-center screen: a header with the user's profile and balances, a
 * horizontally paged card strip with its own dot indicator, a grid of action buttons, invitation
 * entries, an SVIP row and an image banner. initViews wires every adapter and then subscribes to
 * three view models. The UserViewModel fills the header, unread counts and sign-in results, the
 * MyViewModel delivers the user-center payload that lays out cards, buttons, invitations and
 * banners, and the MainViewModel toggles red dots. The card pager auto-advances through a single
 * periodic job held in refreshJob, which is cancelled before any restart, on every new payload and
 * in onPause. A click on any registered view goes through onClick, which dispatches on the view
 * id.
 */
package com.tormelin.reader.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.beandata.sign.Response_6001;
import com.tormelin.beandata.sign.Response_6002;
import com.tormelin.beandata.user.Action_1201;
import com.tormelin.beandata.user.CardModule;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.beandata.user.UserSvipDto;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.adapter.PageIndicatorAdapter;
import com.tormelin.commonlib.analytics.AnalyticsConstants;
import com.tormelin.commonlib.common.ArrowMessagePopup;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.OnPageChangeCallBack2;
import com.tormelin.commonlib.view.ScrollListenerView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.common.RemoteConfig;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.activity.BindEmailActivity;
import com.tormelin.reader.activity.BindPhoneActivity;
import com.tormelin.reader.activity.ChangeLanguageActivity;
import com.tormelin.reader.activity.CoinBundleActivity;
import com.tormelin.reader.activity.JifenRemarkActivity;
import com.tormelin.reader.activity.PersonActivity;
import com.tormelin.reader.activity.ResetPasswordActivity;
import com.tormelin.reader.activity.SettingActivity;
import com.tormelin.reader.adapter.BtnItemAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.credit.goods.GoodsRemarkActivity;
import com.tormelin.reader.dialog.MonthCardGiftDialog;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.pop.WeekSignPopup;
import com.tormelin.reader.suspension.SuspensionManager;
import com.tormelin.reader.suspension.SuspensionReceiver;
import com.tormelin.reader.viewmodel.MainViewModel;
import com.tormelin.reader.viewmodel.MyViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.imageload.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

import callback.CardClickListener;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.MyLayoutBinding;

/**
 * Screen fragment for the account page; it is its own click listener for the ids registered in
 * bindClickListeners and for the SVIP row.
 */
public class MyFragment extends BaseFragment<MyLayoutBinding> implements View.OnClickListener {

    /**
     * Assigned in initViews after the listeners that use it are created; those listeners only run
     * on later user actions, by which time it is set.
     */
    UserViewModel userViewModel;
    private MonthCardGiftDialog dialog;
    private CBViewHolderCreator bannerHolderCreator;
    /**
     * Start point for the page-load timing reported once in onResume; it is reset in
     * onViewCreated, so the measured span starts when the view exists.
     */
    private long startTime = 0L;
    private BtnItemAdapter btnAdapter;
    private PageIndicatorAdapter<CardModule> indicatorAdapter;
    private PersonalCardAdapter cardAdapter;
    /**
     * The one handle for the card auto-scroll job; every restart cancels it first, so at most one
     * periodic scroll runs for this fragment.
     */
    private Job refreshJob;
    /**
     * Week sign-in popup from the latest sign-button tap; a new tap dismisses and replaces it, and
     * sign results are forwarded to whichever popup is current.
     */
    private WeekSignPopup signPopup;


    @Override
    protected int getLayoutId() {
        return R.layout.my_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Recorded before the base class runs so the timing includes the base onCreate work.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks a tip only when the user is known and lacks the contact used for login: with email
     * login enabled, an empty email selects the first text, and otherwise an empty phone selects
     * the second. In every other case, including no logged-in user, it returns an empty string.
     */
    private String getAccountSwitchTip() {
        UserInfoData info = UserManager.getInstance().getUserInfo();
        if (info != null) {
            if (ResourceUtil.getBoolean(R.bool.supports_login_with_email)) {
                if (TextUtils.isEmpty(info.eMail)) {
                    return "切换账号邮箱温馨提示";
                }
            } else {
                if (TextUtils.isEmpty(info.phone)) {
                    return "切换账号手机温馨提示";
                }
            }
        }
        return "";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isTrackEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Fixed position value handed to the analytics base for this page.
     */
    @Override
    public long getTrackPosition() {
        return 40000000L;
    }

    @Override
    public String getPageId() {
        return "100225";
    }

    @Override
    public CharSequence getTitle() {
        return AnalyticsConstants.EventIds.PAGE_PERSONAL_NAME;
    }

    @Override
    protected int getPageContainerId() {
        return R.id.main;
    }

    /**
     * Delegates to the coroutine helper, which receives the current job handle.
     */
    private void cancelRefresh() {
        KotlinUtils.INSTANCE.cancelJob(refreshJob);
    }

    @Override
    protected void initViews() {
        // The radii array holds eight values as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left, matching GradientDrawable corner radii. So only the two left corners of
        // the sign button get the 15dp rounding, and the right edge stays square.
        float r_c = DimenUtils.dipToPx(15);
        GradientDrawable g_c = DrawableUtils.createRadiiRectWithStroke(getActivity(), ResourceUtil.getColor(R.color.card_bg), 0, 0, new float[]{r_c, r_c, 0, 0, 0, 0, r_c, r_c});
        ViewCompat.setBackground(binding.toSign, g_c);
        GradientDrawable function_background = DrawableUtils.createRoundRect(getActivity(), ResourceUtil.getColor(R.color.card_bg), DimenUtils.dipToPx(6));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.modelCommon, function_background);
        // The countdown callback reaches the fragment only through this weak reference; once the
        // fragment is gone, a finished countdown does nothing instead of refreshing.
        WeakReference<MyFragment> fragmentRef = new WeakReference<>(this);
        cardAdapter = new PersonalCardAdapter(getActivity(), new CardClickListener<CardModule, PersonalCardAdapter.CardModuleHolder>() {
            @Override
            public void onItemClick(PersonalCardAdapter.CardModuleHolder holder) {
                CardModule cardModule = holder.getData();
                // VIP info wins over new-card info when a card carries both. A card with neither
                // ignores the tap.
                if (cardModule.userVIPInfo != null) {
                    UrlActionDispatcher.openUrl(getActivity(), cardModule.userVIPInfo.ndAction);
                } else if (cardModule.newCardInfo != null) {
                    UrlActionDispatcher.openUrl(getActivity(), cardModule.newCardInfo.ndAction);
                }
            }

            @Override
            public void onHolderClick(AbsRecycleViewHolder holder) {
                // Holder clicks are routed to onItemClick by casting; the adapter is expected to
                // hand back its own card holder type.
                onItemClick((PersonalCardAdapter.CardModuleHolder) holder);
            }
        }, new CountdownView.CountdownListener<CustomCountDowView>() {
            @Override
            public void onTick(CustomCountDowView countDownTimerView, long endSecond) {

            }

            @Override
            public void onFinish(CustomCountDowView countDownTimerView) {
                // When any card's countdown ends, the user data is reloaded so the header and
                // cards reflect the new state.
                MyFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.refreshUserInfo();
                }
            }
        });
        binding.pagerCards.setAdapter(cardAdapter);
        binding.pagerCards.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // Indicator dots are white when selected and 60 percent white otherwise; the four sizes go
        // to the indicator style.
        indicatorAdapter = new PageIndicatorAdapter<CardModule>(getActivity(), new PageIndicatorAdapter.IndicatorStyle(0xFFFFFFFF, Color.parseColor("#99ffffff"),
                AndroidUtils.dipToPx(6f), AndroidUtils.dipToPx(3f),
                AndroidUtils.dipToPx(3f), AndroidUtils.dipToPx(2f)));
        binding.pagerIndicator.setAdapter(indicatorAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.pagerIndicator.setLayoutManager(manager);
        // Two dp of horizontal spacing between indicator dots.
        binding.pagerIndicator.addItemDecoration(new SimpleHGapItemDecorator(0, AndroidUtils.dipToPx(2), 0));
        btnAdapter = new BtnItemAdapter(getActivity());
        binding.btns.setAdapter(btnAdapter);
        // Starting column count only; the user-center observer resets the span count once buttons
        // arrive.
        int column = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), column);
        binding.btns.setLayoutManager(gridLayoutManager);
        btnAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The button item travels on the view tag; views without one fall through to
                // tracking only.
                Action_1201.BtnItem item = (Action_1201.BtnItem) v.getTag(R.id.tag_nd_action);
                if (item != null) {
                    // For the task button, a tap clears its own unread badge at once and writes 0
                    // to the shared task-count LiveData. The task-count observer then writes 0
                    // into every type-1 item.
                    if (item.btnType == 1) {
                        item.unRead = 0;
                        btnAdapter.notifyDataSetChanged();
                        userViewModel.getTaskCount().setValue(0);
                    }
                    executeNdAction(item.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.pagerCards.registerOnPageChangeCallback(new OnPageChangeCallBack2() {
            @Override
            public void onPageSettled(int position) {
                // A settled page, whether from a swipe or the auto-scroll, restarts the periodic
                // job, so the next automatic move is always a full period after the last settle.
                KotlinUtils.INSTANCE.cancelJob(refreshJob);
                try {
                    // Exceptions, such as a position outside the current data, are printed and
                    // swallowed, which leaves the indicator selection unchanged.
                    CardModule module = cardAdapter.getItem(position);
                    indicatorAdapter.setSelectedItem(module);
                    indicatorAdapter.notifyDataSetChanged();
                    startAutoScroll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        userViewModel = getViewModel(UserViewModel.class);

        // Bound to the fragment's lifecycle, so updates stop when the fragment is destroyed; null
        // payloads leave the header as it was.
        userViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                if (userInfoData != null) {
                    binding.name.setText(userInfoData.nickName);
                    binding.account.setText(getString(R.string.my_account, userInfoData.account));
                    binding.header.setHeadUrl(userInfoData.userHeadImg);
                    binding.header.setVipFrame(userInfoData.isVip, userInfoData.headFrameUrl);
                    binding.money.setText(String.valueOf(userInfoData.money));
                    binding.giftMoney.setText(String.valueOf(userInfoData.giftMoney));

                    // The checked-in text is set but the button is hidden in that case; only the
                    // not-yet-signed state is shown.
                    binding.toSign.setText(userInfoData.signIn ? R.string.checkin_done : R.string.checkin);
                    binding.toSign.setVisibility(userInfoData.signIn ? View.GONE : View.VISIBLE);

                    // Without a tag the label is hidden and the text's top margin is zeroed, so
                    // the recharge text is not offset by space kept for the missing tag.
                    if (TextUtils.isEmpty(userInfoData.rechargeTag)) {
                        binding.rechargeTag.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = binding.rechargeTv.getLayoutParams();
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
                        }
                    } else {
                        // The tag background runs orange to red from left to right, with 2dp left
                        // corners and 8dp right corners in the same corner-pair order as above.
                        float leftRadius = DimenUtils.dipToPx(2);
                        float rightRadius = DimenUtils.dipToPx(8);
                        GradientDrawable background = DrawableUtils.createRadiiGradient(
                                getActivity(),
                                new int[]{Color.parseColor("#ff943d"), Color.parseColor("#ff4141")},
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                new float[]{
                                        leftRadius, leftRadius,
                                        rightRadius, rightRadius,
                                        rightRadius, rightRadius,
                                        leftRadius, leftRadius
                                });
                        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.rechargeTag, background);
                        binding.rechargeTag.setVisibility(View.VISIBLE);
                        binding.rechargeTag.setText(userInfoData.rechargeTag);
                    }
                    // Requested in both branches so a changed margin or newly shown tag takes
                    // effect.
                    binding.rechargeTv.requestLayout();
                }
            }
        });
        // Starts the fetch whose result arrives through the observer registered above.
        userViewModel.refreshUserData();

        userViewModel.getTaskCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer taskCount) {
                // Read into a local and null-checked because the count can arrive before or after
                // the adapter holds items; with no type-1 items nothing is redrawn.
                BtnItemAdapter adapter = btnAdapter;
                if (adapter != null) {
                    boolean changed = false;
                    List<Action_1201.BtnItem> items = adapter.getItems();
                    for (Action_1201.BtnItem item : items) {
                        if (item.btnType == 1) {
                            item.unRead = taskCount;
                            changed = true;
                        }
                    }
                    if (changed) {
                        btnAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        userViewModel.getSignResult().observe(this, new Observer<Response_6001>() {
            @Override
            public void onChanged(Response_6001 resultObj) {
                // Only successful sign-ins are handled; null or unsigned results are ignored.
                if (resultObj == null || !resultObj.isSign) {
                    return;
                }

                // Clearing the value consumes it. LiveData redelivers the last value to observers
                // that become active again, and without this a lifecycle restart would mark the
                // day signed a second time.
                userViewModel.getSignResult().setValue(null);

                // Without an open popup the result is still consumed and simply dropped.
                if (null != signPopup) {
                    signPopup.markTodaySigned(resultObj);
                }
            }
        });

        bindClickListeners();

        // Obtained once here for observing; other methods fetch the same model again through
        // getViewModel.
        MyViewModel viewModel = getViewModel(MyViewModel.class);

        viewModel.getUserCenterData().observe(this, new Observer<Action_1201>() {
            @Override
            public void onChanged(Action_1201 action) {

                // Any new payload stops the card rotation first; it is restarted below only when
                // there is more than one card.
                KotlinUtils.INSTANCE.cancelJob(refreshJob);

                if (action != null) {
                    binding.changeLanguageGroup.setVisibility(action.langListIsShow ? View.VISIBLE : View.GONE);
                    List<Action_1201.AssetItem> assetItems = action.assetItems;
                    if (assetItems != null) {
                        // Asset order is positional: index 0 is the coin balance, 1 the gift
                        // balance and 2 the credit count. With two items, the credit text keeps
                        // its old value while both balance rows get their tags.
                        if (assetItems.size() > 2) {
                            Action_1201.AssetItem creditAsset = assetItems.get(2);
                            binding.credit.setText(String.valueOf(creditAsset.num));
                        }
                        if (assetItems.size() > 1) {
                            // The stored item supplies the click URL for the gift balance row in
                            // onClick.
                            binding.giftMoneyLl.setTag(assetItems.get(1));
                        }
                        if (!assetItems.isEmpty()) {
                            binding.moneyLl.setTag(assetItems.get(0));
                        }
                    }
                    // 用户卡片信息
                    {
                        ArrayList<CardModule> modules = action.cardModuleList;
                        // A null or empty card list hides the whole card section and leaves the
                        // pager data untouched.
                        boolean enableOfferCard = modules != null && !modules.isEmpty();
                        binding.chargeLeftGroup.setVisibility(enableOfferCard ? View.VISIBLE : View.GONE);
                        if (enableOfferCard) {
                            ArrayList<CardModule> list = action.cardModuleList;
                            boolean enableLoop = list.size() > 1;
                            binding.pagerIndicator.setVisibility(enableLoop ? View.VISIBLE : View.GONE);
                            // The pager wraps around by itself (scrollToNextCard); the indicator
                            // is keyed to the raw list.
                            cardAdapter.setDataList(list);
                            List<CardModule> displayItems = cardAdapter.getData();
                            if (enableLoop) {
                                // The indicator selects the adapter's first displayed card when
                                // there is one, falling back to the raw list's first entry.
                                CardModule first = displayItems.isEmpty() ? list.get(0) : displayItems.get(0);
                                indicatorAdapter.setItems(list, first);
                                startAutoScroll();
                            }
                        }
                    }
                    bindSvipGroup(action.svipInfo);

                    //按钮信息
                    {
                        // The button grid is hidden when the list is null or empty, and the
                        // adapter then keeps its previous items.
                        boolean enable = action.btnItems != null && action.btnItems.size() > 0;
                        binding.btns.setVisibility(enable ? View.VISIBLE : View.GONE);
                        if (enable) {
                            try {
                                // New items start with the current task count so badges do not
                                // blink to zero while a fresh count loads.
                                for (Action_1201.BtnItem item : action.btnItems) {
                                    if (item.btnType == 1) {
                                        LiveData<Integer> taskCountLiveData = userViewModel.getTaskCount();
                                        if (taskCountLiveData != null) {
                                            item.unRead = taskCountLiveData.getValue();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                            btnAdapter.setDataList(action.btnItems);
                            if (binding.btns.getLayoutManager() instanceof GridLayoutManager) {
                                (((GridLayoutManager) (binding.btns.getLayoutManager()))).setSpanCount(Math.min(4, action.btnItems.size()));
                            }
                        }
                    }

                    // 我的邀请 - 好友分享
                    {
                        // An empty link hides the entry, and the stale tags from a previous
                        // payload stay on the hidden view.
                        boolean enable = !TextUtils.isEmpty(action.inviteFriendsLink);
                        binding.myInvitationRl.setVisibility(enable ? View.VISIBLE : View.GONE);
                        if (enable) {
                            binding.myInvitationRl.setTag(R.id.tag_nd_action, action.inviteFriendsLink);
                            // The click-tracking position comes from the link's TrackPosition
                            // parameter when present. It falls back to a JSON built from a fixed
                            // module value when the parameter is empty or the link does not parse.
                            NdAction.NdActionUrl ndActionUrl = NdAction.NdActionUrl.parse(action.inviteFriendsLink);
                            if (ndActionUrl != null) {
                                String position = ndActionUrl.getParam("TrackPosition");
                                if (!StringFormatter.isNullOrEmpty(position)) {
                                    binding.myInvitationRl.setTag(R.id.tag_track_position_json, position);
                                } else {
                                    binding.myInvitationRl.setTag(R.id.tag_track_position_json, TrackPositionHelper.buildPositionModuleJson(40160100L, null));
                                }
                            } else {
                                binding.myInvitationRl.setTag(R.id.tag_track_position_json, TrackPositionHelper.buildPositionModuleJson(40160100L, null));
                            }
                        }
                    }

                    // 我的邀请 - 注册码
                    {
                        // Same handling as the share entry, with its own link and its own fallback
                        // module value.
                        boolean enable = !TextUtils.isEmpty(action.inviteFriendsCodeLink);
                        binding.myInvitationCodeRl.setVisibility(enable ? View.VISIBLE : View.GONE);
                        if (enable) {
                            binding.myInvitationCodeRl.setTag(R.id.tag_nd_action, action.inviteFriendsCodeLink);
                            NdAction.NdActionUrl ndActionUrl = NdAction.NdActionUrl.parse(action.inviteFriendsCodeLink);
                            if (ndActionUrl != null) {
                                String position = ndActionUrl.getParam("TrackPosition");
                                if (!StringFormatter.isNullOrEmpty(position)) {
                                    binding.myInvitationCodeRl.setTag(R.id.tag_track_position_json, position);
                                } else {
                                    binding.myInvitationCodeRl.setTag(R.id.tag_track_position_json, TrackPositionHelper.buildPositionModuleJson(40160101L, null));
                                }
                            } else {
                                binding.myInvitationCodeRl.setTag(R.id.tag_track_position_json, TrackPositionHelper.buildPositionModuleJson(40160101L, null));
                            }
                        }
                    }

                    // Banners are bound last and get their own visibility handling.
                    bindBanners(action);
                }

                // Exposure is scheduled after every delivery, including a null payload, so visible
                // views are reported with the current layout.
                ExposureTracker2.exposeViewDelayed(binding.getRoot(), "");
            }
        });
        // Each bind entry is shown only when the matching login method is switched on in
        // resources.
        binding.bindEmail.setVisibility(ResourceUtil.getBoolean(R.bool.supports_login_with_email) ? View.VISIBLE : View.GONE);
        binding.bindPhone.setVisibility(ResourceUtil.getBoolean(R.bool.supports_login_with_phone) ? View.VISIBLE : View.GONE);

        binding.main.setOnScrollListener(new ScrollListenerView.OnScrollListener() {
            @Override
            public void onScrolled(int scrolledY) {
                // Fires on every scroll callback, not only at its start.
                SuspensionReceiver.sendShow();
            }
        });
        binding.main.setOnChangeStatusListener(new ScrollListenerView.OnScrollStopListener() {
            @Override
            public void onScrollStopped(boolean scrollStopped) {
                if (scrollStopped) {
                    // Exposure runs again only once scrolling has stopped, so views that scrolled
                    // into sight are counted.
                    ExposureTracker2.exposeViewDelayed(binding.getRoot(), "");
                }
            }
        });
        new NestedScrollView(getActivity()).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        viewModel.getReportData().observe(this, new Observer<ReportCDData>() {
            @Override
            public void onChanged(ReportCDData value) {
                // Null values are skipped; otherwise position, type and elapsed time go straight
                // to the analytics facade.
                if (value == null) {
                    return;
                }
                AnalyticsFacade.reportTiming(value.position, value.type, value.time);
            }
        });

        MainViewModel mainViewModel = getViewModel(MainViewModel.class);
        mainViewModel.getLanguagePointVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                binding.languagePoint.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        mainViewModel.getInvitationPointVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                binding.invitationIcon.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A null DTO hides the SVIP row. Otherwise the title is the plain title, or, when an expiry
     * time exists, a formatted string containing that time.
     */
    private void bindSvipGroup(UserSvipDto svipData) {
        if (svipData == null) {
            binding.svipGroup.setVisibility(View.GONE);
            return;
        }
        binding.svipGroup.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(svipData.expireTime)) {
            binding.svipTitle.setText(svipData.title);
        } else {
            String text = ResourceUtil.formatString(R.string.my_card_svip_title, DateUtils2.formatWithTime(svipData.expireTime, false));
            binding.svipTitle.setText(text);
        }
        // The DTO rides on the view tag so onClick can decide between opening its action and
        // showing its rule popup.
        binding.svipGroup.setTag(svipData);
        binding.svipGroup.setOnClickListener(this);
    }

    private void bindBanners(Action_1201 action) {
        List<Action_1201.Banner> banners = action.banners;
        if (banners == null || banners.isEmpty()) {
            binding.bannerGroup.setVisibility(View.GONE);
            return;
        }
        binding.bannerGroup.setVisibility(View.VISIBLE);
        // The holder creator is built on the first non-empty banner list and reused by every later
        // bind.
        if (bannerHolderCreator == null) {
            bannerHolderCreator = new CBViewHolderCreator() {
                @Override
                public int getLayoutId() {
                    return R.layout.account_balance_banner_item;
                }

                @Override
                public Holder createHolder(View itemView) {
                    return new Holder<Action_1201.Banner>(itemView) {

                        private ImageView imageView;

                        @Override
                        protected void initView(View itemView) {
                            imageView = itemView.findViewById(R.id.image);
                        }

                        @Override
                        public void updateUI(Action_1201.Banner data) {
                            try {
                                // Load failures are logged so one bad image does not break the
                                // banner.
                                ImageLoader.getInstance().pullForImageView(data.img, imageView);
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                    };
                }
            };
        }
        binding.convenientBanner.setPages(bannerHolderCreator, action.banners)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Looks up the tapped banner in the list captured from this payload, which
                        // is the same list given to setPages.
                        executeNdAction(action.banners.get(position).url);
                    }
                })
                .setPointViewVisible(true)
                .setPageIndicator(new int[]{R.drawable.account_banner_selector, R.drawable.account_banner_normal});
        // Turning every 3000 ms starts only if it is not already running, so repeated payloads do
        // not restart the timer.
        if (!binding.convenientBanner.isTurning()) {
            binding.convenientBanner.startTurning(3000L);
        }
        // With a single banner, looping, dots and turning are switched off right after the start
        // above.
        if (action.banners.size() <= 1) {
            binding.convenientBanner.setCanLoop(false).setPointViewVisible(false).stopTurning();
        }
    }

    /**
     * Returns early if the view binding is gone or there is nothing to page through, so a late
     * tick after teardown is harmless.
     */
    private void scrollToNextCard() {
        if (cardAdapter == null || binding == null) {
            return;
        }
        int itemCount = cardAdapter.getItemCount();
        if (itemCount <= 1) {
            return;
        }
        int currentItem = binding.pagerCards.getCurrentItem();
        // Advances with wrap-around: with three cards, current item 2 moves to (2 + 1) % 3 = 0,
        // back to the first card.
        binding.pagerCards.setCurrentItem((currentItem + 1) % itemCount, true);
    }

    /**
     * Every call cancels the existing job first; with zero or one card nothing new is scheduled.
     */
    private void startAutoScroll() {
        cancelRefresh();
        if (cardAdapter == null || cardAdapter.getItemCount() <= 1) {
            return;
        }
        // The periodic task holds the fragment only weakly, so a pending tick never keeps a
        // destroyed fragment alive.
        WeakReference<MyFragment> fragmentRef = new WeakReference<>(this);
        // The job is tied to the activity and given the values 5 and 0 for its period and initial
        // delay; each tick calls scrollToNextCard.
        refreshJob = KotlinUtils.INSTANCE.runOnPeriod(getActivity(), new Runnable() {
            @Override
            public void run() {
                MyFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.scrollToNextCard();
                }
            }
        }, 5, 0);
    }

    private void bindClickListeners() {
        // All ids routed to onClick. The SVIP row is not listed because bindSvipGroup attaches its
        // listener when it has data.
        int[] ids = new int[]{
                R.id.header, R.id.to_sign, R.id.money, R.id.money_ll, R.id.gift_money_ll, R.id.gift_money,
                R.id.charge_label, R.id.points_arrow, R.id.gift_remark_ll, R.id.change_language_ll,
                R.id.bind_phone, R.id.bind_email, R.id.reset_password, R.id.vip_privilege_arrow,
                R.id.charge_arrow, R.id.iv_setting, R.id.my_invitation_rl, R.id.my_invitation_code_rl,
                R.id.tv_customer_service_suggestion, R.id.tv_contact_us_ios, R.id.credit_label_ll
        };
        for (int id : ids) {
            View view = binding.getRoot().findViewById(id);
            // Ids absent from the inflated layout are skipped rather than failing.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Remote config may be null; every case that reads it checks first and falls back to a
        // built-in destination.
        Response_12041 item = RemoteConfig.getInstance().getResponse();
        switch (v.getId()) {
            case R.id.bind_email: {
                String customerUrl = item != null ? item.usercenterActionBindEmail : null;
                if (!TextUtils.isEmpty(customerUrl)) {
                    // The remote bind-email action wins when it runs; if it is empty or reports
                    // failure, the built-in bind screen opens.
                    boolean result = executeNdAction(customerUrl);
                    if (result) {
                        break;
                    }
                }
                BindEmailActivity.start(getActivity());
                break;
            }
            case R.id.bind_phone:
                BindPhoneActivity.start(getActivity());
                break;
            case R.id.change_language_ll:
                getViewModel(MainViewModel.class).clearLanguagePoint();
                ChangeLanguageActivity.start(getActivity());
                break;
            case R.id.charge_label:
                // A String tag on the label is tried as an action through the host activity first.
                // On success the click is tracked here and the method returns early, skipping the
                // reporting below.
                if (v.getTag() instanceof String && getActivity() instanceof BaseActivity
                        && ((BaseActivity) getActivity()).executeNdAction((String) v.getTag())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                AnalyticsFacade.reportClickPositionValue(40030000L);
                recordClickPosition(40030000L);
                CoinBundleActivity.start(getActivity());
                break;
            case R.id.charge_arrow:
                AnalyticsFacade.reportClickPositionValue(40020600L);
                recordClickPosition(40020600L);
                RechargeActivity.start(getActivity());
                break;
            case R.id.credit_label_ll:
                // The toast only appears when copying to the clipboard succeeds.
                if (copyToClipboard(getString(R.string.integrate_txt))) {
                    ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.w70, getString(R.string.integrate_txt)));
                }
                break;
            case R.id.points_arrow:
                JifenRemarkActivity.start(getActivity());
                break;
            case R.id.gift_money:
            case R.id.gift_money_ll: {
                // The tag is read from the gift row whether the row or its number was tapped. Only
                // a non-empty URL that runs successfully ends the case; otherwise the backpack
                // page opens.
                Object tag = binding.giftMoneyLl.getTag();
                if (tag instanceof Action_1201.AssetItem) {
                    Action_1201.AssetItem assetItem = (Action_1201.AssetItem) tag;
                    if (!TextUtils.isEmpty(assetItem.url)) {
                        if (executeNdAction(assetItem.url)) {
                            break;
                        }
                    }
                }
                // The remote backpack URL is used first, then the resource default when it is
                // empty.
                String url = item != null ? item.myBackpackUrl : "";
                if (TextUtils.isEmpty(url)) {
                    url = ResourceUtil.getString(R.string.free_package_url);
                }
                // The prize-type parameter is appended with the right separator: "p?a=1" becomes
                // "p?a=1&toPrizeType=2", while "p" becomes "p?toPrizeType=2".
                if (url.contains("?")) {
                    url = url + "&" + "toPrizeType=2";
                } else {
                    url = url + "?" + "toPrizeType=2";
                }
                BrowserLauncher.open(getActivity(), url);
                break;
            }
            case R.id.header:
                AnalyticsFacade.reportClickPositionValue(40010200L);
                recordClickPosition(40010200L);
                PersonActivity.launch(getActivity());
                break;
            case R.id.vip_privilege_arrow: {
                if (item != null && !TextUtils.isEmpty(item.FAQ)) {
                    // The remote FAQ address is preferred. Either base gets the client product id
                    // and the mt parameter appended after a question mark.
                    BrowserLauncher.open(getActivity(), item.FAQ + "?client_proid=" + AppConfig.clientProId + "&" + "mt=4");
                } else {
                    BrowserLauncher.open(getActivity(), AppConfig.faqUrl + "?client_proid=" + AppConfig.clientProId + "&" + "mt=4");
                }

                break;
            }
            case R.id.tv_customer_service_suggestion:
                if (copyToClipboard(getString(R.string.card_ticket_txt))) {
                    ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.w70, getString(R.string.card_ticket_txt)));
                }
                break;
            case R.id.tv_contact_us_ios: {
                // The dial action opens the dialer with the number filled in and does not place
                // the call itself.
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" + getString(R.string.read_TxtReadActivity_customer_service_number_big)));
                startActivity(phoneIntent);
                break;
            }
            case R.id.money:
            case R.id.money_ll: {
                // Works like the gift row: the stored asset URL is tried, and the recharge screen
                // is the fallback.
                Object tag = binding.moneyLl.getTag();
                if (tag instanceof Action_1201.AssetItem) {
                    Action_1201.AssetItem assetItem = (Action_1201.AssetItem) tag;
                    if (!TextUtils.isEmpty(assetItem.url)) {
                        if (executeNdAction(assetItem.url)) {
                            break;
                        }
                    }
                }
                RechargeActivity.start(getActivity());
                break;
            }
            case R.id.gift_remark_ll:
                AnalyticsFacade.reportClickPositionValue(40080000L);
                recordClickPosition(40080000L);
                GoodsRemarkActivity.start(getActivity());
                break;
            case R.id.my_invitation_code_rl:
            case R.id.my_invitation_rl: {
                // Only the friend-share entry clears the invitation red dot; the code entry leaves
                // it.
                if (v.getId() == R.id.my_invitation_rl) {
                    getViewModel(MainViewModel.class).clearInvitationPoint();
                }
                // The action string was stored by the user-center observer; an entry that never
                // received a link does nothing.
                Object tag = v.getTag(R.id.tag_nd_action);
                if (tag instanceof String) {
                    String action = (String) tag;
                    executeNdAction(action);
                }
                break;
            }
            case R.id.reset_password:
                ResetPasswordActivity.start(getActivity());
                break;
            case R.id.iv_setting:
                SettingActivity.start(getActivity());
                break;
            case R.id.svip_group: {
                Object tag = v.getTag();
                if (tag instanceof UserSvipDto) {
                    UserSvipDto svipData = (UserSvipDto) tag;
                    // Without an expiry time the row opens its action, tracks the click itself and
                    // returns early. With an expiry time, tapping shows the rule text in an arrow
                    // popup instead.
                    if (TextUtils.isEmpty(svipData.expireTime)) {
                        UrlActionDispatcher.openViewUrl(v, svipData.ndAction);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ArrowMessagePopup popup = new ArrowMessagePopup(getContext(), svipData.ruleText);
                    popup.setWidth(DimenUtils.dipToPx(250));
                    popup.setDimAlpha(0);
                    popup.setArrowMargin(DimenUtils.dipToPx(0));
                    // Shifted left by the icon's measured width, with small offsets of 1dp and
                    // 12dp, so the popup sits just below the SVIP icon.
                    popup.showBelowWithArrow(binding.svipIcon, -binding.svipIcon.getMeasuredWidth()
                            , DimenUtils.dipToPx(1), DimenUtils.dipToPx(12));
                }
                break;
            }
            case R.id.to_sign: {
                UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
                // Destinations are tried in order: the user's own bonus link, then the remote
                // point-center action. Only when neither runs does the in-app week sign popup
                // load.
                if (userInfoData != null && userInfoData.bonusLink != null && !TextUtils.isEmpty(userInfoData.bonusLink.userCenterActionPointCenter)) {
                    boolean result = executeNdAction(userInfoData.bonusLink.userCenterActionPointCenter);
                    if (result) {
                        break;
                    }
                }

                String customerUrl = item != null ? item.usercenterActionPointCenter : null;
                if (!TextUtils.isEmpty(customerUrl)) {
                    boolean result = executeNdAction(customerUrl);
                    if (result) {
                        break;
                    }
                }


                // A fresh one-shot observer is registered on each tap. It waits for the first
                // non-null sign info, removes itself and clears the value, so the next tap's
                // observer does not instantly receive stale info.
                userViewModel.getSignInfo().observe(this, new Observer<Response_6002>() {
                    @Override
                    public void onChanged(Response_6002 resultObj) {
                        if (resultObj == null) {
                            return;
                        }

                        userViewModel.getSignInfo().removeObserver(this);
                        userViewModel.getSignInfo().setValue(null);

                        if (signPopup != null) {
                            signPopup.dismiss();
                        }
                        signPopup = new WeekSignPopup(getActivity());
                        // The popup is shown only while the activity is alive, but it is bound and
                        // given listeners either way.
                        if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            signPopup.show();
                        }
                        signPopup.bindData(resultObj);
                        signPopup.setSignClickListener(new WeekSignPopup.SignClickListener() {

                            @Override
                            public void onSignClick() {
                                // Signing goes through the view model; the result comes back via
                                // the sign-result observer, which forwards it to this popup.
                                userViewModel.signIn();
                            }

                            @Override
                            public void onLinkClick(String flag) {
                                executeNdAction(flag);
                            }
                        });
                    }
                });
                // Issued after the observer is attached so the response is not missed.
                userViewModel.loadSignInfo();


                break;
            }
            default:
                break;
        }
        // Shared exit for every case that breaks; the early returns above track the click
        // themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops card rotation while the page is not in the foreground.
        cancelRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts rotation with whatever cards the adapter currently holds, then reloads the
        // user-center payload, whose observer cancels and restarts rotation again.
        startAutoScroll();
        getViewModel(MyViewModel.class).loadUserCenter();

        // Report the page load time only once
        if (!pageLoadReported) {
            pageLoadReported = true;
            // Elapsed time is measured from the last reset of startTime, normally onViewCreated,
            // up to the first resume.
            AnalyticsFacade.reportTiming(40000010L, 7, System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reset before the base class runs, overriding the value from onCreate for the load
        // timing.
        startTime = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        View view = getView();
        if (null != view) {
            // Posted so the reload runs after the current frame; failures are logged instead of
            // crashing the page change.
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getViewModel(MyViewModel.class).loadUserCenter();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Reached from the card countdown callback; does nothing before initViews has assigned the
     * view model.
     */
    private void refreshUserInfo() {
        if (userViewModel != null) {
            userViewModel.refreshUserData();
        }
    }
}
