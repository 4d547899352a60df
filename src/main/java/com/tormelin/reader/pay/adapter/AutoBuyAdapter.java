/*
 * Lists books under automatic purchase, one row per item showing name, author and cover. Each
 * row's cancel checkbox carries its item as a tag. A tap on the checkbox reports that item's index
 * in the data list to the listener set through setItemListener.
 */
package com.tormelin.reader.pay.adapter;

import android.view.View;

import com.tormelin.beandata.pay.AutoBuyItem;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AutoBuyAdapter extends BaseAdapter<AutoBuyItem> {

    private OnAutoBuyItemListener itemListener;

    public interface OnAutoBuyItemListener {
        void onItemClick(int position);
    }

    /**
     * The index is looked up with indexOf at tap time, so it reflects the current list; an item no
     * longer in the list gives -1.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getTag() instanceof AutoBuyItem) {
                if (null != itemListener) {
                    itemListener.onItemClick(dataList.indexOf(v.getTag()));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public AutoBuyAdapter() {
        // Starts with no data and uses one row layout.
        super(null, R.layout.item_pay_autobuy_book);
    }

    @Override
    protected void bindData(BaseHolder holder, AutoBuyItem item, int position) {
        holder.setText2(R.id.book_name, item.BookName);
        holder.setText2(R.id.book_author, item.AuthorName);
        holder.loadImageWithDefault(R.id.book_img, R.drawable.book_cover_default, item.BookImg);

        View view = holder.getViewById(R.id.cancel_cbx);
        // The tag is rewritten on every bind because rows are recycled; otherwise a tap would
        // report the row's previous item.
        view.setTag(item);
        view.setOnClickListener(itemClickListener);
        // The row's own click (the screen's item listener) reads the same item from the row.
        holder.itemView.setTag(item);
    }

    /**
     * May be left null; taps are then only tracked, not reported.
     */
    public void setItemListener(OnAutoBuyItemListener listener) {
        this.itemListener = listener;
    }
}
