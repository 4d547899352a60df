/*
 * Shows a popup with a list of coupon entries, a recharge button and a close button. The
 * constructor creates the adapter, sets the width, attaches the adapter to the holder's list and
 * wires both buttons. setRechargeItems later pushes entries into that same adapter.
 */
package com.tormelin.reader.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.pay.coupon.CouponInfo;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.tormelin.reader.adapter.CouponAdapter;
import com.tormelin.reader.pay.RechargeActivity;

import java.util.List;

import reader.changdu.com.reader.R;

public class RechargePopup extends EnterAnimPopup<RechargePopup.RechargeHolder> {

    private CouponAdapter rechargeAdapter;

    public RechargePopup(Context context) {
        super(context);
        rechargeAdapter = new CouponAdapter(context);
        // The width is 68% of the screen width, truncated: on a screen 1080 pixels wide that comes
        // to 734 pixels.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.68f));
        getViewHolder().rechargeButton.setOnClickListener(view -> {
            // Opens the recharge screen using the button's context, then closes the popup.
            RechargeActivity.start(view.getContext());
            dismiss();
        });
        getViewHolder().itemList.setAdapter(rechargeAdapter);
        getViewHolder().closeView.setOnClickListener(view -> dismiss());
    }

    public void setRechargeItems(List<CouponInfo> listData) {
        if (rechargeAdapter != null) {
            rechargeAdapter.setItems(listData);
        }
    }

    @Override
    protected RechargeHolder createViewHolder() {
        return new RechargeHolder();
    }

    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.popup_recharge_layout, null);
    }

    public static class RechargeHolder implements AbsPopupWindow.ViewBinder {

        TextView rechargeButton;
        ExpandableHeightListView itemList;
        View closeView;

        @Override
        public void bind(View contentView) {
            itemList = (ExpandableHeightListView) contentView.findViewById(R.id.rechargePriceGrid);
            rechargeButton = (TextView) contentView.findViewById(R.id.rechargeNow);
            closeView = contentView.findViewById(R.id.closeBtn);
            // Both settings are applied once, when the content view is bound, before the
            // constructor attaches the adapter.
            itemList.setTouchable(true);
            itemList.setExpanded(true);
        }
    }
}
