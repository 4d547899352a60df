/*
 * Shows a reward screen for one book. start() packs the book id, pay source and night flag into an
 * Intent, and initData() reads them back, picks day or night styling, builds the reward grid and
 * the looping remark pager, then fetches the reward options. The response fills the grid, the
 * remark pager and the coin balance line. The submit button sends the selected amount: status
 * 10001 offers a recharge screen, and any other status shows the server message, reloads the
 * options and pings the static refreshHandler.
 */
package com.tormelin.reader.activity;

import app.response.ProgressListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.chapterreward.Response_40010;
import com.tormelin.beandata.readend.TodayBookUserReward;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.adapter.BaseListAdapter;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.dialog.MultiButtonDialog;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.chapterreward.RewardItemViewAdapter;
import com.tormelin.reader.chapterreward.RewardGridAdapter;
import com.tormelin.reader.pay.RechargeActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActRewardLayoutBinding;

public class RewardActivity extends BaseViewModelActivity<ActRewardLayoutBinding> {
    /**
     * Intent extra keys that start() writes and initData() reads back.
     */
    public static String useNightModeKey = "useNightMode";
    public static String paySourceKey = "pay_source_key";
    public static String bookIdKey = "book_id_key";
    // 打赏成功后通知前一页面刷新
    public static NdActionHandler refreshHandler;
    /**
     * Grid of reward amounts. It holds the selection that both submitReward and showRewardData
     * read through getSelectedItems().
     */
    RewardGridAdapter rewardAdapter;

    /**
     * Feeds the looping remark pager and also serves as that pager's page transformer.
     */
    RewardItemViewAdapter remarkAdapter;

    private String bookId;
    private String paySource;

    /**
     * Stays true unless initData switches to night. init() passes it to both adapters when it
     * builds them, so it must be settled before init() runs.
     */
    private boolean dayMode = true;// 白天黑夜模式

    /**
     * Must run after setDayMode, because both adapters take dayMode here. It must also run before
     * loadRewards, because the response callback writes into these adapters.
     */
    private void init() {
        binding.shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rewardAdapter = new RewardGridAdapter(this, false, dayMode);
        rewardAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Grid cells carry their RewardItem under the action_object tag. Clicks on any
                // other view change no selection.
                Object itemTag = v.getTag(R.id.action_object);
                if (itemTag instanceof Response_40010.RewardItem) {
                    rewardAdapter.selectItem((Response_40010.RewardItem) itemTag);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.mainRoot.rewardList.setAdapter(rewardAdapter);

        remarkAdapter = new RewardItemViewAdapter();
        remarkAdapter.setLoop(true);
        remarkAdapter.setDayMode(dayMode);

        binding.mainRoot.rewardRemark.setAdapter(remarkAdapter);
        binding.mainRoot.rewardRemark.setPageTransformer(false, remarkAdapter);

        binding.mainRoot.doReward.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A repeated tap that canClick rejects (interval argument 1500) returns before any
                // request is built.
                if (!ClickUtils.canClick(view.getId(), 1500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                BaseListAdapter selectionAdapter = rewardAdapter;
                if (selectionAdapter != null) {
                    try {
                        // If nothing is selected, get(0) throws, the catch logs it and no request
                        // is sent. Only the first selected item is submitted.
                        submitReward((Response_40010.RewardItem) selectionAdapter.getSelectedItems().get(0));
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void loadRewards() {
        // The book id is the only parameter. Tag 40010 builds the URL and is also used as the
        // request code.
        ApiRequest of = new ApiRequest();
        of.addParam("BookId", bookId);
        String url = of.buildUrlForTag(40010);
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseType(Response_40010.class)
                .setConsiderNetwork(true)
                .setUrl(url)
                .setRequestCode(40010)
                .setProgressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long bodySizeByte) {
                        // Only the upload body size is reported, with fixed event ids. Download
                        // sizes are ignored.
                        AnalyticsFacade.reportTimingWithParams(60000016L, 8, bodySizeByte, ParamBuilder.create()
                                .setActionId(40010)
                                .getParams());
                    }

                    @Override
                    public void onDownload(long bodySizeByte) {
                    }
                })
                .setCallback(new HttpCallback<BaseData<Response_40010>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_40010> ndData) {
                        // Only status 10000 with a non-null payload reaches showRewardData. Other
                        // statuses are dropped without a message, and the error toast appears only
                        // from onError.
                        if (ndData != null && ndData.StatusCode == 10000) {
                            Response_40010 rewardData = ndData.get();
                            if (rewardData != null) {
                                showRewardData(rewardData);
                            }
                        }
                    }

                    @Override
                    public void onError(int status, @Nullable Throwable e) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.service_error));
                    }
                }).request();
    }

    /**
     * The colour follows the dayMode field, so setDayMode has to assign the field before calling
     * this.
     */
    private void applyTitleColor(View titleRoot) {
        binding.mainRoot.title.setTextColor(ResourceUtil.getColor(dayMode ? R.color.color_text_1 : R.color.color_EBEBEB_50));
    }

    /**
     * 打开打赏页面
     *
     * @param context   来源页面
     * @param bookId    书籍id
     * @param paySource 从什么地方打开的，去充值时传递
     * @param useNight  是否按夜间模式显示
     */
    public static void start(Activity context, String bookId, String paySource, boolean useNight) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra(bookIdKey, bookId);
        intent.putExtra(paySourceKey, paySource);
        // The night flag is only a request; initData still checks the reader settings before using
        // it.
        intent.putExtra(useNightModeKey, useNight);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reward_layout;
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra(bookIdKey);
        paySource = getIntent().getStringExtra(paySourceKey);
        // Night styling needs both the caller's flag and a reader in night mode. For example,
        // useNight true while ReadSettings is in day mode keeps dayMode true.
        if (getIntent().getBooleanExtra(useNightModeKey, false) && !ReadSettings.getInstance().isDayMode()) {
            dayMode = false;
        }
        // The order matters: theme first, then list settings, then adapters built with the final
        // dayMode, then the network load.
        setDayMode(dayMode);
        configureRewardList();
        init();
        loadRewards();
    }

    @Override
    public boolean isFullScreen() {
        return super.isFullScreen();
    }

    /**
     * 设置打赏列表列数及留言滚动参数
     */
    public void configureRewardList() {
        // With three columns, six reward options fill two rows.
        binding.mainRoot.rewardList.setNumColumns(3);
        binding.mainRoot.rewardRemark.setScrollInterval(5000);
        binding.mainRoot.rewardRemark.setScrollVelocity(100);
    }

    public void showRewardData(Response_40010 rewardData) {
        if (rewardData.bookUserRewards == null || rewardData.bookUserRewards.isEmpty()) {
            this.binding.mainRoot.rewardRemark.setVisibility(View.GONE);
        }

        // 保持刷新前选中的打赏档位
        int position = 0;
        // Keeps the previous selection across reloads by matching the amount. If 50 was selected
        // and the new list is [10, 50, 100], position becomes 1. If 50 is absent or nothing was
        // selected, position stays 0.
        if (!this.rewardAdapter.getSelectedItems().isEmpty() && rewardData.rewards != null) {
            int reward = this.rewardAdapter.getSelectedItems().get(0).reward;
            // The match is skipped when the response has no rewards list.
            for (int i = 0; i < rewardData.rewards.size(); i++) {
                if (rewardData.rewards.get(i).reward == reward) {
                    position = i;
                    break;
                }
            }
        }
        // The remark pager is hidden when there are no user rewards and shown again when a later
        // response has remarks.
        if (rewardData.bookUserRewards == null || rewardData.bookUserRewards.isEmpty()) {
            this.binding.mainRoot.rewardRemark.setVisibility(View.GONE);
        } else {
            this.binding.mainRoot.rewardRemark.setVisibility(View.VISIBLE);
            this.remarkAdapter.setDataList(rewardData.bookUserRewards);
        }
        // The grid keeps its old items and selection when the response has no rewards list.
        if (rewardData.rewards != null) {
            this.rewardAdapter.setItems(rewardData.rewards);
            this.rewardAdapter.selectPosition(position);
        }

        // The balance line is built as label, ": ", coin count, then unit. For example, coin 120
        // gives "<label>: 120<unit>", which is then passed to colorNumbers with #ff5959.
        String text = ResourceUtil.getString(R.string.mainreward_banlance) + ": " + rewardData.coin + ResourceUtil.getString(R.string.unit);
        binding.mainRoot.banlance.setText(HtmlLinkHelper.colorNumbers(binding.mainRoot.banlance.getContext(), text, Color.parseColor("#ff5959")));
    }

    @Override
    protected ActRewardLayoutBinding createBinding(View rootView) {
        return ActRewardLayoutBinding.bind(rootView);
    }

    /**
     * The field is assigned before styling because applyTitleColor reads the field, not this
     * parameter.
     */
    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
        applyTheme(dayMode);
        applyTitleColor(binding.mainRoot.getRoot());
    }

    @Override
    protected ActRewardLayoutBinding createBinding() {
        return ActRewardLayoutBinding.inflate(getLayoutInflater());
    }

    public void submitReward(Response_40010.RewardItem reward) {
        // hideWait runs on every onPulled path and in onError, so the wait indicator never
        // outlives the request.
        showWait();
        ApiRequest of = new ApiRequest();
        of.addParam("BookId", bookId);
        // Only the amount of the chosen item is sent, not its grid position.
        of.addParam("RewardNum", reward.reward);
        String url = of.buildUrlForTag(40006);
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseType(Void.class)
                .setConsiderNetwork(true)
                .setUrl(url)
                .setRequestCode(40006)
                .setCallback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> ndData) {
                        hideWait();
                        if (ndData != null) {
                            // Status 10001 shows a dialog with the server's Description. Its
                            // onCancel callback opens recharge, while onConfirm does nothing.
                            if (ndData.StatusCode == 10001) {
                                final MultiButtonDialog dialog = new MultiButtonDialog(RewardActivity.this.getActivity(), ndData.Description,
                                        ResourceUtil.getString(R.string.go_pay),
                                        ResourceUtil.getString(R.string.pay_cancel), true);
                                dialog.setListener(new MultiButtonDialog.ButtonCallback() {
                                    @Override
                                    public void onConfirm() {
                                    }

                                    @Override
                                    public void onCancel(boolean isSel) {
                                        // With no pay source the plain recharge screen opens.
                                        // Otherwise the book id and pay source are forwarded.
                                        if (TextUtils.isEmpty(paySource)) {
                                            RechargeActivity.start(getActivity());
                                        } else {
                                            RechargeActivity.startRechargeFrom(getActivity(), bookId, paySource);
                                        }
                                    }
                                });
                                dialog.show();
                                dialog.hideTip();
                            } else {
                                // Any other non-null status shows the server message and reloads
                                // the options and balance. It then notifies the earlier page
                                // through refreshHandler, if one is set.
                                ToastUtil.showTextDefault(ndData.Description);
                                loadRewards();
                                if (refreshHandler != null) {
                                    refreshHandler.handleMessage(refreshHandler.obtainMessage());
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(int status, @Nullable Throwable e) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.service_error));
                        hideWait();
                    }
                }).request();

    }

    public void setBackgroundStyle(View rootView, boolean dayMode) {
        if (rootView == null) {
            return;
        }

        // The corner radius is 22dp converted to whole pixels. The first four of the eight radii
        // values get it and the last four stay 0, so only part of the outline is rounded.
        int rudis = MiscUtils.dpToPixelInt(22);
        float[] radii = new float[8];
        radii[0] = rudis;
        radii[1] = rudis;
        radii[2] = rudis;
        radii[3] = rudis;
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;
        // Day uses white and night uses #161616, each with a transparent stroke of width 0.
        int backgroundColor = dayMode ? Color.WHITE : Color.parseColor("#161616");
        Drawable drawable = DrawableUtils.createRadiiRectWithStroke(rootView.getContext(), backgroundColor, Color.TRANSPARENT, 0, radii);
        ViewCompat.setBackground(rootView, drawable);
    }

    @Override
    protected void onDestroy() {
        // After this screen is destroyed, refreshHandler stays null until something assigns it
        // again, so later submissions send no refresh.
        refreshHandler = null;
        super.onDestroy();
    }

    /**
     * 应用主题
     *
     * @param dayMode true：白天，false：黑夜
     */
    protected void applyTheme(boolean dayMode) {
        setBackgroundStyle(binding.mainRoot.getRoot(), dayMode);

        // 标签颜色处理
        ThemeTagApplier.applyToTree(binding.mainRoot.getRoot(), dayMode ? 0 : 1);
    }
}
