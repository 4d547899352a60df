/*
 * Drives the bundle dialog's offer. bindView must run first, because every other method goes
 * through the binding or pay adapter it creates; before that they are null and calls throw a
 * NullPointerException. Then the caller sets a track position, a title, one of the two offers and
 * the pay list. A tap on the buy button runs pay, which picks the card path or the coin path by
 * which offer field is set.
 */
package com.tormelin.bookread.bundle;

import android.app.Activity;
import android.view.View;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsReporter;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.databinding.BundleDialogLayoutBinding;
import com.tormelin.bookread.databinding.BundleDialogType1LayoutBinding;
import com.tormelin.bookread.databinding.BundleDialogType2LayoutBinding;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.bookread.text.readfile.ThirdPayInfo2Adapter;

import java.util.List;

import app.recharge.price.CardPriceText;
import app.recharge.price.ChargeItemPriceText;

/**
 * The offer of BundleDialog (bundle_dialog_layout): a coin bundle card (type 1) or a coin item
 * (type 2), the pay ways, and the buy button that pays for the offer with the chosen way.
 */
public class BundleViewHolder {
    /**
     * Set only in bindView and used by every later call.
     */
    private BundleDialogLayoutBinding binding;
    private ThirdPayInfo2Adapter payAdapter;
    /**
     * bundleItem and coinItem are the two offers. pay checks bundleItem first, so if both were
     * bound, the bundle is the one paid for.
     */
    private CardInfo bundleItem;
    private ChargeItem_3707 coinItem;
    /**
     * Overwritten by each bind call, so the last bound offer's source is the one sent with the
     * payment.
     */
    private String paySource;
    private String trackPosition;

    public void bindView(View view) {
        // Binds the views that already exist under the given root. The pay row is then set up with
        // the helper shared with VipDialogViewHolder, so both dialogs handle pay-way taps the same
        // way.
        binding = BundleDialogLayoutBinding.bind(view);
        payAdapter = VipDialogViewHolder.attachPayWays(binding.payWay);
        // The click reads the current selection and offer at tap time, not at bind time, so later
        // bind or setPayInfoList calls still affect the purchase.
        binding.doBuyBtn.setOnClickListener(v -> pay(ActivityUtils.getActivity(v)));
    }

    public void setCloseListener(View.OnClickListener listener) {
        binding.closeIm.setOnClickListener(listener);
    }

    /**
     * Stored for pay, which reports the tap at this position. If it is never set, the report gets
     * null.
     */
    public void setTrackPosition(String trackPosition) {
        this.trackPosition = trackPosition;
    }

    public void setTitle(String title) {
        binding.title.setText(title);
    }

    /**
     * Fills the type 1 card layout and sets the button to the price followed by its suffix, joined
     * with no space between them.
     */
    public void bindBundleItem(CardInfo item, String paySource) {
        bundleItem = item;
        this.paySource = paySource;
        // Inflates the type 1 layout stub and binds its views. An Android ViewStub can be inflated
        // only once, so this is meant to run once per dialog.
        BundleDialogType1LayoutBinding card = BundleDialogType1LayoutBinding.bind(binding.bundleDialogType1.inflate());
        card.total.setText(item.totalStr);
        card.onceGiftMoneyTv.setText(item.atOnceGetGiftStr);
        card.monthGiftMoneyTv.setText(item.finalMonthGetGiftStr);
        // The validity line comes from CardTextHelper.formatValidityText, not directly from a
        // field of the item.
        card.monthDallyTip.setText(CardTextHelper.formatValidityText(item));
        CardPriceText price = new CardPriceText(item);
        // The card button shows price plus suffix, while the coin path below shows the price
        // alone.
        binding.doBuyBtn.setText(price.getPrice() + price.getSuffix());
    }

    /**
     * Fills the type 2 coin layout from the charge item's texts. The same price string goes both
     * on the layout and on the buy button.
     */
    public void bindCoinItem(ChargeItem_3707 item, String paySource) {
        coinItem = item;
        this.paySource = paySource;
        BundleDialogType2LayoutBinding coin = BundleDialogType2LayoutBinding.bind(binding.bundleDialogType2.inflate());
        coin.coinTv.setText(item.detail);
        coin.giftMoneyTv.setText(item.extStr);
        coin.giftMoneyOriginTv.setText(item.orignGiftMoneyStr);
        coin.chargeTip.setText(item.tipStr);
        String price = new ChargeItemPriceText(item).getPrice();
        coin.moneyTv.setText(price);
        binding.doBuyBtn.setText(price);
    }

    /**
     * Passes the list with the adapter to RechargePayHelper.selectLastPayInfo. pay later reads the
     * adapter's selected item, so the selection left here stays in use unless the user taps
     * another pay way.
     */
    public void setPayInfoList(List<ThirdPayInfo> payInfoList) {
        RechargePayHelper.selectLastPayInfo(payAdapter, payInfoList);
    }

    /**
     * The tap is reported at the dialog's track position, where its exposure was reported.
     */
    private void pay(Activity activity) {
        // The selection is read first, so the report, the saved choice and the recharge all use
        // the same pay info.
        ThirdPayInfo payInfo = payAdapter.getSelectItem();
        AnalyticsReporter.trackClick(trackPosition);
        // The choice is saved before the recharge starts, so it is stored even if the purchase is
        // not completed.
        RechargePayHelper.saveLastPaySelection(payInfo);
        // Branches on bundleItem only. When no bundle is bound, the coin path runs with whatever
        // coinItem holds, even null. The chosen pay info is applied to the offer by
        // RechargePayHelper before it is handed to the recharge start.
        if (bundleItem != null) {
            RechargePayHelper.startCardRecharge(activity, RechargePayHelper.applyCardPayInfo(payInfo, bundleItem), payInfo,
                    paySource, AnalyticsConstants.RECHARGE_POPUP);
        } else {
            RechargePayHelper.startChargeItemRecharge(activity, RechargePayHelper.applyChargeItemPayInfo(payInfo, coinItem), payInfo,
                    paySource, AnalyticsConstants.RECHARGE_POPUP);
        }
    }
}
