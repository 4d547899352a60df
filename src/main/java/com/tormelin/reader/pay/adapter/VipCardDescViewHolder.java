/*
 * Holder that shows a VIP charge item's tip text inside a bordered background. The background is
 * built once in the constructor, so bind only changes the text.
 */
package com.tormelin.reader.pay.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.R;

public class VipCardDescViewHolder extends AbsRecycleViewHolder<Response_10301.Response_10301_ChargeItem> {

    TextView tipView;

    public VipCardDescViewHolder(View itemView, AbsRecycleViewAdapter adapter) {
        super(itemView);

        tipView = itemView.findViewById(R.id.tip);

        // Built once per holder; a recycled row keeps this background while bind changes only the
        // text.
        ViewCompat.setBackground(itemView, DrawableUtils.createRoundRectWithStroke(itemView.getContext(), Color.parseColor("#f3f3f3"), 0, 0, DimenUtils.dipToPx(2)));
    }

    @Override
    public void bind(Response_10301.Response_10301_ChargeItem data, int position) {
        // A null item would throw a NullPointerException here.
        tipView.setText(data.tip);
    }
}
