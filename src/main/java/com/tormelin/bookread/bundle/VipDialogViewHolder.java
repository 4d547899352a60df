/*
 * Drives the svip offer dialog. The constructor looks up the views from root and wires the pay row
 * and the buy button, so the root must contain those ids. bindData fills the title, the offer and
 * the pay list in that order; a tap on the button runs pay, which reports the click, saves the pay
 * choice and starts the svip recharge. ExitVipView extends this class and reaches root through the
 * protected field. attachPayWays is package-private and also builds BundleViewHolder's pay row.
 */
package com.tormelin.bookread.bundle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsReporter;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.response.charge.ChargeAlertVipData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.bookread.text.readfile.ThirdPayInfo2Adapter;

import java.util.List;

import app.recharge.price.SvipPriceText;

/**
 * The SVIP offer of BundleDialog2 (bundle_dialog_2_layout): title, subtitle, tip, the price on the
 * buy button and the pay ways; the button pays for the offer with the chosen way.
 */
public class VipDialogViewHolder {
    /**
     * Protected so a subclass such as ExitVipView can look up further views under the same root.
     */
    protected final View root;
    private final TextView title;
    private final TextView subTitle;
    private final TextView chargeTip;
    private final TextView btnOk;
    private final ThirdPayInfo2Adapter payAdapter;
    /**
     * The offer last passed to bindSvipItem, including null. pay uses whatever this holds at tap
     * time.
     */
    private StoreSvipDto item;
    private String paySource;
    private String trackPosition;

    public VipDialogViewHolder(View root) {
        this.root = root;
        // findViewById returns null for an id missing from root. Without btn_ok or pay_way, the
        // calls below on those views throw a NullPointerException.
        title = root.findViewById(R.id.title);
        subTitle = root.findViewById(R.id.sub_title);
        chargeTip = root.findViewById(R.id.charge_tip);
        btnOk = root.findViewById(R.id.btn_ok);
        payAdapter = attachPayWays(root.findViewById(R.id.pay_way));
        // Registered in the constructor, so the button works before any bind call. A tap then uses
        // a null offer and null sources.
        btnOk.setOnClickListener(v -> pay(ActivityUtils.getActivity(v)));
    }

    /**
     * The pay ways in a row; a tapped one becomes the chosen one.
     */
    static ThirdPayInfo2Adapter attachPayWays(RecyclerView payWay) {
        // The adapter and layout manager use the RecyclerView's own context.
        ThirdPayInfo2Adapter adapter = new ThirdPayInfo2Adapter(payWay.getContext());
        // Horizontal and not reversed, so pay ways run left to right in one row.
        payWay.setLayoutManager(new LinearLayoutManager(payWay.getContext(), LinearLayoutManager.HORIZONTAL, false));
        payWay.setAdapter(adapter);
        // Only views whose tag is a ThirdPayInfo change the selection; a tap on any other view is
        // ignored. After a change, notifyDataSetChanged redraws every row so the previously chosen
        // way also updates.
        adapter.setItemClickListener(v -> {
            if (v.getTag() instanceof ThirdPayInfo) {
                adapter.setSelectItem((ThirdPayInfo) v.getTag());
                adapter.notifyDataSetChanged();
            }
        });
        return adapter;
    }

    public void setCloseListener(View.OnClickListener listener) {
        // The close view is looked up again on each call, not kept in a field.
        root.findViewById(R.id.close_im).setOnClickListener(listener);
    }

    public void setTrackPosition(String trackPosition) {
        this.trackPosition = trackPosition;
    }

    /**
     * Sets the pay source and the title first, then the offer, then the pay list.
     */
    public void bindData(ChargeAlertVipData data) {
        paySource = data.paySource;
        // An empty data.title leaves the current title in place. bindSvipItem runs next and can
        // replace it with a non-empty item title. For example, data.title "A" with item.title "B"
        // shows "B"; with an empty item.title, it shows "A".
        if (!TextUtils.isEmpty(data.title)) {
            title.setText(data.title);
        }
        bindSvipItem(data.item);
        setPayInfoList(data.payInfoList);
    }

    public void bindSvipItem(StoreSvipDto item) {
        this.item = item;
        // A null item is stored and the method returns early, so the subtitle, tip and button keep
        // what they showed before.
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.title)) {
            title.setText(item.title);
        }
        subTitle.setText(item.subTitle);
        chargeTip.setText(item.describe);
        SvipPriceText price = new SvipPriceText(item);
        // A non-empty btnText replaces the price. Otherwise the button shows the price followed by
        // its suffix with no space, as in BundleViewHolder's card path.
        btnOk.setText(TextUtils.isEmpty(item.btnText) ? price.getPrice() + price.getSuffix() : item.btnText);
    }

    public void setPayInfoList(List<ThirdPayInfo> payInfoList) {
        RechargePayHelper.selectLastPayInfo(payAdapter, payInfoList);
    }

    /**
     * The tap is reported at the dialog's track position, where its exposure was reported.
     */
    private void pay(Activity activity) {
        // The selection is read once, so the click report, the saved choice and the svip recharge
        // all use the same pay info. The chosen pay info is applied to the stored offer by
        // RechargePayHelper before the recharge starts.
        ThirdPayInfo payInfo = payAdapter.getSelectItem();
        AnalyticsReporter.trackClick(trackPosition);
        RechargePayHelper.saveLastPaySelection(payInfo);
        RechargePayHelper.startSvipRecharge(activity, RechargePayHelper.applySvipPayInfo(payInfo, item), payInfo,
                paySource, AnalyticsConstants.RECHARGE_POPUP);
    }
}
