/*
 * Lists footer links from an insufficient-balance response. Each row renders the link title
 * through TextSpanHelper.styleIntegers with a fixed title color, and picks its body color from the
 * reader's current day or night mode.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.view.TextSpanHelper;

public class FootLinkAdapter extends AbsRecycleViewAdapter<Response_20002_AmountNotEnough.Response_20002_FootLink, FootLinkAdapter.FootLinkHolder> {

    public FootLinkAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FootLinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FootLinkHolder(inflateView(R.layout.item_chapter_pay_foot_link, parent));
    }

    public static class FootLinkHolder extends AbsRecycleViewHolder<Response_20002_AmountNotEnough.Response_20002_FootLink> {

        TextView contentView;
        /**
         * One accent color used by every row this holder binds.
         */
        int titleColor = Color.parseColor("#e05e51");

        public FootLinkHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
        }

        @Override
        public void bindData(Response_20002_AmountNotEnough.Response_20002_FootLink data, int position) {
            Context context = contentView.getContext();
            // Day mode is read from the global ReadSettings on each bind, so a row follows a mode
            // switch only when it is rebound.
            boolean dayMode = ReadSettings.getInstance().isDayMode();
            int contentColor = Color.parseColor(dayMode ? "#333333" : "#000000");
            // Exposes day mode as the view's selected state, so state-based resources on the view
            // can switch with it.
            contentView.setSelected(dayMode);
            contentView.setText(TextSpanHelper.styleIntegers(context, data.title, 0, titleColor, 2));
            contentView.setTextColor(contentColor);
        }
    }
}
