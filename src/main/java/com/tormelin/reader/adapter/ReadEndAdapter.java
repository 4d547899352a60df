/*
 * Binds recommended books shown at the end of reading. The TrackPosition parameter of each book's
 * read link is stored on the row's root view for click tracking. A width set through setItemWidth
 * fixes the cover at a 99:132 ratio and makes the title and message as wide as the cover.
 */
package com.tormelin.reader.adapter;

import android.view.ViewGroup;

import com.tormelin.beandata.readend.Response_40026_BookInfo;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.R;

public class ReadEndAdapter extends BaseAdapter<Response_40026_BookInfo> {
    private int itemWidth;

    public ReadEndAdapter() {
        super(null, R.layout.read_order_end_item);
    }

    @Override
    protected void bindData(BaseHolder holder, Response_40026_BookInfo data, int position) {
        // An empty href yields no action URL, and then an empty track position is stored.
        NdAction.NdActionUrl actionUrl = StringFormatter.isEmpty(data.readOnlineHref) ? null : NdAction.NdActionUrl.parse(data.readOnlineHref);
        String trackPosition = actionUrl == null ? "" : actionUrl.getParam("TrackPosition");
        holder.getRootView().setTag(R.id.TrackPosition, trackPosition);
        holder.setText2(R.id.title, data.bookName);
        holder.setText2(R.id.extMsg, data.extMsg);
        holder.loadImageWithDefault(R.id.read_end_image, R.drawable.book_logo_ver_small_bg, data.imgUrl);
        // At the default of 0 the layout's own sizes stay. A width set later applies only to rows
        // bound afterwards.
        if(itemWidth > 0) {
            // Height is itemWidth * 132 / 99 in integer maths, so 99 gives 132 and 300 gives 400.
            holder.setLayoutParams(R.id.read_end_image, new ViewGroup.LayoutParams(itemWidth, itemWidth * 132 / 99));
            holder.setSize(R.id.title, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.setSize(R.id.extMsg, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
