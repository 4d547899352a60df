/*
 * Main RecyclerView adapter of a store page, showing StoreItem rows whose style type chooses the
 * holder built by StoreViewHolderFactory. It owns three shared click handlers that every holder
 * receives: one for whole rows that reports to an ItemClickListener, one for list header buttons
 * that either refreshes a list or opens its link, and one that opens a URL stored in a view tag.
 * Items are replaced by setItems, appended by appendItems, or swapped without notification by
 * replaceItemsSilently. The channel, refresh listener and host fragment are copied into each
 * holder when it is created.
 */
package com.tormelin.reader.bookstore;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.reader.R;
import com.tormelin.reader.bookstore.viewholder.StoreBaseViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreEmptyViewHolder;
import com.tormelin.reader.fragment.StoreNormalFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class StoreBaseAdapter extends RecyclerView.Adapter<StoreBaseViewHolder>{
    /**
     * Created lazily by the first append or set. It is null until then, and getItemCount and
     * getItemViewType treat null as empty.
     */
    protected List<StoreItem> items;
    private Response140.ChannelDto channel;
    private StoreNormalFragment.BookListListener refreshListener;
    private ItemClickListener itemListener;
    private Fragment hostFragment;

    public StoreBaseAdapter(Fragment hostFragment){
        this.hostFragment = hostFragment;
    }

    /**
     * The argument must be non-null. The whole list is redrawn after the append.
     */
    public void appendItems(List<StoreItem> items){
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows without notifying the RecyclerView and also drops the item click listener.
     * Row clicks are then ignored until setItemListener is called again.
     */
    public void clearItems(){
        if (items != null){
            items.clear();
        }
        itemListener = null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null)
            return 0;
        // The style type also serves as the view type; any value not above zero gets the empty
        // holder in onCreateViewHolder.
        return items.get(position).getStyleType();
    }

    public List<StoreItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreBaseViewHolder holder, int position) {
        if (contentClickListener != null)
            holder.itemView.setOnClickListener(contentClickListener);
        if (items.size() > 0){
            // The item is stored twice, as the plain tag and under bookstore_data, and its
            // position is stored under storeItemPos. contentClickListener reads back the last two.
            holder.itemView.setTag(items.get(position));
            holder.itemView.setTag(R.id.storeItemPos, position);
            holder.itemView.setTag(R.id.bookstore_data, items.get(position));
            position = position % items.size();
            holder.bindData(items.get(position), position);
        }
    }

    private View.OnClickListener contentClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The view must have been bound by onBindViewHolder, which is where this position tag
            // is set.
            int pos = (int)v.getTag(R.id.storeItemPos);
            StoreItem storeItem = (StoreItem) v.getTag(R.id.bookstore_data);
            if (itemListener != null) {
                itemListener.onItemClick(v, storeItem, pos);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener bookClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Drops a second click on the same view id within 1000 ms.
            if (!ClickUtils.canClick(v.getId(), 1000)){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Header views may carry either a StoreItem or a BookListViewDto under this tag;
            // BookListCardBinder, for example, stores the BookListViewDto.
            Object tag = v.getTag(R.id.bookstore_data);
            if (tag instanceof StoreItem) {
                StoreItem storeItem = (StoreItem) tag;
                // A refresh-button item asks the fragment listener to reload its list; any other
                // item opens the header link.
                if (storeItem.isRefreshButton()) {
                    if (refreshListener != null) {
                        refreshListener.onBookListUpdated(storeItem.getBookList());
                    }
                } else {
                    Response141.BookListHeaderInfoDto headerInfo = storeItem.getBookList().header;
                    if (headerInfo != null) {
                        UrlActionDispatcher.openViewUrl(v, headerInfo.buttonHref);
                    }
                }
            } else if (tag instanceof Response141.BookListViewDto) {
                Response141.BookListHeaderInfoDto headerInfo = ((Response141.BookListViewDto)tag).header;
                if (headerInfo != null){
                    UrlActionDispatcher.openViewUrl(v, headerInfo.buttonHref);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener linkClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (!ClickUtils.canClick(v.getId(), 1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The link target is whatever string a holder stored under R.id.url; a tag of any
            // other type is ignored.
            Object tag = v.getTag(R.id.url);
            if (tag instanceof String){
                UrlActionDispatcher.openViewUrl(v,(String)tag );
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @NonNull
    @Override
    public StoreBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        StoreBaseViewHolder viewHolder = null;
        // Only positive view types go to the factory. A factory exception is logged and the empty
        // holder is used instead, so an unknown style still produces a row.
        if (viewType > 0) {
            try {
                viewHolder = StoreViewHolderFactory.createViewHolder(parent, viewType, contentClickListener, bookClickListener, linkClickListener);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        if (viewHolder == null) {
            viewHolder = new StoreEmptyViewHolder(parent.getContext(), parent, contentClickListener, bookClickListener, linkClickListener);
        }
        // The row click is installed at creation as well, so empty holders also report clicks.
        viewHolder.itemView.setOnClickListener(contentClickListener);
        viewHolder.setRefreshListener(refreshListener);
        viewHolder.setChannel(channel);
        viewHolder.setFragment(hostFragment);
        return viewHolder;
    }

    /**
     * Animates only the removed row instead of redrawing the whole list.
     */
    public void removeItemAt(int pos){
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * The item is found with indexOf, which relies on StoreItem equality, so the item must already
     * be in the list.
     */
    public void removeItem(StoreItem storeItem){
        int position = items.indexOf(storeItem);
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    /**
     * Copies the rows into the adapter's own list, so later changes to the caller's list do not
     * affect it. A null argument clears all rows.
     */
    public void setItems(List<StoreItem> items){
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 不刷新更换数据
     */
    public void replaceItemsSilently(List<StoreItem> items) {
        // Makes the same copy as setItems but skips the notify. The RecyclerView keeps showing the
        // old rows until a later notify call.
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setRefreshListener(StoreNormalFragment.BookListListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void updateItem(StoreItem storeItem)
    {
        // Rebinds only that one row; the row is found with indexOf.
        int position = items.indexOf(storeItem);
        notifyItemChanged(position);
    }
}
