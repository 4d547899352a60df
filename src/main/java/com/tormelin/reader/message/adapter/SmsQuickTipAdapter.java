/*
 * Lists quick-tip entries in a recycler adapter. Each row shows the entry's name on a tinted 16dp
 * rounded background. The red notice view is shown only when isRedNotice is set.
 */
package com.tormelin.reader.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.message.HotProblemRepInfo;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.R;

public class SmsQuickTipAdapter extends AbsRecycleViewAdapter<HotProblemRepInfo, SmsQuickTipAdapter.ViewHolder>
{
    public SmsQuickTipAdapter(Context context)
    {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(inflateView(R.layout.item_sms_quick_tip, parent));
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder extends AbsRecycleViewHolder<HotProblemRepInfo>
    {
        View container;
        TextView titleView;
        View redDot;

        public ViewHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.btn_title);
            redDot = itemView.findViewById(R.id.img_notice);

            // The background does not depend on row data, so it is built once per holder rather
            // than on each bind.
            ViewCompat.setBackground(
                    titleView,
                    DrawableUtils.createRoundRect(
                            itemView.getContext(),
                            Color.parseColor("#fff4f4"),
                            DimenUtils.dipToPx(16.0F)
                    )
            );
        }

        @Override
        public void bind(HotProblemRepInfo hotProblemRepInfo, int position)
        {
            titleView.setText(hotProblemRepInfo.name);
            // Visibility is set both ways on each bind, so a recycled row never keeps the red dot
            // of an earlier item.
            redDot.setVisibility(hotProblemRepInfo.isRedNotice ? View.VISIBLE : View.GONE);
        }
    }
}
