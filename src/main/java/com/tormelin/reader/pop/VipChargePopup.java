/*
 * Shows a bottom sheet for buying a VIP or SVIP membership from a Response_10301 payload, with
 * charge items, two tabs, a pay-way choice and an agreement checkbox. The constructor fills the
 * ViewHolder and adapter and wires the listeners. Each tab change goes through selectView, which
 * swaps the adapter's items and view type and works out whether the open button and checkbox are
 * enabled. The resource boolean default_charge_is_it_enabled_hides_some_views picks the variant:
 * when set, the tabs and pay tip show and the pay-way row is hidden; otherwise the pay-way row
 * shows. A purchase leaves through PayListener.onPay with the chosen pay type and the single
 * selected item.
 */
package com.tormelin.reader.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.user.VipData;
import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.CommonPrefs;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.DrawableTextView;
import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.adapter.ChargeItemAdapter2;
import com.tormelin.reader.utils.HtmlUtils;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.LayoutChangXiangVipCahrgeBinding;

public class VipChargePopup extends BottomPopup<VipChargePopup.ViewHolder> {

    /**
     * Pay type codes sent to onPay: the ali pay view maps to 3 and the wx pay view maps to 14.
     */
    private final int normalPayType = 3;
    private final int svipPayType = 14;

    ChargeItemAdapter2 adapter;
    private PayListener payListener;
    private Response_10301 response;
    /**
     * Read from preferences when the popup is built, so the matching pay view can be preselected;
     * the open button overwrites it from whichever pay view is selected.
     */
    int payType = CommonPrefs.getPayType();
    /**
     * Base value for click analytics: tab clicks add 1 or 2, the open button adds 3 and the
     * agreement checkbox adds 4.
     */
    private long trackPath;

    /**
     * pos chooses the first tab and mode: 0 is VIP, 1 is SVIP and 2 is the VIP-to-SVIP upgrade
     * view; vipData may be null, and then the right title keeps its layout text.
     */
    public VipChargePopup(ActivityHost activityHost, Response_10301 response, VipData vipData, int pos) {
        super(activityHost.getActivity());
        final Activity activity = activityHost.getActivity();
        this.response = response;
        adapter = new ChargeItemAdapter2(activity);
        ViewHolder viewHolder = getViewHolder();
        viewHolder.itemList.setAdapter(adapter);
        adapter.setItems(response.getItems());
        viewHolder.vipTab.setText(response.vipTitle);
        viewHolder.svipTab.setText(response.svipTitle);
        // The string resource uses %d, but the month count is passed as coloured HTML text, so it
        // becomes %s; a missing vipUpSvipInfo shows 0 months.
        String formatString = ResourceUtil.getString(R.string.vip_up_svip_info).replace("%d", "%s");
        String vipInfo = StringFormatter.format(formatString,
                HtmlUtils.fontWithColor(String.valueOf(response.vipUpSvipInfo == null ? 0 : response.vipUpSvipInfo.vipUpMonth), "#d27900"));
        viewHolder.vipUpInfoView.setText(Html.fromHtml(vipInfo));

        // 选中的选项卡按范围截取，模式仍使用原始 pos
        int tabIndex = Math.max(0, Math.min(pos, viewHolder.tabViews.length - 1));
        // tabViews has two entries, so pos is clamped to 0..1 for the tab, while selectView still
        // gets the raw pos; for example, pos 2 selects svipTab (index 1) and enters upgrade mode,
        // and pos -1 selects vipTab.
        selectView(viewHolder.tabViews[tabIndex], pos);
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index follows tabViews order {vipTab, svipTab}, so a click reports
                // trackPath+1 or trackPath+2 and passes mode 0 or 1; a tab click alone never opens
                // upgrade mode.
                int pos = Arrays.asList(getViewHolder().tabViews).indexOf(v);
                AnalyticsFacade.reportClickPositionValue(trackPath + pos + 1);
                selectView(v, pos);
            }
        };
        for (View view : viewHolder.tabViews) {
            view.setOnClickListener(tabClickListener);
        }

        viewHolder.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Response_10301.Response_10301_ChargeItem item = adapter.getItem(position);
                adapter.selectItem(item);
                adapter.notifyDataSetChanged();
            }
        });

        // With the flag set, the pay-way row is hidden and payType stays as read from preferences.
        // Without it, the agreement links are hidden and one pay view is preselected, so the open
        // button resolves a pay type.
        if (ResourceUtil.getBoolean(R.bool.default_charge_is_it_enabled_hides_some_views)) {
            // 隐藏支付方式选择
            viewHolder.payWaysLayout.setVisibility(View.GONE);
        } else {
            viewHolder.bottomAndView.setVisibility(View.GONE);
            viewHolder.autoTipView.setVisibility(View.GONE);
            if (payType == svipPayType) {
                viewHolder.wxPayView.setSelected(true);
            } else {
                viewHolder.aliPayView.setSelected(true);
            }
        }

        viewHolder.goSvipButton.setOnClickListener(v -> {
            // The action runs only when ClickUtils.isFastClick returns true for this view id with
            // a 1000 ms window; it also needs a non-empty svipWebUrl.
            if (!ClickUtils.isFastClick(v.getId(), 1000)) {
                return;
            }
            if (response != null && response.vipUpSvipInfo != null && !TextUtils.isEmpty(response.vipUpSvipInfo.svipWebUrl)) {
                NdActionExecutor.getInstance(activityHost).execute(null, response.vipUpSvipInfo.svipWebUrl, null, null);
            }
        });

        viewHolder.switchButton.setOnClickListener(v -> {
            // The tag is the Boolean that selectView stored for upgrade mode. Flipping it and
            // passing mode 2 or 1 toggles between the upgrade list and the plain SVIP list, and
            // selectView then writes the resulting mode back into the tag.
            boolean isSvipUpPage = (boolean) v.getTag();
            v.setTag(!isSvipUpPage);
            selectView(getViewHolder().svipTab, !isSvipUpPage ? 2 : 1);
        });

        viewHolder.vipUpInfoView.setOnClickListener(v -> {
            // The popup is anchored to the info view, so it is skipped once the host activity is
            // finishing or destroyed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                new VipUpPopup(activity, response.vipUpSvipInfo).showAboveAnchor(v);
            }
        });

        viewHolder.agreeCheckBox.setOnClickListener(v -> {
            AnalyticsFacade.reportClickPositionValue(trackPath + 4);
            // Toggles the agreement and enables the open button from the new state alone.
            viewHolder.agreeCheckBox.setSelected(!viewHolder.agreeCheckBox.isSelected());
            viewHolder.openButton.setEnabled(viewHolder.agreeCheckBox.isSelected());
        });

        viewHolder.openButton.setOnClickListener(v -> {
            // This check is repeated here because the button's enabled state is set in several
            // places.
            if (!viewHolder.agreeCheckBox.isSelected()) {
                ToastUtil.showResIdDefault(R.string.info_agree_vip);
                return;
            }
            AnalyticsFacade.reportClickPositionValue(trackPath + 3);

            // When neither pay view is selected (the pay-way row is hidden), payType keeps its
            // preference value.
            if (viewHolder.wxPayView.isSelected()) {
                payType = svipPayType;
            } else if (viewHolder.aliPayView.isSelected()) {
                payType = normalPayType;
            }
            // onPay fires only when exactly one item is selected and a listener is set. An empty
            // list, or one with nothing selected, makes the click do nothing after the analytics
            // report. The coupon code is always empty here.
            List<Response_10301.Response_10301_ChargeItem> selectItems = adapter.getSelectedItems();
            Response_10301.Response_10301_ChargeItem selectItem = null;
            if (selectItems.size() == 1) {
                selectItem = selectItems.get(0);
            }
            if (selectItem != null) {
                if (payListener != null)
                    payListener.onPay(payType, selectItem.shopItem, selectItem.itemId, selectItem.needMoney, "", response.paySource);
            }
        });

        if (vipData != null) {
            viewHolder.vipRightTitleView.setText(vipData.rightTitle);
        }
        // Both links use the same listener, which opens the String stored in the view's tag; the
        // tags are set on the next lines.
        viewHolder.autoTipView.setOnClickListener(urlClickListener);
        viewHolder.vipTipView.setOnClickListener(urlClickListener);
        viewHolder.autoTipView.setTag(AppConfig.autoTipAgreement + "?client_proid=" + AppConfig.productX + "&mt=4");
        viewHolder.vipTipView.setTag(com.tormelin.commonlib.common.ResourceUtil.getString(R.string.charge_tip_text) + "?client_proid=" + AppConfig.productX + "&mt=4");
    }

    /**
     * Marks the tab, scrolls to the top, then configures one of two branches. VIP mode returns
     * early with vipItems. SVIP mode chooses between the upgrade list and the normal list.
     */
    private void selectView(View selectedView, int selMode /*0普通VIP 1普通SVIP 2VIP升级SVIP*/) {
        final ViewHolder viewHolder = getViewHolder();
        for (View view : viewHolder.tabViews) {
            view.setSelected(selectedView == view);
        }
        getViewHolder().binding.scrollView.fullScroll(View.FOCUS_UP);//vip切换部分取消自动向下滚动

        boolean transferPayEnabled = ResourceUtil.getBoolean(R.bool.default_charge_is_it_enabled_hides_some_views);
        // Only svipTab counts as SVIP mode; any other view, including vipTab, takes the VIP
        // branch.
        boolean svipMode = selectedView == viewHolder.svipTab;
        viewHolder.svipNotePanel.setVisibility((svipMode && !transferPayEnabled ? View.VISIBLE : View.GONE));
        if (!svipMode) {
            viewHolder.vipUpInfoView.setVisibility(View.GONE);
            setChargeItems(response.vipItems);
            adapter.setViewType(0);
            // With the flag set, buying VIP also needs vipBtnInfo.vipIsBuy to be true; without the
            // flag, only the agreement state matters.
            viewHolder.openButton.setEnabled(
                    viewHolder.agreeCheckBox.isSelected()
                            && (!ResourceUtil.getBoolean(R.bool.default_charge_is_it_enabled_hides_some_views) || (response.vipBtnInfo != null && response.vipBtnInfo.vipIsBuy))
            );
            viewHolder.agreeCheckBox.setEnabled(!ResourceUtil.getBoolean(R.bool.default_charge_is_it_enabled_hides_some_views) || (response.vipBtnInfo != null && response.vipBtnInfo.vipIsBuy));
            return;
        }
        // Upgrade mode needs both that the response allows an upgrade and that mode 2 was
        // requested; otherwise the SVIP tab shows the normal items with view type 0.
        boolean showVipUpgradeInformation = response.canUpSvip() && selMode == 2;
        viewHolder.vipUpInfoView.setVisibility(showVipUpgradeInformation ? View.VISIBLE : View.GONE);
        List<Response_10301.Response_10301_ChargeItem> items = showVipUpgradeInformation ? response.upVipItems : response.getItems();
        adapter.setViewType(showVipUpgradeInformation ? 1 : 0);
        setChargeItems(items);
        viewHolder.switchButton.setText(showVipUpgradeInformation ? R.string.vip_switch_up_svip : R.string.vip_switch_normal_svip);
        viewHolder.switchButton.setVisibility(response.canUpSvip() ? View.VISIBLE : View.GONE);
        viewHolder.switchButton.setTag(showVipUpgradeInformation);
        // Without the flag, canBuy is always true. With it, canBuy follows upSvipIsBuy in upgrade
        // mode and svipIsBuy otherwise; for example, upgrade mode with upSvipIsBuy false disables
        // both the checkbox and the open button.
        boolean canBuy = !(transferPayEnabled && (showVipUpgradeInformation ? !response.vipBtnInfo.upSvipIsBuy
                : !response.vipBtnInfo.svipIsBuy));
        viewHolder.openButton.setEnabled(viewHolder.agreeCheckBox.isSelected() && canBuy);
        viewHolder.agreeCheckBox.setEnabled(canBuy);
    }

    /**
     * Replaces the adapter items and preselects the first, so the open button has an item to pay
     * for; an empty list leaves nothing selected.
     */
    private void setChargeItems(List<Response_10301.Response_10301_ChargeItem> items) {
        adapter.setItems(items);
        if (items.size() > 0) {
            adapter.selectItem(items.get(0));
        }
    }

    /**
     * This field initializer runs before the constructor body, so it is already set when the
     * constructor attaches it. It appends the product id and mt query to the tag string before
     * opening it in the browser.
     */
    View.OnClickListener urlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof String) {
                String url = (String) v.getTag();
                BrowserLauncher.open(context, url + "?client_proid=" + AppConfig.productX + "&mt=4");
            }
        }
    };

    /**
     * Holds the views bound from the layout binding. It also acts as the click listener for the
     * two pay views, which behave as a radio pair.
     */
    public static class ViewHolder implements BottomPopupHolder, View.OnClickListener {
        ExpandableHeightListView itemList;
        DrawableTextView wxPayView;
        DrawableTextView aliPayView;
        LinearLayout payWaysLayout;
        TextView agreeCheckBox;
        TextView vipTipView;
        TextView bottomAndView;
        TextView autoTipView;
        TextView openButton;
        TextView vipRightTitleView;
        TextView vipTab;
        TextView svipTab;
        TextView goSvipButton;
        TextView switchButton;
        LinearLayout svipNotePanel;
        TextView vipUpInfoView;
        View tabsView;
        View[] tabViews;
        LayoutChangXiangVipCahrgeBinding binding;

        @Override
        public void bindViews(View view) {
            binding = LayoutChangXiangVipCahrgeBinding.bind(view);
            itemList = binding.items;
            wxPayView = binding.wxPay;
            aliPayView = binding.aliPay;
            payWaysLayout = binding.payWays;
            agreeCheckBox = binding.readEd;
            vipTipView = binding.vipTip;
            bottomAndView = binding.bottomAnd;
            autoTipView = binding.autoTip;
            openButton = binding.doOpen;
            vipRightTitleView = binding.vipRightTitleTip;
            vipTab = binding.tabVip;
            svipTab = binding.tabSvip;
            goSvipButton = binding.goSvip;
            switchButton = binding.switchVip;
            svipNotePanel = binding.panelSvipNote;
            vipUpInfoView = binding.vipUpInfo;
            tabsView = binding.vipTabs;

            // Expanded mode lets the list take its full height inside the scroll view.
            itemList.setExpanded(true);
            itemList.setTouchable(true);

            // The open button uses a state drawable with separate enabled and disabled
            // backgrounds, so each setEnabled call in selectView changes its look.
            ViewCompat.setBackground(openButton, DrawableUtils.createEnabledStateDrawable(DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#d4d4d4"), 0),
                    openButton.getContext().getResources().getDrawable(R.drawable.btn_unenabled_bg)));

            openButton.setTextColor(ColorUtils.enabledColors(Color.parseColor("#666666"), ResourceUtil.getColor(R.color.white_60)));

            svipTab.setTextColor(ColorUtils.selectedColors(ResourceUtil.getColor(R.color.white), Color.parseColor("#b37101")));
            Drawable selectorSvip = DrawableUtils.createSelectedStateDrawable(DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#e5e5e5"), 0),
                    DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#f3f3f3"), 0));
            ViewStyleHelper.setBackgroundDrawableKeepPadding(svipTab, selectorSvip);
            vipTab.setTextColor(ColorUtils.selectedColors(ResourceUtil.getColor(R.color.white), Color.parseColor("#b37101")));
            Drawable selector = DrawableUtils.createSelectedStateDrawable(DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#e5e5e5"), 0),
                    DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#f3f3f3"), 0));
            ViewCompat.setBackground(vipTab, selector);

            // This order defines the tab indices used by the constructor: 0 is VIP and 1 is SVIP.
            tabViews = new View[]{vipTab, svipTab};
            // The agreement starts accepted, so the open button can be enabled on the first
            // selectView.
            agreeCheckBox.setSelected(true);
            boolean transferPayEnabled = com.tormelin.commonlib.common.ResourceUtil.getBoolean(R.bool.default_charge_is_it_enabled_hides_some_views);
            // The tabs show only with the flag set. The panel visibility set here is overridden by
            // selectView, which shows the panel only in SVIP mode without the flag.
            tabsView.setVisibility(transferPayEnabled ? View.VISIBLE : View.GONE);
            svipNotePanel.setVisibility(transferPayEnabled ? View.VISIBLE : View.GONE);

            aliPayView.setOnClickListener(this);
            wxPayView.setOnClickListener(this);
            binding.payHelpHintView.setText(Html.fromHtml(ResourceUtil.getString(R.string.charge_help_hint_text)));
            binding.payTip.setVisibility(!com.tormelin.commonlib.common.ResourceUtil.getBoolean(R.bool.default_charge_is_it_enabled_hides_some_views) ? View.GONE : View.VISIBLE);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Selecting one pay view deselects the other; other ids only reach the tracking call.
            if (id == R.id.ali_pay || id == R.id.wx_pay) {
                aliPayView.setSelected(v == aliPayView);
                wxPayView.setSelected(v == wxPayView);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * The listener receives onPay from the open button.
     */
    public void setPayListener(PayListener clickListener) {
        payListener = clickListener;
    }

    /**
     * Set this before the user clicks, since every reported position is computed from this value.
     */
    public void setTrackPath(long trackPath) {
        this.trackPath = trackPath;
    }

    @Override
    protected VipChargePopup.ViewHolder createViewHolder() {
        return new VipChargePopup.ViewHolder();
    }

    /**
     * The layout is inflated without a parent, so it is not attached here.
     */
    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_chang_xiang_vip_cahrge, null);
    }

    /**
     * onPay gets the pay type code (3 or 14, or the preference value), the item's shop item, id
     * and price, an empty coupon code, and the response's pay source.
     */
    public interface PayListener {
        void onPay(int payType, String shopItem, String itemId, int needMoney, String couponCode, String paySource);

        void onClose();
    }
}
