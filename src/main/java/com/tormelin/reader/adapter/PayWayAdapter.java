/*
 * Binds a list of third-party payment options to rows that show a remote icon and an optional
 * corner tip badge. Each view holder styles its badge once when it is created. On bind, it copies
 * the adapter's selection state onto the icon's selected flag, loads the image from its URL, and
 * shows the tip text only when there is one.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.jr.cdxs.idreader.R;

import app.imageload.ImageLoader;

public class PayWayAdapter extends AbsRecycleViewAdapter<ThirdPayInfo, PayWayAdapter.PayTabViewHolder> {

    public PayWayAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.list_item_pay_way);
        // The holder keeps a reference to this adapter so that bindData can ask whether its item
        // is selected.
        return new PayTabViewHolder(view,this);
    }

    public static class PayTabViewHolder extends AbsRecycleViewHolder<ThirdPayInfo> {
        public ImageView icon;
        public TextView cornerView;
        private AbsRecycleViewAdapter adapter;

        public PayTabViewHolder(View itemView, AbsRecycleViewAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            Context context = itemView.getContext();
            icon = itemView.findViewById(androidx.media.R.id.icon);
            cornerView = itemView.findViewById(R.id.corner);

            // The badge gets a transparent fill and a 1dp border in the same red as its text, with
            // every corner rounded by 3dp.
            int cornerRadius = DimenUtils.dp2px(3);
            int cornerTextColor = Color.parseColor("#ff2e43");
            int cornerBorderColor = cornerTextColor;
            int cornerBorderWidth = DimenUtils.dp2px(1);
            // GradientDrawable corner radii take eight values, an x and a y radius for each of the
            // four corners, so filling all eight with the same value rounds every corner equally.
            float[] radii = new float[] {
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius};
            GradientDrawable drawable = DrawableUtils.createDrawable(context,
                    Color.TRANSPARENT, cornerBorderColor, cornerBorderWidth,
                    radii);
            ViewCompat.setBackground(cornerView,drawable);
        }

        @Override
        public void bindData(ThirdPayInfo item, int position) {
            // Setting the selected flag lets a state-based drawable on the icon show which option
            // is chosen; the adapter keeps the selection itself.
            icon.setSelected(adapter.isSelected(item));
            String pic = item.imgUrl;
            ImageLoader.getInstance().pullForImageView(pic,0,icon);
            boolean hasTip = !TextUtils.isEmpty(item.tip);
            // GONE rather than INVISIBLE, so rows without a tip reserve no space for the badge.
            // The text is set only when the badge will be shown.
            cornerView.setVisibility(hasTip?View.VISIBLE:View.GONE);
            if(hasTip) {
                cornerView.setText(item.tip);
            }
        }
    }
}
