/*
 * Drives the chapter unlock pay panel. onInflated binds the layout, builds the batch-chapter grid
 * and wires the vip, reward-ad and checkbox sub-panels. onBind then pushes a PayPanelData into
 * them and decides which rows are visible. Clicks go to the PayActionListener given at
 * construction. Checkbox changes also reach the paragraph and, when the host activity is a
 * TextViewerActivity, its chapter status. The unlockPending flag is shared: onBind clears it, the
 * vip action listener sets it on the first click, and the vip panel reads it through its selection
 * checker.
 */
package com.tormelin.bookread.text.readfile;

import app.util.strings.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tormelin.ActivityUtils;
import com.tormelin.DrawableTintUtils;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.analytics.ViewBinder;
import com.tormelin.beandata.VipDto;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutChapterPayMultiChapterAutoBinding;
import com.tormelin.bookread.databinding.PayViewUnlockPartBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frameutil.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PayUnlockPartHolder extends BasePayHolder<PayUnlockPartHolder.PayPanelData> implements View.OnClickListener, ViewBinder<MulityWMLInfo> {

    private PayViewUnlockPartBinding binding;
    private PayActionListener listener;
    private Context context;
    ChapterPaySvipHolder vipPanel;
    /**
     * True once a vip countdown item has been clicked since the last bind; while set, later clicks
     * skip rebinding the vip panel.
     */
    private boolean unlockPending;
    MulityWMLInfoAdapter multiChapterAdapter;
    GridLayoutManager gridLayoutManager;
    private WatchAdsUnenabledView watchAdsUnavailable;
    private WatchAdsPayView watchAdsNew;
    

    /**
     * Input for one bind. hasData accepts it only with a vip item or a non-empty unlock text, so a
     * batch list or ad data alone does not count as data.
     */
    public static class PayPanelData {
        boolean vipSpeed;
        public String unlockText;
        public boolean unlockDisabled;
        boolean enabled = true;
        VipDto vipInfo;
        public AdmobAdDto20018 adData;
        List<MulityWMLInfo> batchItems;
        public int batchBuyStatus;

        /**
         * True when any of the three flags asks to hide; onBind then hides the auto-unlock check
         * row.
         */
        boolean isHidden() {
            return vipSpeed || unlockDisabled || (!enabled);
        }
    }

    public interface PayActionListener {
        void onUnlockClick(View v, boolean checked);

        void onRetry();

        void onBatchItemSelected(MulityWMLInfo item);
        
        void onBatchItemBuy(MulityWMLInfo item);
        
        void onWatchAds();
    }

    public PayUnlockPartHolder(ViewStub viewStub, PayActionListener listener) {
        super(viewStub);
        this.context = viewStub.getContext();
        this.listener = listener;
    }

    @Override
    protected void onBind(View view, PayPanelData payPanelData) {
        if (payPanelData == null) {
            return;
        }
        // Each bind starts with no pending vip selection, so the next vip click rebinds the vip
        // panel.
        unlockPending = false;

        if (vipPanel != null) {
            // A missing vip info passes null to the vip panel.
            vipPanel.bindData(payPanelData.vipInfo == null ? null : payPanelData.vipInfo.vipItem);
        }

        if (watchAdsUnavailable != null) {
            watchAdsUnavailable.bind(payPanelData.adData);
        }
        if (watchAdsNew != null) {
            watchAdsNew.bind(payPanelData.adData);
        }

        // The auto-unlock checkbox is reset to checked on every bind, dropping any choice made
        // during an earlier bind.
        binding.imgCheckHint.setSelected(true);
        final boolean hasUnlock = !StringUtils.isEmpty(payPanelData.unlockText);
        binding.unlock.setVisibility(hasUnlock ? View.VISIBLE : View.GONE);
        if (hasUnlock) {
            binding.unlock.setText(payPanelData.unlockText);
        }
        binding.panelCheckHint.setVisibility(payPanelData.isHidden() ? View.GONE : View.VISIBLE);
        
        updatePanels(payPanelData.vipSpeed, payPanelData.batchItems, payPanelData.batchBuyStatus);
    }

    /**
     * The final visibility of the batch row and grid comes from showMulti, which overrides the
     * isVip settings just above it. The span count is the item count capped at 2, so one item
     * fills a row and two or more use two columns. The batch checkbox is checked for status 1 and
     * hidden for status 2.
     */
    private void updatePanels(boolean isVip, List<MulityWMLInfo> items, int batchBuyStatus) {
        ReadSettings settings = ReadSettings.getInstance();
        int textColor = settings.getTextColor();
        int grayTextColor = Color.argb(97, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        LayoutChapterPayMultiChapterAutoBinding panelBind = binding.panelMulityCheckHint;
        panelBind.getRoot().setVisibility(isVip ? View.GONE : View.VISIBLE);

        binding.batchGrid.setVisibility(isVip ? View.GONE : View.VISIBLE);
        final boolean showMulti = !isVip && items != null && items.size() > 0;
        panelBind.getRoot().setVisibility(showMulti ? View.VISIBLE : View.GONE);
        binding.batchGrid.setVisibility(showMulti ? View.VISIBLE : View.GONE);
        if (showMulti) {
            multiChapterAdapter.setItems(items);
            gridLayoutManager.setSpanCount(Math.min(2, items.size()));
            panelBind.imgMulityCheckHint.setSelected(batchBuyStatus == 1);
            panelBind.imgMulityCheckHint.setVisibility(batchBuyStatus == 2 ? View.GONE : View.VISIBLE);
        }
    }

    public void bindWithoutParent() {
        bindParent(null);
    }

    private boolean isUnlockPending() {
        return unlockPending;
    }

    /**
     * ViewBinder callback: binding a batch item reports it to the listener as selected.
     */
    @Override
    public void bind(View view, MulityWMLInfo multiWmlItem) {
        listener.onBatchItemSelected(multiWmlItem);
    }

    /**
     * Reports the auto-unlock choice only while it can be seen. It returns false when the panel
     * isn't visible or the check row is hidden, and otherwise the checkbox state.
     */
    public boolean isCheckHintSelected() {
        if (!isVisible()) {
            return false;
        }

        if (binding.panelCheckHint.getVisibility() != View.VISIBLE) {
            return false;
        }

        return binding.imgCheckHint.isSelected();
    }

    @Override
    protected boolean hasData(PayPanelData payPanelData) {
        if (payPanelData == null) {
            return false;
        }

        if (payPanelData.vipInfo != null && payPanelData.vipInfo.vipItem != null) {
            return true;
        }

        if (!StringUtils.isEmpty(payPanelData.unlockText)) {
            return true;
        }

        return false;
    }

    /**
     * Returns early when the layout was never inflated. A retry is requested only while the unlock
     * button is showing, and the grid's item views are cleared after the sub-panels are told.
     */
    @Override
    public void onComplete2() {
        super.onComplete2();
        if (binding == null) {
            return;
        }
        if (vipPanel != null) {
            vipPanel.onComplete2();
        }
        if (watchAdsUnavailable != null) {
            watchAdsUnavailable.onComplete2();
        }
        if (watchAdsNew != null) {
            watchAdsNew.onComplete2();
        }

        if (listener != null && binding.unlock.getVisibility() == View.VISIBLE) {
            listener.onRetry();
        }
        RecyclerViewUtils.clearViews(binding.batchGrid);
    }

    @Override
    public void bindParent(ViewGroup parent) {
        // Forwarded only after inflation; before that the call is dropped.
        if (view != null && watchAdsNew != null) {
            watchAdsNew.bindParent(parent);
        }
    }

    @Override
    protected void onInflated(View root) {
        binding = PayViewUnlockPartBinding.bind(root);
        binding.unlock.setOnClickListener(this);
        binding.panelCheckHint.setOnClickListener(this);

        multiChapterAdapter = new MulityWMLInfoAdapter(binding.getRoot().getContext());
        // The grid starts with two columns; updatePanels sets the span count on each bind.
        gridLayoutManager = new GridLayoutManager(binding.getRoot().getContext(), 2, GridLayoutManager.VERTICAL, false);
        final SimpleHGapItemDecorator itemDecoration = new SimpleHGapItemDecorator(0, AndroidUtils.dipToPx(16), 0);
        itemDecoration.setTopGap(AndroidUtils.dipToPx(0));
        binding.batchGrid.addItemDecoration(itemDecoration);
        binding.batchGrid.setLayoutManager(gridLayoutManager);
        binding.batchGrid.setAdapter(multiChapterAdapter);

        multiChapterAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Handling goes on only when isRepeatedAction returns true for this view's hash
                // with an interval of 1000; otherwise the click is just tracked.
                if(!AndroidUtils.isRepeatedAction(view.hashCode(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                final Activity activity = ActivityUtils.getActivity(view);
                // Each item view carries its MulityViewHolder under the style_view_holder tag;
                // disabled items are tracked and ignored.
                MulityWMLInfoAdapter.MulityViewHolder holder = (MulityWMLInfoAdapter.MulityViewHolder) view.getTag(R.id.style_view_holder);
                MulityWMLInfo info = holder.getData();
                if (!info.isEnable()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // For items whose batchBuyStatus isn't 5, a checked auto-unlock box sets the
                // reader activity's chapter status to 1 before the buy is forwarded.
                if (info.batchBuyStatus != 5) {
                    final boolean status = isCheckHintSelected();
                    if (status && activity instanceof TextViewerActivity) {
                        ((TextViewerActivity)activity).updateChapterStatus(1);
                    }
                }

                listener.onBatchItemBuy(info);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        final LayoutChapterPayMultiChapterAutoBinding checkHintBinding = binding.panelMulityCheckHint;
        // Toggles the batch checkbox and sends the new state to the reader activity as 1 or 0. It
        // then notifies the paragraph through onCheckChanged.
        checkHintBinding.imgMulityCheckHint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final ImageView view = checkHintBinding.imgMulityCheckHint;
                view.setSelected(!view.isSelected());

                final Activity activity = ActivityUtils.getActivity(v);
                if (activity instanceof TextViewerActivity) {
                    ((TextViewerActivity)activity).updateChapterStatus(v.isSelected() ? 1 : 0);
                }
                onCheckChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both ad panels report a finished reward the same way, through onWatchAds.
        watchAdsUnavailable = new WatchAdsUnenabledView(binding.panelWatchAdsUnEnableStub, new HalfScreenRewardAdView.RewardListener() {
            @Override
            public void onRewardFinished() {
                if (listener != null) {
                    listener.onWatchAds();
                }
            }
        });

        watchAdsNew = new WatchAdsPayView(binding.panelWatchAdsNew, new HalfScreenRewardAdView.RewardListener() {
            @Override
            public void onRewardFinished() {
                if (listener != null) {
                    listener.onWatchAds();
                }
            }
        });

        final SvipCountdownItemHolder.SvipActionListener svipCountdownActionListener = new SvipCountdownItemHolder.SvipActionListener() {
            @Override
            public void onActionClick(SvipCountdownItemHolder itemHolder) {
                if(itemHolder == null || itemHolder.getView() == null) {
                    return;
                }
                // Only the first click binds the selected item to the vip panel
                if (!isUnlockPending()) {
                    unlockPending = true;
                    vipPanel.bindData(itemHolder.getData());
                }
                // The pay source comes from the bound vip info, or is empty. The recharge starts
                // on every click, whether or not a selection is already pending.
                String paySource    = "";
                PayPanelData payPanelData   = getData();
                if (payPanelData != null && payPanelData.vipInfo != null) {
                    paySource   = payPanelData.vipInfo.paySource;
                }
                RechargeItemUtil.startRecharge(itemHolder.getView(), getChapterInfo(), itemHolder.getData(), null, null, paySource, 0, null);
            }
            
            @Override
            public void onShown(SvipCountdownItemHolder holder) {
                StoreSvipDto dto    = holder.getData();
                if (dto == null) {
                    return;
                }
                // Shown items are reported as recharge exposure with their remaining time.
                BookChapterInfo chapterInfo = getChapterInfo();
                ReadElementAnalytics.reportRechargeExposureChecked(holder.getView(), chapterInfo, holder.getLeftTime(), dto.rechargeSensorsData, "", true);
            }
        };

        vipPanel = new ChapterPaySvipHolder(binding.panelVip);
        // The vip panel reads the pending flag through this checker.
        vipPanel.setSelectionChecker(() -> isUnlockPending() );
        vipPanel.setActionListener(svipCountdownActionListener);

        // Applies theme colours to the newly built views right away.
        onThemeRefresh();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();
        // Uses the same gate as the grid items, keyed by view id with an interval of 800. The
        // unlock button passes the current checkbox state to the listener.
        if (AndroidUtils.isRepeatedAction(id, 800)) {
            if (id == R.id.unlock) {
                if (listener != null) {
                    listener.onUnlockClick(v, binding.imgCheckHint.isSelected());
                }
            } else if (id == R.id.panel_check_hint) {
                BookChapterInfo info = getChapterInfo();
                if (info != null) {
                    info.getSensorsData();
                }

                // The new state also goes to the paragraph's setAutoUnlockNext before the group is
                // notified.
                final boolean nowSelected = !binding.imgCheckHint.isSelected();
                binding.imgCheckHint.setSelected(nowSelected);
                if (payInfoParagraph != null) {
                    payInfoParagraph.setAutoUnlockNext(nowSelected);
                }
                onCheckChanged();
            }
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Both branches end in exactly one tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refresh() {
        ReadBroadcastReceiver.sendChapterReload(true, 1);
    }

    @Override
    public void onThemeRefresh() {
        super.onThemeRefresh();
        // Every step below needs the binding, so nothing is themed before inflation.
        if (binding == null) {
            return;
        }
        boolean isDayMode = isDayMode();
        ThemeTagApplier.applyDayMode(binding.getRoot(), isDayMode);
        
        RecyclerViewUtils.restoreViews(binding.batchGrid);
        
        ReadSettings readSettings = ReadSettings.getInstance();
        int textColor   = readSettings.getTextColor();
        final LayoutChapterPayMultiChapterAutoBinding panelBind = binding.panelMulityCheckHint;
        panelBind.imgMulityCheckHint.setImageDrawable(DrawableTintUtils.getTintedDrawable(panelBind.imgMulityCheckHint, textColor, R.drawable.pay_view_checkbox_selector));
        panelBind.mulityCheckHint.setTextColor(ColorUtils.withAlpha(textColor, 0.38f));
        
        if (vipPanel != null) {
            vipPanel.dispatchRefresh();
        }
        if (watchAdsNew != null) {
            watchAdsNew.refreshTheme();
        }
        if (watchAdsUnavailable != null) {
            watchAdsUnavailable.refreshTheme();
        }
        
        final android.graphics.drawable.GradientDrawable drawableForButton = DrawableUtils.createRoundGradient(
                binding.getRoot().getContext(), new int[]{
                ResourceUtils.getInt(isDayMode ? R.color.bg_btn_left : R.color.bg_btn_left_night),
                ResourceUtils.getInt(isDayMode ? R.color.bg_btn_right : R.color.bg_btn_right_night)
        }, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, AndroidUtils.dipToPx(28));
        // Night mode dims the button: alpha 255 by day and (int)(255 * 0.7) = 178 at night. The
        // text alpha follows the same 1.0 or 0.7.
        drawableForButton.setAlpha((int) (255 * (isDayMode ? 1.0f : 0.7f)));
        ViewCompat.setBackground(binding.unlock, drawableForButton);
        // uniform_text_6
        binding.unlock.setTextColor(ColorUtils.withAlpha(ResourceUtils.getInt(R.color.uniform_text_6), isDayMode ? 1.0f : 0.7f));

        binding.checkHint.setTextColor(ColorUtils.withAlpha(textColor, 0.38f));

        int textColor2 = ReadSettings.getInstance().getTextColor();
        // Alpha 97 of 255 is about 0.38, the same dimming as the text colours above. This colour
        // replaces the one set on the same view earlier.
        int grayTextColor = Color.argb(97, Color.red(textColor2), Color.green(textColor2), Color.blue(textColor2));
        binding.panelMulityCheckHint.mulityCheckHint.setTextColor(grayTextColor);

        // This resource replaces the tinted checkbox drawable set above, so the final image
        // depends only on night mode.
        binding.panelMulityCheckHint.imgMulityCheckHint.setImageResource(!ReadSettings.getInstance().isNightMode() ? R.drawable.pay_view_checkbox_selector_night : R.drawable.pay_view_checkbox_selector);
    }

    @Override
    public void refreshAds() {
        if (watchAdsNew != null) {
            watchAdsNew.refreshAds();
        }
    }
}
