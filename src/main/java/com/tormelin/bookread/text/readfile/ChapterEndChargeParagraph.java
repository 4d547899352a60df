/*
 * Shows a charge panel at the end of a chapter with up to three purchase options (a coin pack, a
 * card and an SVIP membership) and a horizontal row of third-party pay channels. On the first
 * bind, the paragraph builds a ChargeViewHolder that connects the three options to a shared
 * countdown listener and a view-update listener; later binds only rebind the charge data. When the
 * paragraph is attached to a page and its data has not expired, it requests fresh cost data,
 * passes it to the bound charge info and rebinds; a countdown reaching zero starts the same
 * reload. Choosing a pay channel rebinds every option for that channel, and clicking an option
 * starts its recharge flow and reports analytics. Callbacks reach the paragraph and the holder
 * through weak references, so pending work does nothing once they are gone.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.text.scorechapter.TagChargeInfoDto;
import com.tormelin.beandata.readend.Response_3721;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.bundle.BundleRequest;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.common.recharge.RechargeHelper;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.pay.ThirdPayChecker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import app.adapter.CardEventListener;

/**
 * 内嵌在章节末的收费弹窗
 */
public class ChapterEndChargeParagraph extends PageContentView<View> {
    /**
     * Created lazily in bindData and shared by all three options. When a countdown ends it hides
     * that countdown and reloads cost data, and each tick refreshes the paragraph.
     */
    CountdownView.CountdownListener<CustomCountDowView> countDownListener;
    /**
     * Charge data for this panel, possibly null. When it is null, loadChargeInfo and the reload
     * scheduled in attachTo do nothing, and bindChargeInfo hides the whole content area.
     */
    private final TagChargeInfoDto chargeInfo;
    /**
     * Null until the first bindData call, so most methods check it before use.
     */
    private ChargeViewHolder chargeView;
    /**
     * Given to the holder and the card option. Its onFinished re-lays out the paragraph if the
     * content now overflows.
     */
    private PageContentView.ViewStateListener viewUpdateListener;

    /**
     * The listener built here holds the paragraph only weakly, so the listener does not keep the
     * paragraph alive.
     */
    public ChapterEndChargeParagraph(Context ctx, StringBuffer segment, TagChargeInfoDto chargeInfo, BaseTypesetter ts) {
        super(ctx, segment, ts.getWidth());
        this.chargeInfo = chargeInfo;

        WeakReference<ChapterEndChargeParagraph> weakSelf = new WeakReference<>(this);

        viewUpdateListener = new PageContentView.ViewStateListener() {

            @Override
            public void onVisibilityChanged(boolean toViewer) {
                ViewStateUtils.updateCallback(this, toViewer);
            }

            @Override
            public void onFinished() {
                ChapterEndChargeParagraph self = weakSelf.get();
                if (self == null) {
                    return;
                }

                // Reached when the card option finishes an update or when onChannelSelected picks
                // a new channel.
                self.refreshView();
            }
        };
    }

    private void refreshView() {
        relayoutIfOverflow();
    }

    /**
     * Uses the cost key of the first option present, in the order coin item (type 1), card (type
     * 2), SVIP (type 3). For example, if both chargeItem and cardInfo are set, the card's key is
     * ignored. If no option is present, it requests with an empty key and type 0.
     */
    private void loadChargeInfo() {
        // Does nothing until createView has produced the view.
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        if (chargeInfo == null) {
            return;
        }

        String costKey = "";
        int costType = 0;

        if (chargeInfo.chargeItem != null) {
            costKey = chargeInfo.chargeItem.costKey;
            costType = 1;
        } else if (chargeInfo.cardInfo != null) {
            costKey = chargeInfo.cardInfo.costKey;
            costType = 2;
        } else if (chargeInfo.svipItem != null) {
            costKey = chargeInfo.svipItem.costKey;
            costType = 3;
        }

        WeakReference<ChapterEndChargeParagraph> weakSelf = new WeakReference<>(this);

        // The costType passed back to onResult is not used. A response that arrives after this
        // paragraph has been collected is dropped.
        BundleRequest.requestCostData(costKey, costType, 1, new BundleRequest.DataCallback() {
            @Override
            public void onResult(Response_3721 bundleRecommend, int costType) {
                ChapterEndChargeParagraph self = weakSelf.get();
                if (self == null) {
                    return;
                }

                self.applyRecommendData(bundleRecommend);
            }
        });
    }

    /**
     * Reports a recharge exposure for the chapter-end push position, together with the time left
     * on the option's countdown.
     */
    private void reportRechargeExpose(String data, int remainTime) {
        ReadElementAnalytics.reportRechargeExposureDetailed(view, chapterInfo, remainTime,
                data, AnalyticsConstants.CHAPTER_END_PUSH.positionId);
    }

    /**
     * Gives the response to the holder's charge info, which is the same object bindData and
     * reloadCharge bind, and then rebinds it. It does nothing if the holder was never created or
     * has no info yet.
     */
    private void applyRecommendData(Response_3721 bundleRecommend) {
        if (chargeView == null || chargeView.chargeInfo == null) {
            return;
        }

        WeakReference<ChapterEndChargeParagraph> weakSelf = new WeakReference<>(this);

        ChargeViewHolder holder = chargeView;
        holder.chargeInfo.updateRefreshData(bundleRecommend);
        holder.bindChargeInfo(holder.chargeInfo);

        // The refresh runs in a posted task and is skipped if the paragraph has been collected by
        // then.
        UiTasks.postWithTimeout(new Runnable() {
            @Override
            public void run() {
                ChapterEndChargeParagraph self = weakSelf.get();
                if (self == null) {
                    return;
                }

                self.refresh();
            }
        });
    }

    /**
     * The first call finds the views and builds the holder. Later calls rebind chargeInfo to those
     * same views, so any new content passed in is not searched again.
     */
    @Override
    void bindData(View content) {
        if (chargeView == null) {
            final WeakReference<ChapterEndChargeParagraph> weakSelf = new WeakReference<>(this);

            if (countDownListener == null) {
                countDownListener = new CountdownView.CountdownListener<CustomCountDowView>() {

                    @Override
                    public void onCountdownEnd(@NonNull CustomCountDowView view) {
                        // Stops before hiding the countdown or reloading if the view's host is
                        // finishing.
                        if (CommonUtils.isViewFinishing(view)) {
                            return;
                        }

                        // Hides the expired countdown, then reloads cost data so the panel can
                        // show updated pricing.
                        view.setVisibility(View.GONE);
                        ChapterEndChargeParagraph self = weakSelf.get();
                        if (self == null) {
                            return;
                        }

                        self.loadChargeInfo();
                    }

                    @Override
                    public void onCountdownTick(@NonNull CustomCountDowView view, long leftTime) {
                        ChapterEndChargeParagraph self = weakSelf.get();
                        if (self == null) {
                            return;
                        }

                        self.refresh();
                    }
                };
            }

            // The holder must exist and bindViews must run before bindChargeInfo, because
            // bindChargeInfo uses the title, content, channel list and adapter that bindViews
            // assigns.
            chargeView = new ChargeViewHolder(this, viewUpdateListener, countDownListener);
            chargeView.bindViews(content);
        }

        chargeView.bindChargeInfo(chargeInfo);
    }

    @Override
    View createView(Context context) {
        // Inflated with no parent, so the root's layout parameters from XML are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.layout_chapter_end_charge, null);
    }

    @Override
    public void refreshStyle() {
        // After the base style refresh, the holder re-applies day or night colors if it has been
        // created.
        super.refreshStyle();
        if (chargeView != null) {
            chargeView.refreshTheme();
        }
    }

    /**
     * Exposure pass. The holder first notifies all three options. Then each option that is visible
     * and has data is notified and reported twice: once as an operation-position exposure and once
     * as a recharge exposure, both with its remaining countdown time.
     */
    @Override
    public void onComplete2() {
        super.onComplete2();

        if (chargeView != null) {
            chargeView.onComplete2();

            ChargeItemHolder coinEntry = chargeView.coinEntry;
            if (coinEntry != null && coinEntry.isVisible()) {
                coinEntry.onComplete2();

                ChargeItem_3707 item = coinEntry.getData();
                if (item != null) {
                    int remainTime = coinEntry.getCountDownLeftTime();
                    // Only the SVIP option supplies element data; the coin and card options pass
                    // null.
                    reportExpose(null, item.sensorsData, remainTime, true);
                    reportRechargeExpose(item.rechargeSensorsData, remainTime);
                }
            }

            AsyncReadFileView cardEntry = chargeView.cardEntry;
            if (cardEntry != null && cardEntry.isVisible()) {
                cardEntry.onExposure();

                CardInfo cardInfo = cardEntry.getData();
                if (cardInfo != null) {
                    int remainTime = cardEntry.getLeftTime();
                    reportExpose(null, cardInfo.sensorsData, remainTime, true);
                    reportRechargeExpose(cardInfo.rechargeSensorsData, remainTime);
                }
            }

            ChapterPaySvipHolder svipEntry = chargeView.svipEntry;
            if (svipEntry != null && svipEntry.isVisible()) {
                svipEntry.onExposure();

                StoreSvipDto dto = svipEntry.getData();
                if (dto != null) {
                    int remainTime = svipEntry.getLeftTime();
                    reportExpose(dto.eleSensorsData, dto.sensorsData, remainTime, true);
                    reportRechargeExpose(dto.rechargeSensorsData, remainTime);
                }
            }
        }
    }

    /**
     * Rebinds the current charge info and refreshes. It does nothing before the first bindData
     * call.
     */
    public void reloadCharge() {
        if (chargeView == null) {
            return;
        }

        chargeView.bindChargeInfo(chargeInfo);
        refresh();
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);

        // 收费信息已过期
        if (chargeInfo == null || DateFormatter.isExpired(chargeInfo.utcDateTimeStamp)) {
            return;
        }

        WeakReference<ChapterEndChargeParagraph> weakSelf = new WeakReference<>(this);
        UiTasks.postWithTimeout(new Runnable() {
            @Override
            public void run() {
                ChapterEndChargeParagraph self = weakSelf.get();
                if (self == null) {
                    return;
                }

                self.loadChargeInfo();
            }
        });
    }

    /**
     * The exposure flag is true for exposure passes from onComplete2 and false for clicks from the
     * pay listeners.
     */
    public void reportExpose(String eleSensorsData,
                             String sensorsData,
                             int remainTime,
                             boolean exposure) {
        final String position = AnalyticsConstants.CHAPTER_END_PUSH.positionId;
        ReadElementAnalytics.reportOperationPositionView(view,
                chapterInfo, remainTime, eleSensorsData, sensorsData, position, exposure);
    }

    protected boolean canShowCharge() {
        return true;
    }

    /**
     * Shares the source's holder and charge info rather than copying them. The shared holder still
     * points to the source paragraph for its refreshes and reports.
     */
    public ChapterEndChargeParagraph(ChapterEndChargeParagraph para) {
        super(para);
        this.chargeView = para.chargeView;
        this.chargeInfo = para.chargeInfo;
    }

    /**
     * Owns the panel's views, the three options and the channel adapter, and keeps the charge info
     * it last bound. It also acts as the visibility and completion callback for its options.
     */
    private static class ChargeViewHolder implements PageContentView.ViewStateListener, CompleteCallback {
        TextView title;
        View content;
        RecyclerView payChannels;

        ChargeItemHolder coinEntry;
        AsyncReadFileView cardEntry;
        ChapterPaySvipHolder svipEntry;

        ThirdPayInfo2Adapter channelAdapter;

        private View rootView;

        /**
         * Null until bindChargeInfo runs. While it is null, every pay path and applyPayChannel
         * returns early.
         */
        private TagChargeInfoDto chargeInfo;

        private ChapterEndChargeParagraph paragraph;

        private PageContentView.ViewStateListener viewUpdateListener;

        private CountdownView.CountdownListener<CustomCountDowView> countdownListener;

        public ChargeViewHolder(@NonNull ChapterEndChargeParagraph paragraph, @NonNull PageContentView.ViewStateListener viewUpdateListener, @NonNull CountdownView.CountdownListener<CustomCountDowView> countdownListener) {
            this.paragraph = paragraph;
            this.viewUpdateListener = viewUpdateListener;
            this.countdownListener = countdownListener;
        }

        /**
         * Handles a channel click. Only a ThirdPayInfo stored under the click-data tag is saved as
         * the last selection and applied; the click is still tracked for any other tag.
         */
        private View.OnClickListener getPayListener() {
            WeakReference<ChargeViewHolder> weakSelf = new WeakReference<>(this);
            View.OnClickListener rtn = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeViewHolder self = weakSelf.get();
                    if (self == null) {
                        return;
                    }

                    Object tag = view.getTag(R.id.style_click_wrap_data);
                    if (tag instanceof ThirdPayInfo) {
                        ThirdPayInfo payItem = (ThirdPayInfo) tag;
                        RechargePayHelper.saveLastPaySelection(payItem);
                        self.onChannelSelected(payItem);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            return rtn;
        }

        /**
         * Handles a coin click. It starts payment, reports the click value, then reports a click
         * event (exposure false) with the coin countdown's remaining time.
         */
        private View.OnClickListener getCoinBeanPayListener() {
            WeakReference<ChargeViewHolder> weakSelf = new WeakReference<>(this);
            return new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChargeViewHolder self = weakSelf.get();
                    if (self == null) {
                        return;
                    }

                    Object tag = view.getTag(R.id.style_click_wrap_data);
                    if (tag instanceof ChargeItem_3707) {
                        ChargeItem_3707 data = (ChargeItem_3707) tag;
                        self.sendCoinPay(view, data);
                        AnalyticsFacade.reportClickValue(data.trackPosition);

                        ChapterEndChargeParagraph paragraph = self.paragraph;
                        if (paragraph != null) {
                            paragraph.reportExpose(data.eleSensorsData, data.sensorsData, self.coinEntry.getCountDownLeftTime(), false);
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
        }

        /**
         * onItemExposed is empty; card exposure is reported in the paragraph's onComplete2 instead.
         */
        private CardEventListener<CardInfo, InflateHolder<CardInfo>> getCardPayListener() {
            // A card click reports the click event first and then starts payment from the card
            // holder's root view.
            WeakReference<ChargeViewHolder> weakSelf = new WeakReference<>(this);
            CardEventListener<CardInfo, InflateHolder<CardInfo>> rtn = new CardEventListener<CardInfo, InflateHolder<CardInfo>>() {

                @Override
                public void onItemClick(InflateHolder<CardInfo> view) {
                    ChargeViewHolder self = weakSelf.get();
                    if (self == null) {
                        return;
                    }

                    CardInfo data = view.getData();
                    ChapterEndChargeParagraph paragraph = self.paragraph;
                    if (paragraph != null) {
                        paragraph.reportExpose(data.eleSensorsData, data.sensorsData, self.cardEntry.getLeftTime(), false);
                    }
                    self.sendCardPay(view.getRootView(), data);
                }

                @Override
                public void onItemExposed(InflateHolder<CardInfo> view) {
                }
            };
            return rtn;
        }

        /**
         * onShown does nothing. A click starts the SVIP payment before reporting the click event.
         */
        private SvipCountdownItemHolder.SvipActionListener getSvipPayListener() {
            WeakReference<ChargeViewHolder> weakSelf = new WeakReference<>(this);
            SvipCountdownItemHolder.SvipActionListener rtn = new SvipCountdownItemHolder.SvipActionListener() {

                @Override
                public void onShown(SvipCountdownItemHolder holder) {

                }

                @Override
                public void onActionClick(SvipCountdownItemHolder holder) {
                    ChargeViewHolder self = weakSelf.get();
                    if (self == null) {
                        return;
                    }

                    StoreSvipDto data = holder.getData();
                    self.sendSvipPay(holder.getRootView(), data);
                    ChapterEndChargeParagraph paragraph = self.paragraph;
                    if (paragraph != null) {
                        paragraph.reportExpose(data.eleSensorsData, data.sensorsData, self.svipEntry.getLeftTime(), false);
                    }
                }
            };

            return rtn;
        }

        /**
         * Returns the first item the adapter marks as selected, otherwise the first item, or null
         * if the list is empty. For example, items A and B with neither selected give A. The
         * adapter must already exist.
         */
        private ThirdPayInfo getSelectedPayItem() {
            List<ThirdPayInfo> payItems = channelAdapter.getItems();
            if (payItems == null || payItems.isEmpty()) {
                return null;
            }
            for (ThirdPayInfo item : payItems) {
                if (channelAdapter.isSelected(item)) {
                    return item;
                }
            }
            return payItems.get(0);
        }

        /**
         * All three pay paths do nothing until bindViews has created the channel adapter. They pay
         * with the selected channel, else the first listed one, or with null when the list is empty.
         */
        private void sendCoinPay(@NonNull View view, @Nullable ChargeItem_3707 data) {
            if (data == null || chargeInfo == null) {
                return;
            }

            if (channelAdapter != null) {
                ThirdPayInfo payItem = getSelectedPayItem();

                // Each of the three pay paths calls onPayClick with the clicked view before
                // starting its recharge.
                RechargeHelper.onPayClick(view);
                // The activity comes from the clicked view. The pay source comes from the bound
                // charge info, and the chapter-end push position is used for tracking.
                RechargePayHelper.startChargeItemRecharge(ActivityUtils.getActivity(view),
                        data, payItem, chargeInfo.paySource, AnalyticsConstants.CHAPTER_END_PUSH);
            }
        }

        private void sendSvipPay(@NonNull View view, @Nullable StoreSvipDto data) {
            if (data == null || chargeInfo == null) {
                return;
            }

            if (channelAdapter != null) {
                ThirdPayInfo payItem = getSelectedPayItem();

                RechargeHelper.onPayClick(view);
                RechargePayHelper.startSvipRecharge(ActivityUtils.getActivity(view),
                        data, payItem, chargeInfo.paySource, AnalyticsConstants.CHAPTER_END_PUSH);
            }
        }

        private void sendCardPay(@NonNull View view, @Nullable CardInfo data) {
            if (data == null || chargeInfo == null) {
                return;
            }

            if (channelAdapter != null) {
                ThirdPayInfo payItem = getSelectedPayItem();

                RechargeHelper.onPayClick(view);
                RechargePayHelper.startCardRecharge(ActivityUtils.getActivity(view),
                        data, payItem, chargeInfo.paySource, AnalyticsConstants.CHAPTER_END_PUSH);
            }
        }

        /**
         * Works out each option's data for the chosen channel (the channel may be null) and
         * rebinds all three options. The options are used without null checks, so bindViews must
         * have run first.
         */
        private void applyPayChannel(@Nullable ThirdPayInfo payInfo) {
            if (chargeInfo == null) {
                return;
            }

            ChargeItem_3707 item = RechargePayHelper.applyChargeItemPayInfo(payInfo, chargeInfo.chargeItem);
            CardInfo card = RechargePayHelper.applyCardPayInfo(payInfo, chargeInfo.cardInfo);
            StoreSvipDto svip = RechargePayHelper.selectSvipPayInfo(payInfo, chargeInfo.svipItem);

            coinEntry.bind(item);
            cardEntry.bindData(card);
            svipEntry.bindData(svip);
        }

        /**
         * 观察视图显隐变化
         */
        @Override
        public void onVisibilityChanged(boolean toViewer) {
            ViewStateUtils.updateCallback(this, toViewer);
        }

        /**
         * The options are refreshed individually whenever they exist. The colors and channel list
         * are updated only after bindViews has set rootView, which it does together with the title
         * and channel list.
         */
        public void refreshTheme() {
            if (coinEntry != null) {
                coinEntry.refreshTheme();
            }

            if (cardEntry != null) {
                cardEntry.dispatchRefresh();
            }

            if (svipEntry != null) {
                svipEntry.dispatchRefresh();
            }

            if (rootView == null) {
                return;
            }

            Context context = rootView.getContext();

            // Day mode uses a resource color for the title and a light rounded background. Night
            // mode uses fixed colors. The corners have a 5 dp radius in both modes.
            boolean day = ReadSettings.getInstance().isDayMode();
            title.setTextColor(day ? ResourceUtil.getColor(R.color.uniform_text_1) : Color.parseColor("#ddffffff"));

            ViewPagerUtil.notifyRefresh(payChannels);

            if (content != null) {
                int backgroundColor = day ? Color.parseColor("#a6ffffff") : Color.parseColor("#66333333");
                content.setBackground(DrawableUtils.createRoundRect(context, backgroundColor, DimenUtils.dipToPx(5f)));
            }
        }

        /**
         * Refreshes the owning paragraph when an option reports that it has finished.
         */
        @Override
        public void onFinished() {
            if (paragraph != null) {
                paragraph.refresh();
            }
        }

        /**
         * Forwards the completion to each option that exists: onComplete2 for the coin option,
         * onExposure for the others.
         */
        @Override
        public void onComplete2() {
            if (coinEntry != null) {
                coinEntry.onComplete2();
            }

            if (cardEntry != null) {
                cardEntry.onExposure();
            }

            if (svipEntry != null) {
                svipEntry.onExposure();
            }
        }

        /**
         * Hides the content area when no option is present. Otherwise it shows the channel row
         * only if payInfoList has a non-default code, and restores the last channel only in that
         * case. It then rebinds the options and shows the title only if it is non-blank. For
         * example, an info object with only an SVIP item and no non-default codes shows the
         * content, hides the row and binds the options with a null channel.
         */
        public void bindChargeInfo(TagChargeInfoDto chargeInfo) {
            this.chargeInfo = chargeInfo;

            boolean hasChannels = chargeInfo != null && (chargeInfo.cardInfo != null
                    || chargeInfo.chargeItem != null
                    || chargeInfo.svipItem != null);
            // content is used without a null check, so bindViews must have run first.
            content.setVisibility(hasChannels ? View.VISIBLE : View.GONE);

            if (!hasChannels) {
                return;
            }

            // From here on, hasChannels means the pay list has a non-default code, not that an
            // option exists.
            hasChannels = ThirdPayChecker.INSTANCE.hasNonDefaultCode(chargeInfo.payInfoList);
            payChannels.setVisibility(hasChannels ? View.VISIBLE : View.GONE);

            ThirdPayInfo lastChannel = null;
            if (hasChannels) {
                lastChannel = RechargePayHelper.selectLastPayInfo(channelAdapter, chargeInfo.payInfoList);
            }

            applyPayChannel(lastChannel);

            boolean hasTitle = !StringUtils.isBlank(chargeInfo.title);
            title.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
            if (hasTitle) {
                title.setText(chargeInfo.title);
            }
        }

        public void bindViews(@NonNull View content) {
            // Finds the views, creates the three options sharing the paragraph's countdown
            // listener, sets up the horizontal channel list with its gap decoration, adapter and
            // click listener, and applies the theme. It must run once before any bindChargeInfo
            // call.
            rootView = content;
            Context ctx = content.getContext();

            title = content.findViewById(R.id.title);
            this.content = content.findViewById(R.id.content);

            // 金币包项目点击
            coinEntry = new ChargeItemHolder((ViewStub) content.findViewById(R.id.coin),
                    paragraph,
                    getCoinBeanPayListener(), countdownListener);

            cardEntry = new AsyncReadFileView((AsyncViewStub) content.findViewById(R.id.card));
            // Only the card option receives the view-update listener, so only its updates can
            // trigger a re-layout of the paragraph.
            cardEntry.setUpdateListener(viewUpdateListener);
            cardEntry.setCountDownListener(countdownListener);
            cardEntry.setCardEventListener(getCardPayListener());

            // 会员Svip
            svipEntry = new ChapterPaySvipHolder((AsyncViewStub) content.findViewById(R.id.svip));
            svipEntry.setCountDownListener(countdownListener);
            svipEntry.setActionListener(getSvipPayListener());

            payChannels = content.findViewById(R.id.pay_channels);
            payChannels.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
            channelAdapter = new ThirdPayInfo2Adapter(ctx, this, true);

            // 间隔
            int hPadding = MiscUtils.dpToPixelInt(10.0f);
            int gap = MiscUtils.dpToPixelInt(13.0f);
            // The dp values are converted to pixels and passed to the decorator as padding, gap
            // and padding.
            SimpleHGapItemDecorator decorator = new SimpleHGapItemDecorator(hPadding, gap, hPadding);
            payChannels.addItemDecoration(decorator);

            payChannels.setAdapter(channelAdapter);
            channelAdapter.setItemClickListener(getPayListener());

            // Applies the theme now that all views exist.
            refreshTheme();
        }

        /**
         * Selecting the channel that is already selected does nothing. Otherwise it marks the
         * channel, redraws the whole list, rebinds the options for that channel and notifies the
         * view-update listener so the paragraph re-lays out if the content overflows.
         */
        private void onChannelSelected(@Nullable ThirdPayInfo payItem) {
            if (channelAdapter.isSelected(payItem)) {
                return;
            }

            channelAdapter.setSelectItem(payItem);
            channelAdapter.notifyDataSetChanged();
            applyPayChannel(payItem);

            if (viewUpdateListener != null) {
                viewUpdateListener.onFinished();
            }
        }
    }
}
