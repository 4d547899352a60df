/*
 * Shows exchange shop items in a RecyclerView and reports a tap on an item with its position and
 * the item. All item views share one click listener. Each bind stores the layout position and the
 * item on the view under two fixed tag keys, and the listener reads both back and passes them to
 * the callback if one is set. The adapter owns its list, which is either appended to or replaced,
 * each followed by a full refresh.
 */
package com.tormelin.reader.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.credit.ExchangeClickListener;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;

public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ExchangeViewHolder> {
    /**
     * These are the fixed tag keys for the position and the item, returned by exchangeViewKey and
     * exchangeViewTagKey.
     */
    private static int positionTagKey = 747804969;
    private static int itemTagKey = -2117512202;
    private ExchangeClickListener callback;
    private List<JiFenShopItem> items = new ArrayList<>();

    public ExchangeAdapter() {
    }

    /**
     * Appends and refreshes the whole list. Only the elements are copied, the caller's list is not
     * kept, and a null list makes addAll throw.
     */
    public void addItems(List<JiFenShopItem> data) {
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return null == this.items ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(ExchangeViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.exchange_item_layout, null);
        // The listener field is initialised with the adapter instance, before any holder can be
        // created, so it is non-null here.
        itemView.setOnClickListener(clickListener);
        return new ExchangeViewHolder(itemView);
    }

    public void replaceItems(List<JiFenShopItem> data) {
        // Clears first, so the adapter ends up holding only the new elements before the full
        // refresh.
        items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public void setCallback(ExchangeClickListener itemClick) {
        this.callback = itemClick;
    }

    public static class ExchangeViewHolder extends RecyclerView.ViewHolder {

        private image.ImageLoaderApi imageLoader = app.imageload.ImageLoader.getInstance();

        private RoundedImageView cover;

        private TextView nameText;

        private TextView labelText;

        private TextView needJiFenText;

        private TextView volumeText;

        private View soldOutView;

        private TextView needJiFenLabel;

        private TextView badgeView;

        public ExchangeViewHolder(View itemView) {
            super(itemView);

            cover = (RoundedImageView) itemView.findViewById(R.id.cover);
            // Rounds the first two corners by 5dp and leaves the other two square.
            cover.setCornerRadius(DimenUtils.dipToPx(5), DimenUtils.dipToPx(5), 0, 0);

            nameText = (TextView) itemView.findViewById(R.id.title);
            labelText = (TextView) itemView.findViewById(R.id.jifen_label);
            needJiFenText = (TextView) itemView.findViewById(R.id.to_jifen);
            volumeText = (TextView) itemView.findViewById(R.id.exchange_num);
            soldOutView = itemView.findViewById(R.id.sold_out);
            needJiFenLabel = (TextView) itemView.findViewById(R.id.jifen_num_label);
            badgeView = (TextView) itemView.findViewById(R.id.tv_badge);
        }

        public void bind(JiFenShopItem item) {

            imageLoader.pullForImageView(item.imgUrl, R.drawable.credit_exchange_default, cover);

            nameText.setText(item.name);
            labelText.setText(ResourceUtil.getString(R.string.exchange_rule));
            volumeText.setText(ResourceUtil.getString(R.string.exchange_num_title) + item.volume);
            // The sold-out and badge views are hidden on every bind, and nothing here shows them.
            soldOutView.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
            needJiFenText.setText(String.valueOf(item.needJiFen));
            needJiFenLabel.setText(String.valueOf(item.needJiFen));

            // Position and item are restored on each bind because the same view is reused for
            // other positions.
            itemView.setTag(exchangeViewKey(), getLayoutPosition());
            itemView.setTag(exchangeViewTagKey(), item);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (null != callback) {
                // The tags are cast back to the types bind stored. With no callback, the click is
                // only tracked.
                callback.onItemAction((Integer) v.getTag(exchangeViewKey()), (JiFenShopItem) v.getTag(exchangeViewTagKey()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private static int exchangeViewKey() {
        return positionTagKey;
    }

    private static int exchangeViewTagKey() {
        return itemTagKey;
    }
}
